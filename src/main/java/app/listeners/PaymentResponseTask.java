/*
 * Handles the reply to a payment-order request, with the full reply text in response, and must run
 * on the UI thread because it touches views. Both modes hide the progress bar and re-enable the
 * button, then parse the reply as JSON. On success they open a payment activity with the returned
 * payment_url and wait for its result; otherwise they toast the server message. Mode 0 opens
 * JuspayPaymentActivity with request code 203, any other mode ImbPaymentActivity with 202, and the
 * activity tells the results apart by those codes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AddCoinActivity;
import com.quasatix.matka.activityclass.ImbPaymentActivity;
import com.quasatix.matka.activityclass.JuspayPaymentActivity;

import org.json.JSONObject;

public final class PaymentResponseTask implements Runnable {
    public final int mode;
    public final AddCoinActivity activity;
    public final Button button;
    /**
     * Read once with toString, so it must hold the complete reply before this runs.
     */
    public final StringBuilder response;

    public PaymentResponseTask(AddCoinActivity activity, Button button, StringBuilder response, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The loader is hidden and the button restored before parsing, so a bad reply
                // still leaves the screen usable.
                activity.progressBar.setVisibility(View.GONE);
                if (button != null) button.setEnabled(true);
                try {
                    JSONObject resObj = new JSONObject(response.toString());
                    // Either test is enough: code exactly "100", or status equal to success
                    // ignoring case. For example, {"code":"200","status":"Success"} counts as
                    // success.
                    if (resObj.optString("code", "")
                            .equals("100") || resObj.optString("status")
                            .equalsIgnoreCase("success")) {
                        // When data is missing, the branch ends with no activity opened and no
                        // message shown.
                        JSONObject data = resObj.optJSONObject("data");
                        if (data != null) {
                            Intent intent = new Intent(activity, JuspayPaymentActivity.class);
                            // optString yields "" when payment_url is absent, and the activity is
                            // still started with that empty extra.
                            intent.putExtra("payment_url", data.optString("payment_url"));
                            activity.startActivityForResult(intent, 203);
                        }
                    } else {
                        Toast.makeText(activity, resObj.optString("message", "Error from Juspay server"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    // Covers any text that is not a JSON object, including an empty reply.
                    Toast.makeText(activity, "API Error: Invalid Response", Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;
            default: {
                activity.progressBar.setVisibility(View.GONE);
                if (button != null) button.setEnabled(true);
                try {
                    JSONObject resObj = new JSONObject(response.toString());
                    if (resObj.optString("code", "")
                            .equals("100") || resObj.optString("status")
                            .equalsIgnoreCase("success")) {
                        JSONObject data = resObj.optJSONObject("data");
                        if (data != null) {
                            Intent intent = new Intent(activity, ImbPaymentActivity.class);
                            intent.putExtra("payment_url", data.optString("payment_url"));
                            // Request code 202 separates this result from the 203 branch.
                            activity.startActivityForResult(intent, 202);
                        }
                    } else {
                        // Falls back to a generic text when message is missing.
                        Toast.makeText(activity, resObj.optString("message", "Error from server"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "API Error: Invalid Response", Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;
        }
    }

}
