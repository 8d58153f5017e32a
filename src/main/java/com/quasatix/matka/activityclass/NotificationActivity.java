/*
 * Shows a list of notifications that a NotificationLoader fills on a background thread, and
 * switches between the list and an empty-state view. The adapter wraps the same items list the
 * loader works on, so that list instance must never be replaced. The volatile destroyed flag lets
 * the loader thread see that the activity has gone.
 */
package com.quasatix.matka.activityclass;

import app.listeners.ClickHandler;
import app.listeners.NotificationLoader;
import app.listeners.StyledListAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Shared between the adapter and the loader thread; it must stay this one instance because the
     * adapter keeps a reference to it.
     */
    public final ArrayList items = new ArrayList<>();
    public StyledListAdapter adapter;
    public ListView listView;
    public View emptyView;
    public volatile boolean destroyed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        com.google.android.material.appbar.MaterialToolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setNavigationOnClickListener(new ClickHandler(this, 7));

        listView = findViewById(R.id.lst_notifications);
        emptyView = findViewById(R.id.tv_empty);

        adapter = new StyledListAdapter(this, 0, items);
        if (listView != null) listView.setAdapter(adapter);
        // Runs before loading starts, so the empty view shows until items arrive.
        updateEmptyState();
        new Thread(new NotificationLoader(this, 0)).start();
    }

    public final void updateEmptyState() {
        boolean isEmpty = items.isEmpty();
        if (listView != null) listView.setVisibility(isEmpty ? android.view.View.GONE : android.view.View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(isEmpty ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public final void onDestroy() {
        // Set before super.onDestroy so the loader thread can see it as soon as teardown begins.
        destroyed = true;
        super.onDestroy();
    }
}
