/*
 * Logs a player in with a phone number and password, then loads the app settings before the
 * dashboard opens. signIn checks the fields and calls getSignIn, and SignInResponseCallback
 * receives the typed phone and password. continueAfterLogin then calls getAppInfo, and
 * SignInAppDetailsCallback takes the reply. The fingerprint and help buttons share
 * SignInClickListener, distinguished by types 0 and 1.
 */
package com.quasatix.matka.activityclass;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import api.ApiClient;

import app.listeners.SignInClickListener;
import app.listeners.SignInResponseCallback;
import app.listeners.SignInAppDetailsCallback;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

public class SignInActivity extends AppCompatActivity {

    public EditText phoneInput,passwordInput;
    public ProgressBar loaderView;
    public MaterialButton fingerprintButton,helpButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        phoneInput = findViewById(R.id.phoneInput);
        passwordInput = findViewById(R.id.passwordInput);
        loaderView = findViewById(R.id.loaderView);
        fingerprintButton = findViewById(R.id.fingerprintButton);
        helpButton = findViewById(R.id.helpButton);

        fingerprintButton.setOnClickListener(new SignInClickListener(this,0));
        helpButton.setOnClickListener(new SignInClickListener(this,1));
    }

    public void signIn(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every press, before validation, whether or not the form then
        // passes.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String phone=phoneInput.getText().toString().trim();
        // Not trimmed, so spaces typed around the password are sent as part of it.
        String password=passwordInput.getText().toString();
        // The first failing check wins: empty phone, a length other than 10, empty password, then
        // no connection.
        if (TextUtils.isEmpty(phone)){
            Snackbar.make(view,getString(R.string.enter_mobile_number), Snackbar.LENGTH_SHORT).show();
        } else if (phone.length()!=10) {
            Snackbar.make(view,getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Snackbar.make(view,getString(R.string.enter_password), Snackbar.LENGTH_SHORT).show();
        } else if (YourService.isConnected(this)) {
            loaderView.setVisibility(View.VISIBLE);
            ApiClient.getApi().getSignIn(phone,password)
                    .enqueue(new SignInResponseCallback(this,phone,password));
        } else {
            Toast.makeText(this, getString(R.string.checkYourInternet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // After login (and the fingerprint offer): app settings, then the dashboard
    public void continueAfterLogin() {
        // The loader is shown again for this second request and stays up while the app info loads.
        loaderView.setVisibility(View.VISIBLE);
        ApiClient.getApi().getAppInfo("").enqueue(new SignInAppDetailsCallback(this));
    }
}
