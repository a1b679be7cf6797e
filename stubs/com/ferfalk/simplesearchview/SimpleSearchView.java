// Stand-in for the SimpleSearchView library (com.ferfalk.simplesearchview), not served by any
// registry: a search bar laid over the toolbar, hidden until its menu item opens it. It builds its
// own views and binds them through binding.SearchViewBinding.
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.SearchViewBinding;

public class SimpleSearchView extends FrameLayout {
    /** Query-text listener: the text changed, or was submitted. */
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    /** Shown/closed listener. */
    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public final SearchViewBinding binding;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean searchOpen;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout root = new FrameLayout(context);
        ConstraintLayout container = new ConstraintLayout(context);
        container.setId(R$id.searchContainer);
        EditText editText = new EditText(context);
        editText.setId(R$id.searchEditText);
        editText.setSingleLine(true);
        editText.setHint("Search");
        container.addView(editText, new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        root.addView(container);
        int[] buttonIds = {R$id.backButton, R$id.clearButton, R$id.voiceButton};
        for (int id : buttonIds) {
            ImageButton button = new ImageButton(context);
            button.setId(id);
            // These buttons stay gone here even while searching, whereas the library's view shows
            // its back button when the search is open.
            button.setVisibility(GONE);
            root.addView(button);
        }
        View line = new View(context);
        line.setId(R$id.bottomLine);
        root.addView(line);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        binding = SearchViewBinding.bind(root);
        binding.backButton.setOnClickListener(v -> closeSearch());
        binding.clearButton.setOnClickListener(v -> binding.searchEditText.setText(""));
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) queryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) ->
                queryListener != null && queryListener.onQueryTextSubmit(v.getText().toString()));
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    /**
     * The bar appears at once here, whereas the library's showSearch reveals it with an animation
     * by default.
     */
    public void showSearch() {
        if (searchOpen) return;
        searchOpen = true;
        setVisibility(VISIBLE);
        binding.searchEditText.requestFocus();
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!searchOpen) return;
        searchOpen = false;
        binding.searchEditText.setText("");
        setVisibility(GONE);
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    /** Closes an open search; says whether it did. */
    public boolean onBackPressed() {
        if (!searchOpen) return false;
        closeSearch();
        return true;
    }
}
