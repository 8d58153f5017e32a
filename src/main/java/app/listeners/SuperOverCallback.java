/*
 * Volley callbacks for the Super Over screen. onResponse handles the match-start reply the same
 * way in every mode: a true status enables the play button, otherwise the server message is shown
 * and the screen closes. onErrorResponse depends on mode. Mode 1 hides the loader and closes the
 * screen after a network error; any other mode (2 is used for the wallet update) only shows a
 * toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.SuperOverActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class SuperOverCallback implements Response.Listener<String>, Response.ErrorListener {
    public final int mode;
    public final SuperOverActivity activity;
    public SuperOverCallback(SuperOverActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        switch (mode) {
            /**
             * ❗ Request failures:
             *     - Mode 1: the match start request failed; the screen is closed.
             *     - Other modes: the wallet result update failed; the user is informed.
             */
            case 1:
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Network Error. Please check your connection.", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            default: {
                Toast.makeText(activity, "Wallet update syncing error", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onResponse(String response) {
        // Hidden before parsing, so the loader goes away even when the reply cannot be parsed.
        activity.progressBar.setVisibility(View.GONE);
        try {
            JSONObject res = new JSONObject(response);
            // getBoolean accepts true or the string "true". A missing status throws JSONException
            // and lands in the catch, leaving the button disabled and the screen open.
            if (res.getBoolean("status")) {
                // Unlock the Go button now that amount is deducted
                activity.btnAction.setEnabled(true);
                // entryFee is read from the activity at the moment the toast is built.
                Toast.makeText(activity, "Match Started! ₹" + activity.entryFee + " Deducted", Toast.LENGTH_SHORT).show();
            } else {
                // getString throws when message is missing, which also ends in the catch with the
                // screen kept open.
                Toast.makeText(activity, res.getString("message"), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
