/*
 * Boots the module once and prints what its hooks set up: the power keeper context, the service
 * and its mode, the loaded uid levels and settings, and how many members were hooked. It asserts
 * nothing, so it fails only if boot throws.
 */
package com.ff19.mitlite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.freeze.FreezeManager;
import selterel.MiTLiteModule;

/**
 * The module's start: the framework's part done by Framework.boot, then what the hooks set up.
 * Run with: mvn -q test -Dtest=ModuleStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStart {
    @Test
    public void start() throws Throwable {
        Framework.boot();
        System.out.println("power keeper context: " + MiTLiteModule.context);
        System.out.println("service: " + MiTLiteModule.service + " mode " + FreezeManager.instance.getMode());
        System.out.println("levels: " + FreezeManager.uidLevels + " settings: " + FreezeManager.settings);
        System.out.println("hooked members: " + de.robv.android.xposed.XposedBridge.hooks.size());
    }
}
