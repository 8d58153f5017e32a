package app.listeners;

import callbacks.ScreenCallback;

import com.quasatix.matka.activityclass.WelcomeActivity;

/**
 * Both variants continue the welcome progress animation on the held activity, so the variant value
 * has no effect on behaviour.
 */
public final class WelcomeRunnable implements Runnable {
    public final int variant;
    public final ScreenCallback holder;

    public WelcomeRunnable(ScreenCallback holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (this.variant) {
            case 0:
                WelcomeActivity welcome = (WelcomeActivity) holder.activity;
                WelcomeActivity.animateProgress(welcome);
                break;
            default:
                WelcomeActivity activity = (WelcomeActivity) holder.activity;
                WelcomeActivity.animateProgress(activity);
                break;
        }
    }
}
