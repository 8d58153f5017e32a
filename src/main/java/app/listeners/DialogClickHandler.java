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
     * Decides how checkBox, preferences and date are cast; the three fields hold different types for each
     * kind.
     */
    public final int kind;
    public final Object checkBox;
    public final Object preferences;
    public final Object date;

    public DialogClickHandler(
            Object checkBox, Object preferences, Object date, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
        this.preferences = preferences;
        this.date = date;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                // For kind 0, checkBox is the CheckBox, preferences is the SharedPreferences and date is
                // the date string.
                CheckBox box = (CheckBox) checkBox;
                SharedPreferences sharedPreferences = (SharedPreferences) preferences;
                String currentDateString = (String) date;
                if (box.isChecked()) {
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
