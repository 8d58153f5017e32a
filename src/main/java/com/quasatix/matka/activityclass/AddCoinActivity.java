/*
 * Lets the user add coins. The amount is typed or set by quick-amount buttons, then submitCoins
 * checks it against limits stored in the "appName" preferences and routes it by the checked radio
 * button: to a web activity, to a UTR-and-screenshot upload thread, or to a PaymentTask thread.
 * onCreate binds views, wires numbered AddCoinClickListener instances, starts a key fetch and a
 * service, and shows a once-per-day offer dialog. onActivityResult stores a picked image as the
 * screenshot the UTR branch needs, and handles results for requests 202 and 203.
 */
package com.quasatix.matka.activityclass;

import transaction.TransactionCallback;

import transactionmodel.TransactionResult;

import offer.OfferText;

import app.listeners.AddCoinClickListener;
import app.listeners.DialogClickHandler;
import app.listeners.PayKeyFetcher;
import app.listeners.PaymentOptionListener;
import app.listeners.PaymentTask;

import app.tasks.UtrSubmitTask;

import network.ConnectivityMonitor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.appm.appm.activityclass.InputValidator;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddCoinActivity extends AppCompatActivity implements
        PaymentResultWithDataListener, TransactionCallback {
    /**
     * Last amount parsed by submitCoins; on a parse failure that method returns before using it,
     * so an earlier value is not sent.
     */
    public int amount;
    public ProgressBar progressBar;
    public Button copyUpiButton,saveQrButton;

    public Button uploadButton;

    public MaterialTextView minDepositText;
    public TextView upiIdText;
    public ImageView screenshotIcon;


    /**
     * Stays null until an image is picked through request code 101 in onActivityResult; the UTR
     * branch of submitCoins refuses to submit while it is null.
     */
    public Bitmap screenshot = null;
    public Bitmap qrBitmap = null;


    public MaterialToolbar toolbar;

    public TextInputEditText utrInput, amountInput;
    public ImageView screenshotPreview;
    public View loadingContainer;
    public MaterialTextView upiText;
    public RadioGroup paymentMethodGroup;



    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
    }

    @Override
    public void onTransactionCompleted(TransactionResult transactionResult) {

    }

    @Override
    public void onTransactionCancelled() {

    }

    /**
     * Copies whatever upiText shows, which onCreate fills from the addcoinsUpiID preference, to
     * the clipboard under the label "Copied"; if that preference was never set, the copied text is
     * empty.
     */
    public void UpiTxtCoppy(View view) {
        String upiId = upiText.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", upiId);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "UPI Copied", Toast.LENGTH_SHORT).show();
    }
    /**
     * Moving the selection to the text length puts the cursor after the new value, so further
     * typing continues at the end.
     */
    public void setAmountText(String value) {
        amountInput.setText(value);
        amountInput.setSelection(amountInput.getText().length());
    }




    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Screenshot picker
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // The full image is decoded on the main thread; any failure is caught below and
                // leaves the screenshot field unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                screenshot = bitmap;
                screenshotPreview.setImageBitmap(bitmap);

                screenshotPreview.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not read the screenshot", Toast.LENGTH_SHORT).show();
            }
        }

        // Payment result
        if (requestCode == 202 || requestCode == 203) {
            if (data != null) {
                boolean success = data.getBooleanExtra("success", false);
                if (success) {
                    Toast.makeText(this, "Payment Verification in Progress...", Toast.LENGTH_LONG).show();
                    // Redirect to Home/Dashboard
                    Intent intent = new Intent(AddCoinActivity.this, DashboardActivity.class);
                    // NEW_TASK with CLEAR_TOP brings an existing DashboardActivity forward and
                    // removes activities above it, and finish() drops this screen so Back does not
                    // return to the payment form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Payment Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_coins_activity);

        // The status bar colour set next takes effect only because
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added first.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.app_primary));

        minDepositText = findViewById(R.id.minDepositText);

        toolbar = findViewById(R.id.toolbar);
        amountInput = findViewById(R.id.amountInput);
        progressBar = findViewById(R.id.progressBar);
        upiText = findViewById(R.id.upiText);
        paymentMethodGroup = findViewById(R.id.paymentMethodRadioGroup);
        loadingContainer = findViewById(R.id.loadingContainer);

        screenshotIcon = findViewById(R.id.uploadIcon);
        screenshotPreview = findViewById(R.id.screenshotPreview);
        utrInput = findViewById(R.id.utrInput);
        uploadButton = findViewById(R.id.uploadButton);
        // Field names and view ids do not line up here: saveQrButton is the copyButton view and
        // copyUpiButton is the submitButton view. What each button does is set by the
        // AddCoinClickListener code it receives below, not by the field name.
        saveQrButton = findViewById(R.id.copyButton);
        copyUpiButton = findViewById(R.id.submitButton);

        upiIdText = findViewById(R.id.upiIdText);
        // upiIdText and upiText, set further down, both show the same addcoinsUpiID preference,
        // with an empty string when it is unset.
        upiIdText.setText(getSharedPreferences("appName", MODE_PRIVATE).getString("addcoinsUpiID", ""));

        copyUpiButton.setOnClickListener(new AddCoinClickListener(this, 4));
        saveQrButton.setOnClickListener(new AddCoinClickListener(this, 5));
        uploadButton.setOnClickListener(new AddCoinClickListener(this, 6));



        // Set min deposit text from SharedPreferences
        String minPoints = getSharedPreferences("appName", MODE_PRIVATE)
                .getString("minAddamountPoints", null);
        // With no stored minimum the label keeps its layout text; a stored "300" shows "Min
        // Deposit: ₹300".
        if (!TextUtils.isEmpty(minPoints)) {
            minDepositText.setText("Min Deposit: ₹" + minPoints);
        }



        // The default selection is made before the checked-change listener is attached further
        // down, so PaymentOptionListener is not called for this initial choice.
        paymentMethodGroup.check(R.id.radioManual);

        //Internet Connection
        MaterialTextView noInternetText = findViewById(R.id.noInternet);
        new ConnectivityMonitor(noInternetText);
        IntentFilter filter = new IntentFilter();
        filter.addAction("checkingInternet");

        // Start your service
        Intent serviceIntent = new Intent(this, YourService.class);
        startService(serviceIntent);


        upiText.setText(getSharedPreferences("appName", MODE_PRIVATE).getString("addcoinsUpiID", ""));

        // Preload Razorpay
        Checkout.preload(getApplicationContext());

        toolbar.setNavigationOnClickListener(new AddCoinClickListener(this, 7));


        Button buyButton = findViewById(R.id.buyButton);
        paymentMethodGroup.setOnCheckedChangeListener(new PaymentOptionListener(this, buyButton));

        // PayKeyFetcher receives this activity and code 0 and runs off the main thread, in
        // parallel with the rest of onCreate.
        new Thread(new PayKeyFetcher(this, 0)).start();

        // Daily Bonus Dialog
        SharedPreferences prefs = getSharedPreferences("BonusPopupPrefs", MODE_PRIVATE);
        String lastSeenDate = prefs.getString("last_seen_date", "");
        // Both dates are yyyy-MM-dd strings, so a plain equals decides whether the dialog was
        // already seen today; the default "" means a first run always shows it. This method never
        // writes last_seen_date; DialogClickHandler receives the checkbox, the prefs and
        // todayDate.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        if (!todayDate.equals(lastSeenDate)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(60, 50, 60, 50);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.WHITE);

            TextView heading = new TextView(this);
            heading.setText("🎉 SPECIAL OFFER 🎉");
            heading.setTextSize(22);
            heading.setTextColor(Color.parseColor("#D32F2F"));
            heading.setGravity(Gravity.CENTER);
            heading.setTypeface(null, Typeface.BOLD);
            heading.setPadding(0, 0, 0, 25);
            layout.addView(heading);

            TextView subText = new TextView(this);

            // On Android N and later the text comes from OfferText; older releases build it from
            // the inline HTML with the single-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subText.setText(OfferText.getOfferText());
            } else {
                String html =
                        "<font color='#2E7D32'><b>GET 10% BONUS ON ₹1500+ DEPOSIT</b></font><br><br>"
                                + "<font color='#333333'><b>Min Deposit :</b></font> <font color='#1976D2'><b>₹300</b></font><br>"
                                + "<font color='#333333'><b>Max Deposit :</b></font> <font color='#1976D2'><b>No Limit</b></font><br><br>"
                                + "<font color='#616161'>Automatic point add hone me koi problem aaye toh seedha WhatsApp par message karein.</font>";

                subText.setText(Html.fromHtml(html));
            }

            subText.setTextSize(15);
            subText.setGravity(Gravity.CENTER);
            subText.setLineSpacing(0, 1.3f);
            layout.addView(subText);

            CheckBox dontShowAgain = new CheckBox(this);
            dontShowAgain.setText("Don't show me again for today");

            dontShowAgain.setTextSize(13);
            dontShowAgain.setTextColor(Color.parseColor("#757575"));
            dontShowAgain.setPadding(10, 40, 10, 10);
            layout.addView(dontShowAgain);

            builder.setView(layout);
            // Because the dialog is not cancelable, Back or an outside tap cannot close it; only
            // the CLOSE button with its DialogClickHandler does.
            builder.setCancelable(false);

            // Single CLOSE button
            builder.setPositiveButton("CLOSE", new DialogClickHandler(dontShowAgain, prefs, todayDate, 0));

            AlertDialog dialog = builder.create();

            // Dialog show karke button style karo
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(
                        new android.graphics.drawable.ColorDrawable(Color.WHITE)
                );
            }
            dialog.show();
            // getButton returns the positive button only after show() has built the dialog, which
            // is why the colour is set here rather than on the builder.
            Button closeBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            closeBtn.setTextColor(Color.parseColor("#D32F2F")); // Red color only

        }



        // Quick Amount Buttons
        findViewById(R.id.btn100).setOnClickListener(new AddCoinClickListener(this, 3));
        findViewById(R.id.btn200).setOnClickListener(new AddCoinClickListener(this, 10));
        findViewById(R.id.btn300).setOnClickListener(new AddCoinClickListener(this, 11));
        findViewById(R.id.btn500).setOnClickListener(new AddCoinClickListener(this, 12));
        findViewById(R.id.btn1000).setOnClickListener(new AddCoinClickListener(this, 13));
        findViewById(R.id.btn10000).setOnClickListener(new AddCoinClickListener(this, 14));
        findViewById(R.id.btn1500).setOnClickListener(new AddCoinClickListener(this, 15));
        findViewById(R.id.btn5000).setOnClickListener(new AddCoinClickListener(this, 0));
        findViewById(R.id.btn2500).setOnClickListener(new AddCoinClickListener(this, 1));
        findViewById(R.id.btnAmount5000).setOnClickListener(new AddCoinClickListener(this, 2));
        findViewById(R.id.btnAmount10000).setOnClickListener(new AddCoinClickListener(this, 8));
        findViewById(R.id.btnAmount20000).setOnClickListener(new AddCoinClickListener(this, 9));
    }



    /**
     * Validates the typed amount and starts the flow for the checked payment method; every failure
     * path shows a message and returns before any thread or activity is started. The View argument
     * supplies the window token for hiding the keyboard and the anchor for Snackbars.
     */
    public void submitCoins(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        String amountStr = amountInput.getText().toString();

        // Empty Check
        if (TextUtils.isEmpty(amountStr)) {
            Snackbar.make(view, getString(R.string.enter_amount), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Parse amount
        if (!amountStr.isEmpty()) {
            try {
                amount = Integer.parseInt(amountStr);
            } catch (NumberFormatException e) {
                Snackbar.make(view, getString(R.string.enter_amount), Snackbar.LENGTH_SHORT).show();
                return;
            }
        }

        // SharedPreferences se min & max value read
        String minAmount = getSharedPreferences("appName", MODE_PRIVATE)
                .getString("minAddamountPoints", null);

        String maxAmount = getSharedPreferences("appName", MODE_PRIVATE)
                .getString("maxAddamountPoints", null);

        // These defaults make a missing limit open-ended: no minimum gives 0, and no maximum gives
        // Integer.MAX_VALUE.
        int min = 0;
        int max = Integer.MAX_VALUE;

        // Both limits share one try. If the minimum is malformed, the maximum is never parsed and
        // both defaults stay. If only the maximum is malformed, a valid minimum is kept: min "300"
        // with max "abc" gives min 300 and max Integer.MAX_VALUE.
        try {
            if (!TextUtils.isEmpty(minAmount)) {
                min = Integer.parseInt(minAmount.trim());
            }
            if (!TextUtils.isEmpty(maxAmount)) {
                max = Integer.parseInt(maxAmount.trim());
            }
        } catch (NumberFormatException e) {
            Log.e("AddCoin", "Invalid min/max value", e);
        }

        // Min & Max check
        if (amount < min) {
            Toast.makeText(this,
                    "Minimum allowed amount is ₹" + min,
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (amount > max) {
            Toast.makeText(this,
                    "Maximum allowed amount is ₹" + max,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // This branch sends the raw amountStr text, not the parsed amount. It goes with a
        // time-based order id and the stored SignInToken to CCAvenueWebActivity as the url and
        // postData extras, and returns without showing progress.
        if (paymentMethodGroup.getCheckedRadioButtonId() == R.id.radioCCAvenue) {
            String orderId = "INV-" + System.currentTimeMillis();

            String params = "order_id=" + orderId +
                    "&amount=" + amountStr +
                    "&user_token=" + getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null);


            String baseUrl = "https://payments.example/ccavenue/ccavRequestHandler.php";

            Intent intent = new Intent(this, CCAvenueWebActivity.class);
            intent.putExtra("url", baseUrl);
            intent.putExtra("postData", params); // Is mein order_id, amount aur user_token hai
            startActivity(intent);
            return;
        }

        // UTR & Screenshot Check
        else if (paymentMethodGroup.getCheckedRadioButtonId() == R.id.radioUtr) {

            String utr = InputValidator.getText(utrInput);

            // The UTR must be exactly 12 characters long, so 11 or 13 are rejected; the screenshot
            // must also come from an earlier pick in onActivityResult.
            if (utr.length() != 12) {
                Toast.makeText(this,
                        "Please enter a valid 12-digit UTR number",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // After both checks the progress bar is shown, and UtrSubmitTask runs on a new thread
            // with the screenshot bitmap, the parsed amount, the UTR and code 1; nothing in this
            // method hides the progress bar again.
            if (screenshot == null) {
                Toast.makeText(this,
                        "Please upload payment screenshot",
                        Toast.LENGTH_SHORT).show();
                return;
            }


            // UI update
            progressBar.setVisibility(View.VISIBLE);

            // Background thread
            new Thread(new UtrSubmitTask(
                    this,
                    screenshot,
                    amount,
                    utr, 1
            )).start();

        }

        else if (paymentMethodGroup.getCheckedRadioButtonId() == R.id.radioGateway) {
            // The gateway and manual branches differ only in the PaymentTask code: 1 here and 0
            // for manual. Both require YourService.isConnected and show progress, and both disable
            // the buy button before the thread starts. This class never re-enables the button.
            if (YourService.isConnected(this)) {
                progressBar.setVisibility(View.VISIBLE);
                Button buyButton = findViewById(R.id.buyButton);
                // The button is looked up again here and may be null, in which case PaymentTask
                // receives null.
                if (buyButton != null) buyButton.setEnabled(false);

                new Thread(new PaymentTask(this, amountStr, buyButton, 1)).start();

            } else {
                Toast.makeText(this, getString(R.string.InternetErr), Toast.LENGTH_SHORT).show();
            }
        }



       else if (paymentMethodGroup.getCheckedRadioButtonId() == R.id.radioManual) {
            if (YourService.isConnected(this)) {
                // Start processing
                progressBar.setVisibility(View.VISIBLE);

                // Disable buy button to prevent double clicks
                Button buyButton = findViewById(R.id.buyButton);
                if (buyButton != null) buyButton.setEnabled(false);

                // Background thread
                Thread paymentThread = new Thread(new PaymentTask(this, amountStr, buyButton, 0));
                paymentThread.start();

            } else {
                Toast.makeText(this, getString(R.string.InternetErr), Toast.LENGTH_SHORT).show();

            }
        } else {
            // Reached when no radio button is checked (getCheckedRadioButtonId returns -1), or
            // when the checked id matches none of the four branches.
            Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show();
        }
    }


}
