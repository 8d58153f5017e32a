/*
 * Agent dashboard screen, gated on the stored phoneNumber: only one fixed number gets the layout,
 * otherwise a toast is shown and the activity finishes. For that number onCreate binds the views,
 * sets both date labels from one Calendar, and wires AgentWalletClickListener codes 0 to 5, a
 * radio listener and two DatePickListeners. loadDashboard then queues a GameSubmitRequest with two
 * AgentWalletCallback instances. Every helper receives this activity, and its public view fields
 * are set only on the allowed path.
 */
package com.quasatix.matka.activityclass;

import app.listeners.AgentWalletCallback;
import app.listeners.AgentWalletClickListener;
import app.listeners.AgentWalletRadioListener;
import app.listeners.ArgumentClickDispatcher;
import app.listeners.DatePickListener;
import app.listeners.GameSubmitRequest;

import android.content.SharedPreferences;
import android.os.Bundle;
import network.RequestQueueHolder;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AgentWalletActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public TextView balanceText, fromDateText, toDateText;

    // Agent Action Buttons
    public MaterialButton whatsAppEntryButton, bidHistoryButton, winHistoryButton;

    public EditText bankNameEdit, upiEdit, accountNumberEdit, ifscEdit, amountEdit;
    public RadioGroup typeGroup;
    public RadioButton upiRadioButton;
    public CardView bankDetailsCard;

    public TextView betSummaryText;
    public Calendar calendar;
    public Button filterButton, withdrawButton;


    public String phoneNumber;

    // API Base URL
    public final String apiBaseUrl = "https://api.example/api/";



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("appName", MODE_PRIVATE);
        phoneNumber = prefs.getString("phoneNumber", null);



        // A missing preference (null) also fails this check. On failure, setContentView is never
        // called and every view field stays null, so the finish() path must not touch them.
        if(phoneNumber != null && phoneNumber.equals("5550000000")){
            setContentView(R.layout.activity_agent_wallet);

            // Initialize Views
            toolbar = findViewById(R.id.agentToolbar);
            balanceText = findViewById(R.id.balanceText);
            betSummaryText = findViewById(R.id.pointsText);

            fromDateText = findViewById(R.id.fromDateText);
            toDateText= findViewById(R.id.toDateText);

            filterButton = findViewById(R.id.filterButton);
            whatsAppEntryButton = findViewById(R.id.firstActionButton);
            bidHistoryButton = findViewById(R.id.secondActionButton);
            winHistoryButton = findViewById(R.id.thirdActionButton);

            withdrawButton = findViewById(R.id.searchButton);
            // Field names and layout ids differ throughout this block: upiEdit is nameEdit,
            // bankNameEdit is phoneEdit and withdrawButton is searchButton. Go by the id when
            // matching a field to the layout.
            amountEdit = findViewById(R.id.amountEdit);
            typeGroup = findViewById(R.id.typeGroup);
            upiRadioButton = findViewById(R.id.btn2);
            upiEdit = findViewById(R.id.nameEdit);
            bankDetailsCard = findViewById(R.id.summaryCard);
            bankNameEdit = findViewById(R.id.phoneEdit);
            EditText accountHolderEdit = findViewById(R.id.secondaryEdit);
            accountNumberEdit = findViewById(R.id.remarkEdit);
            ifscEdit = findViewById(R.id.referenceEdit);

            typeGroup.setOnCheckedChangeListener(new AgentWalletRadioListener(this));

            // calendar must exist before showSelectedDate, which formats it; both labels therefore
            // start on the current date.
            calendar = Calendar.getInstance();

            showSelectedDate(fromDateText);
            showSelectedDate(toDateText);


            // Setup Toolbar
            setSupportActionBar(toolbar);
            // Back button symbol dikhane ke liye
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new AgentWalletClickListener(this, 5));


            // Index 0 is the start date and 1 the end date; each ArgumentClickDispatcher carries
            // the same index as the DatePickListener it wraps.
            DatePickListener startListener = new DatePickListener(this, 0);
            DatePickListener endListener = new DatePickListener(this, 1);
            fromDateText.setOnClickListener( new ArgumentClickDispatcher(0, this, startListener));
            toDateText.setOnClickListener(new ArgumentClickDispatcher(1, this, endListener));

            withdrawButton.setOnClickListener(new AgentWalletClickListener(this, 0));
            filterButton.setOnClickListener(new AgentWalletClickListener(this, 1));
            // Only the three action buttons are null-checked; the other bound views are used
            // directly.
            if (whatsAppEntryButton != null) {
                whatsAppEntryButton.setOnClickListener(new AgentWalletClickListener(this, 2));
            }


            if (bidHistoryButton != null) {
                bidHistoryButton.setOnClickListener(new AgentWalletClickListener(this, 3));
            }

            if (winHistoryButton != null) {
                winHistoryButton.setOnClickListener(new AgentWalletClickListener(this, 4));
            }

            // The dashboard fetch starts last, after every listener has been set.
            loadDashboard();

        } else {
            Toast.makeText(this, "Access Denied! Only For Agent", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Builds the request with request code 1 and AgentWalletCallback codes 1 and 2, then adds it
     * to the queue from RequestQueueHolder; the method returns as soon as the request is queued.
     */
    public void loadDashboard(){

        String url =apiBaseUrl+"get_agent_dashboard.php";
        GameSubmitRequest dashboardRequest = new GameSubmitRequest(
                this,
                url,
                new AgentWalletCallback(this, 1),
                new AgentWalletCallback(this, 2),
                1);

        RequestQueueHolder.getQueue(this).add(dashboardRequest);


    }


    /**
     * Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device locale. The label
     * shows calendar's current time, so it changes only after calendar itself has been updated.
     */
    public void showSelectedDate(TextView textView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        textView.setText(sdf.format(calendar.getTime()));
    }



}
