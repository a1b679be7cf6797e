/*
 * Supplies the four pages of the main ViewPager2 and builds a new fragment for a position whenever
 * the pager asks for one. The position order must match MainNavListener, PageChangeListener and
 * the search listeners, which use 1 for the app list and 2 for the frozen list.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.settings.AboutFragment;
import app.settings.AppListFragment;
import app.settings.FrozenListFragment;
import app.settings.SettingsFragment;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    @NonNull
    public final Fragment createFragment(int i) {
        // Three pages get an empty arguments Bundle and SettingsFragment gets none; the default
        // branch is not reached because getItemCount keeps positions in 0 to 3.
        switch (i) {
            case 0:
                AboutFragment aboutFragment = new AboutFragment();
                aboutFragment.setArguments(new Bundle());
                return aboutFragment;
            case 1:
                AppListFragment appListFragment = new AppListFragment();
                appListFragment.setArguments(new Bundle());
                return appListFragment;
            case 2:
                FrozenListFragment frozenListFragment = new FrozenListFragment();
                frozenListFragment.setArguments(new Bundle());
                return frozenListFragment;
            case 3:
                return new SettingsFragment();
            default:
                return null;
        }
    }

    @Override
    public final int getItemCount() {
        // Changing this count needs matching cases above and in the navigation listeners.
        return 4;
    }
}
