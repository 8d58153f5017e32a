/*
 * Hosts the web game in a WebView with JavaScript and DOM storage enabled, and loads GAME_URL with
 * the saved session token as a query parameter. The back key steps through the page's own history
 * first and leaves the screen only when that history is empty.
 */
package com.quasatix.matka.activityclass;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.listeners.ClickHandler;
import app.listeners.PaymentWebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import util.AppPreferences;
import com.quasatix.matka.R;

/**
 * Aviator, a web game; the page gets the session token. Its entries and rewards show in
 * WonHistoryActivity (types 700 and 800).
 */
@SuppressLint("SetJavaScriptEnabled")
public class AviatorActivity extends AppCompatActivity {

    public static final String GAME_URL = "https://games.example/aviator/";

    public WebView webView;
    public ProgressBar webProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviator);

        webProgressBar = findViewById(R.id.webProgressBar);
        webView = findViewById(R.id.webView);
        findViewById(R.id.backButton).setOnClickListener(new ClickHandler(this, 1));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this, 0));

        String token = AppPreferences.getToken(this);
        // Uri.Builder encodes the token, so abc gives GAME_URL?token=abc; with no saved token the
        // parameter is still sent, but empty.
        webView.loadUrl(Uri.parse(GAME_URL).buildUpon().appendQueryParameter("token", token == null ? "" : token).build().toString());
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onCreate has set webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
