package app.monitor;

/**
 * Gets per-uid freeze and thaw events; the Toggleable methods let it ignore them while disabled.
 */
public interface SocketListener extends Toggleable {

    void onInteractive(boolean open);

    void onThawed(int uid);

    void onFreezeChanged(int uid, boolean frozen, SocketMonitor socketMonitor, boolean forceFrozen);

}
