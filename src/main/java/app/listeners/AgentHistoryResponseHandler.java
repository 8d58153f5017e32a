/*
 * Handles the result of the history request by updating the activity's views. Both paths first
 * hide the progress bar. An error shows a "Network Error" toast. A success parses the JSON body
 * and either adds one history row per entry or shows the empty message.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AgentHistoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Success and error callback for the agent history request.
 */
public final class AgentHistoryResponseHandler
        implements Response.Listener<String>, Response.ErrorListener {

    public final AgentHistoryActivity activity;

    public AgentHistoryResponseHandler(AgentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        activity.progressBar.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A false status shows the empty message. A missing or non-boolean status makes
            // getBoolean throw, and the catch shows the same message.
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                if (jsonArray.length() == 0) {
                    activity.emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyMessage.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        // The optString defaults keep a row even when fields are absent; an entry
                        // holding only amount 50 becomes ("Unknown", "50", "N/A").
                        String game = entry.optString("game_name", "Unknown");
                        String amount = entry.optString("amount", "0");
                        String date = entry.optString("date", "N/A");
                        activity.addHistoryRow(game, amount, date);
                    }
                }
            } else {
                activity.emptyMessage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            activity.emptyMessage.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
