/*
 * Builds a list of Desawar bids, either from a grid of numbers with typed points or from the
 * Crossing digit and points fields. It totals them, checks the total against the saved balance and
 * passes the JSON to a confirm dialog. onCreate reads the market and mode from the intent and
 * fills PointsAdapter with the numbers for that mode. proceed rebuilds bidList from scratch on
 * every press. balance is read once, in onCreate, from AppPreferences.
 */
package com.quasatix.matka.activityclass;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PointsAdapter;
import app.dialogs.ConfirmDialog;
import app.handlers.ConfirmAndRefreshHandler;
import app.handlers.TaskHandler;
import app.listeners.BpClickListener;

import androidx.appcompat.app.AppCompatActivity;

import util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quasatix.matka.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Desawar bids for one market in one mode: points per number (Andar and Bahar 0-9, Jodi 00-99),
 * or for Crossing every pair of the typed digits at the typed points. The bids are confirmed,
 * then placed; MultiHolder type 2 takes the reply.
 */
public class DesawarBPActivity extends AppCompatActivity {

    public String gameId;
    public String gameMode;

    public View progressBar;
    public TextView balanceText;
    public TextView totalBidText;
    public EditText digitText;
    public EditText pointsText;
    public PointsAdapter bidAdapter;
    public AlertDialog alertDialog;

    /**
     * Rebuilt on each proceed call. Each JsonObject holds game_id, game_type, digit and points,
     * with points kept as the typed string.
     */
    public final ArrayList<JsonObject> bidList = new ArrayList<>();
    public int balance;
    /**
     * Set by onPointsChanged while points are typed and by updateTotal from bidList. The balance
     * check in proceed uses the updateTotal value.
     */
    public int totalBid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desawar_bp);

        gameId = getIntent().getStringExtra(getString(R.string.gameId));
        gameMode = getIntent().getStringExtra("gameMode");
        // When the intent carries no gameMode, the screen falls back to Jodi and its 100-number
        // grid.
        if (gameMode == null) gameMode = "jodi";
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("marketName") + " - " + getIntent().getStringExtra("gameTitle"));

        progressBar = findViewById(R.id.progressBar);
        balanceText = findViewById(R.id.balanceText);
        totalBidText = findViewById(R.id.totalBidText);
        digitText = findViewById(R.id.digitText);
        pointsText = findViewById(R.id.pointsText);

        findViewById(R.id.backButton).setOnClickListener(new BpClickListener(this, 1));
        findViewById(R.id.proceedButton).setOnClickListener(new BpClickListener(this, 0));

        // Andar and Bahar take one digit, Jodi two; Crossing uses the digit and points fields.
        ArrayList<String> numbers = new ArrayList<>();
        if ("crossing".equals(gameMode)) {
            findViewById(R.id.crossingLayout).setVisibility(View.VISIBLE);
        } else {
            // Any mode other than "jodi" or "crossing", such as "left" or "right", gets 10
            // numbers.
            int count = "jodi".equals(gameMode) ? 100 : 10;
            for (int i = 0; i < count; i++) {
                // Jodi numbers are zero-padded to stay two digits, so 7 becomes "07". The
                // 10-number modes use plain "0" to "9".
                numbers.add(count == 100 ? String.format("%02d", i) : String.valueOf(i));
            }
        }
        // In Crossing mode the adapter gets an empty list, so the grid has no rows.
        bidAdapter = new PointsAdapter(numbers);
        bidAdapter.listener = new TaskHandler(this, 2);
        RecyclerView pointsList = findViewById(R.id.pointsList);
        pointsList.setLayoutManager(new GridLayoutManager(this, 2));
        pointsList.setAdapter(bidAdapter);

        balance = DashboardActivity.parseIntSafe(AppPreferences.getPoints(this));
        showBalance(balance);
    }

    public void showBalance(int points) {
        balanceText.setText(String.valueOf(points));
    }

    // PointsAdapter's totals of the entered points
    public void onPointsChanged(int total, int count) {
        totalBid = total;
        totalBidText.setText("Total Bid : " + total + " Pts");
    }

    // Total of the bids in bidList
    public void updateTotal() {
        int total = 0;
        for (JsonObject bid : bidList) {
            total += DashboardActivity.parseIntSafe(bid.get("points").getAsString());
        }
        totalBid = total;
        totalBidText.setText("Total Bid : " + total + " Pts");
    }

    /**
     * Collects the bids (game_id, game_type, digit, points), checks them against the balance and
     * asks for confirmation. Crossing bids are Jodi bids.
     */
    public void proceed(View view) {
        // Cleared first, so repeated presses never stack bids from an earlier attempt.
        bidList.clear();
        if ("crossing".equals(gameMode)) {
            String points = pointsText.getText().toString().trim();
            // The LinkedHashSet drops repeated digits and keeps their typed order. For example,
            // "121" gives the digits 1 and 2, and then the bids 11, 12, 21 and 22.
            LinkedHashSet<Character> digits = new LinkedHashSet<>();
            for (char c : digitText.getText().toString().trim().toCharArray()) digits.add(c);
            // Unless the points parse to more than zero, no Crossing bid is made and the "Please
            // enter points" toast follows.
            if (DashboardActivity.parseIntSafe(points) > 0) {
                for (char first : digits) {
                    // Every ordered pair is bid, doubles included, so n distinct digits give n
                    // squared bids at the same points. For example, 3 digits at 10 points make 9
                    // bids totalling 90.
                    for (char second : digits) {
                        bidList.add(bid("jodi", "" + first + second, points));
                    }
                }
            }
        } else {
            // Only numbers with an entry in enteredPoints are read. Keys and values are cast to
            // String, so the map must hold strings.
            for (Object entry : bidAdapter.enteredPoints.entrySet()) {
                String number = (String) ((Map.Entry) entry).getKey();
                String points = ((String) ((Map.Entry) entry).getValue()).trim();
                // Entries whose points don't parse above zero, such as a cleared field, are
                // skipped rather than sent as zero bids.
                if (DashboardActivity.parseIntSafe(points) <= 0) continue;
                bidList.add(bid(gameMode, number, points));
            }
        }
        // The total is recomputed from bidList itself, replacing the adapter's running total, so
        // the balance check covers exactly what will be sent.
        updateTotal();
        if (bidList.isEmpty()) {
            Toast.makeText(this, "Please enter points", Toast.LENGTH_SHORT).show();
            return;
        }
        // A total equal to the balance is allowed; only a larger total stops here.
        if (totalBid > balance) {
            Toast.makeText(this, "Insufficient Points! Required: " + totalBid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The JSON array of bids is wrapped between the bids_start and bids_end strings. It is
        // then handed, with this activity, to ConfirmAndRefreshHandler type 3 for the confirm
        // dialog.
        String bids = getString(R.string.bids_start) + new Gson().toJson(bidList) + getString(R.string.bids_end);
        ConfirmDialog dialog = new ConfirmDialog(new ConfirmAndRefreshHandler(3, this, bids));
        dialog.show(getSupportFragmentManager(), getString(R.string.bids_tag));
    }

    /** The success dialog's Play Again: dismisses it and opens the bid screen again. */
    public void playAgainBtn(View view) {
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        // recreate rebuilds the activity, so the grid, bidList, totals and balance start over from
        // the intent and the saved points.
        recreate();
    }

    /**
     * Every bid carries this screen's gameId. Points stay as the given string and are not
     * converted.
     */
    public JsonObject bid(String gameType, String digit, String points) {
        JsonObject bid = new JsonObject();
        bid.addProperty("game_id", gameId);
        bid.addProperty("game_type", gameType);
        bid.addProperty("digit", digit);
        bid.addProperty("points", points);
        return bid;
    }
}
