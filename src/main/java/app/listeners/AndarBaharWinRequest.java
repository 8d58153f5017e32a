package app.listeners;

import com.quasatix.matka.activityclass.AndarBaharActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import network.IgnoredResponseListener;

/**
 * Credits an Andar Bahar win to the player's wallet. The reply ("status", "new_balance") goes to
 * AndarBaharDataCallback mode 1.
 */
public final class AndarBaharWinRequest extends StringRequest {
    public final AndarBaharActivity activity;
    public final int winnings;

    public AndarBaharWinRequest(AndarBaharActivity activity, AndarBaharDataCallback callback, IgnoredResponseListener ignoredListener, int winnings) {
        super(Request.Method.POST, "https://server.example/api/ab_win.php", callback, ignoredListener);
        this.activity = activity;
        this.winnings = winnings;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", activity.phoneNumber);
        params.put("amount", String.valueOf(winnings));
        return params;
    }
}
