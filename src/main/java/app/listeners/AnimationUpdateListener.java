package app.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;
import android.widget.Toast;

import app.handlers.MultiHolder;
import app.network.ApiClient;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.quasatix.matka.activityclass.WelcomeActivity;
import com.quasatix.matka.shareprefclass.YourService;

/**
 * One listener for several animators. The variant decides the target's type and the animated
 * value's type, and a mismatch throws ClassCastException on the first frame.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    public final Object target;

    public AnimationUpdateListener(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (variant) {
            case 0:
                // Variants 0 and 3 need an int animator. Variants 1, 2 and 4 need a float one.
                int progress = (Integer) animation.getAnimatedValue();
                WelcomeActivity activity = (WelcomeActivity) target;
                activity.progressBar.setProgress(progress);
                activity.percentText.setText("Loading... " + progress + "%");
                // The animator must land exactly on 100. When online, the live-status request
                // starts and the break skips the toast. When offline, only the toast appears.
                if (progress == 100) {
                    if (YourService.isConnected(activity)) {
                        ApiClient.getService().appLiveStatus("").enqueue(new MultiHolder(activity, activity, 4, false));
                        break;
                    }
                    Toast.makeText(activity, activity.getString(2131951676), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                float alpha = (Float) animation.getAnimatedValue();
                m2.g_2 bottomSheetDrawable = ((BottomSheetBehavior) target).l;
                // With no drawable attached, the frame is skipped.
                if (bottomSheetDrawable != null) {
                    bottomSheetDrawable.n(alpha);
                }
                break;
            case 2:
                float scale = (Float) animation.getAnimatedValue();
                ((TextView) target).setScaleX(scale);
                ((TextView) target).setScaleY(scale);
                break;
            case 3:
                int value = (Integer) animation.getAnimatedValue();
                ((TabLayout) target).scrollTo(value, 0);
                break;
            case 4:
                float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
                ((TextInputLayout) target).x0.k(floatValue);
                break;
            // Any other variant only asks the drawable target to redraw.
            default:
                ((x1.d_2) target).invalidateSelf();
        }
    }
}
