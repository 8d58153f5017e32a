/*
 * A WebViewClient whose mode, fixed at construction, decides how navigation is handled. The
 * request-based override returns true for modes 1 and 2, which cancels navigation, and uses the
 * base-class result for other modes. The string-based override, in mode 0, loads the URL into the
 * same WebView itself.
 */
package app.listeners;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 🌐 Single WebViewClient handling multiple modes.
 * - Mode 0: URLs are loaded inside this WebView
 * - Mode 1: Block ALL request-based URL loading
 * - Mode 2: Block ALL request-based URL loading
 */
public final class UrlLoadingWebViewClient extends WebViewClient {

    public final int mode;
    public UrlLoadingWebViewClient(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {

            /**
             * 🔴 Case 2 → Block ALL URLs
             */
            case 2:
            /**
             * 🔴 Case 1 → Block ALL URLs
             */
            case 1:
                // Returning true tells the WebView the app has handled the navigation, so the page
                // does not change.
                return true;

            default:
                // Any mode other than 1 and 2, including 0, takes the base-class result here.
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {

            /**
             * 🟢 Case 0 → Load the URL inside the same WebView
             * (Returns true because the WebView was told to load it here)
             */
            case 0:
                // A null view or a null or blank URL loads nothing but still returns true, so the
                // navigation is dropped.
                if (view != null && url != null && !url.trim()
                        .isEmpty()) {
                    view.loadUrl(url);
                }
                return true;

            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
