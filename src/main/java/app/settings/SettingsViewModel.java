/*
 * Holds on/off settings keyed by name, starting from saved values merged over three built-in
 * defaults.
 */
package app.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import app.apps.ConfigStore;

public final class SettingsViewModel extends ViewModel {

    public MutableLiveData<Map<String, Boolean>> options;
    public final DefaultOptions defaults = new DefaultOptions();
    
    public SettingsViewModel() {
        options = new MutableLiveData<>();
        Map<String, Boolean> m = new HashMap();
        Map<String, Boolean> loadM = ConfigStore.loadConfig();
        // Only default keys are kept, and a saved value wins over the default. Example: saved
        // {disable_kill=false, other=true} gives frozen_charge=false, disable_kill=false,
        // shizuku_mode=false, with other dropped.
        for(String key : defaults.keySet()) {
            if(!loadM.containsKey(key)) {
                m.put(key, defaults.get(key));
                continue;
            } m.put(key, loadM.get(key));
        } options.setValue(m);
    }

    final class DefaultOptions extends HashMap<String, Boolean> {
        DefaultOptions() {
            super();
            put("frozen_charge", false);
            put("disable_kill", true);
            put("shizuku_mode", false);
        }
    }
}
