/*
 * Runs as a self-rescheduling task on the main looper: onStartCommand posts it at once, and each
 * run broadcasts the current state, then posts itself again after 1000 ms. onDestroy removes the
 * pending run so no broadcast follows the stop. setPackage limits delivery to this app's
 * receivers, which ReceiverCompat.registerReceiver can register unexported.
 */
package com.quasatix.matka.shareprefclass;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Checks the connection every second while started and sends it to the screens as the
 * "checkingInternet" broadcast (extra "online").
 */
public class YourService extends Service implements Runnable {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isConnected(Context context) {
        // False when the system service is unavailable or no network is active; a network that is
        // still connecting also counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every screen starts the service, so a running check is restarted, not doubled.
        handler.removeCallbacks(this);
        handler.post(this);
        return START_STICKY;
    }

    @Override
    public final void run() {
        sendBroadcast(new Intent("checkingInternet").setPackage(getPackageName()).putExtra("online", isConnected(this)));
        handler.postDelayed(this, 1000L);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
