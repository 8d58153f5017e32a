/*
 * Loads a web game in a WebView with JavaScript and DOM storage turned on, passing the saved
 * session token as a query parameter on the game address. PaymentWebViewClient type 5 is the
 * client for page loads, and ChromeProgressClient type 2 is the chrome client. The back button
 * uses ClickHandler type 9.
 */
package com.quasatix.matka.activityclass;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.listeners.ChromeProgressClient;
import app.listeners.ClickHandler;
import app.listeners.PaymentWebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import util.AppPreferences;
import com.quasatix.matka.R;

/**
 * Rummy, a web game; the page gets the session token.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RummyActivity extends AppCompatActivity {

    public static final String GAME_URL = "https://games.example/rummy/";

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rummy);

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        findViewById(R.id.backButton).setOnClickListener(new ClickHandler(this, 9));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this, 5));
        webView.setWebChromeClient(new ChromeProgressClient(this, 2));

        String token = AppPreferences.getToken(this);
        // Uri.Builder encodes the token value. When no token is saved, the page is still loaded
        // with an empty token parameter.
        webView.loadUrl(Uri.parse(GAME_URL).buildUpon().appendQueryParameter("token", token == null ? "" : token).build().toString());
    }
}
