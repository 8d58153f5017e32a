/*
 * Closes the AlertDialog it was built with when its view is tapped. Callers pass an action code,
 * but every branch of onClick ends in the same dismiss.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import app.ui.HomeFragment;

public final class DismissClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // GameDialogClickListener passes code 0 for its history dialog and 1 for its rules dialog,
        // and GameResultTask passes 3 for its result popup. All of them close the dialog the same
        // way.
        switch (this.action) {
            case 0: {
                this.dialog.dismiss();
                return;
            }
            case 1: {
                this.dialog.dismiss();
                return;
            }
            case 2: {
                this.dialog.dismiss();
                return;
            }
            case 3: {
                this.dialog.dismiss();
                return;
            }
            case 4: {
                this.dialog.dismiss();
                return;
            }
            case 5: {
                this.dialog.dismiss();
                return;
            }
            // Codes above 5 and negative codes land here, and the dialog is dismissed just as in
            // the numbered cases.
            default: {
                MaterialTextView materialTextView = HomeFragment.marqueeText;
                this.dialog.dismiss();
                return;
            }
        }
    }
}
