/*
 * Shows a fixed web page in a WebView under a toolbar. Pull-to-refresh is handled by
 * WebRefreshListener and page loading by UrlLoadingWebViewClient. The refresh layout is held in a
 * static field, which onDestroy clears.
 */
package com.quasatix.matka.activityclass;

import app.listeners.UrlLoadingWebViewClient;
import app.listeners.WebRefreshListener;
import app.listeners.NavClickListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class WebSiteActivity extends AppCompatActivity {

/**
 * Static, so it outlives any one instance; each onCreate overwrites it with the newest screen's
 * view.
 */
public static SwipeRefreshLayout swipeRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site);
        Window window=this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.darkYellow));
        swipeRefresh=findViewById(R.id.swipe_refresh);
        // The refresh spinner cycles through these three colors.
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.darkYellow),getResources().getColor(R.color.background),getResources().getColor(R.color.background));
        MaterialToolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavClickListener(this,6));
        WebView webView = findViewById(R.id.webview);

        // Not focusable, so touches do not give the WebView keyboard focus.
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.loadUrl("https://dpboss.net");
        swipeRefresh.setOnRefreshListener(new WebRefreshListener(webView,0));

        webView.setWebViewClient(new UrlLoadingWebViewClient(1));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    /**
     * Has the public void (View) shape that a layout onClick attribute requires.
     */
    public void GoBack(View view) {
        finish();
    }

    @Override
    public final void onDestroy() {
        // Compares by identity, so if a newer instance has already put its own view in the static
        // field, that reference is kept.
        super.onDestroy();
        // The static field must not keep this closed screen and its views alive
        if (swipeRefresh == findViewById(R.id.swipe_refresh)) swipeRefresh = null;
    }
}
