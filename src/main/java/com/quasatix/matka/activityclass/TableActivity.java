/*
 * Shows a web page in a WebView. The URL comes from the launching intent's extra under the
 * tableUrl string key, or is a fixed chart address when that extra is missing or blank. Creation
 * also colours the status bar, starts YourService, builds a ConnectivityMonitor on the title view
 * and prepares an IntentFilter for the "checkingInternet" action. The receiver in
 * ConnectivityMonitor.receiver is registered in onResume and onRestart and unregistered in
 * onPause, with receiverRegistered stopping double registration or unregistration. Back presses
 * step back through the WebView's history before finishing, and onDestroy stops and destroys the
 * WebView.
 */
package com.quasatix.matka.activityclass;

import compat.ReceiverCompat;

import app.listeners.ChromeProgressClient;
import app.listeners.ClickHandler;
import app.listeners.UrlLoadingWebViewClient;

import app.receivers.ConnectionReceiver;
import network.ConnectivityMonitor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

public class TableActivity extends AppCompatActivity {
    /**
     * True only between a successful registration and the next onPause that finds a receiver; both
     * registerConnectionReceiver and onPause check it first.
     */
    public boolean receiverRegistered = false;
    public WebView webView;
    public ProgressBar progressBar;
    public MaterialTextView titleText;
    public MaterialToolbar toolbar;
    public IntentFilter intentFilter;
    public String tableUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        Window window = getWindow();
        // getWindow can return null, in which case the status bar styling is skipped.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue_color));
        }

        toolbar = findViewById(R.id.toolBar);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        titleText = findViewById(R.id.titleText);

        tableUrl = getIntent().getStringExtra(getString(R.string.tableUrl));
        // The monitor object is not kept; the receiver registered later is read from the static
        // ConnectivityMonitor.receiver field.
        new ConnectivityMonitor(titleText);
        intentFilter = new IntentFilter();
        intentFilter.addAction("checkingInternet");

        // A failure to start the service is swallowed so the page setup still runs.
        try {
            startService(new Intent(this, YourService.class));
        } catch (Exception ignored) {
        }


        // All WebView setup and loading is skipped when the layout has no webView; the progress
        // bar is shown before loading begins.
        if (webView != null) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new UrlLoadingWebViewClient(0));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Win64; x64; rv:46.0) Gecko/20100101 Firefox/68.0");

            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setNeedInitialFocus(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setInitialScale(100);


            String urlToLoad;
            // A null or whitespace-only extra loads the fixed chart address; otherwise the value
            // is loaded with its surrounding spaces removed.
            if (tableUrl == null || tableUrl.trim().isEmpty()) {
                urlToLoad = "https://charts.example/api/chart.php";
            } else {
                urlToLoad = tableUrl.trim();
            }

            webView.loadUrl(urlToLoad);
        }


        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new ClickHandler(this, 11));
        }


        if (webView != null) {
            webView.setWebChromeClient(new ChromeProgressClient(this, 3));
        }
    }

    @Override
    public final void onDestroy() {
        // Errors while stopping or destroying are ignored, and the field is nulled so onKeyDown
        // and any later check skip the released WebView.
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.destroy();
            } catch (Exception ignored) {
            }
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is consumed, going back one page when the WebView
        // has history or else finishing the activity; every other key goes to the default
        // handling.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();

            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // The flag is cleared whenever a receiver exists, even if unregisterReceiver threw.
        if (receiverRegistered) {
            ConnectionReceiver receiver = ConnectivityMonitor.receiver;
            if (receiver != null) {
                try {
                    unregisterReceiver(receiver);
                } catch (Exception ignored) {
                }
                receiverRegistered = false;
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // A restart is followed by onResume, whose second registration attempt is a no-op because
        // the flag is already set.
        registerConnectionReceiver();
    }

    public final void registerConnectionReceiver() {
        // Does nothing if already registered, if onCreate has not built the filter yet, or if
        // ConnectivityMonitor holds no receiver.
        if (!receiverRegistered && intentFilter != null) {
            ConnectionReceiver receiver = ConnectivityMonitor.receiver;
            if (receiver != null) {
                try {
                    // On Android 13 and later registration goes through ReceiverCompat, older
                    // versions use the plain call, and the flag is set only when registration did
                    // not throw.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ReceiverCompat.registerReceiver(this, receiver, intentFilter);
                    } else {
                        registerReceiver(receiver, intentFilter);
                    }
                    receiverRegistered = true;
                } catch (Exception ignored) {
                }
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        registerConnectionReceiver();
    }
}
