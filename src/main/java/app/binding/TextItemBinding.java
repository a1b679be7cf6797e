/*
 * Declares the binding for the about layout, which has eleven views: ten text views and one status
 * icon. The subclass constructor hands them in and they are kept in public final fields. inflate
 * routes through DataBindingUtil, and this base declares no bindable variables.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ff19.mitlite.R$layout;

import com.google.android.material.textview.MaterialTextView;

public abstract class TextItemBinding extends ViewDataBinding {
    /**
     * Always 0, assigned in the static block below.
     */
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final MaterialTextView greezerText;
    @NonNull
    public final MaterialTextView cgroupText;
    @NonNull
    public final MaterialTextView productText;
    @NonNull
    public final MaterialTextView screenOnFreezeText;
    @NonNull
    public final MaterialTextView statusText;
    @NonNull
    public final MaterialTextView cgroupMountText;
    @NonNull
    public final MaterialTextView milletKernelText;
    @NonNull
    public final MaterialTextView powerKeeperVersionText;
    @NonNull
    public final MaterialTextView miuiVersionText;
    @NonNull
    public final MaterialTextView moduleVersionText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Inflates R$layout.fragment_about. attachToRoot decides whether the new view is added to root
     * or root only supplies layout parameters.
     */
    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R$layout.fragment_about, root, attachToRoot);
    }

    /**
     * Subclasses must pass the views in this parameter order. statusIcon, the only ImageView, is
     * the tenth view argument.
     */
    public TextItemBinding(Object _bindingComponent, View _root, MaterialTextView statusText,
                           MaterialTextView productText, MaterialTextView miuiVersionText, MaterialTextView powerKeeperVersionText,
                           MaterialTextView greezerText, MaterialTextView milletKernelText, MaterialTextView moduleVersionText, MaterialTextView cgroupText,
                           MaterialTextView cgroupMountText, ImageView statusIcon, MaterialTextView screenOnFreezeText) {
        // Zero local observable fields are tracked, which matches the implementation's
        // onFieldChange always returning false.
        super(_bindingComponent, _root, 0);
        // Each argument goes straight into the field of the same name, so the field declaration
        // order above plays no part in construction.
        this.statusText = statusText;
        this.productText = productText;
        this.miuiVersionText = miuiVersionText;
        this.powerKeeperVersionText = powerKeeperVersionText;
        this.greezerText = greezerText;
        this.milletKernelText = milletKernelText;
        this.moduleVersionText = moduleVersionText;
        this.cgroupText = cgroupText;
        this.cgroupMountText = cgroupMountText;
        this.statusIcon = statusIcon;
        this.screenOnFreezeText = screenOnFreezeText;
    }
}
