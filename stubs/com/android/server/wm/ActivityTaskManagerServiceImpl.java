// Stand-in for a MIUI system-server class (the "android" process the module hooks);
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.android.server.wm;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskManagerServiceImpl {
    public final List<Integer> removedTasks = new ArrayList<>();

    public boolean removeTask(int taskId) {
        WindowProcessUtils.taskPackages.remove(taskId);
        return removedTasks.add(taskId);
    }
}
