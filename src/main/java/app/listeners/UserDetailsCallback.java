/*
 * Handles the Retrofit reply that loads the signed-in user's profile for the dashboard. Both
 * callbacks hide the progress indicator first, and onResponse then stops if the screen is not
 * resumed or is finishing. A "505" code clears stored preferences and sends the user to
 * SignInActivity. A success status copies the profile and payout fields into AppPreferences and
 * updates the static greeting, name and phone views; otherwise any server message is toasted.
 * Finally it refreshes the HomeFragment header and market list and the WithdrawFragment balance.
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
import com.quasatix.matka.responseclass.DataLogIN;

import app.ui.HomeFragment;
import app.ui.WithdrawFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserDetailsCallback implements Callback {
    /**
     * screen is used for lifecycle checks, string lookups and navigation, and context for toasts
     * and preference storage.
     */
    public final DashboardActivity screen;
    public final DashboardActivity context;

    public UserDetailsCallback(DashboardActivity screen, DashboardActivity context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        DashboardActivity screen = this.screen;
        screen.setProgressVisibility(View.GONE);
        // The error toast appears only while the dashboard is resumed, but the progress indicator
        // is hidden either way.
        if (screen.isResumed) {
            Toast.makeText(context, screen.getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        DashboardActivity screen = this.screen;
        screen.setProgressVisibility(View.GONE);
        // Returning here skips both the profile update and the fragment refresh at the end.
        if (!screen.isResumed || screen.isFinishing()) return;
        
        DashboardActivity context = this.context;
        if (!response.raw().isSuccessful() || response.body() == null) {
            Toast.makeText(context, screen.getString(R.string.slow), Toast.LENGTH_SHORT).show();
        } else {
            DataLogIN dataLogIN = (DataLogIN) response.body();
            // Null code and status become empty strings, so the equalsIgnoreCase checks below
            // cannot fail on null. For example, a null code simply fails the "505" test.
            String strCode = dataLogIN.getCode() != null ? dataLogIN.getCode() : "";
            String strStatus = dataLogIN.getStatus() != null ? dataLogIN.getStatus() : "";
            
            if (strCode.equalsIgnoreCase("505")) {
                AppPreferences.clear(context);
                Toast.makeText(context, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
                screen.startActivity(new Intent(context, SignInActivity.class));
                screen.finish();
                return;
            }
            
            if (strStatus.equalsIgnoreCase(screen.getString(R.string.success)) && dataLogIN.getData() != null) {
                DataLogIN.Data data = dataLogIN.getData();
                String name = data.getUsername() != null ? data.getUsername().trim() : "";
                String phone = data.getMobile() != null ? data.getMobile().trim() : "";
                
                AppPreferences.putString(context, "userName", name);
                AppPreferences.putString(context, "phoneNumber", phone);
                // The phone number is also written as user_id in the separate user_session
                // preferences file.
                context.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putString("user_id", phone).apply();
                AppPreferences.putString(context, "ClientMail", data.getEmail());
                AppPreferences.putString(context, "bUserName", data.getAccount_holder_name());
                AppPreferences.putString(context, "bAccountNumber", data.getBank_account_no());
                AppPreferences.putString(context, "bIfscCode", data.getIfsc_code());
                AppPreferences.putString(context, "bName", data.getBank_name());
                AppPreferences.putString(context, "branchAddress", data.getBranch_address());
                AppPreferences.putString(context, "pUPIId", data.getPaytm_mobile_no());
                AppPreferences.putString(context, "ppUPIId", data.getPhonepe_mobile_no());
                AppPreferences.putString(context, "gPayUPIId", data.getGpay_mobile_no());
                
                // Each static view changes only if it exists and the new value is non-empty, so an
                // empty username keeps the old text.
                if (HomeFragment.subtitleText != null && !name.isEmpty()) {
                    HomeFragment.subtitleText.setText("Hello, " + name);
                }
                if (com.quasatix.matka.activityclass.DashboardActivity.userNameView != null && !name.isEmpty()) {
                    com.quasatix.matka.activityclass.DashboardActivity.userNameView.setText(name);
                }
                if (com.quasatix.matka.activityclass.DashboardActivity.phoneView != null && !phone.isEmpty()) {
                    com.quasatix.matka.activityclass.DashboardActivity.phoneView.setText(phone);
                }
            } else if (dataLogIN.getMessage() != null && !dataLogIN.getMessage().isEmpty()) {
                Toast.makeText(context, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        
        // Runs after a failed HTTP status as well as after a handled reply. Exceptions from the
        // fragment refreshes are caught and ignored, so they do not leave the callback.
        try {
            HomeFragment.updateHeader();
            if (HomeFragment.appContext != null) HomeFragment.showMarketList(HomeFragment.appContext);
            WithdrawFragment.showBalance();
        } catch (Exception e) {}
    }
}
