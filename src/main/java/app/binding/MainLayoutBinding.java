/*
 * Binds the main screen layout by looking up its bottom navigation, search view, toolbar and view
 * pager inside a root ConstraintLayout. bind runs the lookups one after another and stops at the
 * first missing view, throwing with that view's resource name. Only when all are found does it
 * build the binding, whose getRoot returns the root it was given.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ff19.mitlite.R$id;

public final class MainLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final SimpleSearchView searchView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ViewPager2 pager;

    public MainLayoutBinding(@NonNull ConstraintLayout root, @NonNull BottomNavigationView bottomNavigation,
                             @NonNull SimpleSearchView searchView, @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 pager) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.searchView = searchView;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static MainLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so on failure it names the first view that was not
            // found. For example, with the toolbar absent, id holds R$id.toolbar when the block
            // ends.
            id = R$id.appbar;
            // The app bar must exist for binding to succeed, yet it is not stored in any field.
            FrameLayout appBar = ViewBindings.findChildViewById(rootView, R$id.appbar);
            if (appBar != null) {
                id = R$id.bottom_nav;
                BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R$id.bottom_nav);
                if (bottomNavigation != null) {
                    id = R$id.searchView;
                    SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, R$id.searchView);
                    if (searchView != null) {
                        id = R$id.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R$id.toolbar);
                        if (toolbar != null) {
                            id = R$id.view_pager;
                            ViewPager2 pager = ViewBindings.findChildViewById(rootView, R$id.view_pager);
                            if (pager != null) {
                                // The root is cast without a check, so a root of another type
                                // fails with ClassCastException rather than the message below.
                                return new MainLayoutBinding((ConstraintLayout) rootView, bottomNavigation, searchView, toolbar, pager);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only by falling out of the labelled block, which happens only when a lookup
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
