/*
 * Retrofit callback for the request whose failures are logged as forgotPasswordVerify, deciding
 * from the returned DataLogIN where the user goes next. A 2xx reply with a body is checked for
 * status "success". Within that, code 505 clears stored preferences and returns to sign-in;
 * otherwise the activity's mode chooses the next screen after the returned token is saved. The
 * server message is then toasted, and the progress bar is hidden on failure and on every path
 * except 505.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.NewPassActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NewPassVerifyCallback implements Callback<DataLogIN> {
    public final NewPassActivity activity;

    public NewPassVerifyCallback(NewPassActivity newPassActivity) {
        this.activity = newPassActivity;
    }

    @Override
    public final void onFailure(Call<DataLogIN> call, Throwable th) {
        // Network and conversion failures arrive here instead of in onResponse, and the user sees
        // only a generic toast.
        AppUtils.printError("forgotPasswordVerify ", th, System.out);
        NewPassActivity newPassActivity = this.activity;
        Toast.makeText(newPassActivity, "An error has occurred", Toast.LENGTH_SHORT).show();
        newPassActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Call<DataLogIN> call, Response<DataLogIN> response) {
        DataLogIN dataLogIN = response.body();
        // This needs both an HTTP 2xx status and a parsed body; a 4xx or 5xx reply, or an empty
        // body, falls through to the generic something_wrong message.
        boolean isSuccessful = response.raw().isSuccessful();
        NewPassActivity newPassActivity = this.activity;
        if (isSuccessful && dataLogIN != null) {
            if (dataLogIN.getStatus().equals("success")) {
                // Code 505 is compared ignoring case and only inside a success status, and it
                // returns early, so the progress bar is left as it was.
                if (dataLogIN.getCode().equalsIgnoreCase("505")) {
                    util.AppPreferences.clear(newPassActivity);
                    Toast.makeText(newPassActivity, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
                    newPassActivity.startActivity(new Intent(newPassActivity, SignInActivity.class));
                    newPassActivity.finish();
                    return;
                }
                // mode 1 opens the dashboard and mode 2 opens sign-in, each with the back stack
                // cleared.
                if (newPassActivity.mode == 1) {
                    util.AppPreferences.saveToken(newPassActivity, dataLogIN.getData().getToken());
                    Intent intent = new Intent(newPassActivity, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newPassActivity.startActivity(intent);
                    newPassActivity.finish();
                }
                if (newPassActivity.mode == 2) {
                    util.AppPreferences.saveToken(newPassActivity, dataLogIN.getData().getToken());
                    Intent intent = new Intent(newPassActivity, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newPassActivity.startActivity(intent);
                    newPassActivity.finish();
                }
            }
            // Reached by every non-505 reply that has a body: after navigation in modes 1 and 2,
            // for any other mode, and when the status is not success.
            Toast.makeText(newPassActivity, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(newPassActivity, newPassActivity.getString(R.string.something_wrong_try_again), Toast.LENGTH_SHORT).show();
        }
        // The progress bar is hidden on every response path, as in onFailure.
        newPassActivity.progressBar.setVisibility(View.GONE);
    }
}
