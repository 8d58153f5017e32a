/*
 * Handles the app-details reply for SPinActivity. It copies the banner marquee text, contact
 * numbers, channel link, email and three banner image values into preferences for other screens to
 * read. The progress view is hidden on every path except "505", which returns after starting
 * SignInActivity and finishing the activity. activity supplies string resources, the progress view
 * and launches; context is used for toasts and preferences.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.R;

import util.AppPreferences;
import com.quasatix.matka.activityclass.SPinActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PinAppDetailsCallback implements Callback {
    public final SPinActivity activity;
    public final SPinActivity context;

    public PinAppDetailsCallback(SPinActivity activity, SPinActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        activity.progressView.setVisibility(View.GONE);
        // The throwable is printed to standard output before the user sees the generic server
        // message.
        System.out.println("getAppDetails error " + t);
        String message = activity.getString(R.string.servermsg);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // raw().isSuccessful() is true only for HTTP codes 200 to 299.
        boolean success = response.raw().isSuccessful();
        if (success) {
            DataApp detailsData = (DataApp) response.body();
            // A missing body or a missing code is treated like a slow reply: a toast, the progress
            // view hidden, and nothing stored.
            if (detailsData == null || detailsData.getCode() == null) {
                Toast.makeText(context, activity.getString(R.string.slow), Toast.LENGTH_SHORT).show();
                activity.progressView.setVisibility(View.GONE);
                return;
            }
            if (detailsData.getCode().equalsIgnoreCase("505")) {
                AppPreferences.clear(context);
                Toast.makeText(context, detailsData.getMessage(), Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(context, SignInActivity.class));
                activity.finish();
                return;
            }
            // The status must equal R.string.success, ignoring case, for any value to be stored;
            // otherwise the server message is shown.
            if (detailsData.getStatus().equalsIgnoreCase(activity.getString(R.string.success))) {
                String bannerMarquee = detailsData.getData().getBanner_marquee();
                AppPreferences.putString(context, "marTxt", bannerMarquee);
                // The phone and WhatsApp numbers are stored with "+91" in front; for example, a
                // returned "12345" is stored as "+9112345".
                String mobile1 = "+91" + detailsData.getData().getContact_details().getMobile_no_1();
                AppPreferences.putString(context, "phoneNumber1", mobile1);
                String telegramLink = detailsData.getData().getContact_details().getTelegram_channel_link();
                // The channel link is stored under the key "phoneNumber2", so readers must use
                // that key to get it.
                AppPreferences.putString(context, "phoneNumber2", telegramLink);
                String whatsapp = "+91" + detailsData.getData().getContact_details().getWhatsapp_no();
                AppPreferences.putString(context, "whtappNumber", whatsapp);
                String email1 = detailsData.getData().getContact_details().getEmail_1();
                AppPreferences.putString(context, "reachusEmail", email1);
                String img1 = detailsData.getData().getBanner_image().getBanner_img_1();
                // Banner images 1, 2 and 3 map one to one onto the keys posterImages1,
                // posterImages2 and posterImages3.
                AppPreferences.putString(context, "posterImages1", img1);
                String img2 = detailsData.getData().getBanner_image().getBanner_img_2();
                AppPreferences.putString(context, "posterImages2", img2);
                String img3 = detailsData.getData().getBanner_image().getBanner_img_3();
                AppPreferences.putString(context, "posterImages3", img3);
            } else {
                Toast.makeText(context, detailsData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            String message = activity.getString(R.string.slow);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        // Reached after the success, status-mismatch and HTTP-error branches alike.
        activity.progressView.setVisibility(View.GONE);
    }
}
