package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.NotificationActivity;

import app.tasks.DelayedActionRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mode 0 fetches notifications and must run off the main thread, because Android rejects network
 * calls there. mode 1 is the failure handler that mode 0 posts back to the UI thread.
 */
public final class NotificationLoader implements Runnable {
    public final int mode;
    public final NotificationActivity activity;

    public NotificationLoader(NotificationActivity notificationActivity, int i) {
        this.mode = i;
        this.activity = notificationActivity;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (this.mode) {
            case 0:
                int i3 = NotificationActivity.DEFAULT_VALUE;
                NotificationActivity notificationActivity = this.activity;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("https://api.example/api/notification.php").openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Connect and read each time out after 10 seconds, so a stalled server ends in
                    // the failure path instead of blocking this thread.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    try {
                        // Lines are joined without separators, which does not affect JSON parsing.
                        for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                            sb.append(readLine);
                        }
                    } catch (Throwable th) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    bufferedReader.close();
                    // The body must be a top-level JSON array. Any other shape throws and takes
                    // the failure path.
                    JSONArray jSONArray = new JSONArray(sb.toString());
                    ArrayList arrayList = new ArrayList();
                    while (i < jSONArray.length()) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i);
                        // Non-object entries, and messages that are missing or blank after
                        // trimming, are skipped. The list can therefore be empty even when the
                        // fetch succeeds.
                        if (optJSONObject != null) {
                            String trim = optJSONObject.optString("message", "").trim();
                            if (!trim.isEmpty()) {
                                arrayList.add(trim);
                            }
                        }
                        i++;
                    }
                    // The result is handed to the UI thread, and this thread never touches views.
                    notificationActivity.runOnUiThread(new DelayedActionRunnable(4, notificationActivity, arrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                    notificationActivity.runOnUiThread(new NotificationLoader(notificationActivity, 1));
                } finally {
                    // The connection is released on success and failure alike.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            default:
                NotificationActivity notificationActivity2 = this.activity;
                // The activity may have closed while the request ran, and in that case no failure
                // UI is shown.
                if (notificationActivity2.destroyed || notificationActivity2.isFinishing() || notificationActivity2.isDestroyed()) {
                    return;
                }
                notificationActivity2.updateEmptyState();
                Toast.makeText(notificationActivity2, "Failed to load notifications", 0).show();
                return;
        }
    }
}
