/*
 * Takes a new password and sends it, with a phone number and token, to forgotPasswordVerify;
 * NewPassVerifyCallback handles the reply. onCreate reads a mode int and a two-item
 * phone-and-token array from the intent. submitPassword checks the field and the connection before
 * making the call.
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

import app.listeners.NewPassVerifyCallback;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

public class NewPassActivity extends AppCompatActivity {

    // 1: change from the dashboard, 2: reset before sign-in
    public int mode;
    public String phone,token;
    public EditText passwordInput;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pass);
        passwordInput = findViewById(R.id.passwordInput);
        progressBar = findViewById(R.id.progressBar);
        // Stays 0 when the launching intent has no such extra.
        mode = getIntent().getIntExtra(getString(R.string.otpTimerTicker), 0);
        String[] phoneAndToken = getIntent().getStringArrayExtra(getString(R.string.userPasswordRequestCode));
        // Anything other than a two-item array leaves phone and token null, and they are passed to
        // the call unchanged.
        if (phoneAndToken != null && phoneAndToken.length == 2) {
            phone = phoneAndToken[0];
            token = phoneAndToken[1];
        }
    }

    public void submitPassword(View view) {
        // The password is not trimmed, so spaces are kept as typed; only a fully empty field is
        // refused.
        String password=passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)){
            Snackbar.make(view,getString(R.string.enter_password), Snackbar.LENGTH_SHORT).show();
        } else if (YourService.isConnected(this)) {
            // Shown before the request is queued. Nothing in this class hides it again.
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getApi().forgotPasswordVerify(phone,token,password)
                    .enqueue(new NewPassVerifyCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
        }
    }
}
