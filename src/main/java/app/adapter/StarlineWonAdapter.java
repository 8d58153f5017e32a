package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataStarlineWin;

import java.util.List;

import util.AppUtils;

/**
 * Starline history rows (WonHistoryActivity types 300 and 400). isWin shows the won points and
 * win time, otherwise the bid time.
 */
public final class StarlineWonAdapter extends RecyclerView.Adapter<StarlineWonViewHolder> {
    public final Context context;
    public final List<DataStarlineWin.Data> rows;
    public final boolean isWin;

    public StarlineWonAdapter(Context context, List<DataStarlineWin.Data> rows, boolean isWin) {
        this.context = context;
        this.rows = rows;
        this.isWin = isWin;
    }

    @Override
    public StarlineWonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarlineWonViewHolder(this, AppUtils.inflate(parent, R.layout.item_starline_won, parent, false));
    }

    @Override
    public void onBindViewHolder(StarlineWonViewHolder holder, int position) {
        DataStarlineWin.Data row = rows.get(position);
        holder.gameNameText.setText(row.getGameName());
        holder.rateText.setText(row.getGameType() + " : " + row.getDigit());
        holder.amountText.setText("Points : " + row.getBidPoints());
        if (isWin) {
            holder.statusText.setText("Won " + row.getWinPoints() + " Pts  " + row.getWonAt());
            holder.statusText.setTextColor(Color.parseColor("#15803D"));
        } else {
            holder.statusText.setText("Bid on " + row.getBiddedAt());
            holder.statusText.setTextColor(Color.parseColor("#64748B"));
        }
    }

    @Override
    public int getItemCount() {
        return rows != null ? rows.size() : 0;
    }
}
