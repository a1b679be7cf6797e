/*
 * Holds typed references to the back, clear and voice buttons, the bottom line, the container and
 * the text field of a search layout whose root is a FrameLayout. The static bind method looks up
 * each child by ID under a given root and passes them all to the constructor, so a binding it
 * returns has every reference filled. getRoot returns that same root view.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ferfalk.simplesearchview.R$id;

public final class SearchViewBinding implements ViewBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final View bottomLine;
    @NonNull
    public final ImageButton clearButton;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ConstraintLayout searchContainer;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final ImageButton voiceButton;

    /**
     * Stores the root and each child as given; bind is the path that checks that none of them is
     * absent.
     */
    public SearchViewBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton, @NonNull View bottomLine, @NonNull ImageButton clearButton, @NonNull ConstraintLayout searchContainer, @NonNull EditText searchEditText, @NonNull ImageButton voiceButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomLine = bottomLine;
        this.clearButton = clearButton;
        this.searchContainer = searchContainer;
        this.searchEditText = searchEditText;
        this.voiceButton = voiceButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Looks up the six children in a fixed order and stops at the first one that is missing.
     * Before each lookup, id is set to the ID about to be searched, so on failure it still names
     * the view that was not found. For example, if backButton and bottomLine exist but clearButton
     * does not, the message carries clearButton's resource name. The root is cast to FrameLayout,
     * so a root of another type fails with a ClassCastException instead.
     */
    @NonNull
    public static SearchViewBinding bind(@NonNull View rootView) {
        int id = R$id.backButton;
        ImageButton backButton = rootView.findViewById(R$id.backButton);
        if (backButton != null) {
            id = R$id.bottomLine ;
            View bottomLine = rootView.findViewById(R$id.bottomLine);
            if (bottomLine != null) {
                id = R$id.clearButton;
                ImageButton clearButton = rootView.findViewById(R$id.clearButton);
                if (clearButton != null) {
                    id = R$id.searchContainer;
                    ConstraintLayout searchContainer = rootView.findViewById(R$id.searchContainer);
                    if (searchContainer != null) {
                        id = R$id.searchEditText;
                        EditText searchEditText = rootView.findViewById(R$id.searchEditText);
                        if (searchEditText != null) {
                            id = R$id.voiceButton;
                            ImageButton voiceButton = rootView.findViewById(R$id.voiceButton);
                            if (voiceButton != null) {
                                return new SearchViewBinding((FrameLayout)rootView, backButton, bottomLine, clearButton, searchContainer, searchEditText, voiceButton);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
