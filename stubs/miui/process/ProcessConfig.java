// Stand-in for MIUI's miui.process.ProcessConfig, the kill request the process manager gets.
package miui.process;

import java.util.List;

public class ProcessConfig {
    private final int policy;
    private List<String> whiteList;

    public ProcessConfig(int policy, List<String> whiteList) {
        this.policy = policy;
        this.whiteList = whiteList;
    }

    public int getPolicy() {
        return policy;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
