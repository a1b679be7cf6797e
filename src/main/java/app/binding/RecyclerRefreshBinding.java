/*
 * Binds a layout whose FrameLayout root holds a RecyclerView and a SwipeRefreshLayout, looking up
 * the list first and the refresh container second. A missing view ends the lookups and raises a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ff19.mitlite.R$id;

public final class RecyclerRefreshBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RecyclerRefreshBinding(@NonNull FrameLayout rootLayout, @NonNull RecyclerView recyclerList,
                                  @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.recyclerList = recyclerList;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerRefreshBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id tracks the view being looked up, so a missing swipe_container reports that name
            // even though the list was found.
            id = R$id.recyclerView1;
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, R$id.recyclerView1);
            if (recyclerList != null) {
                id = R$id.swipe_container;
                SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R$id.swipe_container);
                if (refreshLayout != null) {
                    // The cast assumes rootView is a FrameLayout.
                    return new RecyclerRefreshBinding((FrameLayout) rootView, recyclerList, refreshLayout);
                }
            }
        }
        String str = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
