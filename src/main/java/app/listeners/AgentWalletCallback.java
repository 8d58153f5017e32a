/*
 * Handles the string replies and errors from Volley requests made for the agent wallet screen. One
 * instance serves as both the success listener and the error listener. The mode set at
 * construction decides how a reply is read: it either fills the activity's balance and bet-summary
 * labels, or shows the server message and refreshes the dashboard on success. Parse failures are
 * only printed, so the screen keeps the values it already showed.
 */
package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.AgentWalletActivity;

import org.json.JSONObject;

/**
 * mode selects the reply handling. 1 is the wallet summary. Any other value shows the server
 * message.
 */
public final class AgentWalletCallback
        implements
        com.android.volley.Response.ErrorListener,
        com.android.volley.Response.Listener<String> {

    public final AgentWalletActivity agentWalletActivity;
    public final int mode;


    public AgentWalletCallback(final AgentWalletActivity agentWalletActivity, final int mode) {
        this.mode = mode;
        this.agentWalletActivity = agentWalletActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Both branches show the same toast, so mode has no effect on errors.
        switch (mode) {
            case 0:
                Toast.makeText(agentWalletActivity, "Network Error", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(agentWalletActivity, "Network Error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void
    onResponse(String response) {
        switch (mode) {
            case 1:
                // Wallet summary response
                try {
                    JSONObject reply = new JSONObject(response);

                    // getBoolean throws when status is missing or is not a boolean, which ends in
                    // the catch and leaves both labels unchanged. A false status also changes
                    // nothing.
                    if (reply.getBoolean("status")) {
                        // optString falls back to defaults, so a reply of only a true status shows
                        // "₹ 0.00" and "0 Bets (₹ 0.00)". With total_bets 12 and total_amount 340
                        // the summary reads "12 Bets (₹ 340)".
                        agentWalletActivity.balanceText.setText(
                                "₹ " + reply.optString("balance", "0.00")
                        );

                        agentWalletActivity.betSummaryText.setText(
                                reply.optString("total_bets", "0")
                                        + " Bets ("
                                        + "₹ "
                                        + reply.optString("total_amount", "0.00")
                                        + ")"
                        );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    JSONObject reply = new JSONObject(response);
                    // The toast is shown before status is checked. A reply without a message
                    // therefore throws here and skips the dashboard refresh, even when status is
                    // true.
                    Toast.makeText(agentWalletActivity, reply.getString("message"), Toast.LENGTH_LONG).show();
                    if (reply.getBoolean("status")) {
                        agentWalletActivity.loadDashboard();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
