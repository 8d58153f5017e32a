/*
 * Finishes a roulette spin when the wheel animation ends. It clears the spinning flag, stores the
 * wheel's new resting angle, drops pending handler work, repaints the number cells and releases
 * the wheel sound. It then shows the values given at construction: displayNumber in the balance
 * text, the result in the status text, a flash and pulse on the winning cell, and an outcome
 * toast. Finally it puts the result at the front of the recent list and calls resetRound last.
 */
package app.listeners;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatix.matka.activityclass.RouletteActivity;
import com.quasatix.matka.activityclass.RouletteWheelView;

import java.util.ArrayList;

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
        // The angle wraps at 360. For example, 300 + 1530 gives 1830, which is stored as 30.
        activity.wheelAngle = (activity.wheelAngle + this.rotationDelta) % 360.0f;
        // Passing null removes every pending callback and message on this handler, not only those
        // tied to the spin.
        activity.handler.removeCallbacksAndMessages(null);
        // Cells 0 through 36 inclusive are repainted, which is 37 calls.
        for (int i = 0; i <= 36; i++) {
            activity.paintNumberCell(i);
        }
        MediaPlayer mediaPlayer = activity.wheelSoundPlayer;
        if (mediaPlayer != null) {
            // The player is stopped only if it is playing, then released, and the field is nulled
            // so no reference to the released player remains. Any exception here is swallowed, so
            // a sound failure does not stop the result handling below.
            try {
                if (mediaPlayer.isPlaying()) {
                    activity.wheelSoundPlayer.stop();
                }
                activity.wheelSoundPlayer.release();
                activity.wheelSoundPlayer = null;
            } catch (Exception e) {
            }
        }
        TextView amountText = activity.balanceText;
        if (amountText != null) {
            amountText.setText(String.valueOf(displayNumber));
        }
        TextView statusText = activity.statusText;
        int resultNumber = this.resultNumber;
        if (statusText != null) {
            statusText.setText("RESULT: " + resultNumber);
        }
        // numberCells is indexed directly by resultNumber, so the value must be a valid index into
        // that array or this line throws.
        TextView resultCell = activity.numberCells[resultNumber];
        if (resultCell != null) {
            // This is the same colour rule the results list uses for its balls. The flash animates
            // from this base colour to gold.
            int baseColor = resultNumber == 0 ? Color.parseColor("#2E7D32") : Color.parseColor(RouletteActivity.isRedNumber(resultNumber) ? "#C62828" : "#121212");
            int flashColor = Color.parseColor("#FFD700");

            ObjectAnimator colorFlash = ObjectAnimator.ofObject(resultCell, "backgroundColor", new ArgbEvaluator(), Integer.valueOf(baseColor), Integer.valueOf(flashColor));
            colorFlash.setDuration(300L);
            // Seven reversing repeats give 8 runs of 300 ms (2.4 s) that end on the start
            // values, so the cell returns to its colour and to scale 1.0.
            colorFlash.setRepeatCount(7);
            colorFlash.setRepeatMode(ValueAnimator.REVERSE);
            colorFlash.start();

            // Each 300 ms run scales the cell from 1.0 up to 1.4 and back. The scale animators
            // share the colour flash's duration and repeat settings, so they run in step.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(resultCell, "scaleX", new float[]{1.0f, 1.4f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(resultCell, "scaleY", new float[]{1.0f, 1.4f, 1.0f});
            scaleX.setDuration(300L);
            scaleY.setDuration(300L);
            scaleX.setRepeatCount(7);
            scaleY.setRepeatCount(7);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
            scaleX.start();
            scaleY.start();
        }
        String outcome = this.outcome;
        // outcome must be non-null. Values other than "WIN" or "LOSS" show no toast.
        if (outcome.equals("WIN")) {
            Toast.makeText(activity, "YOU WON ₹" + this.winAmount + "!", Toast.LENGTH_LONG).show();
        } else if (outcome.equals("LOSS")) {
            Toast.makeText(activity, "YOU LOST!", Toast.LENGTH_SHORT).show();
        }
        ArrayList recent = activity.recentResults;
        // The newest result goes to index 0, and any sixth entry is removed, so a list that holds
        // at most five before the call still holds at most five after it.
        recent.add(0, Integer.valueOf(resultNumber));
        if (recent.size() > 5) {
            recent.remove(5);
        }
        activity.updateRecentResults();
        RouletteWheelView rouletteWheelView = activity.wheelView;
        if (rouletteWheelView != null) {
            // The wheel view's spinning flag, cleared when the countdown finished, is set back to
            // true here, and the view is redrawn.
            rouletteWheelView.spinning = true;
            rouletteWheelView.invalidate();
        }
        // The round is reset only after all result display has been set up.
        activity.resetRound();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
