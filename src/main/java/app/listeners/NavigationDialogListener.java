/*
 * A dialog button listener for leaving a screen, where mode fixes what target must be. Mode 0
 * needs a DashboardActivity and performs logout. Mode 1 needs a SuperOverActivity and just
 * finishes it. Other modes do nothing.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import util.AppPreferences;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.SuperOverActivity;

public final class NavigationDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Cast per mode, so passing the wrong activity type throws ClassCastException when the button
     * is pressed.
     */
    public final Object target;
    public NavigationDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With developerMode set, finishAffinity closes every activity in this task and leaves the
        // signed-in flag untouched.
        switch (mode) {
            /**
             * 🚪 Dashboard Logout Dialog
             *
             * If Developer Mode is enabled:
             *      - The entire application exits (finishAffinity).
             * Otherwise:
             *      - The sign-in screen is opened and the dashboard is closed.
             */
            case 0:        if (AppPreferences.getPrefs((DashboardActivity) target).getBoolean("developerMode", false)) {
                ((DashboardActivity) target).finishAffinity();
            } else {
                // The signed-in flag is cleared before sign-in opens, and finishing the dashboard
                // afterwards keeps Back from returning to it.
                AppPreferences.setSignedIn(((DashboardActivity) target), false);
                ((DashboardActivity) target).startActivity(
                        new Intent(((DashboardActivity) target), SignInActivity.class)
                );
                ((DashboardActivity) target).finish();
            }
                break;

            /**
             * 🚪 Super Over: Go to Dashboard.
             */
            case 1:
                ((SuperOverActivity) target).finish();
                break;
        }
    }

}
