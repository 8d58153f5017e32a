/*
 * Binds each Desawar market entry to a GameViewHolder row, puts placeholder text in place of
 * missing fields, pulses the result text, and picks the icon and status line from isPlay. The list
 * is kept by reference rather than copied, so the item count and binding both read the caller's
 * list as it is at that moment.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataDesawarList;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.List;

import app.listeners.ArgumentClickDispatcher;
import app.listeners.GameModeClickHandler;
import util.AppUtils;

/**
 * Lists Desawar markets with their times, result and running or closed state. Taps go through
 * ArgumentClickDispatcher to the handler.
 */
public final class DesawarGameAdapter extends RecyclerView.Adapter {

    /**
     * Used only to load the pulse animation; when it is null, the result text is still set but not
     * animated.
     */
    public final Context context;
    public final GameModeClickHandler clickListener;
    /**
     * Elements are cast to DataDesawarList.Data.GaliDesawarGame when bound, so any other element
     * type throws.
     */
    public final List games;

    public DesawarGameAdapter(Context context, List list, GameModeClickHandler clickListener) {
        this.context = context;
        this.games = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DataDesawarList.Data.GaliDesawarGame galiDesawarGame;
        GameViewHolder gameViewHolder = (GameViewHolder) viewHolder;
        // An out-of-range position or a null entry returns without touching the recycled row,
        // which keeps whatever an earlier bind put there.
        if (position < 0 || position >= this.games.size() || (galiDesawarGame = (DataDesawarList.Data.GaliDesawarGame) this.games.get(position)) == null) {
            return;
        }
        // A blank name becomes "Market", a null time becomes "--" (an empty time stays empty,
        // since only null is replaced), and a blank result becomes "**".
        String name = (galiDesawarGame.getName() == null || galiDesawarGame.getName().trim().isEmpty()) ? "Market" : galiDesawarGame.getName().trim();
        String openTime = galiDesawarGame.getOpenTime() != null ? galiDesawarGame.getOpenTime().trim() : "--";
        String closeTime = galiDesawarGame.getCloseTime() != null ? galiDesawarGame.getCloseTime().trim() : "--";
        String result = (galiDesawarGame.getResult() == null || galiDesawarGame.getResult().trim().isEmpty()) ? "**" : galiDesawarGame.getResult().trim();
        // Each holder view can be null if the layout lacks its id, so every one is checked before
        // use.
        TextView openView = gameViewHolder.openTimeText;
        if (openView != null) {
            openView.setText("Open: " + openTime);
            openView.setTextColor(Color.parseColor("#475569"));
        }
        TextView closeView = gameViewHolder.closeTimeText;
        if (closeView != null) {
            closeView.setText("Close: " + closeTime);
            closeView.setTextColor(Color.parseColor("#475569"));
        }
        TextView nameView = gameViewHolder.gameName;
        if (nameView != null) {
            nameView.setText(name);
        }
        MaterialTextView resultView = gameViewHolder.resultText;
        if (resultView != null) {
            resultView.setText(result);
            resultView.setTextColor(Color.parseColor("#FF5A0A"));
            Context context = this.context;
            // A row that already has an animation attached is not given a new one, so rebinding a
            // recycled row does not restart its pulse.
            if (context != null && resultView.getAnimation() == null) {
                // Any failure while loading or starting the animation is swallowed, and the row is
                // shown without it.
                try {
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse_scale);
                    if (loadAnimation != null) {
                        resultView.startAnimation(loadAnimation);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Both branches set the icon, its background and the status text, so a recycled row never
        // keeps the other state's look.
        if (galiDesawarGame.isPlay()) {
            ShapeableImageView runningIcon = gameViewHolder.gameIcon;
            if (runningIcon != null) {
                runningIcon.setImageResource(R.drawable.icon_running);
                runningIcon.setBackgroundColor(Color.parseColor("#FF5A0A"));
            }
            ShimmerTextView runningStatus = gameViewHolder.statusText;
            if (runningStatus != null) {
                runningStatus.setText("Running Now");
                runningStatus.setTextColor(Color.parseColor("#15803D"));
            }
        } else {
            ShapeableImageView closedIcon = gameViewHolder.gameIcon;
            if (closedIcon != null) {
                closedIcon.setImageResource(R.drawable.icon_closed);
                closedIcon.setBackgroundColor(Color.parseColor("#E2E8F0"));
            }
            ShimmerTextView closedStatus = gameViewHolder.statusText;
            if (closedStatus != null) {
                closedStatus.setText("Closed For Today");
                closedStatus.setTextColor(Color.parseColor("#E53935"));
            }
        }
        // A new dispatcher is made on each bind, carrying 3 and this entry, so a tap on a recycled
        // row reports the entry the row now shows.
        gameViewHolder.itemView.setOnClickListener(new ArgumentClickDispatcher(3, this.clickListener, galiDesawarGame));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GameViewHolder(AppUtils.inflate(viewGroup, R.layout.item_desawar_game_layout, viewGroup, false));
    }
}
