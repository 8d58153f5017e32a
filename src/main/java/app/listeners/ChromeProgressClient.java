/*
 * Drives a page-load progress bar in one of several web-view activities as a WebView reports
 * progress. mode decides which activity class host is cast to, and the reported value, 0 to 100,
 * is copied into that activity's progressBar. Modes 0 and 1 show the bar and set its value while
 * loading, then hide it at 100. Mode 2 sets the value every time but never makes the bar visible
 * again, and any other mode only hides it.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quasatix.matka.activityclass.ImbPaymentActivity;
import com.quasatix.matka.activityclass.JuspayPaymentActivity;
import com.quasatix.matka.activityclass.RummyActivity;
import com.quasatix.matka.activityclass.TableActivity;

public final class ChromeProgressClient
        extends WebChromeClient {

    // Selects which activity's progress bar is driven
    public final int mode;

    /**
     * Must be the activity class that matches mode, or the cast in onProgressChanged throws
     * ClassCastException on the first progress report.
     */
    public final androidx.appcompat.app.AppCompatActivity host;

    public ChromeProgressClient(androidx.appcompat.app.AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onProgressChanged(
            WebView view,
            int newProgress) {

        switch (mode) {

            case 0:

                ImbPaymentActivity imbActivity = (ImbPaymentActivity) host;

                // Example: progress 40 shows the bar at 40 and a later 100 hides it. A new load
                // reporting 10 shows the bar again.
                if (newProgress == 100) {

                    imbActivity.progressBar.setVisibility(View.GONE);

                } else {

                    imbActivity.progressBar.setVisibility(View.VISIBLE);

                    imbActivity.progressBar.setProgress(
                            newProgress
                    );
                }
                break;

            case 1:

                JuspayPaymentActivity juspayActivity = (JuspayPaymentActivity) host;

                if (newProgress == 100) {

                    juspayActivity.progressBar.setVisibility(View.GONE);

                } else {

                    juspayActivity.progressBar.setVisibility(View.VISIBLE);

                    juspayActivity.progressBar.setProgress(newProgress);
                }
                break;

            case 2:

                RummyActivity rummyActivity = (RummyActivity) host;

                // The value is set before the 100 check, so the bar holds 100 when hidden. A later
                // load updates the value, but this listener does not make the bar visible again.
                rummyActivity.progressBar.setProgress(newProgress);

                if (newProgress == 100) {

                    rummyActivity.progressBar.setVisibility(View.GONE);
                }
                break;

            default:

                // Uses >= 100 and only hides the bar. It never shows it or sets its progress.
                // progressBar may be null here.
                if (newProgress >= 100) {

                    TableActivity tableActivity = (TableActivity) host;

                    if (tableActivity.progressBar != null) {

                        tableActivity.progressBar.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }
}
