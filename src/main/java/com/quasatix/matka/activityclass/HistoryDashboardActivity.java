package com.quasatix.matka.activityclass;

import app.listeners.HistoryClickListener;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class HistoryDashboardActivity extends AppCompatActivity {

    public static final int DEFAULT_TAB = 0;

    public LinearLayout cardOne, cardTwo;

    public Toolbar toolbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        cardOne=findViewById(R.id.carOne);
        cardTwo=findViewById(R.id.carTwo);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new HistoryClickListener(this,0));

        cardOne.setOnClickListener(new HistoryClickListener(this,1));

        cardTwo.setOnClickListener(new HistoryClickListener(this,2));


    }


}
