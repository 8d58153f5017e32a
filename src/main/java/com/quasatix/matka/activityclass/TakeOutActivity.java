/*
 * Shows the user's wallet statement. onCreate binds the views, attaches the back listener and the
 * pull-to-refresh TaskHandler, then loads once by calling refreshData. refreshData turns on the
 * refresh spinner and requests purseStatement with the stored token and an empty second argument.
 * WalletHistoryCallback receives this activity twice, so it can reach the public fields, including
 * statementList.
 */
package com.quasatix.matka.activityclass;

import app.handlers.TaskHandler;
import app.listeners.ClickHandler;
import app.listeners.WalletHistoryCallback;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataWalletHistory;

import api.ApiClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet statement: the purse statement list, reloaded by pull to refresh.
 */
public class TakeOutActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public View noDataView;
    /**
     * Created empty and public, so the statement list exists before any reply arrives.
     */
    public List<DataWalletHistory.Data.Statement> statementList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out);

        toolbar = findViewById(R.id.toolbar);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.statementList);
        noDataView = findViewById(R.id.noDataText);

        toolbar.setNavigationOnClickListener(new ClickHandler(this, 12));
        swipeRefresh.setOnRefreshListener(new TaskHandler(this, 7));
        refreshData(this);
    }

    public final void refreshData(TakeOutActivity context) {
        // The spinner is turned on for the first load as well as for a pull. Turning it off is
        // left to code outside this class.
        swipeRefresh.setRefreshing(true);
        ApiClient.getApi().purseStatement(AppPreferences.getToken(context), "").enqueue(new WalletHistoryCallback(this, context));
    }
}
