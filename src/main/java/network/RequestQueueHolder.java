/*
 * Using the application context keeps the static queue from holding an activity; creation isn't
 * synchronized, so first calls must come from one thread.
 */
package network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use from the application context.
 */
public final class RequestQueueHolder {
    public static RequestQueue queue;

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
