/*
 * One click handler shared by the roulette screen's buttons, with mode picking the action. Mode 0
 * closes the screen, 1 shows the rules, 2 opens bet history, 3 to 6 toggle the RED, BLACK, EVEN
 * and ODD bets, and 7 confirms the current bets. Any other mode opens the past-results dialog. It
 * reads and writes RouletteActivity fields directly (selectedBets, spinning, betLocked,
 * resultsPage, resultsDate), so those fields are the contract with the rest of the screen.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.BetHistoryActivity;
import com.quasatix.matka.activityclass.RouletteActivity;

public final class RouletteClickListener implements View.OnClickListener {
    public final int mode;
    public final RouletteActivity activity;

    public RouletteClickListener(RouletteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                RouletteActivity rouletteActivity = this.activity;
                rouletteActivity.finish();
                break;
            case 1:
                RouletteActivity helpActivity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(helpActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle("HOW TO PLAY & WIN");
                StringBuilder sb = new StringBuilder();
                // ensureCapacity only presizes the buffer; if the rules text outgrows it, the
                // builder simply expands.
                sb.ensureCapacity(149);
                sb.append("1. Select MULTIPLE Bets.\n");
                sb.append("2. Enter TOTAL Bet Amount.\n");
                sb.append("3. Tap 'CONFIRM BET'.\n");
                sb.append("4. Wheel automatically spins every 10 seconds!\n\n");
                sb.append("🎯 WINNING PAYOUTS:\n");
                sb.append("• Number (0-36): Wins 36x\n");
                sb.append("• RED/BLACK/EVEN/ODD: Wins 2x");
                builder.setMessage(sb.toString()).setPositiveButton("GOT IT", new DialogDismissListener(2)).show();
                break;
            case 2:
                RouletteActivity historyActivity = this.activity;
                Intent intent = new Intent(historyActivity, BetHistoryActivity.class);
                historyActivity.startActivity(intent);
                break;
            case 3:
                // The bet key, the button it belongs to and a #RRGGBB colour string are handed to
                // toggleBet together; EVEN and ODD pass the same colour.
                this.activity.toggleBet("RED", this.activity.redButton, "#C62828");
                break;
            case 4:
                this.activity.toggleBet("BLACK", this.activity.blackButton, "#121212");
                break;
            case 5:
                this.activity.toggleBet("EVEN", this.activity.evenButton, "#1F2833");
                break;
            case 6:
                this.activity.toggleBet("ODD", this.activity.oddButton, "#1F2833");
                break;
            case 7:
                RouletteActivity betActivity = this.activity;
                // Taps are ignored entirely while the wheel spins or once a bet is locked, so
                // repeated taps cannot lock twice.
                if (!betActivity.spinning && !betActivity.betLocked) {
                    // Only emptiness is tested, after trimming, so an entry of spaces alone counts
                    // as empty; the text is not parsed as a number here.
                    String amountText = betActivity.betAmountInput.getText().toString().trim();
                    if (betActivity.selectedBets.isEmpty()) {
                        Toast.makeText(betActivity, "SELECT AT LEAST ONE BET", Toast.LENGTH_SHORT).show();
                    } else if (amountText.isEmpty()) {
                        Toast.makeText(betActivity, "ENTER TOTAL BET AMOUNT", Toast.LENGTH_SHORT).show();
                    } else {
                        // Confirmation here consists of setting betLocked and disabling the
                        // button; this branch itself sends no request.
                        betActivity.betLocked = true;
                        betActivity.statusText.setText("BET LOCKED. WAITING FOR SPIN...");
                        betActivity.placeBetButton.setText("BET CONFIRMED ✓");
                        betActivity.placeBetButton.setEnabled(false);
                        // Both 200 ms animations start together and take the button's scale from
                        // 1.0 to 0.95 and back, a brief press pulse.
                        ObjectAnimator.ofFloat(betActivity.placeBetButton, "scaleX", 1.0f, 0.95f, 1.0f).setDuration(200L).start();
                        ObjectAnimator.ofFloat(betActivity.placeBetButton, "scaleY", 1.0f, 0.95f, 1.0f).setDuration(200L).start();
                    }
                }
                break;
            default:
                RouletteActivity dialogActivity = this.activity;
                // Page and date filter are reset before the dialog is built, so every opening
                // starts at page 1 with no date chosen.
                dialogActivity.resultsPage = 1;
                dialogActivity.resultsDate = "";
                Dialog dialog = new Dialog(dialogActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_roulette_results);
                // A transparent window background lets the layout draw its own background. The
                // width is set to MATCH_PARENT because a Dialog window otherwise wraps its
                // content.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button dateButton = (Button) dialog.findViewById(R.id.btnDate);
                Button prevButton = (Button) dialog.findViewById(R.id.btnPrevPage);
                Button nextButton = (Button) dialog.findViewById(R.id.btnNextPage);
                dateButton.setOnClickListener(new OpenDatePickerListener(dialogActivity, dateButton, dialog));
                // The same page listener class serves both paging buttons and is told them apart
                // by mode 0 and 1.
                prevButton.setOnClickListener(new RoulettePageClickListener(dialogActivity, dialog, 0));
                nextButton.setOnClickListener(new RoulettePageClickListener(dialogActivity, dialog, 1));
                dialog.findViewById(R.id.btnClose).setOnClickListener(new ClickHandler(dialog, 8));
                dialog.show();
                // Content is loaded only after show(), using the page and date reset above.
                dialogActivity.loadDialogContent(dialog);
                break;
        }
    }
}
