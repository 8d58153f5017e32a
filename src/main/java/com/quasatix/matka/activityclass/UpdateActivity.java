/*
 * Shows the update screen: the "url" extra is kept in updateUrl, and button clicks go to
 * ClickHandler with code 15 and this activity.
 */
package com.quasatix.matka.activityclass;

import android.os.Bundle;
import android.widget.Button;

import com.quasatix.matka.R;

import app.listeners.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateActivity extends AppCompatActivity {

    public String updateUrl;
    public Button updateButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        updateButton = findViewById(R.id.btnUpdate);

        // This is null when the intent has no "url" extra.
        updateUrl = getIntent().getStringExtra("url");
        updateButton.setOnClickListener(new ClickHandler(this,15));
    }


}
