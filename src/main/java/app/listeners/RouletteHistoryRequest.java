/*
 * Volley POST request whose form parameters depend on the constructor that built it. The
 * agent-wallet constructor sets mode 0 and posts the activity's phoneNumber with an amount and
 * details to a URL given by the caller. The history constructor sets mode 1 and posts user_id,
 * from_date and to_date to a fixed roulette history endpoint. The fields value, detail and payload
 * hold different things in each mode, and getParams casts payload back to the type its mode
 * stored.
 */
package app.listeners;

import com.android.volley.Request;
import com.quasatix.matka.activityclass.AgentWalletActivity;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class RouletteHistoryRequest extends StringRequest {
    public final int mode;
    public final String value;
    public final String detail;
    public final Object payload;

    public RouletteHistoryRequest(BetHistoryResponseHandler listener, BetHistoryResponseHandler errorListener, String userId, String fromDate, String toDate) {
        super(Request.Method.POST, "https://api.example/api/get_roulette_history.php", listener, errorListener);
        this.mode = 1;
        this.value = userId;
        this.detail = fromDate;
        this.payload = toDate;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0:
                HashMap params = new HashMap();
                params.put("mobile", ((AgentWalletActivity) this.payload).phoneNumber);
                params.put("amount", this.value);
                params.put("details", this.detail);
                return params;
            default:
                HashMap historyParams = new HashMap();
                String userId = this.value;
                // A null user id is sent as an empty string, while the dates are put exactly as
                // given.
                if (userId == null) {
                    userId = "";
                }
                historyParams.put("user_id", userId);
                historyParams.put("from_date", this.detail);
                historyParams.put("to_date", (String) this.payload);
                return historyParams;
        }
    }

    public RouletteHistoryRequest(AgentWalletActivity activity, String url, AgentWalletCallback listener, AgentWalletCallback errorListener, String amount, String details) {
        super(Request.Method.POST, url, listener, errorListener);
        this.mode = 0;
        this.payload = activity;
        this.value = amount;
        this.detail = details;
    }
}
