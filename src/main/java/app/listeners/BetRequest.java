/*
 * Builds the form-encoded POST requests for three server calls: an Andar Bahar bet, a roulette
 * spin and the end of a Super Over game. Each constructor fixes kind and fills the shared extra,
 * value and amount fields. Volley later calls getParams, which switches on kind to turn those
 * fields into request parameters, so what each field means depends on which constructor ran.
 */
package app.listeners;

import com.quasatix.matka.activityclass.AndarBaharActivity;
import com.quasatix.matka.activityclass.SuperOverActivity;

import java.util.HashMap;
import java.util.Map;

import app.handlers.BetPlacedCallback;
import network.IgnoredResponseListener;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public final class BetRequest extends StringRequest {
    // 0: Andar Bahar bet, 1: roulette spin, 2: Super Over game end
    public final int kind;
    /**
     * Holds the calling activity for kinds 0 and 2 and the bet type string for kind 1; getParams
     * casts it according to kind, so a mismatch throws ClassCastException.
     */
    public final Object extra;
    /**
     * The side for kind 0, the user id for kind 1 and the match status for kind 2.
     */
    public final String value;
    public final int amount;

    /**
     * Success responses go to betPlacedCallback. The user id is read from the activity only when
     * getParams runs, not at construction.
     */
    public BetRequest(AndarBaharActivity andarBaharActivity, BetPlacedCallback betPlacedCallback, IgnoredResponseListener ignoredListener, int amount, String side) {
        super(Request.Method.POST, "https://server.example/api/place_bet.php", betPlacedCallback, ignoredListener);
        this.kind = 0;
        this.extra = andarBaharActivity;
        this.value = side;
        this.amount = amount;
    }

    public BetRequest(SuperOverActivity superOverActivity, IgnoredResponseListener ignoredListener, SuperOverCallback superOverResponseListener, String matchStatus, int winAmount) {
        super(Request.Method.POST, "https://server.example/api/super_over_api.php", ignoredListener, superOverResponseListener);
        this.kind = 2;
        this.extra = superOverActivity;
        this.value = matchStatus;
        this.amount = winAmount;
    }

    @Override // com.android.volley.toolbox.StringRequest
    public final Map<String, String> getParams() {
        // The amount is always sent as its decimal string, e.g. 250 becomes "250".
        switch (this.kind) {
            case 0:
                HashMap betParams = new HashMap();
                betParams.put("user_id", ((AndarBaharActivity) this.extra).phoneNumber);
                betParams.put("amount", String.valueOf(this.amount));
                betParams.put("side", this.value);
                return betParams;
            case 1:
                HashMap spinParams = new HashMap();
                spinParams.put("user_id", this.value);
                spinParams.put("bet_amount", String.valueOf(this.amount));
                spinParams.put("bet_type", (String) this.extra);
                return spinParams;
            // The default branch covers kind 2, so any kind other than 0 or 1 is sent as an
            // end_game call.
            default:
                HashMap endParams = new HashMap();
                endParams.put("action", "end_game");
                endParams.put("user_id", ((SuperOverActivity) this.extra).userId);
                endParams.put("match_status", this.value);
                endParams.put("win_amount", String.valueOf(this.amount));
                return endParams;
        }
    }

    /**
     * Unlike the other kinds, no activity is kept here: the user id arrives as a string and the
     * bet type sits in extra.
     */
    public BetRequest(RouletteBetCallback rouletteBetCallback, RouletteBetCallback errorCallback, String userId, int betAmount, String betType) {
        super(Request.Method.POST, "https://server.example/api/spin_roulette.php", rouletteBetCallback, errorCallback);
        this.kind = 1;
        this.value = userId;
        this.amount = betAmount;
        this.extra = betType;
    }
}
