/*
 * Each callback first checks that the sign-in screen is neither finishing nor destroyed, because
 * the reply can arrive after the user has left it; in that case it does nothing. onResponse checks
 * every level it reads (body, data, contact details, banner image) and skips a missing part rather
 * than failing. The "reachusEmail" key is never written here. Every handled outcome hides
 * loaderView and starts DashboardActivity in a cleared task.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bird's eye view:
 * Callback for the app settings request in SignInActivity. Saves global app settings and routes to DashboardActivity.
 *
 * Methods:
 * 1. onResponse -> Saves marquee, contact details and banners; navigates to DashboardActivity (if success or fail).
 * 2. onFailure -> Proceeds to DashboardActivity anyway.
 *
 * Variables:
 * 1. activity -> Current SignInActivity host.
 */
public final class SignInAppDetailsCallback implements Callback {
    private final SignInActivity activity;

    public SignInAppDetailsCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SignInActivity host = activity;
        // Without this guard, starting an activity from a dead host would open the dashboard after
        // the user has left.
        if (!host.isFinishing() && !host.isDestroyed()) {
            // A non-2xx reply or an empty body skips storing but still reaches openDashboard.
            if (response.raw().isSuccessful() && response.body() != null) {
                DataApp body = (DataApp) response.body();
                // The status is compared with the literal "success", not a string resource; a null
                // status fails this check.
                if ("success".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                    util.AppPreferences.putString(host, "marTxt", body.getData().getBanner_marquee());

                    // A missing contact block leaves any phone values stored earlier as they were.
                    if (body.getData().getContact_details() != null) {
                        util.AppPreferences.putString(host, "phoneNumber1",
                                "+91" + body.getData().getContact_details().getMobile_no_1());
                        util.AppPreferences.putString(host, "phoneNumber2",
                                body.getData().getContact_details().getTelegram_channel_link());
                        util.AppPreferences.putString(host, "whtappNumber",
                                "+91" + body.getData().getContact_details().getWhatsapp_no());
                    }

                    // A missing banner block likewise keeps the previous poster values.
                    if (body.getData().getBanner_image() != null) {
                        util.AppPreferences.putString(host, "posterImages1",
                                body.getData().getBanner_image().getBanner_img_1());
                        util.AppPreferences.putString(host, "posterImages2",
                                body.getData().getBanner_image().getBanner_img_2());
                        util.AppPreferences.putString(host, "posterImages3",
                                body.getData().getBanner_image().getBanner_img_3());
                    }
                }
            }
            // Called whatever the status was, so a rejected reply still leads to the dashboard.
            openDashboard(host);
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        SignInActivity host = activity;
        if (!host.isFinishing() && !host.isDestroyed()) {
            // loaderView is checked for null before it is hidden.
            if (host.loaderView != null) host.loaderView.setVisibility(View.GONE);
            // Proceed to the dashboard even when the request fails.
            Intent intent = new Intent(host, DashboardActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the existing task, so back from the
            // dashboard does not return to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            host.startActivity(intent);
            host.finish();
        }
    }

    /**
     * Performs the same steps as onFailure: hide the loader, start the dashboard in a fresh task,
     * and finish.
     */
    private void openDashboard(SignInActivity host) {
        if (host.loaderView != null) host.loaderView.setVisibility(View.GONE);
        Intent intent = new Intent(host, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        host.startActivity(intent);
        host.finish();
    }
}
