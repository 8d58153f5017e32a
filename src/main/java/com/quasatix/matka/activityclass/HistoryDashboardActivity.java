/*
 * Shows a toolbar and two cards; the toolbar's navigation icon and both cards share one
 * HistoryClickListener type, told apart only by index 0, 1 or 2, so what each tap does lives
 * entirely in that listener. setSupportActionBar installs the toolbar as the action bar before its
 * navigation listener is set.
 */
package com.quasatix.matka.activityclass;

import app.listeners.HistoryClickListener;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class HistoryDashboardActivity extends AppCompatActivity {


    public LinearLayout bidHistoryCard, winHistoryCard;

    public Toolbar toolbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        bidHistoryCard=findViewById(R.id.carOne);
        winHistoryCard=findViewById(R.id.carTwo);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new HistoryClickListener(this,0));

        bidHistoryCard.setOnClickListener(new HistoryClickListener(this,1));

        winHistoryCard.setOnClickListener(new HistoryClickListener(this,2));


    }


}
