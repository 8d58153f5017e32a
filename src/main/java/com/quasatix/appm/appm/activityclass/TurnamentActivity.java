package com.quasatix.appm.appm.activityclass;

import android.view.View;

/**
 * The second package's TurnamentActivity, named only by ClickHandler case 24, which no listener selects. The
 * app does not say what its clicks do, so they do nothing.
 */
public class TurnamentActivity {

    public static void handleClick(TurnamentActivity activity, View view) {
    }
}
