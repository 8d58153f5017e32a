/*
 * Finishes an Andar Bahar round in steps chosen by mode. Mode 0 shows the winning card with the
 * current joker image, announces the winner, and posts mode 1 two seconds later. Mode 1 marks
 * every PENDING history record WON or LOST and saves the history. If the player had an open bet,
 * it also clears that bet, shows a result popup and reports any win to the server. Any other mode
 * deals a card with a random image to the named side. All steps read and write the activity's
 * betSide, betAmount and betHistoryRecords fields.
 */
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

import network.IgnoredResponseListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Announces a round's winner, settles the pending bets or deals a card, depending on mode.
 */
public final class GameResultTask implements Runnable {
    public final int mode;
    public final AndarBaharActivity activity;
    /**
     * text: the winning side in modes 0 and 1, or the side that receives a card in the other mode.
     */
    public final String text;

    public GameResultTask(AndarBaharActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String winner = this.text;
                activity.addCardView(winner, activity.currentJokerUrl);
                activity.winnerTextView.setText(winner.toUpperCase() + " WINS!");
                activity.winnerTextView.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's Looper, so this step must run on a
                // thread that has one. The two second delay keeps the winner banner on screen
                // before settlement starts.
                new Handler().postDelayed(new GameResultTask(activity, winner, 1), 2000L);
                return;
            case 1:
                // A null winner becomes an empty string, so in practice no named side matches and
                // pending records are marked LOST.
                String winningSide = this.text != null ? this.text : "";
                String lastRound = activity.betSide;
                ArrayList<BetEntry> history = activity.betHistoryRecords;
                
                // The player has a bet on this round
                if (lastRound != null && !lastRound.trim().isEmpty() && activity.betAmount > 0) {
                    // A bet counts only with a non-blank side and a positive amount; otherwise the
                    // quiet branch below runs. The match ignores case and surrounding spaces, so "
                    // andar" equals "Andar".
                    boolean userWon = lastRound.trim().equalsIgnoreCase(winningSide.trim());
                    int betAmount = activity.betAmount;
                    
                    // The multiplier follows the winning side. A winning bet of 100 on Tie pays
                    // (int)(100 × 10.0) = 1000, and one on Andar pays (int)(100 × 1.9) = 190. The
                    // cast truncates, so a bet of 15 that wins pays 28.
                    double multiplier = winningSide.equalsIgnoreCase("Tie") ? 10.0 : 1.9;
                    int winnings = (int)(betAmount * multiplier);

                    // Update all pending records in history
                    for (BetEntry record : history) {
                        // Every PENDING record is settled against this winner, not only the
                        // current bet, and each record's own side decides WON or LOST.
                        if (record.status.equals("PENDING")) {
                            record.status = record.side.trim().equalsIgnoreCase(winningSide.trim()) ? "WON" : "LOST";
                        }
                    }
                    activity.historyAdapter.notifyDataSetChanged();
                    activity.saveBetHistory();

                    // RESET current game betting state
                    activity.betSide = "";
                    activity.betAmount = 0;

                    View popupView = activity.getLayoutInflater().inflate(R.layout.popup_game_result, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(popupView);
                    AlertDialog dialog = builder.create();
                    // A transparent window background lets the inflated popup layout draw its own
                    // edges instead of the default dialog frame.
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
                        // Only a win sends a request: the locally computed winnings go to the
                        // server, and the reply goes to AndarBaharDataCallback with mode 1. A loss
                        // sends nothing.
                        network.RequestQueueHolder.getQueue(activity).add(new AndarBaharWinRequest(activity, new AndarBaharDataCallback(activity, 1), new IgnoredResponseListener(2), winnings));
                    } else {
                        tvEmoji.setText("😔");
                        tvTitle.setText("YOU LOST!");
                        tvTitle.setTextColor(Color.parseColor("#F44336"));
                        tvMsg.setText("Winning side was " + winningSide.toUpperCase() + "\nBetter luck next time!");
                        btnClose.setBackgroundColor(Color.parseColor("#F44336"));
                    }
                    btnClose.setOnClickListener(new DismissClickListener(dialog, 3));
                    // Because the dialog is not cancelable, Back and outside taps leave it open.
                    // Only btnClose, through DismissClickListener, closes it.
                    dialog.setCancelable(false);
                    dialog.show();
                } 
                // No bet on this round: settle pending records without a result popup
                else {
                    boolean changed = false;
                    for (BetEntry record : history) {
                        if (record.status.equals("PENDING")) {
                            record.status = record.side.trim().equalsIgnoreCase(winningSide.trim()) ? "WON" : "LOST";
                            changed = true;
                        }
                    }
                    // The list is refreshed and saved only when at least one record changed, so a
                    // round with nothing pending writes nothing.
                    if (changed) {
                        activity.historyAdapter.notifyDataSetChanged();
                        activity.saveBetHistory();
                    }
                }
                return;
            default:
                // The card image is picked at random from cardImageUrls. An empty array makes
                // nextInt throw IllegalArgumentException.
                activity.addCardView(this.text, activity.cardImageUrls[new Random().nextInt(activity.cardImageUrls.length)]);
                return;
        }
    }
}
