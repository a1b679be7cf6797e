package app.ui;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ff19.mitlite.MainActivity;

public final class SearchQueryListener implements SimpleSearchView.b_2 {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
