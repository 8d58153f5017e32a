/*
 * Loads the payment QR code for AddCoinActivity off the UI thread and hands the result back to it.
 * Kind 0 makes a blocking HTTP GET, parses the JSON reply and, on status "success", posts a
 * QrLoader carrying the qr_code value to the UI thread. On any exception it posts a new
 * PayKeyFetcher of kind 1, whose default branch hides the progress bar and shows an error toast.
 * Kind 0 must therefore run on a background thread, and the other kinds on the UI thread.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AddCoinActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runnable used by AddCoinActivity.
 * Kind 0 fetches the payment QR code; any other kind hides the progress bar and shows an error.
 */
public final class PayKeyFetcher implements Runnable {

    public final int kind;
    public final AddCoinActivity activity;

    public PayKeyFetcher(AddCoinActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        AddCoinActivity activity = this.activity;
        switch (kind) {
            case 0: {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("https://app.example/api/get_pay_key.php");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(response.toString());
                    // getString throws if "status" is absent. Any I/O or JSON error is caught
                    // below, logged, and shown through kind 1.
                    if (json.getString("status").equals("success")) {
                        // A missing qr_code gives an empty string rather than an exception, so
                        // QrLoader receives "" in that case.
                        String qrUrl = json.optString("qr_code", "");
                        activity.runOnUiThread(new QrLoader(activity, qrUrl, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new PayKeyFetcher(activity, 1));
                } finally {
                    // Runs after success and failure alike, so the connection is released whenever
                    // it was opened.
                    if (conn != null) conn.disconnect();
                }
                break;
            }
            default: {
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Error processing request", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
