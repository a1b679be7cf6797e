// Stand-in for a MIUI system-server class (the "android" process the module hooks);
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.android.server.wm;

import java.util.HashMap;
import java.util.Map;

public class WindowProcessUtils {
    /** task id -> package of the task's root activity */
    public static final Map<Integer, String> taskPackages = new HashMap<>();

    public static String getTaskPackageNameLocked(int taskId) {
        return taskPackages.get(taskId);
    }
}
