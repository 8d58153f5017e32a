/*
 * Looks up the views of a won-bid row by id and keeps the adapter that created it in owner. The
 * win, date and result views are hidden once at creation. The result and date views are not
 * stored, so nothing can reach them through this holder to show them again.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;

public final class StarlineWonViewHolder extends RecyclerView.ViewHolder {

    public final StarlineWonAdapter owner;
    public final MaterialTextView rateText;
    public final MaterialTextView amountText;
    public final LinearLayout detailsLayout;
    public final MaterialTextView gameNameText;
    public final MaterialTextView winText;
    public final MaterialTextView statusText;

    public StarlineWonViewHolder(StarlineWonAdapter starlineWonAdapter, View view) {
        super(view);
        this.owner = starlineWonAdapter;
        this.gameNameText = (MaterialTextView) view.findViewById(R.id.gameName);
        this.amountText = (MaterialTextView) view.findViewById(R.id.gameAmountText);
        this.rateText = (MaterialTextView) view.findViewById(R.id.rateText);
        this.winText = (MaterialTextView) view.findViewById(R.id.winText);
        MaterialTextView resultView = (MaterialTextView) view.findViewById(R.id.gameResultText);
        this.statusText = (MaterialTextView) view.findViewById(R.id.gameStatusText);
        MaterialTextView dateView = (MaterialTextView) view.findViewById(R.id.gameDateText);
        this.detailsLayout = (LinearLayout) view.findViewById(R.id.detailsLayout);
        // GONE views take no space in the row.
        this.winText.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
    }
}
