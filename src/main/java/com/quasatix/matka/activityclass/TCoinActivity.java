/*
 * Lets the user send points to another user. onCreate binds the public view fields, turns the
 * verify button off and attaches the navigation listener and the receiver text watcher. Both of
 * those listeners receive this activity, so they can reach these fields. verifyReceiver sends the
 * trimmed receiver text with the stored token to transferVerify and hands the reply to
 * TransferVerifyCallback. transferPoints checks the amount against the stored limits and then
 * calls transferCoins, whose reply goes to TransferCoinCallback. Both requests show the progress
 * bar first, and nothing in this class hides it again.
 */
package com.quasatix.matka.activityclass;

import app.listeners.NavClickListener;
import app.listeners.TextChangeWatcher;
import app.listeners.TransferCoinCallback;
import app.listeners.TransferVerifyCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import api.ApiClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Transfer points to another user: the receiver's phone is verified first, then the amount is
 * sent within the transfer limits.
 */
public class TCoinActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public EditText receiverInput, amountInput, remarkInput;
    public TextView amountLabel, receiverNameText;
    public Button verifyButton, transferButton;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcoin);

        toolbar = findViewById(R.id.toolbar);
        receiverInput = findViewById(R.id.receiverInput);
        amountInput = findViewById(R.id.amountInput);
        remarkInput = findViewById(R.id.remarkInput);
        amountLabel = findViewById(R.id.amountLabel);
        receiverNameText = findViewById(R.id.receiverNameText);
        verifyButton = findViewById(R.id.verifyButton);
        transferButton = findViewById(R.id.transferButton);
        progressBar = findViewById(R.id.progressBar);

        toolbar.setNavigationOnClickListener(new NavClickListener(this, 3));
        // Verify starts disabled. The only code shown here that can react to edits of the receiver
        // field is the TextChangeWatcher attached on the next line, which is given this activity.
        verifyButton.setEnabled(false);
        receiverInput.addTextChangedListener(new TextChangeWatcher(this, 1));
    }

    public void verifyReceiver(View view) {
        if (!YourService.isConnected(this)) {
            Toast.makeText(this, getString(R.string.ChkInternet), Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Whatever is typed is sent trimmed. No format or length check happens before the request.
        ApiClient.getApi().transferVerify(AppPreferences.getToken(this), receiverInput.getText().toString().trim())
                .enqueue(new TransferVerifyCallback(this, this));
    }

    /**
     * The checks run in a fixed order: empty amount, minimum, maximum, then connectivity. The
     * first check that fails shows a toast and returns, so no request is made and the transfer
     * button stays enabled.
     */
    public void transferPoints(View view) {
        String points = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(points)) {
            Toast.makeText(this, getString(R.string.enter_amount), Toast.LENGTH_SHORT).show();
            return;
        }
        int amount = Integer.parseInt(points);
        // Both limits are read as strings from shared preferences under the keys shown. A missing
        // or blank limit skips that check. For example, with a minimum of "10" and an amount of 5,
        // the toast reads "Minimum allowed amount is ₹10" and the method returns.
        String min = AppPreferences.getPrefs(this).getString("minTransmitPoints", null);
        String max = AppPreferences.getPrefs(this).getString("maxTransferPoints", null);
        if (!TextUtils.isEmpty(min) && amount < Integer.parseInt(min.trim())) {
            Toast.makeText(this, "Minimum allowed amount is ₹" + min.trim(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!TextUtils.isEmpty(max) && amount > Integer.parseInt(max.trim())) {
            Toast.makeText(this, "Maximum allowed amount is ₹" + max.trim(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!YourService.isConnected(this)) {
            Toast.makeText(this, getString(R.string.ChkInternet), Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The button is disabled before the request is queued, so a second tap cannot send another
        // transfer while one is in flight. Nothing in this class turns it back on.
        transferButton.setEnabled(false);
        // The amount goes out as the trimmed text the user typed, not as the parsed int.
        ApiClient.getApi().transferCoins(AppPreferences.getToken(this), receiverInput.getText().toString().trim(), points)
                .enqueue(new TransferCoinCallback(this));
    }
}
