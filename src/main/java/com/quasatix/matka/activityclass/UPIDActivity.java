/*
 * Lets the user edit the UPI id for one payment app and submit it to the server, with the app
 * chosen by an integer intent extra. onCreate fills the field from the "appName" preferences,
 * starts YourService and builds the filter for the "checkingInternet" broadcast. sUp checks the
 * text and, when the device is online, sends one of three update requests. ConnectivityMonitor's
 * static receiver is registered in onRestart or onResume and is removed in onPause.
 */
package com.quasatix.matka.activityclass;

import callbacks.ScreenCallback;

import compat.ReceiverCompat;

import app.listeners.NavClickListener;

import network.ConnectivityMonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.appm.appm.activityclass.InputValidator;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;

public class UPIDActivity extends AppCompatActivity {

    public TextInputEditText upiIdInput;
    // 1 = Paytm, 2 = PhonePe, 3 = Google Pay
    public int upiType = 0;
    public MaterialToolbar toolbar;
    public ProgressBar progressBar;
    public Call updateCall;

    public IntentFilter filter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean receiverRegistered = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upidupdate);

        // The status bar colour only applies while the window draws the system bar backgrounds, so
        // the flag is added before the colour is set.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));

        upiIdInput = findViewById(R.id.upidUpdateInputTxt);
        toolbar = findViewById(R.id.mtoolBar);
        progressBar = findViewById(R.id.progressBar);

        MaterialTextView internetTxt = findViewById(R.id.netCheck);

        // The monitor is given the on-screen network banner. What it listens for comes from its
        // static receiver, which the lifecycle methods below register.
        new ConnectivityMonitor(internetTxt);

        filter = new IntentFilter();
        filter.addAction("checkingInternet");

        startService(new Intent(this, YourService.class));

        // The extra's key is a string resource, not a literal. If the extra is missing, upiType
        // stays 0 and no case matches, so the field keeps its layout text.
        upiType = getIntent().getIntExtra(getString(R.string.upi_type), 0);
        switch (upiType) {
            case 1:
                // Each type reads a different preference key, and a missing key yields null. For
                // example, type 2 shows the value saved under "ppUPIId".
                upiIdInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("pUPIId", null));
                break;
            case 2:
                upiIdInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("ppUPIId", null));
                break;
            case 3:
                upiIdInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("gPayUPIId", null));
                break;
        }

        toolbar.setNavigationOnClickListener(new NavClickListener(this, 4));
    }

    /**
     * Hides the keyboard before checking the input, so the Snackbar or Toast is not hidden behind
     * it.
     */
    public void sUp(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (InputValidator.isEmpty(upiIdInput)) {
            Snackbar.make(view, getString(R.string.upiErr), Snackbar.LENGTH_SHORT).show();
        } else if (InputValidator.textLength(upiIdInput) < 10) {
            Snackbar.make(view, getString(R.string.upiErr), Snackbar.LENGTH_SHORT).show();
        } else {

            // The spinner is shown only once a request will really be sent. When offline, only the
            // ChkInternet Toast appears.
            if (YourService.isConnected(this)) {
                progressBar.setVisibility(View.VISIBLE);

                // Each type has its own endpoint. All three send the stored SignInToken, which is
                // null if never saved, and the typed UPI id. The reply goes to ScreenCallback code
                // 12.
                switch (upiType) {
                    case 1:
                        updateCall =
                                ApiClient.getApi().updatePaytm(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken",null), upiIdInput.getText().toString());
                        break;
                    case 2:
                        updateCall =
                                ApiClient.getApi().updatePhonePe(getSharedPreferences("appName",Context.MODE_PRIVATE).getString("SignInToken",null), upiIdInput.getText().toString());
                        break;
                    case 3:
                        updateCall = ApiClient.getApi().updateGpay(getSharedPreferences("appName",Context.MODE_PRIVATE).getString("SignInToken",null), upiIdInput.getText().toString());
                        break;
                }

                updateCall.enqueue(new ScreenCallback(this,12));

            } else {
                Toast.makeText(this, getString(R.string.ChkInternet), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onRestart runs before onResume when the screen comes back from the background and has
        // already registered the receiver, so the flag stops a second registration here.
        if (receiverRegistered) return;
        // From Android 13 (TIRAMISU) on, registration goes through ReceiverCompat. Older versions
        // use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, filter);
        } else {
            registerReceiver(ConnectivityMonitor.receiver, filter);
        }
        receiverRegistered = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This pairs with the registration in onResume (or onRestart), so the receiver only listens
        // while the screen is in front.
        unregisterReceiver(ConnectivityMonitor.receiver);
        receiverRegistered = false;
    }

    @Override
    public final void onRestart() {
        // Registers in the same way as onResume and sets the flag, so the onResume that follows
        // skips its own registration.
        super.onRestart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, filter);
        } else {
            registerReceiver(ConnectivityMonitor.receiver, filter);
        }
        receiverRegistered = true;
    }

}
