/*
 * Shows a single English language option, marks it as selected, and saves English as the app
 * language both when the screen opens and again before leaving. The option and the continue button
 * each get a LanguageClickListener holding this activity and an integer code (0 and 1).
 * proceedToNextScreen reads a sign-in flag to choose between DashboardActivity and
 * WelcomeActivity, then replaces the whole task with that screen. setAppLocale is a static helper
 * that any activity can call to switch locale.
 */
package com.quasatix.matka.activityclass;

import app.listeners.LanguageClickListener;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LanguageActivity extends AppCompatActivity {

    public View englishOption;
    public MaterialButton continueButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language_selection);

        englishOption = findViewById(R.id.english_option);
        continueButton = findViewById(R.id.btn_continue);

        // Every view lookup is null-checked, so a layout without one of these ids skips that
        // styling instead of crashing.
        if (englishOption != null) {
            TextView title = englishOption.findViewById(R.id.tv_lang_name);
            if (title != null) {
                title.setText("English");
                title.setTextColor(Color.parseColor("#1E293B"));
            }
            ImageView icon = englishOption.findViewById(R.id.iv_lang_icon);
            if (icon != null) {
                icon.setImageResource(R.drawable.ic_english);
                // Removes any tint from the layout so the drawable shows its own colours.
                icon.clearColorFilter();
            }
            // The highlight stroke is only drawn when the option view is a MaterialCardView; the
            // width of 4 is in pixels.
            if (englishOption instanceof MaterialCardView) {
                MaterialCardView card = (MaterialCardView) englishOption;
                card.setStrokeColor(Color.parseColor("#FF5A0A"));
                card.setStrokeWidth(4);
            }
            englishOption.setOnClickListener(new LanguageClickListener(this, 0));
        }

        if (continueButton != null) {
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setOnClickListener(new LanguageClickListener(this, 1));
        }

        // English is stored as soon as the screen opens, so the language counts as set even if the
        // user never presses continue.
        util.AppPreferences.putString(this, "SelectedLanguage", "en");
        util.AppPreferences.putBoolean(this, "IsLanguageSet", true);
        setAppLocale(this, "en");
    }

    public final void proceedToNextScreen() {
        util.AppPreferences.putString(this, "SelectedLanguage", "en");
        util.AppPreferences.putBoolean(this, "IsLanguageSet", true);
        setAppLocale(this, "en");

        android.content.SharedPreferences sharedPreferences = getSharedPreferences("appName", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install goes to WelcomeActivity.
        boolean isLoggedIn = sharedPreferences.getBoolean("signinSuccess", false);

        Class<?> targetClass = isLoggedIn ? DashboardActivity.class : WelcomeActivity.class;

        Intent intent = new Intent(this, targetClass);
        // CLEAR_TASK with NEW_TASK removes this screen and everything below it, so back cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public static void setAppLocale(AppCompatActivity activity, String languageCode) {
        // Null or blank codes fall back to "en"; others are trimmed, so " en " becomes "en".
        if (languageCode == null || languageCode.trim().isEmpty()) {
            languageCode = "en";
        } else {
            languageCode = languageCode.trim();
        }
        Locale locale = new Locale(languageCode);
        // Changes the process-wide default locale as well as this activity's resource
        // configuration.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

}
