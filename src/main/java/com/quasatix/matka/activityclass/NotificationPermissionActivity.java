/*
 * Asks for the notification permission on Android 13 and later, then moves on to DashboardActivity
 * or WelcomeActivity depending on a saved sign-in flag. The permission result goes to a
 * TaskHandler built with this activity and code 6. Navigation can also be deferred: when
 * resumePending is true at onResume, it is cleared and the next screen opens once.
 * proceedToNextScreen also stores English as the language, and it ignores preference errors so the
 * user is never left stuck on this screen.
 */
package com.quasatix.matka.activityclass;

import app.handlers.TaskHandler;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

public class NotificationPermissionActivity extends AppCompatActivity {

    public ActivityResultLauncher permissionLauncher;
    public boolean resumePending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);
        // Status bar styling is best effort; any failure is swallowed and the screen still opens.
        try {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#F3F5F9"));
                window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception ignored) {}

        // Must be registered here in onCreate, because AndroidX rejects registration after the
        // activity reaches STARTED.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new TaskHandler(this, 6)
        );
    }

    public void allowAccess(View view) {
        // Below API 33 notifications need no runtime permission, so the user goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                proceedToNextScreen();
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            proceedToNextScreen();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumePending) {
            // Cleared before navigating so a later resume does not navigate again.
            resumePending = false;
            proceedToNextScreen();
        }
    }

    public final void proceedToNextScreen() {
        // Stops a second call, or a call on a closing activity, from starting another screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            util.AppPreferences.putString(this, "SelectedLanguage", "en");
            util.AppPreferences.putBoolean(this, "IsLanguageSet", true);
        } catch (Exception ignored) {}

        // Stays WelcomeActivity if the preference read fails or the flag is false.
        Class<?> target = WelcomeActivity.class;
        try {
            android.content.SharedPreferences prefs = util.AppPreferences.getPrefs(this);
            if (prefs.getBoolean("signinSuccess", false)) {
                target = DashboardActivity.class;
            }
        } catch (Exception ignored) {}

        Intent intent = new Intent(this, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
