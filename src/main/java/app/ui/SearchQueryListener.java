package app.ui;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ff19.mitlite.MainActivity;

public final class SearchQueryListener implements SimpleSearchView.b_2 {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
        // Brings the full list back.
        new SearchCloseListener(activity).onQueryTextChange("");
    }
}
