package app.ui;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ff19.mitlite.MainActivity;

public final class SearchCloseListener implements SimpleSearchView.a_2 {
    public final MainActivity activity;

    public SearchCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
