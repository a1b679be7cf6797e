/*
 * Observes the shared app list and copies the mode of the view model's selectedIndex entry onto
 * the matching entry of its own list, then redraws that row if it is shown. The loop stops after
 * the first entry it updates.
 */
package app.settings;

import androidx.lifecycle.Observer;

import java.util.List;

import app.apps.AppEntry;

public final class ItemSyncObserver implements Observer<List<AppEntry>> {
    
    public final AppListAdapter adapter;
    public final List<AppEntry> apps;

    public ItemSyncObserver(AppListAdapter aAdapter, List<AppEntry> aApps) {
        adapter = aAdapter;
        apps = aApps;
    }

    @Override
    public void onChanged(List<AppEntry> value) {
        // selectedIndex is the index updateMode left for the last changed package.
        AppEntry item = adapter.viewModel.getApps().getValue().get(adapter.viewModel.selectedIndex);
        int k;
        for (k = 0;k < apps.size(); k++) {
            if (!apps.get(k).packageName.equals(item.packageName)
                || apps.get(k).policy == item.policy
                || apps.get(k).listening == item.listening)
                continue;
            apps.get(k).policy = item.policy;
            // indexOf looks up this list's entry and returns -1 when that row is hidden, so only a
            // visible row is redrawn.
            k = adapter.shownApps.indexOf(apps.get(k));
            if (k >= 0)
                adapter.notifyItemChanged(k);
            break;
        }
    }
}
