/*
 * Boots the module under Robolectric the way the Xposed framework would. It clears the recorded
 * hooks and registers a fresh greezer binder. It then reads the entry class name from the module's
 * asset, creates that class, and calls its zygote entry point and then its package-load entry
 * point for the two hosts. Last, it builds the host objects the module hooks and publishes them,
 * with the greezer, in static fields so tests can drive them directly. Each call replaces every
 * field, so a test that boots sees only the objects of its own run.
 */
package com.ff19.mitlite;

import android.content.Context;
import android.os.Looper;

import com.android.server.am.ProcessManagerService;
import com.miui.powerkeeper.PowerKeeperManager;
import com.miui.powerkeeper.controller.FrozenAppController;
import com.miui.powerkeeper.event.EventsAggregator;
import com.miui.powerkeeper.millet.MilletHandler;
import com.miui.powerkeeper.millet.MilletPolicy;
import com.miui.powerkeeper.millet.bright.MilletBrightHandler;
import com.miui.powerkeeper.utils.ProcessObserver;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import miui.greeze.IGreezeManager;

/** The Xposed framework's part: loads the module named in assets/xposed_init into its hosts. */
public final class Framework {
    /**
     * Fake greezer service; tests add uids to its frozenUids set to stand for what the system
     * reports as frozen.
     */
    public static IGreezeManager.Stub greezer;
    public static FrozenAppController controller;
    public static MilletHandler milletHandler;
    public static MilletBrightHandler brightHandler;
    public static ProcessObserver processObserver;
    public static ProcessManagerService processManager;

    public static void boot() throws Throwable {
        // Without this, hooks registered by an earlier boot in the same JVM would stay in the list
        // next to the new ones.
        XposedBridge.hooks.clear();
        greezer = new IGreezeManager.Stub();
        // Registered before the module is created, so the service already exists under this name
        // while the module's entry points run.
        ShadowServiceManager.addBinderService("greezer", IGreezeManager.class, greezer);
        // The asset holds the entry class's full name; trim drops surrounding whitespace such as a
        // trailing newline before Class.forName sees it.
        String entry = new String(Files.readAllBytes(Paths.get("src/main/assets/xposed_init"))).trim();
        Object module = Class.forName(entry).getDeclaredConstructor().newInstance();
        ((IXposedHookZygoteInit) module).initZygote(new IXposedHookZygoteInit.StartupParam());
        // Zygote init has already run; each package then gets its own param, with process name
        // equal to package name and the test class loader, which also loads the host classes.
        for (String packageName : new String[]{"android", "com.miui.powerkeeper"}) {
            XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
            param.packageName = packageName;
            param.processName = packageName;
            param.classLoader = Framework.class.getClassLoader();
            ((IXposedHookLoadPackage) module).handleLoadPackage(param);
        }
        // The hosts build their objects; the module's constructor hooks run on them.
        Context context = RuntimeEnvironment.getApplication();
        processManager = (ProcessManagerService) XposedBridge.newInstance(ProcessManagerService.class.getConstructor(Context.class), context);
        // Created with plain new, unlike its neighbours, and passed into both handlers below, so
        // the two handlers share this one controller.
        controller = new FrozenAppController();
        processObserver = (ProcessObserver) XposedBridge.newInstance(ProcessObserver.class.getConstructors()[0], context, new EventsAggregator());
        // Both handlers get the main looper, so work they post runs only when a test idles that
        // looper.
        milletHandler = (MilletHandler) XposedBridge.newInstance(MilletHandler.class.getConstructors()[0],
                Looper.getMainLooper(), controller, new MilletPolicy(), new PowerKeeperManager(), context);
        brightHandler = (MilletBrightHandler) XposedBridge.newInstance(MilletBrightHandler.class.getConstructors()[0],
                Looper.getMainLooper(), context, controller);
    }
}
