package app.ui;

import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.ff19.mitlite.MainActivity;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    public PageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.binding.searchView.closeSearch();
        if (position < 1 || position > 2) {
            MainActivity mainActivity = activity;
            if (mainActivity.searchItem != null) {
                MenuItem menuItem = mainActivity.filterItem;
                menuItem.setOnMenuItemClickListener(new ToggleMenuItemListener(mainActivity));
                mainActivity.searchItem.setVisible(false);
                mainActivity.filterItem.setVisible(false);
                if (position == 0) {
                    activity.donateItem.setVisible(true);
                    activity.updateItem.setVisible(true);
                } else {
                    activity.donateItem.setVisible(false);
                    activity.updateItem.setVisible(false);
                }
            }
        } else {
            MainActivity mainActivity2 = activity;
            if (mainActivity2.searchItem != null) {
                MenuItem menuItem2 = mainActivity2.filterItem;
                menuItem2.setOnMenuItemClickListener(new ToggleMenuItemListener(mainActivity2));
                activity.donateItem.setVisible(false);
                activity.updateItem.setVisible(false);
                if (position == 1) {
                    activity.filterItem.setVisible(true);
                } else {
                    activity.filterItem.setVisible(false);
                }
                activity.searchItem.setVisible(true);
            }
        }
        activity.binding.bottomNavigation.getMenu().getItem(position).setChecked(true);
    }
}
