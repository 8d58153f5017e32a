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
 * This is a raw Callback shared by three history types, and variant decides how the body is cast.
 * Variant 0 casts to DataAviatorWin, 1 to DataStarlineWin, and any other value to DataWin. The
 * variant must match the call's response type, or the cast throws ClassCastException.
 */
public final class WonHistoryResponseCallback implements Callback {
    public final int variant;
    public final WonHistoryActivity activity;
    public final WonHistoryActivity context;
    public final boolean isRewardMode;

    public WonHistoryResponseCallback(WonHistoryActivity wonHistoryActivity, WonHistoryActivity wonHistoryActivity2, boolean z, int i) {
        this.variant = i;
        this.activity = wonHistoryActivity;
        this.context = wonHistoryActivity2;
        this.isRewardMode = z;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        // The two branches are identical, so every variant reacts to a network failure with the
        // same inline message and toast.
        switch (this.variant) {
            case 0:
            case 1:
                WonHistoryActivity wonHistoryActivity = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity)) {
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout = wonHistoryActivity.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                WonHistoryActivity.showMessage(wonHistoryActivity, "No History Found");
                Toast.makeText(this.context, wonHistoryActivity.getString(R.string.something_wrong_please_try_later), 0).show();
                return;
            default:
                WonHistoryActivity wonHistoryActivity2 = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity2)) {
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout2 = wonHistoryActivity2.swipeRefresh;
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                }
                WonHistoryActivity.showMessage(wonHistoryActivity2, "No History Found");
                Toast.makeText(this.context, wonHistoryActivity2.getString(R.string.something_wrong_please_try_later), 0).show();
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        // Unlike onFailure, a non-2xx reply or a null body here only stops the spinner. It then
        // returns with no message and leaves the current views as they were.
        switch (this.variant) {
            case 0:
                WonHistoryActivity wonHistoryActivity = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity)) {
                    return;
                }
                // The spinner is stopped before the body is examined, so every exit below,
                // including the sign-in redirect, leaves it off.
                SwipeRefreshLayout swipeRefreshLayout = wonHistoryActivity.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.raw().isSuccessful()) {
                    DataAviatorWin dataAviatorWin = (DataAviatorWin) response.body();
                    if (dataAviatorWin != null) {
                        // A null code or status becomes an empty string, so the equalsIgnoreCase
                        // calls cannot throw.
                        String code = dataAviatorWin.getCode() != null ? dataAviatorWin.getCode() : "";
                        String status = dataAviatorWin.getStatus() != null ? dataAviatorWin.getStatus() : "";
                        // A 505 code sends the user to sign-in and closes this screen before the
                        // status or data are looked at.
                        boolean equalsIgnoreCase = "505".equalsIgnoreCase(code);
                        WonHistoryActivity wonHistoryActivity2 = this.context;
                        if (equalsIgnoreCase) {
                            util.AppPreferences.clear(wonHistoryActivity2);
                            Toast.makeText(wonHistoryActivity2, dataAviatorWin.getMessage(), 0).show();
                            wonHistoryActivity.startActivity(new Intent(wonHistoryActivity2, SignInActivity.class));
                            wonHistoryActivity.finish();
                            return;
                        } else if (wonHistoryActivity.getString(R.string.success).equalsIgnoreCase(status) && dataAviatorWin.getData() != null && !dataAviatorWin.getData().isEmpty()) {
                            // The list is stored on the activity before the adapter is built from
                            // it, so both refer to the same list.
                            wonHistoryActivity.aviatorHistory = dataAviatorWin.getData();
                            RecyclerView recyclerView = wonHistoryActivity.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(wonHistoryActivity));
                                AviatorAdapter aviatorAdapter = new AviatorAdapter(wonHistoryActivity2, wonHistoryActivity.aviatorHistory);
                                wonHistoryActivity.recyclerView.setAdapter(aviatorAdapter);
                            }
                            WonHistoryActivity.showContent(wonHistoryActivity);
                            return;
                        } else {
                            // isRewardMode only changes the wording here: reward history versus
                            // entry history.
                            WonHistoryActivity.showMessage(wonHistoryActivity, this.isRewardMode ? "No Reward History Found" : "No Entry History Found");
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                WonHistoryActivity wonHistoryActivity3 = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity3)) {
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout2 = wonHistoryActivity3.swipeRefresh;
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                }
                if (response.raw().isSuccessful()) {
                    DataStarlineWin dataStarlineWin = (DataStarlineWin) response.body();
                    if (dataStarlineWin != null) {
                        String code2 = dataStarlineWin.getCode() != null ? dataStarlineWin.getCode() : "";
                        String status2 = dataStarlineWin.getStatus() != null ? dataStarlineWin.getStatus() : "";
                        boolean equalsIgnoreCase2 = "505".equalsIgnoreCase(code2);
                        WonHistoryActivity wonHistoryActivity4 = this.context;
                        if (equalsIgnoreCase2) {
                            util.AppPreferences.clear(wonHistoryActivity4);
                            Toast.makeText(wonHistoryActivity4, dataStarlineWin.getMessage(), 0).show();
                            wonHistoryActivity3.startActivity(new Intent(wonHistoryActivity4, SignInActivity.class));
                            wonHistoryActivity3.finish();
                            return;
                        }
                        boolean equalsIgnoreCase3 = wonHistoryActivity3.getString(R.string.success).equalsIgnoreCase(status2);
                        // isRewardMode is passed to the adapter and also chooses the empty message
                        // below.
                        boolean z = this.isRewardMode;
                        if (equalsIgnoreCase3 && dataStarlineWin.getData() != null && !dataStarlineWin.getData().isEmpty()) {
                            wonHistoryActivity3.starlineHistory = dataStarlineWin.getData();
                            RecyclerView recyclerView2 = wonHistoryActivity3.recyclerView;
                            if (recyclerView2 != null) {
                                recyclerView2.setLayoutManager(new LinearLayoutManager(wonHistoryActivity3));
                                StarlineWonAdapter starlineWonAdapter = new StarlineWonAdapter(wonHistoryActivity4, wonHistoryActivity3.starlineHistory, z);
                                wonHistoryActivity3.recyclerView.setAdapter(starlineWonAdapter);
                            }
                            WonHistoryActivity.showContent(wonHistoryActivity3);
                            return;
                        } else {
                            WonHistoryActivity.showMessage(wonHistoryActivity3, z ? "No Win History Found" : "No History Found");
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                WonHistoryActivity wonHistoryActivity5 = this.activity;
                if (WonHistoryActivity.isFinishingOrDestroyed(wonHistoryActivity5)) {
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout3 = wonHistoryActivity5.swipeRefresh;
                if (swipeRefreshLayout3 != null) {
                    swipeRefreshLayout3.setRefreshing(false);
                }
                if (response.raw().isSuccessful()) {
                    DataWin dataWin = (DataWin) response.body();
                    if (dataWin != null) {
                        String code3 = dataWin.getCode() != null ? dataWin.getCode() : "";
                        String status3 = dataWin.getStatus() != null ? dataWin.getStatus() : "";
                        boolean equalsIgnoreCase4 = "505".equalsIgnoreCase(code3);
                        WonHistoryActivity wonHistoryActivity6 = this.context;
                        if (equalsIgnoreCase4) {
                            util.AppPreferences.clear(wonHistoryActivity6);
                            Toast.makeText(wonHistoryActivity6, dataWin.getMessage(), 0).show();
                            wonHistoryActivity5.startActivity(new Intent(wonHistoryActivity6, SignInActivity.class));
                            wonHistoryActivity5.finish();
                            return;
                        }
                        boolean equalsIgnoreCase5 = wonHistoryActivity5.getString(R.string.success).equalsIgnoreCase(status3);
                        // As in variant 1, isRewardMode reaches BidAdapter and also picks the
                        // empty message.
                        boolean z2 = this.isRewardMode;
                        if (equalsIgnoreCase5 && dataWin.getData() != null && !dataWin.getData().isEmpty()) {
                            wonHistoryActivity5.matkaHistory = dataWin.getData();
                            RecyclerView recyclerView3 = wonHistoryActivity5.recyclerView;
                            if (recyclerView3 != null) {
                                recyclerView3.setLayoutManager(new LinearLayoutManager(wonHistoryActivity5));
                                BidAdapter bidAdapter = new BidAdapter(wonHistoryActivity6, wonHistoryActivity5.matkaHistory, z2);
                                wonHistoryActivity5.recyclerView.setAdapter(bidAdapter);
                            }
                            WonHistoryActivity.showContent(wonHistoryActivity5);
                            return;
                        } else {
                            WonHistoryActivity.showMessage(wonHistoryActivity5, z2 ? "No Win History Found" : "No History Found");
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
