/*
 * Handles the reply to an OTP login call from OTPActivity. A failed call logs the error and shows
 * the API failure toast, and an HTTP error shows a generic toast. On an HTTP success with status
 * "success", it saves the token, marks the user signed in and replaces the task with
 * DashboardActivity. Every path ends by hiding the activity's progress bar.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.OTPActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import retrofit2.Call;
import retrofit2.Callback;
import util.AppUtils;

public final class OtpDashboardCallback implements Callback {
    public final OTPActivity activity;
    /**
     * context is also an OTPActivity. It serves the toasts, the preferences and the intent, while
     * activity serves strings, navigation and the progress bar.
     */
    public final OTPActivity context;

    public OtpDashboardCallback(OTPActivity activity, OTPActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        AppUtils.printError("verifyUser ", th, System.out);
        OTPActivity otpActivity = this.activity;
        Toast.makeText(this.context, otpActivity.getString(R.string.api_failure_message), Toast.LENGTH_SHORT).show();
        otpActivity.progressBar.setVisibility(View.GONE);
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, retrofit2.Response response) {
        boolean successful = response.raw().isSuccessful();
        OTPActivity activity = this.activity;
        OTPActivity context = this.context;
        if (successful) {
            DataLogIN loginData = (DataLogIN) response.body();
            // This expects any HTTP success to carry a parsed body with a non-null status, and its
            // data must hold the token when the status is "success".
            if (loginData.getStatus().equals("success")) {
                util.AppPreferences.saveToken(context, loginData.getData().getToken());
                util.AppPreferences.setSignedIn(context, true);
                Intent intent = new Intent(context, DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the OTP screen and everything before
                // it, so Back from the dashboard cannot return to login. finish() also ends this
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            // The server's message is shown whatever the status, so the user sees it on success
            // and on refusal.
            Toast.makeText(context, loginData.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
