/*
 * Restores the AddCoinActivity screen after a failed network request: run hides the activity's
 * progress bar, re-enables the button if one was given and shows a long error toast. It touches
 * views, so it has to run on the UI thread, for example through runOnUiThread.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AddCoinActivity;

/**
 * Hides the progress bar, re-enables the button and shows a network error.
 */
public final class ButtonResetRunnable implements Runnable {

    /**
     * Every kind value, 0 included, leads to the same hide, re-enable and toast steps.
     */
    public final int kind;
    public final AddCoinActivity activity;
    public final Button button;

    public ButtonResetRunnable(AddCoinActivity activity, Button button, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                activity.progressBar.setVisibility(View.GONE);
                if (button != null) button.setEnabled(true);
                Toast.makeText(activity, "Network/Server error. Try again later.", Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                activity.progressBar.setVisibility(View.GONE);
                if (button != null) button.setEnabled(true);
                Toast.makeText(activity, "Network/Server error. Try again later.", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
