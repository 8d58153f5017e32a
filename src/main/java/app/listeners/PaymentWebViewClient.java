/*
 * Drives a WebView for several host activities, with variant choosing the host class and the page
 * rules: 0 AviatorActivity, 1 CCAvenueWebActivity, 2 ImbPaymentActivity, 3 JuspayPaymentActivity,
 * 4 Pay0WebView, 5 RummyActivity. Each callback casts host to the class its variant names, so a
 * mismatched pair throws ClassCastException. The page start and finish callbacks toggle the host's
 * progress bar. The URL-loading callbacks send UPI and intent: links out to external apps and
 * watch for return or success URLs. On such a URL the host sets RESULT_OK with a success extra and
 * finishes.
 */
package app.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

import com.quasatix.matka.activityclass.AviatorActivity;
import com.quasatix.matka.activityclass.CCAvenueWebActivity;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.ImbPaymentActivity;
import com.quasatix.matka.activityclass.JuspayPaymentActivity;
import com.quasatix.matka.activityclass.Pay0WebView;
import com.quasatix.matka.activityclass.RummyActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class PaymentWebViewClient extends WebViewClient {
    // Selects which hosting activity's page handling applies
    public final int variant;
    /**
     * Must be an instance of the class that matches variant; every branch casts it without an
     * instanceof check.
     */
    public final AppCompatActivity host;

    public PaymentWebViewClient(AppCompatActivity host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    /** The app that an intent: link names, parsed as an intent URI. */
    public static Intent appIntent(String url) throws URISyntaxException {
        // URI_INTENT_SCHEME reads the intent:...#Intent;...;end form, and malformed text throws
        // URISyntaxException, which every caller catches.
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        // Web content must not target specific components of this app
        intent.setComponent(null);
        // The selector is cleared too, so an embedded selector intent cannot steer which component
        // resolves the link.
        intent.setSelector(null);
        return intent;
    }

    /**
     * Returns true when it takes the URL over. The three app schemes go to the host's openUpiApp.
     * A URL containing payment-return or juspay_return finishes the activity with RESULT_OK and
     * success=true. Any other URL returns false, so the WebView loads it itself.
     */
    public boolean handleJuspayUrl(String url) {
        Log.d("JuspayWebView", "Loading URL: " + url);
        // These prefixes require "//", so a link such as upi:pay?... without slashes falls through
        // to the return-URL test and is then handed back to the WebView.
        if (!url.startsWith("upi://") && !url.startsWith("intent://") && !url.startsWith("paytmmp://")) {
            if (url.contains("payment-return") || url.contains("juspay_return")) {
                JuspayPaymentActivity juspayPaymentActivity = (JuspayPaymentActivity) this.host;
                Intent intent = new Intent();
                intent.putExtra("success", true);
                juspayPaymentActivity.setResult(Activity.RESULT_OK, intent);
                juspayPaymentActivity.finish();
                return true;
            }
            return false;
        }
        JuspayPaymentActivity upiActivity = (JuspayPaymentActivity) this.host;
        upiActivity.openUpiApp(url);
        return true;
    }

    /**
     * Any URL containing success, cancel or DashboardActivity anywhere, query string included,
     * ends the flow. It reopens DashboardActivity with CLEAR_TOP and finishes the host. This test
     * runs before the UPI test, so a upi: link whose text contains "success" is treated as
     * completion.
     */
    public boolean handleCcAvenueUrl(String url) {
        if (url.contains("success") || url.contains("cancel") || url.contains("DashboardActivity")) {
            CCAvenueWebActivity ccAvenueActivity = (CCAvenueWebActivity) this.host;
            Intent intent = new Intent(ccAvenueActivity, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ccAvenueActivity.startActivity(intent);
            ccAvenueActivity.finish();
            return true;
        }
        if (url.startsWith("upi:") || url.startsWith("intent:")) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                // The plain VIEW intent is built first and replaced only for intent: links, so
                // upi: links open through their data URI alone.
                if (url.startsWith("intent:")) {
                    viewIntent = appIntent(url);
                }
                ((CCAvenueWebActivity) this.host).startActivity(viewIntent);
                return true;
            } catch (ActivityNotFoundException | URISyntaxException e) {
                Toast.makeText(((CCAvenueWebActivity) this.host).getApplicationContext(), "UPI App (GPay/PhonePe) not installed!", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        // Variant 2 skips the super call, hides its bar and flushes the cookie store to persistent
        // storage. Variants 0 and 5 hide their bars, and variant 4 checks the finished URL for
        // payment success.
        switch (this.variant) {
            case 0:
                super.onPageFinished(webView, url);
                ((AviatorActivity) this.host).webProgressBar.setVisibility(View.GONE);
                break;
            case 1:
                super.onPageFinished(webView, url);
                break;
            case 2:
                ((ImbPaymentActivity) this.host).progressBar.setVisibility(View.GONE);
                CookieManager.getInstance().flush();
                break;
            case 3:
                super.onPageFinished(webView, url);
                break;
            case 4:
                super.onPageFinished(webView, url);
                // A failure page can name success too ("unsuccessful", "success=false")
                if (url.contains("unsuccessful") || url.contains("success=false")) {
                    break;
                }
                // Success is the exact site root URL or any URL containing "success". The host's
                // orderId and amount are echoed back in the result, so the caller receives them
                // with the success flag.
                if (url.equals("https://pay0.shop/") || url.contains("success") || url.contains("payment-success")) {
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    Pay0WebView pay0WebView = (Pay0WebView) this.host;
                    intent.putExtra("order_id", pay0WebView.orderId);
                    intent.putExtra("amount", pay0WebView.amount);
                    pay0WebView.setResult(Activity.RESULT_OK, intent);
                    pay0WebView.finish();
                    break;
                }
                break;
            case 5:
                super.onPageFinished(webView, url);
                ((RummyActivity) this.host).progressBar.setVisibility(View.GONE);
                break;
            default:
                super.onPageFinished(webView, url);
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Only variant 2 skips super here. It shows the bar and may end the activity before the
        // page renders.
        switch (this.variant) {
            case 0:
                super.onPageStarted(webView, url, bitmap);
                ((AviatorActivity) this.host).webProgressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                super.onPageStarted(webView, url, bitmap);
                break;
            case 2:
                ImbPaymentActivity imbPaymentActivity = (ImbPaymentActivity) this.host;
                imbPaymentActivity.progressBar.setVisibility(View.VISIBLE);
                // The null guard keeps a null start URL from throwing. The return page is caught
                // at page start, stopLoading halts it, and the activity finishes with
                // success=true.
                if (url != null && url.contains("payment-return")) {
                    webView.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    imbPaymentActivity.setResult(Activity.RESULT_OK, intent);
                    imbPaymentActivity.finish();
                    break;
                }
                break;
            case 3:
                super.onPageStarted(webView, url, bitmap);
                break;
            case 4:
                super.onPageStarted(webView, url, bitmap);
                break;
            case 5:
                super.onPageStarted(webView, url, bitmap);
                ((RummyActivity) this.host).progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPageStarted(webView, url, bitmap);
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Only variant 0 reacts, by hiding its bar and warning about connectivity. This callback
        // also fires for failed subresources, so one broken asset is enough to show the toast.
        if (this.variant == 0) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            AviatorActivity aviatorActivity = (AviatorActivity) this.host;
            aviatorActivity.webProgressBar.setVisibility(View.GONE);
            Toast.makeText(aviatorActivity, "Check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Variants 1 and 3 share their handlers with the request overload below. Variants 2 and 4
        // are handled only here, and 0, 5 and unknown variants load normally through super.
        switch (this.variant) {
            case 1:
                return handleCcAvenueUrl(url);
            case 2: {
                Log.d("WebViewURL", "Loading: " + url);
                ImbPaymentActivity imbPaymentActivity = (ImbPaymentActivity) this.host;
                // http(s) pages load in place unless they are the payment-return page, which
                // finishes the activity with success. The method returns true for every other URL,
                // so a scheme outside both lists (for example mailto:) is neither loaded nor
                // opened.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (!url.contains("payment-return")) {
                        return false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    imbPaymentActivity.setResult(Activity.RESULT_OK, intent);
                    imbPaymentActivity.finish();
                } else if (url.startsWith("intent:") || url.startsWith("upi:") || url.startsWith("paytmmp:")
                        || url.startsWith("phonepe:") || url.startsWith("tez:") || url.startsWith("gpay:")
                        || url.startsWith("bhim:")) {
                    try {
                        Intent appIntent;
                        if (url.startsWith("intent:")) {
                            appIntent = appIntent(url);
                        } else {
                            // Bare app schemes open as VIEW on the parsed URI;
                            // FLAG_ACTIVITY_NEW_TASK gives the launched app its own task, separate
                            // from this activity.
                            appIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        }
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        imbPaymentActivity.startActivity(appIntent);
                    } catch (Exception e) {
                        Toast.makeText(imbPaymentActivity, "Payment App phone mein nahi hai!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
            case 3:
                return handleJuspayUrl(url);
            case 4: {
                // Ordinary URLs are loaded explicitly with loadUrl and still report true. App
                // links need the full "//". A failed launch is only logged, with no message to the
                // user.
                if (!url.startsWith("upi://") && !url.startsWith("paytmmp://") && !url.startsWith("intent://")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        if (url.startsWith("intent://")) {
                            intent = appIntent(url);
                        }
                        ((Pay0WebView) this.host).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            default:
                return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Only variants 1 and 3 are routed by the request's URL. The others go to super, whose
        // default passes the URL string to the overload above, so variants 2 and 4 still get their
        // handling there.
        int variant = this.variant;
        if (variant != 1) {
            if (variant != 3) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            String uri = webResourceRequest.getUrl().toString();
            return handleJuspayUrl(uri);
        }
        String ccAvenueUri = webResourceRequest.getUrl().toString();
        return handleCcAvenueUrl(ccAvenueUri);
    }
}
