/*
 * Shows the support contacts by reading four values that were stored earlier in shared
 * preferences. Each value is shown after a fixed label, and "-" is shown when its key is missing.
 */
package com.quasatix.matka.activityclass;

import app.listeners.ClickHandler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help: the support contacts that the app-info reply stored.
 */
public class UserHelpActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 16));

        // The mapping of labels to keys is: Call uses phoneNumber1, WhatsApp uses whtappNumber,
        // Telegram uses phoneNumber2 and Email uses reachusEmail.
        SharedPreferences prefs = AppPreferences.getPrefs(this);
        ((TextView) findViewById(R.id.helpPhone)).setText("Call: " + prefs.getString("phoneNumber1", "-"));
        ((TextView) findViewById(R.id.helpWhatsapp)).setText("WhatsApp: " + prefs.getString("whtappNumber", "-"));
        ((TextView) findViewById(R.id.helpTelegram)).setText("Telegram: " + prefs.getString("phoneNumber2", "-"));
        ((TextView) findViewById(R.id.helpEmail)).setText("Email: " + prefs.getString("reachusEmail", "-"));
    }
}
