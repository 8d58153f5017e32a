/*
 * Handles the reply to an OTP verification call from OTPActivity. On an HTTP success with status
 * "success", it saves the returned token and opens VerifyingActivity in a cleared task, passing
 * the activity's userId and the mobile number given here. Unlike the dashboard callback, it does
 * not mark the user signed in. Failures and HTTP errors show toasts, and every path ends by hiding
 * the progress bar.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.OTPActivity;
import com.quasatix.matka.activityclass.VerifyingActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import retrofit2.Call;
import retrofit2.Callback;
import util.AppUtils;

public final class OtpVerifyCallback implements Callback {
    public final OTPActivity activity;
    public final OTPActivity context;
    /**
     * mobile: passed unchanged as an extra to VerifyingActivity.
     */
    public final String mobile;

    public OtpVerifyCallback(OTPActivity activity, OTPActivity context, String mobile) {
        this.activity = activity;
        this.context = context;
        this.mobile = mobile;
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
        OTPActivity context = this.context;
        OTPActivity activity = this.activity;
        if (successful) {
            DataLogIN loginData = (DataLogIN) response.body();
            if (loginData.getStatus().equals("success")) {
                util.AppPreferences.saveToken(context, loginData.getData().getToken());
                Intent intent = new Intent(context, VerifyingActivity.class);
                // The extra keys come from string resources, so VerifyingActivity must read the
                // extras using those same resource strings.
                intent.putExtra(activity.getString(R.string.call_user_id), activity.userId);
                intent.putExtra(activity.getString(R.string.mobile_no), this.mobile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            // This toast shows the server's message for every status, including after the screen
            // switch has started.
            Toast.makeText(context, loginData.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
