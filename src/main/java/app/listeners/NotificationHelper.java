package app.listeners;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import app.receivers.ConnectionReceiver;
import com.quasatix.matka.activityclass.VerifyingActivity;
import com.quasatix.matka.activityclass.WelcomeActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

/**
 * Static wrappers around framework calls for notification channels,
 * job constraints and receiver registration.
 */
public abstract class NotificationHelper {

    /**
     * Sound, vibration and lights only take effect if set before the channel is created through
     * NotificationManager; later changes to these settings are ignored by the system.
     */
    public static void setChannelSound(NotificationChannel channel, Uri sound) {
        channel.setSound(sound, null);
    }

    public static void silenceChannel(NotificationChannel channel) {
        // A null sound makes the channel silent.
        channel.setSound(null, null);
    }

    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void enableChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static NotificationChannel createFallbackChannel() {
        // IMPORTANCE_DEFAULT lets notifications make sound but not pop up on screen.
        return new NotificationChannel("fcm_fallback_notification_channel", "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createRestoredChannel() {
        // IMPORTANCE_LOW shows notifications without sound.
        return new NotificationChannel("restored_OS_notifications", "Restored", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Importance comes first here but last in the NotificationChannel constructor; keep the
     * argument order straight when calling.
     */
    public static NotificationChannel createChannel(int importance, String channelId, String name) {
        return new NotificationChannel(channelId, name, importance);
    }

    public static NotificationChannelGroup createChannelGroup(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }

    public static void registerWonHistoryReceiver(WonHistoryActivity activity, ConnectionReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system; other
        // apps cannot reach the receiver.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerVerifyingReceiver(VerifyingActivity activity, ConnectionReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerWelcomeReceiver(WelcomeActivity activity, ConnectionReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        // With required set to true, the scheduler holds the job until device storage is not low.
        builder.setRequiresStorageNotLow(required);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        // With required set to true, the scheduler holds the job until the battery is not low.
        builder.setRequiresBatteryNotLow(required);
    }

    public static void doNothing() {
    }
}
