/*
 * Settings screen built from the root_preferences XML. Each options map from the activity-scoped
 * SettingsViewModel sets the matching switches, and the first map also attaches a saving change
 * listener to each of them. The reset and restart preferences get click listeners. frozen_charge
 * is disabled when world-readable preferences were refused.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import java.util.Map;

import app.apps.ConfigStore;
import com.ff19.mitlite.R$xml;
import app.ui.MainNavListener;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Set after the first options delivery, so listeners are attached once; keys that first appear
     * in a later map get no listener.
     */
    public boolean initialized;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R$xml.root_preferences, rootKey);
    }

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Scoped to the activity, so the same view model instance outlives this fragment's view.
        final SettingsViewModel viewModel = new ViewModelProvider(getActivity()).get(SettingsViewModel.class);
        viewModel.options.observe(getViewLifecycleOwner(), new Observer<Map<String, Boolean>>() {
            @Override
            public void onChanged(Map<String, Boolean> options) {
                for (String key : options.keySet()) {
                    var p = (SwitchPreference)findPreference(key);
                    // Keys without a matching preference are skipped.
                    if (p != null) {
                        if( !initialized ) {
                            p.setOnPreferenceChangeListener(new ResetPreferenceListener(viewModel,key));
                        }
                        p.setChecked(options.get(key));
                    }

                }
                initialized = true;
            }
        });
        // The XML must define frozen_charge here, as well as reset and restart below, because each
        // lookup result is used without a null check.
        if( !ConfigStore.sharedAccess ) findPreference("frozen_charge").setEnabled(false);
        var pre = (Preference) findPreference("reset");
        pre.setOnPreferenceClickListener(new ResetPreferenceListener(this,viewModel));
        var pr = (Preference)findPreference("restart");
        pr.setOnPreferenceClickListener(new MainNavListener(this));
    }

}
