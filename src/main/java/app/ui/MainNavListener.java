/*
 * One owner object serves two screens. As a bottom-navigation listener it casts owner to
 * MainActivity and moves the pager; as a preference click listener it casts owner to
 * SettingsFragment and sends a restart broadcast. Only the method that matches the owner's type
 * may be called, since the other cast throws ClassCastException.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.apps.ConfigStore;
import app.settings.SettingsFragment;

import com.ff19.mitlite.MainActivity;
import com.ff19.mitlite.R$id;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Objects;

public final class MainNavListener implements NavigationBarView.OnItemSelectedListener, Preference.OnPreferenceClickListener {
    public final Object owner;

    public MainNavListener(Object obj) {
        this.owner = obj;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity activity = (MainActivity) owner;
        Objects.requireNonNull(activity);
        // Maps menu ids to pager positions home 0, appconfig 1, frozenlist 2 and settings 3, the
        // order MainPagerAdapter builds its pages in; unknown ids leave the page unchanged.
        switch (menuItem.getItemId()) {
            case R$id.appconfig:
                activity.binding.pager.setCurrentItem(1);
                break;
            case R$id.frozenlist:
                activity.binding.pager.setCurrentItem(2);
                break;
            case R$id.home:
                activity.binding.pager.setCurrentItem(0);
                break;
            case R$id.settings:
                activity.binding.pager.setCurrentItem(3);
                break;
            default:
                break;
        }
        // Returning true marks the tapped item as selected even when no page change happened.
        return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment fragment = (SettingsFragment) owner;
        Objects.requireNonNull(fragment);
        ConfigStore.sendRestartBroadcast();
        Toast.makeText(fragment.getContext(), "切换应用后电量和性能会重启", Toast.LENGTH_SHORT).show();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
