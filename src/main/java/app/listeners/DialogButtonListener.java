/*
 * Handles the buttons of the biometric choice dialog shown during registration and sign-in. The
 * action code given at construction picks the path: either decline biometrics and finish
 * registration, or start a fingerprint prompt. That prompt's BioAuthCallback receives the login
 * and password with mode 2 for registration or mode 1 for sign-in. Every path dismisses the dialog
 * first. The host is cast to the activity type the action expects, so action and host must match
 * or the cast throws.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SignInActivity;

import java.util.concurrent.Executor;

import androidx.biometric.BiometricPrompt;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final AppCompatActivity host;
    public final String login;
    public final String password;

    /**
     * For action, 0 declines biometrics during registration, 1 enables them during registration,
     * and any other value enables them at sign-in.
     */
    public DialogButtonListener(AppCompatActivity hostActivity, Dialog dialog, String login, String password, int action) {
        this.action = action;
        this.host = hostActivity;
        this.dialog = dialog;
        this.login = login;
        this.password = password;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String password = this.password;
        String login = this.login;
        Dialog dialog = this.dialog;
        AppCompatActivity hostActivity = this.host;
        switch (this.action) {
            case 0:
                RegistrationActivity registrationActivity = (RegistrationActivity) hostActivity;
                dialog.dismiss();
                // Records the refusal in BioPrefs before registration completes, so later reads of
                // is_bio_enabled see false rather than an earlier true.
                registrationActivity.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE).edit().putBoolean("is_bio_enabled", false).apply();
                registrationActivity.completeRegistration(login, password);
                break;
            case 1:
                RegistrationActivity fingerprintActivity = (RegistrationActivity) hostActivity;
                dialog.dismiss();
                // The main executor makes the prompt's callbacks run on the UI thread, where the
                // activity can touch its views.
                Executor mainExecutor = ContextCompat.getMainExecutor(fingerprintActivity);
                BioAuthCallback bioAuthCallback = new BioAuthCallback(fingerprintActivity, login, password, 2);
                // Nothing is stored here; BioAuthCallback holds the credentials and acts only
                // after the prompt reports its result.
                BiometricPrompt biometricPrompt = new BiometricPrompt(fingerprintActivity, mainExecutor, bioAuthCallback);
                BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                builder.setTitle("Fingerprint Setup");
                builder.setSubtitle("Confirm your fingerprint to enable quick login");
                // BiometricPrompt.PromptInfo.Builder.build throws unless negative button text is
                // set when device credential fallback is not allowed.
                builder.setNegativeButtonText("Cancel");
                biometricPrompt.authenticate(builder.build());
                break;
            // Same prompt as action 1, but bound to SignInActivity and passing mode 1.
            default:
                SignInActivity signInActivity = (SignInActivity) hostActivity;
                dialog.dismiss();
                Executor signInExecutor = ContextCompat.getMainExecutor(signInActivity);
                BiometricPrompt signInPrompt = new BiometricPrompt(signInActivity, signInExecutor, new BioAuthCallback(signInActivity, login, password, 1));
                BiometricPrompt.PromptInfo.Builder signInBuilder = new BiometricPrompt.PromptInfo.Builder();
                signInBuilder.setTitle("Fingerprint Setup");
                signInBuilder.setSubtitle("Confirm your fingerprint to enable quick login");
                signInBuilder.setNegativeButtonText("Cancel");
                signInPrompt.authenticate(signInBuilder.build());
                break;
        }
    }
}
