/*
 * Collects starline bids one at a time into bidList and sends them together with starlinePlaceBid.
 * walletBalance is read from AppPreferences on start, and totalPoints sums the listed bids, so the
 * balance shown after an add is walletBalance minus totalPoints. StarlineBidAdapter is built with
 * this activity to render the list. MarketCallback type 2 handles the server reply, and
 * onBidsPlaced then deducts the total, saves the new wallet and empties the list.
 */
package com.quasatix.matka.activityclass;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import app.adapter.StarlineBidAdapter;
import app.listeners.MarketCallback;
import app.listeners.SlbpClickListener;

import androidx.appcompat.app.AppCompatActivity;

import util.AppPreferences;
import com.google.gson.Gson;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataStarlineBid;
import com.quasatix.matka.shareprefclass.YourService;

import java.util.ArrayList;
import java.util.List;

/**
 * Starline bids for one game: each added bid (digit and points) is listed, can be removed
 * (BidRemoveListener) and is held back from the balance shown until the list is placed.
 */
public class SLBPActivity extends AppCompatActivity {

    public String gameId;

    public View progressBar;
    public View bidListLayout;
    public TextView balanceText;
    public TextView totalPointsText;
    public EditText digitText;
    public EditText pointsText;
    /**
     * Declared as a plain RecyclerView.Adapter; this class only calls notifyDataSetChanged on it.
     */
    public RecyclerView.Adapter bidAdapter;

    /**
     * Bids are added in proceed and cleared in onBidsPlaced, and the adapter, built with this
     * activity, displays them.
     */
    public final List<DataStarlineBid> bidList = new ArrayList<>();
    public int walletBalance;
    /**
     * Running sum of the points in bidList. It has to change whenever bidList changes, or the
     * shown balance and the limit check go out of step.
     */
    public int totalPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slbp);

        gameId = getIntent().getStringExtra(getString(R.string.gameId));
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("marketName"));

        progressBar = findViewById(R.id.progressBar);
        bidListLayout = findViewById(R.id.bidListLayout);
        balanceText = findViewById(R.id.balanceText);
        totalPointsText = findViewById(R.id.totalPointsText);
        digitText = findViewById(R.id.digitText);
        pointsText = findViewById(R.id.pointsText);

        findViewById(R.id.backButton).setOnClickListener(new SlbpClickListener(this, 1));
        findViewById(R.id.addBidButton).setOnClickListener(new SlbpClickListener(this, 0));
        // Both buttons share one listener type, and proceed tells them apart by view id.
        findViewById(R.id.submitBidButton).setOnClickListener(new SlbpClickListener(this, 0));

        bidAdapter = new StarlineBidAdapter(this);
        RecyclerView bidRecyclerView = findViewById(R.id.bidRecyclerView);
        bidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bidRecyclerView.setAdapter(bidAdapter);

        walletBalance = DashboardActivity.parseIntSafe(AppPreferences.getPoints(this));
        updateBalance(walletBalance);
    }

    // The balance shown: the wallet less the listed bids. Rows are rebound so that each remove mark
    // holds its current position.
    public void updateBalance(int points) {
        balanceText.setText(String.valueOf(points));
        // Runs on every balance change, so each add or placement rebinds the whole list.
        bidAdapter.notifyDataSetChanged();
    }

    // ADD BID lists the typed bid; SUBMIT places the list.
    public void proceed(View view) {
        if (view.getId() == R.id.addBidButton) {
            String digit = digitText.getText().toString().trim();
            // The digit is trimmed and checked only for being non-empty, not for its value. Points
            // are parsed from the untrimmed text.
            int points = DashboardActivity.parseIntSafe(pointsText.getText().toString());
            if (digit.isEmpty() || points <= 0) {
                Toast.makeText(this, "Please enter Digits and Points", Toast.LENGTH_SHORT).show();
                return;
            }
            // The limit includes bids already listed. With 100 in the wallet and 60 listed, adding
            // 50 is refused, while adding 40 is accepted.
            if (totalPoints + points > walletBalance) {
                Toast.makeText(this, "Insufficient Points!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Points are stored as the string of the parsed number, not the typed text.
            bidList.add(new DataStarlineBid(digit, String.valueOf(points)));
            totalPoints += points;
            totalPointsText.setText("Total Points : " + totalPoints);
            bidListLayout.setVisibility(View.VISIBLE);
            digitText.setText("");
            pointsText.setText("");
            // Only the figure shown drops; walletBalance itself changes only in onBidsPlaced.
            updateBalance(walletBalance - totalPoints);
            return;
        }
        // SUBMIT with an empty list stops here, before the connection check.
        if (bidList.isEmpty()) {
            Toast.makeText(this, "Please add a bid", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!YourService.isConnected(this)) {
            Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String token = AppPreferences.getToken(this);
        // A missing token is sent as an empty string. The bids go as one JSON array of
        // DataStarlineBid.
        ApiClient.getApi().starlinePlaceBid(token == null ? "" : token, gameId, new Gson().toJson(bidList))
                .enqueue(new MarketCallback(this, 2));
    }

    // The server took the bids: they leave the wallet and the list.
    public void onBidsPlaced() {
        // Clamped at zero, so the saved points are never negative.
        walletBalance = Math.max(0, walletBalance - totalPoints);
        // Saving keeps AppPreferences.getPoints in step with this deduction for any screen that
        // reads it later.
        AppPreferences.savePoints(this, String.valueOf(walletBalance));
        bidList.clear();
        totalPoints = 0;
        totalPointsText.setText("Total Points : 0");
        bidListLayout.setVisibility(View.GONE);
        updateBalance(walletBalance);
    }
}
