/*
 * Shows a trend chart for one game round length. onCreate reads the "gameType" extra (default
 * "30s"), sets the matching title, stores the three count text views and the chart container, then
 * requests the chart data and passes the reply to ScreenCallback with code 11 and this activity.
 * createDot builds the round coloured views, and the public fields are there for that callback and
 * the back-button ClickHandler (code 13) to fill.
 */
package com.quasatix.matka.activityclass;

import callbacks.ScreenCallback;

import api.ApiClient;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatix.matka.R;

import app.listeners.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

public class TrendChartActivity extends AppCompatActivity {

    public LinearLayout chartContainer;
    public TextView titleView;
    public TextView greenCountText;
    public TextView redCountText;
    public TextView violetCountText;

    public String gameType = "30s";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendchart);

        if (getIntent() != null && getIntent().hasExtra("gameType")) {
            gameType = getIntent().getStringExtra("gameType");
        }


        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new ClickHandler(this,13));

        titleView = findViewById(R.id.tvTitle);

        // The ids do not follow colour order: green reads DefindValue1, red DefindValue3 and
        // violet DefindValue2.
        greenCountText = findViewById(R.id.DefindValue1);
        redCountText = findViewById(R.id.DefindValue3);
        violetCountText = findViewById(R.id.DefindValue2);

        chartContainer = findViewById(R.id.chartContainer);

        // Only "30s", "1m" and "3m" set a title; any other value leaves the title text from the
        // layout.
        if (gameType.equals("30s")) {
            titleView.setText("Trend Chart (30 Sec)");
        } else if (gameType.equals("1m")) {
            titleView.setText("Trend Chart (1 Min)");
        } else if (gameType.equals("3m")) {
            titleView.setText("Trend Chart (3 Min)");
        }

        // The request is asynchronous, so the chart and counts are empty until ScreenCallback
        // handles the reply.
        ApiClient.getApi()
                .getTrendChart(gameType)
                .enqueue(new ScreenCallback(this,11));
    }

    /**
     * Returns a circular View that is size by size pixels and filled with color, so "size" is in
     * pixels rather than dp. Its LinearLayout params give it 4 pixels of space on each side, so a
     * row of n dots takes n times (size plus 8) pixels across.
     */
    public final View createDot(int color, int size) {
        View dot = new View(this);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(size, size);
        params.setMargins(4, 0, 4, 0);

        dot.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);

        dot.setBackground(drawable);
        return dot;
    }


}
