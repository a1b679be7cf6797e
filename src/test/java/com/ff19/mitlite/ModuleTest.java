/*
 * Checks the hooks the module installs in the system server and the power keeper. Before each test
 * it installs seven example apps with uids counting up from 10101. It writes a policy level for
 * the first six, plus one for a package that is not installed, turns on frozen_charge, and seeds
 * two running processes for IMPORTANT. It then boots through Framework and records the freezer's
 * callbacks. The module's own looper is paused after boot, so messages it posts stay queued and
 * tests check them with hasMessages instead of waiting for their effects.
 */
package com.ff19.mitlite;

import static de.robv.android.xposed.XposedHelpers.callMethod;
import static de.robv.android.xposed.XposedHelpers.callStaticMethod;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;

import com.android.server.wm.ActivityTaskManagerServiceImpl;
import com.android.server.wm.WindowProcessUtils;
import com.miui.powerkeeper.controller.FrozenAppController;
import com.miui.powerkeeper.millet.FreezeBinder;
import com.miui.powerkeeper.millet.MilletPolicy;
import com.miui.powerkeeper.millet.MilletUidObserver;
import com.miui.powerkeeper.millet.bright.BrightMode;
import com.miui.powerkeeper.millet.bright.BrightScenarioBase;
import com.miui.powerkeeper.provider.GlobalFeatureConfigureHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.freeze.FreezeManager;
import app.monitor.SocketListener;
import app.monitor.SocketMonitor;
import miui.process.ActiveUidInfo;
import miui.process.ProcessConfig;
import miui.process.ProcessManager;
import miui.process.RunningProcessInfo;
import selterel.MiTLiteModule;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
    /**
     * Each uid follows install order in boot, where names[i] gets 10101 + i; PLAIN, 10107, is the
     * only installed app without a policy level.
     */
    static final int VISIBLE = 10101, NEVER = 10102, IMPORTANT = 10103, FIFTY = 10104, CUSTOM = 10105, PERCEPTIBLE = 10106, PLAIN = 10107;
    final List<String> events = new ArrayList<>();
    ShadowLooper moduleLooper;

    @Before
    public void boot() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor policy = context.getSharedPreferences("policy", Context.MODE_PRIVATE).edit();
        String[] names = {"visible", "never", "important", "fifty", "custom", "perceptible", "plain"};
        // Six levels for seven names; CUSTOM's level is the bit set 1024 | 16 | 8, which is 1048.
        int[] levels = {1, 2, 3, 50, 1024 | 16 | 8, 4};
        for (int i = 0; i < names.length; i++) {
            Host.install("com.example." + names[i], names[i], 0, 10101 + i);
            shadowOf(context.getPackageManager()).setNameForUid(10101 + i, "com.example." + names[i]);
            // The index guard leaves plain, the seventh name, without a policy entry.
            if (i < levels.length) policy.putInt("com.example." + names[i], levels[i]);
        }
        // A policy for a package that is not installed; aPolicyNamingAnUninstalledPackageIsSkipped
        // expects it to be dropped.
        policy.putInt("com.example.uninstalled", 1).commit();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("frozen_charge", true).commit();
        // These ProcessManager lists are static and outlive a test, so they are emptied before
        // seeding.
        ProcessManager.activeUids.clear();
        ProcessManager.runningProcesses.clear();
        // Two pids under IMPORTANT; freezing that uid is later expected to mark both pids frozen.
        ProcessManager.runningProcesses.add(new RunningProcessInfo(2001, IMPORTANT));
        ProcessManager.runningProcesses.add(new RunningProcessInfo(2002, IMPORTANT));
        Framework.boot();
        // Records callbacks as strings such as "10103 true true" (uid, frozen, forced) or "close
        // 10103" for the assertions.
        MiTLiteModule.freezer.addListener(new SocketListener() {
            public void onInteractive(boolean open) {}
            public void onThawed(int uid) { events.add("close " + uid); }
            public void onFreezeChanged(int uid, boolean frozen, SocketMonitor monitor, boolean forced) { events.add(uid + " " + frozen + " " + forced); }
            public void disable() {}
            public void enable() {}
        });
        moduleLooper = shadowOf(MiTLiteModule.mainHandler.getLooper());
        // Paused only after boot, so setup runs normally but anything posted during a test stays
        // queued.
        moduleLooper.pause();
    }

    private FrozenAppController.AppStateFrozenControl control(int uid, int reason, boolean allowed) {
        // AppStateFrozenControl is an inner class, so each instance is built on the shared
        // controller from Framework.
        return Framework.controller.new AppStateFrozenControl(uid, reason, allowed);
    }

    private Message message(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    @Test
    public void zygoteForcesTheMilletProperties() {
        // The two millet keys must read true despite the default false, while an unrelated key
        // keeps its default.
        assertEquals(true, callStaticMethod(SystemProperties.class, "native_get_boolean", "persist.sys.millet.handshake", false));
        assertEquals(true, callStaticMethod(SystemProperties.class, "native_get_boolean", "persist.sys.powmillet.enable", false));
        assertEquals(false, callStaticMethod(SystemProperties.class, "native_get_boolean", "persist.sys.other", false));
    }

    @Test
    public void powerKeeperDecisionsFollowTheAppLevels() {
        assertEquals(1, FreezeManager.getUidLevel(VISIBLE));
        assertEquals(Boolean.TRUE, FreezeManager.settings.get("frozen_charge"));
        MilletPolicy policy = new MilletPolicy();
        // isAllowFreeze follows the level: VISIBLE (1) allows, NEVER (2) and PLAIN (no level)
        // refuse; once VISIBLE is a foreground uid it refuses too.
        assertEquals(true, callMethod(policy, "isAllowFreeze", VISIBLE));
        assertEquals(false, callMethod(policy, "isAllowFreeze", NEVER));
        assertEquals(false, callMethod(policy, "isAllowFreeze", PLAIN));
        Framework.processObserver.foregroundUids.add(VISIBLE);
        assertEquals(false, callMethod(policy, "isAllowFreeze", VISIBLE));

        // For IMPORTANT the answer changes with the reason argument, 0 against 9; NEVER is refused
        // even when allowed is true, and FIFTY with level 50 is refused.
        assertEquals(true, callMethod(control(IMPORTANT, 0, false), "isAllowFrozenNow"));
        assertEquals(false, callMethod(control(IMPORTANT, 9, false), "isAllowMilletFrozen"));
        assertEquals(false, callMethod(control(NEVER, 0, true), "isAllowFrozenNow"));
        assertEquals(false, callMethod(control(FIFTY, 0, false), "isAllowFrozenNow"));
        // An active uid blocks IMPORTANT in both the millet check and the bright scenario check;
        // clearing the list lets the bright check pass again.
        ProcessManager.activeUids.add(new ActiveUidInfo(IMPORTANT));
        assertEquals(false, callMethod(control(IMPORTANT, 0, false), "isAllowMilletFrozen"));
        assertEquals(false, callMethod(new BrightScenarioBase(), "canFreezePkg", "com.example.important", IMPORTANT));
        ProcessManager.activeUids.clear();
        assertEquals(true, callMethod(new BrightScenarioBase(), "canFreezePkg", "com.example.important", IMPORTANT));

        // NEVER is reported as a system app and left out of BrightMode, while IMPORTANT counts as
        // a normal app and is included.
        assertEquals(false, callMethod(new MilletUidObserver(), "getIsSystemApp", IMPORTANT));
        assertEquals(true, callMethod(new MilletUidObserver(), "getIsSystemApp", NEVER));
        assertEquals(true, callMethod(new BrightMode(), "isAppInclude", "com.example.important"));
        assertEquals(false, callMethod(new BrightMode(), "isAppInclude", "com.example.never"));

        // NEVER is already frozen in the greezer, so the bright handler's freeze records only
        // VISIBLE.
        Framework.greezer.frozenUids.add(NEVER);
        Set<Integer> uids = new HashSet<>(Arrays.asList(NEVER, VISIBLE));
        callMethod(Framework.brightHandler, "frozen", uids, 0L, "screen off");
        assertEquals(Set.of(VISIBLE), Framework.brightHandler.frozenUids);

        // The delay ignores the requested 3000 or 8000 ms and follows the reason: binder gives
        // 1000, receiver pkg gives 2000, signal gives 5000 on the bright handler for VISIBLE and
        // NEVER but 1000 on the millet handler for VISIBLE alone.
        callMethod(Framework.brightHandler, "thawedAndDelay", Set.of(IMPORTANT), 3000L, "binder");
        assertEquals(1000L, Framework.brightHandler.lastDelay);
        callMethod(Framework.brightHandler, "thawedAndDelay", Set.of(IMPORTANT), 8000L, "receiver pkg");
        assertEquals(2000L, Framework.brightHandler.lastDelay);
        callMethod(Framework.brightHandler, "thawedAndDelay", Set.of(VISIBLE, NEVER), 8000L, "signal");
        assertEquals(5000L, Framework.brightHandler.lastDelay);
        callMethod(Framework.milletHandler, "thawedAndDelay", Set.of(VISIBLE), 8000L, "signal");
        assertEquals(1000L, Framework.milletHandler.lastDelay);

        FrozenAppController.AppStateFrozenControl control = control(VISIBLE, 0, true);
        // Event 24 is not passed on, so lastEvent stays -1, while event 3 is passed on and
        // recorded.
        callMethod(control, "handleEvent", 24);
        assertEquals(-1, control.lastEvent);
        callMethod(control, "handleEvent", 3);
        assertEquals(3, control.lastEvent);
        // The new cloud config query must report true, while the old one reports false even for an
        // empty bundle.
        assertEquals(true, callStaticMethod(GlobalFeatureConfigureHelper.class, "getCloudFrozenNewConfigure", RuntimeEnvironment.getApplication()));
        assertEquals(false, callStaticMethod(GlobalFeatureConfigureHelper.class, "getCloudFrozenConfigure", new Bundle()));
        // With VERSION_TWO set and a freeze condition of 40, running the app's load flag task must
        // switch FreezeManager into version-two mode.
        com.miui.powerkeeper.millet.MilletConfig.VERSION_TWO = true;
        Framework.controller.mCurFreezeCondition = 40;
        app.ui.InitTask.LOAD_XPOSED_FLAG.run();
        assertTrue(FreezeManager.ver2Enabled);
    }

    @Test
    public void handlerGuards() {
        // Message 13 for a uid in queryList removes it from the list.
        Framework.milletHandler.queryList.add(CUSTOM);
        Message query = message(13);
        query.arg1 = CUSTOM;
        callMethod(Framework.milletHandler, "handleMessage", query);
        assertFalse(Framework.milletHandler.queryList.contains(CUSTOM));
        // Message 10 and a delay message (8) for VISIBLE reach the bright handler yet leave its
        // handled list empty.
        callMethod(Framework.brightHandler, "handleMessage", message(10));
        Message delay = message(8);
        delay.getData().putInt("uid", VISIBLE);
        callMethod(Framework.brightHandler, "handleMessage", delay);
        assertTrue(Framework.brightHandler.handled.isEmpty());
        // Message 16 arrives with arg1 1 and ends with arg1 0; handled holds only 16, so the
        // earlier message 13 was never recorded there.
        Message charge = message(16);
        charge.arg1 = 1;
        callMethod(Framework.milletHandler, "handleMessage", charge);
        assertEquals(0, charge.arg1);
        assertEquals(List.of(16), Framework.milletHandler.handled);

        // Message 2 and a foreground change (what -9) from VISIBLE to IMPORTANT must leave
        // messages 1, 2 and 4 queued on the paused module looper.
        callMethod(Framework.milletHandler, "handleMessage", message(2));
        Message foreground = message(-9);
        miui.process.ForegroundInfo info = new miui.process.ForegroundInfo();
        info.mLastForegroundUid = VISIBLE;
        info.mForegroundUid = IMPORTANT;
        foreground.obj = info;
        callMethod(Framework.brightHandler, "handleMessage", foreground);
        assertTrue(MiTLiteModule.mainHandler.hasMessages(2));
        assertTrue(MiTLiteModule.mainHandler.hasMessages(1));
        assertTrue(MiTLiteModule.mainHandler.hasMessages(4));
    }

    @Test
    public void receiverAnswersRestartsAndResets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // another app neither restarts the host nor gets the service, nor overhears the answer
        Context other = context.createPackageContext("com.example.plain", 0);
        List<Intent> overheard = new ArrayList<>();
        other.registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) { overheard.add(intent); }
        }, new android.content.IntentFilter("BRD_SRV_RES_Lite"));
        // Both broadcasts come from another package's context: the restart must not kill the
        // process, and no service answer may go out.
        other.sendBroadcast(new Intent("BRD_RESTART_Lite"));
        other.sendBroadcast(new Intent("BRD_GET_SRV_Lite").putExtra("uid", 10107));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(intent -> "BRD_SRV_RES_Lite".equals(intent.getAction())));
        // From the app's own context the request is answered with the module's service binder, and
        // the other package's receiver still hears nothing.
        context.sendBroadcast(new Intent("BRD_GET_SRV_Lite").putExtra("uid", 10200));
        ShadowLooper.idleMainLooper();
        assertTrue(overheard.isEmpty());
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "BRD_SRV_RES_Lite".equals(intent.getAction())).findFirst().get();
        assertEquals(MiTLiteModule.service, answer.getBundleExtra("bundle").getBinder("binder"));
        // A connectivity change queues message 7 and broadcasts the framework config with
        // disable_kill set to true.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertTrue(MiTLiteModule.mainHandler.hasMessages(7));
        Intent config = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "BRD_SET_FRAMEWORK_CONFIG".equals(intent.getAction())).findFirst().get();
        assertTrue(config.getBooleanExtra("disable_kill", false));
        // The same restart that another package could not trigger kills the process when sent from
        // the app's own context.
        context.sendBroadcast(new Intent("BRD_RESTART_Lite"));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void freezeBinderHooksReportAndForceFreeze() {
        FreezeBinder binder = FreezeBinder.getInstance();
        // With IMPORTANT and NEVER busy and force set, VISIBLE and IMPORTANT are frozen, IMPORTANT
        // as forced, NEVER is reported unfrozen, and IMPORTANT's two seeded pids become frozen.
        binder.busyUids.add(IMPORTANT);
        binder.busyUids.add(NEVER);
        @SuppressWarnings("unchecked")
        List<Integer> result = (List<Integer>) callMethod(binder, "freezeUids", new int[]{VISIBLE, IMPORTANT, NEVER}, 0L, "idle", true);
        assertEquals(List.of(VISIBLE, IMPORTANT), result);
        assertTrue(events.containsAll(List.of(VISIBLE + " true false", IMPORTANT + " true true", NEVER + " false false")));
        assertTrue(binder.frozenPids.containsAll(List.of(2001, 2002)));

        events.clear();
        binder.frozenPids.clear();
        // Thawing IMPORTANT empties the force-frozen set, sends one close event and queues message
        // 5.
        callMethod(binder, "thawUids", new int[]{IMPORTANT}, "screen on");
        assertTrue(MiTLiteModule.freezer.forceFrozenUids.isEmpty());
        assertEquals(List.of("close " + IMPORTANT), events);
        assertTrue(MiTLiteModule.mainHandler.hasMessages(5));

        // With one of its pids busy, a forced freeze of IMPORTANT freezes nothing and reports it
        // unfrozen but forced.
        binder.busyPids.add(2002);
        MiTLiteModule.freezer.frozenUids.clear();
        result = (List<Integer>) callMethod(binder, "freezeUids", new int[]{IMPORTANT}, 0L, "idle", true);
        assertEquals(List.of(), result);
        assertTrue(events.contains(IMPORTANT + " false true"));

        // nativeSet for PLAIN puts it in the freezing set; for VISIBLE it returns 1 without
        // storing a native value.
        callMethod(Framework.controller, "nativeSet", PLAIN, 1);
        assertTrue(MiTLiteModule.freezer.freezingUids.contains(PLAIN));
        assertEquals(1, callMethod(Framework.controller, "nativeSet", VISIBLE, 1));
        assertNull(Framework.controller.nativeValues.get(VISIBLE));

        // closeSocket drops VISIBLE from the uids and skips the call when none are left, so the
        // number of recorded closes stays the same.
        callMethod(binder, "closeSocket", new int[]{PLAIN, CUSTOM, VISIBLE});
        assertArrayEquals(new int[]{PLAIN, CUSTOM}, binder.closedSockets.get(binder.closedSockets.size() - 1));
        int closes = binder.closedSockets.size();
        callMethod(binder, "closeSocket", new int[]{VISIBLE});
        assertEquals(closes, binder.closedSockets.size());
    }

    @Test
    public void systemServerKeepsFrozenAppsWhileDisableKillIsOn() {
        // With VISIBLE frozen, a type 3 kill gets the frozen package added to its whitelist and is
        // still passed on.
        Framework.greezer.frozenUids.add(VISIBLE);
        ProcessConfig clean = new ProcessConfig(3, new ArrayList<>());
        callMethod(Framework.processManager, "kill", clean);
        assertEquals(List.of("com.example.visible"), clean.getWhiteList());
        assertEquals(clean, Framework.processManager.kills.get(0));
        // removeTask returns null for a frozen app's task; for others, including an uninstalled
        // package, it returns true and records the removal.
        ActivityTaskManagerServiceImpl tasks = new ActivityTaskManagerServiceImpl();
        WindowProcessUtils.taskPackages.put(7, "com.example.visible");
        WindowProcessUtils.taskPackages.put(8, "com.example.never");
        assertNull(callMethod(tasks, "removeTask", 7));
        assertEquals(true, callMethod(tasks, "removeTask", 8));
        assertEquals(List.of(8), tasks.removedTasks);
        WindowProcessUtils.taskPackages.put(9, "com.example.uninstalled");
        assertEquals(true, callMethod(tasks, "removeTask", 9));

        // After a type 1 kill, removing the frozen app's task succeeds.
        callMethod(Framework.processManager, "kill", new ProcessConfig(1, new ArrayList<>()));
        assertEquals(true, callMethod(tasks, "removeTask", 7));

        // Once disable_kill is switched off by broadcast, a type 3 kill gets no whitelist.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("BRD_SET_FRAMEWORK_CONFIG").putExtra("disable_kill", false));
        ShadowLooper.idleMainLooper();
        ProcessConfig later = new ProcessConfig(3, new ArrayList<>());
        callMethod(Framework.processManager, "kill", later);
        assertTrue(later.getWhiteList().isEmpty());
    }

    @Test
    public void aPolicyNamingAnUninstalledPackageIsSkipped() {
        // Six levels: six installed apps have entries, PLAIN has none, and the uninstalled package
        // adds none.
        assertEquals(6, FreezeManager.uidLevels.size());
        assertFalse(FreezeManager.uidNames.containsValue("com.example.uninstalled"));
    }
}
