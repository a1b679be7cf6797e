// Stand-in for MIUI's miui.app.MiuiFreeFormManager, not served by any registry: keeps the
// registered freeform callbacks.
package miui.app;

import java.util.ArrayList;
import java.util.List;

public class MiuiFreeFormManager {
    public static final List<IFreeformCallback> callbacks = new ArrayList<>();

    public static void registerFreeformCallback(IFreeformCallback callback) {
        callbacks.add(callback);
    }

    public static class MiuiFreeFormStackInfo {
        public String packageName;
    }
}
