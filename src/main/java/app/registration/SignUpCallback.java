/*
 * Handles the Retrofit reply to a sign-up request from RegistrationActivity. On a "success" body
 * it starts an app-info request, stores the user name and phone in AppPreferences, and stores the
 * phone and encrypted password in "BioPrefs". It then either completes registration directly or,
 * when weak biometrics are usable, shows a dialog whose buttons carry the credentials. Every
 * failure path shows a toast and hides the progress view so the screen is not left loading.
 */
package app.registration;

import android.view.View;
import androidx.biometric.BiometricManager;

import api.ApiClient;

import app.biometric.SavedPassword;
import app.listeners.DialogButtonListener;
import app.listeners.RegistrationAppDetailsCallback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Toast;

import util.AppPreferences;
import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.responseclass.DataMain;

import java.io.PrintStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SignUpCallback implements Callback {

    /**
     * Set to 1 by the only constructor.
     */
    public final int kind;
    /**
     * Passed as the second argument to RegistrationAppDetailsCallback.
     */
    public final Object toastActivity;
    public final Object userName;
    public final Object phoneNumber;
    public final Object password;
    public final Object activity;

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Retrofit calls onFailure when no HTTP response arrived at all, such as on a connection
        // error.
        Toast.makeText(((RegistrationActivity) this.activity).getApplicationContext(), ((RegistrationActivity) this.activity).getString(R.string.network_err), Toast.LENGTH_LONG).show();
        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder("getSignUp OnFailure ");
        // getMessage may return null; StringBuilder appends it as "null", so logging cannot throw
        // here.
        String message = throwable.getMessage();
        sb.append(message);
        printStream.println(sb.toString());
        ((RegistrationActivity) this.activity).progressView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // isSuccessful is true only for 2xx codes; any other code falls through to the
        // network_err2 toast.
        if (response.isSuccessful()) {
            // The raw Callback type forces this cast to DataMain, and the status is matched with
            // case-sensitive equals.
            if (((DataMain) response.body()).getStatus().equals("success")) {
                // enqueue returns at once, so the preference writes and the dialog below go ahead
                // without waiting for the app-info reply.
                Call appInfo = ApiClient.getApi().getAppInfo("");
                RegistrationAppDetailsCallback callback = new RegistrationAppDetailsCallback((RegistrationActivity) this.activity, (RegistrationActivity) this.toastActivity);
                appInfo.enqueue(callback);
                String username = (String) this.userName;
                AppPreferences.putString((RegistrationActivity) this.activity, "userName", username);
                String phone = (String) this.phoneNumber;
                AppPreferences.putString((RegistrationActivity) this.activity, "phoneNumber", phone);
                // Both keys are written through one editor and applied together.
                android.content.SharedPreferences.Editor editor = ((RegistrationActivity) this.activity).getSharedPreferences("BioPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("saved_phone", phone);
                String pass = (String) this.password;
                // Only the encrypted form is stored, while the plain password is still passed to
                // completeRegistration and both dialog listeners.
                editor.putString("saved_pass", SavedPassword.encrypt(pass));
                editor.apply();
                // Anything other than BIOMETRIC_SUCCESS counts as unavailable, such as missing
                // hardware or no enrolled biometric, and skips the dialog.
                boolean biometricUnavailable = BiometricManager.from((Context) this.activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS;
                if (biometricUnavailable) {
                    ((RegistrationActivity) this.activity).completeRegistration(phone, pass);
                } else {
                    Dialog dialog = new Dialog((RegistrationActivity) this.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_account_success_dialog);
                    // Non-cancelable, so back or an outside touch cannot close it and only the two
                    // buttons end it.
                    dialog.setCancelable(false);
                    // A transparent window background lets the layout's own shape show through.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    MaterialButton btnYes = dialog.findViewById(R.id.btnYes);
                    MaterialButton btnNo = dialog.findViewById(R.id.btnNo);
                    // Both listeners get the same activity, dialog, phone and password, and the
                    // trailing 0 or 1 is their only difference.
                    DialogButtonListener yesListener = new DialogButtonListener((RegistrationActivity) this.activity, dialog, phone, pass, 0);
                    btnYes.setOnClickListener(yesListener);
                    DialogButtonListener noListener = new DialogButtonListener((RegistrationActivity) this.activity, dialog, phone, pass, 1);
                    btnNo.setOnClickListener(noListener);
                    dialog.show();
                }
            } else {
                // A rejection that still returns 2xx shows the server's own message from the body.
                Toast.makeText((RegistrationActivity) this.activity, ((DataMain) response.body()).getMessage(), Toast.LENGTH_SHORT).show();
                ((RegistrationActivity) this.activity).progressView.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText((RegistrationActivity) this.activity, ((RegistrationActivity) this.activity).getString(R.string.network_err2), Toast.LENGTH_SHORT).show();
            ((RegistrationActivity) this.activity).progressView.setVisibility(View.GONE);
        }
    }

    public SignUpCallback(RegistrationActivity activity, RegistrationActivity toastActivity, String userName, String phoneNumber, String password) {
        this.kind = 1;
        this.activity = activity;
        this.toastActivity = toastActivity;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
