/*
 * Dispatches dashboard clicks by a mode fixed at construction. Mode 0 moves the static
 * DashboardActivity.viewPager to its first page with animation. Every other mode forwards the
 * clicked view to DashboardFragment.handleClick, which decides what to do from the view itself.
 */
package app.listeners;

import android.view.View;

import com.quasatix.appm.appm.fragment.DashboardFragment;
import com.quasatix.matka.activityclass.DashboardActivity;

/**
 * Bird's eye view:
 * Utility listeners for DashboardActivity.
 *
 * Methods:
 * 1. onClick (mode 0) -> Navigates ViewPager to the first page.
 * 2. onClick (other modes) -> Passes the clicked view to DashboardFragment.handleClick.
 *
 * Variables:
 * 1. mode -> Integer identifying the specific action to trigger.
 */
public final class PageClickListener implements View.OnClickListener {
    private final int mode;

    public PageClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DashboardActivity.viewPager.setCurrentItem(0, true);
                break;
            default:
                DashboardFragment.handleClick(view);
                break;
        }
    }
}
