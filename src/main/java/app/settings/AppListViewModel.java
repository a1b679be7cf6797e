/*
 * Holds one activity's shared list of scanned apps and the index of the entry last changed by
 * updateMode. getApps creates and fills the list on first use, and getModes turns it into the
 * package-to-mode map that ConfigStore.savePolicy stores.
 */
package app.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.apps.AppEntry;
import app.apps.AppScanner;

public final class AppListViewModel extends ViewModel {
    public int selectedIndex;
    public MutableLiveData<List<AppEntry>> apps;

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public LiveData<List<AppEntry>> getApps() {
        if (apps == null) {
            apps = new MutableLiveData<>();
        }
        synchronized(apps) {
            if (apps.getValue() == null) {
                apps.postValue(new ArrayList<>());
                List<AppEntry> result = AppScanner.getApps();
                // postValue publishes on the main thread later, so after the scan this loop sleeps
                // in 10 ms steps until the empty list is visible, then fills that same list; the
                // method must therefore be called off the main thread.
                while (apps.getValue() == null) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                apps.getValue().addAll(result);
            }
        }
        return apps;
    }

    /**
     * Every entry with the given package gets the mode, and selectedIndex ends at the last match;
     * with no match it keeps its old value.
     */
    public final void updateMode(String packageName, int mode) {
        int k = 0;
        for (AppEntry app : apps.getValue()) {
            if (app.packageName.equals(packageName)) {
                app.policy = mode;
                selectedIndex = k;
            }
            ++k;
        }
    }

    public final Map<String, Integer> getModes() {
        Map<String, Integer> m = new HashMap();
        for (AppEntry item : apps.getValue()) {
            m.put(item.packageName, item.policy);
        } return m;
    }
}
