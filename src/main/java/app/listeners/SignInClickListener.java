/*
 * Click handler for the sign-in screen. Mode 0 starts a fingerprint login from saved credentials,
 * and any other mode shows the loader and runs SignInWhatsAppLoader on a new thread.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import app.biometric.SavedPassword;
import androidx.core.content.ContextCompat;

import com.quasatix.matka.activityclass.SignInActivity;

import java.util.concurrent.Executor;

public final class SignInClickListener implements View.OnClickListener {
    public final int mode;
    public final SignInActivity activity;

    public SignInClickListener(SignInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SignInActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Credentials come from the private BioPrefs file, and the stored password goes
                // through SavedPassword.decrypt. The prompt is offered only when both the phone
                // and the decrypted password are non-empty. Otherwise a toast asks for a password
                // login.
                SharedPreferences prefs = activity.getSharedPreferences("BioPrefs", Context.MODE_PRIVATE);
                String phone = prefs.getString("saved_phone", "");
                String password = SavedPassword.decrypt(prefs.getString("saved_pass", ""));
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                    // Prompt callbacks run on the main-thread executor. BioAuthCallback receives
                    // the phone and password with mode 0.
                    Executor executor = ContextCompat.getMainExecutor(activity);
                    BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, new BioAuthCallback(activity, phone, password, 0));
                    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                    builder.setTitle("Quick Login");
                    builder.setSubtitle("Use your fingerprint to login securely");
                    // BiometricPrompt needs negative button text when device credentials are not
                    // allowed, and build throws without it.
                    builder.setNegativeButtonText("Use Password");
                    biometricPrompt.authenticate(builder.build());
                    return;
                }
                Toast.makeText(activity, "Fingerprint data missing. Login with password.", Toast.LENGTH_SHORT).show();
                return;
            default:
                // The loader is shown only when it is non-null, and the work runs on a separate
                // thread, not the UI thread.
                View loader = activity.loaderView;
                if (loader != null) {
                    loader.setVisibility(View.VISIBLE);
                }
                new Thread(new SignInWhatsAppLoader(activity, 0)).start();
                return;
        }
    }
}
