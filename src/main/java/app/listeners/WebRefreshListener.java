/*
 * Reloads a WebView on swipe-to-refresh. Variant 0 loads WebSiteActivity's fixed site, and any
 * other variant loads WebViewActivity's home page.
 */
package app.listeners;

import android.webkit.WebView;

import com.quasatix.matka.activityclass.WebSiteActivity;
import com.quasatix.matka.activityclass.WebViewActivity;

public final class WebRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final WebView webView;
    public final int variant;

    public WebRefreshListener(WebView webView, int variant) {
        this.variant = variant;
        this.webView = webView;
    }

    @Override
    public final void onRefresh() {
        switch (variant) {
            case 0:
                // Uses the activity's static swipeRefresh, so that field must already be set. The
                // spinner is switched off right after loadUrl returns, and loadUrl only starts
                // loading, so the spinner does not wait for the page.
                WebSiteActivity.swipeRefresh.setRefreshing(true);
                // Loading a blank page first clears the old content before the site loads.
                webView.loadUrl("about:blank");
                webView.loadUrl("https://dpboss.net");
                WebSiteActivity.swipeRefresh.setRefreshing(false);
                break;
            default:
                WebViewActivity.swipeRefresh.setRefreshing(true);
                webView.loadUrl("about:blank");
                webView.loadUrl("https://home.gameportal.example/");
                WebViewActivity.swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
