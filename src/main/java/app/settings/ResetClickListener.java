package app.settings;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Iterator;

import app.apps.AppEntry;
import app.apps.AppScanner;
import app.apps.ConfigStore;

/**
 * Restores default settings, clears stored policies, and sets every app back to mode 0 ("默认").
 */
public final class ResetClickListener implements DialogInterface.OnClickListener {

    public final SettingsViewModel options;

    public ResetClickListener(SettingsViewModel aOptions) {
        options = aOptions;
    }

    @Override
    public void onClick(DialogInterface dl, int i) {
        // Stores a copy of the defaults as the value, so later switch changes leave them as they are.
        options.options.setValue(new HashMap<>(options.defaults));
        ConfigStore.saveConfig
            (options.options != null ? options.options.getValue() : new HashMap());
        ConfigStore.savePolicy(new HashMap());
        // 重置设置全部的模式
        Iterator<AppEntry> it = AppScanner.allApps.iterator();
        while (it.hasNext()) {
            AppEntry app = it.next();
            app.policy = 0;
        }
        it = AppScanner.systemApps.iterator();
        while (it.hasNext()) {
            AppEntry app = it.next();
            app.policy = 0;
        }
    }
}
