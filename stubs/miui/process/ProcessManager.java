// Stand-in for MIUI's miui.process.ProcessManager, not served by any registry: the active uids and
// running processes are the lists a caller puts here, listeners are kept, and adjBoost calls are
// recorded.
package miui.process;

import java.util.ArrayList;
import java.util.List;

public class ProcessManager {
    public static final List<ActiveUidInfo> activeUids = new ArrayList<>();
    public static final List<RunningProcessInfo> runningProcesses = new ArrayList<>();
    public static final List<IForegroundInfoListener> foregroundListeners = new ArrayList<>();
    public static final List<String> adjBoosts = new ArrayList<>();

    public static List<ActiveUidInfo> getActiveUidInfo(int flag) {
        synchronized (activeUids) {
            return new ArrayList<>(activeUids);
        }
    }

    public static List<RunningProcessInfo> getRunningProcessInfoByUid(int uid) {
        List<RunningProcessInfo> result = new ArrayList<>();
        synchronized (runningProcesses) {
            for (RunningProcessInfo info : runningProcesses) if (info.mUid == uid) result.add(info);
        }
        return result;
    }

    public static void registerForegroundInfoListener(IForegroundInfoListener listener) {
        foregroundListeners.add(listener);
    }

    public static void adjBoost(String processName, int targetAdj, long timeout, int userId) {
        synchronized (adjBoosts) {
            adjBoosts.add(processName + " " + targetAdj);
        }
    }
}
