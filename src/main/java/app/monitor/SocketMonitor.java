package app.monitor;

import java.util.List;

/**
 * Freeze state is looked up by uid; events reach the listeners given to addListener.
 */
public interface SocketMonitor {

    void closeSocket(int uid);

    List<Integer> getFreezingUids();

    boolean isUidActive(int uid);

    boolean thawUid(int uid);

    boolean isUidFrozen(int uid);

    void addListener(SocketListener listener);

}
