/*
 * Routes bet-history screen clicks by an action code fixed at construction. Code 0 closes the
 * screen, and codes 1 and 2 open the date picker for the from and to fields. Every other code
 * converts both fields' current text through formatDate and fetches records for that range.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.BetHistoryActivity;

public final class BetHistoryClickListener implements View.OnClickListener {
    public final int action;
    public final BetHistoryActivity activity;

    public BetHistoryClickListener(BetHistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BetHistoryActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.showDatePicker(activity.fromDateTextView);
                return;
            case 2:
                activity.showDatePicker(activity.toDateTextView);
                return;
            default:
                // This branch runs for any code outside 0–2, including negative ones, and reads
                // the dates as currently displayed.
                String fromText = activity.fromDateTextView.getText().toString();
                String toText = activity.toDateTextView.getText().toString();
                String fromDate = BetHistoryActivity.formatDate(fromText);
                String toDate = BetHistoryActivity.formatDate(toText);
                activity.fetchRecords(fromDate, toDate);
                return;
        }
    }
}
