/*
 * Acts as both the success and the error listener for Volley string requests, and the mode fixed
 * at construction decides how a reply is read. Modes 0 and 1 parse a JSON object and, only when
 * its status is true, show a rupee-prefixed balance taken from "balance" or "new_balance". Any
 * other mode loads a joker card image into the activity's image view with Glide. Errors in any
 * mode, and unparsable or empty image replies, fall back to a random entry of the activity's
 * jokerCardUrls array, and the chosen URL is stored in currentJokerUrl.
 */
package app.listeners;

import com.quasatix.matka.activityclass.AndarBaharActivity;

import java.util.Random;

import org.json.JSONObject;

import com.android.volley.Response;

public final class AndarBaharDataCallback implements Response.Listener<String>, Response.ErrorListener {
    public final int mode;
    public final AndarBaharActivity activity;

    public AndarBaharDataCallback(AndarBaharActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Random random = new Random();
        String[] jokerUrls = activity.jokerCardUrls;
        // nextInt needs a non-empty array: with four URLs, nextInt(4) yields 0 to 3, each a valid
        // index, while an empty array would make nextInt(0) throw.
        activity.currentJokerUrl = jokerUrls[random.nextInt(jokerUrls.length)];
        com.bumptech.glide.Glide.with(activity).load(activity.currentJokerUrl).into(activity.jokerImageView);
    }

    @Override
    public void onResponse(String response) {
        switch (this.mode) {
            case 0: {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (reply.getBoolean("status")) {
                        activity.balanceTextView.setText("₹" + reply.getInt("balance"));
                        return;
                    }
                    // A false status leaves the balance text unchanged, and parse errors are
                    // swallowed the same way.
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (reply.getBoolean("status")) {
                        activity.balanceTextView.setText("₹" + reply.getInt("new_balance"));
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default:
                String[] jokerUrls = activity.jokerCardUrls;
                try {
                    activity.currentJokerUrl = new JSONObject(response).getString("image_url");
                    if (activity.currentJokerUrl == null || activity.currentJokerUrl.isEmpty()) {
                        activity.currentJokerUrl = jokerUrls[new Random().nextInt(jokerUrls.length)];
                    }
                    com.bumptech.glide.Glide.with(activity).load(activity.currentJokerUrl).into(activity.jokerImageView);
                    return;
                } catch (Exception ignored) {
                    activity.currentJokerUrl = jokerUrls[new Random().nextInt(jokerUrls.length)];
                    com.bumptech.glide.Glide.with(activity).load(activity.currentJokerUrl).into(activity.jokerImageView);
                    return;
                }
        }
    }
}
