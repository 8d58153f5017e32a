/*
 * Handles taps from several screens, and the mode picks the action. Most modes cast the stored
 * target to one activity type and call its onBackPressed. Mode 1 shows the registration screen's
 * progress view and starts a RegistrationWhatsAppLoader on a new thread. The target is held as a
 * plain Object, so the caller must pair each mode with the matching activity.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.PMethodActivity;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SLTurnamentActivity;
import com.quasatix.matka.activityclass.TCoinActivity;
import com.quasatix.matka.activityclass.UPIDActivity;
import com.quasatix.matka.activityclass.UserInfoActivity;
import com.quasatix.matka.activityclass.WebSiteActivity;
import com.quasatix.matka.activityclass.WebViewActivity;

/**
 * Click listener shared by several screens and widgets; the mode selects the action.
 */
public final class NavClickListener implements View.OnClickListener {
    /**
     * target: must be the activity type that the mode casts to; a mismatch throws
     * ClassCastException when the view is clicked.
     */
    public final Object target;
    public final int mode;

    public NavClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Modes outside 0 to 7 match no case, and the tap does nothing.
        switch (this.mode) {
            case 0:
                ((PMethodActivity) this.target).onBackPressed();
                return;
            case 1:
                RegistrationActivity registrationActivity = (RegistrationActivity) this.target;
                registrationActivity.progressView.setVisibility(View.VISIBLE);
                // The progress view is shown before the loader starts, so it is visible while the
                // loader works. The separate Thread lets the click handler return at once.
                new Thread(new RegistrationWhatsAppLoader(registrationActivity, 0)).start();
                return;
            case 2:
                ((SLTurnamentActivity) this.target).onBackPressed();
                return;
            case 3:
                ((TCoinActivity) this.target).onBackPressed();
                return;
            case 4:
                ((UPIDActivity) this.target).onBackPressed();
                return;
            case 5:
                ((UserInfoActivity) this.target).onBackPressed();
                return;
            case 6:
                ((WebSiteActivity) this.target).onBackPressed();
                return;
            case 7:
                ((WebViewActivity) this.target).onBackPressed();
                return;
        }
    }
}
