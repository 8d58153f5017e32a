package app.listeners;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatix.matka.activityclass.RouletteActivity;
import com.quasatix.matka.activityclass.RouletteWheelView;

import java.util.ArrayList;

/**
 * Ends a spin: stores the new wheel angle, repaints cells, releases the sound, shows the result,
 * then resets for the next round.
 */
public final class SpinAnimationListener implements Animation.AnimationListener {
    public final RouletteActivity activity;
    public final float rotationDelta;
    public final int displayNumber;
    public final int resultNumber;
    public final String outcome;
    public final int winAmount;

    public SpinAnimationListener(RouletteActivity activity, float rotationDelta, int displayNumber, int resultNumber, String outcome, int winAmount) {
        this.activity = activity;
        this.rotationDelta = rotationDelta;
        this.displayNumber = displayNumber;
        this.resultNumber = resultNumber;
        this.outcome = outcome;
        this.winAmount = winAmount;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        RouletteActivity activity = this.activity;
        activity.spinning = false;
        // For non-negative deltas the angle stays below 360 across spins, e.g. 300 + 1500 = 1800,
        // and 1800 % 360 = 0.
        activity.wheelAngle = (activity.wheelAngle + this.rotationDelta) % 360.0f;
        // Removes every pending callback and message on the handler, not only those from this
        // spin.
        activity.handler.removeCallbacksAndMessages(null);
        // Repaints all 37 cells, 0 through 36.
        for (int i = 0; i <= 36; i++) {
            activity.paintNumberCell(i);
        }
        MediaPlayer mediaPlayer = activity.wheelSoundPlayer;
        if (mediaPlayer != null) {
            // Errors while stopping or releasing are swallowed, so the result display below still
            // runs.
            try {
                if (mediaPlayer.isPlaying()) {
                    activity.wheelSoundPlayer.stop();
                }
                activity.wheelSoundPlayer.release();
                activity.wheelSoundPlayer = null;
            } catch (Exception e) {
            }
        }
        TextView textView = activity.amountText;
        if (textView != null) {
            // amountText shows displayNumber, while the status line and the highlight use
            // resultNumber.
            textView.setText(String.valueOf(displayNumber));
        }
        TextView textView2 = activity.statusText;
        int resultNumber = this.resultNumber;
        if (textView2 != null) {
            textView2.setText("RESULT: " + resultNumber);
        }
        // resultNumber indexes numberCells directly, so it must lie within that array.
        TextView textView3 = activity.numberCells[resultNumber];
        if (textView3 != null) {
            // The flash starts from the cell's normal colour.
            int parseColor = resultNumber == 0 ? Color.parseColor("#2E7D32") : Color.parseColor(RouletteActivity.isRedNumber(resultNumber) ? "#C62828" : "#121212");
            int parseColor2 = Color.parseColor("#FFD700");

            ObjectAnimator duration = ObjectAnimator.ofObject(textView3, "backgroundColor", new ArgbEvaluator(), Integer.valueOf(parseColor), Integer.valueOf(parseColor2));
            duration.setDuration(300L);
            // Mode 2 is REVERSE. Seven repeats give 8 runs of 300 ms (2.4 s) that end on the start
            // values, so the cell returns to its colour and to scale 1.0.
            duration.setRepeatCount(7);
            duration.setRepeatMode(2);
            duration.start();

            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView3, "scaleX", new float[]{1.0f, 1.4f, 1.0f});
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(textView3, "scaleY", new float[]{1.0f, 1.4f, 1.0f});
            ofFloat.setDuration(300L);
            ofFloat2.setDuration(300L);
            ofFloat.setRepeatCount(7);
            ofFloat2.setRepeatCount(7);
            ofFloat.setRepeatMode(2);
            ofFloat2.setRepeatMode(2);
            ofFloat.start();
            ofFloat2.start();
        }
        String str = this.outcome;
        // Outcomes other than "WIN" or "LOSS" show no toast.
        if (str.equals("WIN")) {
            Toast.makeText(activity, "YOU WON ₹" + this.winAmount + "!", 1).show();
        } else if (str.equals("LOSS")) {
            Toast.makeText(activity, "YOU LOST!", 0).show();
        }
        ArrayList arrayList = activity.recentResults;
        // Newest first, capped at five entries.
        arrayList.add(0, Integer.valueOf(resultNumber));
        if (arrayList.size() > 5) {
            arrayList.remove(5);
        }
        activity.updateRecentResults();
        RouletteWheelView rouletteWheelView = activity.wheelView;
        if (rouletteWheelView != null) {
            rouletteWheelView.spinning = true;
            rouletteWheelView.invalidate();
        }
        // resetRound runs last, after all result state has been updated.
        activity.resetRound();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
