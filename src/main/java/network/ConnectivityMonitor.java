/*
 * The static field holds only the receiver of the monitor built last, so each new screen's monitor
 * replaces the previous one's.
 */
package network;

import android.widget.TextView;

import app.receivers.ConnectionReceiver;

/**
 * Each screen builds one with its connectivity text view; the receiver it makes is the one the
 * screen registers for "checkingInternet".
 */
public final class ConnectivityMonitor {
    public static ConnectionReceiver receiver;

    public ConnectivityMonitor(TextView statusView) {
        receiver = new ConnectionReceiver(statusView);
    }
}
