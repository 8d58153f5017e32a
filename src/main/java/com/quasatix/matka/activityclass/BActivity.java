/*
 * Edits the user's bank payout details. onCreate fills each field from the appName preferences,
 * offers a fixed list of bank names as suggestions, and starts YourService and a
 * ConnectivityMonitor tied to the status text. While the screen is visible, the static
 * ConnectivityMonitor.receiver listens for the "checkingInternet" broadcast; onPause unregisters
 * it, and receiverRegistered keeps onRestart and onResume from registering it twice. submitInfo
 * checks the fields in a fixed order and stops at the first failure with a Snackbar. When the
 * device is online, it sends the values through ApiClient and hands the same values to a
 * BankInfoCallback.
 */
package com.quasatix.matka.activityclass;

import compat.ReceiverCompat;

import app.listeners.ToolbarClickListener;
import app.listeners.TextChangeWatcher;

import network.ConnectivityMonitor;

import api.ApiClient;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.appm.appm.activityclass.InputValidator;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.BankInfoCallback;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;

public class BActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public MaterialTextView statusText;
    public TextInputEditText userNameInput, accountNumberInput, confirmAccountNumberInput, ifscCodeInput, branchAddressInput;
    public AutoCompleteTextView bankNameInput;
    public ProgressBar progressBar;
    /**
     * Matches only the custom "checkingInternet" action, which is the one the connectivity
     * receiver is registered for.
     */
    public IntentFilter networkFilter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean receiverRegistered = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b);

        Window window = getWindow();
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
        // this flag comes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.navbarcolor));

        toolbar = findViewById(R.id.toolbar);
        userNameInput = findViewById(R.id.user_name_input);
        accountNumberInput = findViewById(R.id.account_number_input);
        confirmAccountNumberInput = findViewById(R.id.confirm_account_number_input);
        ifscCodeInput = findViewById(R.id.ifsc_code_input);
        bankNameInput = findViewById(R.id.bank_name_input);
        branchAddressInput = findViewById(R.id.branch_address_input);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.netStatus);

        // Toolbar back button
        toolbar.setNavigationOnClickListener(new ToolbarClickListener(this, 0));

        // Each field shows its stored value, or an empty string when the key is missing.
        if(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bUserName", null) != null){
            userNameInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bUserName", null));
        }
        else{
            userNameInput.setText("");
        }

        if(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bAccountNumber", null) != null){
            accountNumberInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bAccountNumber", null));
        }
        else{
            accountNumberInput.setText("");
        }

        // The stored account number fills both the account field and the confirm field, so a saved
        // pair already passes the match check in submitInfo.
        if(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bAccountNumber", null) != null){
            confirmAccountNumberInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bAccountNumber", null));
        }
        else{
            confirmAccountNumberInput.setText("");
        }

        if(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bIfscCode", null) != null){
            ifscCodeInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bIfscCode", null));
        }
        else{
            ifscCodeInput.setText("");
        }

        if(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bName", null) != null){
            // Passing false stops the AutoCompleteTextView from filtering, so filling in the field
            // does not pop up the dropdown.
            bankNameInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("bName", null), false);
        }
        else{
            bankNameInput.setText("", false);
        }

        if(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("branchAddress", null) != null){
            branchAddressInput.setText(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("branchAddress", null));
        }
        else{
            branchAddressInput.setText("");
        }

        // The monitor is given statusText. Only its static receiver is kept, and that is what the
        // lifecycle methods register.
        new ConnectivityMonitor(statusText);
        networkFilter = new IntentFilter();
        networkFilter.addAction("checkingInternet");
        startService(new Intent(this, YourService.class));

        // These are suggestions only. The user can type a name that is not in the list, and
        // submitInfo only checks that the name is not empty.
        String[] bankNames = {
                "State Bank of India (SBI)", "HDFC Bank", "ICICI Bank", "Axis Bank", "Kotak Mahindra Bank",
                "Punjab National Bank (PNB)", "Bank of Baroda (BOB)", "Canara Bank", "Union Bank of India",
                "Bank of India (BOI)", "Central Bank of India", "Indian Bank", "Indian Overseas Bank (IOB)",
                "UCO Bank", "Bank of Maharashtra", "Punjab & Sind Bank", "IDBI Bank", "IndusInd Bank",
                "Yes Bank", "IDFC FIRST Bank", "Federal Bank", "South Indian Bank", "Bandhan Bank",
                "RBL Bank", "Karur Vysya Bank", "City Union Bank", "Jammu & Kashmir Bank",
                "Karnataka Bank", "Tamilnad Mercantile Bank", "India Post Payments Bank (IPPB)",
                "Airtel Payments Bank", "Paytm Payments Bank", "Jio Payments Bank", "AU Small Finance Bank",
                "Equitas Small Finance Bank", "Ujjivan Small Finance Bank", "Jana Small Finance Bank",
                "Suryoday Small Finance Bank", "Utkarsh Small Finance Bank", "ESAF Small Finance Bank",
                "Fincare Small Finance Bank", "Capital Small Finance Bank", "North East Small Finance Bank",
                "Aryavart Bank", "Baroda UP Bank", "Prathama UP Gramin Bank", "Dakshin Bihar Gramin Bank",
                "Uttar Bihar Gramin Bank", "Sarva Haryana Gramin Bank", "Himachal Pradesh Gramin Bank",
                "Chhattisgarh Rajya Gramin Bank", "Madhya Pradesh Gramin Bank", "Madhyanchal Gramin Bank",
                "Maharashtra Gramin Bank", "Rajasthan Marudhara Gramin Bank", "Baroda Rajasthan Kshetriya Gramin Bank",
                "Kerala Gramin Bank", "Bangiya Gramin Vikash Bank", "Paschim Banga Gramin Bank",
                "Uttarbanga Kshetriya Gramin Bank", "Assam Gramin Vikash Bank", "Tripura Gramin Bank",
                "Manipur Rural Bank", "Meghalaya Rural Bank", "Mizoram Rural Bank", "Nagaland Rural Bank",
                "Odisha Gramya Bank", "Utkal Grameen Bank"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, bankNames);
        bankNameInput.setAdapter(adapter);

        bankNameInput.setOnClickListener(new ToolbarClickListener(this, 1));
        // Watches every edit of the IFSC field through a TextChangeWatcher with code 0.
        ifscCodeInput.addTextChangedListener(new TextChangeWatcher(this, 0));
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // API 33 and above register through ReceiverCompat; older versions use the plain Context
        // call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, networkFilter);
        } else {
            registerReceiver(ConnectivityMonitor.receiver,networkFilter);
        }
        receiverRegistered = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On the first start after onCreate, or after a pause without a stop, the flag is false,
        // so registration happens here.
        if (receiverRegistered) return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, networkFilter);
        } else {
            registerReceiver(ConnectivityMonitor.receiver,networkFilter);
        }
        receiverRegistered = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Every pause undoes the registration made by onRestart or onResume. Clearing the flag
        // makes the next onResume register again.
        unregisterReceiver(ConnectivityMonitor.receiver);
        receiverRegistered = false;
    }

    /**
     * Takes a View so it can act as a click handler. The view also anchors each Snackbar and
     * provides the window token for hiding the keyboard.
     */
    public void submitInfo(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Checks run in order and only the first failure is shown. For example, an account number
        // "1234" passes the empty check but fails the five-character minimum.
        if (InputValidator.isEmpty(userNameInput)) {
            Snackbar.make(view, getString(R.string.banking_enter_user_name), Snackbar.LENGTH_SHORT).show();
        } else if (InputValidator.isEmpty(accountNumberInput)) {
            Snackbar.make(view, getString(R.string.banking_enter_account_number), Snackbar.LENGTH_SHORT).show();
        } else if (InputValidator.textLength(accountNumberInput) < 5) {
            Snackbar.make(view, getString(R.string.invalid_account_number), Snackbar.LENGTH_SHORT).show();
        } else if (InputValidator.isEmpty(confirmAccountNumberInput)) {
            Snackbar.make(view, getString(R.string.banking_confirm_account_number), Snackbar.LENGTH_SHORT).show();
        } else if (!(accountNumberInput.getText().toString().equals(confirmAccountNumberInput.getText().toString()))) {
            Snackbar.make(view, getString(R.string.account_number_mismatch), Snackbar.LENGTH_SHORT).show();
        } else if (InputValidator.isEmpty(ifscCodeInput)) {
            Snackbar.make(view, getString(R.string.banking_enter_ifsc_code), Snackbar.LENGTH_SHORT).show();
        } else if (InputValidator.textLength(ifscCodeInput) < 11) {
            Snackbar.make(view, getString(R.string.invalid_ifsc_code), Snackbar.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
            Snackbar.make(view, getString(R.string.enter_bank_name), Snackbar.LENGTH_SHORT).show();
        } else {
            // Connectivity is checked only after every field passes. When offline, a toast appears
            // and nothing is sent.
            if (YourService.isConnected(this)) {
                String branchAddressValue;
                if (InputValidator.isEmpty(branchAddressInput)) {
                    // An empty branch address is sent as the literal "NoData" instead of an empty
                    // string.
                    branchAddressValue = "NoData";
                } else {
                    branchAddressValue = branchAddressInput.getText().toString();
                }

                String userName = userNameInput.getText().toString();
                String accountNumber = accountNumberInput.getText().toString();
                String ifscCode = ifscCodeInput.getText().toString();
                String bankName = bankNameInput.getText().toString();

                progressBar.setVisibility(View.VISIBLE);
                // The sign-in token comes from the appName preferences; when the key is missing,
                // null is passed on as is.
                Call call = ApiClient.getApi().updateBankInfo(getSharedPreferences("appName", Context.MODE_PRIVATE).getString("SignInToken", null), userName, accountNumber, ifscCode, bankName, branchAddressValue);
                // The callback's fields are filled before enqueue so it holds the submitted values
                // when the asynchronous response arrives.
                BankInfoCallback callback = new BankInfoCallback();
                callback.activity = this;
                callback.context = this;
                callback.userName = userName;
                callback.accountNumber = accountNumber;
                callback.ifscCode = ifscCode;
                callback.bankName = bankName;
                callback.branchAddress = branchAddressValue;
                call.enqueue(callback);

            } else {
                Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
