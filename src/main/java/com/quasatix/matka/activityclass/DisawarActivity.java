/*
 * Shows a searchable list of games in a RecyclerView and refreshes it from the server. onCreate
 * binds views into mostly static fields, shows what the static allGames already holds, wires
 * buttons, pull-to-refresh and search to helper listeners, then calls fetchGames, whose reply goes
 * to DisawarListCallback. Search text reaches the static filterGames, which narrows allGames and
 * rebuilds the list through populateList. The connectivity receiver is added in onResume and
 * onRestart and removed in onPause.
 */
package com.quasatix.matka.activityclass;

import compat.ReceiverCompat;

import app.listeners.ClickHandler;
import app.listeners.DisawarListCallback;
import app.listeners.GameModeClickHandler;
import app.listeners.NavigationClickListener;

import app.adapter.DesawarGameAdapter;

import api.ApiClient;

import network.ConnectivityMonitor;

import app.handlers.SearchQueryListener;

import app.handlers.ConfirmAndRefreshHandler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataDesawarList;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisawarActivity extends AppCompatActivity {

    /**
     * Static so the static filterGames and populateList can reach the list without an activity
     * reference; each onCreate overwrites it with the newest screen's view.
     */
    public static RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public static Vibrator vibrator;
    public static DesawarGameAdapter adapter;

    public static MaterialTextView firstRateText;

    public MaterialTextView footerText;
    public static MaterialTextView secondRateText;
    public static MaterialTextView thirdRateText;

    /**
     * Raw-typed lists. allGames is created once per process and keeps its contents across activity
     * instances, while onCreate replaces ratesList with an empty list each time.
     */
    public static List
            allGames = new ArrayList(), ratesList = new ArrayList();

    public MaterialToolbar toolbar;
    public MaterialButton bidHistoryButton, winHistoryButton, chartButton;
    public SearchView searchView;
    public static String chartUrl = "";
    public IntentFilter intentFilter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean receiverRegistered = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disawar);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor("#121622"));
        }


        ratesList = new ArrayList<>();
        recyclerView = findViewById(R.id.second_game_rv);
        firstRateText = findViewById(R.id.second_game_text);
        secondRateText = findViewById(R.id.date_result);
        thirdRateText = findViewById(R.id.second_game_time);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        bidHistoryButton = findViewById(R.id.common_app_bar);
        winHistoryButton = findViewById(R.id.first_game_btn);
        chartButton = findViewById(R.id.third_game_btn);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        footerText = findViewById(R.id.disawar_footer_text);
        toolbar = findViewById(R.id.disawar_toolbar);
        searchView = findViewById(R.id.search_game);

        if (toolbar != null) toolbar.setTitle("HARYANA KING");



        // Runs before fetchGames, so the list first shows whatever allGames already holds (empty
        // on first launch) and the RecyclerView has an adapter and layout manager from the start.
        populateList(this, allGames);

        if (toolbar != null) toolbar.setNavigationOnClickListener(new ClickHandler(this, 3));

        // All three buttons share NavigationClickListener, told apart only by the index 0, 1 or 2
        // passed in.
        if (bidHistoryButton != null) bidHistoryButton.setOnClickListener( new NavigationClickListener(this,DisawarActivity.this,0));
        if (winHistoryButton != null) winHistoryButton.setOnClickListener(new NavigationClickListener(this, DisawarActivity.this, 1));
        if (chartButton != null) chartButton.setOnClickListener(new NavigationClickListener(this, DisawarActivity.this, 2));

        if (swipeRefresh != null) swipeRefresh.setOnRefreshListener(new ConfirmAndRefreshHandler(4, this, DisawarActivity.this)
        );

        if (searchView != null) searchView.setOnQueryTextListener(new SearchQueryListener(this, DisawarActivity.this, 2));
        fetchGames(this);
        new ConnectivityMonitor(footerText);

        intentFilter = new IntentFilter();
        intentFilter.addAction("checkingInternet");

        try {
            // startService can throw, for example IllegalStateException when background service
            // starts are not allowed; the failure is ignored and the screen keeps working.
            startService(new Intent(DisawarActivity.this, YourService.class));
        } catch (Exception e) {
        }

    }

    public final void fetchGames(DisawarActivity activity) {

        // The spinner goes on before the request; a null stored token becomes an empty string, and
        // the reply is handled asynchronously by DisawarListCallback.
        if (swipeRefresh != null) swipeRefresh.setRefreshing(true);
        String token = AppPreferences.getToken(activity);
        if (token == null) token = "";
        ApiClient.getApi().galiDesawar(token, "").enqueue(new DisawarListCallback(this, activity));

    }

    public static void filterGames(DisawarActivity activity, String query, Context context) {

        List<DataDesawarList.Data.GaliDesawarGame> filteredGames = new ArrayList<>();
        // Lowercasing with the fixed Locale.ENGLISH keeps matching independent of the device
        // language. Example: query "  Gali " becomes "gali", which matches a game named "GALI
        // DESAWAR" but not one named "DESAWAR".
        String lowerCaseQuery = query.toLowerCase(Locale.ENGLISH).trim();

        if (allGames != null) {
            for (DataDesawarList.Data.GaliDesawarGame game : (List<DataDesawarList.Data.GaliDesawarGame>) allGames) {
                if (game != null && game.getName() != null) {
                    // An empty or all-space query keeps every game; games that are null or have a
                    // null name are dropped even then.
                    if (lowerCaseQuery.isEmpty() || game.getName().toLowerCase(Locale.ENGLISH).contains(lowerCaseQuery)) {
                        filteredGames.add(game);
                    }
                }
            }
        }

        populateList(context, filteredGames);

    }

    public static void populateList(Context context, List games) {
        // Calls made before onCreate has bound recyclerView do nothing; a null list is treated as
        // empty.
        if (context == null || recyclerView == null) return;

        if (games == null) games = new ArrayList<>();

        // Every call builds a fresh adapter and layout manager instead of updating the existing
        // one, so each filter replaces the whole list.
        adapter = new DesawarGameAdapter(context, games, new GameModeClickHandler(context));


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }



    /* =====================================================
       INTERNET CHANGE
    ===================================================== */

    public final void registerInternetReceiver() {
        // Skips when already registered, because onRestart is followed by onResume and both call
        // here.
        if (receiverRegistered) return;
        if (intentFilter != null && ConnectivityMonitor.receiver != null) {
            try {

                // From API 33 registration goes through ReceiverCompat. Any failure leaves
                // receiverRegistered false, so the next resume tries again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, intentFilter);
                } else {
                    registerReceiver(ConnectivityMonitor.receiver, intentFilter);
                }
                receiverRegistered = true;
            } catch (Exception ignored) {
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

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver isn't
            // registered here; that is ignored and the flag is cleared either way.
            if (ConnectivityMonitor.receiver != null) unregisterReceiver(ConnectivityMonitor.receiver);
        } catch (Exception ignored) {
        }
        receiverRegistered = false;
    }
}
