/*
 * Handles the server's answer to a password sign-in for SignInActivity. A successful reply with
 * status "success" stores the token and signed-in flag, then either offers fingerprint login in a
 * dialog or calls continueAfterLogin. Other replies and network failures show a toast. Every path
 * that runs hides the loader the caller showed before enqueuing. The phone and password are kept
 * only to pass to the dialog's allow button, so fingerprint setup can save them.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bird's eye view:
 * Callback for getSignIn API. Handles login logic, bio prompt, and navigation.
 *
 * Methods:
 * 1. onResponse -> Validates DataLogIN response; saves session; shows bio dialog if needed.
 * 2. onFailure -> Toasts login failure and hides the loader.
 *
 * Variables:
 * 1. activity -> Current SignInActivity host.
 * 2. phone -> User's phone number used for the login.
 * 3. password -> User's password used for the login.
 */
public final class SignInResponseCallback implements Callback {
    private final SignInActivity activity;
    private final String phone;
    private final String password;

    public SignInResponseCallback(SignInActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SignInActivity host = activity;
        // Retrofit reports after the request ends, when the screen may already be gone; in that
        // case nothing is touched, not even the loader.
        if (!host.isFinishing() && !host.isDestroyed()) {
            if (response.raw().isSuccessful() && response.body() != null) {
                DataLogIN body = (DataLogIN) response.body();
                // The status check ignores case, and a missing data object counts as failure, so
                // the server's message is shown instead.
                if ("success".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                    util.AppPreferences.saveToken(host, body.getData().getToken());
                    util.AppPreferences.setSignedIn(host, true);
                    android.content.SharedPreferences prefs = host.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE);
                    boolean isBioEnabled = prefs.getBoolean("is_bio_enabled", false);
                    boolean hasAskedBio = prefs.getBoolean("asked_for_bio", false);
                    boolean isHardwareOk = androidx.biometric.BiometricManager.from(host).canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK) == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS;

                    // The offer appears only when fingerprint is not already on, the user has not
                    // answered it before, and the device supports weak biometrics; in any other
                    // case login simply continues.
                    if (!isBioEnabled && !hasAskedBio && isHardwareOk) {
                        Dialog dialog = new Dialog(host);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dailog_bio_permission);
                        // Not cancelable, so the user must press one of the two buttons, each of
                        // which takes over the rest of the flow.
                        dialog.setCancelable(false);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        MaterialButton cancelButton = dialog.findViewById(R.id.btnCancel);
                        MaterialButton allowButton = dialog.findViewById(R.id.btnAllow);
                        if (cancelButton != null) cancelButton.setOnClickListener(new ArgumentClickDispatcher(2, host, dialog));
                        if (allowButton != null) allowButton.setOnClickListener(
                                new DialogButtonListener(host, dialog, phone, password, 2));
                        dialog.show();
                    } else {
                        host.continueAfterLogin();
                    }
                } else {
                    Toast.makeText(host, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(host, host.getString(R.string.serervernotresponding), Toast.LENGTH_SHORT).show();
            }
            // Runs on success, rejected status and HTTP error alike, so the loader is hidden even
            // while the fingerprint dialog stays open.
            if (host.loaderView != null) host.loaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        SignInActivity host = activity;
        if (!host.isFinishing() && !host.isDestroyed()) {
            Toast.makeText(host.getApplicationContext(), host.getString(R.string.phoneAndPassword),
                    Toast.LENGTH_LONG).show();
            if (host.loaderView != null) host.loaderView.setVisibility(View.GONE);
        }
    }
}
