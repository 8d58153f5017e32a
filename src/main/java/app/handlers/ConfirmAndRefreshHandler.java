/*
 * Routes two UI events to the screen held in owner, choosing the action by taskType: the
 * MBSFragment confirm callback and a swipe-to-refresh. On confirm, type 3 sends the bid string in
 * argument to the bid API, choosing the regular or the Desawar endpoint by the owner's runtime
 * class. Every other type hands owner and argument to SPDPActivity.submitBid. On refresh, type 4
 * and every other type call fetchGames on one of two different DisawarActivity classes. owner and
 * argument are untyped, so each construction must pair them with a taskType that suits the events
 * this handler will receive.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;


import com.quasatix.matka.R;
import com.quasatix.appm.appm.activityclass.SPDPActivity;
import com.quasatix.appm.appm.shareprefclass.MBSFragment;
import com.quasatix.matka.activityclass.DesawarBPActivity;
import com.quasatix.matka.activityclass.DisawarActivity;
import com.quasatix.matka.activityclass.PlayingActivity;
import com.quasatix.matka.shareprefclass.YourService;

import api.ApiClient;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ConfirmAndRefreshHandler implements SwipeRefreshLayout.OnRefreshListener, MBSFragment.OnConfirmClick {
    public final Object owner;
    public final int taskType;
    public final Object argument;

    /**
     * Argument order is (taskType, owner, argument), unlike TaskHandler's (target, taskType).
     */
    public ConfirmAndRefreshHandler(int taskType, Object owner, Object argument) {
        this.taskType = taskType;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void onConfirmClick() {
        Object outer = this.owner;
        Object inner = this.argument;
        switch (taskType) {
            case 3:
                // The Matka bid screen's confirmed bids; its reply is type 3.
                if (outer instanceof PlayingActivity) {
                    PlayingActivity playingActivity = (PlayingActivity) outer;
                    playingActivity.progressBar.setVisibility(View.VISIBLE);
                    String token = util.AppPreferences.getToken(playingActivity);
                    // A missing token is sent as an empty string rather than null, and the request
                    // runs asynchronously after the progress bar is shown.
                    ApiClient.getApi().placeBid(token == null ? "" : token, (String) inner).enqueue((retrofit2.Callback) new MultiHolder(playingActivity, playingActivity, 3, false));
                    return;
                }
                // Any type-3 owner that is not a PlayingActivity is treated as a
                // DesawarBPActivity; any other class throws ClassCastException here.
                DesawarBPActivity desawarBPActivity = (DesawarBPActivity) outer;
                // Unlike the PlayingActivity path, this one checks connectivity first, and when
                // offline it only toasts and shows no progress bar.
                if (!YourService.isConnected(desawarBPActivity)) {
                    Toast.makeText(desawarBPActivity, desawarBPActivity.getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
                } else {

                    if (desawarBPActivity.progressBar != null) {
                        desawarBPActivity.progressBar.setVisibility(View.VISIBLE);
                    }

                    // The token is read straight from the SignInToken preference here, not through
                    // getToken as in the branch above.
                    String tokenString = util.AppPreferences.getPrefs(desawarBPActivity).getString("SignInToken", null);

                    if (tokenString == null) {
                        tokenString = "";
                    }
                    String playIdString = (String) inner;

                    // This reply handler is built with 2 rather than 3, though the request comes
                    // from a type-3 confirmation.
                    ApiClient.getApi().galiDesawarPlaceBid(tokenString, playIdString).enqueue((retrofit2.Callback) new MultiHolder(desawarBPActivity, desawarBPActivity, 2, false));
                }

                return;

            default:
                // Every type other than 3 lands here, so owner must be an SPDPActivity and
                // argument a String.
                SPDPActivity spdpActivity = (SPDPActivity) outer;
                String gameIdValue = (String) inner;
                SPDPActivity.submitBid(spdpActivity, gameIdValue);
                return;
        }
    }

    @Override
    public void onRefresh() {
        Object outer = this.owner;
        Object inner = this.argument;

        switch (taskType) {
            // For 4, owner must be this package's DisawarActivity. fetchGames is called on it as
            // an instance method and is also given argument.
            case 4:
                ((DisawarActivity) outer).fetchGames((DisawarActivity) inner);
                return;

            // Every type other than 4 uses the DisawarActivity from the other package and passes
            // owner and argument to its static fetchGames.
            default:
                com.quasatix.appm.appm.activityclass.DisawarActivity.fetchGames((com.quasatix.appm.appm.activityclass.DisawarActivity) outer,
                        (com.quasatix.appm.appm.activityclass.DisawarActivity) inner);
                return;
        }
    }
}
