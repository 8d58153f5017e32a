/*
 * Handles the Retrofit reply to a profile-status request for DashboardActivity. It writes the
 * returned balance, payment details and limits into shared preferences and the activity's views.
 * Both callbacks first stop the activity's refresh indicator. onResponse does nothing more unless
 * the activity is resumed and not finishing. A "505" code clears the stored preferences and
 * replaces the screen with SignInActivity. Otherwise the status decides whether stored values are
 * updated, whether the liveUser flag is true, and whether WebViewActivity opens. The callback
 * reads and writes public fields of the activity and static views of WithdrawFragment, so it
 * relies on Retrofit's default main-thread delivery on Android.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.WebViewActivity;
import com.quasatix.matka.responseclass.DataProfileStatus;

import app.ui.WithdrawFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Applies the profile-status reply to DashboardActivity: balance, payment ids, limits and the
 * liveUser flag.
 */
public final class DashboardProfileStatusCallback implements Callback {

    /**
     * The activity whose views, preferences and launches every reply goes through; it is held for
     * the callback's whole lifetime.
     */
    public final DashboardActivity activity;

    public DashboardProfileStatusCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        DashboardActivity dashboard = activity;
        // Cleared first, so the refresh indicator stops even when the screen is no longer resumed.
        dashboard.setRefreshingState(false);
        // contentLayout may be null, so it is checked before it is hidden.
        if (dashboard.contentLayout != null) dashboard.contentLayout.setVisibility(View.GONE);
        // The toast appears only while the screen is resumed; a failure after leaving the screen
        // is silent.
        if (dashboard.isResumed) {
            Toast.makeText(dashboard, dashboard.getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        DashboardActivity dashboard = activity;
        dashboard.setRefreshingState(false);
        // Returns after clearing the refresh indicator if the screen is paused or finishing, so no
        // views or preferences are written then.
        if (!dashboard.isResumed || dashboard.isFinishing()) return;
        // raw().isSuccessful() is true only for HTTP codes 200 to 299. Any other code, or a null
        // body, goes to the final else branch.
        if (response.raw().isSuccessful() && response.body() != null) {
            DataProfileStatus dataProfileStatus = (DataProfileStatus) response.body();
            // A null code or status becomes "", so the equalsIgnoreCase calls below cannot throw.
            String strCode = dataProfileStatus.getCode() != null ? dataProfileStatus.getCode() : "";
            String strStatus = dataProfileStatus.getStatus() != null ? dataProfileStatus.getStatus() : "";

            // Returns early on "505", so nothing else from this reply is stored.
            if (strCode.equalsIgnoreCase("505")) {
                AppPreferences.clear(dashboard);
                Toast.makeText(dashboard, dataProfileStatus.getMessage(), Toast.LENGTH_SHORT).show();
                dashboard.startActivity(new Intent(dashboard, SignInActivity.class));
                dashboard.finish();
                return;
            }

            // Values are stored only when the status matches R.string.success, ignoring case, and
            // a data object exists. Otherwise the previously stored preferences stay as they were.
            if (strStatus.equalsIgnoreCase(dashboard.getString(R.string.success)) && dataProfileStatus.getData() != null) {
                DataProfileStatus.Data data = dataProfileStatus.getData();
                // A missing balance is stored as "0" and shown as 0 in the toolbar.
                String pts = data.getAvailablePoints() != null ? data.getAvailablePoints() : "0";
                AppPreferences.savePoints(dashboard, pts);
                
                // Only "1", in any case, counts as enabled; null or any other value stores false.
                boolean bTransferPoint = "1".equalsIgnoreCase(data.getTransferPoint());
                // This flag goes to the preferences file named "appName" under "transmitcoins", so
                // readers must open that file and key.
                dashboard.getSharedPreferences("appName", Context.MODE_PRIVATE).edit().putBoolean("transmitcoins", bTransferPoint).apply();
                
                // The UPI id and name are stored exactly as returned. Each line opens its own
                // editor and applies on its own. A null value removes the key, as
                // SharedPreferences treats putString with null.
                AppPreferences.getPrefs(dashboard).edit().putString("addcoinsUpiID", data.getUpiPaymentId()).apply();
                AppPreferences.getPrefs(dashboard).edit().putString("addcoinsUpiName", data.getUpiName()).apply();
                
                // Each limit goes under its own key, and code that reads these values must use
                // exactly these spellings.
                AppPreferences.putString(dashboard, "maxAddamountPoints", data.getMaximumDeposit());
                AppPreferences.putString(dashboard, "minAddamountPoints", data.getMinimumDeposit());
                AppPreferences.putString(dashboard, "maxextractcoins", data.getMaximumWithdraw());
                AppPreferences.putString(dashboard, "minextractcoins", data.getMinimumWithdraw());
                AppPreferences.putString(dashboard, "maxoffersumAmount", data.getMaximumBidAmount());
                AppPreferences.putString(dashboard, "minoffersumAmount", data.getMinimumBidAmount());
                AppPreferences.putString(dashboard, "maxTransferPoints", data.getMaximumTransfer());
                AppPreferences.putString(dashboard, "minTransmitPoints", data.getMinimumTransfer());
                
                // The toolbar gets the same text that was just saved, converted by parseIntSafe;
                // for example, "250" is shown as 250.
                dashboard.setToolBarTitle(DashboardActivity.parseIntSafe(pts));
                
                // minWithdrawText is a static view that may be null. Both it and the minimum value
                // must be present before the label is rewritten.
                if (WithdrawFragment.minWithdrawText != null && data.getMinimumWithdraw() != null) {
                    WithdrawFragment.minWithdrawText.setText("Minimum withdrawal points are - " + data.getMinimumWithdraw());
                }
            }

            // This compares with the literal "success", while the check above uses
            // R.string.success; if the two texts differ, the checks can disagree.
            boolean isSuccess = strStatus.equalsIgnoreCase("success");
            // liveUser is written for every successful HTTP response that has a body.
            dashboard.getSharedPreferences("appName", Context.MODE_PRIVATE).edit().putBoolean("liveUser", isSuccess).apply();

            if (!isSuccess) {
                // A non-success status opens WebViewActivity without finishing this screen.
                dashboard.startActivity(new Intent(dashboard, WebViewActivity.class));
            } else {
                if (dashboard.contentLayout != null) dashboard.contentLayout.setVisibility(View.GONE);
                // Example: the status "Success", when R.string.success holds the same text, stores
                // liveUser true, hides the layout and calls updateUserStatus. The status "failed"
                // stores false and opens WebViewActivity.
                dashboard.updateUserStatus();
            }
        } else {
            // Reached on an HTTP error or an empty body.
            if (dashboard.contentLayout != null) dashboard.contentLayout.setVisibility(View.GONE);
            // Only a toast is shown here; no preference, including liveUser, is written on this
            // path.
            Toast.makeText(dashboard, dashboard.getString(R.string.slow), Toast.LENGTH_SHORT).show();
        }
    }
}
