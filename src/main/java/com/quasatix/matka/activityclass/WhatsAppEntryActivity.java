/*
 * Screen for one agent account: onCreate admits only a user whose stored phone number equals one
 * fixed value and closes the screen for everyone else. For that user it sets up the number field,
 * option group and send button, a modal progress dialog and the default Bluetooth adapter. Both
 * the toolbar navigation and the send button go to WhatsAppClickListener, with different int
 * arguments.
 */
package com.quasatix.matka.activityclass;

import app.listeners.WhatsAppClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import org.json.JSONArray;

/**
 * WhatsApp Entry Activity
 */
public class WhatsAppEntryActivity extends AppCompatActivity {

    public EditText numberField;
    public RadioGroup optionGroup;
    public Button sendButton;
    public ProgressDialog progressDialog;
    public BluetoothAdapter bluetoothAdapter;

    // Bluetooth Serial Port Profile UUID
    public static final UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    public BottomSheetDialog previewDialog;
    /**
     * These defaults stand until set: market "Unknown", session "Open", both totals 0, an empty
     * bids array and empty texts.
     */
    public String marketName = "Unknown";
    public String session = "Open";
    public int parsedTotal = 0, claimedTotal = 0;
    public JSONArray bidsJson = new JSONArray();
    public String receiptText = "", bidLines = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_entry);

        SharedPreferences prefs = getSharedPreferences("appName", MODE_PRIVATE);
        String phone = prefs.getString("phoneNumber", null);
        // The null test comes first so equals is never called on a missing value; a missing or
        // different number shows a toast and finishes before any view is looked up.
        if (phone == null || !phone.equals("9000000000")) {
            Toast.makeText(this, "Access Denied! Agent Only Area.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.black));

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new WhatsAppClickListener(this, 0));

        numberField  = findViewById(R.id.whatsappNumberField);
        optionGroup  = findViewById(R.id.optionGroup);
        sendButton   = findViewById(R.id.sendWhatsAppBtn);
        
        // Not cancelable, so Back and outside taps cannot dismiss it; it stays until dismissed in
        // code.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);

        // getDefaultAdapter returns null on a device without Bluetooth, so this field may be null.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        sendButton.setOnClickListener(new WhatsAppClickListener(this, 1));
    }
}
