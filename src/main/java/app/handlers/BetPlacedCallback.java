/*
 * Handles the server's reply to a bet request on the Andar Bahar screen. A true status shows a
 * toast and displays the returned balance. It then records the side and amount as the current bet,
 * adds a pending history entry at the top and saves the history. A false status toasts the
 * server's message instead.
 */
package app.handlers;

import android.widget.Toast;

import com.quasatix.matka.activityclass.AndarBaharActivity;

import app.listeners.BetEntry;
import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * As a Volley Response.Listener<String>, target is the game activity and number is the chosen value.
 * Constructor order is (amount, target, number).
 */
public final class BetPlacedCallback implements Response.Listener<String> {

    public final Object target;
    public final int amount;
    public final Object number;

    public BetPlacedCallback(int amount, Object target, Object number) {
        this.target = target;
        this.number = number;
        this.amount = amount;
    }

    @Override
    public void onResponse(String response) {
        // These casts sit outside the try, so number must be a String and target an
        // AndarBaharActivity, or a ClassCastException escapes the Volley callback.
        String currentNumber = (String) number;

        AndarBaharActivity activity = (AndarBaharActivity) this.target;

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("status")) {

                Toast.makeText(activity, "✅ Bet Placed Successfully!", Toast.LENGTH_SHORT).show();

                int newBalance = jsonObject.getInt("new_balance");

                activity.balanceTextView.setText("₹" + newBalance);

                activity.betSide = currentNumber;
                activity.betAmount = amount;
                // Index 0 keeps the newest bet first. The timestamp uses the device's default
                // locale and clock, as day, short month and 12-hour time with AM/PM.
                activity.betHistoryRecords.add(0, new BetEntry(amount, currentNumber, new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(new Date()), "PENDING"));
                // The adapter must be told after the list changes so the history view redraws;
                // saving afterwards persists the list that now includes the new entry.
                activity.historyAdapter.notifyDataSetChanged();
                activity.saveBetHistory();

            } else {
                // A reply without a "message" key throws JSONException, which the empty catch
                // swallows, so no toast appears at all.
                String message = jsonObject.getString("message");
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
