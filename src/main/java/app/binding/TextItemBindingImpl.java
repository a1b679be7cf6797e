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

public final class TextItemBindingImpl extends TextItemBinding {
    @Nullable
    public static final SparseIntArray viewIdsMap;

    public long dirtyFlags;

    static {
        // These ids fill bindings slots 1 to 11. Slot 0 is the root FrameLayout.
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.name_text, 1);
        viewIdsMap.put(R.id.email_text, 2);
        viewIdsMap.put(R.id.city_text, 3);
        viewIdsMap.put(R.id.id, 4);
        viewIdsMap.put(R.id.country_text, 5);
        viewIdsMap.put(R.id.country_text_legend, 6);
        viewIdsMap.put(R.id.phone_text, 7);
        viewIdsMap.put(R.id.state_text, 8);
        viewIdsMap.put(R.id.version_text, 9);
        viewIdsMap.put(R.id.name_text_legend, 10);
        viewIdsMap.put(R.id.zip_text, 11);
    }

    public TextItemBindingImpl(@Nullable DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 12, null, viewIdsMap));
    }

    private TextItemBindingImpl(@Nullable DataBindingComponent binding, @NonNull View root, Object[] bindings
    ) {
        // Argument order is not slot order. nameText is 10, emailText 9, phoneText 7, addressText
        // 8, cityText 11, stateText 5, zipText 3, countryText 4, noteText 6, avatarImage 1 and
        // footerText 2.
        super(binding, root, (MaterialTextView) bindings[10], (MaterialTextView) bindings[9], (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[8], (MaterialTextView) bindings[11], (MaterialTextView) bindings[5], (MaterialTextView) bindings[3],
                (MaterialTextView) bindings[4], (MaterialTextView) bindings[6], (ImageView) bindings[1], (MaterialTextView) bindings[2]);

        this.dirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        // There is nothing to bind, so this only clears the pending flag.
        synchronized (this) {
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
            // A single bit. Any nonzero value reports pending bindings until executeBindings
            // clears it.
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

        // Accepts every variable id and ignores the value.
        return true;
    }
}
