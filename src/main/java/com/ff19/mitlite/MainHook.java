/*
 * Xposed entry point. When a package loads, it starts one module for the system server ("android")
 * and another for the second named package, and ignores every other package. At zygote start it
 * hooks SystemProperties.native_get_boolean so that the listed keys read true in processes forked
 * afterwards.
 */
package com.ff19.mitlite;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import selterel.SelteRel;
import selterel.MiTLiteModule;

import java.util.Arrays;
import java.util.HashSet;

public class MainHook implements IXposedHookLoadPackage, IXposedHookZygoteInit {

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        switch (lpparam.packageName) {
            case "android":
                new SelteRel(lpparam);
                break;
            case "com.miui.powerkeeper":
                new MiTLiteModule(lpparam);
                break;
        }
    }

    @Override
    public void initZygote(IXposedHookZygoteInit.StartupParam startupParam) {
        var systemProperties = XposedHelpers.findClass("android.os.SystemProperties", null);
        // These millet properties are always reported as enabled.
        var filterBool = new HashSet<>(Arrays.asList(
                "persist.sys.brightmillet.enable",
                "persist.sys.millet.newversion",
                "persist.sys.powmillet.enable",
                "persist.sys.millet.handshake"
        ));
        // The hook returns true for these keys whatever default the caller passes, while other
        // keys still reach the real lookup.
        var native_get_bool_func = new BooleanPropertyHook(filterBool);
        XposedHelpers.findAndHookMethod(systemProperties,
                "native_get_boolean", String.class, boolean.class,
                native_get_bool_func);
    }
}
