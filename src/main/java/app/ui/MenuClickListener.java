/*
 * Handles two toolbar menu items chosen by mode: 0 opens the donation screen, and any other value
 * runs the update check as TaskRunnable task 0 on a single-thread executor.
 */
package app.ui;

import android.view.MenuItem;

import com.ff19.mitlite.MainActivity;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final MainActivity activity;

    public MenuClickListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0: {
                activity.openDonation();
                return true;
            }
            default: {
                Objects.requireNonNull(activity);
                // The update check runs off the main thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new TaskRunnable(activity, 0));
                // shutdown lets the one queued task finish and then ends the thread, so each click
                // leaves no idle executor behind.
                executor.shutdown();
                return true;
            }
        }
    }
}
