/*
 * Dispatches the wallet screen's buttons by an action code fixed when the listener is built. Code
 * 0 validates the amount, builds a payment-detail string and queues a POST to
 * agent_withdrawal.php. Codes 1 to 4 load the dashboard or open the WhatsApp entry or history
 * screens, and any other code acts as back. Each listener reads the activity's fields at click
 * time, so it sees the current input.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AgentHistoryActivity;
import com.quasatix.matka.activityclass.AgentWalletActivity;
import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

/**
 * Click handler for AgentWalletActivity's buttons.
 * action 0: withdrawal request | action 1: Dashboard | action 2: WhatsApp entry
 * action 3: Bid History | action 4: Win History | default: Back
 */
public final class AgentWalletClickListener implements View.OnClickListener {

    /**
     * Codes outside 0 to 4 fall through to the back action.
     */
    public final int action;
    public final AgentWalletActivity activity;

    public AgentWalletClickListener(AgentWalletActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0:
                Intent intent;
                // Trimming makes whitespace-only input count as empty; otherwise the amount is
                // sent as typed, with no numeric check here.
                String amount = activity.amountEdit.getText().toString().trim();
                if (amount.isEmpty()) {
                    Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                String paymentDetail;
                // When upiRadioButton is checked, only the UPI value is sent; otherwise the three bank
                // fields are joined with " | ".
                if (activity.upiRadioButton.isChecked()) {
                    paymentDetail = "UPI: " + activity.upiEdit.getText();
                } else {
                    paymentDetail = "Bank: " + activity.bankNameEdit.getText() +
                            " | A/C: " + activity.accountNumberEdit.getText() +
                            " | IFSC: " + activity.ifscEdit.getText();
                }

                StringBuilder sb = new StringBuilder();
                // The base URL and the file name are joined with no separator, so apiBaseUrl has
                // to end with a slash.
                sb.append(activity.apiBaseUrl);
                sb.append("agent_withdrawal.php");
                String url = sb.toString();

                // The two AgentWalletCallback instances differ only by their codes, 3 and 0. The
                // amount and payment detail are passed on as raw strings.
                RouletteHistoryRequest request = new RouletteHistoryRequest(activity,
                        url,
                        new AgentWalletCallback(activity, 3),
                        new AgentWalletCallback(activity, 0),
                        amount, paymentDetail);
                // The request goes to the shared queue, and the click returns at once; the outcome
                // arrives later through the callbacks.
                network.RequestQueueHolder.getQueue(activity).add(request);
                return;

            case 1:
                activity.loadDashboard();
                return;

            case 2:
                intent = new Intent(activity, WhatsAppEntryActivity.class);
                activity.startActivity(intent);
                return;

            case 3:
                intent = new Intent(activity, AgentHistoryActivity.class);
                // The HISTORY_TYPE extra, "BID" or "WIN", is the only difference between cases 3
                // and 4, which both open AgentHistoryActivity.
                intent.putExtra("HISTORY_TYPE", "BID");
                activity.startActivity(intent);
                return;

            case 4:
                intent = new Intent(activity, AgentHistoryActivity.class);
                intent.putExtra("HISTORY_TYPE", "WIN");
                activity.startActivity(intent);
                return;

            default:
                activity.onBackPressed();
        }
    }
}
