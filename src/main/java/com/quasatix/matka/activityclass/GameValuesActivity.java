/*
 * Shows one of two information screens chosen by an integer mode from the launching intent.
 * onCreate binds views, starts the connectivity footer and service, reads the mode, fills
 * valueViews, then applyMode reshapes the layout and sends one request: mode 1 asks for the value
 * list through GameValuesCallback, mode 2 for the how-to-learn content through MultiHolder. Any
 * other mode leaves the layout as inflated and sends nothing.
 */
package com.quasatix.matka.activityclass;

import compat.ReceiverCompat;

import app.listeners.GameValuesCallback;

import api.ApiClient;

import network.ConnectivityMonitor;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.listeners.ClickHandler;
import app.handlers.MultiHolder;

public class GameValuesActivity extends AppCompatActivity {

    /* ================= MODE CONSTANTS ================= */

    public static final int MODE_NONE = 0;

    // Buttons
    public MaterialButton watchButton;

    // Views
    public MaterialToolbar toolbar;
    public FrameLayout firstRow, secondRow, thirdRow, fourthRow, fifthRow, sixthRow, seventhRow;
    public MaterialTextView firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue;
    public MaterialCardView rateCard, learnCard;
    public MaterialTextView titleText;
    public ProgressBar progressBar;

    public IntentFilter intentFilter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean receiverRegistered = false;

    /* ================= STATE ================= */

    public int mode = MODE_NONE;



    /**
     * Value views in row order, so index 0 is firstValue and index 6 is seventhValue; entries are
     * null where the layout lacks the view. Filled by setupRows.
     */
    public final ArrayList<MaterialTextView> valueViews = new ArrayList<>();

    /* ================= LIFECYCLE ================= */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_values);
        try {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.parseColor("#1E293B"));
            }

        } catch (Exception ignore) {
        }

        bindViews();

        try {
            // Wrapped so a missing or differently typed footer view cannot stop onCreate; the cast
            // throws ClassCastException if the view is not a MaterialTextView.
            new ConnectivityMonitor((MaterialTextView) findViewById(R.id.footer_text));

        } catch (Exception ignore) {
        }

        intentFilter = new IntentFilter();
        intentFilter.addAction("checkingInternet");

        try {
            startService(new Intent(GameValuesActivity.this, YourService.class));
        } catch (Exception ignore) {
        }

        // A missing extra gives MODE_NONE, for which applyMode changes nothing and sends no
        // request.
        mode = getIntent().getIntExtra(getString(R.string.key_mode), MODE_NONE);

        // Must follow bindViews, since setupRows copies the already-found views; applyMode then
        // relies on the bound rows, cards and progress bar.
        setupRows();
        applyMode();

        if (toolbar != null) toolbar.setNavigationOnClickListener(new ClickHandler(this, 4));
    }


    /**
     * Null-safe visibility setter, so views missing from the layout are skipped instead of
     * crashing.
     */
    public static void setVisible(int visibility, View view) {
        if (view != null) view.setVisibility(visibility);
    }

    /* ================= UI ================= */

    public void WatchItOnYoutubeBtn(View view) {
        // Has the public void (View) shape an XML onClick attribute needs; it only shows a
        // coming-soon toast.
        Toast.makeText(this, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();


    }

    /* ================= BIND ================= */

    private void bindViews() {


        toolbar = findViewById(R.id.toolbar);

        firstRow = findViewById(R.id.first_row);
        firstValue = findViewById(R.id.first_value);

        secondRow = findViewById(R.id.second_row);
        secondValue = findViewById(R.id.second_value);

        thirdRow = findViewById(R.id.third_row);
        thirdValue = findViewById(R.id.third_value);

        fourthRow = findViewById(R.id.fourth_row);
        fourthValue = findViewById(R.id.fourth_value);

        fifthRow = findViewById(R.id.fifth_row);
        fifthValue = findViewById(R.id.fifth_value);

        sixthRow = findViewById(R.id.sixth_row);
        sixthValue = findViewById(R.id.sixth_value);

        seventhRow = findViewById(R.id.seventh_row);
        seventhValue = findViewById(R.id.seventh_value);

        // TEXTS
        titleText = findViewById(R.id.rate_title);


        progressBar = findViewById(R.id.loadingBar);

        // CARDS
        rateCard = findViewById(R.id.cardrates);
        learnCard = findViewById(R.id.how_to_learn);


        // BUTTONS
        watchButton = findViewById(R.id.watchit);


    }

    /* ================= LOGIC ================= */

    private void setupRows() {
        // Cleared first so a repeated call does not append a second set of seven entries.
        valueViews.clear();
        valueViews.add(firstValue);
        valueViews.add(secondValue);
        valueViews.add(thirdValue);
        valueViews.add(fourthValue);
        valueViews.add(fifthValue);
        valueViews.add(sixthValue);
        valueViews.add(seventhValue);
    }

    private void applyMode() {

        // Mode 1: only the first two rows stay visible, the progress bar is shown, and the value
        // list is requested; GameValuesCallback gets this activity in both of its arguments.
        if (mode == 1) {

            if (toolbar != null) toolbar.setTitle("HARYANA KING Rates");

            // SHOW ONLY FIRST TWO ROWS
            setVisible(View.VISIBLE, firstRow);
            setVisible(View.VISIBLE, secondRow);

            // HIDE OTHERS
            setVisible(View.GONE, thirdRow);
            setVisible(View.GONE, fourthRow);
            setVisible(View.GONE, fifthRow);
            setVisible(View.GONE, sixthRow);
            setVisible(View.GONE, seventhRow);


            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

            // The token from preferences key "SignInToken" is passed on even when null, unlike
            // DisawarActivity, which substitutes an empty string.
            String token = AppPreferences.getPrefs(this).getString("SignInToken", null);
            GameValuesCallback gameValuesCallback = new GameValuesCallback(this, this);

            ApiClient.getApi().tournamentValueList(token, "").enqueue(gameValuesCallback);

        } else if (mode == 2) {

            // Mode 2: the rate card is hidden, the watch button and learn card shown, and the
            // progress bar is shown before loadHowToLearn sends its request.
            if (toolbar != null) toolbar.setTitle(getString(R.string.how_to_learn));

            setVisible(View.GONE, rateCard);
            setVisible(View.VISIBLE, watchButton);
            setVisible(View.VISIBLE, learnCard);

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            loadHowToLearn();

        }
    }

    private void loadHowToLearn() {
        String token = AppPreferences.getPrefs(this).getString("SignInToken", null);
        // MultiHolder is a shared callback selected by index 3; the raw retrofit2.Callback cast
        // lets it be passed whatever Call type howToLearn returns, so type mismatches surface only
        // at runtime.
        ApiClient.getApi().howToLearn(token, "").enqueue((retrofit2.Callback) new MultiHolder(this, this, 3, false));
    }


    /* ================= INTERNET ================= */

    public final void registerInternetReceiver() {
        // onRestart and onResume both call here; only the first registration after a pause goes
        // through.
        if (receiverRegistered) return;
        if (intentFilter != null && ConnectivityMonitor.receiver != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, intentFilter);
                } else {
                    registerReceiver(ConnectivityMonitor.receiver, intentFilter);
                }
                receiverRegistered = true;
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        registerInternetReceiver();
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        registerInternetReceiver();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, which is ignored; the flag is
        // then reset so onResume registers again.
        try {
            if (ConnectivityMonitor.receiver != null) {
                unregisterReceiver(ConnectivityMonitor.receiver);
            }
        } catch (Exception ignore) {
        }
        receiverRegistered = false;
    }
}
