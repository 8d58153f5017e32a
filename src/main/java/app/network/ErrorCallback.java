package app.network;

import com.android.volley.Response;

/** Volley's success listener for string replies. */
public interface ErrorCallback extends Response.Listener<String> {
}
