/*
 * Opens a payment page in a WebView by POSTing form data from the launching intent. onCreate turns
 * on JavaScript and DOM storage, sets PaymentWebViewClient with type 1 as the client for page
 * loads, then sends the "url" and "postData" extras in one postUrl call.
 */
package com.quasatix.matka.activityclass;

import app.listeners.PaymentWebViewClient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;

/**
 * CCAvenue payment page: POSTs the order fields ("postData") to the request handler ("url").
 */
@SuppressLint("SetJavaScriptEnabled")
public class CCAvenueWebActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue_web);

        webView = findViewById(R.id.ccavenueWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this, 1));

        String url = getIntent().getStringExtra("url");
        String postData = getIntent().getStringExtra("postData");
        // A missing postData extra becomes an empty body, so getBytes never runs on null. The body
        // goes as UTF-8 bytes of the text exactly as it was handed over.
        webView.postUrl(url, (postData == null ? "" : postData).getBytes(StandardCharsets.UTF_8));
    }
}
