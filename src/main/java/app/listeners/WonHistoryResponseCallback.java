/*
 * Retrofit callback for three history lists on the won-history screen, with the variant fixed at
 * construction choosing the reply type and adapter. Variant 0 reads DataAviatorWin into
 * AviatorAdapter, variant 1 reads DataStarlineWin into StarlineWonAdapter, and any other value
 * reads DataWin into BidAdapter. Each branch returns if the activity is finishing or destroyed,
 * and otherwise stops the swipe refresh. For a 2xx reply with a body, it then either clears
 * preferences and opens sign-in on code 505, shows the list when the status matches the success
 * string and data is non-empty, or shows an empty-state message chosen by isRewardMode. On
 * failure, every variant stops the refresh, shows "No History Found" and toasts a generic error.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.AviatorAdapter;
import app.adapter.BidAdapter;
import app.adapter.StarlineWonAdapter;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;
import com.quasatix.matka.responseclass.DataAviatorWin;
import com.quasatix.matka.responseclass.DataStarlineWin;
import com.quasatix.matka.responseclass.DataWin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The raw Callback type lets one class serve three body types; each branch casts response.body()
 * to the type its variant expects, so the variant must match the call it is attached to, or the
 * cast throws ClassCastException.
 */
public final class WonHistoryResponseCallback implements Callback {
    public final int variant;
    public final WonHistoryActivity activity;
    public final WonHistoryActivity context;
    /**
     * isRewardMode chooses the empty-state wording in every variant and is also passed to
     * StarlineWonAdapter and BidAdapter, but not to AviatorAdapter.
     */
    public final boolean isRewardMode;

    public WonHistoryResponseCallback(WonHistoryActivity activity, WonHistoryActivity context, boolean isRewardMode, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.context = context;
        this.isRewardMode = isRewardMode;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        switch (this.variant) {
            case 0:
            case 1:
                WonHistoryActivity activity = this.activity;
                // The guard must come first, so that nothing touches the views or shows a toast
                // once the activity is finishing.
                if (WonHistoryActivity.isFinishingOrDestroyed(activity)) {
                    return;
                }
                SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                // The empty-state view shows a neutral no-history text, while the toast carries
                // the generic try-later string.
                WonHistoryActivity.showMessage(activity, "No History Found");
                Toast.makeText(this.context, activity.getString(R.string.something_wrong_please_try_later), Toast.LENGTH_SHORT).show();
                return;
            default:
                WonHistoryActivity winActivity = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(winActivity)) {
                    return;
                }
                SwipeRefreshLayout winRefresh = winActivity.swipeRefresh;
                if (winRefresh != null) {
                    winRefresh.setRefreshing(false);
                }
                WonHistoryActivity.showMessage(winActivity, "No History Found");
                Toast.makeText(this.context, winActivity.getString(R.string.something_wrong_please_try_later), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.variant) {
            case 0:
                WonHistoryActivity aviatorActivity = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(aviatorActivity)) {
                    return;
                }
                // The refresh indicator is stopped before the reply is inspected, so it also stops
                // on paths that return without showing anything.
                SwipeRefreshLayout aviatorRefresh = aviatorActivity.swipeRefresh;
                if (aviatorRefresh != null) {
                    aviatorRefresh.setRefreshing(false);
                }
                // A non-2xx reply or a null body returns without any message and leaves the screen
                // as it was.
                if (response.raw().isSuccessful()) {
                    DataAviatorWin dataAviatorWin = (DataAviatorWin) response.body();
                    if (dataAviatorWin != null) {
                        // A null code and status become empty strings, so the equalsIgnoreCase
                        // calls that follow are made on non-null values and cannot throw.
                        String code = dataAviatorWin.getCode() != null ? dataAviatorWin.getCode() : "";
                        String status = dataAviatorWin.getStatus() != null ? dataAviatorWin.getStatus() : "";
                        boolean aviatorExpired = "505".equalsIgnoreCase(code);
                        WonHistoryActivity aviatorContext = this.context;
                        // Code 505 takes priority over any status: preferences are cleared through
                        // the context, the server message is toasted, and the activity finishes
                        // after starting sign-in.
                        if (aviatorExpired) {
                            util.AppPreferences.clear(aviatorContext);
                            Toast.makeText(aviatorContext, dataAviatorWin.getMessage(), Toast.LENGTH_SHORT).show();
                            aviatorActivity.startActivity(new Intent(aviatorContext, SignInActivity.class));
                            aviatorActivity.finish();
                            return;
                        } else if (aviatorActivity.getString(R.string.success).equalsIgnoreCase(status) && dataAviatorWin.getData() != null && !dataAviatorWin.getData().isEmpty()) {
                            // The list is stored on the activity first and the adapter is built
                            // from that field, so the activity keeps the data it shows.
                            aviatorActivity.aviatorHistory = dataAviatorWin.getData();
                            RecyclerView recyclerView = aviatorActivity.recyclerView;
                            // Without a RecyclerView the data is still stored and showContent
                            // still runs.
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(aviatorActivity));
                                AviatorAdapter aviatorAdapter = new AviatorAdapter(aviatorContext, aviatorActivity.aviatorHistory);
                                aviatorActivity.recyclerView.setAdapter(aviatorAdapter);
                            }
                            WonHistoryActivity.showContent(aviatorActivity);
                            return;
                        } else {
                            // For example, a success status with an empty list and isRewardMode
                            // true shows "No Reward History Found".
                            WonHistoryActivity.showMessage(aviatorActivity, this.isRewardMode ? "No Reward History Found" : "No Entry History Found");
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                WonHistoryActivity starlineActivity = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(starlineActivity)) {
                    return;
                }
                SwipeRefreshLayout starlineRefresh = starlineActivity.swipeRefresh;
                if (starlineRefresh != null) {
                    starlineRefresh.setRefreshing(false);
                }
                // This follows the same order as variant 0: the guard, then stopping the refresh,
                // then inspecting only 2xx replies that have a body.
                if (response.raw().isSuccessful()) {
                    DataStarlineWin dataStarlineWin = (DataStarlineWin) response.body();
                    if (dataStarlineWin != null) {
                        String starlineCode = dataStarlineWin.getCode() != null ? dataStarlineWin.getCode() : "";
                        String starlineStatus = dataStarlineWin.getStatus() != null ? dataStarlineWin.getStatus() : "";
                        boolean starlineExpired = "505".equalsIgnoreCase(starlineCode);
                        WonHistoryActivity starlineContext = this.context;
                        // On code 505 the remaining checks are skipped, so the list and
                        // empty-state views keep their earlier state.
                        if (starlineExpired) {
                            util.AppPreferences.clear(starlineContext);
                            Toast.makeText(starlineContext, dataStarlineWin.getMessage(), Toast.LENGTH_SHORT).show();
                            starlineActivity.startActivity(new Intent(starlineContext, SignInActivity.class));
                            starlineActivity.finish();
                            return;
                        }
                        boolean starlineSuccess = starlineActivity.getString(R.string.success).equalsIgnoreCase(starlineStatus);
                        boolean starlineRewardMode = this.isRewardMode;
                        // Data must be non-null and non-empty; a success status with zero rows
                        // shows the no-history message instead.
                        if (starlineSuccess && dataStarlineWin.getData() != null && !dataStarlineWin.getData().isEmpty()) {
                            starlineActivity.starlineHistory = dataStarlineWin.getData();
                            RecyclerView starlineList = starlineActivity.recyclerView;
                            if (starlineList != null) {
                                starlineList.setLayoutManager(new LinearLayoutManager(starlineActivity));
                                StarlineWonAdapter starlineWonAdapter = new StarlineWonAdapter(starlineContext, starlineActivity.starlineHistory, starlineRewardMode);
                                starlineActivity.recyclerView.setAdapter(starlineWonAdapter);
                            }
                            WonHistoryActivity.showContent(starlineActivity);
                            return;
                        } else {
                            // isRewardMode true gives "No Win History Found", and false gives "No
                            // History Found".
                            WonHistoryActivity.showMessage(starlineActivity, starlineRewardMode ? "No Win History Found" : "No History Found");
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                WonHistoryActivity winActivity = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(winActivity)) {
                    return;
                }
                SwipeRefreshLayout winRefresh = winActivity.swipeRefresh;
                if (winRefresh != null) {
                    winRefresh.setRefreshing(false);
                }
                // The default branch serves every variant other than 0 and 1, so any unexpected
                // variant value reads the body as DataWin.
                if (response.raw().isSuccessful()) {
                    DataWin dataWin = (DataWin) response.body();
                    if (dataWin != null) {
                        String winCode = dataWin.getCode() != null ? dataWin.getCode() : "";
                        String winStatus = dataWin.getStatus() != null ? dataWin.getStatus() : "";
                        boolean winExpired = "505".equalsIgnoreCase(winCode);
                        WonHistoryActivity winContext = this.context;
                        // As in the other branches, the 505 path returns before any list or
                        // message is set.
                        if (winExpired) {
                            util.AppPreferences.clear(winContext);
                            Toast.makeText(winContext, dataWin.getMessage(), Toast.LENGTH_SHORT).show();
                            winActivity.startActivity(new Intent(winContext, SignInActivity.class));
                            winActivity.finish();
                            return;
                        }
                        boolean winSuccess = winActivity.getString(R.string.success).equalsIgnoreCase(winStatus);
                        boolean winRewardMode = this.isRewardMode;
                        if (winSuccess && dataWin.getData() != null && !dataWin.getData().isEmpty()) {
                            // The list is kept in this variant's history field on the activity
                            // before BidAdapter is built from it.
                            winActivity.matkaHistory = dataWin.getData();
                            RecyclerView winList = winActivity.recyclerView;
                            if (winList != null) {
                                winList.setLayoutManager(new LinearLayoutManager(winActivity));
                                BidAdapter bidAdapter = new BidAdapter(winContext, winActivity.matkaHistory, winRewardMode);
                                winActivity.recyclerView.setAdapter(bidAdapter);
                            }
                            WonHistoryActivity.showContent(winActivity);
                            return;
                        } else {
                            WonHistoryActivity.showMessage(winActivity, winRewardMode ? "No Win History Found" : "No History Found");
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
