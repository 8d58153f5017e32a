/*
 * Holds the six text views of one bet-history row for RecyclerView reuse. The constructor only
 * hands the row to the superclass, leaving every field null.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BetHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView winLossAmountText;
    public TextView betTypeText;
    public TextView dateTimeText;
    public TextView betAmountText;
    public TextView winningNumberText;
    public TextView winLossText;

    public BetHistoryViewHolder(View view) {
        super(view);
    }
}
