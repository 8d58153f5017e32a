/*
 * Handles the confirm button of a colour-prediction bet dialog. It reads the typed amount and
 * places the chosen option in either the selection field or the size field. It then queues a
 * place-bet call through ApiClient, using the activity's sign-in token, current period and active
 * tab, with the reply going to a ColorPredictionCallback built with code 2.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import api.ApiClient;

import com.quasatix.matka.activityclass.ColorPredictionActivity;

public final class BetConfirmClickListener implements View.OnClickListener {
    public final ColorPredictionActivity activity;
    public final EditText amountInput;
    public final String option;
    /**
     * When true, option is sent as the size with an empty selection; when false, it is sent as the
     * selection with an empty size.
     */
    public final boolean reversed;
    public final AlertDialog dialog;

    public BetConfirmClickListener(ColorPredictionActivity activity, EditText amountInput, String option, boolean reversed, AlertDialog dialog) {
        this.activity = activity;
        this.amountInput = amountInput;
        this.option = option;
        this.reversed = reversed;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ColorPredictionActivity activity = this.activity;
        String amount = amountInput.getText().toString().trim();
        // An empty or all-whitespace amount only shows a toast and leaves the dialog open. Any
        // other text is sent as typed, without being parsed as a number.
        if (!amount.isEmpty()) {
            String option = this.option;
            boolean reversed = this.reversed;
            String selectionStr = reversed ? "" : option;
            String sizeStr = reversed ? option : "";
            String token = activity.signInToken;
            if (token == null || token.isEmpty()) {
                Toast.makeText(activity, "Session Error. Please Relogin.", Toast.LENGTH_SHORT).show();
            } else {
                ApiClient.getApi().placeBet(activity.signInToken, activity.currentPeriod, activity.activeTab, selectionStr, sizeStr, amount).enqueue(new ColorPredictionCallback(activity, 2));
            }
            // Dismissal happens on both the session-error path and the sent path, so a missing
            // token still closes the dialog.
            dialog.dismiss();
        } else {
            Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT).show();
        }
    }
}
