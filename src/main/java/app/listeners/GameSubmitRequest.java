/*
 * Volley POST request whose form fields are built in getParams from the activity it was created
 * for, chosen by kind: 0 is history, 1 is the wallet date range, 2 is a super-over start and any
 * other value is WhatsApp bids. The two activity-typed constructors fix both the URL and the kind,
 * while the generic constructor takes both from the caller. getParams casts activity to the type
 * its kind implies, so a kind paired with a different activity throws ClassCastException when the
 * body is built.
 */
package app.listeners;

import com.quasatix.matka.activityclass.AgentHistoryActivity;
import com.quasatix.matka.activityclass.AgentWalletActivity;
import com.quasatix.matka.activityclass.SuperOverActivity;
import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public final class GameSubmitRequest extends StringRequest {

    /**
     * Kinds 2 and 3 are set by the dedicated constructors, so kinds 0 and 1 can only come through
     * the generic one.
     */
    public final int kind;
    public final AppCompatActivity activity;

    /** {@code kind} selects which activity's parameters are sent. */
    public GameSubmitRequest(AppCompatActivity activity, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener,
                              int kind) {
        // All three constructors pass the same method, POST, to StringRequest.
        super(Request.Method.POST, url, listener, errorListener);
        this.kind = kind;
        this.activity = activity;
    }

    /** Used for SuperOverActivity. */
    public GameSubmitRequest(SuperOverActivity activity, SuperOverCallback listener,
                              SuperOverCallback errorListener) {
        super(Request.Method.POST,
                "https://betting-app.example/api/super_over_api.php",
                listener,
                errorListener);
        this.kind = 2;
        this.activity = activity;
    }

    /** Used for WhatsAppEntryActivity. */
    public GameSubmitRequest(WhatsAppEntryActivity activity, WhatsAppCallback listener,
                              WhatsAppCallback errorListener) {
        super(Request.Method.POST,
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
                AgentHistoryActivity history = (AgentHistoryActivity) activity;
                params.put("mobile", history.phoneNumber);
                params.put("type", history.historyType);
                return params;
            }
            case 1: {
                HashMap<String, String> params = new HashMap<>();
                AgentWalletActivity wallet = (AgentWalletActivity) activity;
                params.put("mobile", wallet.phoneNumber);
                // Both dates are sent exactly as the TextViews display them; no date parsing or
                // reformatting happens here.
                params.put("start_date", wallet.fromDateText.getText().toString());
                params.put("end_date", wallet.toDateText.getText().toString());
                return params;
            }
            case 2: {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "start_game");
                SuperOverActivity superOver = (SuperOverActivity) activity;
                params.put("user_id", superOver.userId);
                // entry_fee is sent from the activity's entryFee value, as a decimal string.
                params.put("entry_fee", String.valueOf(superOver.entryFee));
                return params;
            }
            default: {
                HashMap<String, String> params = new HashMap<>();
                WhatsAppEntryActivity whatsApp = (WhatsAppEntryActivity) activity;
                // user_id comes from the stored "phoneNumber" preference rather than from an
                // activity field, and it is null when that preference is absent.
                params.put("user_id", util.AppPreferences.getPrefs(whatsApp).getString("phoneNumber", null));
                params.put("market_name", whatsApp.marketName);
                params.put("session", whatsApp.session);
                // total_amount and bids_data carry the state left by the preview step; bids_data
                // is the array's JSON text, such as [{"number":"45","amount":100}].
                params.put("total_amount", String.valueOf(whatsApp.parsedTotal));
                params.put("bids_data", whatsApp.bidsJson.toString());
                return params;
            }
        }
    }
}
