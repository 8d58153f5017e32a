/*
 * Compresses the screenshot, builds a form-encoded body, POSTs it, and parses the reply as JSON.
 * ok becomes true only when "status" equals "success", ignoring case. Any exception leaves ok
 * false and json empty. Exactly one SubmitResultRunnable is posted in every case.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.util.Base64;

import app.listeners.SubmitResultRunnable;

import util.AppPreferences;
import com.quasatix.matka.activityclass.AddCoinActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends a manual deposit (amount, 12-digit UTR and the payment screenshot as base64 JPEG); run it
 * off the main thread. The outcome goes to SubmitResultRunnable on the UI thread.
 */
public final class UtrSubmitTask implements Runnable {
    public final AddCoinActivity activity;
    public final Bitmap screenshot;
    public final int amount;
    public final String utr;
    public final int kind;

    public UtrSubmitTask(AddCoinActivity activity, Bitmap screenshot, int amount, String utr, int kind) {
        this.activity = activity;
        this.screenshot = screenshot;
        this.amount = amount;
        this.utr = utr;
        this.kind = kind;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        boolean ok = false;
        try {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // Quality 70 keeps the upload smaller than a lossless copy of the screenshot.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 70, image);
            String token = AppPreferences.getToken(activity);
            // A missing token is sent as an empty value rather than the text "null".
            String body = "token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")
                    + "&amount=" + amount
                    + "&utr=" + URLEncoder.encode(utr, "UTF-8")
                    + "&screenshot=" + URLEncoder.encode(Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL("https://app.example/api/submit_utr").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connecting may take up to 15 s and reading up to 30 s, leaving time for the large
            // image body.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For codes of 400 and above, the error stream is read instead, so a JSON error reply
            // is still parsed.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                response.append(line);
            }
            reader.close();
            json = new JSONObject(response.toString());
            // optString returns "" for a missing status, which leaves ok false.
            ok = "success".equalsIgnoreCase(json.optString("status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try block, so the UI always hears back, even after a failure.
        activity.runOnUiThread(new SubmitResultRunnable(activity, ok, json));
    }
}
