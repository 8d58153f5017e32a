/*
 * Receives the date picked for the roulette results dialog. It stores that date as the activity's
 * results filter, shows it on the button and reloads the dialog.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.DatePicker;

import com.quasatix.matka.activityclass.RouletteActivity;

public final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final RouletteActivity activity;
    public final Button button;
    public final Dialog dialog;

    public DatePickerDateSetListener(RouletteActivity activity, Button button, Dialog dialog) {
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        RouletteActivity activity = this.activity;
        // month is zero-based, hence the +1. resultsDate gets year-month-day for the query, and the
        // button shows day-month-year. For example, day 7 of month index 0 shows as 07-01-YYYY.
        activity.resultsDate = String.format("%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
        // The page is reset to 1 before the reload, so a new date never starts on an old page
        // number that could be beyond its page count.
        activity.resultsPage = 1;
        String dateText = String.format("%02d-%02d-%04d", Integer.valueOf(dayOfMonth), Integer.valueOf(month + 1), Integer.valueOf(year));
        Button button = this.button;
        button.setText(dateText);
        activity.loadDialogContent(this.dialog);
    }
}
