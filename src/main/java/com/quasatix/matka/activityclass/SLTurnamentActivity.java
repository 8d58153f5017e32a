/*
 * Requests the day's starline game list once when the screen opens and shows one row per game in a
 * LinearLayout. MarketCallback type 1 takes the reply. showMarkets builds each row with
 * TurnamentActivity.marketRow and attaches a GameOpenListener of type 2 for that game.
 */
package com.quasatix.matka.activityclass;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import api.ApiClient;

import app.listeners.GameOpenListener;
import app.listeners.MarketCallback;
import app.listeners.NavClickListener;

import androidx.appcompat.app.AppCompatActivity;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataGameList;
import com.quasatix.matka.shareprefclass.YourService;

import java.util.List;

/**
 * The starline games of the day. An open game opens SLBPActivity.
 */
public class SLTurnamentActivity extends AppCompatActivity {

    public View progressBar;
    public LinearLayout marketList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sl_turnament);

        progressBar = findViewById(R.id.progressBar);
        marketList = findViewById(R.id.marketList);
        findViewById(R.id.backButton).setOnClickListener(new NavClickListener(this, 2));

        if (YourService.isConnected(this)) {
            // The token is passed exactly as read, along with an empty second argument.
            ApiClient.getApi().starlineGameList(AppPreferences.getToken(this), "").enqueue(new MarketCallback(this, 1));
        } else {
            // Without a connection no request is made, so the progress bar is hidden here and the
            // list stays empty.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
        }
    }

    public void showMarkets(List<DataGameList.Data> games) {
        // Old rows are removed first, so repeated calls replace the list instead of adding to it.
        // A null list leaves it empty.
        marketList.removeAllViews();
        if (games == null) return;
        for (DataGameList.Data game : games) {
            marketList.addView(TurnamentActivity.marketRow(this, game, new GameOpenListener(2, this, game, null, null, null)));
        }
    }
}
