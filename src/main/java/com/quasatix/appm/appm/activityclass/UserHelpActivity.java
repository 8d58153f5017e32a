package com.quasatix.appm.appm.activityclass;

import android.view.View;

/**
 * The second package's UserHelpActivity, named only by ClickHandler case 25, which no listener selects. The
 * app does not say what its clicks do, so they do nothing.
 */
public class UserHelpActivity {

    public static void handleClick(UserHelpActivity activity, View view) {
    }
}
