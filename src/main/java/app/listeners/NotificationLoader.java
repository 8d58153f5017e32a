/*
 * Runs either a background fetch of the notification list or the UI-thread handling of a failed
 * fetch, depending on the mode passed at construction. Mode 0 makes a blocking HTTP GET with
 * 10-second connect and read timeouts, reads the whole body, parses it as a JSON array and keeps
 * the trimmed, non-empty "message" strings. The list goes to the UI thread through
 * ScreenActionRunnable with action 4. Any exception instead posts a new NotificationLoader in mode
 * 1, which updates the empty state and shows a failure toast unless the activity is gone.
 */
package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.NotificationActivity;

import app.tasks.ScreenActionRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NotificationLoader implements Runnable {
    public final int mode;
    public final NotificationActivity activity;

    public NotificationLoader(NotificationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (this.mode) {
            // Mode 0 has to run off the main thread, because Android throws
            // NetworkOnMainThreadException for network calls made on it.
            case 0:
                NotificationActivity notificationActivity = this.activity;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("https://api.example/api/notification.php").openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    try {
                        // Lines are joined without their line breaks, which JSON parsing
                        // tolerates.
                        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                            sb.append(line);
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
                    JSONArray items = new JSONArray(sb.toString());
                    ArrayList messages = new ArrayList();
                    while (i < items.length()) {
                        JSONObject item = items.optJSONObject(i);
                        // Non-object entries and entries with a missing or blank message are
                        // skipped, so [{"message":" Hi "},{}] yields ["Hi"].
                        if (item != null) {
                            String message = item.optString("message", "").trim();
                            if (!message.isEmpty()) {
                                messages.add(message);
                            }
                        }
                        i++;
                    }
                    notificationActivity.runOnUiThread(new ScreenActionRunnable(4, notificationActivity, messages));
                } catch (Exception e) {
                    e.printStackTrace();
                    notificationActivity.runOnUiThread(new NotificationLoader(notificationActivity, 1));
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            default:
                NotificationActivity failedActivity = this.activity;
                // The activity may have been destroyed while the request ran, and in that case the
                // UI work is skipped.
                if (failedActivity.destroyed || failedActivity.isFinishing() || failedActivity.isDestroyed()) {
                    return;
                }
                failedActivity.updateEmptyState();
                Toast.makeText(failedActivity, "Failed to load notifications", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
