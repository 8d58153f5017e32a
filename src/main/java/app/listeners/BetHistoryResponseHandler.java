/*
 * Serves as both the Volley success and error listener for the bet-history request. On success the
 * body is parsed as JSON. When error is false, each element of data becomes a BetHistoryItem
 * appended to the activity's recordsData, and the adapter is notified once after the loop. When
 * error is true, the server's message is toasted. A network failure or a body that cannot be
 * handled shows a toast instead.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.quasatix.matka.activityclass.BetHistoryActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BetHistoryResponseHandler implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener {
    public final BetHistoryActivity activity;

    public BetHistoryResponseHandler(BetHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        BetHistoryActivity activity = this.activity;
        Toast.makeText(activity, "Network Error! Check Connection.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        BetHistoryActivity activity = this.activity;
        try {
            JSONObject reply = new JSONObject(response);
            if (!reply.getBoolean("error")) {
                JSONArray array = reply.getJSONArray("data");
                // An empty data array only shows a toast and leaves recordsData and the adapter
                // untouched.
                if (array.length() == 0) {
                    Toast.makeText(activity, "No history found for selected dates.", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.getJSONObject(i);
                        // Items are appended and recordsData is never cleared here, so each
                        // successful reply adds to the rows already in the list.
                        ArrayList list = activity.recordsData;
                        String gameId = row.getString("game_id");
                        String betType = row.getString("bet_type");
                        String datetime = row.getString("datetime");
                        // A missing key or a non-numeric value throws and jumps to the catch. Any
                        // items added before that row stay in the list, but notifyDataSetChanged
                        // is skipped.
                        int betAmount = row.getInt("bet_amount");
                        int winAmount = row.getInt("win_amount");
                        int winningNumber = row.getInt("winning_number");
                        String status = row.getString("status");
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
                    activity.recordsAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, reply.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HISTORY_ERROR", "Raw Response: " + response);
            // Only the first 60 characters of the raw body appear in the toast. A 200-character
            // body is cut to 60, and a shorter one is shown whole.
            Toast.makeText(activity, "PHP Error: " + response.substring(0, Math.min(response.length(), 60)), Toast.LENGTH_LONG).show();
        }
    }
}
