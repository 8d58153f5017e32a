package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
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
    public final AppCompatActivity host;

    public PaymentWebViewClient(AppCompatActivity host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    /** The app that an intent: link names, parsed as an intent URI. */
    public static Intent appIntent(String str) throws URISyntaxException {
        Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
        // Web content must not target specific components of this app
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    public boolean handleJuspayUrl(String str) {
        Log.d("JuspayWebView", "Loading URL: " + str);
        if (!str.startsWith("upi://") && !str.startsWith("intent://") && !str.startsWith("paytmmp://")) {
            if (str.contains("payment-return") || str.contains("juspay_return")) {
                JuspayPaymentActivity juspayPaymentActivity = (JuspayPaymentActivity) this.host;
                Intent intent = new Intent();
                intent.putExtra("success", true);
                juspayPaymentActivity.setResult(-1, intent);
                juspayPaymentActivity.finish();
                return true;
            }
            return false;
        }
        JuspayPaymentActivity upiActivity = (JuspayPaymentActivity) this.host;
        upiActivity.openUpiApp(str);
        return true;
    }

    public boolean handleCcAvenueUrl(String str) {
        if (str.contains("success") || str.contains("cancel") || str.contains("DashboardActivity")) {
            CCAvenueWebActivity cCAvenueWebActivity = (CCAvenueWebActivity) this.host;
            Intent intent = new Intent(cCAvenueWebActivity, DashboardActivity.class);
            intent.setFlags(335544320);
            cCAvenueWebActivity.startActivity(intent);
            cCAvenueWebActivity.finish();
            return true;
        }
        if (str.startsWith("upi:") || str.startsWith("intent:")) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(str));
                if (str.startsWith("intent:")) {
                    viewIntent = appIntent(str);
                }
                ((CCAvenueWebActivity) this.host).startActivity(viewIntent);
                return true;
            } catch (ActivityNotFoundException | URISyntaxException e) {
                Toast.makeText(((CCAvenueWebActivity) this.host).getApplicationContext(), "UPI App (GPay/PhonePe) not installed!", 0).show();
                return true;
            }
        }
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        switch (this.variant) {
            case 0:
                super.onPageFinished(webView, str);
                ((AviatorActivity) this.host).webProgressBar.setVisibility(8);
                break;
            case 1:
                super.onPageFinished(webView, str);
                break;
            case 2:
                ((ImbPaymentActivity) this.host).progressBar.setVisibility(8);
                CookieManager.getInstance().flush();
                break;
            case 3:
                super.onPageFinished(webView, str);
                break;
            case 4:
                super.onPageFinished(webView, str);
                // A failure page can name success too ("unsuccessful", "success=false")
                if (str.contains("unsuccessful") || str.contains("success=false")) {
                    break;
                }
                if (str.equals("https://pay0.shop/") || str.contains("success") || str.contains("payment-success")) {
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    Pay0WebView pay0WebView = (Pay0WebView) this.host;
                    intent.putExtra("order_id", pay0WebView.orderId);
                    intent.putExtra("amount", pay0WebView.amount);
                    pay0WebView.setResult(-1, intent);
                    pay0WebView.finish();
                    break;
                }
                break;
            case 5:
                super.onPageFinished(webView, str);
                ((RummyActivity) this.host).progressBar.setVisibility(8);
                break;
            default:
                super.onPageFinished(webView, str);
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.variant) {
            case 0:
                super.onPageStarted(webView, str, bitmap);
                ((AviatorActivity) this.host).webProgressBar.setVisibility(0);
                break;
            case 1:
                super.onPageStarted(webView, str, bitmap);
                break;
            case 2:
                ImbPaymentActivity imbPaymentActivity = (ImbPaymentActivity) this.host;
                imbPaymentActivity.progressBar.setVisibility(0);
                if (str != null && str.contains("payment-return")) {
                    webView.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    imbPaymentActivity.setResult(-1, intent);
                    imbPaymentActivity.finish();
                    break;
                }
                break;
            case 3:
                super.onPageStarted(webView, str, bitmap);
                break;
            case 4:
                super.onPageStarted(webView, str, bitmap);
                break;
            case 5:
                super.onPageStarted(webView, str, bitmap);
                ((RummyActivity) this.host).progressBar.setVisibility(0);
                break;
            default:
                super.onPageStarted(webView, str, bitmap);
                break;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (this.variant == 0) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            AviatorActivity aviatorActivity = (AviatorActivity) this.host;
            aviatorActivity.webProgressBar.setVisibility(8);
            Toast.makeText(aviatorActivity, "Check your internet connection", 0).show();
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.variant) {
            case 1:
                return handleCcAvenueUrl(str);
            case 2: {
                Log.d("WebViewURL", "Loading: " + str);
                ImbPaymentActivity imbPaymentActivity = (ImbPaymentActivity) this.host;
                if (str.startsWith("http://") || str.startsWith("https://")) {
                    if (!str.contains("payment-return")) {
                        return false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    imbPaymentActivity.setResult(-1, intent);
                    imbPaymentActivity.finish();
                } else if (str.startsWith("intent:") || str.startsWith("upi:") || str.startsWith("paytmmp:")
                        || str.startsWith("phonepe:") || str.startsWith("tez:") || str.startsWith("gpay:")
                        || str.startsWith("bhim:")) {
                    try {
                        Intent appIntent;
                        if (str.startsWith("intent:")) {
                            appIntent = appIntent(str);
                        } else {
                            appIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                        }
                        appIntent.addFlags(268435456);
                        imbPaymentActivity.startActivity(appIntent);
                    } catch (Exception e) {
                        Toast.makeText(imbPaymentActivity, "Payment App phone mein nahi hai!", 0).show();
                    }
                }
                return true;
            }
            case 3:
                return handleJuspayUrl(str);
            case 4: {
                if (!str.startsWith("upi://") && !str.startsWith("paytmmp://") && !str.startsWith("intent://")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        if (str.startsWith("intent://")) {
                            intent = appIntent(str);
                        }
                        ((Pay0WebView) this.host).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            default:
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        int i = this.variant;
        if (i != 1) {
            if (i != 3) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            String uri = webResourceRequest.getUrl().toString();
            return handleJuspayUrl(uri);
        }
        String ccAvenueUri = webResourceRequest.getUrl().toString();
        return handleCcAvenueUrl(ccAvenueUri);
    }
}
