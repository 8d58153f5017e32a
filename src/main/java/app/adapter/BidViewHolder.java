package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;

/**
 * Holds the views of one bid row inflated from item_bid_win; the owning adapter is kept so binding
 * can read its context.
 */
public final class BidViewHolder extends RecyclerView.ViewHolder {
    public final BidAdapter owner;
    public final MaterialTextView tvMarketName;
    public final MaterialTextView tvGameType;
    public final MaterialTextView tvDigits;
    public final MaterialTextView tvBiddedAt;
    public final MaterialTextView tvBidPoints;
    public final MaterialTextView tvWinPoints;
    public final MaterialTextView tvClosePanna;
    public final LinearLayout cardLayout;

    public BidViewHolder(BidAdapter bidAdapter, View view) {
        super(view);
        this.owner = bidAdapter;
        this.tvMarketName = (MaterialTextView) view.findViewById(R.id.tvMarketName);
        this.tvGameType = (MaterialTextView) view.findViewById(R.id.tvGameType);
        this.tvDigits = (MaterialTextView) view.findViewById(R.id.tvDigits);
        this.tvBiddedAt = (MaterialTextView) view.findViewById(R.id.tvBiddedAt);
        this.tvBidPoints = (MaterialTextView) view.findViewById(R.id.tvBidPoints);
        this.tvWinPoints = (MaterialTextView) view.findViewById(R.id.tvWinPoints);
        this.tvClosePanna = (MaterialTextView) view.findViewById(R.id.tvClosePanna);
        this.cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
        // Win and close panna lines start hidden (GONE); onBindViewHolder shows them only for rows
        // and game types that need them.
        this.tvWinPoints.setVisibility(View.GONE);
        this.tvClosePanna.setVisibility(View.GONE);
    }
}
