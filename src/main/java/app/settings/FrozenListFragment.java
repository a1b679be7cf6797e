/*
 * Shows only apps whose uid is in ConfigStore.getUids, reusing AppListFragment's apps list and
 * adapter but with its own layout in binding2. The first load runs UiTask 0 on a background
 * thread, which copies matching entries from the shared view model and posts UiTask 1 to attach
 * the adapter. onResume starts a chain whose first step calls onRefresh after 500 ms, and
 * applyFrozenList rebuilds apps from a scan, updates listening states and posts UiTask 2 to
 * reconcile the rows.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.apps.AppEntry;
import app.apps.AppScanner;
import app.apps.ConfigStore;
import app.binding.RecyclerRefreshBinding;
import com.ff19.mitlite.R$layout;
import app.boost.DispatchTask;
import app.ui.TaskRunnable;

// 冻结列表的页面
public class FrozenListFragment extends AppListFragment
    implements SwipeRefreshLayout.OnRefreshListener {
    
    public RecyclerRefreshBinding binding2;
    public boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState)
    {
        // 加载视图
        View v = inflater.inflate(R$layout.fragment_fronzen, container, false);
        binding2 = RecyclerRefreshBinding.bind(v);
        return binding2.getRoot();
    }

    /**
     * Does not call the base version, so AppListFragment's own load task is not started; loading
     * runs through UiTask instead.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding2.recyclerList.setLayoutManager(new LinearLayoutManager
            (getActivity(), RecyclerView.VERTICAL, false));
        binding2.refreshLayout.setOnRefreshListener(this);
        binding2.refreshLayout.setRefreshing(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new UiTask(this, 0));
        executor.shutdown();
    }

    /**
     * getApps blocks until the shared list is filled, which is why this runs on the executor
     * thread started in onViewCreated.
     */
    private void loadFrozenAppsFromModel() {
        // 获取共享的数据
        List<AppEntry> allApps = new ViewModelProvider
            (getActivity()).get(AppListViewModel.class).getApps().getValue();
        List<Integer> frozenUids = ConfigStore.getUids();
        // Locks the shared list while reading it, the same lock loadApps takes.
        synchronized (allApps) {
            for (AppEntry app : allApps) {
                if (frozenUids.contains(app.uid)) {
                    apps.add(app);
                }
            }
        }
        // showAll true keeps system apps, so every entry with a frozen uid is listed.
        adapter = new AppListAdapter(apps, this, true);
        // Adapter and view changes belong on the UI thread, so attaching is posted to the
        // main-looper handler.
        handler.post(new UiTask(this, 1));
    }

    /**
     * Static entry points that give other classes access to the private loaders.
     */
    public static void loadFrozenAppsTo(FrozenListFragment f) {
        f.loadFrozenAppsFromModel();
    }

    public static void applyFrozenListTo(FrozenListFragment f, List<AppEntry> scannedApps) {
        f.applyFrozenList(scannedApps);
    }

    private void applyFrozenList(List<AppEntry> scannedApps) {
        ConfigStore.refreshUids();
        // Locks apps, which is also the adapter's apps list, so UiTask 2 never walks it half
        // rebuilt.
        synchronized (apps) {
            apps.clear();
            List<Integer> frozenUids = ConfigStore.getUids();
            List<Integer> uidList = new ArrayList();
            // Copies systemUidList under its own lock so the membership checks below use a stable
            // snapshot.
            synchronized (ConfigStore.systemUidList) {
                for (Integer uid : ConfigStore.systemUidList) {
                    uidList.add(uid);
                }
            }
            // 网络监听状态全部更新
            for (AppEntry app : scannedApps) {
                // Sets changed only when listening actually flips, so UiTask redraws just those
                // rows.
                if (uidList.contains(app.uid)) {
                    if (!app.listening) {
                        synchronized (app.lock) {
                            app.changed = true;
                        }
                    }
                    app.listening = true;
                    continue;
                }
                if (app.listening) {
                    synchronized (app.lock) {
                        app.changed = true;
                    }
                }
                app.listening = false;
            }
            for (AppEntry app : scannedApps) {
                if (frozenUids.contains(app.uid)) {
                    apps.add(app);
                }
            }
        }
        handler.post(new UiTask(this, 2));
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Removes every pending message posted with this fragment as token, which is the token the
        // refresh chain uses.
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public void onRefresh() {
        // Before the first load has built the adapter, a refresh does nothing.
        if (adapter == null)
            return;
        // The scan runs on the calling thread; only the DispatchTask goes through the executor.
        List<AppEntry> scannedApps = AppScanner.getApps();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DispatchTask(this, scannedApps, 1));
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // First refresh after 500 ms; later steps are scheduled only while not paused, and onPause
        // stops the chain and drops its pending step.
        handler.postAtTime(new StatusUpdater(), this, SystemClock.uptimeMillis() + 500);
    }

    public final class StatusUpdater implements Runnable {
        @Override
        public void run() {
            onRefresh();
            if (!paused) {
                // Posted with the fragment as token so onPause can drop it.
                handler.postAtTime(new TaskRunnable(this, 4), FrozenListFragment.this, SystemClock.uptimeMillis() + 500);
            }
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
