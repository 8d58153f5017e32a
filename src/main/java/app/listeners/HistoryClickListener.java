/*
 * Handles the buttons on the history dashboard, with mode picking the action. Mode 0 closes the
 * dashboard. Mode 1 and any other mode open WonHistoryActivity, passing an int bet type under the
 * key from R.string.betType: 200 for mode 1 and 100 otherwise.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.HistoryDashboardActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

public final class HistoryClickListener
        implements View.OnClickListener {

    /**
     * Only 0 and 1 are told apart; any other value behaves like the default branch.
     */
    public final int mode;

    public final HistoryDashboardActivity activity;

    public HistoryClickListener(
            HistoryDashboardActivity activity,
            int mode
    ) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0:

                // Closes the dashboard without setting a result.
                activity.finish();

                break;

            case 1:

                Intent intentCommission =
                        new Intent(
                                activity,
                                WonHistoryActivity.class
                        );

                // The value 200 here, against 100 in the default branch, is the only difference
                // between the two launches.
                intentCommission.putExtra(
                        activity.getString(
                                R.string.betType
                        ),
                        200
                );

                activity.startActivity(
                        intentCommission
                );

                break;

            default:

                Intent intent =
                        new Intent(
                                activity,
                                WonHistoryActivity.class
                        );

                intent.putExtra(
                        activity.getString(
                                R.string.betType
                        ),
                        100
                );

                activity.startActivity(
                        intent
                );

                break;
        }

    }
}
