/*
 * Mirrors ViewPager page changes into the dashboard's bottom navigation. When a page is selected,
 * onPageSelected checks the matching menu item, so swiping and the bottom bar show the same tab.
 * The scroll callbacks are required by the interface and do nothing.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;

/**
 * Keeps the bottom navigation selection in sync with the pager page.
 */
public final class PagerMenuSync implements ViewPager.OnPageChangeListener {

    public final DashboardActivity activity;

    public PagerMenuSync(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        DashboardActivity activity = this.activity;
        if (activity.bottomNavigation != null && activity.bottomNavigation.getMenu() != null) {
            // Only pages 0 and 1 map to menu items; any other position leaves the current
            // selection as it is.
            if (position == 0) {
                MenuItem item = activity.bottomNavigation.getMenu().findItem(R.id.homeFragment);
                if (item != null) item.setChecked(true);
            } else if (position == 1) {
                MenuItem item = activity.bottomNavigation.getMenu().findItem(R.id.profileFragment);
                if (item != null) item.setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
