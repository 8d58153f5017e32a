package app.network;

import com.android.volley.Response;

/** Volley's error listener. */
public interface ErrorListener extends Response.ErrorListener {
}
