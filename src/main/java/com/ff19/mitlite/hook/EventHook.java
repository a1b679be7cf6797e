/*
 * Hooks the power manager's freeze handlers, policy checks and delay calls so that each app's
 * freeze treatment follows the per-uid level from FreezeManager, and passes the events it sees to
 * the HandlerMessenger base through sendFlag, sendDelayed, sendPair and sendReset. The
 * MilletHandler constructor hook is the entry point: it stores the host Context, registers the
 * broadcast receiver, creates the FreezeManager service and loads the policy through sendFlush.
 * The other hooks read shared MiTLiteModule state, such as the context, freezer, processObserver
 * and the cached foreground uids. The ProcessObserver constructor hook and the isUidForeground
 * lookup supply what check needs.
 */
package com.ff19.mitlite.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import app.freeze.FreezeManager;
import app.handler.HandlerMessenger;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.callbacks.XC_LoadPackage;
import selterel.MiTLiteModule;

import java.util.Set;

import static de.robv.android.xposed.XposedHelpers.findAndHookConstructor;
import static de.robv.android.xposed.XposedHelpers.findAndHookMethod;
import static de.robv.android.xposed.XposedHelpers.getIntField;
import static de.robv.android.xposed.XposedHelpers.getObjectField;

/**
 * Runs inside the hooked process. A single instance handles the module broadcasts, answers
 * foreground checks for the messenger base and installs every hook in hookPowerKeeper.
 */
public final class EventHook extends HandlerMessenger {
    /**
     * Registered only by the MilletHandler constructor hook, with the module's service permission,
     * so only senders that hold that permission reach it.
     */
    public class moduleBrdReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any action outside the three registered ones falls through without effect.
            switch (intent.getAction()) {
                // restarts the hosting process
                case "BRD_RESTART_Lite" -> Process.killProcess(Process.myPid());
                // A missing uid extra defaults to 0, so the reply then goes to the user handle
                // that owns uid 0.
                case "BRD_GET_SRV_Lite" -> sendBinderToUid(intent.getIntExtra("uid", 0));
                // A network change only resets messenger state here. The freeze policy is left as
                // it is.
                case "android.net.conn.CONNECTIVITY_CHANGE" -> sendReset();
            }
        }
    }

    /**
     * Asks the host's ProcessObserver by reflection whether the uid is in the foreground. Before
     * the ProcessObserver constructor hook has stored an observer, or if the reflective call
     * throws, it returns true, so an unknown uid counts as foreground.
     */
    @Override
    public final boolean check(int uid) {
        if (MiTLiteModule.processObserver != null) {
            try {
                return (boolean) MiTLiteModule.isUidForegroundMethod.invoke(MiTLiteModule.processObserver, uid);
            } catch (Throwable ignore) {
                Log.d("MiTLite", Log.getStackTraceString(ignore));
            }
        }
        // Reached when there is no observer or the call failed. true is the cautious answer,
        // treating the uid as active.
        return true;
    }

    /**
     * Reloads both preference files and pushes them into FreezeManager, then broadcasts the
     * config. A failure while reading is logged, and the broadcast is sent anyway.
     */
    @Override
    public final void sendFlush() {
        super.sendFlush();
        Log.d("MiTLite", "loadconfig");
        try {
            // reload() makes the policy file be read again on every flush, so later flushes pick
            // up edits made since the first read.
            var strategyConfig = new XSharedPreferences("com.ff19.mitlite", "policy");
            strategyConfig.reload();
            // An unreadable file is skipped instead of saving an empty map, so the config already
            // in FreezeManager stays as it is.
            if (strategyConfig.getFile().canRead()) FreezeManager.instance.saveConfig(strategyConfig.getAll());
            var config = new XSharedPreferences("com.ff19.mitlite", "config");
            if (config.getFile().canRead()) FreezeManager.instance.applyConfig(config.getAll());
        } catch (Throwable error) {
            Log.e("MiTLite", Log.getStackTraceString(error));
        }
        MiTLiteModule.sendConfigBroadcast();
    }


    /**
     * Hands the FreezeManager binder to the requesting uid's user, wrapped in a Bundle because a
     * binder can only travel in an Intent inside one. Receivers must hold the service permission.
     */
    public final void sendBinderToUid(int uid) {
        var intent = new Intent("BRD_SRV_RES_Lite");
        var bundle = new Bundle();
        bundle.putBinder("binder", MiTLiteModule.service);
        intent.putExtra("bundle", bundle);
        MiTLiteModule.context.sendBroadcastAsUser(intent, UserHandle.getUserHandleForUid(uid), "com.ff19.mitlite.permission.SERVICE");
    }

    public EventHook(Handler handler) {
        super(handler);
    }

    /**
     * Installs every hook against the host class loader. A missing class or method throws at the
     * point it is looked up and ends the try block, so hooks installed before that point stay
     * active and the later ones are never added.
     */
    public final void hookPowerKeeper(XC_LoadPackage.LoadPackageParam packageParam) {
        try {
            var FrozenAppControllerClass = packageParam.classLoader.loadClass("com.miui.powerkeeper.controller.FrozenAppController");
            var MilletPolicyClass = packageParam.classLoader.loadClass("com.miui.powerkeeper.millet.MilletPolicy");
            var PowerKeeperManagerClass = packageParam.classLoader.loadClass("com.miui.powerkeeper.PowerKeeperManager");
            // The Context is argument 4 and the FrozenAppController is argument 1, matching the
            // constructor signature given here.
            findAndHookConstructor("com.miui.powerkeeper.millet.MilletHandler", packageParam.classLoader, Looper.class, FrozenAppControllerClass, MilletPolicyClass, PowerKeeperManagerClass, Context.class, new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) throws Throwable {
                    super.afterHookedMethod(param);
                    // The context has to be stored first, because registerReceiver, the
                    // FreezeManager constructor and the later hooks all read it from
                    // MiTLiteModule.
                    MiTLiteModule.context = (Context) param.args[4];
                    var filter = new IntentFilter();
                    filter.addAction("BRD_RESTART_Lite");
                    filter.addAction("BRD_GET_SRV_Lite");
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    MiTLiteModule.frozenAppController = param.args[1];
                    MiTLiteModule.context.registerReceiver(new moduleBrdReceiver(), filter, "com.ff19.mitlite.permission.SERVICE", null);
                    // The service is created before sendFlush, because the flush writes into
                    // FreezeManager.instance and then broadcasts the config.
                    MiTLiteModule.service = new FreezeManager(MiTLiteModule.eventHook, MiTLiteModule.freezer, MiTLiteModule.mainHandler, MiTLiteModule.context);
                    sendFlush();
                }
            });
            // Runs before the original handler. Calling setResult(null) skips the original message
            // handling, while leaving the result unset lets it run, possibly on a message changed
            // here.
            findAndHookMethod("com.miui.powerkeeper.millet.MilletHandler", packageParam.classLoader, "handleMessage", Message.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var message = (Message) param.args[0];
                    int uid;
                    switch (message.what) {
                        case 13:
                            uid = message.arg1;
                            // Example: a level of 1032 passes both tests (1032 >= 1024 and 1032 &
                            // 8 = 8), so the uid is taken off queryList and the message is
                            // dropped. A level of 1024 fails the mask test and is handled as
                            // usual.
                            int queryLevel = FreezeManager.getUidLevel(uid);
                            // levels from 1024 up with bit 8 set block binder queries
                            if (queryLevel >= 1024 && (queryLevel & 8) > 0) {
                                // Removing the uid from the handler's own queryList keeps the
                                // dropped message from leaving it listed as pending.
                                var queryList = (Set<Integer>) getObjectField(param.thisObject, "queryList");
                                if (queryList.contains(uid)) queryList.remove(uid);
                                param.setResult(null);
                            }
                            break;
                        case 2:
                            // Messages 2 and 3 only raise or clear the messenger's flag. The
                            // original handler still runs for them.
                            sendFlag(true);
                            break;
                        case 3:
                            sendFlag(false);
                            break;
                        case 8:
                            uid = message.getData().getInt("uid");
                            // sendDelayed is called for every uid before the level checks, so the
                            // messenger sees the event even when the original handling goes ahead.
                            sendDelayed(uid);
                            int level = FreezeManager.getUidLevel(uid);
                            // Level 0 leaves the message to the original handler. For any other
                            // level, only perceptible uids let it through.
                            if (level == 0) break;
                            if (!FreezeManager.isPerceptibleUid(level))
                                param.setResult(null);
                            break;
                        case 10:
                            Log.d("MiTLite", "avoid stop main handler");
                            // Message 10 is always dropped here, so the original handler never
                            // acts on it.
                            param.setResult(null);
                            break;
                        case 16:
                            // When the frozen_charge setting is on, arg1 is zeroed before the
                            // original handler reads it.
                            if ((boolean) FreezeManager.settings.getOrDefault("frozen_charge", false))
                                message.arg1 = 0;
                            break;
                    }
                }
            });
            // The same message filtering for the bright handler, plus message -9, which carries
            // the foreground transition.
            findAndHookMethod("com.miui.powerkeeper.millet.bright.MilletBrightHandler", packageParam.classLoader, "handleMessage", Message.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var message = (Message) param.args[0];
                    switch (message.what) {
                        case -9:
                            // Both uids are read from fields of the message object, not from arg1
                            // and arg2.
                            int lastForegroundUid = getIntField(message.obj, "mLastForegroundUid");
                            int foregroundUid = getIntField(message.obj, "mForegroundUid");
                            // The pair is forwarded only when it differs from the cached one, so
                            // repeated reports of the same transition are sent once. The cache is
                            // updated before sending.
                            if (lastForegroundUid != MiTLiteModule.lastForegroundUid || foregroundUid != MiTLiteModule.foregroundUid) {
                                MiTLiteModule.lastForegroundUid = lastForegroundUid;
                                MiTLiteModule.foregroundUid = foregroundUid;
                                sendPair(lastForegroundUid, foregroundUid);
                            }
                            break;
                        case 13:
                            var uid = message.arg1;
                            int queryLevel = FreezeManager.getUidLevel(uid);
                            // levels from 1024 up with bit 8 set block binder queries
                            if (queryLevel >= 1024 && (queryLevel & 8) > 0) {
                                var queryList = (Set<Integer>) getObjectField(param.thisObject, "queryList");
                                Log.d("MiTLite", "binder query forbid " + uid);
                                if (queryList.contains(uid)) queryList.remove(uid);
                                param.setResult(null);
                            }
                            break;
                        case 8:
                            uid = message.getData().getInt("uid");
                            sendDelayed(uid);
                            int level = FreezeManager.getUidLevel(uid);
                            if (level == 0) break;
                            if (!FreezeManager.isPerceptibleUid(level))
                                param.setResult(null);
                            break;
                        case 10:
                            Log.d("MiTLite", "avoid stop bright handler");
                            param.setResult(null);
                            break;
                    }
                }
            });
            // Only calls through to the super hook and changes nothing.
            findAndHookConstructor("com.miui.powerkeeper.millet.bright.MilletBrightHandler", packageParam.classLoader, Looper.class, Context.class, FrozenAppControllerClass, new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) throws Throwable {
                    super.afterHookedMethod(param);
                }
            });
            // A second hook on the same MilletHandler constructor. It keeps the handler instance
            // itself as MiTLiteModule.uiHandler.
            findAndHookConstructor("com.miui.powerkeeper.millet.MilletHandler", packageParam.classLoader, Looper.class, packageParam.classLoader.loadClass("com.miui.powerkeeper.controller.FrozenAppController"), packageParam.classLoader.loadClass("com.miui.powerkeeper.millet.MilletPolicy"), packageParam.classLoader.loadClass("com.miui.powerkeeper.PowerKeeperManager"), Context.class, new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) throws Throwable {
                    super.afterHookedMethod(param);
                    MiTLiteModule.uiHandler = (Handler) param.thisObject;
                }
            });
            // Changes the caller's set through its iterator, so the original frozen call never
            // sees level-2 uids. Any such uid the freezer reports as frozen is thawed straight
            // away.
            findAndHookMethod("com.miui.powerkeeper.millet.bright.MilletBrightHandler", packageParam.classLoader, "frozen", Set.class, long.class, String.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var uidSet = (Set<Integer>) param.args[0];
                    var iterator = uidSet.iterator();
                    while (iterator.hasNext()) {
                        var uid = iterator.next();
                        var level = FreezeManager.getUidLevel(uid);
                        if (level == 2) {
                            iterator.remove();
                            if (MiTLiteModule.freezer.isUidFrozen(uid)) MiTLiteModule.freezer.thawUid(uid);
                        }
                    }
                }
            });
            // After-hook on the original decision. Level 50 keeps the original result. A true
            // result stands only for visible levels and is turned to false for all others. A false
            // result is reconsidered only for visible levels, as shown below.
            findAndHookMethod("com.miui.powerkeeper.controller.FrozenAppController$AppStateFrozenControl", packageParam.classLoader, "isAllowFrozenNow", new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) throws Throwable {
                    super.afterHookedMethod(param);
                    var raw = (boolean) param.getResult();
                    var uid = getIntField(param.thisObject, "mUid");
                    var level = FreezeManager.getUidLevel(uid);
                    if (level == 50) return;
                    if (raw) {
                        if (FreezeManager.isVisibleUid(level)) return;
                        param.setResult(false);
                        return;
                    }
                    // Non-visible levels are never made freezable on this path.
                    if (!FreezeManager.isVisibleUid(level)) return;
                    var reason = getIntField(param.thisObject, "mFrozenFailedReason");
                    // Failure reasons 9, 2 and 8 keep the original false even for visible levels.
                    if (reason == 9 || reason == 2 || reason == 8) return;
                    // Example: a visible-level uid that the host refused for another reason, and
                    // that is neither foreground nor active in the freezer, is now allowed (true).
                    if (FreezeManager.isForeground(uid) || MiTLiteModule.freezer.isUidActive(uid)) param.setResult(false);
                    else param.setResult(true);
                }
            });
            // The same decision table as isAllowFrozenNow, applied to the millet freeze check.
            findAndHookMethod("com.miui.powerkeeper.controller.FrozenAppController$AppStateFrozenControl", packageParam.classLoader, "isAllowMilletFrozen", new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) throws Throwable {
                    super.afterHookedMethod(param);
                    var raw = (boolean) param.getResult();
                    var uid = getIntField(param.thisObject, "mUid");
                    var level = FreezeManager.getUidLevel(uid);
                    if (level == 50) return;
                    if (raw) {
                        if (FreezeManager.isVisibleUid(level)) return;
                        param.setResult(false);
                        return;
                    }
                    if (!FreezeManager.isVisibleUid(level)) return;
                    var reason = getIntField(param.thisObject, "mFrozenFailedReason");
                    if (reason == 9 || reason == 2 || reason == 8) return;
                    if (FreezeManager.isForeground(uid) || MiTLiteModule.freezer.isUidActive(uid)) param.setResult(false);
                    else param.setResult(true);
                }
            });
            findAndHookMethod("com.miui.powerkeeper.millet.bright.BrightMode", packageParam.classLoader, "isAppInclude", String.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var packageName = (String) param.args[0];
                    // The package name is turned into its uid through the host's PackageManager so
                    // that the uid-based level can be looked up. Level 0 leaves the original check
                    // in place.
                    var level = FreezeManager.getUidLevel(MiTLiteModule.context.getPackageManager().getPackageUid(packageName, 0));
                    if (level == 0) return;
                    if (FreezeManager.isVisibleUid(level)) param.setResult(true);
                    else param.setResult(false);
                }
            });
            // Before-hook that can replace the original answer. Level 0 keeps the original. A
            // visible level is allowed unless the uid is foreground or active, in which case the
            // original decides. Any other level is refused.
            findAndHookMethod("com.miui.powerkeeper.millet.MilletPolicy", packageParam.classLoader, "isAllowFreeze", int.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var uid = (int) param.args[0];
                    var level = FreezeManager.getUidLevel(uid);
                    if (level == 0) return;
                    if (FreezeManager.isVisibleUid(level)) {
                        if (FreezeManager.isForeground(uid) || MiTLiteModule.freezer.isUidActive(uid)) return;
                        param.setResult(true);
                    } else param.setResult(false);
                }
            });
            // Overrides the system-app answer after the original runs. Visible levels report
            // false, and other non-zero levels report true.
            findAndHookMethod("com.miui.powerkeeper.millet.MilletUidObserver", packageParam.classLoader, "getIsSystemApp", int.class, new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) {
                    var level = FreezeManager.getUidLevel((int) param.args[0]);
                    if (level == 0) return;
                    if (FreezeManager.isVisibleUid(level)) {
                        param.setResult(false);
                    } else {
                        param.setResult(true);
                    }
                }
            });
            findAndHookConstructor("com.miui.powerkeeper.utils.ProcessObserver", packageParam.classLoader, Context.class, packageParam.classLoader.loadClass("com.miui.powerkeeper.event.EventsAggregator"), new XC_MethodHook() {
                @Override
                public final void afterHookedMethod(MethodHookParam param) throws Throwable {
                    super.afterHookedMethod(param);
                    // Stored for check(), which calls isUidForeground on this instance.
                    MiTLiteModule.processObserver = param.thisObject;
                }
            });
            // Only important levels are overridden. They may be frozen exactly when the uid is
            // neither foreground nor active. Every other level keeps the original answer.
            findAndHookMethod("com.miui.powerkeeper.millet.bright.BrightScenarioBase", packageParam.classLoader, "canFreezePkg", String.class, int.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var uid = (int) param.args[1];
                    if (FreezeManager.isImportantUid(FreezeManager.getUidLevel(uid))) {
                        if (FreezeManager.isForeground(uid) || MiTLiteModule.freezer.isUidActive(uid))
                            param.setResult(false);
                        else param.setResult(true);
                    }
                }
            });
            // A second before-hook on frozen. It removes level-2 uids from the set as well,
            // without thawing them.
            findAndHookMethod("com.miui.powerkeeper.millet.bright.MilletBrightHandler", packageParam.classLoader, "frozen", Set.class, long.class, String.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var uidSet = (Set<Integer>) param.args[0];
                    var iterator = uidSet.iterator();
                    while (iterator.hasNext()) {
                        var fuid = iterator.next();
                        if (FreezeManager.getUidLevel(fuid) == 2) {
                            iterator.remove();
                        }
                    }

                }
            });
            // Adjusts the delay argument before the original runs. Only a single-uid set gets a
            // looked-up level; larger sets keep level 0, which is passed to isImportantUid as is.
            findAndHookMethod("com.miui.powerkeeper.millet.bright.MilletBrightHandler", packageParam.classLoader, "thawedAndDelay", Set.class, long.class, String.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var reason = (String) param.args[2];
                    long delay = (long) param.args[1];
                    int level = 0;
                    var uidSet = (Set<Integer>) param.args[0];
                    // Example: one uid at an important level with an ordinary reason gets 1000 ms.
                    // Because that level is important, the 5000 ms cap below is skipped.
                    if (uidSet.size() == 1) {
                        level = FreezeManager.getUidLevel(uidSet.iterator().next());
                        if (FreezeManager.isImportantUid(level))
                            param.args[1] = 1000L;
                    }
                    // A receiver-triggered thaw returns early, so the 5000 ms cap below never
                    // applies to it. Important levels get 2000 ms, and others keep the caller's
                    // delay.
                    if (reason.contains("receiver pkg")) {
                        if (FreezeManager.isImportantUid(level))
                            param.args[1] = 2000L;
                        return;
                    }
                    // The original delay saved above is tested, not the value that may have been
                    // rewritten. Example: an 8000 ms delay for a non-important level becomes 5000
                    // ms.
                    if (delay > 5000 && !FreezeManager.isImportantUid(level)) param.args[1] = 5000L;
                }
            });
            // In the main handler every non-receiver thaw is forced to 1000 ms, whatever the level
            // or set size. A receiver thaw gets 2000 ms only for a single important uid.
            findAndHookMethod("com.miui.powerkeeper.millet.MilletHandler", packageParam.classLoader, "thawedAndDelay", Set.class, long.class, String.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var reason = (String) param.args[2];
                    int level = 0;
                    var uidSet = (Set<Integer>) param.args[0];
                    if (uidSet.size() == 1) {
                        level = FreezeManager.getUidLevel(uidSet.iterator().next());
                    }
                    if (reason.contains("receiver pkg")) {
                        if (FreezeManager.isImportantUid(level))
                            param.args[1] = 2000L;
                        return;
                    }

                    param.args[1] = 1000L;
                }
            });
            findAndHookMethod("com.miui.powerkeeper.controller.FrozenAppController$AppStateFrozenControl", packageParam.classLoader, "handleEvent", int.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    var event = (int) param.args[0];
                    // Event 24 is always dropped before the original handleEvent runs. All other
                    // events pass through.
                    if (event == 24) {
                        param.setResult(null);
                    }
                }
            });
            // Looked up with getMethod, so it must be a public method. If it is missing, the
            // NoSuchMethodException skips the two config hooks below, and check() then falls back
            // to returning true.
            MiTLiteModule.isUidForegroundMethod = packageParam.classLoader.loadClass("com.miui.powerkeeper.utils.ProcessObserver").getMethod("isUidForeground", int.class);
            findAndHookMethod("com.miui.powerkeeper.provider.GlobalFeatureConfigureHelper", packageParam.classLoader, "getCloudFrozenNewConfigure", Context.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    // Both cloud config getters are answered before the original runs: the
                    // new-config check always returns true and the old one always returns false.
                    param.setResult(true);
                }
            });
            findAndHookMethod("com.miui.powerkeeper.provider.GlobalFeatureConfigureHelper", packageParam.classLoader, "getCloudFrozenConfigure", Bundle.class, new XC_MethodHook() {
                @Override
                public final void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    param.setResult(false);
                }
            });
        } catch (ClassNotFoundException | NoSuchMethodException error) {
            // Only the lookup failures are caught, and they are logged at debug level without
            // being rethrown, so loading the host package goes on with whichever hooks were
            // already in place.
            Log.d("MiTLite", Log.getStackTraceString(error));
        }
    }

}
