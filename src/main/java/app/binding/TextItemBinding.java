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

/**
 * Holds eleven views and declares no bindable variables, so it only exposes the views.
 */
public abstract class TextItemBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final MaterialTextView cityText;
    @NonNull
    public final MaterialTextView countryText;
    @NonNull
    public final MaterialTextView emailText;
    @NonNull
    public final MaterialTextView footerText;
    @NonNull
    public final MaterialTextView nameText;
    @NonNull
    public final MaterialTextView noteText;
    @NonNull
    public final MaterialTextView stateText;
    @NonNull
    public final MaterialTextView addressText;
    @NonNull
    public final MaterialTextView phoneText;
    @NonNull
    public final MaterialTextView zipText;

    static {
        DEFAULT_VALUE = 0;
    }

    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R$layout.fragment_about, root, attachToRoot);
    }

    /**
     * Subclasses must pass the views in this parameter order. avatarImage, the only ImageView, is
     * the tenth view argument.
     */
    public TextItemBinding(Object _bindingComponent, View _root, MaterialTextView nameText,
                           MaterialTextView emailText, MaterialTextView phoneText, MaterialTextView addressText,
                           MaterialTextView cityText, MaterialTextView stateText, MaterialTextView zipText, MaterialTextView countryText,
                           MaterialTextView noteText, ImageView avatarImage, MaterialTextView footerText) {
        // 0 means this binding tracks no observable fields.
        super(_bindingComponent, _root, 0);
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.cityText = cityText;
        this.stateText = stateText;
        this.zipText = zipText;
        this.countryText = countryText;
        this.noteText = noteText;
        this.avatarImage = avatarImage;
        this.footerText = footerText;
    }
}
