package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.quasatix.matka.activityclass.AddCoinActivity;

/**
 * Click handler for dialog buttons.
 * Kinds:
 * 0 - remembers the "last seen" date when the dialog checkbox is ticked (from AddCoinActivity)
 */
public final class DialogClickHandler implements
        DialogInterface.OnClickListener {

    /**
     * Decides how target, view and store are cast; the three fields hold different types for each
     * kind.
     */
    public final int kind;
    public final Object target;
    public final Object view;
    public final Object store;

    public DialogClickHandler(
            Object target, Object view, Object store, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                // For kind 0, target is the CheckBox, view is the SharedPreferences and store is
                // the date string.
                CheckBox checkBox = (CheckBox) target;
                SharedPreferences sharedPreferences = (SharedPreferences) view;
                String currentDateString = (String) store;
                int ignored = AddCoinActivity.ZERO_CONSTANT;
                if (checkBox.isChecked()) {
                    // The date is saved only when the box is ticked; an unticked dismissal leaves
                    // any earlier last_seen_date in place.
                    sharedPreferences.edit().putString("last_seen_date", currentDateString).apply();
                }
                // The dialog is dismissed whether or not the box is ticked.
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
