/*
 * Completes a user verification for VerifyingActivity and, on success, goes straight to
 * DashboardActivity; apart from that destination it follows the SPin verification callback step
 * for step. Network failures log the error and toast R.string.servermsg. A successful HTTP reply
 * saves the token and the signed-in flag only when status is exactly "success", and the server's
 * message is toasted either way.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.VerifyingActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VerifyUserCallback implements Callback {

    public final VerifyingActivity activity;

    public VerifyUserCallback(VerifyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable th) {
        AppUtils.printError("verifyUser ", th, System.out);
        VerifyingActivity activity = this.activity;
        Toast.makeText(activity, activity.getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        VerifyingActivity activity = this.activity;
        if (response.raw().isSuccessful()) {
            DataLogIN dataLogIN = (DataLogIN) response.body();
            if (dataLogIN.getStatus().equals("success")) {
                // The token and the signed-in flag are stored before DashboardActivity is started.
                AppPreferences.saveToken(activity, dataLogIN.getData().getToken());
                AppPreferences.setSignedIn(activity, true);
                Intent intent = new Intent(activity, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            Toast.makeText(activity, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.slow), Toast.LENGTH_SHORT).show();
        }
        // Also runs after the finish() call, so the progress bar is hidden even while the activity
        // is closing.
        activity.progressBar.setVisibility(View.GONE);
    }
}
