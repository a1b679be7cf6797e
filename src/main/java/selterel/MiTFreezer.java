/*
 * Tracks and drives app freezing inside the hooked process by wrapping its FreezeBinder instance.
 * hookFramework must run first: it fetches the binder and the reflection handles that isUidActive
 * relies on, then hooks freezeUids, thawUids, nativeSet and closeSocket. After the framework's own
 * freezeUids call, uids it skipped but that FreezeManager rates important are retried through
 * freezeUid, which freezes their pids directly, and a later thaw of such a uid also thaws its
 * pids. frozenUids and freezingUids are guarded by the freezingUids lock, forceFrozenUids by its
 * own, and registered SocketListeners hear of interaction, freeze changes and thaws.
 */
package selterel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.freeze.FreezeManager;
import app.monitor.SocketListener;
import app.monitor.SocketMonitor;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MiTFreezer implements SocketMonitor {

    /**
     * Singleton from FreezeBinder.getInstance, set in hookFramework; every freeze, thaw and socket
     * call in this class goes through it, so those calls need hookFramework to have run.
     */
    public Object freezeBinder;

    public Class<?> processManagerClass;
    public Class<?> activeUidInfoClass;

    /**
     * Reflection handles for ActiveUidInfo.uid and ProcessManager.getActiveUidInfo(int), resolved
     * in hookFramework; if they stay null, isUidActive catches the failure and answers false.
     */
    public Field uidField;
    public Method getActiveUidMethod;

    public ArrayList<SocketListener> listeners = new ArrayList<>();

    /**
     * Uids reported as being frozen, added by notifyFrozen or by nativeSet with a second argument
     * of 1; getFreezingUids copies it and the thawUids hook removes entries.
     */
    public HashSet<Integer> freezingUids = new HashSet<>();
    /**
     * Uids known to be frozen, added in onFreezeChanged and read by isUidFrozen; every access
     * locks freezingUids, not this set.
     */
    public HashSet<Integer> frozenUids = new HashSet<>();
    /**
     * Uids frozen at pid level by freezeUid; the thawUids hook thaws their pids as well and then
     * drops them.
     */
    public HashSet<Integer> forceFrozenUids = new HashSet<>();

    @Override
    public final boolean thawUid(int uid) {
        // Uids up to 1000 get false and never reach the binder: 1000 returns false, 10123 is
        // passed on.
        if(uid<=1000) return false;
        try {
            // A failed thaw is only printed, and the uid still counts as thawed.
            XposedHelpers.callMethod(freezeBinder,"thawUids",new int[]{uid},"MiT lite policy");
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public final boolean isUidActive(int uid) {
        try {
            // A uid in the active list counts as active; any reflection failure counts as not
            // active.
            List<?> activeUids = (List<?>) getActiveUidMethod.invoke(null, 3);
            // The query passes 3 to getActiveUidInfo, and the scan stops at the first entry whose
            // uid field matches.
            for(Object activeUidInfo: activeUids) {
                if(uidField.getInt(activeUidInfo)==uid) {
                    return true;
                }
            }
            return false;
        }catch (Throwable e){
            Log.d("MiTLite",Log.getStackTraceString(e));
        }
        return false;
    }

    @Override
    public final List<Integer> getFreezingUids() {
        // Copies the set under its lock so callers can iterate without holding it or seeing later
        // changes.
        ArrayList<Integer> uids = new ArrayList<>();
        synchronized (freezingUids) {
            for (int uid:freezingUids) {
                uids.add(uid);
            }
        }
        return uids;
    }

    @Override
    public final void closeSocket(int sockId) {
        // Skipped while the module has no context; the id is wrapped in a one-element array to fit
        // the binder's int[] parameter.
        if(MiTLiteModule.context != null)
            XposedHelpers.callMethod(freezeBinder,"closeSocket",new int[]{sockId});
    }

    @Override
    public final boolean isUidFrozen(int uid) {
        try {
            // Locks freezingUids because every writer of frozenUids holds that lock.
            synchronized (freezingUids) {
                if(frozenUids.contains(uid)) return true;
            }
        } catch (Throwable e) {
            Log.d("MiTLite",Log.getStackTraceString(e));
        }
        return false;
    }

    public final boolean freezeUid(int uid,boolean forceFreeze){
        // Only uids neither in the foreground nor active are attempted, and true comes back only
        // once they are frozen, which needs context and milletUtilsClass.
        if(!FreezeManager.isForeground(uid) && !isUidActive(uid)) {
            // Listeners hear of interaction before the attempt, even when it then returns false.
            onPreFreeze(uid,true);
            if (MiTLiteModule.context != null && MiTLiteModule.milletUtilsClass != null) {
                // Pids are fetched before the frozen check, so an already frozen uid still costs
                // this lookup.
                int[] pids = (int[]) XposedHelpers.callStaticMethod(MiTLiteModule.milletUtilsClass, "getPidsForUid", uid, MiTLiteModule.context);
                // Uids already frozen report success without a new freeze.
                if (isUidFrozen(uid)) return true;
                @SuppressWarnings("unchecked")
                List<Integer> result = (List<Integer>) XposedHelpers.callMethod(freezeBinder, "freezePids", pids, 0, "force freeze from Mit Lite");
                // Success needs every pid in the returned list: with pids {101,102} and a result
                // of [101], 102 is missing, listeners hear isFrozen false and the uid is not
                // recorded as force frozen. An empty pid array passes the loop and counts as
                // frozen.
                for (int pid : pids) {
                    if (!result.contains(pid)) {
                        onFreezeChanged(uid, false, true);
                        return false;
                    }
                }
                Log.d("MiTLite", uid + " has been force frozen");
                // onFreezeChanged adds the uid to frozenUids and may notify the UI before the uid
                // joins forceFrozenUids.
                onFreezeChanged(uid, true, true);
                synchronized (forceFrozenUids) {
                    forceFrozenUids.add(uid);
                }
                return true;
            }
        }
        return false;
    }

    public final void notifyFrozen(int uid) {
        // Posts what 11, arg1 uid, arg2 1 to the UI handler; the uid joins freezingUids only when
        // that handler exists, so with no handler nothing is sent or recorded.
        Message msg = new Message();
        msg.what = 11;
        msg.arg1 = uid;
        msg.arg2 = 1;
        Handler handler = MiTLiteModule.uiHandler;
        if (handler != null) {
            handler.sendMessage(msg);
            synchronized (freezingUids) {
                freezingUids.add(uid);
            }
        }
    }

    public final void onFreezeChanged(int uid, boolean isFrozen,boolean forceFrozen) {
        // Listeners are told of both outcomes; only a freeze also sends an event, marks the uid
        // frozen and, for perceptible levels, notifies the UI.
        for(SocketListener listener: listeners) {
            listener.onFreezeChanged(uid,isFrozen,this,forceFrozen);
        }
        if(isFrozen) {
            MiTLiteModule.eventHook.sendFrozen(uid);
            synchronized (freezingUids) {
                frozenUids.add(uid);
            }
            if(FreezeManager.isPerceptibleUid(FreezeManager.getUidLevel(uid)))
                notifyFrozen(uid);
        }
    }

    public final void onPreFreeze(int uid, boolean isInteract) {
        for(SocketListener listener: listeners) {
            listener.onInteractive(isInteract);
        }
    }

    /**
     * All lookups and the first three hooks sit in one try: a missing class, method or field logs
     * and stops the rest, leaving later handles null, while the closeSocket hook after the try is
     * still installed.
     */
    public final void hookFramework(XC_LoadPackage.LoadPackageParam lpparam) {
        ClassLoader loader = lpparam.classLoader;
        try {
            Class<?> FreezeBinderClass = loader.loadClass("com.miui.powerkeeper.millet.FreezeBinder");
            freezeBinder = XposedHelpers.callStaticMethod(FreezeBinderClass,"getInstance");
            processManagerClass = lpparam.classLoader.loadClass("miui.process.ProcessManager");
            activeUidInfoClass = loader.loadClass("miui.process.ActiveUidInfo");
            getActiveUidMethod = processManagerClass.getDeclaredMethod("getActiveUidInfo", int.class);
            uidField = activeUidInfoClass.getField("uid");
            XposedHelpers.findAndHookMethod("com.miui.powerkeeper.millet.FreezeBinder", lpparam.classLoader, "freezeUids", int[].class, long.class, String.class, boolean.class, new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) {
                    super.afterHookedMethod(param);
                    @SuppressWarnings("unchecked")
                    List<Integer> result = (List<Integer>) param.getResult();
                    // A null result leaves nothing to reconcile, so no listener is notified.
                    if(result == null) return;
                    int[] uids = (int[]) param.args[0];
                    for(int uid:uids) {
                        int uidLevel = FreezeManager.getUidLevel(uid);
                        // Uids the framework did not freeze are retried only at an important
                        // level, and a successful retry is added to the returned list so the
                        // caller sees it as frozen.
                        if(!result.contains(uid)) {
                            if (FreezeManager.isImportantUid(uidLevel)) {
                                if(freezeUid(uid, true)) result.add(uid);
                            }else {
                                onFreezeChanged(uid, false, false);
                            }
                        }else {
                            onFreezeChanged(uid, true, false);
                        }
                    }
                }

                @Override
                public final void beforeHookedMethod(MethodHookParam param) {
                    super.beforeHookedMethod(param);
                    // Each requested uid gets onPreFreeze with false before the framework tries,
                    // whether or not it ends up frozen.
                    int[] uids = (int[]) param.args[0];
                    for(int uid:uids) {
                        onPreFreeze(uid,false);
                    }
                }
            });
            XposedHelpers.findAndHookMethod("com.miui.powerkeeper.millet.FreezeBinder", loader, "thawUids", int[].class, String.class, new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) {
                    super.afterHookedMethod(param);
                    String reason = (String) param.args[1];
                    for (int uid:(int[]) param.args[0]) {
                        Log.d("MiTLite", uid +" thaw reason: "+reason);
                        // Force-frozen uids had their pids frozen through freezePids, so their
                        // pids are looked up again and thawed the same way.
                        synchronized (forceFrozenUids) {
                            if(forceFrozenUids.contains(uid)) {
                                int[] pids = (int[]) XposedHelpers.callStaticMethod(MiTLiteModule.milletUtilsClass, "getPidsForUid", uid,MiTLiteModule.context);
                                XposedHelpers.callMethod(freezeBinder,"thawPids",pids,"force thaw from Mit Lite");
                                forceFrozenUids.remove(uid);
                            }
                        }
                        for(SocketListener listener: listeners) {
                            listener.onThawed(uid);
                        }
                        // Both sets are cleared under the shared lock, so isUidFrozen returns
                        // false for the uid afterwards.
                        synchronized (freezingUids) {
                            freezingUids.remove(uid);
                            frozenUids.remove(uid);
                        }
                        // Thaws issued by this module, such as "MiT lite policy" from thawUid,
                        // contain "MiT" and are not reported as events.
                        if(!reason.contains("MiT")) MiTLiteModule.eventHook.sendThawed(uid,reason);
                    }
                }
            });
            XposedHelpers.findAndHookMethod("com.miui.powerkeeper.controller.FrozenAppController", loader, "nativeSet", int.class, int.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) {
                    super.beforeHookedMethod(param);
                    int uid = (int) param.args[0];
                    int ret = (int) param.args[1];
                    int uidLevel = FreezeManager.getUidLevel(uid);
                    // non-perceptible uids with a known level skip the native call
                    if(uidLevel == 0 || FreezeManager.isPerceptibleUid(uidLevel)){
                        // A second argument of 1 marks the uid as freezing; the native call still
                        // runs.
                        if(ret==1){
                            synchronized (freezingUids) {
                                freezingUids.add(uid);
                            }
                        }
                    }else {
                        param.setResult(1);
                    }
                }
            });
        }catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException e){
            Log.d("MiTLite", Log.getStackTraceString(e));
        }
        // Installed outside the try, so socket filtering applies even when the earlier lookups
        // failed; a failure here is not caught.
        XposedHelpers.findAndHookMethod("com.miui.powerkeeper.millet.FreezeBinder", loader, "closeSocket", int[].class, new SocketCloseFilter());
    }

    @Override
    public final void addListener(SocketListener listener) {
        // Listeners are appended without a duplicate check, so adding one twice delivers each
        // event to it twice.
        listeners.add(listener);
    }
}
