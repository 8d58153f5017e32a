package callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.BActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataMain;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to updateBankInfo (BActivity). On success the sent bank fields are stored under the keys
 * the profile reply uses, and the screen closes.
 */
public final class BankInfoCallback implements Callback {
    public BActivity activity;
    public Context context;
    public String userName, accountNumber, ifscCode, bankName, branchAddress;

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(context, activity.getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        activity.progressBar.setVisibility(View.GONE);
        DataMain data = (DataMain) response.body();
        if (!response.isSuccessful() || data == null) {
            Toast.makeText(context, activity.getString(R.string.slow), Toast.LENGTH_SHORT).show();
            return;
        }
        if ("505".equalsIgnoreCase(data.getCode())) {
            AppPreferences.clear(context);
            Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(context, SignInActivity.class));
            activity.finish();
            return;
        }
        Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
        if (activity.getString(R.string.success).equalsIgnoreCase(data.getStatus())) {
            AppPreferences.putString(context, "bUserName", userName);
            AppPreferences.putString(context, "bAccountNumber", accountNumber);
            AppPreferences.putString(context, "bIfscCode", ifscCode);
            AppPreferences.putString(context, "bName", bankName);
            AppPreferences.putString(context, "branchAddress", branchAddress);
            activity.finish();
        }
    }
}
