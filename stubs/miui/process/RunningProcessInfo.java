// Stand-in for MIUI's miui.process.RunningProcessInfo, not served by any registry.
package miui.process;

public class RunningProcessInfo {
    public int mPid;
    public int mUid;

    public RunningProcessInfo(int pid, int uid) {
        mPid = pid;
        mUid = uid;
    }
}
