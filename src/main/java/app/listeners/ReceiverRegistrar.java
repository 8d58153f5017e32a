/*
 * Each method registers the given ConnectionReceiver on one activity with the caller's
 * IntentFilter and the RECEIVER_NOT_EXPORTED flag. The three methods differ only in the activity
 * type they accept, so each screen has its own entry point with the same registration rule.
 */
package app.listeners;

import android.content.Context;
import android.content.IntentFilter;

import app.receivers.ConnectionReceiver;
import com.quasatix.matka.activityclass.VerifyingActivity;
import com.quasatix.matka.activityclass.WelcomeActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

/**
 * Static wrappers around framework calls for receiver registration.
 */
public abstract class ReceiverRegistrar {

    /**
     * Registration is tied to this activity's context.
     */
    public static void registerWonHistoryReceiver(WonHistoryActivity activity, ConnectionReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system; other
        // apps cannot reach the receiver.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Same call as registerWonHistoryReceiver, so the same export rule applies to the verifying
     * screen.
     */
    public static void registerVerifyingReceiver(VerifyingActivity activity, ConnectionReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Same call again, for the welcome screen.
     */
    public static void registerWelcomeReceiver(WelcomeActivity activity, ConnectionReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
