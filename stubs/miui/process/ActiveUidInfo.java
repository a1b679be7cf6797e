// Stand-in for MIUI's miui.process.ActiveUidInfo, not served by any registry.
package miui.process;

public class ActiveUidInfo {
    public int uid;

    public ActiveUidInfo(int uid) {
        this.uid = uid;
    }
}
