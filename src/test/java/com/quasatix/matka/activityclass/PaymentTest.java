/*
 * Drives AddCoinActivity and the payment pages it opens, under Robolectric and against
 * StandInServer. The amount and the checked payment method decide which page opens; the order id
 * travels in that page's payment_url, and each page reports back through its activity result with
 * a success extra. The tests check each page's WebViewClient rules directly, calling
 * shouldOverrideUrlLoading, onPageStarted or onPageFinished with chosen URLs. No page result
 * credits the wallet: the balance stays 0 until StandInServer.markPaid is called on the order,
 * which LiveGamesTest.player does with the id deposit returns.
 */
package com.quasatix.matka.activityclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import api.ApiClient;
import standin.StandInServer;

import static com.quasatix.matka.activityclass.WalletTest.signIn;
import static com.quasatix.matka.activityclass.WalletTest.snack;
import static com.quasatix.matka.activityclass.WalletTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44-48: add coins and its four payment methods, and the gateway pages' result rules. */
public class PaymentTest extends AppTest {

    /** Asks for a deposit through add coins' default method as the signed-in user; returns the order id. */
    public static String deposit(String amount) {
        // Uses the method that add coins checks by default, which opens its page with request 203;
        // nothing is credited here.
        AddCoinActivity addCoin = open(AddCoinActivity.class);
        addCoin.amountInput.setText(amount);
        addCoin.findViewById(R.id.buyButton).performClick();
        String order = orderOf(payPage(addCoin, 203).intent);
        DesawarTest.forgetStartedScreens();
        return order;
    }

    static ShadowActivity.IntentForResult payPage(AddCoinActivity addCoin, int request) {
        // A one-element array lets the lambda keep the intent it polled, since it cannot assign a
        // local variable.
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        // Polls until add coins has started a page for result; the next line then checks which
        // request code was used.
        assertTrue(waitFor(() -> (page[0] = shadowOf(addCoin).getNextStartedActivityForResult()) != null));
        // Request 202 is the gateway page and 203 the default manual page, as the tests below
        // show.
        assertEquals(request, page[0].requestCode);
        return page[0];
    }

    static String orderOf(Intent page) {
        // Null when the URL has no order_id parameter.
        return Uri.parse(page.getStringExtra("payment_url")).getQueryParameter("order_id");
    }

    static String balance() throws Exception {
        return ApiClient.getApi().purseStatement(AppPreferences.getToken(app()), "").execute().body().getData().getAvailablePoints();
    }

    static WebViewClient client(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    static Intent result(Activity page, int code) {
        // A page's result is checked only once it has finished; the returned intent is null when
        // the page set a code without data, as the cancelled gateway page does.
        assertTrue(page.isFinishing());
        assertEquals(code, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    @Test
    public void quickAmountsFillTheirLabelAndUpiIdIsCopied() throws Exception {
        signIn("5552000001");
        WalletTest.loadLimits();
        AddCoinActivity addCoin = open(AddCoinActivity.class);
        // The ids are tried in this order, and each label, such as ₹500, must become the bare
        // amount 500.
        int[] ids = {R.id.btn100, R.id.btn200, R.id.btn300, R.id.btn500, R.id.btn1000, R.id.btn10000, R.id.btn1500,
                R.id.btn5000, R.id.btn2500, R.id.btnAmount5000, R.id.btnAmount10000, R.id.btnAmount20000};
        for (int id : ids) {
            Button quick = addCoin.findViewById(id);
            quick.performClick();
            assertEquals(quick.getText().toString().replace("₹", ""), addCoin.amountInput.getText().toString());
        }
        // The 100 minimum comes from the limits loaded above.
        assertEquals("Min Deposit: ₹100", addCoin.minDepositText.getText().toString());
        addCoin.copyUpiButton.performClick();
        assertEquals("UPI Copied", toast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the UPI id as plain text.
        assertEquals("matkaapp@upi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void submitChecksAmountLimitsUtrScreenshotAndMethod() throws Exception {
        signIn("5552000002");
        WalletTest.loadLimits();
        AddCoinActivity addCoin = open(AddCoinActivity.class);
        Button buy = addCoin.findViewById(R.id.buyButton);
        buy.performClick();
        // An empty amount is reported in a snackbar, while the limit checks below use toasts.
        assertEquals("Please enter amount", snack(addCoin));
        addCoin.amountInput.setText("99");
        buy.performClick();
        // The limits are 100 to 50000 inclusive: 99 and 50001 are the nearest values outside them.
        assertEquals("Minimum allowed amount is ₹100", toast());
        addCoin.amountInput.setText("50001");
        buy.performClick();
        assertEquals("Maximum allowed amount is ₹50000", toast());

        addCoin.amountInput.setText("500");
        addCoin.paymentMethodGroup.check(R.id.radioUtr);
        assertEquals("SUBMIT UTR & PAY", buy.getText().toString());
        assertEquals(View.VISIBLE, addCoin.loadingContainer.getVisibility());
        addCoin.utrInput.setText("12345678901");
        buy.performClick();
        // A UTR must have 12 digits: 11 is refused, and 12 passes on to the screenshot check.
        assertEquals("Please enter a valid 12-digit UTR number", toast());
        addCoin.utrInput.setText("123456789012");
        buy.performClick();
        assertEquals("Please upload payment screenshot", toast());

        // With no method checked, the label goes back and submit refuses, starting no screen at
        // all.
        addCoin.paymentMethodGroup.clearCheck();
        assertEquals("PROCEED TO PAY", buy.getText().toString());
        buy.performClick();
        assertEquals("Please select a payment method", toast());
        assertEquals(null, shadowOf(addCoin).getNextStartedActivity());
    }

    @Test
    public void manualPathOpensJuspayAndOnlyMarkPaidCredits() throws Exception {
        signIn("5552000003");
        AddCoinActivity addCoin = open(AddCoinActivity.class);
        addCoin.amountInput.setText("500");
        addCoin.findViewById(R.id.buyButton).performClick();
        // The default method opens JuspayPaymentActivity for request 203, and the buy button is
        // enabled again once the page has launched.
        ShadowActivity.IntentForResult page = payPage(addCoin, 203);
        assertEquals(JuspayPaymentActivity.class.getName(), page.intent.getComponent().getClassName());
        assertTrue(addCoin.findViewById(R.id.buyButton).isEnabled());

        JuspayPaymentActivity juspay = open(JuspayPaymentActivity.class, page.intent);
        assertEquals(page.intent.getStringExtra("payment_url"), shadowOf(juspay.webView).getLastLoadedUrl());
        // Ordinary pages stay in the WebView (false); only the juspay_return URL is taken over,
        // finishing the page with success.
        assertFalse(client(juspay.webView).shouldOverrideUrlLoading(juspay.webView, "https://payments.example/pay?step=2"));
        assertFalse(juspay.isFinishing());
        assertTrue(client(juspay.webView).shouldOverrideUrlLoading(juspay.webView, "https://payments.example/juspay_return?order_id=1"));
        Intent back = result(juspay, Activity.RESULT_OK);
        assertTrue(back.getBooleanExtra("success", false));
        // A success result alone credits nothing.
        assertEquals("0", balance());

        // Feeding the page's result back makes add coins show a toast, open the dashboard and
        // finish, still without a credit.
        shadowOf(addCoin).receiveResult(page.intent, Activity.RESULT_OK, back);
        assertEquals("Payment Verification in Progress...", toast());
        assertEquals(DashboardActivity.class.getName(), shadowOf(addCoin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(addCoin.isFinishing());
        assertEquals("0", balance());
        // Only marking the order paid on the server moves the balance to 500.
        assertTrue(StandInServer.markPaid(orderOf(page.intent)));
        assertEquals("500", balance());
    }

    @Test
    public void juspayUpiLinkReportsTheUpiAppsStatusAndMissingUrlCloses() throws Exception {
        signIn("5552000004");
        Intent upi = new Intent(app(), JuspayPaymentActivity.class).putExtra("payment_url", "upi://pay?pa=matkaapp@upi&am=500");
        // setup() runs create through resume; with a upi payment_url the page hands it to an
        // ACTION_VIEW intent instead of loading it.
        ActivityController<JuspayPaymentActivity> controller = Robolectric.buildActivity(JuspayPaymentActivity.class, upi).setup();
        JuspayPaymentActivity juspay = controller.get();
        Intent app = shadowOf(juspay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("upi://pay?pa=matkaapp@upi&am=500", app.getDataString());
        assertFalse(juspay.isFinishing());
        // pause, receiveResult and resume reproduce the return from the UPI app with its response
        // string, which is handled by the time resume returns.
        controller.pause();
        shadowOf(juspay).receiveResult(app, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T1&responseCode=ZD&Status=FAILURE&txnRef=R1"));
        controller.resume();
        assertEquals("Verifying Payment...", toast());
        // A FAILURE status still finishes with RESULT_OK but sets success to false; the SUCCESS
        // run below sets it to true.
        assertFalse(result(juspay, Activity.RESULT_OK).getBooleanExtra("success", true));

        ActivityController<JuspayPaymentActivity> paying = Robolectric.buildActivity(JuspayPaymentActivity.class, upi).setup();
        Intent again = shadowOf(paying.get()).getNextStartedActivity();
        paying.pause();
        shadowOf(paying.get()).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T2&responseCode=00&Status=SUCCESS&txnRef=R2"));
        paying.resume();
        assertTrue(result(paying.get(), Activity.RESULT_OK).getBooleanExtra("success", false));
        // Even a UPI success leaves the balance at 0.
        assertEquals("0", balance());

        // Without a payment_url extra the page shows a toast and finishes at once.
        JuspayPaymentActivity missing = open(JuspayPaymentActivity.class);
        assertEquals("Payment URL Missing!", toast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void gatewayPathOpensImbPageWithItsReturnAndCancelRules() throws Exception {
        signIn("5552000005");
        AddCoinActivity addCoin = open(AddCoinActivity.class);
        addCoin.paymentMethodGroup.check(R.id.radioGateway);
        addCoin.amountInput.setText("50");
        addCoin.findViewById(R.id.buyButton).performClick();
        // The gateway path reports the range in its own wording and asynchronously, hence waitFor.
        assertTrue(waitFor(() -> "Deposit between 100 and 50000".equals(toast())));
        addCoin.amountInput.setText("700");
        addCoin.findViewById(R.id.buyButton).performClick();
        // The gateway uses request 202 and ImbPaymentActivity.
        ShadowActivity.IntentForResult page = payPage(addCoin, 202);
        assertEquals(ImbPaymentActivity.class.getName(), page.intent.getComponent().getClassName());

        ImbPaymentActivity imb = open(ImbPaymentActivity.class, page.intent);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, imb.webView.getSettings().getMixedContentMode());
        WebViewClient client = client(imb.webView);
        assertFalse(client.shouldOverrideUrlLoading(imb.webView, "https://payments.example/pay?step=2"));
        // The intent link names a component inside this app, yet the started intent carries no
        // component and keeps only the upi scheme.
        assertTrue(client.shouldOverrideUrlLoading(imb.webView, "intent://pay?pa=x#Intent;scheme=upi;component=com.quasatix.matka/.activityclass.DashboardActivity;end"));
        Intent app = shadowOf(imb).getNextStartedActivity();
        assertEquals(null, app.getComponent());
        assertEquals("upi", app.getScheme());
        // Returns are detected in onPageStarted: an ordinary URL leaves the page open, and the
        // payment-return URL with the order id finishes it with success.
        client.onPageStarted(imb.webView, "https://payments.example/pay?step=3", null);
        assertFalse(imb.isFinishing());
        client.onPageStarted(imb.webView, "https://payments.example/payment-return?order_id=" + orderOf(page.intent), null);
        assertTrue(result(imb, Activity.RESULT_OK).getBooleanExtra("success", false));
        assertEquals("0", balance());

        ImbPaymentActivity cancelled = open(ImbPaymentActivity.class, page.intent);
        // Back finishes with RESULT_CANCELED and no result intent.
        cancelled.onBackPressed();
        assertEquals(null, result(cancelled, Activity.RESULT_CANCELED));
        // Add coins answers a cancelled result with a toast and stays open for another try.
        shadowOf(addCoin).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Payment Cancelled or Failed.", toast());
        assertFalse(addCoin.isFinishing());

        // Opened without any extras, the gateway page finishes at once.
        assertTrue(open(ImbPaymentActivity.class).isFinishing());
        assertEquals("Payment URL Error!", toast());
    }

    @Test
    public void utrPathSendsScreenshotAndRefusesTheSameUtrTwice() throws Exception {
        signIn("5552000006");
        // Two rounds with the same UTR: the first is accepted and the second refused.
        for (int i = 0; i < 2; i++) {
            AddCoinActivity addCoin = open(AddCoinActivity.class);
            addCoin.paymentMethodGroup.check(R.id.radioUtr);
            addCoin.uploadButton.performClick();
            // Upload opens an image picker for request 101.
            ShadowActivity.IntentForResult picker = shadowOf(addCoin).getNextStartedActivityForResult();
            assertEquals(101, picker.requestCode);
            Uri shot = Uri.parse("content://media/external/images/media/" + i);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 40 by 80 PNG is registered under the content URI so that the activity can open the
            // picked screenshot through the ContentResolver.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(app().getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(png.toByteArray()));
            // Returning the URI as the picker's result shows the preview.
            shadowOf(addCoin).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(shot));
            assertEquals(View.VISIBLE, addCoin.screenshotPreview.getVisibility());
            addCoin.amountInput.setText("600");
            addCoin.utrInput.setText("412345678901");
            addCoin.findViewById(R.id.buyButton).performClick();
            if (i == 0) {
                assertTrue(waitFor(addCoin::isFinishing));
                assertEquals("Payment Request Submitted", toast());
                assertEquals(DashboardActivity.class.getName(), shadowOf(addCoin).getNextStartedActivity().getComponent().getClassName());
            } else {
                // The duplicate UTR error arrives asynchronously; the screen stays open and its
                // progress bar is hidden again.
                assertTrue(waitFor(() -> "This UTR was already submitted".equals(toast())));
                assertFalse(addCoin.isFinishing());
                assertEquals(View.GONE, addCoin.progressBar.getVisibility());
            }
        }
        // A UTR submission only files a request and credits no points.
        assertEquals("0", balance());
    }

    @Test
    public void ccAvenuePathPostsOrderAndReturnsToDashboard() throws Exception {
        String token = signIn("5552000007");
        AddCoinActivity addCoin = open(AddCoinActivity.class);
        addCoin.paymentMethodGroup.check(R.id.radioCCAvenue);
        addCoin.amountInput.setText("800");
        addCoin.findViewById(R.id.buyButton).performClick();
        // CCAvenue opens its page with startActivity, not for result, passing a handler URL and
        // form data to post.
        Intent page = shadowOf(addCoin).getNextStartedActivity();
        assertEquals(CCAvenueWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://payments.example/ccavenue/ccavRequestHandler.php", page.getStringExtra("url"));
        // The post data carries an INV- order id of digits, the amount and the session token that
        // signIn returned.
        assertTrue(page.getStringExtra("postData").matches("order_id=INV-\\d+&amount=800&user_token=" + token));

        CCAvenueWebActivity ccAvenue = open(CCAvenueWebActivity.class, page);
        WebViewClient client = client(ccAvenue.webView);
        // The response handler stays in the WebView; upi and intent links are taken over.
        assertFalse(client.shouldOverrideUrlLoading(ccAvenue.webView, "https://payments.example/ccavenue/ccavResponseHandler.php"));
        assertTrue(client.shouldOverrideUrlLoading(ccAvenue.webView, "upi://pay?pa=matkaapp@upi"));
        assertEquals("upi", shadowOf(ccAvenue).getNextStartedActivity().getScheme());
        // An intent link becomes a plain upi URL, and its package becomes the started intent's
        // package.
        assertTrue(client.shouldOverrideUrlLoading(ccAvenue.webView, "intent://pay?pa=matkaapp@upi#Intent;scheme=upi;package=com.phonepe.app;end"));
        Intent phonePe = shadowOf(ccAvenue).getNextStartedActivity();
        assertEquals("upi://pay?pa=matkaapp@upi", phonePe.getDataString());
        assertEquals("com.phonepe.app", phonePe.getPackage());
        assertFalse(ccAvenue.isFinishing());
        // The cancel URL sends the user to the dashboard with exactly the new-task and clear-top
        // flags and finishes the page.
        assertTrue(client.shouldOverrideUrlLoading(ccAvenue.webView, "https://payments.example/ccavenue/cancel"));
        Intent home = shadowOf(ccAvenue).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(ccAvenue.isFinishing());
        assertEquals("0", balance());
    }

    @Test
    public void pay0PageReportsItsSuccessUrlAndBackAsksBeforeCancelling() {
        Intent start = new Intent(app(), Pay0WebView.class).putExtra("payment_url", "https://pay0.shop/checkout/42")
                .putExtra("order_id", "P42").putExtra("amount", "300");
        Pay0WebView pay0 = open(Pay0WebView.class, start);
        WebViewClient client = client(pay0.webView);
        // URLs on the page's own host are taken over (true) but loaded into the same WebView, so
        // the last loaded URL is the requested one.
        assertTrue(client.shouldOverrideUrlLoading(pay0.webView, "https://pay0.shop/checkout/42/upi"));
        assertEquals("https://pay0.shop/checkout/42/upi", shadowOf(pay0.webView).getLastLoadedUrl());
        // Finishing a page on the checkout path does not end the activity.
        client.onPageFinished(pay0.webView, "https://pay0.shop/checkout/42/upi");
        assertFalse(pay0.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(pay0.webView, "intent://pay?pa=matkaapp@upi#Intent;scheme=upi;package=com.phonepe.app;end"));
        Intent phonePe = shadowOf(pay0).getNextStartedActivity();
        assertEquals("upi://pay?pa=matkaapp@upi", phonePe.getDataString());
        assertEquals("com.phonepe.app", phonePe.getPackage());
        // URLs carrying a failure marker, unsuccessful or success=false, keep the page open.
        client.onPageFinished(pay0.webView, "https://pay0.shop/status?payment=unsuccessful");
        client.onPageFinished(pay0.webView, "https://pay0.shop/return?success=false");
        assertFalse(pay0.isFinishing());
        // Landing on the host's root counts as success, and the result echoes the order_id and
        // amount extras the page was started with.
        client.onPageFinished(pay0.webView, "https://pay0.shop/");
        Intent paid = result(pay0, Activity.RESULT_OK);
        assertTrue(paid.getBooleanExtra("success", false));
        assertEquals("P42", paid.getStringExtra("order_id"));
        assertEquals("300", paid.getStringExtra("amount"));

        Pay0WebView leaving = open(Pay0WebView.class, start);
        // Back asks first: cancel in the dialog keeps the page, and confirm finishes it with
        // RESULT_CANCELED, success false and the order id.
        leaving.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(leaving.isFinishing());
        leaving.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.confirmButton).performClick();
        Intent cancelled = result(leaving, Activity.RESULT_CANCELED);
        assertFalse(cancelled.getBooleanExtra("success", true));
        assertEquals("P42", cancelled.getStringExtra("order_id"));
    }
}
