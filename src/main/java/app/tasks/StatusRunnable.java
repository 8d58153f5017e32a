/*
 * While activity.spinning is true, it updates statusText and re-posts itself on activity.handler
 * every 300 ms. Clearing spinning ends the loop at the next run, because the runnable stops
 * re-posting.
 */
package app.tasks;

import com.quasatix.matka.activityclass.RouletteActivity;

/**
 * Kind 2 animates the roulette status text while the wheel spins.
 */
public final class StatusRunnable implements Runnable {
    public final RouletteActivity activity;
    public final int kind;

    public StatusRunnable(RouletteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RouletteActivity activity = this.activity;
        if (!activity.spinning) return;
        // "SPINNING" followed by 1, 2 or 3 dots, then again.
        activity.spinCounter++;
        // Counter 1 keeps 10 characters ("SPINNING.."), counter 2 keeps 11 ("SPINNING..."), and
        // counter 3 keeps 9 ("SPINNING.").
        activity.statusText.setText("SPINNING...".substring(0, 8 + 1 + activity.spinCounter % 3));
        activity.handler.postDelayed(this, 300L);
    }
}
