/*
 * When the search view closes, the filter runs again with an empty query through a new
 * SearchQueryListener; showing the view does nothing.
 */
package app.ui;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ff19.mitlite.MainActivity;

public final class SearchCloseListener implements SimpleSearchView.SearchViewListener {
    public final MainActivity activity;

    public SearchCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
        // Brings the full list back.
        new SearchQueryListener(activity).onQueryTextChange("");
    }
}
