package app.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quasatix.appm.appm.activityclass.InputValidator;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.AndarBaharActivity;

import filters.EventFilter;

import java.util.ArrayList;
import java.util.Random;

/**
 * Announces a round's winner, settles the pending bets or deals a card, depending on mode.
 */
public final class GameResultTask implements Runnable {
    public final int mode;
    public final AndarBaharActivity activity;
    public final String text;

    public GameResultTask(AndarBaharActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        int unused = AndarBaharActivity.ZERO_CONSTANT;
        switch (this.mode) {
            case 0:
                AndarBaharActivity activity = this.activity;
                String str = this.text;
                activity.addCardView(str, activity.currentJokerUrl);
                activity.winnerTextView.setText(str.toUpperCase() + " WINS!");
                activity.winnerTextView.setVisibility(0);
                new Handler().postDelayed(new GameResultTask(activity, str, 1), 2000L);
                return;
            case 1:
                AndarBaharActivity activity2 = this.activity;
                String winningSide = this.text != null ? this.text : "";
                String lastRound = activity2.betSide;
                ArrayList<BetEntry> history = activity2.betHistoryRecords;
                
                // The player has a bet on this round
                if (lastRound != null && !lastRound.trim().isEmpty() && activity2.betAmount > 0) {
                    boolean userWon = lastRound.trim().equalsIgnoreCase(winningSide.trim());
                    int betAmount = activity2.betAmount;
                    
                    double multiplier = winningSide.equalsIgnoreCase("Tie") ? 10.0 : 1.9;
                    int winnings = (int)(betAmount * multiplier);

                    // Update all pending records in history
                    for (BetEntry record : history) {
                        if (record.detail.equals("PENDING")) {
                            record.detail = record.title.trim().equalsIgnoreCase(winningSide.trim()) ? "WON" : "LOST";
                        }
                    }
                    activity2.historyAdapter.notifyDataSetChanged();
                    activity2.saveBetHistory();

                    // RESET current game betting state
                    activity2.betSide = "";
                    activity2.betAmount = 0;

                    View popupView = activity2.getLayoutInflater().inflate(R.layout.popup_game_result, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity2).setView(popupView);
                    AlertDialog dialog = builder.create();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    TextView tvEmoji = popupView.findViewById(R.id.tvEmoji);
                    TextView tvTitle = popupView.findViewById(R.id.tvTitle);
                    TextView tvMsg = popupView.findViewById(R.id.tvMsg);
                    Button btnClose = popupView.findViewById(R.id.btnClose);
                    
                    if (userWon) {
                        tvEmoji.setText("🎉");
                        tvTitle.setText("YOU WON!");
                        tvTitle.setTextColor(Color.parseColor("#4CAF50"));
                        tvMsg.setText(InputValidator.formatWinMessage(winnings, "Perfect Prediction!\nYou won ₹", " on ").append(winningSide.toUpperCase()).toString());
                        btnClose.setBackgroundColor(Color.parseColor("#4CAF50"));
                        android.support.v4.media.session.RequestQueueHolder.getQueue(activity2).add(new DataRequester(activity2, new AndarBaharDataCallback(activity2, 1), new EventFilter(2), winnings));
                    } else {
                        tvEmoji.setText("😔");
                        tvTitle.setText("YOU LOST!");
                        tvTitle.setTextColor(Color.parseColor("#F44336"));
                        tvMsg.setText("Winning side was " + winningSide.toUpperCase() + "\nBetter luck next time!");
                        btnClose.setBackgroundColor(Color.parseColor("#F44336"));
                    }
                    btnClose.setOnClickListener(new DismissClickListener(dialog, 3));
                    dialog.setCancelable(false);
                    dialog.show();
                } 
                // No bet on this round: settle pending records without a result popup
                else {
                    boolean changed = false;
                    for (BetEntry record : history) {
                        if (record.detail.equals("PENDING")) {
                            record.detail = record.title.trim().equalsIgnoreCase(winningSide.trim()) ? "WON" : "LOST";
                            changed = true;
                        }
                    }
                    if (changed) {
                        activity2.historyAdapter.notifyDataSetChanged();
                        activity2.saveBetHistory();
                    }
                }
                return;
            default:
                AndarBaharActivity activity3 = this.activity;
                activity3.addCardView(this.text, activity3.cardImageUrls[new Random().nextInt(activity3.cardImageUrls.length)]);
                return;
        }
    }
}
