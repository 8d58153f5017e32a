/*
 * Stores the offered version number under ignored_version in the AppUpdatePrefs preferences, then
 * closes the update dialog.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.quasatix.matka.activityclass.DashboardActivity;

/**
 * 🛑 Dialog: Handles the "Ignore Update" button click event.
 * <p>
 * Behavior:
 *    - Saves the ignored version in SharedPreferences.
 *    - Dismisses the update dialog.
 */
public final class IgnoreUpdateListener implements DialogInterface.OnClickListener {
    public final DashboardActivity activity;
    /**
     * The version the dialog was offering; it replaces any earlier ignored value.
     */
    public final int version;
    public IgnoreUpdateListener(DashboardActivity activity, int version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // apply writes asynchronously and reports no failure, so the dialog closes without waiting
        // for the write.
        activity.getSharedPreferences("AppUpdatePrefs", Context.MODE_PRIVATE)
            .edit()
            .putInt("ignored_version", version)
            .apply();
        dialog.dismiss();
    }
}
