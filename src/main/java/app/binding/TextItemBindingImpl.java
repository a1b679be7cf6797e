/*
 * Implements the about binding as a view holder only. mapBindings fills a twelve-slot array, with
 * slot 0 the FrameLayout root and slots 1 to 11 the views listed in viewIdsMap, and the
 * constructor passes them to the base in its parameter order. The dirty mask goes through the
 * usual invalidate, request and execute cycle, but executeBindings writes nothing to the views and
 * only clears the mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.ff19.mitlite.R$id;

public final class TextItemBindingImpl extends TextItemBinding {
    @Nullable
    public static final SparseIntArray viewIdsMap;

    public long dirtyFlags;

    static {
        viewIdsMap = new SparseIntArray();
        // Every view is found by id, and each id maps to its slot in the array built by
        // mapBindings.
        viewIdsMap.put(R$id.statusicon, 1);
        viewIdsMap.put(R$id.defenable, 2);
        viewIdsMap.put(R$id.mver, 3);
        viewIdsMap.put(R$id.cgroupv, 4);
        viewIdsMap.put(R$id.kern, 5);
        viewIdsMap.put(R$id.cgroupright, 6);
        viewIdsMap.put(R$id.miuiv, 7);
        viewIdsMap.put(R$id.pver, 8);
        viewIdsMap.put(R$id.procudct, 9);
        viewIdsMap.put(R$id.statustitle, 10);
        viewIdsMap.put(R$id.millet2, 11);
    }

    public TextItemBindingImpl(@Nullable DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 12, null, viewIdsMap));
    }

    private TextItemBindingImpl(@Nullable DataBindingComponent binding, @NonNull View root, Object[] bindings
    ) {
        // Argument order is not slot order. statusText is 10, productText 9, miuiVersionText 7,
        // powerKeeperVersionText 8, greezerText 11, milletKernelText 5, moduleVersionText 3,
        // cgroupText 4, cgroupMountText 6, statusIcon 1 and screenOnFreezeText 2.
        super(binding, root, (MaterialTextView) bindings[10], (MaterialTextView) bindings[9], (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[8], (MaterialTextView) bindings[11], (MaterialTextView) bindings[5], (MaterialTextView) bindings[3],
                (MaterialTextView) bindings[4], (MaterialTextView) bindings[6], (ImageView) bindings[1], (MaterialTextView) bindings[2]);

        // All bits stay set until invalidateAll, called right after, replaces the mask with 1.
        this.dirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to copy. Clearing the mask is what makes
            // hasPendingBindings report false afterwards.
            dirtyFlags = 0L;
        }
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }

        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit is enough since there is no variable whose change needs its own bit.
            this.dirtyFlags = 1L;
        }

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {

        // Returns true for any id and drops the value, so setting an unknown variable reports
        // success.
        return true;
    }
}
