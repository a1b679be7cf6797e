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
import java.util.HashSet;

public final class MiTLiteModule {

    @SuppressLint("StaticFieldLeak")
    public static FreezeManager utils;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Handler uiHandler;
    @SuppressLint("StaticFieldLeak")
    public static Object lock;
    @SuppressLint("StaticFieldLeak")
    public static FreezeHandler mainHandler;
    public static Class<?> milletUtilsClass;
    public static Class<?> VERSION_TWO_FLAG;
    public static Method activeUidInfoMethod;
    public static EventHook eventHook;
    public static MiTFreezer freezer;
    public static Object serviceBinder;
    public static int retryCount;
    public static int timeout;

    public MiTLiteModule(XC_LoadPackage.LoadPackageParam lpparam){
        // The thread must be started before getLooper is called below.
        HandlerThread thread = new HandlerThread("mainHandler");
        thread.start();
        freezer = new MiTFreezer();
        // Framework hooks go in before mainHandler and eventHook exist.
        freezer.hookFramework(lpparam);
        mainHandler = new FreezeHandler(thread.getLooper());
        // EventHook needs mainHandler, so it is built after it.
        eventHook = new EventHook(mainHandler);
        eventHook.hookPowerKeeper(lpparam);
        try {
            // Stays null if missing, and freezeUid then skips freezing.
            milletUtilsClass = lpparam.classLoader.loadClass("com.miui.powerkeeper.millet.MilletUtils");
            VERSION_TWO_FLAG = lpparam.classLoader.loadClass("com.miui.powerkeeper.millet.MilletConfig");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Runs the flag-loading task 5000 ms after construction.
        mainHandler.postDelayed(InitTask.LOAD_XPOSED_FLAG, 5000);
        new HashSet<>();
    }

    public static void sendConfigBroadcast() {
        // Without a context no broadcast is sent.
        if(context == null) return;
        Intent intent = new Intent("BRD_SET_FRAMEWORK_CONFIG");
        // disable_kill defaults to true when the setting is absent.
        intent.putExtra("disable_kill", (Serializable) FreezeManager.settings.getOrDefault("disable_kill",true));
        context.sendBroadcast(intent);
    }
}
