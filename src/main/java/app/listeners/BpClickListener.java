/*
 * Routes a click on the DesawarBPActivity screen. Variant 0 hands the clicked view to proceed, and
 * every other variant closes the activity.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.DesawarBPActivity;

public final class BpClickListener implements View.OnClickListener {
    public final int variant;
    public final DesawarBPActivity activity;

    public BpClickListener(DesawarBPActivity activity,int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DesawarBPActivity activity = this.activity;
        switch (variant) {
            case 0:
                activity.proceed(v);
                break;
            // Any variant other than 0, including negative ones, ends the activity.
            default:
                activity.finish();
        }
    }
}
