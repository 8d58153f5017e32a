/*
 * Shows a web page full-screen in a WebView, with the toolbar and title hidden, reusing
 * WebSiteActivity's layout. JavaScript, DOM storage and database storage are enabled, and media
 * may play without a tap. Pull-to-refresh goes through WebRefreshListener and page loading through
 * UrlLoadingWebViewClient. The refresh layout sits in a static field, which onDestroy clears only
 * while it still belongs to this instance.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Shared by all instances; a second WebViewActivity replaces it with its own view.
     */
    public static SwipeRefreshLayout swipeRefresh;
    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as WebSiteActivity, so the toolbar and title exist and must be
        // hidden below rather than left out.
        setContentView(R.layout.activity_web_site);
        Window window=this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.darkYellow));
        swipeRefresh=findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.darkYellow),getResources().getColor(R.color.background),getResources().getColor(R.color.background));
        toolbar=findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // The listener is attached even though the toolbar is hidden, so it can fire only if the
        // toolbar is made visible again.
        toolbar.setNavigationOnClickListener(new NavClickListener(this,7));
        TextView titleText=findViewById(R.id.tittel);
        titleText.setVisibility(View.GONE);
        WebView webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_DEFAULT lets the WebView serve from its cache according to normal HTTP cache rules.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        // Media can start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.loadUrl("https://home.matkaapp.example/");
        swipeRefresh.setOnRefreshListener(new WebRefreshListener(webView,1));

        webView.setWebViewClient(new UrlLoadingWebViewClient(2));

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

    public void GoBack(View view) {
        finish();
    }

    @Override
    public final void onDestroy() {
        // The identity check keeps a newer instance's view in the static field.
        super.onDestroy();
        // The static field must not keep this closed screen and its views alive
        if (swipeRefresh == findViewById(R.id.swipe_refresh)) swipeRefresh = null;
    }
}
