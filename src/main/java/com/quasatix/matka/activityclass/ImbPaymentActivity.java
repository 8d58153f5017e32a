/*
 * Loads a payment page, whose address arrives as the "payment_url" intent extra, in a WebView with
 * JavaScript, DOM storage, databases and first- and third-party cookies on. Progress goes to
 * ChromeProgressClient and navigation to PaymentWebViewClient, each given its own index. Back
 * steps through page history and returns RESULT_CANCELED only once none is left.
 */
package com.quasatix.matka.activityclass;

import app.listeners.PaymentWebViewClient;
import app.listeners.ChromeProgressClient;
import app.listeners.ClickHandler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("SetJavaScriptEnabled")
public class ImbPaymentActivity extends AppCompatActivity {


    public WebView webView;
    public ProgressBar progressBar;
    public MaterialToolbar toolbar;

    public String paymentUrl;



    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imb_payment);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        window.setStatusBarColor(getResources().getColor(R.color.app_bg));

        webView = findViewById(R.id.imb_webView);
        progressBar = findViewById(R.id.imb_progressBar);
        toolbar = findViewById(R.id.imb_toolbar);

        paymentUrl = getIntent().getStringExtra("payment_url");

        toolbar.setNavigationOnClickListener(new ClickHandler(this, 5));

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // HTTP resources on HTTPS pages are blocked rather than loaded.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);



        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView; the app-wide setAcceptCookie covers only
        // first-party ones.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Every request carries this fixed mobile Chrome user agent instead of the WebView
        // default.
        webSettings.setUserAgentString(
                "Mozilla/5.0 (Linux; Android 11; SM-G981B) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36"
        );

        // Clearing before the first load means no cached pages are reused and canGoBack starts
        // false, so the first Back press cancels.
        webView.clearCache(true);
        webView.clearHistory();

        webView.setWebChromeClient(new ChromeProgressClient(this, 0));

        webView.setWebViewClient(new PaymentWebViewClient(this, 2));


        if (paymentUrl != null && !paymentUrl.isEmpty()) {

            webView.loadUrl(paymentUrl);

        } else {

            // A missing or empty URL closes the screen without setResult, so the caller receives
            // the default RESULT_CANCELED.
            Toast.makeText(
                    this,
                    "Payment URL Error!",
                    Toast.LENGTH_SHORT
            ).show();

            finish();
        }
    }
}
