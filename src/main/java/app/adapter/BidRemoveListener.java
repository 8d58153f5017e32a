/*
 * Handles a tap on a bid's remove control by taking that bid's points out of the activity's
 * running total, dropping the bid from the list and adapter, and refreshing the shown balance.
 * Every value it changes lives on the SLBPActivity reached through the callback's activity field,
 * which must be of that type or the cast throws.
 */
package app.adapter;

import android.view.View;

import com.quasatix.matka.activityclass.SLBPActivity;
import com.quasatix.matka.responseclass.DataStarlineBid;

import callbacks.ScreenCallback;

public final class BidRemoveListener implements View.OnClickListener {

    public final ScreenCallback owner;
    public final int position;

    public BidRemoveListener(ScreenCallback screenCallback, int position) {
        this.owner = screenCallback;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SLBPActivity activity = (SLBPActivity) this.owner.activity;
        int size = activity.bidList.size();
        int position = this.position;
        // A position past the end of the list removes the last bid.
        int index = position - size >= 0 ? size - 1 : position;
        // The bid's points must be a plain integer string; otherwise parseInt throws before any
        // state is changed.
        int points = Integer.parseInt(((DataStarlineBid) activity.bidList.get(index)).getBid_points());
        // The total is reduced before the bid is removed, because index still points at the bid
        // being taken out.
        activity.totalPoints -= points;
        activity.totalPointsText.setText("Total Points : " + activity.totalPoints);
        activity.bidList.remove(index);
        if (activity.bidList.size() == 0) {
            activity.bidListLayout.setVisibility(View.GONE);
        }
        activity.bidAdapter.notifyItemRemoved(index);
        // The balance shown is the wallet balance minus the new total: for example, wallet 500 and
        // total 120 with a 20-point bid removed gives a total of 100 and shows 400.
        activity.updateBalance(activity.walletBalance - activity.totalPoints);
    }
}
