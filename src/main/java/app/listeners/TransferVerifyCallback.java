/*
 * Retrofit callback for the receiver check that comes before a coin transfer on TCoinActivity. A
 * 2xx reply is read as DataVerifyTransferCoin. Code 505 sends the user to sign-in. A success
 * status reveals the amount input and transfer button, shows the receiver name and hides the
 * verify button, and the server message is toasted either way. Every path except the 505 return
 * ends by hiding the progress bar.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.TCoinActivity;
import com.quasatix.matka.responseclass.DataVerifyTransferCoin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TransferVerifyCallback implements Callback {
    public final TCoinActivity activity;
    /**
     * Callers pass the same activity for both fields: context serves toasts and intents, activity
     * serves views and strings.
     */
    public final TCoinActivity context;

    public TransferVerifyCallback(TCoinActivity activity, TCoinActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        System.out.println("transferVerify Error "+t);
        Toast.makeText(this.context, this.activity.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // raw().isSuccessful() tests for an HTTP status from 200 to 299; any other status only
        // shows the generic data error.
        if (response.raw().isSuccessful()) {
            DataVerifyTransferCoin data = (DataVerifyTransferCoin) response.body();
            // Session code 505: return to sign-in
            if (data.getCode().equalsIgnoreCase("505")) {
                // AppPreferences.clear runs before sign-in opens, and finish keeps Back from
                // returning to this screen.
                AppPreferences.clear(this.context);
                Toast.makeText(this.context, data.getMessage(), Toast.LENGTH_SHORT).show();
                this.activity.startActivity(new Intent(this.context, SignInActivity.class));
                this.activity.finish();
                return;
            }
            // Compared ignoring case against the R.string.status_success text, so that resource
            // decides what counts as success.
            if (data.getStatus().equalsIgnoreCase(this.activity.getString(R.string.status_success))) {
                this.activity.amountLabel.setVisibility(View.VISIBLE);
                this.activity.amountInput.setVisibility(View.VISIBLE);
                this.activity.transferButton.setVisibility(View.VISIBLE);
                this.activity.verifyButton.setVisibility(View.GONE);
                this.activity.receiverNameText.setText(data.getData().getName());
                this.activity.receiverNameText.setVisibility(View.VISIBLE);
                // Focus moves to the newly shown amount field, ready for the next step.
                this.activity.amountInput.requestFocus();
            }
            // Shown for both success and non-success statuses.
            Toast.makeText(this.activity, data.getMessage(), Toast.LENGTH_SHORT).show();
        } else Toast.makeText(this.context, this.activity.getString(R.string.err_data), Toast.LENGTH_SHORT).show();
        this.activity.progressBar.setVisibility(View.GONE);
    }

}
