package com.quasatix.appm.appm.activityclass;

import android.view.View;

/**
 * The second package's BActivity, named only by ClickHandler case 20, which no listener selects. The
 * app does not say what its clicks do, so they do nothing.
 */
public class BActivity {

    public static void handleClick(BActivity activity, View view) {
    }
}
