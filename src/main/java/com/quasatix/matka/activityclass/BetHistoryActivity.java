/*
 * Shows bet records for a date range. onCreate sets both date fields to today as dd/MM/yyyy, wires
 * the back, date and search clicks to BetHistoryClickListener by code, and fetches today's records
 * straight away. fetchRecords empties the shared list and queues a RouletteHistoryRequest with the
 * stored phone number and both dates. Its success and error both go to BetHistoryResponseHandler
 * instances. formatDate converts a displayed date into the yyyy-MM-dd form sent with the request.
 */
package com.quasatix.matka.activityclass;

import app.listeners.BetHistoryClickListener;
import app.listeners.BetHistoryResponseHandler;
import app.listeners.DatePickListener;
import app.listeners.RecordAdapter;
import app.listeners.RouletteHistoryRequest;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import network.RequestQueueHolder;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasatix.matka.R;

import java.util.ArrayList;
import java.util.Calendar;

public class BetHistoryActivity extends AppCompatActivity {

    public ImageView backButton;
    public TextView fromDateTextView;
    public TextView toDateTextView;
    public Button searchButton;
    public RecyclerView recordsList;
    public RecordAdapter recordsAdapter;
    public ArrayList recordsData;

    // Converts dd/MM/yyyy into yyyy-MM-dd; returns the input unchanged otherwise.
    public static String formatDate(String dateStr) {
        try {
            // Splits on slashes and reverses the three parts, so "a/b/c" becomes "c-b-a". Any
            // other number of parts is returned unchanged, and a null input throws inside the try
            // and comes back as null.
            String[] parts = dateStr.split("/");
            if (parts.length == 3) {
                return parts[2] + "-" + parts[1] + "-" + parts[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public final void fetchRecords(String fromDate, String toDate) {
        // Emptying and redrawing first means old rows disappear before the new response arrives.
        recordsData.clear();
        recordsAdapter.notifyDataSetChanged();

        Toast.makeText(this, "Fetching Records...", Toast.LENGTH_SHORT).show();

        // Null when no phone number was ever stored; it is passed to the request as is.
        String phoneNumber = getSharedPreferences("appName", Context.MODE_PRIVATE).getString("phoneNumber", null);

        // Success and error get separate instances of the same handler class.
        RouletteHistoryRequest request = new RouletteHistoryRequest(
                new BetHistoryResponseHandler(this),
                new BetHistoryResponseHandler(this),
                phoneNumber,
                fromDate,
                toDate
        );

        RequestQueueHolder.getQueue(this).add(request);
    }

    public final void showDatePicker(final TextView targetTextView) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens at today's date, whatever the field currently shows, and
        // DatePickListener with code 2 receives the chosen date for the target field.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickListener(targetTextView, 2),
                year, month, day);
        datePickerDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_history);

        backButton = findViewById(R.id.back_button);
        fromDateTextView = findViewById(R.id.from_date_picker);
        toDateTextView = findViewById(R.id.to_date_picker);
        searchButton = findViewById(R.id.search_button);
        recordsList = findViewById(R.id.records_list);

        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, hence the +1. Zero padding gives, for example,
        // 05/01/yyyy for day 5 of month index 0.
        String currentDate = String.format("%02d/%02d/%04d",
                        calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.YEAR));

        fromDateTextView.setText(currentDate);
        toDateTextView.setText(currentDate);

        backButton.setOnClickListener(new BetHistoryClickListener(this, 0));
        fromDateTextView.setOnClickListener(new BetHistoryClickListener(this, 1));
        toDateTextView.setOnClickListener(new BetHistoryClickListener(this, 2));

        recordsList.setLayoutManager(new LinearLayoutManager(this));
        recordsData = new ArrayList();
        recordsAdapter = new RecordAdapter();
        // The adapter gets this same list object, so the clear in fetchRecords empties what the
        // adapter shows.
        recordsAdapter.items = recordsData;
        recordsList.setAdapter(recordsAdapter);

        searchButton.setOnClickListener(new BetHistoryClickListener(this, 3));

        // The same converted date is used for both ends, so the first load covers today only.
        String apiDate = formatDate(currentDate);
        fetchRecords(apiDate, apiDate);
    }
}
