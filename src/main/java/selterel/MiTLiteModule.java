/*
 * Holds process-wide static state for the module and wires it up when the hooked package loads.
 * The constructor builds the freezer and hooks the framework, then starts the FreezeHandler on its
 * own thread, hooks events, loads two helper classes and schedules an init task. MiTFreezer reads
 * context, uiHandler, milletUtilsClass and eventHook directly from here, and checks the first
 * three for null.
 */
package selterel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.freeze.FreezeHandler;
import app.freeze.FreezeManager;
import app.ui.InitTask;

import com.ff19.mitlite.hook.EventHook;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.Serializable;
import java.lang.reflect.Method;

public final class MiTLiteModule {

    @SuppressLint("StaticFieldLeak")
    public static FreezeManager service;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Handler uiHandler;
    @SuppressLint("StaticFieldLeak")
    public static Object processObserver;
    @SuppressLint("StaticFieldLeak")
    public static FreezeHandler mainHandler;
    public static Class<?> milletUtilsClass;
    public static Class<?> milletConfigClass;
    public static Method isUidForegroundMethod;
    public static EventHook eventHook;
    public static MiTFreezer freezer;
    public static Object frozenAppController;
    public static int lastForegroundUid;
    public static int foregroundUid;

    public MiTLiteModule(XC_LoadPackage.LoadPackageParam lpparam){
        HandlerThread thread = new HandlerThread("mainHandler");
        thread.start();
        freezer = new MiTFreezer();
        freezer.hookFramework(lpparam);
        mainHandler = new FreezeHandler(thread.getLooper());
        eventHook = new EventHook(mainHandler);
        eventHook.hookPowerKeeper(lpparam);
        try {
            // If either class is missing, the trace is printed and the field stays null; freezeUid
            // then returns false because milletUtilsClass is null.
            milletUtilsClass = lpparam.classLoader.loadClass("com.miui.powerkeeper.millet.MilletUtils");
            milletConfigClass = lpparam.classLoader.loadClass("com.miui.powerkeeper.millet.MilletConfig");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The init task runs on the mainHandler thread 5000 ms after construction.
        mainHandler.postDelayed(InitTask.LOAD_XPOSED_FLAG, 5000);
    }

    public static void sendConfigBroadcast() {
        // Nothing is sent until a context is set; disable_kill defaults to true when settings has
        // no entry for it.
        if(context == null) return;
        Intent intent = new Intent("BRD_SET_FRAMEWORK_CONFIG");
        intent.putExtra("disable_kill", (Serializable) FreezeManager.settings.getOrDefault("disable_kill",true));
        context.sendBroadcast(intent);
    }
}
