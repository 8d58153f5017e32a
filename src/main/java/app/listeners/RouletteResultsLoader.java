/*
 * Fetches recent roulette results on a background thread and then refreshes the screen on the UI
 * thread. Mode 0 does the blocking GET and JSON parsing. On success it posts a new instance with
 * mode 1 through runOnUiThread, and that instance only calls updateRecentResults. Mode 0 must
 * therefore not be run on the UI thread.
 */
package app.listeners;

import com.quasatix.matka.activityclass.RouletteActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouletteResultsLoader implements Runnable {
    public final RouletteActivity activity;
    public final int mode;

    public RouletteResultsLoader(RouletteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                RouletteActivity activity = this.activity;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://app-server.example/api/get_roulette_results.php?page=1");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(sb.toString());
                    // A false status leaves recentResults as they were and posts no refresh, so
                    // the previous list stays on screen.
                    if (!json.getBoolean("status")) {
                        return;
                    }
                    JSONArray lastFive = json.getJSONArray("last_5");
                    // The list is cleared and refilled on this background thread before the
                    // refresh is posted, so the UI step reads the finished list.
                    activity.recentResults.clear();
                    for (int i = 0; i < lastFive.length(); i++) {
                        activity.recentResults.add(Integer.valueOf(lastFive.getInt(i)));
                    }
                    activity.runOnUiThread(new RouletteResultsLoader(activity, 1));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // finally runs on every path, the early returns included, so the connection is
                    // always disconnected.
                    if (connection != null) connection.disconnect();
                }
            default:
                RouletteActivity uiActivity = this.activity;
                uiActivity.updateRecentResults();
                return;
        }
    }
}
