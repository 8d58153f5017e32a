/*
 * Checks a typed OTP for a mobile number with verifyOtp. The reply goes to one of two callbacks,
 * depending on whether the launching intent carried a user id. onCreate reads the user id and
 * mobile extras, and verifyOtp checks the field and the connection before calling the server.
 */
package com.quasatix.matka.activityclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import api.ApiClient;

import app.listeners.OtpDashboardCallback;
import app.listeners.OtpVerifyCallback;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

public class OTPActivity extends AppCompatActivity {

    public String userId,mobile;
    public EditText otpInput;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otpInput = findViewById(R.id.otpInput);
        progressBar = findViewById(R.id.progressBar);
        userId = getIntent().getStringExtra(getString(R.string.call_user_id));
        mobile = getIntent().getStringExtra(getString(R.string.mobile_no));
    }

    public void verifyOtp(View view) {
        // Trimmed, so a field holding only spaces counts as empty.
        String otp=otpInput.getText().toString().trim();
        if (TextUtils.isEmpty(otp)){
            Snackbar.make(view,getString(R.string.enter_otp), Snackbar.LENGTH_SHORT).show();
        } else if (YourService.isConnected(this)) {
            // Shown before either request. This class never hides it again.
            progressBar.setVisibility(View.VISIBLE);
            // A user id goes on to the verifying step; without one the OTP signs in
            if (userId != null) {
                // OtpVerifyCallback also receives the mobile number; OtpDashboardCallback gets
                // only the activity. Both branches send the same verifyOtp request.
                ApiClient.getApi().verifyOtp(mobile,otp).enqueue(new OtpVerifyCallback(this,this,mobile));
            } else {
                ApiClient.getApi().verifyOtp(mobile,otp).enqueue(new OtpDashboardCallback(this,this));
            }
        } else {
            Toast.makeText(this, getString(R.string.checkYourInternet),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
