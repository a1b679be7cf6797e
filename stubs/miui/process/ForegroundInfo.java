// Stand-in for MIUI's miui.process.ForegroundInfo, not served by any registry.
package miui.process;

public class ForegroundInfo {
    public int mForegroundUid;
    public int mLastForegroundUid;
}
