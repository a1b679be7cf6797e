/*
 * Runs one step of FrozenListFragment's list work chosen by taskType: 0 loads the frozen apps on
 * the calling thread, 1 attaches the new adapter, and any other value reconciles the shown rows
 * with the rebuilt apps list.
 */
package app.settings;

import java.util.Iterator;

import app.apps.AppEntry;

public final class UiTask implements Runnable {

    public final FrozenListFragment owner;
    public final int taskType;

    public UiTask(FrozenListFragment aOwner, int aTaskType) {
        taskType = aTaskType;
        owner = aOwner;
    }

    @Override
    public void run() {
        switch(taskType) {
            case 0:
            FrozenListFragment.loadFrozenAppsTo(owner);
            return;
            case 1:
            owner.binding2.recyclerList.setAdapter(owner.adapter);
            owner.binding2.refreshLayout.setRefreshing(false);
            return;
            default:
            owner.binding2.refreshLayout.setRefreshing(false);
            // While a search is active the rows are left alone; changed flags stay set and are
            // handled by a later run.
            if (!owner.adapter.filtering) {
                // Same lock applyFrozenList holds on the fragment's apps list, which is the
                // adapter's apps.
                synchronized (owner.adapter.apps) {
                    int k = owner.adapter.shownApps.size() - 1;
                    while (k >= 0) {
                        AppEntry item = (AppEntry) owner.adapter.shownApps.get(k);
                        if (!owner.adapter.apps.contains(item)) {
                            owner.adapter.shownApps.remove(k);
                            owner.adapter.notifyItemRemoved(k);
                        } else if (item.changed) {
                            owner.adapter.notifyItemChanged(k);
                            synchronized (item.lock) {
                                item.changed = false;
                            }
                        } --k;
                    }
                    Iterator<AppEntry> it = owner.adapter.apps.iterator();
                    while (it.hasNext()) {
                        AppEntry item = it.next();
                        if (!owner.adapter.shownApps.contains(item)) {
                            // New entries go to the middle: size 5 gives index 2, and an empty
                            // list gives (0 - 1) / 2 = 0 because Java integer division truncates
                            // toward zero.
                            k = (owner.adapter.shownApps.size() - 1) / 2;
                            owner.adapter.shownApps.add(k, item);
                            owner.adapter.notifyItemInserted(k);
                        }
                    }
                }
            }
        }
    }
}
