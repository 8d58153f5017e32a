/*
 * Lists the main markets. If the device is online, onCreate requests mainTournamentList and
 * MarketCallback handles the reply. showMarkets rebuilds the list container with one row per
 * market. marketRow is static and takes its context and listener as arguments, so other screens
 * can build the same rows. Only rows whose market is open right now react to a tap.
 */
package com.quasatix.matka.activityclass;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiClient;

import app.listeners.ClickHandler;
import app.listeners.GameOpenListener;
import app.listeners.MarketCallback;
import app.ui.HomeFragment;

import androidx.appcompat.app.AppCompatActivity;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataGameList;
import com.quasatix.matka.shareprefclass.YourService;

import java.util.List;

/**
 * The main markets (mainTournamentList). An open market asks for the game type and opens
 * PlayingActivity.
 */
public class TurnamentActivity extends AppCompatActivity {

    public View progressBar;
    public LinearLayout marketList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnament);

        progressBar = findViewById(R.id.progressBar);
        marketList = findViewById(R.id.marketList);
        findViewById(R.id.backButton).setOnClickListener(new ClickHandler(this, 14));

        // When offline, the progress bar is hidden and a toast is shown. Nothing retries the
        // request later.
        if (YourService.isConnected(this)) {
            ApiClient.getApi().mainTournamentList(AppPreferences.getToken(this), "").enqueue(new MarketCallback(this, 0));
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
        }
    }

    public void showMarkets(List<DataGameList.Data> games) {
        // The container is cleared before rows are added, so a repeated call replaces the rows
        // instead of adding to them. A null list leaves the container empty.
        marketList.removeAllViews();
        if (games == null) return;
        for (DataGameList.Data game : games) {
            // Every market gets a GameOpenListener, but marketRow attaches it only when that
            // market is open.
            marketList.addView(marketRow(this, game, new GameOpenListener(3, this, game, null, null, null)));
        }
    }

    /**
     * One market row: name, result and close time. Only an open market gets the click.
     */
    public static TextView marketRow(Context context, DataGameList.Data game, View.OnClickListener listener) {
        // The open state comes from HomeFragment.isGameOpenNow and not from the booleans in the
        // reply. That one value sets the status text, the border colour and whether the row is
        // clickable.
        boolean open = HomeFragment.isGameOpenNow(game);
        TextView row = new TextView(context);
        // A null result shows the placeholder "***-**-***" in its place.
        row.setText(game.getName() + "\n" + (game.getResult() != null ? game.getResult() : "***-**-***")
                + "   " + (open ? "Running Now" : "Closed For Today") + "\nClose: " + game.getClose_time());
        row.setTextColor(Color.parseColor("#1E293B"));
        row.setTextSize(15f);
        // The row has a white fill with a 12 dp corner radius. The border is green when the market
        // is open and red when it is closed.
        row.setBackground(HomeFragment.createRoundedBox(Color.WHITE, open ? Color.parseColor("#15803D") : Color.parseColor("#E53935"),
                HomeFragment.dpToPx(context, 12)));
        int padding = HomeFragment.dpToPx(context, 12);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = HomeFragment.dpToPx(context, 8);
        row.setLayoutParams(params);
        // A closed row gets no click listener, so tapping it does nothing.
        if (open) row.setOnClickListener(listener);
        return row;
    }
}
