/*
 * Handles clicks in SLBPActivity. Action 0 calls proceed with the clicked view, and any other code
 * acts as the back button through onBackPressed.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.SLBPActivity;

public final class SlbpClickListener implements View.OnClickListener {
    public final int action;
    public final SLBPActivity activity;

    public SlbpClickListener(SLBPActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.proceed(v);
                return;
            default:
                activity.onBackPressed();
                return;
        }
    }
}
