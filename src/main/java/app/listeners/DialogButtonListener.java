package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SignInActivity;

import java.util.concurrent.Executor;

import androidx.biometric.q_2;

import app.base.HostActivity;
import app.biometric.BiometricPromptHelper;
import app.compat.ColorResolver;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final HostActivity host;
    public final String login;
    public final String password;

    public DialogButtonListener(HostActivity hostActivity, Dialog dialog, String login, String password, int action) {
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
        HostActivity hostActivity = this.host;
        switch (this.action) {
            case 0:
                RegistrationActivity registrationActivity = (RegistrationActivity) hostActivity;
                dialog.dismiss();
                registrationActivity.getSharedPreferences("BioPrefs", 0).edit().putBoolean("is_bio_enabled", false).apply();
                registrationActivity.finishRegistration(login, password);
                break;
            case 1:
                RegistrationActivity fingerprintActivity = (RegistrationActivity) hostActivity;
                dialog.dismiss();
                Executor mainExecutor = ColorResolver.getMainExecutor(fingerprintActivity);
                BioAuthCallback bioAuthCallback = new BioAuthCallback(fingerprintActivity, login, password, 2);
                BiometricPromptHelper biometricPromptHelper = new BiometricPromptHelper(fingerprintActivity, mainExecutor, bioAuthCallback);
                q_2 builder = new q_2();
                builder.a = "Fingerprint Setup";
                builder.b = "Confirm your fingerprint to enable quick login";
                builder.c = "Cancel";
                biometricPromptHelper.authenticate(builder.a());
                break;
            default:
                SignInActivity signInActivity = (SignInActivity) hostActivity;
                dialog.dismiss();
                Executor signInExecutor = ColorResolver.getMainExecutor(signInActivity);
                BiometricPromptHelper signInPrompt = new BiometricPromptHelper(signInActivity, signInExecutor, new BioAuthCallback(signInActivity, login, password, 1));
                q_2 signInBuilder = new q_2();
                signInBuilder.a = "Fingerprint Setup";
                signInBuilder.b = "Confirm your fingerprint to enable quick login";
                signInBuilder.c = "Cancel";
                signInPrompt.authenticate(signInBuilder.a());
                break;
        }
    }
}
