package app.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import util.AppPreferences;
import com.quasatix.matka.activityclass.DashboardActivity;

/**
 * Checked-change listener shared by several views.
 * Kinds:
 * 0 - stores the "firebaseAllow" preference (target is DashboardActivity)
 * other - hands the change to the appm DashboardActivity
 */
public final class CheckedChangeHandler implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged, and with it the concrete type that target is cast
     * to.
     */
    public final int kind;
    /**
     * Cast per kind without a type check, so a target of the wrong type throws ClassCastException
     * on the first toggle.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(
            KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(@NonNull CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0: {
                DashboardActivity dashboard = (DashboardActivity) target;
                // Written with apply(), so the preference is saved asynchronously and the listener
                // returns at once.
                AppPreferences.getPrefs(dashboard).edit().putBoolean("firebaseAllow", isChecked).apply();
                break;
            }
            // Every kind other than 0 ends up here, so the target must be the appm
            // DashboardActivity.
            default: {
                com.quasatix.appm.appm.activityclass.DashboardActivity.handleCheckedChange(
                        (com.quasatix.appm.appm.activityclass.DashboardActivity) target,
                        compoundButton, isChecked);
                break;
            }
        }
    }
}
