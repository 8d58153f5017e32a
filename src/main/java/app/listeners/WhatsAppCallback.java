/*
 * Handles the Volley reply to a bid placed from the entry screen, with one instance serving as
 * both success and error listener. Both paths first dismiss the activity's progress dialog. A true
 * status shows a success toast, closes the preview dialog if it is open and clears the number
 * field. A false status shows the server's message, and a reply that fails to parse or lacks a
 * status shows a JSON error toast.
 */
package app.listeners;

import android.widget.Toast;

import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

import org.json.JSONObject;

public final class WhatsAppCallback
        implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener {

    public final WhatsAppEntryActivity activity;

    public WhatsAppCallback(WhatsAppEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // progressDialog is dismissed without a null check, so it must already exist when any
        // reply or error arrives.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void
    onResponse(String response) {
        activity.progressDialog.dismiss();

        try {
            JSONObject json = new JSONObject(response);

            // A false status leaves the preview dialog and the typed number in place.
            if (json.getBoolean("status")) {

                Toast.makeText(
                        activity,
                        "Bid Placed Successfully!",
                        Toast.LENGTH_SHORT
                ).show();

                // The preview dialog is closed only when it is open.
                if (activity.previewDialog != null
                        && activity.previewDialog.isShowing()) {
                    activity.previewDialog.dismiss();
                }

                activity.numberField.setText("");

            } else {
                // A missing message makes getString throw, which ends in the JSON Error toast
                // instead.
                Toast.makeText(
                        activity,
                        json.getString("message"),
                        Toast.LENGTH_LONG
                ).show();
            }

        } catch (Exception e) {
            Toast.makeText(
                    activity,
                    "JSON Error",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
