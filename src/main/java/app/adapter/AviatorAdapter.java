package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataAviatorWin;

import java.util.List;

/**
 * Lists crash game rounds (DataAviatorWin.Data); a null list is shown as empty.
 */
public final class AviatorAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List items;

    public AviatorAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AviatorViewHolder holder = (AviatorViewHolder) viewHolder;
        DataAviatorWin.Data round = (DataAviatorWin.Data) this.items.get(position);
        
        // Null fields fall back to display defaults; a missing status counts as "pending" and so
        // renders as a loss.
        String points = round.getEntryPoints() != null ? round.getEntryPoints() : "0";
        String rewardPoints = round.getRewardPoints() != null ? round.getRewardPoints() : "0";
        String date = round.getCreatedAt() != null ? round.getCreatedAt() : "-";
        String multiplier = round.getMultiplierResult() != null ? round.getMultiplierResult() : "-";
        String status = round.getStatus() != null ? round.getStatus() : "pending";

        holder.tvGameName.setText("AVIATOR (Market Pro)");
        holder.tvProvider.setText(date);
        holder.tvPoints.setText("₹" + points);
        
        // Only status "success", in any case, shows a gain with the multiplier. Every other status
        // shows the entry points as a loss, e.g. entry "50" with status "failed" gives "-₹50" and
        // "Crashed".
        if (status.equalsIgnoreCase("success")) {
            holder.tvStatus.setText("+₹" + rewardPoints);
            holder.tvStatus.setTextColor(Color.parseColor("#00E676"));
            holder.tvCrashPoint.setText("Mark: " + multiplier + "x");
        } else {
            holder.tvStatus.setText("-₹" + points);
            holder.tvStatus.setTextColor(Color.parseColor("#FF3366"));
            holder.tvCrashPoint.setText("Crashed");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_aviator_log, viewGroup, false);
        AviatorViewHolder holder = new AviatorViewHolder(view);
        holder.tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        holder.tvProvider = (TextView) view.findViewById(R.id.tv_provider);
        holder.tvPoints = (TextView) view.findViewById(R.id.tv_points);
        holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
        holder.tvCrashPoint = (TextView) view.findViewById(R.id.tv_crash_point);
        return holder;
    }
}
