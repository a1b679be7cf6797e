/*
 * Declares the binding for the dialog layout with five checkboxes and save and cancel buttons,
 * plus a bindable FreezeOptions that decides which boxes are ticked. inflate hands the layout to
 * DataBindingUtil, which builds the binding object. The concrete subclass stores the state in
 * setCheckState and copies its flags onto the checkboxes when bindings run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.settings.FreezeOptions;
import com.ff19.mitlite.R$layout;

public abstract class CheckableItemBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialCheckBox socketCheck;

    @NonNull
    public final MaterialCheckBox binderCheck;

    @NonNull
    public final MaterialCheckBox pkgCheck;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final MaterialCheckBox forceCheck;

    @NonNull
    public final MaterialCheckBox listCheck;

    /**
     * May be null; the implementation then unticks every box.
     */
    @Bindable
    public
    FreezeOptions checkState;

    static {
        DEFAULT_VALUE = 0;
    }

    public static CheckableItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R$layout.dialog_layout, root, attachToRoot);
    }

    /**
     * Arguments are matched by position, and most share the MaterialCheckBox type, so a swapped
     * pair still compiles but binds the wrong box.
     */
    public CheckableItemBinding(Object _bindingComponent, View _root, MaterialCheckBox binderCheck,
                                MaterialButton cancelButton, MaterialCheckBox forceCheck, MaterialCheckBox listCheck, MaterialCheckBox pkgCheck,
                                MaterialButton saveButton, MaterialCheckBox socketCheck) {
        // The 0 means no observable local fields are tracked, so the implementation's
        // onFieldChange has nothing to handle.
        super(_bindingComponent, _root, 0);
        this.binderCheck = binderCheck;
        this.cancelButton = cancelButton;
        this.forceCheck = forceCheck;
        this.listCheck = listCheck;
        this.pkgCheck = pkgCheck;
        this.saveButton = saveButton;
        this.socketCheck = socketCheck;
    }

    public abstract void setCheckState(@Nullable FreezeOptions checkState);
}
