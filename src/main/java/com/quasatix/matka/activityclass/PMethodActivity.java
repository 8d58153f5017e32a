/*
 * Lists the ways to receive a payout and opens the screen for the one tapped: BActivity for the
 * bank entry, or UPIDActivity with a type number for the others.
 */
package com.quasatix.matka.activityclass;

import app.listeners.NavClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Payment methods for withdrawals: bank account or a Paytm, PhonePe or Google Pay UPI id.
 */
public class PMethodActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmethod);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavClickListener(this, 0));
    }

    public void openMethod(View view) {
        int id = view.getId();
        if (id == R.id.bankMethod) {
            startActivity(new Intent(this, BActivity.class));
        } else {
            // Same UPI types as the drawer: 1 Paytm, 2 PhonePe, 3 Google Pay.
            int type = id == R.id.paytmMethod ? 1 : id == R.id.phonepeMethod ? 2 : 3;
            // The type travels as an int extra under the R.string.foundYourGame key, so
            // UPIDActivity has to read it with that same key.
            startActivity(new Intent(this, UPIDActivity.class).putExtra(getString(R.string.foundYourGame), type));
        }
    }
}
