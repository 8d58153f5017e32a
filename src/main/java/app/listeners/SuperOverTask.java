/*
 * Runs the Super Over mini game on the UI thread. Mode 0 plays one ball: it draws random runs,
 * adds them to the activity's playerScore, counts the ball and updates the score, balls-left and
 * commentary views. After the sixth ball it schedules mode 1 instead of re-enabling the button.
 * Any other mode settles the match against a random bot total and sends a wallet update when there
 * is a payout. It then shows a non-cancelable result dialog whose only button finishes the screen
 * through NavigationDialogListener mode 1.
 */
package app.listeners;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import network.IgnoredResponseListener;
import com.quasatix.matka.activityclass.SuperOverActivity;

import java.util.Random;

public final class SuperOverTask implements Runnable {
    public final int mode;
    public final SuperOverActivity activity;
    public SuperOverTask(SuperOverActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            /**
             * 🚀 The Playable Engine
             */
            case 0: {
                // Counted before the draw, so the first ball makes ballsPlayed 1 and balls-left
                // shows 5.
                activity.ballsPlayed++;
                // Index: 0:Dot, 1:Single, 2:Double, 3:Triple, 4:Four, 5:Six
                int[] scores = {0, 1, 2, 3, 4, 6};
                // Each of the six outcomes has a 1 in 6 chance; 5 can never be scored, and a full
                // over totals between 0 and 36.
                int randomIndex = new Random().nextInt(6);
                int runs = scores[randomIndex];

                activity.playerScore += runs; // Add runs to current over

                activity.lastBallText.setText(String.valueOf(runs));
                activity.lastBallText.setTextColor(Color.parseColor("#FFEB3B"));

                // Updating Header UI
                activity.scoreText.setText(String.valueOf(activity.playerScore));
                // After the fourth ball this shows 2; it reaches 0 on the sixth.
                activity.ballsLeftText.setText(String.valueOf(6 - activity.ballsPlayed));

                if (runs == 6) activity.commentaryText.setText("BOOM! Massive Six!");
                else if (runs == 4) activity.commentaryText.setText("Beautiful Boundary!");
                else if (runs == 0) activity.commentaryText.setText("Missed it! Dot ball.");
                else activity.commentaryText.setText("Good running between the wickets.");

                // Only reaching exactly 6 ends the innings; otherwise the button is enabled for
                // the next ball. The result is posted on the main looper 2000 ms after the final
                // ball.
                if (activity.ballsPlayed == 6) {
                    activity.commentaryText.setText("Innings Over! Calculating Result...");
                    new Handler(Looper.getMainLooper()).postDelayed(new SuperOverTask(activity, 1), 2000);
                } else {
                    activity.btnAction.setEnabled(true);
                }
                break;
            }

            /**
             * 🏆 Match Result Logic
             */
            default: {
                // Bot generates a random target
                int botRuns = 5 + new Random().nextInt(28); // Targets between 5 and 32
                // Stored on the activity, and the comparison and dialog text read it back from
                // there.
                activity.botScore = botRuns;

                String resultMsg;
                String dialogTitle;
                int payoutToSend; // Use this to determine if we hit the API
                String apiStatus; // "win", "loss", or "tie"

                // Player 18 against bot 12 sends winAmount with status win. A tie at 12 refunds
                // entryFee with status tie. A loss sets payout 0, so nothing is sent.
                if (activity.playerScore > activity.botScore) {
                    // 🏆 USER WON
                    payoutToSend = activity.winAmount; // Winning amount
                    apiStatus = "win";
                    dialogTitle = "🏆 YOU WIN! 🏆";
                    resultMsg = "Your Score: " + activity.playerScore + "\n" +
                            "Bot Score: " + activity.botScore + "\n\n" +
                            "You won ₹" + payoutToSend + "!";

                } else if (activity.playerScore < activity.botScore) {
                    // 💔 USER LOST
                    payoutToSend = 0; // No money returned
                    apiStatus = "loss";
                    dialogTitle = "❌ YOU LOST ❌";
                    resultMsg = "Your Score: " + activity.playerScore + "\n" +
                            "Bot Score: " + activity.botScore + "\n\n" +
                            "Better luck next time.";

                } else {
                    // 🤝 TIE - REFUND
                    payoutToSend = activity.entryFee; // Return entry fee
                    apiStatus = "tie";
                    dialogTitle = "🤝 MATCH TIE 🤝";
                    resultMsg = "Both scored: " + activity.playerScore + "\n\n" +
                            "Entry fee refunded to wallet.";
                }


// --- SYNC RESULT TO BACKEND ---
// Only sent when there is a payout
                if (payoutToSend > 0) {
                    // Pass the apiStatus (win/loss/tie) to the updateWallet request
                    var updateWallet = new BetRequest(activity, new IgnoredResponseListener(4), new SuperOverCallback(activity, 2), apiStatus, payoutToSend);
                    // Sent only when the payout is above zero, so a zero winAmount or entryFee
                    // skips the request even on a win or tie. Success replies go to
                    // IgnoredResponseListener, failures toast through SuperOverCallback mode 2,
                    // and the dialog appears without waiting for the request.
                    network.RequestQueueHolder.getQueue(activity).add(updateWallet);
                }

                // Show the Result Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(dialogTitle);
                builder.setMessage(resultMsg);
                builder.setCancelable(false); // Force them to click the button
                // Because the dialog cannot be cancelled, this button, which finishes
                // SuperOverActivity, is the only way out of it.
                builder.setPositiveButton("BACK TO DASHBOARD", new NavigationDialogListener(activity, 1));
                builder.create().show();
                break;
            }
        }
    }

}
