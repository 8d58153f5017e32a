/*
 * Shows or hides a status TextView from the boolean "online" extra of each broadcast it receives.
 * A broadcast without the extra counts as online and hides the view. An offline broadcast sets the
 * InternetErr text and shows the view.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quasatix.matka.R;

/**
 * Receives YourService's "checkingInternet" broadcast and shows the no-internet text while the
 * device is offline.
 */
public final class ConnectionReceiver extends BroadcastReceiver {
    /**
     * May be null; in that case every broadcast is ignored.
     */
    public final TextView statusView;

    public ConnectionReceiver(TextView statusView) {
        this.statusView = statusView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (statusView == null) return;
        // The default of true means a broadcast without the extra never shows the error.
        if (intent.getBooleanExtra("online", true)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setText(R.string.InternetErr);
            statusView.setVisibility(View.VISIBLE);
        }
    }
}
