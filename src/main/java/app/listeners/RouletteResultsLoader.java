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

    public RouletteResultsLoader(RouletteActivity rouletteActivity, int mode) {
        this.mode = mode;
        this.activity = rouletteActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                RouletteActivity rouletteActivity = this.activity;
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL("https://app-server.example/api/get_roulette_results.php?page=1");
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    bufferedReader.close();
                    JSONObject jSONObject = new JSONObject(sb.toString());
                    if (!jSONObject.getBoolean("status")) {
                        return;
                    }
                    JSONArray jSONArray = jSONObject.getJSONArray("last_5");
                    rouletteActivity.recentResults.clear();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        rouletteActivity.recentResults.add(Integer.valueOf(jSONArray.getInt(i)));
                    }
                    rouletteActivity.runOnUiThread(new RouletteResultsLoader(rouletteActivity, 1));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                }
            default:
                RouletteActivity uiActivity = this.activity;
                uiActivity.updateRecentResults();
                return;
        }
    }
}
