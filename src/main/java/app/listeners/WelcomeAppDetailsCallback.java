/*
 * Handles the reply to the app-details request from the welcome screen. A failed call, a non-2xx
 * reply, or a body without a code shows a toast and leaves the user on the screen. Code "505"
 * clears preferences and opens RegistrationActivity, while the other callbacks go to
 * SignInActivity for that code. A matching status stores eight values and opens the dashboard.
 * Both fields are WelcomeActivity: activity supplies strings and starts or finishes screens, and
 * appContext serves as the Context for toasts, preferences and intents.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.WelcomeActivity;
import com.quasatix.matka.responseclass.DataApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppUtils;

/**
 * Callback for WelcomeActivity's app details request. On success it stores
 * the contact and banner details and opens the dashboard.
 */
public final class WelcomeAppDetailsCallback implements Callback {

    /**
     * Host that resolves strings and starts or finishes screens.
     */
    public final WelcomeActivity activity;
    /**
     * Context for toasts, preference writes and intent construction.
     */
    public final WelcomeActivity appContext;

    /**
     * Callers may pass the same activity for both parameters.
     */
    public WelcomeAppDetailsCallback(WelcomeActivity activity, WelcomeActivity appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Only logs the throwable; no retry is attempted, so the user stays on the welcome screen.
        AppUtils.printError("getAppDetails error ", t, System.out);
        String errorMessage = activity.getString(R.string.failure_message);
        // Uses failure_message, while a bad reply uses response_failed, so a network failure and a
        // bad reply show different texts.
        Toast.makeText(appContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // This checks the HTTP status of the raw response. A non-2xx reply shows a toast and
        // returns before the body is read.
        if (!response.raw().isSuccessful()) {
            Toast.makeText(appContext, activity.getString(R.string.response_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        DataApp dataApp = (DataApp) response.body();
        // A missing code counts as a bad reply, even when the status could be read.
        if (dataApp == null || dataApp.getCode() == null) {
            Toast.makeText(appContext, activity.getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // On code "505" this opens RegistrationActivity, finishes this activity and reads nothing
        // more of the reply.
        if (dataApp.getCode().equalsIgnoreCase("505")) {
            // Clearing first means RegistrationActivity starts without any stored values.
            util.AppPreferences.clear(appContext);
            Toast.makeText(appContext, dataApp.getMessage(), Toast.LENGTH_SHORT).show();
            // The intent is built with appContext but started through activity.
            Intent intent = new Intent(appContext, RegistrationActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }

        // The status is compared, ignoring case, against the msg_success string resource.
        if (dataApp.getStatus().equalsIgnoreCase(
                activity.getString(R.string.msg_success))) {

            // The values are stored under fixed string keys, so anything that reads them back must
            // use the same names.
            util.AppPreferences.putString(appContext, "marTxt",
                    dataApp.getData().getBanner_marquee());
            // The mobile and WhatsApp numbers get a "+91" prefix, while the Telegram link and
            // email are stored unchanged.
            util.AppPreferences.putString(appContext, "phoneNumber1",
                    "+91" + dataApp.getData().getContact_details().getMobile_no_1());
            // The "phoneNumber2" key holds the Telegram link, not a phone number.
            util.AppPreferences.putString(appContext, "phoneNumber2",
                    dataApp.getData().getContact_details().getTelegram_channel_link());
            util.AppPreferences.putString(appContext, "whtappNumber",
                    "+91" + dataApp.getData().getContact_details().getWhatsapp_no());
            // This key is also written by the registration callback, but not by the sign-in one.
            util.AppPreferences.putString(appContext, "reachusEmail",
                    dataApp.getData().getContact_details().getEmail_1());
            // The three poster keys keep the banner images in order 1, 2, 3.
            util.AppPreferences.putString(appContext, "posterImages1",
                    dataApp.getData().getBanner_image().getBanner_img_1());
            util.AppPreferences.putString(appContext, "posterImages2",
                    dataApp.getData().getBanner_image().getBanner_img_2());
            util.AppPreferences.putString(appContext, "posterImages3",
                    dataApp.getData().getBanner_image().getBanner_img_3());

            // The dashboard opens only after every value is stored. Finishing drops the welcome
            // screen from the back stack.
            Intent intent = new Intent(appContext, DashboardActivity.class);
            // The dashboard is started without task flags, unlike the sign-in path.
            activity.startActivity(intent);
            // Finishing removes the welcome screen, so back from the dashboard skips it.
            activity.finish();
        } else {
            // Any other status shows the server's message and stays on this screen.
            Toast.makeText(appContext, dataApp.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
