/*
 * Decides, after the version check, whether the welcome screen carries on or hands over to the
 * update screen. Only when the version code differs from 62 and the update is forced does it open
 * UpdateActivity, passing the link under the extra key url, and close the welcome screen.
 * Otherwise it starts the progress animation.
 */
package app.listeners;

import android.content.Intent;

import callbacks.ScreenCallback;

import com.quasatix.matka.activityclass.UpdateActivity;
import com.quasatix.matka.activityclass.WelcomeActivity;

public final class UpdateCheckRunnable implements Runnable {
    public final ScreenCallback callback;
    public final String versionCode;
    public final boolean forced;
    public final String url;

    public UpdateCheckRunnable(ScreenCallback callback, String versionCode, boolean forced, String url) {
        this.callback = callback;
        this.versionCode = versionCode;
        this.forced = forced;
        this.url = url;
    }

    @Override
    public final void run() {
        // Compared as exact strings, so "62" counts as current but " 62" or "062" does not.
        boolean isCurrentVersion = "62".equals(this.versionCode);
        WelcomeActivity activity = (WelcomeActivity) this.callback.activity;
        if (isCurrentVersion || !this.forced) {
            WelcomeActivity.animateProgress(activity);
        } else {
            Intent intent = new Intent(activity, UpdateActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
