/*
 * Implements the dialog binding by tracking pending work in a bit mask. Bit 1 marks a new
 * FreezeOptions from setCheckState or setVariable, and bit 2 marks a full invalidation. Both paths
 * call requestRebind. executeBindings later takes the mask under the lock and clears it, and if
 * either bit was set it copies the five option flags onto their checkboxes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.settings.FreezeOptions;
import com.ff19.mitlite.R$id;

public final class CheckableItemBindingImpl extends CheckableItemBinding {
    @Nullable
    public static final SparseIntArray viewIdsMap;

    public long dirtyFlags;

    static {
        viewIdsMap = new SparseIntArray();
        // Only save and cancel are resolved by id here, into slots 6 and 7 of the eight-slot array
        // passed to mapBindings.
        viewIdsMap.put(R$id.save, 6);
        viewIdsMap.put(R$id.cancel, 7);
    }

    public CheckableItemBindingImpl(@Nullable DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 8, null, viewIdsMap));
    }

    private CheckableItemBindingImpl(@Nullable DataBindingComponent binding, @NonNull View root, Object[] bindings
    ) {
        // Slot order is not field order. binderCheck is 5, cancelButton 7, forceCheck 2,
        // listCheck 1, pkgCheck 3, saveButton 6 and socketCheck 4.
        super(binding, root, (MaterialCheckBox) bindings[5], (MaterialButton) bindings[7],
                (MaterialCheckBox) bindings[2],
                (MaterialCheckBox) bindings[1],
                (MaterialCheckBox) bindings[3],
                (MaterialButton) bindings[6],
                (MaterialCheckBox) bindings[4]
        );

        // Every bit is set so the object counts as pending until invalidateAll narrows the mask to
        // 2 a few lines below.
        this.dirtyFlags = -1L;
        binderCheck.setTag(null);
        forceCheck.setTag(null);
        listCheck.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        pkgCheck.setTag(null);
        socketCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void setCheckState(@Nullable FreezeOptions checkState) {
        this.checkState = checkState;
        synchronized (this) {
            // Locked because executeBindings swaps the mask out under the same monitor.
            dirtyFlags |= 1L;
        }

        // Property id 1 is also the id setVariable accepts for this value.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = dirtyFlags;
            // Clearing first means a setCheckState that arrives during the view updates sets a
            // fresh bit and gets its own rebind.
            dirtyFlags = 0L;
        }


        FreezeOptions checkState = this.checkState;
        boolean socketFlag = false;
        boolean listFlag = false;
        boolean binderFlag = false;
        boolean pkgFlag = false;
        boolean forceFlag = false;


        // Mask 3 covers both bits. After construction and one setCheckState the mask is 2 | 1 = 3,
        // and 3 & 3 is nonzero, so the boxes are updated.
        long dirtyFlagRead = dirtyFlag & 3L;
        if (dirtyFlagRead != 0L) {
            // With a null state the five locals stay false, so every box is unticked.
            if (checkState != null) {
                socketFlag = checkState.socketFlag;
                listFlag = checkState.listFlag;
                binderFlag = checkState.binderFlag;
                pkgFlag = checkState.pkgFlag;
                forceFlag = checkState.forceFlag;

            }


        }


        if (dirtyFlagRead != 0L) {


            CompoundButtonBindingAdapter.setChecked(this.binderCheck, binderFlag);


            CompoundButtonBindingAdapter.setChecked(this.forceCheck, forceFlag);


            CompoundButtonBindingAdapter.setChecked(this.listCheck, listFlag);


            CompoundButtonBindingAdapter.setChecked(this.pkgCheck, pkgFlag);


            CompoundButtonBindingAdapter.setChecked(this.socketCheck, socketFlag);


        }
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the mask.
            if (dirtyFlags != 0L) {
                return true;
            }

        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR, so any pending bit 1 is replaced. The value 2
            // alone still passes the mask of 3, so all boxes refresh.
            this.dirtyFlags = 2L;
        }

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {


        boolean variableSet;
        // Any other id returns false, which tells data binding there is no such variable here.
        if (1 == variableId) {
            setCheckState((FreezeOptions) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
