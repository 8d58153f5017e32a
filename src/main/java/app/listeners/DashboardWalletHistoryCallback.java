/*
 * Handles the Retrofit reply to the wallet-history request for DashboardActivity. It stores the
 * balance and the withdraw open and close times, updates the toolbar and WithdrawFragment's static
 * views, and replaces the history list of the fragment on pager page 1. The response is applied
 * only while the activity is resumed and not finishing. Toasts, preferences and the sign-in Intent
 * use dashboardActivity as their Context. The refresh state, pager, launches and finish go through
 * dashboard, so both constructor arguments must be live activities. The callback changes views
 * directly and relies on main-thread delivery.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui.WithdrawFragment;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataWalletHistory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refreshes the wallet balance, withdraw times and withdraw history from one response.
 */
public final class DashboardWalletHistoryCallback implements Callback {
    /**
     * Used for the refresh state, the resumed and finishing checks, the pager, startActivity and
     * finish.
     */
    public final DashboardActivity dashboard;
    /**
     * Used as the Context for toasts, for AppPreferences calls and for the sign-in Intent.
     */
    public final DashboardActivity dashboardActivity;

    public DashboardWalletHistoryCallback(DashboardActivity dashboard, DashboardActivity activity) {
        this.dashboard = dashboard;
        this.dashboardActivity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The refresh indicator stops first on both paths, even when the screen is no longer
        // resumed.
        this.dashboard.setRefreshingState(false);
        if (this.dashboard.isResumed) {
            String errorMsg = this.dashboard.getString(R.string.servermsg);
            Toast.makeText(this.dashboardActivity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.dashboard.setRefreshingState(false);
        if (this.dashboard.isResumed && !this.dashboard.isFinishing()) {
            // An unsuccessful HTTP code or an empty body shows one error toast and changes nothing
            // else.
            if (!response.raw().isSuccessful() || response.body() == null) {
                Toast.makeText(this.dashboardActivity, this.dashboard.getString(R.string.slow), Toast.LENGTH_SHORT).show();
                return;
            }
            DataWalletHistory result = (DataWalletHistory) response.body();

            String code = result.getCode() != null ? result.getCode() : "";
            String status = result.getStatus() != null ? result.getStatus() : "";
            // A null code was turned into "" above, so this check cannot throw and an absent code
            // simply means no session expiry.
            boolean sessionExpired = "505".equalsIgnoreCase(code);

            // Code "505", in any case, returns the user to sign-in, as in the game list callback.
            if (sessionExpired) {
                util.AppPreferences.clear(this.dashboardActivity);
                Toast.makeText(this.dashboardActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this.dashboardActivity, SignInActivity.class);
                this.dashboard.startActivity(intent);
                this.dashboard.finish();
                return;
            }
            // Only a status equal to the string resource, ignoring case, is used. Any other status
            // is dropped without a message.
            boolean isSuccess = status.equalsIgnoreCase(this.dashboard.getString(R.string.success));
            if (isSuccess) {
                // A success status without a data object changes nothing and shows no message.
                if (result.getData() != null) {
                    DataWalletHistory.Data data = result.getData();
                    // A missing balance becomes "0". The same text feeds the toolbar title through
                    // parseIntSafe and the withdraw balance label.
                    String walletBalance = data.getAvailablePoints() != null ?
                            data.getAvailablePoints() : "0";

                    // The balance is saved before the views are touched, so the stored value is
                    // current even if a later view update is skipped.
                    util.AppPreferences.savePoints(this.dashboardActivity, walletBalance);
                    this.dashboard.setToolBarTitle(DashboardActivity.parseIntSafe(walletBalance));

                    if (WithdrawFragment.balanceText != null) {
                        WithdrawFragment.balanceText.setText(walletBalance);
                    }

                    // The open and close times are passed to putString as returned, including
                    // null, under "withdraw_open" and "withdraw_close".
                    util.AppPreferences.putString(this.dashboardActivity, "withdraw_open",data.getWithdrawOpenTime());
                    util.AppPreferences.putString(this.dashboardActivity, "withdraw_close",data.getWithdrawCloseTime());

                    // The history is refreshed only when pager page 1 is a WithdrawFragment.
                    if (this.dashboard.pagerAdapter != null &&
                            this.dashboard.pagerAdapter.fragments.size() > 1 &&
                            this.dashboard.pagerAdapter.getItem(1) instanceof WithdrawFragment) {

                        // The fragment's historyItems list is changed in place rather than
                        // replaced, so any other holder of that list sees the new rows.
                        WithdrawFragment withdrawFragment =
                                (WithdrawFragment) this.dashboard.pagerAdapter.getItem(1);

                        List<DataWalletHistory.Data.Statement> newList = data.getStatement();

                        // The list is cleared before adding, so a null statement list leaves the
                        // history empty.
                        withdrawFragment.historyItems.clear();
                        if (newList != null) {
                            withdrawFragment.historyItems.addAll(newList);
                        }

                        if (withdrawFragment.historyAdapter != null) {
                            // notifyDataSetChanged asks the adapter to redraw every row from its
                            // data. It is skipped while the adapter is not yet created.
                            withdrawFragment.historyAdapter.notifyDataSetChanged();
                        }

                        // The banner is shown only while there is no history
                        if (WithdrawFragment.bannerImage != null) {
                            // Example: three statements leave size 3, so the banner is GONE. A
                            // null or empty statement list leaves size 0, so the banner is
                            // VISIBLE.
                            if (!withdrawFragment.historyItems.isEmpty()) {
                                WithdrawFragment.bannerImage.setVisibility(View.GONE);
                            } else {
                                WithdrawFragment.bannerImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // showBalance runs after every successful response. Any exception from it is
                    // ignored.
                    try{
                        WithdrawFragment.showBalance();
                    }catch (Exception e){

                    }

                }
            }
        }
    }
}
