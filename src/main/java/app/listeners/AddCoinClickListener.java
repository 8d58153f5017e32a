/*
 * A single click listener serves the whole add-coin screen, and each button gets its own instance
 * with a fixed mode. Most modes write a preset amount into the activity through setAmountText. The
 * others copy the displayed UPI id to the clipboard, save the activity's qrBitmap to the device
 * image store, open an image chooser whose result returns to the activity, or go back. The
 * listener keeps no state of its own; everything it reads or changes lives on the activity.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AddCoinActivity;

/**
 * 💰 Add Coin Screen Clicks
 * <p>
 * Handles preset coin selection, UPI copy, QR saving,
 * screenshot picking and back navigation.
 * <p>
 */
public final class AddCoinClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0-3 and 8-14 are preset amounts, 4-7 are actions, and any
     * other value falls to the default amount of 1500.
     */
    public final int mode;
    public final AddCoinActivity activity;

    public AddCoinClickListener(AddCoinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            /**
             * Preset Amounts
             */
            case 0:
                // Amounts are passed as decimal strings, so mode 0 writes "2000", and
                // setAmountText decides how the field shows it.
                activity.setAmountText(String.valueOf(2000));
                break;
            case 1:
                activity.setAmountText(String.valueOf(3000));
                break;
            case 2:
                activity.setAmountText(String.valueOf(5000));
                break;
            case 3:
                activity.setAmountText(String.valueOf(50));
                break;
            case 4:
                // Reads whatever text upiIdText currently shows, so an empty field copies an empty
                // string.
                String upiValue = activity.upiIdText.getText()
                        .toString();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Copied", upiValue));
                Toast.makeText(activity, "UPI Copied", Toast.LENGTH_SHORT).show();
                break;

            /**
             * 🖼️ Save Admin Payment QR Code to Gallery
             */
            case 5:
                // qrBitmap is filled elsewhere in the activity; until then the button only shows a
                // toast instead of saving.
                if (activity.qrBitmap != null) {
                    try {
                        // The title ends in the current time in milliseconds, so repeated saves
                        // get distinct names. insertImage returns null when the insert fails, and
                        // then no toast is shown.
                        String savedURL = MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.qrBitmap, "Admin_QR_" + System.currentTimeMillis(), "Payment QR Code");
                        if (savedURL != null) {
                            Toast.makeText(activity, "QR Saved to Gallery!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Error saving QR Code.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "QR Code not loaded yet...", Toast.LENGTH_SHORT).show();
                }
                break;

            /**
             * 📤 Open File Picker to Upload Payment Screenshot
             */
            case 6:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen image comes back in the activity's onActivityResult under request
                // code 101, so that number must match what the activity checks.
                activity.startActivityForResult(Intent.createChooser(intent, "Select Screenshot"), 101);
                break;
            case 7:
                activity.onBackPressed();
                break;
            case 8:
                activity.setAmountText(String.valueOf(10000));
                break;
            case 9:
                activity.setAmountText(String.valueOf(20000));
                break;
            case 10:
                activity.setAmountText(String.valueOf(100));
                break;
            case 11:
                activity.setAmountText(String.valueOf(200));
                break;
            case 12:
                activity.setAmountText(String.valueOf(300));
                break;
            case 13:
                activity.setAmountText(String.valueOf(500));
                break;
            case 14:
                activity.setAmountText(String.valueOf(1000));
                break;
            // Catches mode 15 and any value not listed above.
            default:
                activity.setAmountText(String.valueOf(1500));
                break;
        }
    }
}
