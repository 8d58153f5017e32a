/*
 * Receives the date chosen in a DatePickerDialog and writes it where mode says. Modes 0 and 1
 * store it in the wallet activity's shared calendar and ask the activity to show it in the from or
 * the to label. Other modes write it straight into a TextView as day/month/year.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quasatix.matka.activityclass.AgentWalletActivity;

public final class DatePickListener
        implements DatePickerDialog.OnDateSetListener {

    public final int mode;

    // Either an AgentWalletActivity (modes 0 and 1) or the TextView to fill
    public final KeyEvent.Callback target;

    /**
     * target must be an AgentWalletActivity for modes 0 and 1 and a TextView otherwise. The cast
     * happens only when a date is set, so a mismatch surfaces only at that moment.
     */
    public DatePickListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDateSet(
            DatePicker view,
            int year,
            int month,
            int dayOfMonth
    ) {

        switch (mode) {

            case 0:

                AgentWalletActivity fromActivity =
                        (AgentWalletActivity) target;

                // Overwrites the one calendar the dispatcher reads for both pickers, so the from
                // and the to picker both reopen on the date set last.
                fromActivity.calendar.set(year, month, dayOfMonth);

                fromActivity.showSelectedDate(
                        fromActivity.fromDateText
                );

                break;

            case 1:

                AgentWalletActivity toActivity =
                        (AgentWalletActivity) target;

                toActivity.calendar.set(year, month, dayOfMonth);

                toActivity.showSelectedDate(
                        toActivity.toDateText
                );

                break;

            default:

                // month arrives zero-based, hence month + 1. Each part is zero-padded: day 7,
                // month index 0 and year 987 give 07/01/0987.
                String formattedDate =
                        String.format(
                                "%02d/%02d/%04d",
                                dayOfMonth,
                                month + 1,
                                year
                        );

                ((TextView) target).setText(
                        formattedDate
                );

                break;
        }
    }
}
