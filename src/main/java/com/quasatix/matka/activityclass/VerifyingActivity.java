/*
 * Offers two ways to continue after login, using the user id and mobile passed in the intent. Both
 * buttons send the same verifyUser request. They differ only in the callback that handles the
 * reply: VerifyUserCallback for one, VerifySPinCallback for the other. onCreate starts YourService
 * and prepares the connectivity filter. onResume registers the ConnectivityMonitor receiver and
 * onPause unregisters it, so the receiver is registered only while the screen is in the
 * foreground.
 */
package com.quasatix.matka.activityclass;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import api.ApiClient;

import app.listeners.ReceiverRegistrar;
import app.listeners.VerifySPinCallback;
import app.listeners.VerifyUserCallback;

import network.ConnectivityMonitor;

import androidx.appcompat.app.AppCompatActivity;

public class VerifyingActivity extends AppCompatActivity {

    public String userId,mobile;
    public ProgressBar progressBar;
    public IntentFilter intentFilter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifying);
        progressBar = findViewById(R.id.progressBar);
        TextView connectionText = findViewById(R.id.connectionText);
        // The monitor is given the connection text view. Its static receiver is the one that
        // onResume and onPause register and unregister.
        new ConnectivityMonitor(connectionText);
        intentFilter=new IntentFilter();
        // The filter matches only the "checkingInternet" action, so the receiver gets no other
        // broadcasts.
        intentFilter.addAction("checkingInternet");
        startService(new Intent(this, YourService.class));
        // Both extras are looked up with keys taken from string resources. A missing extra gives
        // null, and that null is passed unchanged into the verifyUser request.
        userId = getIntent().getStringExtra(getString(R.string.call_user_id));
        mobile = getIntent().getStringExtra(getString(R.string.mobile_no));
    }

    // Continue straight to the dashboard
    public void verifyUser(View view) {
        if (YourService.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // The request is the same in both methods. Which callback handles the reply decides
            // how the flow continues.
            ApiClient.getApi().verifyUser(userId,mobile).enqueue(new VerifyUserCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
        }
    }

    // Continue through the security PIN
    public void verifyWithPin(View view) {
        if (YourService.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getApi().verifyUser(userId,mobile).enqueue(new VerifySPinCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume. Every pause removes the
        // receiver that the resume before it added.
        unregisterReceiver(ConnectivityMonitor.receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On Android 13 and later, registration goes through the ReceiverRegistrar helper. Older
        // versions call registerReceiver directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            ReceiverRegistrar.registerVerifyingReceiver(this, ConnectivityMonitor.receiver, intentFilter);
        }else {
            registerReceiver(ConnectivityMonitor.receiver, intentFilter);
        }
    }
}
