/*
 * Fetches a WhatsApp number for the registration screen in one of two modes. Action 0 does a
 * blocking GET, so it must run off the UI thread. It joins the whole reply into one string, parses
 * it as JSON, reads "status", and posts a RegistrationTask of kind 1 to the UI thread. Any failure
 * posts a new instance with action 1. Every action other than 0 runs that failure path, which
 * hides progressView and shows a toast, so it must run on the UI thread.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.RegistrationActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.registration.RegistrationTask;

public final class RegistrationWhatsAppLoader implements Runnable {
    public final int action;
    public final RegistrationActivity activity;

    public RegistrationWhatsAppLoader(RegistrationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RegistrationActivity registrationActivity = this.activity;
        // 0 means fetch; every other value means report failure.
        switch (this.action) {
            case 0:
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL("https://server.example/api/whatsappget.php").openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    // readLine drops line breaks, so a multi-line reply is joined into a single
                    // line before parsing.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            sb.append(line);
                        } else {
                            bufferedReader.close();
                            JSONObject response = new JSONObject(sb.toString());
                            // getString throws JSONException when "status" is absent, which sends
                            // control to the catch block.
                            String status = response.getString("status");
                            // The parsed object goes along with the status, so RegistrationTask
                            // can read the other fields on the UI thread.
                            registrationActivity.runOnUiThread(new RegistrationTask(registrationActivity, status, response, 1));
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A non-2xx reply also lands here, because getInputStream throws for error
                    // codes.
                    registrationActivity.runOnUiThread(new RegistrationWhatsAppLoader(registrationActivity, 1));
                    e.printStackTrace();
                } finally {
                    // Runs on both the success and the error path, so the connection is always
                    // released.
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                }
                break;
            default:
                // progressView is a view, which is why this branch is only ever posted with
                // runOnUiThread.
                registrationActivity.progressView.setVisibility(View.GONE);
                Toast.makeText(registrationActivity, "Failed to load number", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
