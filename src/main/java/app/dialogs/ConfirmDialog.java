package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quasatix.appm.appm.shareprefclass.MBSFragment;

/**
 * Asks before the bids are sent; PLACE hands over to the listener, CANCEL only closes.
 */
public final class ConfirmDialog extends DialogFragment {
    public final MBSFragment.OnConfirmClick listener;

    public ConfirmDialog(MBSFragment.OnConfirmClick listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("CONFIRM BET")
                .setMessage("Are you sure you want to place these bids?")
                .setNegativeButton("CANCEL", null)
                .setPositiveButton("PLACE", (dialog, which) -> listener.onConfirmClick())
                .create();
    }
}
