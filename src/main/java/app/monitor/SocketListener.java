package app.monitor;

/**
 * Gets per-uid socket events; the Toggleable methods let it ignore them while disabled.
 */
public interface SocketListener extends Toggleable {

    void onInteractive(boolean open);

    void onSocketClose(int uid);

    void onSocketEvent(int uid, boolean dataFlag, SocketMonitor socketMonitor, boolean isRestricted);

}
