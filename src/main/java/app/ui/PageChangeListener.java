/*
 * Keeps the toolbar and bottom navigation in step with the main pager. Each page change closes the
 * search view, chooses which menu items are visible for the new page and checks the matching
 * navigation item.
 */
package app.ui;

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
        // Pages 0 and 3 hide search and filter and show donate and update only on page 0; pages 1
        // and 2 show search and show filter only on page 1.
        if (position < 1 || position > 2) {
            // Menu items are left untouched while searchItem is null; the other three items are
            // used only once it is set.
            if (activity.searchItem != null) {
                activity.filterItem.setOnMenuItemClickListener(new ToggleMenuItemListener(activity));
                activity.searchItem.setVisible(false);
                activity.filterItem.setVisible(false);
                if (position == 0) {
                    activity.donateItem.setVisible(true);
                    activity.updateItem.setVisible(true);
                } else {
                    activity.donateItem.setVisible(false);
                    activity.updateItem.setVisible(false);
                }
            }
        } else {
            if (activity.searchItem != null) {
                activity.filterItem.setOnMenuItemClickListener(new ToggleMenuItemListener(activity));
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
        // The navigation menu's item index must equal the pager position; for example, page 2
        // checks the third item.
        activity.binding.bottomNavigation.getMenu().getItem(position).setChecked(true);
    }
}
