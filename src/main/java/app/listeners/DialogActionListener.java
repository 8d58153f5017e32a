/*
 * A dialog button listener whose meaning depends on mode, with target and extra typed as Object
 * and cast inside each branch. Mode 0 expects a DashboardActivity and the EditText holding the
 * entered code, and opens the next screen only on an exact match. Mode 1 expects the same activity
 * and the APK download URL as a String, and queues the download. Passing other types for a mode
 * throws ClassCastException at click time; any other mode does nothing.
 */
package app.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.WhatsAppEntryActivity;

import java.io.File;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Cast to DashboardActivity in both branches.
     */
    public final Object target;
    /**
     * An EditText in mode 0 and a String URL in mode 1.
     */
    public final Object extra;
    public DialogActionListener(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            /**
             * 🔐 Password Verification for WhatsApp entry
             */
            case 0:
                // Starts empty, so a null Editable compares as no match rather than throwing.
                String pass = "";
                if (((EditText) extra).getText() != null) {
                    pass = ((EditText) extra).getText()
                            .toString()
                            .trim();
                }

                // The input was trimmed first, so surrounding spaces still match; otherwise the
                // comparison is exact.
                if ("7860".equals(pass)) {
                    Toast.makeText((DashboardActivity) target, "Access Granted", Toast.LENGTH_SHORT).show();
                    ((DashboardActivity) target).startActivity(
                            new Intent((DashboardActivity) target, WhatsAppEntryActivity.class)
                    );
                } else {
                    Toast.makeText((DashboardActivity) target, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            /**
             * 🔵 Start APK Download
             *
             * Executed when the user confirms the update dialog.
             * Uses Android DownloadManager to download the APK file.
             */
            case 1:
                // A null or blank URL ends the click silently, before any toast or file work.
                if (((String) extra) == null || ((String) extra).trim()
                        .isEmpty()) return;

                Toast.makeText((DashboardActivity) target, "Downloading update... Please wait.", Toast.LENGTH_LONG).show();

                // Uses the app-specific downloads folder. getExternalFilesDir returns null when
                // external storage is unavailable, and then the cleanup of the old file is
                // skipped.
                File dir = ((DashboardActivity) target).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir != null) {
                    // Removes any earlier update.apk, so the new download is written under that
                    // same fixed name.
                    File oldFile = new File(dir, "update.apk");
                    if (oldFile.exists()) oldFile.delete();
                }

                try {
                    // The URL is trimmed before parsing. If DownloadManager rejects the URI, the
                    // Request constructor throws and the catch below shows a toast.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(((String) extra).trim()));
                    request.setTitle("App Update");
                    request.setDescription("Downloading latest version...");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir((DashboardActivity) target, Environment.DIRECTORY_DOWNLOADS, "update.apk");

                    // The id from enqueue is kept in the activity's lastDownloadId. If the service
                    // is null, nothing is queued and no message appears.
                    DownloadManager downloadManager = (DownloadManager) ((DashboardActivity) target).getSystemService(Context.DOWNLOAD_SERVICE);
                    if (downloadManager != null) {
                        ((DashboardActivity) target).lastDownloadId = downloadManager.enqueue(request);
                    }

                } catch (Exception e) {
                    Toast.makeText((DashboardActivity) target, "Unable to start download.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
