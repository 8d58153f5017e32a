package app.biometric;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

/** The biometric prompt of androidx.biometric. */
public final class BiometricPromptHelper extends BiometricPrompt {
    public BiometricPromptHelper(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        super(activity, executor, callback);
    }
}
