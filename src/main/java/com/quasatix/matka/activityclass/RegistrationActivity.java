/*
 * Signs a new player up from a name, phone number and password, then logs straight in with the
 * same phone and password. signUp checks the fields in a fixed order and calls getSignUp, with
 * SignUpCallback taking the reply. completeRegistration calls getSignIn, with RegistrationCallback
 * taking that reply. The help button opens a chat through openWhatsApp, and openSignIn goes to the
 * sign-in screen.
 */
package com.quasatix.matka.activityclass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import app.listeners.NavClickListener;
import app.listeners.RegistrationCallback;
import app.registration.SignUpCallback;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {

    public EditText nameInput,phoneInput,passwordInput;
    public ProgressBar progressView;
    public MaterialButton helpButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        nameInput = findViewById(R.id.nameInput);
        phoneInput = findViewById(R.id.phoneInput);
        passwordInput = findViewById(R.id.passwordInput);
        progressView = findViewById(R.id.progressView);
        helpButton = findViewById(R.id.helpButton);

        helpButton.setOnClickListener(new NavClickListener(this,1));
    }

    public void signUp(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every press, including presses that then fail validation.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String name=nameInput.getText().toString().trim();
        String phone=phoneInput.getText().toString().trim();
        // Not trimmed, unlike the name and phone, so spaces around the password become part of it.
        String password=passwordInput.getText().toString();
        // Checks run in order and stop at the first failure: name, phone present, phone length,
        // password, then connection.
        if (TextUtils.isEmpty(name)){
            Snackbar.make(view,getString(R.string.enter_your_name), Snackbar.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Snackbar.make(view,getString(R.string.enter_mobile_number), Snackbar.LENGTH_SHORT).show();
        } else if (phone.length()!=10) {
            Snackbar.make(view,getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Snackbar.make(view,getString(R.string.enter_password), Snackbar.LENGTH_SHORT).show();
        } else if (YourService.isConnected(this)) {
            progressView.setVisibility(View.VISIBLE);
            ApiClient.getApi().getSignUp(name,phone,password)
                    .enqueue(new SignUpCallback(this,this,name,phone,password));
        } else {
            Toast.makeText(this, getString(R.string.checkYourInternet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void openSignIn(View view) {
        startActivity(new Intent(this, SignInActivity.class));
    }

    // Signed up (fingerprint offered or not): log in with the new account
    public void completeRegistration(String phone, String password) {
        progressView.setVisibility(View.VISIBLE);
        // Sends the same getSignIn request as SignInActivity, but RegistrationCallback takes the
        // reply.
        ApiClient.getApi().getSignIn(phone,password).enqueue(new RegistrationCallback(this));
    }

    public static void showRegistrationError(RegistrationActivity activity) {
        Toast.makeText(activity, "Registration failed. Please try again", Toast.LENGTH_SHORT).show();
    }

    public void openWhatsApp(String number) {
        // A null or empty number stops here with a toast, and no intent is built.
        if (number == null || number.isEmpty()) {
            Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
            return;
        }
        // A number without the 91 prefix gets it added in front, so "12345" becomes "9112345". A
        // number already starting with 91 is left unchanged.
        if (!number.startsWith("91")) {
            number = "91" + number;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number + "?text="
                + Uri.encode("Hello Sir, I need some help regarding my account.")));
        // With the package set, only that app can take the link; there is no fallback to a
        // browser.
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
