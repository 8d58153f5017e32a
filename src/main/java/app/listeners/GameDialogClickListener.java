/*
 * Handles taps on the Andar Bahar screen's buttons, and the mode chosen at construction picks the
 * action. Mode 0 builds a rules dialog in code, and any mode outside 0 to 3 builds a bet history
 * dialog; each is closed by a DismissClickListener. Modes 1 to 3 pass a fixed side name to the
 * activity's confirmBet. Both dialogs are built fresh on every tap, so no views are kept between
 * clicks.
 */
package app.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.matka.activityclass.AndarBaharActivity;

public final class GameDialogClickListener implements View.OnClickListener {
    /**
     * mode: 0 opens the rules, 1 bets Andar, 2 bets Tie, 3 bets Bahar, and any other value opens
     * the history.
     */
    public final int mode;
    public final AndarBaharActivity activity;

    public GameDialogClickListener(AndarBaharActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AndarBaharActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundColor(Color.parseColor("#1A1B26"));
                // setPadding takes raw pixels, not dp, so the spacing of this dialog changes with
                // screen density.
                layout.setPadding(40, 50, 40, 50);

                TextView title = new TextView(activity);
                title.setText("🎲 GAME RULES");
                title.setTextColor(Color.parseColor("#FACC15"));
                title.setTextSize(22);
                title.setTypeface(null, android.graphics.Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 0, 0, 30);
                layout.addView(title);

                TextView rules = new TextView(activity);
                // These payout figures match the multipliers GameResultTask uses when it settles a
                // round: 1.9 for Andar or Bahar and 10 for Tie. So a bet of 100 pays 190 or 1000.
                rules.setText("1️⃣ The dealer places a 'MAIN CARD' on the table.\n\n" +
                        "2️⃣ Place your bet on ANDAR, BAHAR or TIE.\n\n" +
                        "3️⃣ Cards are dealt alternately to Andar and Bahar.\n\n" +
                        "4️⃣ The side where a card matching the Main Card lands first, wins!\n\n" +
                        "💰 PAYOUT:\n" +
                        "✅ ANDAR / BAHAR : 1.9x (Bet ₹100, Win ₹190)\n" +
                        "🌟 TIE : 10x (Bet ₹100, Win ₹1000)");
                rules.setTextColor(Color.WHITE);
                rules.setTextSize(16);
                layout.addView(rules);

                Button btnClose = new Button(activity);
                btnClose.setText("I UNDERSTAND");
                btnClose.setBackgroundColor(Color.parseColor("#22C55E"));
                btnClose.setTextColor(Color.WHITE);
                // MATCH_PARENT width stretches the button across the dialog, and the 40 pixel top
                // margin sets it apart from the rules text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 40, 0, 0);
                btnClose.setLayoutParams(params);
                layout.addView(btnClose);

                builder.setView(layout);
                // The dialog is created before the close listener because DismissClickListener
                // needs a reference to it. show() comes last, after the button is wired.
                AlertDialog dialog = builder.create();
                btnClose.setOnClickListener(new DismissClickListener(dialog, 1));
                dialog.show();
                return;
            case 1:
                // Each side case passes a fixed, capitalised name. GameResultTask compares sides
                // ignoring case and surrounding spaces, so the capitalisation does not change who
                // wins there.
                activity.confirmBet("Andar");
                return;
            case 2:
                activity.confirmBet("Tie");
                return;
            case 3:
                activity.confirmBet("Bahar");
                return;
            // Any mode outside 0 to 3 ends up here, so an unexpected value shows the history
            // instead of doing nothing.
            default:
                AlertDialog.Builder historyBuilder = new AlertDialog.Builder(activity);
                LinearLayout historyLayout = new LinearLayout(activity);
                historyLayout.setOrientation(LinearLayout.VERTICAL);
                historyLayout.setBackgroundColor(Color.parseColor("#1A1B26"));
                historyLayout.setPadding(30, 40, 30, 40);

                TextView tvTitle = new TextView(activity);
                tvTitle.setText("📜 FULL BET HISTORY");
                tvTitle.setTextColor(Color.parseColor("#FACC15"));
                tvTitle.setTextSize(20);
                tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setPadding(0, 0, 0, 30);
                historyLayout.addView(tvTitle);

                RecyclerView rvHistory = new RecyclerView(activity, null);
                rvHistory.setLayoutManager(new LinearLayoutManager(activity));
                rvHistory.setAdapter(new RecordAdapter(activity.betHistoryRecords));
                // The RecyclerView gets a fixed height of 800 pixels. A long history then scrolls
                // inside the dialog rather than pushing the close button off screen.
                rvHistory.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                historyLayout.addView(rvHistory);

                Button btnCloseHistory = new Button(activity);
                btnCloseHistory.setText("CLOSE HISTORY");
                btnCloseHistory.setBackgroundColor(Color.parseColor("#EF4444"));
                btnCloseHistory.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnParams.setMargins(0, 30, 0, 0);
                btnCloseHistory.setLayoutParams(btnParams);
                historyLayout.addView(btnCloseHistory);

                historyBuilder.setView(historyLayout);
                AlertDialog historyDialog = historyBuilder.create();
                // Code 0 only selects a branch in DismissClickListener, and every branch
                // dismisses, so this button closes its dialog just like the rules button does.
                btnCloseHistory.setOnClickListener(new DismissClickListener(historyDialog, 0));
                historyDialog.show();
                return;
        }
    }
}
