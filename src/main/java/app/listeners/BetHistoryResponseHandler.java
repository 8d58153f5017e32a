package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.quasatix.matka.activityclass.BetHistoryActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the bet history reply for BetHistoryActivity. Every message is shown as a toast on that
 * activity.
 */
public final class BetHistoryResponseHandler implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener {
    public final BetHistoryActivity activity;

    public BetHistoryResponseHandler(BetHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        BetHistoryActivity activity = this.activity;
        // Toast duration 0 is LENGTH_SHORT.
        Toast.makeText(activity, "Network Error! Check Connection.", 0).show();
    }

    @Override
    public void onResponse(String str) {
        BetHistoryActivity activity = this.activity;
        try {
            JSONObject object = new JSONObject(str);
            // "error" false means success. When it is true, the server's "message" is shown
            // instead.
            if (!object.getBoolean("error")) {
                JSONArray array = object.getJSONArray("data");
                if (array.length() == 0) {
                    Toast.makeText(activity, "No history found for selected dates.", 0).show();
                } else {
                    // Rows are appended to recordsData and existing rows are kept. A missing key
                    // or a wrong type throws and ends in the catch below.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ArrayList list = activity.recordsData;
                        String gameId = obj.getString("game_id");
                        String betType = obj.getString("bet_type");
                        String datetime = obj.getString("datetime");
                        int betAmount = obj.getInt("bet_amount");
                        int winAmount = obj.getInt("win_amount");
                        int winningNumber = obj.getInt("winning_number");
                        String status = obj.getString("status");
                        BetHistoryItem item = new BetHistoryItem();
                        item.gameId = gameId;
                        item.betType = betType;
                        item.dateTime = datetime;
                        item.betAmount = betAmount;
                        item.winAmount = winAmount;
                        item.winningNumber = winningNumber;
                        item.status = status;
                        list.add(item);
                    }
                    // The adapter is notified once after the loop, not once per row.
                    activity.recordsAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, object.getString("message"), 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HISTORY_ERROR", "Raw Response: " + str);
            // A reply that is not JSON lands here. Only its first 60 characters are shown, with
            // LENGTH_LONG, while the full text goes to the log. Math.min keeps substring in range
            // for shorter replies.
            Toast.makeText(activity, "PHP Error: " + str.substring(0, Math.min(str.length(), 60)), 1).show();
        }
    }
}
