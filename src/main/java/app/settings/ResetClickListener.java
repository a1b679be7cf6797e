/*
 * Restores settings and modes when the dialog is confirmed. Options become a copy of the defaults
 * and are saved, the stored policy map is replaced by an empty one, and every entry in
 * AppScanner's allApps and systemApps gets mode 0, the first name in the mode list.
 */
package app.settings;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Iterator;

import app.apps.AppEntry;
import app.apps.AppScanner;
import app.apps.ConfigStore;

public final class ResetClickListener implements DialogInterface.OnClickListener {

    public final SettingsViewModel viewModel;

    public ResetClickListener(SettingsViewModel aViewModel) {
        viewModel = aViewModel;
    }

    @Override
    public void onClick(DialogInterface dl, int i) {
        // Stores a copy of the defaults as the value, so later switch changes leave them as they are.
        viewModel.options.setValue(new HashMap<>(viewModel.defaults));
        ConfigStore.saveConfig
            (viewModel.options != null ? viewModel.options.getValue() : new HashMap());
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
