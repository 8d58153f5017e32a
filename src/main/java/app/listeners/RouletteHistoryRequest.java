package app.listeners;

import com.quasatix.matka.activityclass.AgentWalletActivity;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * One class serves two requests, and mode is fixed by the constructor used. payload holds the
 * activity in mode 0 and the to-date string in mode 1. getParams casts it according to mode.
 */
public final class RouletteHistoryRequest extends StringRequest {
    public final int mode;
    public final String value;
    public final String detail;
    public final Object payload;

    public RouletteHistoryRequest(BetHistoryResponseHandler betHistoryResponseHandler, BetHistoryResponseHandler betHistoryResponseHandler2, String str, String str2, String str3) {
        super(1, "https://api.example/api/get_roulette_history.php", betHistoryResponseHandler, betHistoryResponseHandler2);
        this.mode = 1;
        this.value = str;
        this.detail = str2;
        this.payload = str3;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                hashMap.put("mobile", ((AgentWalletActivity) this.payload).phoneNumber);
                hashMap.put("amount", this.value);
                hashMap.put("details", this.detail);
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                String str2 = this.value;
                // A null user id is sent as an empty string rather than left out of the map.
                if (str2 == null) {
                    str2 = "";
                }
                hashMap2.put("user_id", str2);
                hashMap2.put("from_date", this.detail);
                hashMap2.put("to_date", (String) this.payload);
                return hashMap2;
        }
    }

    /**
     * In mode 0 the URL comes from the caller. The phone number is read from the activity when the
     * parameters are built, not when the request is created.
     */
    public RouletteHistoryRequest(AgentWalletActivity agentWalletActivity, String str, AgentWalletCallback agentWalletCallback, AgentWalletCallback agentWalletCallback2, String str2, String str3) {
        super(1, str, agentWalletCallback, agentWalletCallback2);
        this.mode = 0;
        this.payload = agentWalletActivity;
        this.value = str2;
        this.detail = str3;
    }
}
