/*
 * Shows bet records in a RecyclerView for two screens, chosen by kind: Andar Bahar bets and
 * roulette bet history. onCreateViewHolder inflates the row layout for the kind and caches its
 * TextViews in the matching holder. onBindViewHolder casts both the holder and the entry from
 * items to the types for that kind, so the list must hold only that kind's item type. Text colours
 * follow each entry's side and result status.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.AppUtils;
import com.quasatix.matka.R;

public final class RecordAdapter extends RecyclerView.Adapter {
    // 0: Andar Bahar records, 1: roulette bet history
    public final int kind;
    /**
     * Set by the constructor for kind 0. The no-argument constructor leaves it null, so it must be
     * assigned before the adapter is used, because getItemCount reads its size.
     */
    public ArrayList items;

    /**
     * Builds a kind 0 adapter over the caller's list.
     */
    public RecordAdapter(ArrayList items) {
        this.kind = 0;
        this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Both kinds count the same list the same way.
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                AndarBaharBetViewHolder betViewHolder = (AndarBaharBetViewHolder) holder;
                BetEntry betEntry = (BetEntry) this.items.get(position);
                // The side is shown upper-cased, while the colour match below ignores case, so
                // andar and ANDAR pick the same colour.
                betViewHolder.sideText.setText(betEntry.side.toUpperCase());
                betViewHolder.amountText.setText("₹" + betEntry.amount);
                betViewHolder.timeText.setText(betEntry.time);
                betViewHolder.statusText.setText(betEntry.status);
                String side = betEntry.side;
                TextView sideView = betViewHolder.sideText;
                if (side.equalsIgnoreCase("Andar")) {
                    sideView.setTextColor(Color.parseColor("#FF5252"));
                } else if (side.equalsIgnoreCase("Bahar")) {
                    sideView.setTextColor(Color.parseColor("#448AFF"));
                } else {
                    // Sides other than Andar or Bahar take the same colour as the status fallback
                    // below.
                    sideView.setTextColor(Color.parseColor("#FFB300"));
                }
                String status = betEntry.status;
                TextView statusView = betViewHolder.statusText;
                // Status is compared case-sensitively: only an exact WON or LOST gets its own
                // colour, and any other value gets the fallback colour.
                if (status.equals("WON")) {
                    statusView.setTextColor(Color.parseColor("#00E676"));
                    break;
                } else if (status.equals("LOST")) {
                    statusView.setTextColor(Color.parseColor("#FF1744"));
                } else {
                    statusView.setTextColor(Color.parseColor("#FFB300"));
                }
                break;
            default:
                BetHistoryViewHolder betHistoryViewHolder = (BetHistoryViewHolder) holder;
                BetHistoryItem betHistoryItem = (BetHistoryItem) this.items.get(position);
                betHistoryViewHolder.betTypeText.setText("ID: " + betHistoryItem.gameId + " | BET: " + betHistoryItem.betType);
                betHistoryViewHolder.dateTimeText.setText(betHistoryItem.dateTime);
                betHistoryViewHolder.betAmountText.setText("Bet: ₹" + betHistoryItem.betAmount);
                betHistoryViewHolder.winningNumberText.setText("Result No: " + betHistoryItem.winningNumber);
                // Any status other than an exact WIN is shown as a loss, and a loss shows the bet
                // amount with a minus sign instead of winAmount. For example, betAmount 50 with
                // status LOSS shows - ₹50.
                if (betHistoryItem.status.equals("WIN")) {
                    betHistoryViewHolder.winLossText.setText("WIN");
                    betHistoryViewHolder.winLossText.setTextColor(Color.parseColor("#4CAF50"));
                    betHistoryViewHolder.winLossAmountText.setText("+ ₹" + betHistoryItem.winAmount);
                    betHistoryViewHolder.winLossAmountText.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    betHistoryViewHolder.winLossText.setText("LOSS");
                    betHistoryViewHolder.winLossText.setTextColor(Color.parseColor("#F44336"));
                    betHistoryViewHolder.winLossAmountText.setText("- ₹" + betHistoryItem.betAmount);
                    betHistoryViewHolder.winLossAmountText.setTextColor(Color.parseColor("#F44336"));
                    break;
                }
                break;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; the holder type depends only on kind, which must agree with the
        // casts in onBindViewHolder.
        switch (this.kind) {
            case 0:
                View view = AppUtils.inflate(viewGroup, R.layout.item_andar_bahar_history, viewGroup, false);
                AndarBaharBetViewHolder betViewHolder = new AndarBaharBetViewHolder(view);
                // Each view is looked up once here, so binding can set text without searching the
                // row again.
                betViewHolder.sideText = (TextView) view.findViewById(R.id.tvHistSide);
                betViewHolder.amountText = (TextView) view.findViewById(R.id.tvHistAmount);
                betViewHolder.statusText = (TextView) view.findViewById(R.id.tvHistStatus);
                betViewHolder.timeText = (TextView) view.findViewById(R.id.tvHistTime);
                return betViewHolder;
            default:
                View historyView = AppUtils.inflate(viewGroup, R.layout.item_roulette_history, viewGroup, false);
                BetHistoryViewHolder betHistoryViewHolder = new BetHistoryViewHolder(historyView);
                betHistoryViewHolder.betTypeText = (TextView) historyView.findViewById(R.id.tvBetType);
                betHistoryViewHolder.dateTimeText = (TextView) historyView.findViewById(R.id.tvDateTime);
                betHistoryViewHolder.winningNumberText = (TextView) historyView.findViewById(R.id.tvWinningNumber);
                betHistoryViewHolder.betAmountText = (TextView) historyView.findViewById(R.id.tvBetAmount);
                betHistoryViewHolder.winLossAmountText = (TextView) historyView.findViewById(R.id.tvWinLossAmount);
                betHistoryViewHolder.winLossText = (TextView) historyView.findViewById(R.id.tvWinLoss);
                return betHistoryViewHolder;
        }
    }

    /**
     * Builds a kind 1 adapter that has no list yet.
     */
    public RecordAdapter() {
        this.kind = 1;
    }
}
