/*
 * A Runnable with two jobs chosen by mode. Mode 0 makes a blocking HTTP call for the latest app
 * version and has to run off the UI thread. Any other mode refreshes the navigation header and
 * must run on the UI thread because it touches views. For the update check, the JSON reply is
 * parsed here and only the version, force flag and download URL are passed on. They go to
 * UpdateCheckTask, posted with runOnUiThread, which does the comparison; any failure ends the
 * check quietly.
 */
package app.listeners;

import android.view.MenuItem;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Dashboard tasks: app update check and nav header refresh.
 */
public final class DashboardUpdateTask implements Runnable {

    /**
     * Selects the branch: 0 for the update check, anything else for the header refresh.
     */
    public final int mode;
    public final DashboardActivity activity;
    public DashboardUpdateTask(DashboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            /**
             * 🔄 Check for App Update
             * <p>
             * This method contacts the server to retrieve the latest app version.
             * <p>
             * If the server reports success:
             *         - The version data is passed to UpdateCheckTask on the main thread.
             * <p>
             * This performs a blocking network call and must run off the main (UI) thread.
             */
            case 0:
                try {
                    // Building HTTP request
                    OkHttpClient client = new OkHttpClient();
                    // No method is set on the builder, so OkHttp sends a plain GET with no body.
                    Request request = new Request.Builder().url("https://updates.example/api/app_update.php")
                            .build();

                    // Executing request synchronously
                    Response response = client.newCall(request)
                            .execute();

                    // If server responded successfully
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory and can be consumed only once
                        // per response.
                        String body = response.body()
                                .string();
                        JSONObject json = new JSONObject(body);

                        // A missing status becomes "" and skips the update path, as does any value
                        // other than success (compared ignoring case). latest_version is read as a
                        // string and trimmed before parsing, so " 42 " gives 42, while a
                        // non-numeric value throws and ends in the silent catch.
                        String status = json.optString("status", "");

                        // Proceed only if API returned success
                        if ("success".equalsIgnoreCase(status)) {

                            // Extract version details from API
                            int latestVersion = Integer.parseInt(json.optString("latest_version", "0")
                                    .trim());
                            // A missing or non-boolean force_update counts as false.
                            boolean forceUpdate = json.optBoolean("force_update", false);

                            // Fetch latest update URL
                            String updateUrl = json.optString("update_url", "")
                                    .trim();

                            // Run version comparison on UI thread
                            activity.runOnUiThread(new UpdateCheckTask(activity, updateUrl, latestVersion, forceUpdate));
                        }
                    }
                    // Reached only after execute returned; closing releases the connection whether
                    // or not the body was read.
                    response.close();
                } catch (Exception e) {
                    // Silent fail (API down, no internet, parsing error).
                    // App continues normally without version check.
                }
                break;

            /**
             * Load client info for nav header
             */
            default:
                // The user info and icon tint are refreshed before the menu visibility is
                // recomputed.
                activity.updateUserInfo();
                activity.applyIconTint();
                // With no stored phone number this is null, and the menu item below is hidden.
                String currentPhoneNumber = AppPreferences.getPrefs(activity)
                        .getString("phoneNumber", null);
                if (activity.navigationView != null && activity.navigationView.getMenu() != null) {
                    MenuItem highLowItem = activity.navigationView.getMenu()
                            .findItem(R.id.nav_high_low_2);
                    if (highLowItem != null) {
                        // Visibility is recomputed on every run, and contains matches the digit
                        // sequence anywhere in the stored string. So the item hides again if the
                        // stored number changes to one without it.
                        highLowItem.setVisible(currentPhoneNumber != null && currentPhoneNumber.contains("5550100123"));
                    }
                }
                break;
        }
    }

}
