/*
 * Shows a payment page in a WebView, using the URL, order id and amount passed in the intent
 * extras. A PaymentWebViewClient built with this activity and code 4 handles the page's
 * navigation. Pressing back does not leave the screen; it opens a custom confirmation dialog whose
 * two buttons share PaymentCancelClickListener with codes 0 and 1.
 */
package com.quasatix.matka.activityclass;

import app.listeners.PaymentWebViewClient;
import app.listeners.PaymentCancelClickListener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class Pay0WebView extends AppCompatActivity {

    public WebView webView;
    public String orderId, amount;
    public boolean dialogShown = false;

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the payment screen; the
        // flag stops a second press from stacking another dialog.
        if (dialogShown) return;
        dialogShown = true;

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.pay0_custom_dialog, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // Not cancelable, so the user has to choose one of the two buttons.
        dialog.setCancelable(false);

        // ✅ Cancel Button
        dialogView.findViewById(R.id.cancelButton).setOnClickListener(
                new PaymentCancelClickListener(this, dialog, 0)
        );

        // ✅ Confirm Button
        dialogView.findViewById(R.id.confirmButton).setOnClickListener(
                new PaymentCancelClickListener(this, dialog, 1)
        );

        dialog.show();

        if (dialog.getWindow() != null) {
            // Set after show so the dialog layout draws its own shape without the default window
            // frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay_web_view);

        webView = findViewById(R.id.paywebview);
        String paymentUrl = getIntent().getStringExtra("payment_url");
        orderId = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");

        // Lets the payment page run its scripts and use DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new PaymentWebViewClient(this, 4));
        webView.loadUrl(paymentUrl);
    }
}
