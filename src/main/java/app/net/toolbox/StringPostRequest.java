package app.net.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** Volley's StringRequest. */
public class StringPostRequest extends StringRequest {
    public StringPostRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
