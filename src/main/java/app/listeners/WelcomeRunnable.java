/*
 * Runs the welcome screen's progress animation when posted. Both branches cast the callback's
 * activity to WelcomeActivity and call animateProgress, so the variant does not change the result.
 */
package app.listeners;

import callbacks.ScreenCallback;

import com.quasatix.matka.activityclass.WelcomeActivity;

public final class WelcomeRunnable implements Runnable {
    public final int variant;
    /**
     * Its activity must be a WelcomeActivity, or run throws ClassCastException.
     */
    public final ScreenCallback callback;

    public WelcomeRunnable(ScreenCallback callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.variant) {
            case 0:
                WelcomeActivity welcome = (WelcomeActivity) callback.activity;
                WelcomeActivity.animateProgress(welcome);
                break;
            default:
                WelcomeActivity activity = (WelcomeActivity) callback.activity;
                WelcomeActivity.animateProgress(activity);
                break;
        }
    }
}
