package com.quasatix.appm.appm.activityclass;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The second package's DashboardActivity, named only by ClickHandler case 21 and
 * CheckedChangeHandler's default, which no listener selects. The app does not say what these
 * do, so they do nothing.
 */
public class DashboardActivity {

    public static void handleClick(DashboardActivity activity, View view) {
    }

    public static void handleCheckedChange(DashboardActivity activity, CompoundButton button, boolean isChecked) {
    }
}
