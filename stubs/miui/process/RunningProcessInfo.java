// Stand-in for MIUI's miui.process.RunningProcessInfo, not served by any registry.
package miui.process;

public class RunningProcessInfo {
    public int mPid;
    public int mUid;
    public String mProcessName;

    public RunningProcessInfo(int pid, int uid, String processName) {
        mPid = pid;
        mUid = uid;
        mProcessName = processName;
    }
}
