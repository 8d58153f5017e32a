/*
 * Handles the Retrofit reply to a RegistrationActivity sign-up request. A successful HTTP reply
 * whose DataLogIN body has status "success" stores the returned token, marks the user signed in
 * and replaces the task with DashboardActivity. An empty body, any other status, an HTTP error or
 * a network failure all call showRegistrationError. The progress view is hidden on every path.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegistrationCallback implements Callback {
    public final RegistrationActivity activity;

    public RegistrationCallback(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable t) {
        RegistrationActivity registrationActivity = this.activity;
        registrationActivity.progressView.setVisibility(View.GONE);
        RegistrationActivity.showRegistrationError(registrationActivity);
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        RegistrationActivity registrationActivity = this.activity;
        if (response.raw().isSuccessful()) {
            DataLogIN dataLogIN = (DataLogIN) response.body();
            // The status must equal "success" exactly, case included; "SUCCESS" or "ok" is treated
            // as a failure.
            if (dataLogIN == null || !dataLogIN.getStatus().equals("success")) {
                RegistrationActivity.showRegistrationError(registrationActivity);
            } else {
                // Token and signed-in flag are written before navigation, so both are in place by
                // the time DashboardActivity starts.
                util.AppPreferences.saveToken(registrationActivity, dataLogIN.getData().getToken());
                util.AppPreferences.setSignedIn(registrationActivity, true);
                Toast.makeText(registrationActivity, "Registration Successful", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(registrationActivity, DashboardActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so Back from the dashboard
                // cannot return to registration.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                registrationActivity.startActivity(intent);
                registrationActivity.finish();
            }
        } else {
            RegistrationActivity.showRegistrationError(registrationActivity);
        }
        // Runs after the success branch too, so the spinner is hidden even while the activity is
        // finishing.
        registrationActivity.progressView.setVisibility(View.GONE);
    }
}
