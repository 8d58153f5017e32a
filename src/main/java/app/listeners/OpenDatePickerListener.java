/*
 * Opens a DatePickerDialog preset to today's date. The pick is handed to a
 * DatePickerDateSetListener that carries this listener's activity, button and dialog, so the same
 * button is relabelled and the same dialog is reloaded.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.quasatix.matka.activityclass.RouletteActivity;

import java.util.Calendar;

public final class OpenDatePickerListener implements View.OnClickListener {
    public final RouletteActivity activity;
    public final Button button;
    public final Dialog dialog;

    public OpenDatePickerListener(RouletteActivity activity, Button button, Dialog dialog) {
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        RouletteActivity activity = this.activity;
        Calendar calendar = Calendar.getInstance();
        Dialog dialog = this.dialog;
        Button button = this.button;
        // A new set-listener and a new picker are built on every click, and each one starts from
        // the current date rather than the last one picked.
        DatePickerDateSetListener datePickerDateSetListener = new DatePickerDateSetListener(activity, button, dialog);
        // MONTH is zero-based, which is what DatePickerDialog expects.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(activity, datePickerDateSetListener, year, month, day).show();
    }
}
