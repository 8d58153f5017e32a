/*
 * Shows an agent's bid or win history. The HISTORY_TYPE intent extra picks the toolbar title and,
 * later, the label of each row's amount. onCreate clears the list and queues a GameSubmitRequest
 * to the agent_history endpoint through RequestQueueHolder, passing two
 * AgentHistoryResponseHandler instances that each hold this activity. addHistoryRow appends one
 * inflated card per call and reads historyType, which onCreate sets before the request is queued.
 */
package com.quasatix.matka.activityclass;

import app.listeners.AgentHistoryResponseHandler;
import app.listeners.ClickHandler;
import app.listeners.GameSubmitRequest;

import android.content.SharedPreferences;
import android.os.Bundle;
import network.RequestQueueHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class AgentHistoryActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public LinearLayout historyContainer;
    public ProgressBar progressBar;
    public TextView emptyMessage;

    public String historyType;
    public String phoneNumber;

    // API Base URL
    public final String apiBaseUrl = "https://api.example/api/";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_history);

        // 1. Get Data from Intent and SharedPreferences
        historyType = getIntent().getStringExtra("HISTORY_TYPE");
        SharedPreferences prefs = getSharedPreferences("appName", MODE_PRIVATE);
        phoneNumber = prefs.getString("phoneNumber", null);

        // 2. Initialize Views
        toolbar = findViewById(R.id.historyToolbar);
        historyContainer = findViewById(R.id.historyContainer);
        progressBar = findViewById(R.id.progressBar);
        emptyMessage = findViewById(R.id.emptyMessage);

        // 3. Setup Toolbar UI & Title
        if (historyType != null && historyType.equals("WIN")) {
            toolbar.setTitle("Agent Win History");
        } else {
            toolbar.setTitle("Agent Bid History"); // Default: BID
        }

        setSupportActionBar(toolbar);
        // Back button symbol dikhane ke liye
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Back button click handling
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 0));

        // 4. Start Fetching Data
        progressBar.setVisibility(View.VISIBLE);
        historyContainer.removeAllViews(); // Purani list clear karein

        String url = apiBaseUrl + "agent_history.php";

        // The progress bar was made visible just before this request is queued, and nothing in
        // this class hides it again.
        GameSubmitRequest request = new GameSubmitRequest(
                this,
                url,
                new AgentHistoryResponseHandler(this),
                new AgentHistoryResponseHandler(this),
                0
        );
        RequestQueueHolder.getQueue(this).add(request);
    }



    // Helper method to add a history item card
    public void addHistoryRow(String gameName, String amount, String time) {
        // Inflating with the container as parent but attachToRoot false gives the row the
        // container's layout params. addView below then appends it last, so rows keep the order in
        // which this method is called.
        View row = LayoutInflater.from(this).inflate(R.layout.item_agent_bid_win, historyContainer, false);

        // Find Views inside item_agent_bid_win.xml
        TextView tvGameName = row.findViewById(R.id.tvGameName);
        TextView tvAmount = row.findViewById(R.id.tvAmount);
        TextView tvTime = row.findViewById(R.id.tvTime);

        tvGameName.setText(gameName);

        // Time Text
        tvTime.setText("Date: "+time);

        // Amount Text (Coloring logic)
        if ("WIN".equals(historyType)) {
            tvAmount.setText("Won: ₹ "+amount);
            tvAmount.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        } else {
            tvAmount.setText("Bid: ₹ "+amount);
        }

        historyContainer.addView(row);
    }
}
