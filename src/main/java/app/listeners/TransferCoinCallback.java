/*
 * Both callbacks first hide the progress bar and re-enable transferButton, so the user can try
 * again whatever the outcome. A non-2xx reply or an empty body shows a data-error toast. Code
 * "505" clears preferences and returns to SignInActivity. Any other reply shows the server's
 * message.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.TCoinActivity;
import com.quasatix.matka.responseclass.DataMain;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the points transfer of TCoinActivity; a successful transfer closes the screen.
 */
public final class TransferCoinCallback implements Callback {
    public final TCoinActivity activity;

    public TransferCoinCallback(TCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
        activity.transferButton.setEnabled(true);
        Toast.makeText(activity, activity.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        activity.progressBar.setVisibility(View.GONE);
        activity.transferButton.setEnabled(true);
        DataMain data = (DataMain) response.body();
        // Retrofit's isSuccessful is true only for 2xx codes.
        if (!response.isSuccessful() || data == null) {
            Toast.makeText(activity, activity.getString(R.string.err_data), Toast.LENGTH_SHORT).show();
            return;
        }
        // The literal is the receiver, so a null code does not throw.
        if ("505".equalsIgnoreCase(data.getCode())) {
            AppPreferences.clear(activity);
            Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, SignInActivity.class));
            activity.finish();
            return;
        }
        // The message is shown for every non-505 reply, whether it reports success or not.
        Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
        // The screen closes only when the status matches the status_success resource, ignoring
        // case; otherwise the user stays to correct the transfer.
        if (activity.getString(R.string.status_success).equalsIgnoreCase(data.getStatus())) {
            activity.finish();
        }
    }
}
