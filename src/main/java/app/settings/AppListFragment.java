/*
 * Hosts the searchable list of all apps, taking its view model from the activity so fragments of
 * that activity share one app list. onViewCreated starts a background task, and loadApps, reached
 * through startLoad, wraps the loaded list in an AppListAdapter and posts a follow-up through the
 * given handler. filter narrows the adapter's shownApps by search text, and onPause clears that
 * search.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.apps.AppEntry;
import app.binding.RefreshListBinding;
import com.ff19.mitlite.R$layout;
import app.ui.TaskRunnable;
import app.ui.UpdateCheckTask;

public class AppListFragment extends Fragment {
    
    public RefreshListBinding binding;
    public List<AppEntry> apps = new ArrayList();
    public AppListViewModel viewModel;
    public AppListAdapter adapter;
    public Handler handler;

    public AppListFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Rebuilds the visible set in three steps: it appends every entry missing from shownApps,
     * reapplies the system-app rule through applyFilter, then removes from the end each row whose
     * label and package name both lack the text, ignoring case. An empty text is contained in
     * every string, so it keeps all rows. Example: text "Mail" keeps a row labelled "Gmail"
     * because "gmail" contains "mail".
     */
    public void filter(String filterText) {
        if (adapter == null)
            return;
        int k;
        if (filterText.isEmpty()) {
            adapter.filtering = false;
        } else {
            adapter.filtering = true;
        }
        for (AppEntry app : adapter.apps) {
            if (adapter.shownApps.contains(app)) {
                continue;
            }
            adapter.shownApps.add(app);
            adapter.notifyItemInserted(adapter.shownApps.size() - 1);
        }
        adapter.applyFilter(adapter.showAll);
        for (k = adapter.shownApps.size() - 1; k >= 0; k--) {
            AppEntry app = (AppEntry) adapter.shownApps.get(k);
            if (app.label.toLowerCase().contains(filterText.toLowerCase())
              || app.packageName.toLowerCase().contains(filterText.toLowerCase()))
            {
                continue;
            }
            adapter.shownApps.remove(k);
            adapter.notifyItemRemoved(k);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider
            (getActivity()).get(AppListViewModel.class); // 获取共享的数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R$layout.fragment_freeze, container, false);
        binding = RefreshListBinding.bind(v);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Leaves the page with the search undone, so the full list shows when the page is next
        // seen.
        filter("");
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager
            (getActivity(), RecyclerView.VERTICAL, false));
        binding.refreshLayout.setRefreshing(true);
        Handler h = new Handler(Looper.getMainLooper());
        AppListViewModel viewModel = new ViewModelProvider
            (getActivity()).get(AppListViewModel.class); // 获取共享的数据
        // A single-thread executor runs the task off the UI thread; shutdown lets the queued task
        // finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new UpdateCheckTask(this, viewModel, h, 2));
        executor.shutdown();
    }

    /**
     * Static entry point that lets other classes run the private loadApps.
     */
    public static void startLoad(AppListFragment f, AppListViewModel viewModel, Handler h) {
        f.loadApps(viewModel, h);
    }

    private void loadApps(AppListViewModel viewModel, Handler h) {
        // getApps waits until the shared list has a value before returning it.
        apps = viewModel.getApps().getValue();
        // Holds the list's lock while the adapter copies it into shownApps, so code locking the
        // same list cannot change it mid-copy.
        synchronized (apps) {
            adapter = new AppListAdapter(apps, this, false);
            h.post(new TaskRunnable(this, 3));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
