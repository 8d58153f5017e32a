/*
 * Binds a list of games to cards showing name, result, close time and an action button, and runs
 * per-row timers through GameListViewHolder. For each row it parses the close time onto today's
 * date to get the milliseconds left. It then sets holder.bettingOpen from the market-open flag,
 * the play flag and that remaining time. Users who are not live get a static chart-only card. Live
 * users get either a running card, with a random player-count updater and a countdown timer, or
 * the holder's closed state. Timers are cancelled before every rebind and when a row is recycled,
 * so a reused holder does not keep ticking for the game it showed before.
 */
package app.adapter;

import app.listeners.ArgumentClickDispatcher;
import app.listeners.GameModeClickHandler;
import util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataGameList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final
    ArrayList<DataGameList.Data> games;

    public final
    Context context;

    public final
    GameModeClickHandler clickListener;

    /**
     * Read once from the "appName" preferences. A null context makes it false.
     */
    public final boolean liveUser;

    /**
     * Shared by every row's PlayingCountUpdater to draw its displayed counts.
     */
    public final
    java.util.Random random = new java.util.Random();

    public GameListAdapter(Context context, ArrayList<DataGameList.Data> games, GameModeClickHandler clickListener) {
        this.context = context;
        this.games = games;
        this.clickListener = clickListener;
        this.liveUser = context != null && context.getSharedPreferences("appName", Context.MODE_PRIVATE).getBoolean("liveUser", false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameListViewHolder(this, AppUtils.inflate(parent, R.layout.view_item_game_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GameListViewHolder holder = (GameListViewHolder) viewHolder;
        // An out-of-range position leaves the holder showing whatever it bound last.
        if (position < 0 || position >= games.size()) return;

        DataGameList.Data game = games.get(position);
        // Cancelled before the null checks, so a reused holder stops its old timers even when the
        // new row has no game or no context.
        holder.cancelTimers();

        if (game == null || context == null) return;

        // Null or blank fields fall back to placeholders. Later code treats a closeTime of "--" as
        // meaning that no close time is known.
        String marketName = game.getName() != null && !game.getName().trim().isEmpty()
            ? game.getName().trim() : "STAR MARKET";
        String closeTime = game.getClose_time() != null && !game.getClose_time().trim().isEmpty()
            ? game.getClose_time().trim() : "--";
        String resultVal = game.getResult() != null && !game.getResult().trim().isEmpty()
            ? game.getResult().trim() : "**";

        if (holder.closeTimeText != null) {
            holder.closeTimeText.setVisibility(View.VISIBLE);
            holder.closeTimeText.setText(closeTime);
        }

        // Milliseconds left until today's close time; 0 if it cannot be parsed or has passed
        long durationMillis = 0;
        // Patterns are tried in order with lenient parsing off, and the first one that parses
        // wins. Upper-casing lets lowercase "pm" match the AM/PM marker.
        if (closeTime != null && !closeTime.trim().isEmpty() && !"--".equals(closeTime.trim())) {
            String value = closeTime.trim().toUpperCase(Locale.ENGLISH);
            String[] patterns = {"hh:mm a", "h:mm a", "HH:mm", "hh:mm:ss a", "HH:mm:ss"};
            for (String pattern : patterns) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
                    sdf.setLenient(false);
                    java.util.Date parsed = sdf.parse(value);
                    if (parsed != null) {
                        Calendar closedCalendar = Calendar.getInstance();
                        closedCalendar.setTime(parsed);
                        Calendar todayCalendar = Calendar.getInstance();
                        todayCalendar.set(Calendar.HOUR_OF_DAY, closedCalendar.get(Calendar.HOUR_OF_DAY));
                        todayCalendar.set(Calendar.MINUTE, closedCalendar.get(Calendar.MINUTE));
                        todayCalendar.set(Calendar.SECOND, closedCalendar.get(Calendar.SECOND));
                        // Only the hour, minute and second are copied onto today, and the result
                        // is clamped at zero. For example, a close of "6:30 PM" at 17:00 leaves
                        // 5,400,000 ms, while at 19:00 it leaves 0.
                        durationMillis = Math.max(todayCalendar.getTimeInMillis() - System.currentTimeMillis(), 0);
                        break;
                    }
                } catch (Exception ignored) {}
            }
        }

        // A "--" close time counts as before close. Otherwise, a parse failure or a time already
        // passed leaves durationMillis at 0, which closes betting.
        boolean beforeClose = "--".equals(closeTime) || durationMillis > 0;
        holder.bettingOpen = game.isMarket_open() && game.isPlay() && beforeClose;

        // Backgrounds and texts are set on every bind because holders are reused across different
        // games.
        if (holder.cardLayout != null) holder.cardLayout.setBackground(createBackground("#F3F5F9", "#E2E8F0", 28));
        if (holder.resultText != null) {
            holder.resultText.setBackground(createBackground("#FFF8F5", "#FF5A0A", 28));
            holder.resultText.setTextColor(Color.parseColor("#1E293B"));
        }
        if (holder.titleText != null) holder.titleText.setText(marketName);
        if (holder.resultText != null) holder.resultText.setText(resultVal);

        if (!this.liveUser) {
            // CHART ONLY — grey ya koi bhi live/rate banner chhupa do
            if (holder.countdownLayout != null) holder.countdownLayout.setVisibility(View.GONE);
            if (holder.buttonIcon != null) {
                holder.buttonIcon.setImageResource(R.drawable.ic_chart);
                holder.buttonIcon.setColorFilter(Color.WHITE);
            }
            if (holder.buttonText != null) {
                holder.buttonText.setText("CHART");
                holder.buttonText.setTextColor(Color.WHITE);
            }
            if (holder.buttonLayout != null) {
                holder.buttonLayout.setBackground(createBackground("#FF5A0A", null, 36));
            }
            if (holder.bettingStatusText != null) holder.bettingStatusText.setVisibility(View.GONE);
            if (holder.shimmerClosed != null) holder.shimmerClosed.stopShimmer();
            if (holder.countdownText != null) {
                holder.countdownText.setText("CHART ONLY");
                holder.countdownText.setTextColor(Color.parseColor("#475569"));
                holder.countdownText.setBackground(createBackground("#F1F5F9", null, 20));
            }
        } else {
            if (holder.bettingStatusText != null) holder.bettingStatusText.setVisibility(View.VISIBLE);

            if (holder.bettingOpen) {
                if (holder.countdownLayout != null) holder.countdownLayout.setVisibility(View.VISIBLE);
                // Live player count, random 2000-20000
                holder.playingUpdater = new PlayingCountUpdater(holder);
                // The updater reposts itself every second on the holder's handler until
                // bettingOpen turns false.
                holder.handler.post(holder.playingUpdater);

                if (holder.buttonIcon != null) {
                    holder.buttonIcon.setImageResource(R.drawable.ic_play);
                    holder.buttonIcon.setColorFilter(Color.WHITE);
                }
                if (holder.buttonText != null) {
                    holder.buttonText.setText("PLAY NOW");
                    holder.buttonText.setTextColor(Color.WHITE);
                }
                if (holder.buttonLayout != null) {
                    holder.buttonLayout.setBackground(createBackground("#FF5A0A", null, 36));
                }
                if (holder.bettingStatusText != null) {
                    holder.bettingStatusText.setText("Betting is Running Now");
                    holder.bettingStatusText.setTextColor(Color.parseColor("#15803D"));
                    holder.bettingStatusText.setBackground(createBackground("#ECFDF5", null, 20));
                }
                // With a "--" close time, betting can be open while durationMillis is 0; in that
                // case no shimmer or countdown timer starts.
                if (durationMillis > 0) {
                    if (holder.shimmerClosed != null) {
                        holder.shimmerClosed.startShimmer();
                    }

                    if (holder.countdownText != null) {
                        holder.countdownText.setTextColor(Color.parseColor("#15803D"));
                        holder.countdownText.setBackground(createBackground("#ECFDF5", null, 20));
                    }

                    // start() returns the timer itself, so the holder keeps a reference it can
                    // cancel on rebind or recycle.
                    holder.countdownTimer = new CloseCountdownTimer(holder, durationMillis).start();
                }
            } else {
                holder.showClosed();
            }
        }

        // Started only when the title has no animation attached, so rebinding does not restart it.
        // A failure to load the animation is ignored.
        if (holder.titleText != null && holder.titleText.getAnimation() == null) {
            try {
                android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.animjbj6);
                if (animation != null) holder.titleText.startAnimation(animation);
            } catch (Exception ignored) {}
        }

        if (holder.shimmerLive != null) {
            holder.shimmerLive.startShimmer();
        }

        if (holder.buttonLayout != null) {
            // A new listener is built on every bind so that taps use this row's game, name and
            // close time, not those of a previous occupant.
            holder.buttonLayout.setOnClickListener(new GameClickListener(holder, context, game, clickListener, marketName, closeTime));
        }

        if (holder.cardLayout != null) {
            holder.cardLayout.setOnClickListener(new ArgumentClickDispatcher(4, context, game));
        }
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Builds a filled rounded rectangle with a 2 px border in strokeColor, or no border when
     * strokeColor is null. Both colour strings must be in a format Color.parseColor accepts.
     */
    public static GradientDrawable createBackground(String color, String strokeColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setCornerRadius(radius);
        if (strokeColor != null) {
            gradientDrawable.setStroke(2, Color.parseColor(strokeColor));
        }
        return gradientDrawable;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((GameListViewHolder) holder).cancelTimers();
    }
}
