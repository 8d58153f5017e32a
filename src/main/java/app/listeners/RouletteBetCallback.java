/*
 * Receives the Volley reply to a roulette bet. A JSON body with error false supplies the winning
 * number, win amount, new balance and status; the balance is saved locally and the wheel animation
 * starts. A server-reported error, unreadable JSON or a transport error each call activity.spin()
 * instead, after a toast for the first two.
 */
package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.RouletteActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class RouletteBetCallback implements Response.Listener<String>, Response.ErrorListener {
    public final RouletteActivity activity;

    public RouletteBetCallback(RouletteActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.spin();
    }

    @Override // com.android.volley.Response.Listener<String>
    public void onResponse(String response) {
        RouletteActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(response);
            if (!json.getBoolean("error")) {
                int winningNumber = json.getInt("winning_number");
                int winAmount = json.getInt("win_amount");
                int newBalance = json.getInt("new_balance");
                String status = json.getString("status");
                // The balance is stored as a string before the animation starts, so the saved
                // points already hold the outcome while the wheel is still turning.
                util.AppPreferences.savePoints(activity, String.valueOf(newBalance));
                activity.startWheelAnimation(winningNumber, winAmount, newBalance, status);
            } else {
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                activity.spin();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Server Error", Toast.LENGTH_SHORT).show();
            activity.spin();
        }
    }
}
