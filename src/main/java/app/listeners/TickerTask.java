/*
 * Runs two repeating jobs for the Andar Bahar screen, chosen by mode. Mode 0 sends a GET to the
 * game sync endpoint every second and passes replies to a TaskHandler with code 4. The other mode
 * rewrites the title line every three seconds with a win message built from random values. Each
 * run posts itself again on the activity's mainHandler with no end condition, so stopping it means
 * removing this Runnable from that handler.
 */
package app.listeners;

import app.handlers.TaskHandler;
import com.android.volley.Request;
import com.quasatix.matka.activityclass.AndarBaharActivity;
import network.IgnoredResponseListener;
import com.android.volley.toolbox.StringRequest;
import util.AppUtils;

import java.util.Random;

/**
 * Polls the game sync endpoint or rotates the winners ticker, depending on mode.
 */
public final class TickerTask implements Runnable {
    public final int mode;
    public final AndarBaharActivity activity;

    public TickerTask(AndarBaharActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AndarBaharActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                StringRequest syncRequest = new StringRequest(Request.Method.GET, "https://gameserver.example/api/sync_game.php",
                        new TaskHandler(this, 4),
                        new IgnoredResponseListener(3));
                network.RequestQueueHolder.getQueue(activity).add(syncRequest);
                // The next poll is scheduled right away, not after the reply, so requests can
                // overlap if the server takes longer than a second.
                activity.mainHandler.postDelayed(this, 1000L);
                return;
            default:
                // nextInt(10) returns 0 to 9. Rolls of 7, 8 or 9, three in ten, use the activity's
                // maskedPhoneNumber when it is non-empty; otherwise the fixed masked number is
                // shown.
                int roll = new Random().nextInt(10);
                String maskedNumber = "90000***";
                if (roll > 6 && !activity.maskedPhoneNumber.isEmpty()) {
                    maskedNumber = activity.maskedPhoneNumber;
                }
                activity.titleTextView.setText(AppUtils.concat("🔥 Player ", maskedNumber, " won ₹")
                        .append((new Random().nextInt(50) + 1) * 100).append(" just now! 🔥").toString());
                activity.mainHandler.postDelayed(this, 3000L);
                return;
        }
    }
}
