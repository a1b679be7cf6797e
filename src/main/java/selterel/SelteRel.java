/*
 * The constructor installs Xposed hooks in the system server. One hook captures the process
 * manager service's context, looks up the greezer binder and listens for a config broadcast. Two
 * more hooks send kill and removeTask calls to hook objects that receive this instance. Those
 * hooks read the shared fields, so context and greezeService stay null until the service
 * constructor has run, and disableKill follows the latest broadcast.
 */
package selterel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ServiceManager;
import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import miui.greeze.IGreezeManager;

/**
 * System-server side: keeps frozen apps out of the kill policy's reach while disable_kill is on.
 * The context and the greezer are taken when the process manager service is built.
 */
public final class SelteRel {

    /** Kill policies whose clean-ups spare frozen apps. */
    public static final Set<Integer> avoidReasons = Set.of(3, 4, 5, 7, 19, 22);

    public Context context;
    public Object greezeService;
    public Class<?> windowProcessUtils;
    public boolean disableKill = true;
    public final AtomicBoolean frozen = new AtomicBoolean(false);

    public SelteRel(XC_LoadPackage.LoadPackageParam lpparam) {
        ClassLoader loader = lpparam.classLoader;
        try {
            // If the class is missing, the error is only logged and windowProcessUtils stays null.
            windowProcessUtils = loader.loadClass("com.android.server.wm.WindowProcessUtils");
        } catch (ClassNotFoundException e) {
            Log.d("SystemKill", Log.getStackTraceString(e));
        }
        XposedHelpers.findAndHookConstructor("com.android.server.am.ProcessManagerService", loader, Context.class, new XC_MethodHook() {
            @Override
            public void afterHookedMethod(MethodHookParam param) {
                context = (Context) param.args[0];
                greezeService = IGreezeManager.Stub.asInterface(ServiceManager.getService("greezer"));
                // Only senders that hold the named permission reach this receiver.
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // An intent without the extra sets disableKill back to true.
                        disableKill = intent.getBooleanExtra("disable_kill", true);
                    }
                }, new IntentFilter("BRD_SET_FRAMEWORK_CONFIG"), "com.ff19.mitlite.permission.SERVICE", null);
            }
        });
        XposedHelpers.findAndHookMethod("com.android.server.am.ProcessManagerService", loader, "kill", "miui.process.ProcessConfig", new WhiteListHook(this));
        XposedHelpers.findAndHookMethod("com.android.server.wm.ActivityTaskManagerServiceImpl", loader, "removeTask", int.class, new TaskRemoveHook(this));
    }

    public static boolean isUidFrozen(SelteRel owner, int uid) {
        // Calls isUidFrozen on the greezer reflectively and unboxes the result.
        return (boolean) XposedHelpers.callMethod(owner.greezeService, "isUidFrozen", uid);
    }
}
