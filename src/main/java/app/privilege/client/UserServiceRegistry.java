/*
 * Keeps one UserServiceConnection per component class name in a synchronized map, creating it on
 * first request.
 */
package app.privilege.client;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UserServiceRegistry {

    public static final Map connectionsByName;

    static {
        connectionsByName = Collections.synchronizedMap(new HashMap());
    }

    @NonNull
    public static UserServiceConnection getOrCreate(BinderBridge.UserServiceArgs args) {
        Objects.requireNonNull(args);
        String className = args.componentName.getClassName();
        Map map = connectionsByName;
        // Holding the lock across get and put means concurrent callers with one class name share a
        // connection; args differing in other fields reuse the first one created.
        synchronized (map) {
            UserServiceConnection conn = (UserServiceConnection) map.get(className);
            if (conn == null) {
                conn = new UserServiceConnection(args);
                map.put(className, conn);
            }
            return conn;
        }
    }
}
