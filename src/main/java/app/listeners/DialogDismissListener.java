/*
 * A shared dialog button listener keyed by mode. Modes 0, 2, 3 and 4 dismiss the dialog and mode 1
 * cancels it. Any other mode hands the dialog and the pressed button to
 * TurnamentListAdapter.ViewHolder.onDialogButtonClick. Instances hold only the mode.
 */
package app.listeners;

import android.content.DialogInterface;

import com.quasatix.appm.appm.adapterclass.TurnamentListAdapter;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int mode;
    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            /**
             * ❌ Dashboard dialog: dismiss
             */
            case 0:
                dialog.dismiss();
                break;

            /**
             * 🔵 Dashboard dialog: cancel
             */
            case 1:
                // Unlike dismiss, cancel also fires any OnCancelListener set on the dialog before
                // it closes.
                dialog.cancel();
                break;

            /**
             * 🔵 Roulette dialog: dismiss
             */
            case 2:
                dialog.dismiss();
                break;

            /**
             * ❌ Take-out dialog: dismiss
             */
            case 3:
                dialog.dismiss();
                break;

            /**
             * Generic dismiss listener.
             */
            case 4:
                dialog.dismiss();
                break;

            /**
             * Tournament list dialog button.
             */
            default:
                // which is the button constant the dialog passed, such as
                // DialogInterface.BUTTON_POSITIVE.
                TurnamentListAdapter.ViewHolder.onDialogButtonClick(dialog, which);
                break;
        }
    }
}
