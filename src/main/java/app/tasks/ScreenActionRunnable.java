/*
 * One Runnable whose kind selects an action. target and arg are plain Objects cast inside each
 * branch, so a caller that pairs a kind with the wrong types gets a ClassCastException. Kinds 2,
 * 4, 5 and 6 touch views and belong on the UI thread. Kind 3 blocks on the network and posts its
 * result back with runOnUiThread. Every kind outside 2–5 runs the dashboard branch.
 */
package app.tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.listeners.BankDetailsUpdater;
import app.listeners.BankLookupFailure;
import app.listeners.SecurityPinCallback;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.AddCoinActivity;
import com.quasatix.matka.activityclass.BActivity;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.NotificationActivity;
import com.quasatix.matka.activityclass.RouletteActivity;
import com.quasatix.matka.activityclass.SPinActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 2 shows the downloaded QR on AddCoinActivity, 3 looks up an IFSC code for BActivity (run it on
 * its own thread), 4 fills NotificationActivity's list, 5 repaints RouletteActivity cells, 6 opens
 * the dashboard after a PIN success.
 */
public final class ScreenActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Bitmap for kind 2, IFSC code for kind 3, ArrayList for kind 4, int[] of cells for kind 5,
     * and SPinActivity for the default branch.
     */
    public final Object arg;

    public ScreenActionRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ImageView qrImage = ((AddCoinActivity) target).findViewById(R.id.qrImage);
                // The bitmap is applied only when the layout contains qrImage.
                if (qrImage != null) qrImage.setImageBitmap((Bitmap) arg);
                return;
            case 3:
                BActivity bActivity = (BActivity) target;
                try {
                    // arg is joined into the path by string concatenation, so a null code becomes
                    // the text "null".
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://matkaapp.example/api/ifsc/" + arg).openConnection();
                    // Each timeout is 10 s; hitting either one throws into the catch block.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // An unknown code is answered with 404.
                    if (connection.getResponseCode() != 200) {
                        // Failure code 0 marks a non-200 answer, and 1 marks an exception, so
                        // BankLookupFailure can tell them apart.
                        bActivity.runOnUiThread(new BankLookupFailure(bActivity, 0));
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        sb.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(sb.toString());
                    // optString gives "" for a missing key, so a partial reply fills the missing
                    // fields with empty text rather than failing.
                    bActivity.runOnUiThread(new BankDetailsUpdater(bActivity, json.optString("BANK"), json.optString("BRANCH"), json.optString("CITY")));
                } catch (Exception e) {
                    bActivity.runOnUiThread(new BankLookupFailure(bActivity, 1));
                }
                return;
            case 4:
                NotificationActivity notificationActivity = (NotificationActivity) target;
                // A list posted after the screen closed is dropped.
                if (notificationActivity.destroyed || notificationActivity.isFinishing()) return;
                // Clearing before addAll replaces the contents rather than appending, and
                // notifying afterwards lets the adapter redraw from the full new list.
                notificationActivity.items.clear();
                notificationActivity.items.addAll((ArrayList) arg);
                notificationActivity.adapter.notifyDataSetChanged();
                // Runs after the adapter refresh, so the empty state reflects the new size.
                notificationActivity.updateEmptyState();
                return;
            case 5:
                // Cells are repainted in array order; an empty array changes nothing.
                for (int cell : (int[]) arg) {
                    ((RouletteActivity) target).paintNumberCell(cell);
                }
                return;
            default:
                // target is the pin callback whose activity navigates, while arg provides the
                // intent's context.
                SPinActivity spinActivity = ((SecurityPinCallback) target).activity;
                Intent intent = new Intent((SPinActivity) arg, DashboardActivity.class);
                // Clearing the task keeps back from returning to the PIN screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                spinActivity.startActivity(intent);
                spinActivity.finish();
        }
    }
}
