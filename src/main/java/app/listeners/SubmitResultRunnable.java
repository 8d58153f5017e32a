/*
 * Reports the outcome of a payment request submission on AddCoinActivity's UI thread. It hides the
 * progress bar first. On success it shows a toast, opens DashboardActivity and finishes the
 * add-coin screen; otherwise it toasts the server's message.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AddCoinActivity;
import com.quasatix.matka.activityclass.DashboardActivity;

import org.json.JSONObject;

public final class SubmitResultRunnable implements Runnable {

    public final AddCoinActivity activity;
    public final JSONObject response;
    public final boolean succeeded;

    public SubmitResultRunnable(AddCoinActivity activity, boolean succeeded, JSONObject response) {
        this.activity = activity;
        this.succeeded = succeeded;
        this.response = response;
    }

    @Override
    public void run() {
        AddCoinActivity activity = this.activity;
        activity.progressBar.setVisibility(View.GONE);
        if (succeeded) {
            Toast.makeText(activity, "Payment Request Submitted", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, DashboardActivity.class);
            // If a DashboardActivity is already in the task, CLEAR_TOP removes the screens above
            // it instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, response.optString("message", "Submission Failed"), Toast.LENGTH_LONG).show();
        }
    }
}
