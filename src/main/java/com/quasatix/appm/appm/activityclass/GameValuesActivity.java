package com.quasatix.appm.appm.activityclass;

import android.view.View;

/**
 * The second package's GameValuesActivity, named only by ClickHandler case 23, which no listener selects. The
 * app does not say what its clicks do, so they do nothing.
 */
public class GameValuesActivity {

    public static void handleClick(GameValuesActivity activity, View view) {
    }
}
