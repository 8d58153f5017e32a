/*
 * Fetches one page of roulette results with a blocking HttpURLConnection GET. Because this is
 * network I/O, Android requires it to run off the main thread. The whole body is read into one
 * string and parsed as JSON. When status is true, the new page count is stored and the history
 * array is handed to a RouletteResultsRenderer on the UI thread. When status is false, nothing is
 * shown and the page count stays as it was.
 */
package app.listeners;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatix.matka.activityclass.RouletteActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouletteResultsFetcher implements Runnable {
    public final RouletteActivity activity;
    public final TextView pageLabel;
    public final Button prevButton;
    public final Button nextButton;
    public final LinearLayout resultsLayout;

    public RouletteResultsFetcher(RouletteActivity activity, TextView pageLabel, Button prevButton, Button nextButton, LinearLayout resultsLayout) {
        this.activity = activity;
        this.pageLabel = pageLabel;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.resultsLayout = resultsLayout;
    }

    @Override
    public final void run() {
        TextView pageLabel = this.pageLabel;
        Button prevButton = this.prevButton;
        Button nextButton = this.nextButton;
        LinearLayout resultsLayout = this.resultsLayout;
        RouletteActivity activity = this.activity;
        HttpURLConnection connection = null;
        try {
            // The page number comes from resultsPage and the date from resultsDate.
            String url = "https://games.example/api/get_roulette_results.php?page=" + activity.resultsPage + "&date=" + activity.resultsDate;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(streamReader);
            // readLine drops line breaks, so lines are joined with no separator. That does not
            // change the JSON, because raw newlines can only occur as whitespace between tokens.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(sb.toString());
            if (json.getBoolean("status")) {
                JSONArray history = json.getJSONArray("history");
                // total_pages is stored in resultsPageCount before rendering. That way the renderer
                // and the pager's upper bound both use the new count.
                activity.resultsPageCount = json.getInt("total_pages");
                activity.runOnUiThread(new RouletteResultsRenderer(activity, pageLabel, prevButton, nextButton, resultsLayout, history));
            }
        } catch (Exception e) {
            // Any failure, network or JSON, goes to app.tasks.ErrorRunnable with the page label, on
            // the UI thread.
            activity.runOnUiThread(new app.tasks.ErrorRunnable(pageLabel, 4));
        } finally {
            // Disconnecting in finally covers the success path, a false status and every exception
            // once the connection has been opened.
            if (connection != null) connection.disconnect();
        }
    }
}
