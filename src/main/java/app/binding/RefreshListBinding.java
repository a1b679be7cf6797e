/*
 * Binds a FrameLayout root holding a SwipeRefreshLayout with id cfg_swipe and a RecyclerView with
 * id recyclerView, looking up the refresh container first. It mirrors RecyclerRefreshBinding but
 * uses other view ids, and its constructor takes the refresh layout before the list.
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

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Argument order is refresh layout, then list, the reverse of RecyclerRefreshBinding. The two
     * parameters have distinct types, so a mix-up fails to compile.
     */
    public RefreshListBinding(@NonNull FrameLayout rootLayout, @NonNull SwipeRefreshLayout refreshLayout,
                              @NonNull RecyclerView recyclerList) {
        this.rootLayout = rootLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerList = recyclerList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Set before each lookup so the exception below names the first view not found.
            id = R$id.cfg_swipe;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R$id.cfg_swipe);
            if (refreshLayout != null) {
                id = R$id.recyclerView;
                RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, R$id.recyclerView);
                if (recyclerList != null) {
                    return new RefreshListBinding((FrameLayout) rootView, refreshLayout, recyclerList);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
