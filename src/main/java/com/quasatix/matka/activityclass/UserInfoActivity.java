/*
 * Shows the signed-in user's stored name, phone and email, and lets the user change the name and
 * email on the server. onCreate fills the fields from the "appName" preferences, starts
 * YourService and builds the filter for the shared ConnectivityMonitor receiver. onResume or
 * onRestart registers that receiver and onPause unregisters it. editBtn unlocks the name and email
 * fields and shows the save button. updatBtn validates the input, checks the connection and sends
 * the update with the stored sign-in token, handing the response to UserInfoUpdateCallback.
 */
package com.quasatix.matka.activityclass;

import compat.ReceiverCompat;

import app.listeners.UserInfoUpdateCallback;
import app.listeners.NavClickListener;

import api.ApiClient;

import network.ConnectivityMonitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class UserInfoActivity extends AppCompatActivity {

    /**
     * editBtn enables only nameField and mailField; phoneField is filled in but never enabled
     * here.
     */
    public EditText nameField,mailField,phoneField;
    public MaterialButton saveButton,editButton;
    public ProgressBar progressBar;
    public MaterialToolbar toolbar;
    /**
     * Accepts only the "checkingInternet" action and is kept as a field so every re-registration
     * uses the same filter.
     */
    public IntentFilter intentFilter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean receiverRegistered = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
         editButton = findViewById(R.id.edit_btn);
         toolbar = findViewById(R.id.toolbar);
         nameField = findViewById(R.id.edit_name);
         mailField = findViewById(R.id.edit_mail);
         phoneField = findViewById(R.id.edit_phone);
         saveButton = findViewById(R.id.update_btn);
         progressBar = findViewById(R.id.loading);
         MaterialTextView connectionText=findViewById(R.id.connectionText);
        // Built only for its side effect; the activity later registers the static
        // ConnectivityMonitor.receiver and keeps no reference to this instance.
        new ConnectivityMonitor(connectionText);
        intentFilter=new IntentFilter();
        intentFilter.addAction("checkingInternet");
        startService(new Intent(this, YourService.class));
        String name=getSharedPreferences("appName",MODE_PRIVATE).
                getString("userName",null);
        nameField.setText(name);
        String phone=getSharedPreferences("appName",MODE_PRIVATE).
                getString("phoneNumber",null);
        phoneField.setText(phone);
        String mail=getSharedPreferences("appName",MODE_PRIVATE).
                getString("ClientMail",null);
        mailField.setText(mail);
        // Puts the cursor after the last character of the name instead of at the start.
        nameField.setSelection(nameField.getText().length());

        toolbar.setNavigationOnClickListener(new NavClickListener(this,5));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, empty email,
     * malformed email, then no connection. For example, name "abc" with email "abc@" passes both
     * empty checks but fails the EMAIL_ADDRESS pattern, so only the invalid-email snackbar appears
     * and nothing is sent.
     */
    public void updatBtn(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any check, so it closes whether or not the update goes
        // ahead.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (TextUtils.isEmpty(nameField.getText().toString())){
            Snackbar.make(view,getString(R.string.enter_your_name), Snackbar.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mailField.getText().toString())) {
            Snackbar.make(view,getString(R.string.enter_your_email), Snackbar.LENGTH_SHORT)
                    .show();
        }else {
            Editable mailText=mailField.getText();
            if (!Patterns.EMAIL_ADDRESS.matcher(mailText).matches()) {
                Snackbar.make(view,getString(R.string.invalid_email), Snackbar.LENGTH_SHORT)
                        .show();
            }else {
                if (YourService.isConnected(this)) {
                    String mail=mailField.getText().toString();
                    String name=nameField.getText().toString();
                    // The bar is shown before the call is queued, and this method never hides it,
                    // so hiding it is left to the callback.
                    progressBar.setVisibility(View.VISIBLE);
                    // This can be null if no token was stored, and it is passed on unchanged.
                    String authToken=AppPreferences.getPrefs(this)
                            .getString("SignInToken",null);
                    // enqueue runs the request off the main thread and returns at once; the
                    // callback also gets the activity and the new name.
                    ApiClient.getApi()
                            .updateUserInfo(authToken,mail,name)
                            .enqueue(new UserInfoUpdateCallback(this,this,name));
                }else {
                    Toast.makeText(this, getString(R.string.check_connection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void editBtn(View view) {
        // Swaps the edit button for the save button and unlocks name and email, then moves focus
        // to the name.
        saveButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        nameField.setEnabled(true);
        mailField.setEnabled(true);
        nameField.requestFocus();
    }

    @Override
    public final void onPause() {
        // Unregisters without checking the flag, relying on onResume having registered the
        // receiver, since onResume always comes before onPause.
        super.onPause();
        unregisterReceiver(ConnectivityMonitor.receiver);
        receiverRegistered = false;
    }

    @Override
    public final void onRestart() {
        // Registers when the screen returns from the stopped state and sets the flag, so the
        // onResume that follows returns early instead of registering the same receiver twice.
        super.onRestart();
        // Android 13 and later register through ReceiverCompat; older releases use the plain
        // registerReceiver call.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, intentFilter);
        }else {
            registerReceiver(ConnectivityMonitor.receiver, intentFilter);
        }
        receiverRegistered = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first start the flag is false, so registration happens here; after onRestart it is
        // already true.
        if (receiverRegistered) return;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, intentFilter);
        }else {
            registerReceiver(ConnectivityMonitor.receiver, intentFilter);
        }
        receiverRegistered = true;
    }
}
