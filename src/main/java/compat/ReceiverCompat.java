/*
 * Both methods pass the export flag straight to Context.registerReceiver: the first limits the
 * receiver to broadcasts from this app, such as YourService's, and the second lets other apps'
 * broadcasts reach it.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receiver registration with the export flag that API 33 and later ask for.
 */
public final class ReceiverCompat {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** For broadcasts sent by other apps, such as DownloadManager's download-complete. */
    public static void registerSystemReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
