package app.monitor;

import java.util.List;

/**
 * Socket state is looked up by uid; events reach the listener given to setListener.
 */
public interface SocketMonitor {

    void closeSocket(int uid);

    List<Integer> getSockets();

    boolean isBlocked(int uid);

    boolean isTracked(int uid);

    boolean isWhitelisted(int uid);

    void setListener(SocketListener listener);

}
