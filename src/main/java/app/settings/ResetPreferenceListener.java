/*
 * Preference listener with two roles, chosen by which constructor was used. With the
 * SettingsFragment as payload, a click opens a reset confirmation dialog. With a preference key as
 * payload, a switch change is saved. Use each instance only in the role its constructor set, since
 * each callback casts payload to its own type.
 */
package app.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import java.util.HashMap;
import java.util.Map;

import app.apps.ConfigStore;

public final class ResetPreferenceListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsViewModel viewModel;
    public final Object payload;

    @Override
    public boolean onPreferenceClick(Preference p1) {
        var pre = (SettingsFragment) payload;
        AlertDialog.Builder builder = new AlertDialog.Builder(pre.getActivity());
        builder.setTitle("确认");
        builder.setMessage("确定要重置配置");
        // Only the positive button acts, through ResetClickListener with this view model; the
        // negative button does nothing.
        builder.setPositiveButton("确定", new ResetClickListener(viewModel));
        builder.setNegativeButton("取消", new NoOpDialogClickListener());
        builder.show();
        return true;
    }

    public ResetPreferenceListener(SettingsFragment fragment, SettingsViewModel optionsViewModel) {
        this.payload = fragment;
        this.viewModel = optionsViewModel;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = (String) payload;
        // Writes the new switch state into the view model's current map and then persists the
        // whole map. Returning true lets the preference keep the new value.
        viewModel.options.getValue().put(key, (Boolean) newValue);
        Map<String, Boolean> value = null;
        if( viewModel.options != null ) {
            value = viewModel.options.getValue();
        }else{
            value = new HashMap<>();
        }
        ConfigStore.saveConfig(value);
        return true;
    }

    public ResetPreferenceListener(SettingsViewModel viewModel, String key) {
        this.viewModel = viewModel;
        this.payload = key;
    }

}
