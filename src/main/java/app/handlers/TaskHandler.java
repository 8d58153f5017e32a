/*
 * Acts as the callback for four sources and forwards each to the activity reached through target.
 * These are the notification-permission result, each poll of the Andar Bahar round status, an item
 * deletion in an SPDPAdapter, and a pull-to-refresh. The poll handler drives the round cycle:
 * Active opens betting and shows a countdown, and Result closes it. The move from Active to Result
 * starts dealing with the server's winner. The move from Result to Active clears both card rows,
 * requests new card data and the balance, and resets the current bet. Only onRefresh reads
 * taskType.
 */
package app.handlers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import com.quasatix.appm.appm.activityclass.SPDPActivity;
import com.quasatix.appm.appm.adapterclass.SPDPAdapter;
import com.quasatix.matka.activityclass.AndarBaharActivity;
import com.quasatix.matka.activityclass.NotificationPermissionActivity;
import com.quasatix.matka.activityclass.TakeOutActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

import app.listeners.AndarBaharDataCallback;
import app.listeners.TickerTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;

/**
 * One object serves several callback roles. Each method casts target to a different type, and
 * onRefresh also branches on taskType, so the caller must pair target with the method
 * that will be invoked.
 */
public final class TaskHandler implements Response.Listener<String>, ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, SPDPAdapter.OnItemChangeListener {
    public final int taskType;
    public final Object target;

    /**
     * Argument order is (target, taskType), the reverse of the other handlers' constructors.
     */
    public TaskHandler(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        // The launcher delivers a Boolean. Every branch ends in proceedToNextScreen except a
        // successful jump to the settings page.
        Boolean granted = (Boolean) result;
        NotificationPermissionActivity activity = (NotificationPermissionActivity) this.target;
        if (granted) {
            activity.proceedToNextScreen();
        } else if (Build.VERSION.SDK_INT >= 33 && !activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            try {
                // On API 33 and above, a denial with no rationale to show means the system will
                // not prompt again, so the app's own settings page is opened. resumePending is set
                // before startActivity so it is already true when the activity comes back.
                activity.resumePending = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            } catch (Exception e) {
                // If the settings intent cannot be started, the flow moves on instead of leaving
                // the user on this screen.
                activity.proceedToNextScreen();
            }
        } else {
            activity.proceedToNextScreen();
        }
    }

    /**
     * lastRoundState holds the round state from the previous poll, because it is assigned at the end.
     * The two transition checks below therefore fire once per change rather than on every poll.
     */
    @Override
    public void onResponse(String response) {
        // target must be a TickerTask here, and the activity is taken from its field rather than
        // from target itself.
        AndarBaharActivity activity = ((TickerTask) target).activity;
        try {
            JSONObject json = new JSONObject(response);
            // A false status, a missing key or a parse error leaves both the screen and
            // lastRoundState unchanged.
            if (json.getBoolean("status")) {
                String state = json.getString("round_state");
                int timeLeft = json.getInt("time_left");
                String winner = json.getString("winner");

                // Example: polls returning Active, Active, Result, Result, Active start the deal
                // once, on the third poll. They reset the table once, on the fifth.
                if (activity.lastRoundState.equals("Result") && state.equals("Active")) {
                    activity.andarCardsLayout.removeAllViews();
                    activity.baharCardsLayout.removeAllViews();
                    activity.winnerTextView.setVisibility(View.GONE);
                    // The success and error listeners are both AndarBaharDataCallback, told apart
                    // by the numbers 2 and 3.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://games.example/api/get_card.php",
                        new AndarBaharDataCallback(activity, 2),
                        new AndarBaharDataCallback(activity, 3));
                    network.RequestQueueHolder.getQueue(activity).add(stringRequest);
                    activity.fetchBalance();
                    activity.betSide = "";
                    activity.betAmount = 0;
                }

                if (state.equals("Active")) {
                    activity.bettingOpen = true;
                    // timeLeft is shown as the server sent it, so 12 displays "BETTING CLOSES IN:
                    // 12s" on a dark red background.
                    activity.roundTextView.setText("BETTING CLOSES IN: " + timeLeft + "s");
                    activity.roundTextView.setBackgroundColor(Color.parseColor("#8B0000"));

                } else if (state.equals("Result")) {
                    activity.bettingOpen = false;
                    activity.roundTextView.setText("DEALING CARDS...");

                    // Only the first Result poll after an Active one starts the round, so repeated
                    // Result polls do not re-deal.
                    if (activity.lastRoundState.equals("Active")) {
                        AndarBaharActivity.startRound(activity, winner);
                    }
                }
                // A state other than Active or Result is still stored here, but bettingOpen and
                // the label keep their previous values.
                activity.lastRoundState = state;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemDeleted(int position) {
        // The position is passed unchanged to the static deleteItem along with the activity, so
        // target must be an SPDPActivity.
        SPDPActivity.deleteItem((SPDPActivity) this.target, position);
    }

    @Override
    public void onRefresh() {
        Object target = this.target;
        switch (taskType) {
            // Type 7 refreshes a TakeOutActivity by passing the activity to its own refreshData.
            // Every other type reloads a WonHistoryActivity.
            case 7:
                TakeOutActivity takeOutActivity = (TakeOutActivity) target;
                takeOutActivity.refreshData(takeOutActivity);
                break;
            default:
                ((WonHistoryActivity) target).loadHistory();
                break;
        }
    }
}
