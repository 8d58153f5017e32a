/*
 * Places an Andar Bahar bet when a confirm button is tapped. onClick queues a BetRequest with the
 * chosen side and amount, passes the reply to a BetPlacedCallback built from the same values, and
 * then closes the dialog that holds the button.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.handlers.BetPlacedCallback;
import com.quasatix.matka.activityclass.AndarBaharActivity;
import network.IgnoredResponseListener;

public final class BetClickListener implements View.OnClickListener {
    public final AndarBaharActivity activity;
    public final String bet;
    public final int amount;
    public final AlertDialog dialog;

    public BetClickListener(AndarBaharActivity activity, String bet, int amount, AlertDialog alertDialog) {
        this.activity = activity;
        this.bet = bet;
        this.amount = amount;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        // The request is only queued, so the dialog closes at once without waiting for the server.
        // Errors go to IgnoredResponseListener with code 2.
        network.RequestQueueHolder.getQueue(activity).add(new BetRequest(activity, new BetPlacedCallback(this.amount, activity, this.bet), new IgnoredResponseListener(2), this.amount, this.bet));
        this.dialog.dismiss();
    }
}
