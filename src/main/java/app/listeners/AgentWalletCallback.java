package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.AgentWalletActivity;

import org.json.JSONObject;

/**
 * number selects the reply handling. 1 is the wallet summary. Any other value shows the server
 * message.
 */
public final class AgentWalletCallback
        implements
        com.android.volley.Response.ErrorListener,
        com.android.volley.Response.Listener<String> {

    public final AgentWalletActivity agentWalletActivity;
    public final int number;


    public AgentWalletCallback(final AgentWalletActivity agentWalletActivity, final int number) {
        this.number = number;
        this.agentWalletActivity = agentWalletActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Both branches show the same toast, so number has no effect on errors.
        switch (number) {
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
    onResponse(String r) {
        switch (number) {
            case 1:
                // Wallet summary response
                try {
                    JSONObject obj = new JSONObject(r);

                    // getBoolean throws when "status" is missing. The catch then leaves both
                    // labels unchanged.
                    if (obj.getBoolean("status")) {
                        // The optString defaults keep the labels filled. A reply with only status
                        // true shows "₹ 0.00" and "0 Bets (₹ 0.00)".
                        agentWalletActivity.balanceText.setText(
                                "₹ " + obj.optString("balance", "0.00")
                        );

                        agentWalletActivity.pointsText.setText(
                                obj.optString("total_bets", "0")
                                        + " Bets ("
                                        + "₹ "
                                        + obj.optString("total_amount", "0.00")
                                        + ")"
                        );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    JSONObject obj = new JSONObject(r);
                    // A missing "message" throws here, so then there is no toast and no reload.
                    Toast.makeText(agentWalletActivity, obj.getString("message"), Toast.LENGTH_LONG).show();
                    if (obj.getBoolean("status")) {
                        // The dashboard reloads only when status is true.
                        agentWalletActivity.loadDashboard();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
