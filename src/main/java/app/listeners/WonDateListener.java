/*
 * Applies a date picked in a DatePickerDialog to the won-history screen's date range. Mode 0 sets
 * the to date and accepts it only when it is not earlier than the from date. Every other mode sets
 * the from date without checking it against the to date. An accepted date is written to the
 * activity's startDate or endDate and shown through its displayDateFormat.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.quasatix.matka.activityclass.WonHistoryActivity;

import java.util.Calendar;

public final class WonDateListener
        implements DatePickerDialog.OnDateSetListener {

    public final int mode;
    public final WonHistoryActivity activity;

    public WonDateListener(
            WonHistoryActivity activity,
            int mode
    ) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(
            DatePicker view,
            int year,
            int month,
            int day
    ) {

        switch (mode) {

            case 0:

                WonHistoryActivity toActivity =
                        activity;

                Calendar toCal =
                        toActivity.toCalendar;

                // Only year, month and day change; the time of day already in toCalendar stays.
                // Picking the same day as the from date can therefore still be rejected if
                // toCalendar holds an earlier time.
                toCal.set(Calendar.YEAR, year);
                toCal.set(Calendar.MONTH, month);
                toCal.set(Calendar.DAY_OF_MONTH, day);

                // On rejection the picked date stays in toCalendar, while endDate and the label
                // keep their previous values.
                if (toCal.getTimeInMillis()
                        < toActivity.fromCalendar.getTimeInMillis()) {

                    Toast.makeText(
                            toActivity,
                            "To Date can't be smaller than From Date",
                            Toast.LENGTH_SHORT
                    ).show();

                } else {

                    toActivity.endDate = toCal.getTime();

                    if (toActivity.toDateText != null) {

                        toActivity.toDateText.setText(
                                toActivity.displayDateFormat.format(
                                        toActivity.endDate
                                )
                        );
                    }
                }

                break;

            default:

                WonHistoryActivity fromActivity =
                        activity;

                Calendar fromCal =
                        fromActivity.fromCalendar;

                // No check against the to date is made here, so a from date later than the current
                // to date is accepted. The check in mode 0 then compares later to dates against
                // it.
                fromCal.set(Calendar.YEAR, year);
                fromCal.set(Calendar.MONTH, month);
                fromCal.set(Calendar.DAY_OF_MONTH, day);

                // getTime returns a new Date, so later changes to fromCal do not alter startDate.
                fromActivity.startDate = fromCal.getTime();

                if (fromActivity.fromDateText != null) {

                    fromActivity.fromDateText.setText(
                            fromActivity.displayDateFormat.format(
                                    fromActivity.startDate
                            )
                    );
                }

                break;

        }
    }
}
