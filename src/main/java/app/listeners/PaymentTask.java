/*
 * Sends the amount, the saved token and a method name as a URL-encoded form POST. It allows up to
 * 15 seconds to connect and 15 seconds to read. The reply lines are joined into one text before it
 * is handed to the UI thread. Each run posts exactly one follow-up runnable, and both kinds of
 * runnable receive the same activity, button and kind.
 */
package app.listeners;

import android.widget.Button;

import util.AppPreferences;
import com.quasatix.matka.activityclass.AddCoinActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server for a payment link; run it off the main thread. Kind 0 is the Juspay page, any
 * other kind the IMB page. The reply goes to PaymentResponseTask on the UI thread, a failure to
 * ButtonResetRunnable.
 */
public final class PaymentTask implements Runnable {
    public final AddCoinActivity activity;
    public final String amount;
    public final Button button;
    public final int kind;

    public PaymentTask(AddCoinActivity activity, String amount, Button button, int kind) {
        this.activity = activity;
        this.amount = amount;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("https://payments.example/api/create_payment").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            String token = AppPreferences.getToken(activity);
            // A null token is sent as an empty value. The method field is one fixed literal for
            // kind 0 and the other for any other kind.
            String body = "amount=" + URLEncoder.encode(amount, "UTF-8")
                    + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")
                    + "&method=" + (kind == 0 ? "juspay" : "imb");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder response = new StringBuilder();
            // readLine drops line breaks, so a reply spread over several lines arrives joined with
            // no separator.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                response.append(line);
            }
            reader.close();
            activity.runOnUiThread(new PaymentResponseTask(activity, button, response, kind));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ButtonResetRunnable(activity, button, kind));
        }
    }
}
