package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;

/**
 * Bid row holder for DisawarWinAdapter using the same view IDs as BidViewHolder, but it keeps no
 * game type or close panna fields.
 */
public final class DisawarWinViewHolder extends RecyclerView.ViewHolder {
    public final DisawarWinAdapter owner;
    public final MaterialTextView tvMarketName;
    public final MaterialTextView tvBiddedAt;
    public final MaterialTextView tvBidPoints;
    public final MaterialTextView tvWinPoints;
    public final MaterialTextView tvDigits;
    public final LinearLayout cardLayout;

    public DisawarWinViewHolder(DisawarWinAdapter disawarWinAdapter, View view) {
        super(view);
        this.owner = disawarWinAdapter;
        this.tvMarketName = (MaterialTextView) view.findViewById(R.id.tvMarketName);
        this.tvBiddedAt = (MaterialTextView) view.findViewById(R.id.tvBiddedAt);
        this.tvBidPoints = (MaterialTextView) view.findViewById(R.id.tvBidPoints);
        this.tvWinPoints = (MaterialTextView) view.findViewById(R.id.tvWinPoints);
        MaterialTextView gameTypeView = (MaterialTextView) view.findViewById(R.id.tvGameType);
        this.tvDigits = (MaterialTextView) view.findViewById(R.id.tvDigits);
        MaterialTextView closePannaView = (MaterialTextView) view.findViewById(R.id.tvClosePanna);
        this.cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
        // Those two views are only hidden, not stored, and the null checks let a layout lack
        // either of them.
        if (closePannaView != null) {
            closePannaView.setVisibility(View.GONE);
        }
        if (gameTypeView != null) {
            gameTypeView.setVisibility(View.GONE);
        }
    }
}
