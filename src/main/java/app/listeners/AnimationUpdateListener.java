/*
 * Drives two animations from one listener, choosing its behavior by the variant passed at
 * construction. Variant 0 moves the welcome screen's progress bar and percent text, and at 100
 * either starts the live-status request or shows a no-internet toast. Variant 2 scales a TextView
 * on both axes. Any other variant does nothing.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatix.matka.R;

import app.handlers.MultiHolder;
import api.ApiClient;

import com.quasatix.matka.activityclass.WelcomeActivity;
import com.quasatix.matka.shareprefclass.YourService;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    /**
     * Cast according to the variant: a WelcomeActivity for 0 and a TextView for 2. A mismatch
     * throws ClassCastException on the first frame.
     */
    public final Object target;

    public AnimationUpdateListener(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (variant) {
            case 0:
                // Variant 0 needs an int animator. Variant 2 needs a float one.
                int progress = (Integer) animation.getAnimatedValue();
                WelcomeActivity activity = (WelcomeActivity) target;
                activity.progressBar.setProgress(progress);
                activity.percentText.setText("Loading... " + progress + "%");
                // Only a frame equal to exactly 100 triggers the next step, so the animator must
                // end on 100 for the screen to move on.
                if (progress == 100) {
                    if (YourService.isConnected(activity)) {
                        // The break skips the toast. A MultiHolder built with 4 receives the
                        // call's response.
                        ApiClient.getApi().appLiveStatus("").enqueue((retrofit2.Callback) new MultiHolder(activity, activity, 4, false));
                        break;
                    }
                    Toast.makeText(activity, activity.getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                float scale = (Float) animation.getAnimatedValue();
                ((TextView) target).setScaleX(scale);
                ((TextView) target).setScaleY(scale);
                break;
        }
    }
}
