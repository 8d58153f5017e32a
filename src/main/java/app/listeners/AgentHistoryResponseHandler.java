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

    /**
     * Holds the activity whose progress bar, empty message and row list these callbacks update.
     */
    public AgentHistoryResponseHandler(AgentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AgentHistoryActivity act = activity;
        // The progress bar is hidden first, so the spinner does not stay up after a failed
        // request.
        act.progressBar.setVisibility(View.GONE);
        Toast.makeText(act, "Network Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        AgentHistoryActivity act = activity;
        // The progress bar is hidden before parsing, so it also goes away when the body cannot be
        // parsed.
        act.progressBar.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // An empty data array and a false status both end with the empty message showing
                // and no rows added.
                if (jsonArray.length() == 0) {
                    act.emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    act.emptyMessage.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Missing fields fall back to "Unknown", "0" and "N/A", so a partial entry
                        // still adds a row.
                        String game = obj.optString("game_name", "Unknown");
                        String amount = obj.optString("amount", "0");
                        String date = obj.optString("date", "N/A");
                        act.addHistoryRow(game, amount, date);
                    }
                }
            } else {
                act.emptyMessage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any parse failure, including a missing status or data key, shows the empty message.
            act.emptyMessage.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
