/*
 * Reports a failed bank lookup on the BActivity form by hiding its progress bar and showing a
 * toast. Mode 0 means the code was rejected as invalid; any other mode means the request itself
 * failed, and the user is asked to enter the details by hand.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.BActivity;

public final class BankLookupFailure implements Runnable {
    public final BActivity activity;
    public final int mode;

    public BankLookupFailure(BActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Invalid IFSC Code", Toast.LENGTH_SHORT).show();
                break;
            default:
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Network error. Enter details manually.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
