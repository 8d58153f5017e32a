/*
 * Receives the result of a biometric prompt and routes it by an integer mode fixed at
 * construction. Mode 0 puts the given credentials into the sign-in screen and starts the sign-in
 * request. Mode 1 finishes fingerprint setup after a password sign-in, and any other mode finishes
 * it during registration. The host is cast to the screen each mode expects, so a mode and host
 * that don't match throw a ClassCastException. Setup outcomes go to the "BioPrefs" preferences,
 * which SignInResponseCallback reads to decide whether to offer fingerprint setup again.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.biometric.SavedPassword;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.shareprefclass.YourService;
import api.ApiClient;

/**
 * Bird's eye view:
 * Biometric authentication callback shared by SignInActivity and RegistrationActivity.
 *
 * Methods:
 *   1. onAuthenticationSucceeded() -> Success: signs in (mode 0) or enables fingerprint login and continues the flow
 *   2. onAuthenticationError() -> Handles the user cancelling fingerprint setup (modes 1 and 2)
 *   3. onAuthenticationFailed() -> Shows "Authentication failed" (mode 2)
 *
 * Variables:
 *   1. host -> The calling activity (SignInActivity or RegistrationActivity)
 *   2. mode -> Which flow to run (0 = sign-in, 1 = sign-in fingerprint setup, other = registration)
 *   3. phone -> User's phone number (String)
 *   4. password -> User's password (String)
 */
public final class BioAuthCallback extends androidx.biometric.BiometricPrompt.AuthenticationCallback {
    /**
     * Chooses the flow in every callback, but the three callbacks read it differently: 3 counts as
     * registration on success yet is ignored on error and failure.
     */
    private final int mode;
    private final androidx.appcompat.app.AppCompatActivity host;
    private final String phone;
    private final String password;

    public BioAuthCallback(androidx.appcompat.app.AppCompatActivity host, String phone, String password, int mode) {
        this.mode = mode;
        this.host = host;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
        switch (mode) {
            case 0:
                SignInActivity signInActivity = (SignInActivity) host;
                // When offline, nothing is filled in and no request is sent; the user only sees a
                // toast and must authenticate again.
                if (YourService.isConnected(signInActivity)) {
                    if (signInActivity.phoneInput != null) signInActivity.phoneInput.setText(phone);
                    if (signInActivity.passwordInput != null) signInActivity.passwordInput.setText(password);
                    if (signInActivity.loaderView != null) signInActivity.loaderView.setVisibility(View.VISIBLE);
                    // The fields and loader are set before the request, so the screen shows the
                    // credentials being tried; SignInResponseCallback hides the loader when the
                    // call ends.
                    ApiClient.getApi().getSignIn(phone, password).enqueue(new SignInResponseCallback(signInActivity, phone, password));
                } else {
                    Toast.makeText(signInActivity, signInActivity.getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                SignInActivity signInHost = (SignInActivity) host;
                Toast.makeText(signInHost.getApplicationContext(), "Fingerprint enabled successfully!", Toast.LENGTH_SHORT).show();
                // Both flags are set so the post-login offer is not shown again, and the password
                // is stored only after SavedPassword.encrypt; apply() writes in the background
                // while continueAfterLogin proceeds.
                signInHost.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_bio_enabled", true)
                        .putBoolean("asked_for_bio", true)
                        .putString("saved_phone", phone)
                        .putString("saved_pass", SavedPassword.encrypt(password))
                        .apply();
                signInHost.continueAfterLogin();
                break;
            default:
                RegistrationActivity registrationActivity = (RegistrationActivity) host;
                Toast.makeText(registrationActivity.getApplicationContext(), "Fingerprint enabled successfully!", Toast.LENGTH_SHORT).show();
                // Unlike sign-in setup, registration stores only the enabled flag, leaving
                // asked_for_bio and the saved credentials untouched.
                registrationActivity.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_bio_enabled", true)
                        .apply();
                registrationActivity.completeRegistration(phone, password);
                break;
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A failed match leaves the prompt open, so nothing ends here; only mode 2 shows a toast.
        switch (mode) {
            case 2:
                Toast.makeText(((RegistrationActivity) host).getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Errors, including the user dismissing the prompt, end setup, yet both setup modes still
        // continue login or registration, so declining never blocks the user; mode 0 ignores
        // errors.
        switch (mode) {
            case 1:
                SignInActivity signInActivity = (SignInActivity) host;
                Toast.makeText(signInActivity.getApplicationContext(), "Fingerprint setup cancelled", Toast.LENGTH_SHORT).show();
                // Saving asked_for_bio without enabling fingerprint stops the offer dialog from
                // reappearing on later sign-ins.
                signInActivity.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE).edit().putBoolean("asked_for_bio", true).apply();
                signInActivity.continueAfterLogin();
                break;
            case 2:
                RegistrationActivity registrationActivity = (RegistrationActivity) host;
                Toast.makeText(registrationActivity.getApplicationContext(), "Fingerprint setup cancelled", Toast.LENGTH_SHORT).show();
                registrationActivity.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE).edit().putBoolean("is_bio_enabled", false).apply();
                registrationActivity.completeRegistration(phone, password);
                break;
            default:
                break;
        }
    }
}
