/*
 * Robolectric tests for the freeze modules, with a fake greezer registered as a binder service.
 * Setup installs five packages with uids 10301 to 10305, saves a policy level for each and pauses
 * the main looper, so work the modules post waits until a test idles it. Foreground changes reach
 * FreezeManager through the most recently added ProcessManager listener, and freeform changes
 * through the last MiuiFreeFormManager callback.
 */
package app.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.ff19.mitlite.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.apps.UidProcessInfo;
import app.freeze.FreezeManager;
import app.freeze.miui.MiuiFreezeController;
import miui.app.MiuiFreeFormManager;
import miui.greeze.IGreezeManager;
import miui.process.ActiveUidInfo;
import miui.process.ForegroundInfo;
import miui.process.ProcessManager;
import miui.process.RunningProcessInfo;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    static final int VISIBLE = 10301, IMPORTANT = 10302, NEVER = 10303, SOCKET = 10304, CUSTOM = 10305;
    IGreezeManager.Stub greezer;
    ShadowLooper looper;

    @Before
    public void service() {
        greezer = new IGreezeManager.Stub();
        ShadowServiceManager.addBinderService("greezer", IGreezeManager.class, greezer);
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"visible", "important", "never", "socket", "custom"};
        // Levels pair with names by index: visible 1, important 3, never 2, socket 1024 | 16 =
        // 1040, custom 1024.
        int[] levels = {1, 3, 2, 1024 | 16, 1024};
        Map<String, Integer> policy = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            Host.install("com.example." + names[i], names[i], 0, 10301 + i);
            shadowOf(context.getPackageManager()).setNameForUid(10301 + i, "com.example." + names[i]);
            policy.put("com.example." + names[i], levels[i]);
        }
        // Static ProcessManager state is shared between tests, so it is cleared before each one.
        ProcessManager.activeUids.clear();
        ProcessManager.runningProcesses.clear();
        new FreezeManager().saveConfig(policy);
        looper = shadowOf(FreezeManager.mainHandler.getLooper());
        // While paused, the looper runs posted messages only on idle or idleFor.
        looper.pause();
    }

    @Test
    public void boostLastsWhileSocketsAreActive() {
        BoostController boost = (BoostController) FreezeManager.modules.get("adj_boost");
        UidProcessInfo info = UidProcessInfo.forUid(IMPORTANT, FreezeManager.context);
        info.addPid(2001, "com.example.important");
        info.addPid(2002, "com.example.important:push");
        ProcessManager.adjBoosts.clear();
        // The boost is posted, so nothing is recorded until the looper idles. Each of the uid's
        // two processes then gets its own line.
        boost.onFreezeChanged(IMPORTANT, true, FreezeManager.freezer, false);
        looper.idle();
        assertTrue(ProcessManager.adjBoosts.containsAll(List.of("com.example.important 400", "com.example.important:push 600")));
        boost.onThawed(IMPORTANT);
        // After two seconds of looper time following the thaw, the uid is out of activeUids.
        looper.idleFor(Duration.ofSeconds(2));
        assertFalse(boost.activeUids.contains(IMPORTANT));

        // While the greezer still reports the uid as frozen, the same thaw keeps the uid in
        // activeUids.
        greezer.frozenUids.add(VISIBLE);
        boost.onFreezeChanged(VISIBLE, true, FreezeManager.freezer, false);
        boost.onThawed(VISIBLE);
        looper.idleFor(Duration.ofSeconds(2));
        assertTrue(boost.activeUids.contains(VISIBLE));
    }

    @Test
    public void socketCloserClosesOnlyForCustomSocketLevels() {
        SocketCloser closer = (SocketCloser) FreezeManager.modules.get("close_socket");
        // Only SOCKET, at level 1040, gets a socket closed. CUSTOM at 1024 does not, and the
        // unfreeze call adds no second entry.
        closer.onFreezeChanged(SOCKET, true, FreezeManager.freezer, false);
        closer.onFreezeChanged(CUSTOM, true, FreezeManager.freezer, false);
        closer.onFreezeChanged(SOCKET, false, FreezeManager.freezer, false);
        assertEquals(1, greezer.closedSockets.size());
        assertEquals(SOCKET, greezer.closedSockets.get(0)[0]);
    }

    @Test
    public void idleBoostCommandsVisibleAppsAndThawsNeverFreezeApps() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new java.util.ArrayList<>();
        for (int uid : new int[]{VISIBLE, IMPORTANT, NEVER, SOCKET}) {
            // Pids are uid minus 8000, so 10301 gives 2301; only the uids matter to the checks.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("p" + uid, uid - 8000, null);
            process.uid = uid;
            processes.add(process);
        }
        shadowOf(am).setProcesses(processes);
        // Before the idle task runs, NEVER starts frozen, IMPORTANT is active and SOCKET becomes
        // the foreground uid.
        greezer.frozenUids.add(NEVER);
        ProcessManager.activeUids.add(new ActiveUidInfo(IMPORTANT));
        ProcessManager.foregroundListeners.get(ProcessManager.foregroundListeners.size() - 1).onForegroundInfoChanged(foreground(SOCKET));
        IdleBoost idle = (IdleBoost) FreezeManager.modules.get("module_mon");
        idle.new IdleTask().run();
        // only VISIBLE is visible or important, not foreground and not active
        assertTrue(FreezeManager.mainHandler.hasMessages(11));
        // The idle task has thawed NEVER.
        assertFalse(greezer.isUidFrozen(NEVER));
        FreezeManager.mainHandler.removeMessages(11);
        // Making VISIBLE the foreground uid removes the only candidate, so the second run posts no
        // message 11.
        ProcessManager.foregroundListeners.get(ProcessManager.foregroundListeners.size() - 1).onForegroundInfoChanged(foreground(VISIBLE));
        idle.new IdleTask().run();
        assertFalse(FreezeManager.mainHandler.hasMessages(11));
    }

    private static ForegroundInfo foreground(int uid) {
        ForegroundInfo info = new ForegroundInfo();
        info.mForegroundUid = uid;
        return info;
    }

    @Test
    public void foregroundAndFreeformUidsCountAsForeground() {
        ProcessManager.foregroundListeners.get(ProcessManager.foregroundListeners.size() - 1).onForegroundInfoChanged(foreground(VISIBLE));
        assertTrue(FreezeManager.isForeground(VISIBLE));
        assertFalse(FreezeManager.isForeground(IMPORTANT));
        MiuiFreeFormManager.MiuiFreeFormStackInfo stack = new MiuiFreeFormManager.MiuiFreeFormStackInfo();
        stack.packageName = "com.example.important";
        // Freeform mode 0 counts the package's uid as foreground, and mode 3 removes it again.
        MiuiFreeFormManager.callbacks.get(MiuiFreeFormManager.callbacks.size() - 1).dispatchFreeFormStackModeChanged(0, stack);
        assertTrue(FreezeManager.isForeground(IMPORTANT));
        MiuiFreeFormManager.callbacks.get(MiuiFreeFormManager.callbacks.size() - 1).dispatchFreeFormStackModeChanged(3, stack);
        assertFalse(FreezeManager.isForeground(IMPORTANT));
    }

    @Test
    public void miuiFreezeControllerAnswersFromTheGreezer() {
        MiuiFreezeController controller = (MiuiFreezeController) FreezeManager.freezer;
        controller.closeSocket(VISIBLE);
        assertEquals(VISIBLE, greezer.closedSockets.get(0)[0]);
        ProcessManager.activeUids.add(new ActiveUidInfo(VISIBLE));
        assertTrue(controller.isUidActive(VISIBLE));
        assertFalse(controller.isUidActive(IMPORTANT));
        greezer.frozenUids.add(VISIBLE);
        assertTrue(controller.isUidFrozen(VISIBLE));
        // thawUid reports true only when it thawed something, so the repeated call returns false.
        assertTrue(controller.thawUid(VISIBLE));
        assertFalse(controller.isUidFrozen(VISIBLE));
        assertFalse(controller.thawUid(VISIBLE));
        ProcessManager.runningProcesses.add(new RunningProcessInfo(2001, IMPORTANT));
        greezer.frozenPids.add(2001);
        // A uid that is not itself listed as frozen is still thawed through a frozen pid of one of
        // its running processes.
        assertTrue(controller.thawUid(IMPORTANT));
        assertFalse(controller.thawUid(IMPORTANT));
    }
}
