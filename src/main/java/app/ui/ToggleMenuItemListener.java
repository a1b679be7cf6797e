/*
 * Each tap on the filter item flips MainActivity.searchVisible and copies the new value into the
 * item's checked state. On the app list page it also passes the value to the adapter's filter.
 */
package app.ui;

import android.view.MenuItem;

import app.settings.AppListFragment;

import com.ff19.mitlite.MainActivity;

public final class ToggleMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;

    public ToggleMenuItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.searchVisible = !activity.searchVisible;
        item.setChecked(activity.searchVisible);
        int i = activity.binding.pager.getCurrentItem();
        // Only page 1 is filtered; on other pages just the flag and the checked state change.
        if (i == 1) {
            // ViewPager2 tags its fragments "f" + position.
            AppListFragment appListFragment = (AppListFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            boolean searchVisible = activity.searchVisible;
            appListFragment.adapter.applyFilter(searchVisible);
        }
        return true;
    }
}
