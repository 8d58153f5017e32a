/*
 * Both callbacks are empty, so a request given this listener changes nothing in the app whether it
 * succeeds or fails; kind only records the role it was made for.
 */
package network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A Volley listener whose result is not used: kinds 2 and 3 are passed as the error listener,
 * kind 4 as the success listener.
 */
public final class IgnoredResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final int kind;

    public IgnoredResponseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResponse(String response) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
