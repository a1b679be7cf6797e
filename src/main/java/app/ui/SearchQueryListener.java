/*
 * Routes text from the toolbar search view to the fragment on the current pager page, found by
 * ViewPager2's "f" + position tag.
 */
package app.ui;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ff19.mitlite.MainActivity;

import app.settings.AppListFragment;

public final class SearchQueryListener implements SimpleSearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        int i = activity.binding.pager.getCurrentItem();
        // Only the app list (1) and the frozen list (2) can be searched.
        if (i == 1 || i == 2) {
            AppListFragment fragment = (AppListFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            // The fragment may not have been created yet; in that case the text is dropped.
            if (fragment != null) fragment.filter(newText);
        }
        // Returning false leaves default handling to the search view; submitting a query runs the
        // same filtering.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }
}
