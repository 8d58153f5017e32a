/*
 * Loads a payment QR image in two steps chosen by the variant. Variant 0 turns the QR code name
 * into a full address and starts a new thread that runs variant 1. Any other variant treats the
 * string as a URL, downloads and decodes the image off the UI thread, stores it in the activity's
 * qrBitmap, and posts a ScreenActionRunnable with it to the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.tasks.ScreenActionRunnable;

import com.quasatix.matka.activityclass.AddCoinActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class QrLoader implements Runnable {
    public final AddCoinActivity activity;
    public final int variant;
    /**
     * Holds a file name for variant 0 and a full URL for the other variants.
     */
    public final String qrCode;

    public QrLoader(AddCoinActivity activity, String qrCode, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.qrCode = qrCode;
    }

    @Override
    public final void run() {
        AddCoinActivity activity = this.activity;
        String qrCode = this.qrCode;
        switch (variant) {
            case 0:
                // An empty string or the literal text null means there is no QR. qrCode itself
                // must not be Java null, or isEmpty throws.
                if (qrCode.isEmpty() || qrCode.equals("null")) {
                    return;
                }

                String fullUrl = "https://gameportal.example/uploads/qr/".concat(qrCode);
                (new Thread(new QrLoader(activity, fullUrl, 1))).start();
                break;
            default:
                // Downloads the QR image and shows it on the UI thread
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(qrCode);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // A failed decode returns null, so neither qrBitmap nor the screen changes.
                    if (bitmap != null) {
                        activity.qrBitmap = bitmap;
                        activity.runOnUiThread(new ScreenActionRunnable(2, activity, bitmap));
                    }
                } catch (Exception e) {
                    // Network and decode errors are only printed.
                    e.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
        }
    }
}
