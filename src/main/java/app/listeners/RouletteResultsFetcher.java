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

/**
 * Loads one page of roulette results over HTTP. The call blocks, so this must run off the main
 * thread. UI updates are posted back with runOnUiThread.
 */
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
        TextView textView = this.pageLabel;
        Button button = this.prevButton;
        Button button2 = this.nextButton;
        LinearLayout linearLayout = this.resultsLayout;
        RouletteActivity activity = this.activity;
        HttpURLConnection httpURLConnection = null;
        try {
            // The page number comes from resultsPage and the date from resultsDate.
            String str = "https://games.example/api/get_roulette_results.php?page=" + activity.resultsPage + "&date=" + activity.resultsDate;
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestMethod("GET");
            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Lines are joined without separators, which JSON parsing does not need.
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            bufferedReader.close();
            JSONObject obj = new JSONObject(sb.toString());
            // When status is false, nothing is posted and the view keeps its current content.
            if (obj.getBoolean("status")) {
                JSONArray localJSONArray = obj.getJSONArray("history");
                // total_pages is stored in resultsPageCount before rendering. That way the renderer
                // and the pager's upper bound both use the new count.
                activity.resultsPageCount = obj.getInt("total_pages");
                activity.runOnUiThread(new RouletteResultsRenderer(activity, textView, button, button2, linearLayout, localJSONArray));
            }
        } catch (Exception e) {
            // Any failure, network or JSON, goes to tasks.ErrorRunnable with the page label, on
            // the UI thread.
            activity.runOnUiThread(new tasks.ErrorRunnable(textView, 4));
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }
}
