/*
 * Counts down to a market's close, ticking once a second to write hours, minutes and seconds into
 * the holder's countdown text. When time runs out, it switches the holder to its closed state.
 */
package app.adapter;

import android.os.CountDownTimer;

import java.util.Locale;

public final class CloseCountdownTimer extends CountDownTimer {
    public final
    GameListViewHolder holder;

    public CloseCountdownTimer(GameListViewHolder holder, long millis) {
        super(millis, 1000);
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        holder.showClosed();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Hours wrap modulo 24, so 90,061,000 ms (25 h 1 min 1 s) would show as 01:01:01. The
        // adapter only passes time left today, so this stays under a day.
        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
        int seconds = (int) ((millisUntilFinished / 1000) % 60);
        if (this.holder.countdownText != null) {
            this.holder.countdownText.setText(String.format(Locale.getDefault(),
                "⏳ %02d:%02d:%02d", hours, minutes, seconds));
        }
    }
}
