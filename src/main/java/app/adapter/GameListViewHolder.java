/*
 * Holds the cached views of one game list row and can switch that row to a closed state. The
 * constructor looks each view up once; any of them may be null if the inflated layout lacks its
 * id, so every later use checks for null first. showClosed clears the betting flag, stops the
 * row's timers through cancelTimers, hides the countdown row and paints the button, status and
 * countdown views red with closed text.
 */
package app.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.quasatix.matka.R;

public final class GameListViewHolder extends RecyclerView.ViewHolder {
    public final
    ShimmerFrameLayout shimmerClosed, shimmerLive;

    public final
    GameListAdapter adapter;

    public final
    Handler handler;

    public final
    LinearLayout cardLayout, buttonLayout, countdownLayout;

    public final
    TextView titleText, resultText, buttonText, closeTimeText, bettingStatusText, playingText,
    countdownText;

    public final
    ImageView buttonIcon;

    /**
     * Removed from handler's queue in cancelTimers and then set to null, so it is a Runnable
     * posted through handler.
     */
    public PlayingCountUpdater playingUpdater;
    public CountDownTimer countdownTimer;
    /**
     * Cleared by showClosed; this holder never sets it to true.
     */
    public boolean bettingOpen = false;

    public GameListViewHolder(GameListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Bound to the main looper, so any runnable posted through it runs on the UI thread, where
        // the row's views may be changed.
        handler = new Handler(Looper.getMainLooper());

        cardLayout = itemView.findViewById(R.id.container);
        titleText = itemView.findViewById(R.id.title);
        resultText = itemView.findViewById(R.id.result);

        buttonLayout = itemView.findViewById(R.id.bottomLayout);
        // The button icon and text are searched only inside buttonLayout, so both stay null when
        // that layout is missing.
        buttonIcon = buttonLayout != null ? buttonLayout.findViewById(R.id.play_button) : null;
        buttonText = buttonLayout != null ? buttonLayout.findViewById(R.id.button_text) : null;

        closeTimeText = itemView.findViewById(R.id.closeTime);

        ImageView watermark = itemView.findViewById(R.id.card57);

        bettingStatusText = itemView.findViewById(R.id.bettingStatusText);
        countdownLayout = itemView.findViewById(R.id.countdownLayout);
        playingText = itemView.findViewById(R.id.playingText);
        shimmerLive = itemView.findViewById(R.id.shimmerLoadingView2);
        shimmerClosed = itemView.findViewById(R.id.shimmerLoadingView);
        countdownText = itemView.findViewById(R.id.countdownText);
    }

    public void showClosed() {
        bettingOpen = false;
        // Done first so that no queued playing update or countdown callback still runs for this
        // row once it is shown as closed.
        cancelTimers();

        if (countdownLayout != null) countdownLayout.setVisibility(View.GONE);

        if (buttonIcon != null) {
            buttonIcon.setImageResource(R.drawable.ic_closed);
            buttonIcon.setColorFilter(Color.WHITE);
        }

        if (buttonText != null) {
            buttonText.setText("CLOSED");
            buttonText.setTextColor(Color.WHITE);
        }

        if (buttonLayout != null) {
            buttonLayout.setBackground(GameListAdapter.createBackground("#E53935", null, 36));
        }

        if (bettingStatusText != null) {
            bettingStatusText.setText("Betting is Closed Today");
            bettingStatusText.setTextColor(Color.parseColor("#E53935"));
            bettingStatusText.setBackground(GameListAdapter.createBackground("#FEF2F2", null, 20));
        }

        // Only the closed shimmer is stopped here; shimmerLive is left as it is.
        if (shimmerClosed != null) shimmerClosed.stopShimmer();

        if (countdownText != null) {
            countdownText.setText("⏳ CLOSED");
            countdownText.setTextColor(Color.parseColor("#E53935"));
            countdownText.setBackground(GameListAdapter.createBackground("#FEF2F2", null, 20));
        }
    }

    /**
     * Each timer is nulled after it is stopped, so calling this again, or before any timer was
     * set, does nothing.
     */
    public void cancelTimers() {
        if (playingUpdater != null) {
            handler.removeCallbacks(playingUpdater);
            playingUpdater = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
    }
