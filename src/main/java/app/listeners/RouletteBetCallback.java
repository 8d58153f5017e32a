package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.RouletteActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class RouletteBetCallback implements Response.Listener<String>, Response.ErrorListener {
    public final RouletteActivity activity;

    public RouletteBetCallback(RouletteActivity rouletteActivity) {
        this.activity = rouletteActivity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.spin();
    }

    @Override // com.android.volley.Response.Listener<String>
    public void onResponse(String str) {
        RouletteActivity rouletteActivity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.getBoolean("error")) {
                int winningNumber = jSONObject.getInt("winning_number");
                int winAmount = jSONObject.getInt("win_amount");
                int newBalance = jSONObject.getInt("new_balance");
                String string = jSONObject.getString("status");
                util.AppPreferences.savePoints(rouletteActivity, String.valueOf(newBalance));
                rouletteActivity.startWheelAnimation(winningNumber, winAmount, newBalance, string);
            } else {
                Toast.makeText(rouletteActivity, jSONObject.getString("message"), 0).show();
                rouletteActivity.spin();
            }
        } catch (JSONException e) {
            Toast.makeText(rouletteActivity, "Server Error", 0).show();
            rouletteActivity.spin();
        }
    }
}
