package app.listeners;

import com.quasatix.matka.activityclass.AgentHistoryActivity;
import com.quasatix.matka.activityclass.AgentWalletActivity;
import com.quasatix.matka.activityclass.SuperOverActivity;
import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

import java.util.HashMap;
import java.util.Map;

import base.HostActivity;
import app.network.ErrorCallback;
import app.network.ErrorListener;
import app.net.toolbox.StringPostRequest;

/**
 * This request sends form parameters chosen by kind: 0 AgentHistoryActivity, 1
 * AgentWalletActivity, 2 SuperOverActivity, any other WhatsAppEntryActivity.
 */
public final class GameSubmitRequest extends StringPostRequest {

    public final int kind;
    public final HostActivity activity;

    /** {@code kind} selects which activity's parameters are sent. */
    public GameSubmitRequest(HostActivity activity, String url,
                              ErrorCallback listener, ErrorListener errorListener,
                              int kind) {
        // All three constructors pass the same method code 1 to StringPostRequest.
        super(1, url, listener, errorListener);
        this.kind = kind;
        this.activity = activity;
    }

    /** Used for SuperOverActivity. */
    public GameSubmitRequest(SuperOverActivity activity, SuperOverCallback listener,
                              SuperOverCallback errorListener) {
        super(1,
                "https://betting-app.example/api/super_over_api.php",
                listener,
                errorListener);
        // Each fixed-URL constructor sets the kind that matches its activity type, so getParams
        // can cast it.
        this.kind = 2;
        this.activity = activity;
    }

    /** Used for WhatsAppEntryActivity. */
    public GameSubmitRequest(WhatsAppEntryActivity activity, WhatsAppCallback listener,
                              WhatsAppCallback errorListener) {
        super(1,
                "https://betting-app.example/api/submit_whatsapp_bids.php",
                listener, errorListener);
        this.kind = 3;
        this.activity = activity;
    }

    @Override
    public final Map getParams() {
        switch (kind) {
            case 0: {
                HashMap<String, String> params = new HashMap<>();
                AgentHistoryActivity a = (AgentHistoryActivity) activity;
                params.put("mobile", a.phoneNumber);
                params.put("type", a.historyType);
                return params;
            }
            case 1: {
                HashMap<String, String> params = new HashMap<>();
                AgentWalletActivity a = (AgentWalletActivity) activity;
                params.put("mobile", a.phoneNumber);
                params.put("start_date", a.fromDateText.getText().toString());
                params.put("end_date", a.toDateText.getText().toString());
                return params;
            }
            case 2: {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "start_game");
                SuperOverActivity a = (SuperOverActivity) activity;
                params.put("user_id", a.userId);
                // entry_fee is sent from the activity's entryFee value, as a decimal string.
                params.put("entry_fee", String.valueOf(a.entryFee));
                return params;
            }
            default: {
                HashMap<String, String> params = new HashMap<>();
                WhatsAppEntryActivity a = (WhatsAppEntryActivity) activity;
                // user_id is the value stored under "phoneNumber", or null when nothing is stored.
                params.put("user_id", util.AppPreferences.getPrefs(a).getString("phoneNumber", null));
                params.put("market_name", a.marketName);
                params.put("session", a.session);
                // total_amount and bids_data come from the last preview parse. Sending before a
                // preview would post whatever those fields hold.
                params.put("total_amount", String.valueOf(a.parsedTotal));
                params.put("bids_data", a.bidsJson.toString());
                return params;
            }
        }
    }
}
