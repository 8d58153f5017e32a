/*
 * Wallet hub. onCreate sets which buttons are visible from the intent's "type" extra and the
 * stored transmitcoins flag. onResume rewrites the balance every time the screen comes to the
 * front, so returning from the add or transfer screens shows the stored points again. The three
 * button handlers each open a single activity and pass no extras.
 */
package com.quasatix.matka.activityclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Wallet: balance, add points, transfer points (when the server allows it) and the withdrawal
 * payment methods. Opened from a game with type "depositeColourGame" it offers the deposit only.
 */
public class WalletActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public TextView balanceText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        toolbar = findViewById(R.id.toolbar);
        balanceText = findViewById(R.id.balanceText);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Worked cases: with type "depositeColourGame", both the transfer and method buttons are
        // hidden whatever the flag says. With no type and transmitcoins false, transfer is hidden
        // and method is shown. With no type and transmitcoins true, both are shown.
        boolean depositOnly = "depositeColourGame".equals(getIntent().getStringExtra("type"));
        boolean transferAllowed = AppPreferences.getPrefs(this).getBoolean("transmitcoins", false);
        findViewById(R.id.transferButton).setVisibility(transferAllowed && !depositOnly ? View.VISIBLE : View.GONE);
        findViewById(R.id.methodButton).setVisibility(depositOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        String points = AppPreferences.getPoints(this);
        // When no points value is stored, the balance reads "₹ 0".
        balanceText.setText("₹ " + (points == null ? "0" : points));
    }

    public void addPoints(View view) {
        startActivity(new Intent(this, AddCoinActivity.class));
    }

    public void transferPoints(View view) {
        startActivity(new Intent(this, TCoinActivity.class));
    }

    public void paymentMethod(View view) {
        startActivity(new Intent(this, PMethodActivity.class));
    }
}
