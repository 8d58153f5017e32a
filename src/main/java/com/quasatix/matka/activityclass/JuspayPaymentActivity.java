package com.quasatix.matka.activityclass;

import app.listeners.PaymentWebViewClient;
import app.listeners.ChromeProgressClient;
import app.listeners.ClickHandler;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Locale;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("SetJavaScriptEnabled")
public class JuspayPaymentActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public MaterialToolbar toolbar;

    public String paymentUrl;


    /**
     * Both must be true before onResume reports a result; the first onResume after onCreate sees
     * wasPaused false and does nothing.
     */
    public boolean upiLaunched = false;
    public boolean wasPaused = false;

    // What the UPI app answered: its "response" extra reads like "txnId=..&Status=SUCCESS&txnRef=.."
    public static final int UPI_REQUEST = 1;
    public boolean upiSucceeded = false;



    /* ================= UPI OPEN ================= */
    public final void openUpiApp(String upiUrl) {

        try {

            Intent intent =
                    new Intent(Intent.ACTION_VIEW);

            intent.setData(
                    Uri.parse(upiUrl)
            );

            // upiLaunched is set only after the launch succeeds; if no app handles the URI the
            // exception skips it.
            startActivityForResult(intent, UPI_REQUEST);

            upiLaunched = true;

        } catch (ActivityNotFoundException e) {

            Toast.makeText(
                    this,
                    "No UPI App found on this device!",
                    Toast.LENGTH_LONG
            ).show();

            // Closing without setResult hands the caller the default RESULT_CANCELED.
            finish();
        }
    }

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
        setContentView(R.layout.activity_juspay_payment);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        window.setStatusBarColor(getResources().getColor(R.color.app_bg));

        webView = findViewById(R.id.juspay_webView);
        progressBar = findViewById(R.id.juspay_progressBar);
        toolbar = findViewById(R.id.juspay_toolbar);

        paymentUrl = getIntent().getStringExtra("payment_url");

        toolbar.setNavigationOnClickListener(new ClickHandler(this, 6));

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new ChromeProgressClient(this, 1));

        webView.setWebViewClient(new PaymentWebViewClient(this, 3));

        if (paymentUrl != null && !paymentUrl.isEmpty()) {

            if (paymentUrl.startsWith("upi://")) {

                openUpiApp(paymentUrl);

            } else {

                webView.loadUrl(paymentUrl);

            }

        } else {

            Toast.makeText(
                    this,
                    "Payment URL Missing!",
                    Toast.LENGTH_SHORT
            ).show();

            finish();
        }


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String response = data != null ? data.getStringExtra("response") : null;
        // Any other request code, a cancelled result or a missing reply resets the flag to false.
        // Example: "txnId=7&Status=SUCCESS&txnRef=9" lowercases to contain "status=success",
        // giving true; "Status=FAILURE" gives false.
        upiSucceeded = requestCode == UPI_REQUEST && resultCode == RESULT_OK && response != null
                && response.toLowerCase(Locale.ROOT).contains("status=success");
    }

    /* ================= PAUSE HANDLER ================= */
    @Override
    public final void onPause() {

        super.onPause();

        // Set on every pause, including one not caused by the UPI app.
        wasPaused = true;
    }

    /* ================= RESUME HANDLER ================= */
    @Override
    public final void onResume() {

        super.onResume();

        // only if UPI launched and app returned from background
        if (upiLaunched && wasPaused) {

            // Android delivers onActivityResult before onResume, so upiSucceeded already holds the
            // reply here.
            Toast.makeText(
                    this,
                    "Verifying Payment...",
                    Toast.LENGTH_SHORT
            ).show();



            Intent result =
                    new Intent();

            result.putExtra(
                    "success",
                    upiSucceeded
            );

            // RESULT_OK is sent whether or not the payment succeeded; the caller must read the
            // "success" extra for the outcome.
            setResult(
                    RESULT_OK,
                    result
            );

            finish();
        }
    }


}
