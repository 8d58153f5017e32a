package app.listeners;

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
                int i = SignInActivity.DEFAULT_VALUE;
                SharedPreferences sp = activity.getSharedPreferences("BioPrefs", 0);
                String num = sp.getString("saved_phone", "");
                String pass = SavedPassword.decrypt(sp.getString("saved_pass", ""));
                if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(pass)) {
                    Executor executor = ContextCompat.getMainExecutor(activity);
                    BiometricPrompt biometricPromptHelper = new BiometricPrompt(activity, executor, new BioAuthCallback(activity, num, pass, 0));
                    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                    builder.setTitle("Quick Login");
                    builder.setSubtitle("Use your fingerprint to login securely");
                    builder.setNegativeButtonText("Use Password");
                    biometricPromptHelper.authenticate(builder.build());
                    return;
                }
                Toast.makeText(activity, "Fingerprint data missing. Login with password.", 0).show();
                return;
            default:
                View view2 = activity.loaderView;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                new Thread(new WhatsappNumberLoader(activity, 0)).start();
                return;
        }
    }
}
