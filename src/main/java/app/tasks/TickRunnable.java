/*
 * Each run reads the active tab and the clock, updates secondsLeft, the period and the bet lock on
 * the activity, and re-posts itself every 1000 ms on activity.handler. State is shared with
 * ColorPredictionActivity through its fields and with ColorPredictionCallback through
 * awaitingResult.
 */
package app.tasks;

import com.quasatix.matka.activityclass.ColorPredictionActivity;

/**
 * Kind 1 is the colour game's one-second round clock. A round lasts 30 s on the "30s" tab and
 * 60 s on "1m"; its period id is the Unix time in seconds divided by that length. Bets lock in
 * the last 5 seconds, and when a round closes its result is reloaded until it arrives.
 */
public final class TickRunnable implements Runnable {
    public final ColorPredictionActivity activity;
    public final int kind;

    public TickRunnable(ColorPredictionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ColorPredictionActivity activity = this.activity;
        int roundLength = activity.activeTab.equals("1m") ? 60 : 30;
        long now = System.currentTimeMillis() / 1000L;
        // With now = 95 on the 30 s tab, the period is "3" and secondsLeft is 30 − 5 = 25.
        String period = String.valueOf(now / roundLength);
        // Seconds left in the round that takes bets now.
        activity.secondsLeft = roundLength - (int) (now % roundLength);
        if (!period.equals(activity.currentPeriod)) {
            // On the first tick currentPeriod is still empty, so no round has closed and no result
            // is loaded.
            if (!activity.currentPeriod.isEmpty()) {
                activity.closedPeriod = activity.currentPeriod;
                activity.awaitingResult = true;
                // Resetting the count gives each closed round up to 5 extra reloads, at most one
                // per tick.
                activity.retryCount = 0;
                activity.loadData();
            }
            activity.currentPeriod = period;
        } else if (activity.awaitingResult && activity.retryCount < 5) {
            // ColorPredictionCallback clears awaitingResult once the closed round is in the records.
            activity.retryCount++;
            activity.loadData();
        }
        // secondsLeft runs from roundLength down to 1, so betting is locked for the final values 5
        // to 1.
        boolean locked = activity.secondsLeft <= 5;
        activity.betLocked = locked;
        // setBlinking is called only when the lock state changes, not on every tick.
        if (locked != activity.blinking) {
            ColorPredictionActivity.setBlinking(activity, locked);
        }
        activity.handler.postDelayed(this, 1000L);
    }
}
