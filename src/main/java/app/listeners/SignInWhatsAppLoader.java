/*
 * Fetches a WhatsApp number for the sign-in screen. Mode 0 does a blocking GET and must run off
 * the UI thread. It joins the reply, parses it as JSON, and posts a RegistrationTask of kind 2 to
 * the UI thread. On any exception it posts a new instance with mode 1, which hides loaderView if
 * present and shows a toast. The "status" read uses a default, so a reply without that key still
 * reaches RegistrationTask with an empty status.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.registration.RegistrationTask;

import com.quasatix.matka.activityclass.SignInActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class SignInWhatsAppLoader implements Runnable {
    public final int mode;
    public final SignInActivity activity;

    public SignInWhatsAppLoader(SignInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignInActivity activity = this.activity;
        // Any mode other than 0 goes straight to the failure branch.
        switch (mode) {
            case 0:
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("https://app-server.example/api/whatsappget.php");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder response = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        response.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(response.toString());
                    // optString returns "" rather than throwing when "status" is missing or null.
                    String status = json.optString("status", "");
                    // Kind 2 separates this caller from the registration screen, which passes kind
                    // 1.
                    activity.runOnUiThread(new RegistrationTask(activity, status, json, 2));
                    // Case 0 has no break, so this return and the one in the catch block keep a
                    // finished fetch from falling into the failure branch. The finally block still
                    // runs first.
                    return;
                } catch (Exception e) {
                    // A non-2xx reply ends up here too, because getInputStream throws for error
                    // codes.
                    activity.runOnUiThread(new SignInWhatsAppLoader(activity, 1));
                    e.printStackTrace();
                    return;
                } finally {
                    // Runs before either return, releasing the connection on every path.
                    if (conn != null) conn.disconnect();
                }
            // Touches views, so it is only run through runOnUiThread.
            default:
                View loader = activity.loaderView;
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
                Toast.makeText(activity, "Failed to load number", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
