/*
 * Shows a date-filtered history list for one of several game kinds, picked by an integer extra
 * read in onCreate. onCreate wires up the views, sets both ends of the range to today and calls
 * loadHistory. Swipe-to-refresh and submitWinHistory call loadHistory again. loadHistory chooses
 * an API call by gameType, stores it in the matching Call field and enqueues it with a shared
 * callback; types 500, 600 and any unmatched type go through fetchHistory. A connectivity receiver
 * is registered in onResume or onRestart and removed in onPause, and receiverRegistered keeps
 * those calls in step.
 */
package com.quasatix.matka.activityclass;

import app.listeners.ReceiverRegistrar;
import app.listeners.WonDateListener;
import app.listeners.WonHistoryCallback;
import app.listeners.WonHistoryResponseCallback;

import api.ApiClient;

import app.receivers.ConnectionReceiver;
import network.ConnectivityMonitor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class WonHistoryActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public MaterialTextView fromDateText;
    public MaterialTextView toDateText;

    /**
     * Selects both the request loadHistory makes and the toolbar title. onCreate overwrites it
     * from the intent, so this value only stands until then.
     */
    public int gameType = 500; // Default to Bid History
    public static final int NO_TYPE = 0;
    public Date startDate;
    public Date endDate;

    public RecyclerView recyclerView;
    public ShapeableImageView placeholderImageView;
    public SwipeRefreshLayout swipeRefresh;
    public MaterialTextView emptyText;

    /**
     * Dates are shown as day-month-year but sent to the API as year-month-day, so the same Date is
     * formatted with both patterns: once for the text views and again for each request.
     */
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public final SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * All three calendars are taken when the activity is built. The pickers therefore open at that
     * day, and maxCalendar keeps later days unselectable until the screen is recreated.
     */
    public final Calendar fromCalendar = Calendar.getInstance();
    public final Calendar toCalendar = Calendar.getInstance();
    public final Calendar maxCalendar = Calendar.getInstance();

    public List matkaHistory = new ArrayList<>();
    public List starlineHistory = new ArrayList<>();
    public List desawarHistory = new ArrayList<>();
    public List aviatorHistory = new ArrayList<>();

    /**
     * Built in onCreate with the single action "checkingInternet"; registerStatusReceiver does
     * nothing while it is null.
     */
    public IntentFilter statusFilter;
    public boolean receiverRegistered = false;

    /**
     * Each field holds the latest request of its family, and every new load of that family
     * overwrites it.
     */
    public Call desawarCall;
    public Call matkaCall;
    public Call starlineCall;
    public Call aviatorCall;

    /**
     * True once the activity is finishing or destroyed; callers holding the activity can use it to
     * skip view updates after the screen has gone.
     */
    public static boolean isFinishingOrDestroyed(WonHistoryActivity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Hides the list and shows the placeholder image with the message. Each view is null-checked
     * because emptyText in particular may be absent from the layout.
     */
    public static void showMessage(WonHistoryActivity activity, String message) {
        if (activity.recyclerView != null) activity.recyclerView.setVisibility(View.GONE);
        if (activity.placeholderImageView != null) activity.placeholderImageView.setVisibility(View.VISIBLE);
        if (activity.emptyText != null) {
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.emptyText.setText(message);
        }
    }

    /**
     * Reverse of showMessage; any view that is null is simply skipped.
     */
    public static void showContent(WonHistoryActivity activity) {
        if (activity.recyclerView != null) activity.recyclerView.setVisibility(View.VISIBLE);
        if (activity.placeholderImageView != null) activity.placeholderImageView.setVisibility(View.GONE);
        if (activity.emptyText != null) activity.emptyText.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_won_history_layout);

        // A failure while tinting the status bar is swallowed, so the screen still loads with
        // default colours. The light-status-bar flag switches the icons to a dark tint that stays
        // readable on the pale background.
        try {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#FFF4EE"));
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            // Suppressed
        }

        toolbar = findViewById(R.id.toolbar);
        fromDateText = findViewById(R.id.fromDateText);
        toDateText = findViewById(R.id.toDateText);
        recyclerView = findViewById(R.id.histotyRecycleView);
        placeholderImageView = findViewById(R.id.placeholderImageView);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // emptyText is looked up by name instead of by R.id, so a layout without that id compiles,
        // returns 0 here, and leaves the field null.
        int emptyId = getResources().getIdentifier("emptyText", "id", getPackageName());
        if (emptyId != 0) {
            emptyText = findViewById(emptyId);
        }

        statusFilter = new IntentFilter();
        statusFilter.addAction("checkingInternet");

        // Starting YourService is best-effort: any exception is swallowed and the rest of onCreate
        // still runs.
        try {
            Intent intent = new Intent(this, YourService.class);
            startService(intent);
        } catch (Exception e) {
            // Suppressed
        }

        // Both ends start at the current moment, so the first load formats them to the same
        // year-month-day string and asks for a single day.
        startDate = Calendar.getInstance().getTime();
        endDate = Calendar.getInstance().getTime();

        if (fromDateText != null) fromDateText.setText(displayDateFormat.format(startDate));
        if (toDateText != null) toDateText.setText(displayDateFormat.format(endDate));

        Intent intent = getIntent();
        // A missing extra yields 500, and an explicit 0 (NO_TYPE) is mapped to 500 as well, so
        // gameType is never 0 by the time loadHistory runs.
        gameType = intent.getIntExtra(getString(R.string.w_type), 500); // Defaulting to Bid History
        if (gameType == NO_TYPE) {
            gameType = 500;
        }

        loadHistory();

        if (toolbar != null) {
            // 100 and 300 share the win_history string. Any type not listed, including 200 and
            // 400, falls back to bid_history.
            if (gameType == 600) {
                toolbar.setTitle("STAR GAMES Win History");
            } else if (gameType == 500) {
                toolbar.setTitle("STAR GAMES Bid History");
            } else if (gameType == 800) {
                toolbar.setTitle("Market Rewards");
            } else if (gameType == 700) {
                toolbar.setTitle("Market Entries");
            } else if (gameType == 100 || gameType == 300) {
                toolbar.setTitle(getString(R.string.win_history));
            } else {
                toolbar.setTitle(getString(R.string.bid_history));
            }
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        if (swipeRefresh != null) {
            // Re-runs the same query with whatever startDate, endDate and gameType currently hold.
            swipeRefresh.setOnRefreshListener(() -> {
                swipeRefresh.setRefreshing(true);
                loadHistory();
            });
        }
    }

    public final void loadHistory() {
        // 500 and 600 skip the date checks here because fetchHistory does its own null check.
        if (gameType == 500 || gameType == 600) {
            fetchHistory(this, startDate, endDate, true);
            return;
        }

        // Each of the three branches runs the same steps: format both dates, show the spinner,
        // build one of two calls with the stored SignInToken, then enqueue it, or stop the spinner
        // if no call was built. Unlike fetchHistory, a missing token is passed on as null.
        if (gameType == 100 || gameType == 200) {
            if (startDate != null && endDate != null) {
                String startDateString = requestDateFormat.format(startDate);
                String endDateString = requestDateFormat.format(endDate);
                // The boolean tells the shared callback whether win or bid data was requested. The
                // last constructor argument differs per family: 2 here, 1 for the 300/400 pair and
                // 0 for the 700/800 pair.
                boolean isWin = (gameType == 100);
                if (swipeRefresh != null) swipeRefresh.setRefreshing(true);

                if (gameType == 100) {
                    matkaCall = ApiClient.getApi().winHistory(getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null), startDateString, endDateString);
                } else if (gameType == 200) {
                    matkaCall = ApiClient.getApi().bidHistory(getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null), startDateString, endDateString);
                }

                // The inner branches cover both values the outer test allows, so matkaCall is null
                // here only when the API method itself returned null.
                if (matkaCall == null) {
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                } else {
                    matkaCall.enqueue(new WonHistoryResponseCallback(this, this, isWin, 2));
                }
            }
        } else if (gameType == 300 || gameType == 400) {
            if (startDate != null && endDate != null) {
                String startDateString = requestDateFormat.format(startDate);
                String endDateString = requestDateFormat.format(endDate);
                boolean isSLWin = (gameType == 300);
                if (swipeRefresh != null) swipeRefresh.setRefreshing(true);

                if (gameType == 300) {
                    starlineCall = ApiClient.getApi().starlineWinHistory(getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null), startDateString, endDateString);
                } else if (gameType == 400) {
                    starlineCall = ApiClient.getApi().starlineBidHistory(getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null), startDateString, endDateString);
                }

                if (starlineCall == null) {
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                } else {
                    starlineCall.enqueue(new WonHistoryResponseCallback(this, this, isSLWin, 1));
                }
            }
        } else if (gameType == 700 || gameType == 800) {
            if (startDate != null && endDate != null) {
                String startDateString = requestDateFormat.format(startDate);
                String endDateString = requestDateFormat.format(endDate);
                // In this family the flag is true for 800, so the callback's boolean separates
                // rewards from entries.
                boolean isMarketRewards = (gameType == 800);
                if (swipeRefresh != null) swipeRefresh.setRefreshing(true);

                if (gameType == 800) {
                    aviatorCall = ApiClient.getApi().marketRewardsHistory(getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null), startDateString, endDateString);
                } else if (gameType == 700) {
                    aviatorCall = ApiClient.getApi().marketEntriesHistory(getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null), startDateString, endDateString);
                }

                if (aviatorCall == null) {
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                } else {
                    aviatorCall.enqueue(new WonHistoryResponseCallback(this, this, isMarketRewards, 0));
                }
            }
        } else {
            // Any other gameType lands here and is handled like 500, which sends a desawar bid
            // query.
            fetchHistory(this, startDate, endDate, true);
        }
    }

    /**
     * The win/bid choice comes from the gameType field, not a parameter, so only 600 asks for
     * wins. Both callers in this class pass true for isMainBid, which goes straight to
     * WonHistoryCallback.
     */
    public final void fetchHistory(WonHistoryActivity activity, Date startDate, Date endDate, boolean isMainBid) {
        // Returns before touching the spinner, so a null argument leaves the UI as it was.
        if (activity == null || startDate == null || endDate == null) return;

        String startDateString = requestDateFormat.format(startDate);
        String endDateString = requestDateFormat.format(endDate);
        boolean isWin = (gameType == 600);
        // A missing token is sent as an empty string rather than null.
        String token = activity.getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null);

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }

        if (isWin) {
            desawarCall = ApiClient.getApi().desawarWinHistory(token != null ? token : "", startDateString, endDateString);
        } else {
            desawarCall = ApiClient.getApi().desawarBidHistory(token != null ? token : "", startDateString, endDateString);
        }
        desawarCall.enqueue(new WonHistoryCallback(this, activity, isWin, isMainBid));
    }

    /**
     * Bound from the layout, hence the View parameter. Opens at fromCalendar and caps the choice at maxCalendar.
     * fromDateListener carries 1 and toDateListener carries 0, which is how the shared listener
     * class tells the two pickers apart.
     */
    public void fromDate(View view) {
        Calendar calendar = fromCalendar;
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    android.R.style.Theme_Holo_Light_Panel,
                    fromDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(maxCalendar.getTime().getTime());
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePicker.setBackgroundColor(Color.WHITE);
            datePickerDialog.show();
        } catch (Exception e) {
            // Suppressed
        }
    }

    /**
     * Mirrors fromDate but opens at toCalendar and reports through toDateListener, with the same
     * maxCalendar cap.
     */
    public void toDate(View view) {
        Calendar calendar = toCalendar;
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    android.R.style.Theme_Holo_Light_Panel,
                    toDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(maxCalendar.getTime().getTime());
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePicker.setBackgroundColor(Color.WHITE);
            datePickerDialog.show();
        } catch (Exception e) {
            // Suppressed
        }
    }

    /**
     * Field initialisers run while the activity is constructed, so both listeners already hold the
     * activity before either picker can be opened.
     */
    public final WonDateListener fromDateListener = new WonDateListener(this, 1);

    public final WonDateListener toDateListener = new WonDateListener(this, 0);

    /**
     * Runs the same query as pull-to-refresh; its View parameter fits an onClick binding.
     */
    public void submitWinHistory(View view) {
        loadHistory();
    }

    /**
     * The flag stops a second registration when onRestart and onResume both run on the same return
     * to the screen. It is set only after registration succeeds, so a failed attempt is retried
     * next time. Android 13 and later register through ReceiverRegistrar.
     */
    public final void registerStatusReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = statusFilter;
            if (filter != null) {
                ConnectionReceiver receiver = ConnectivityMonitor.receiver;
                if (receiver != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ReceiverRegistrar.registerWonHistoryReceiver(this, receiver, filter);
                        } else {
                            registerReceiver(receiver, filter);
                        }
                        receiverRegistered = true;
                    } catch (Exception e) {
                        // Suppressed
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // Covers the first display after onCreate as well as each return to the foreground.
        super.onResume();
        registerStatusReceiver();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        registerStatusReceiver();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is cleared even if unregistering throws, so the next onResume or onRestart
        // attempts a fresh registration.
        if (receiverRegistered) {
            try {
                ConnectionReceiver receiver = ConnectivityMonitor.receiver;
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                // Suppressed
            }
            receiverRegistered = false;
        }
    }
}
