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
    public final MaterialButton actionButton;

    @NonNull
    public final MaterialCheckBox fifthCheck;

    @NonNull
    public final MaterialCheckBox firstCheck;

    @NonNull
    public final MaterialCheckBox fourthCheck;

    @NonNull
    public final MaterialButton toggleButton;

    @NonNull
    public final MaterialCheckBox secondCheck;

    @NonNull
    public final MaterialCheckBox thirdCheck;

    /**
     * The checked flags of this state drive the five check boxes. Null unchecks all of them.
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
     * Argument order differs from field order, so subclasses must pass the views in exactly this
     * order.
     */
    public CheckableItemBinding(Object _bindingComponent, View _root, MaterialCheckBox firstCheck,
                                MaterialButton actionButton, MaterialCheckBox secondCheck, MaterialCheckBox thirdCheck, MaterialCheckBox fourthCheck,
                                MaterialButton toggleButton, MaterialCheckBox fifthCheck) {
        // 0 means this binding tracks no observable fields.
        super(_bindingComponent, _root, 0);
        this.firstCheck = firstCheck;
        this.actionButton = actionButton;
        this.secondCheck = secondCheck;
        this.thirdCheck = thirdCheck;
        this.fourthCheck = fourthCheck;
        this.toggleButton = toggleButton;
        this.fifthCheck = fifthCheck;
    }

    public abstract void setCheckState(@Nullable FreezeOptions checkState);
}
