package app.listeners;

import com.quasatix.matka.activityclass.AndarBaharActivity;

import java.util.Random;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * mode 0 reads "balance" and mode 1 reads "new_balance" into the balance text. Any other value
 * loads the joker image.
 */
public final class AndarBaharDataCallback implements Response.Listener<String>, Response.ErrorListener {
    public final int mode;
    public final AndarBaharActivity activity;

    public AndarBaharDataCallback(AndarBaharActivity andarBaharActivity, int i) {
        this.mode = i;
        this.activity = andarBaharActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int i = AndarBaharActivity.ZERO_CONSTANT;
        AndarBaharActivity andarBaharActivity = this.activity;
        Random random = new Random();
        String[] strArr = andarBaharActivity.jokerCardUrls;
        andarBaharActivity.currentJokerUrl = strArr[random.nextInt(strArr.length)];
        com.bumptech.glide.Glide.with(andarBaharActivity).load(andarBaharActivity.currentJokerUrl).into(andarBaharActivity.jokerImageView);
    }

    @Override
    public void onResponse(String str) {
        AndarBaharActivity andarBaharActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int i = AndarBaharActivity.ZERO_CONSTANT;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A false status or an unparsable body leaves the shown balance unchanged and
                    // reports nothing.
                    if (jSONObject.getBoolean("status")) {
                        // getInt drops any fraction, so a balance of 120.75 is shown as ₹120.
                        andarBaharActivity.balanceTextView.setText("₹" + jSONObject.getInt("balance"));
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            case 1: {
                int i = AndarBaharActivity.ZERO_CONSTANT;
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    if (jSONObject2.getBoolean("status")) {
                        andarBaharActivity.balanceTextView.setText("₹" + jSONObject2.getInt("new_balance"));
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            }
            default:
                String[] strArr = andarBaharActivity.jokerCardUrls;
                try {
                    // getString throws when image_url is missing, and the catch then loads a
                    // random fallback. An empty value takes the same fallback here.
                    andarBaharActivity.currentJokerUrl = new JSONObject(str).getString("image_url");
                    if (andarBaharActivity.currentJokerUrl == null || andarBaharActivity.currentJokerUrl.isEmpty()) {
                        andarBaharActivity.currentJokerUrl = strArr[new Random().nextInt(strArr.length)];
                    }
                    com.bumptech.glide.Glide.with(andarBaharActivity).load(andarBaharActivity.currentJokerUrl).into(andarBaharActivity.jokerImageView);
                    return;
                } catch (Exception unused3) {
                    andarBaharActivity.currentJokerUrl = strArr[new Random().nextInt(strArr.length)];
                    com.bumptech.glide.Glide.with(andarBaharActivity).load(andarBaharActivity.currentJokerUrl).into(andarBaharActivity.jokerImageView);
                    return;
                }
        }
    }
}
