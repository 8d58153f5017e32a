/*
 * Decides, when run, whether to show DashboardActivity's update dialog. It acts only while the
 * activity is resumed and a download link is set, compares the installed version code with the
 * latest one, and respects a version the user chose to skip unless the update is forced.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quasatix.matka.activityclass.DashboardActivity;

/**
 * Bird's eye view:
 * Task comparing the installed version code with the latest one and showing the update dialog.
 *
 * Methods:
 *   1. run() -> Compares versions; shows dialog if local < latest; respects the ignored version unless forced.
 *
 * Variables:
 *   1. activity -> Current DashboardActivity host.
 *   2. apkUrl -> Update link passed to the update dialog.
 *   3. latestVersion -> Latest version code.
 *   4. forceUpdate -> Boolean indicating mandatory update.
 */
public final class UpdateCheckTask implements Runnable {
    private final DashboardActivity activity;
    private final String apkUrl;
    private final int latestVersion;
    private final boolean forceUpdate;

    public UpdateCheckTask(DashboardActivity activity, String apkUrl, int latestVersion,
            boolean forceUpdate) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.latestVersion = latestVersion;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        DashboardActivity host = activity;
        // A paused activity or an empty link skips the whole check, so nothing is read or shown.
        if (host.isResumed && !apkUrl.isEmpty()) {
            try {
                int currentVersionCode = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionCode;
                // A missing entry reads as 0, so no version counts as ignored until one is saved.
                int ignoredVersion = host.getSharedPreferences("AppUpdatePrefs", Context.MODE_PRIVATE)
                        .getInt("ignored_version", 0);

                if (latestVersion > currentVersionCode) {
                    // Example: installed 40, latest 42, ignored 42 returns silently; with
                    // forceUpdate true the same numbers still show the dialog.
                    if (!forceUpdate && latestVersion == ignoredVersion) {
                        // User already ignored this specific version unless forced
                        return;
                    }
                    if (host.isActivityAlive()) {
                        host.showUpdateDialog(apkUrl, latestVersion, forceUpdate);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
