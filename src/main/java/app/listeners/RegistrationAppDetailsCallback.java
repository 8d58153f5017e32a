/*
 * Handles the reply to the app-details request started on the registration screen. A failed call,
 * a non-2xx reply, or a body with no code each shows a toast. Code "505" clears stored preferences
 * and moves to SignInActivity. A status that matches the success string stores the marquee,
 * contact and banner values under fixed keys. Any other status shows the server's message. Both
 * fields hold RegistrationActivity: hostActivity supplies strings and starts or finishes screens,
 * while toastActivity is the Context for toasts, preferences and intents.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataApp;

import util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit calls onResponse or onFailure once per request on the thread it delivers callbacks on.
 */
public final class RegistrationAppDetailsCallback implements Callback {
    public final RegistrationActivity hostActivity;
    public final RegistrationActivity toastActivity;

    public RegistrationAppDetailsCallback(RegistrationActivity hostActivity, RegistrationActivity toastActivity) {
        this.hostActivity = hostActivity;
        this.toastActivity = toastActivity;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable t) {
        AppUtils.printError("getAppDetails error ", t, System.out);
        String string = this.hostActivity.getString(R.string.please_check_your_internet_connection);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.toastActivity, string, 0).show();
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        // raw() is the underlying HTTP response; it counts as successful only for 2xx codes.
        boolean isSuccessful = response.raw().isSuccessful();
        RegistrationActivity toastActivity = this.toastActivity;
        RegistrationActivity hostActivity = this.hostActivity;
        if (isSuccessful) {
            DataApp dataApp = (DataApp) response.body();
            if (dataApp == null || dataApp.getCode() == null) {
                Toast.makeText(toastActivity, hostActivity.getString(R.string.something_went_wrong), 0).show();
                return;
            }
            // The code is checked before the status, so a "505" reply never writes any preference
            // values.
            if (dataApp.getCode().equalsIgnoreCase("505")) {
                // Stored values are wiped before the sign-in screen opens, so it starts with
                // nothing saved.
                util.AppPreferences.clear(toastActivity);
                Toast.makeText(toastActivity, dataApp.getMessage(), 0).show();
                hostActivity.startActivity(new Intent(toastActivity, SignInActivity.class));
                // Finishing keeps the back button from returning to this screen.
                hostActivity.finish();
                return;
            }
            if (dataApp.getStatus().equalsIgnoreCase(hostActivity.getString(R.string.success))) {
                util.AppPreferences.putString(toastActivity, "marTxt", dataApp.getData().getBanner_marquee());
                // The mobile number gets a "+91" prefix, so a stored "9876543210" is read back as
                // "+919876543210". The Telegram link below is stored unprefixed under
                // "phoneNumber2".
                util.AppPreferences.putString(toastActivity, "phoneNumber1", "+91" + dataApp.getData().getContact_details().getMobile_no_1());
                util.AppPreferences.putString(toastActivity, "phoneNumber2", dataApp.getData().getContact_details().getTelegram_channel_link());
                util.AppPreferences.putString(toastActivity, "whtappNumber", "+91" + dataApp.getData().getContact_details().getWhatsapp_no());
                util.AppPreferences.putString(toastActivity, "reachusEmail", dataApp.getData().getContact_details().getEmail_1());
                util.AppPreferences.putString(toastActivity, "posterImages1", dataApp.getData().getBanner_image().getBanner_img_1());
                util.AppPreferences.putString(toastActivity, "posterImages2", dataApp.getData().getBanner_image().getBanner_img_2());
                util.AppPreferences.putString(toastActivity, "posterImages3", dataApp.getData().getBanner_image().getBanner_img_3());
                // After a successful store, nothing is shown and the screen stays open.
                return;
            }
            Toast.makeText(toastActivity, dataApp.getMessage(), 0).show();
            return;
        }
        // Reached only for non-2xx replies.
        Toast.makeText(toastActivity, hostActivity.getString(R.string.something_went_wrong), 0).show();
    }
}
