/*
 * Runs the screen for a colour and number prediction game. onCreate binds the views, reads the
 * phone number and sign-in token from shared preferences, wires the clicks, selects the 30s
 * interval, posts a TickRunnable to the main-thread handler and requests the customer status. Two
 * selections drive the display: the interval tab (activeTab), which reloads data through loadData,
 * and the display mode (currentMode), which redraws through renderRecords; both reset paging to
 * the first page. renderRecords turns gameRecords or myBets into one coloured text block of 50
 * rows per page, using static helpers that read period ids and dates from whichever of several
 * keys a record carries.
 */
package com.quasatix.matka.activityclass;

import app.tasks.TickRunnable;

import app.listeners.BetConfirmClickListener;
import app.listeners.BetRecordComparator;
import app.listeners.ColorPredictionCallback;
import app.listeners.DismissClickListener;
import app.listeners.ProfileStatusCallback;

import api.ApiClient;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ColorPredictionActivity extends AppCompatActivity {

    public ImageView backButton;
    public TextView headerText;
    public TextView tab30s, tab1m;
    public TextView balanceText, nameText;
    public TextView gameRecordTab, trendChartTab, myBetsTab;
    public TextView columnLabel, recordsText;

    public View pagerLayout;
    public MaterialButton prevPageButton, nextPageButton;
    public TextView pageText;

    public MaterialButton greenButton, redButton, violetButton;
    /**
     * Indexed by digit, so numberButtons[3] is the button for number 3; setBlinking and the click
     * wiring loop over all ten.
     */
    public final MaterialButton[] numberButtons = new MaterialButton[10];
    public int currentPage = 0;
    /**
     * activeTab starts empty so the first selectTab call in onCreate never matches it and always
     * loads; afterwards it holds "30s" or "1m".
     */
    public String activeTab = "", currentPeriod = "", pendingColor = "", closedPeriod = "", shownResultPeriod = "";
    /**
     * currentMode holds GAME_RECORD, TREND_CHART or MY_BETS; switchMode treats any other value as
     * MY_BETS when colouring tabs, while renderRecords draws rows only for the three exact
     * strings.
     */
    public String phoneNumber, signInToken, currentMode = "GAME_RECORD";
    /**
     * While betLocked is true, showBetDialog opens nothing; blinking mirrors the last value passed
     * to setBlinking.
     */
    public boolean betLocked = false, blinking = false, awaitingResult = false;
    public int secondsLeft = 0, retryCount = 0;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread and may touch views
     * directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TickRunnable timerTask;
    /**
     * Both arrays start empty, so a render before any data arrives shows the empty-list message
     * instead of failing.
     */
    public JsonArray gameRecords = new JsonArray();
    public JsonArray myBets = new JsonArray();

    /** Returns a sorted copy of the records when there is more than one, otherwise the input itself. */
    public static JsonArray sortRecordsByPeriod(ColorPredictionActivity activity, JsonArray records) {
        // A null array or one with zero or one element comes back unchanged. Every element must be
        // a JSON object, because getAsJsonObject throws for anything else.
        if (records != null && records.size() > 1) {
            List<JsonObject> items = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                items.add(records.get(i).getAsJsonObject());
            }
            // The comparator is built with the activity, so the ordering may depend on the
            // activity's state.
            Collections.sort(items, new BetRecordComparator(activity));
            JsonArray sortedArray = new JsonArray();
            for (JsonObject item : items) {
                JsonElement element = item;
                if (element == null) {
                    element = JsonNull.INSTANCE;
                }
                sortedArray.add(element);
            }
            return sortedArray;
        }
        return records;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_colour);
        SharedPreferences sharedPreferences = getSharedPreferences("appName", MODE_PRIVATE);
        // Either value is null when it was never stored; both are passed as they are to the API
        // calls in loadData and fetchCustomerStatus.
        phoneNumber = sharedPreferences.getString("phoneNumber", null);
        signInToken = getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null);
        backButton = findViewById(R.id.backButton);
        headerText = findViewById(R.id.header_text);
        tab30s = findViewById(R.id.tab_30s);
        tab1m = findViewById(R.id.tab_1m);
        balanceText = findViewById(R.id.balance_text);
        nameText = findViewById(R.id.name_text);
        gameRecordTab = findViewById(R.id.tab_game_record);
        trendChartTab = findViewById(R.id.tab_trend_chart);
        myBetsTab = findViewById(R.id.tab_my_bets);
        columnLabel = findViewById(R.id.column_label);
        recordsText = findViewById(R.id.records_text);
        pagerLayout = findViewById(R.id.pager_layout);
        prevPageButton = findViewById(R.id.btn_prev_page);
        nextPageButton = findViewById(R.id.btn_next_page);
        pageText = findViewById(R.id.page_text);
        greenButton = findViewById(R.id.button);
        redButton = findViewById(R.id.button2);
        violetButton = findViewById(R.id.button3);
        numberButtons[0] = findViewById(R.id.btn_0);
        numberButtons[1] = findViewById(R.id.btn_1);
        numberButtons[2] = findViewById(R.id.btn_2);
        numberButtons[3] = findViewById(R.id.btn_3);
        numberButtons[4] = findViewById(R.id.btn_4);
        numberButtons[5] = findViewById(R.id.btn_5);
        numberButtons[6] = findViewById(R.id.btn_6);
        numberButtons[7] = findViewById(R.id.btn_7);
        numberButtons[8] = findViewById(R.id.btn_8);
        numberButtons[9] = findViewById(R.id.btn_9);
        backButton.setOnClickListener(v -> finish());
        View viewInfo = findViewById(R.id.view_info);
        // The info view is optional in the layout, so the rules dialog is wired only when it
        // exists.
        if (viewInfo != null) {
            viewInfo.setOnClickListener(v -> showGameRules());
        }
        // Opens the wallet screen with a type extra; this activity stays on the back stack
        // underneath it.
        findViewById(R.id.btn_deposite).setOnClickListener(v -> { Intent intent = new Intent(ColorPredictionActivity.this, WalletActivity.class); intent.putExtra("type", "depositeColourGame"); startActivity(intent); });
        tab30s.setOnClickListener(v -> selectTab(tab30s, "30s"));
        tab1m.setOnClickListener(v -> selectTab(tab1m, "1m"));
        gameRecordTab.setOnClickListener(v -> switchMode("GAME_RECORD"));
        trendChartTab.setOnClickListener(v -> switchMode("TREND_CHART"));
        myBetsTab.setOnClickListener(v -> switchMode("MY_BETS"));
        // Only the decrement or increment happens here. renderRecords clamps a page past the end
        // and disables the previous button on page 0, so the counter cannot be moved below zero
        // through the UI.
        prevPageButton.setOnClickListener(v -> { currentPage--; renderRecords(); });
        nextPageButton.setOnClickListener(v -> { currentPage++; renderRecords(); });
        greenButton.setOnClickListener(v -> showBetDialog("Green", true));
        redButton.setOnClickListener(v -> showBetDialog("Red", true));
        violetButton.setOnClickListener(v -> showBetDialog("Violet", true));
        for (int i = 0; i < 10; i++) {
            final int num = i;
            // num is copied into a final local so each lambda captures its own digit and not the
            // shared loop counter.
            numberButtons[i].setOnClickListener(v -> showBetDialog(String.valueOf(num), false));
        }
        // Called after the listeners are set; because activeTab is still empty, this runs the
        // first loadData.
        selectTab(tab30s, "30s");
        timerTask = new TickRunnable(this, 1);
        // Posted once; onDestroy removes it again, which keeps it from running after the screen is
        // gone.
        handler.post(timerTask);
        fetchCustomerStatus();
    }

    public final void fetchCustomerStatus() {
        // The empty second argument is sent as is; the response goes to ProfileStatusCallback,
        // which holds this activity.
        ApiClient.getApi().customerStatus(signInToken, "").enqueue(new ProfileStatusCallback(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes every pending post of timerTask, so no callback touches the activity's views
            // after destruction.
            handler.removeCallbacks(timerTask);
        }
    }

    public final void selectTab(TextView tab, String interval) {
        // Tapping the tab that is already active does nothing, so it neither reloads nor resets
        // the page.
        if (!activeTab.equals(interval)) {
            activeTab = interval;
            // Both tabs are reset to the inactive style first, then only the chosen one is
            // highlighted, so at most one tab looks active.
            tab30s.setBackgroundColor(Color.TRANSPARENT);
            tab30s.setTextColor(Color.parseColor("#888888"));
            tab1m.setBackgroundColor(Color.TRANSPARENT);
            tab1m.setTextColor(Color.parseColor("#888888"));
            if (tab != null) {
                tab.setBackgroundColor(Color.parseColor("#2A2A36"));
                tab.setTextColor(Color.WHITE);
            }
            // Clearing these means a result already shown for the old interval is not treated as
            // shown for the new one.
            shownResultPeriod = "";
            awaitingResult = false;
            currentPage = 0;
            loadData();
        }
    }

    /**
     * Unlike selectTab there is no equality guard, so choosing the current mode still resets to
     * page 0 and redraws.
     */
    public final void switchMode(String mode) {
        currentMode = mode;
        gameRecordTab.setTextColor(Color.parseColor("#888888"));
        trendChartTab.setTextColor(Color.parseColor("#888888"));
        myBetsTab.setTextColor(Color.parseColor("#888888"));
        if (mode.equals("GAME_RECORD")) {
            gameRecordTab.setTextColor(Color.parseColor("#00E676"));
            // These column widths match the row format in renderRecords: 14, 16 and 5 characters,
            // then the coloured result.
            columnLabel.setText(String.format(Locale.ENGLISH, "%-14s %-16s %-5s %s", "PERIOD ID", "DATE & TIME", "NUM", "RESULT"));
        } else if (mode.equals("TREND_CHART")) {
            trendChartTab.setTextColor(Color.parseColor("#00E676"));
            columnLabel.setText("COLOR TREND PATTERN");
        } else {
            myBetsTab.setTextColor(Color.parseColor("#00E676"));
            // The AMOUNT width of 7 matches the rows, where a rupee sign is followed by a 6-wide
            // field.
            columnLabel.setText(String.format(Locale.ENGLISH, "%-14s %-14s %-8s %-7s %-8s %s", "PERIOD ID", "DATE & TIME", "SELECT", "AMOUNT", "WIN", "STATUS"));
        }
        currentPage = 0;
        renderRecords();
    }

    /**
     * Static and takes the activity explicitly, so code outside this class can switch the pulse on
     * or off.
     */
    public static void setBlinking(ColorPredictionActivity activity, boolean isBlinking) {
        activity.blinking = isBlinking;
        if (isBlinking) {
            // One animation object is shared by all 13 buttons (three colours and ten digits), so
            // they pulse in step: alpha goes from 0.2 to 1 in 250 ms, then reverses, repeating
            // without end.
            AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
            anim.setDuration(250L);
            anim.setRepeatMode(AlphaAnimation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            activity.greenButton.startAnimation(anim);
            activity.redButton.startAnimation(anim);
            activity.violetButton.startAnimation(anim);
            for (MaterialButton btn : activity.numberButtons) {
                btn.startAnimation(anim);
            }
        } else {
            // clearAnimation stops the pulse and returns each button to its normal drawing.
            activity.greenButton.clearAnimation();
            activity.redButton.clearAnimation();
            activity.violetButton.clearAnimation();
            for (MaterialButton btn : activity.numberButtons) {
                btn.clearAnimation();
            }
        }
    }

    /**
     * isColorBet is true for the colour buttons and false for the number buttons. While betLocked is set,
     * no dialog opens and only a short toast is shown.
     */
    public final void showBetDialog(String selection, boolean isColorBet) {
        if (betLocked) {
            Toast.makeText(this, "Bet Locked! Please wait for result.", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_bet_amount_dialog, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own shape show without
            // the default dialog frame behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        EditText amountInput = dialogView.findViewById(R.id.amount_input);
        ((Button) dialogView.findViewById(R.id.btn_hold)).setOnClickListener(new BetConfirmClickListener(this, amountInput, selection, isColorBet, dialog));
        dialog.show();
    }

    public static void showResultDialog(ColorPredictionActivity activity, boolean isWin, String winAmount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.activity_pop_up_finshed_colour_prediction, null);
        builder.setView(dialogView);
        // Not cancelable, so back presses and outside taps do nothing and only the OK button
        // closes the result.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView emoji = dialogView.findViewById(R.id.emoji_res);
        TextView title = dialogView.findViewById(R.id.title_res);
        TextView message = dialogView.findViewById(R.id.msg_res);
        Button btnOk = dialogView.findViewById(R.id.btn_ok_res);

        if (isWin) {
            emoji.setText("🎉");
            title.setText("YOU WON!");
            title.setTextColor(Color.parseColor("#4CAF50"));
            // winAmount is put into the text unchanged, so it must already be formatted for
            // display.
            message.setText("Congratulations!\nYour bet was successful.\n\nYou won: ₹" + winAmount);
            btnOk.setBackgroundColor(Color.parseColor("#4CAF50"));
        } else {
            emoji.setText("😔");
            title.setText("YOU LOST!");
            title.setTextColor(Color.parseColor("#F44336"));
            message.setText("Oops!\nYour bet didn't match the result.\n\nBetter luck next time!");
            btnOk.setBackgroundColor(Color.parseColor("#F44336"));
        }
        btnOk.setOnClickListener(new DismissClickListener(dialog, 4));
        dialog.show();
    }

    public final void loadData() {
        // Two independent requests go out together. They may finish in either order, and each
        // callback is tagged 0 or 1 so it knows which request it answers.
        ApiClient.getApi().getGameResults(activeTab).enqueue(new ColorPredictionCallback(this, 0));
        // phoneNumber comes from shared preferences and may be null if none was saved.
        ApiClient.getApi().getMyBets(phoneNumber, activeTab).enqueue(new ColorPredictionCallback(this, 1));
    }

    public final void renderRecords() {
        JsonArray records;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (currentMode.equals("MY_BETS")) {
            // Game Record and Trend Chart both read gameRecords; only My Bets reads myBets.
            records = myBets;
        } else {
            records = gameRecords;
        }
        int recordCount;
        if (records != null) {
            recordCount = records.size();
        } else {
            recordCount = 0;
        }

        // 50 rows per page, rounded up: 120 records give ceil(2.4) = 3 pages, and 0 records give 0
        // pages.
        int pageCount = (int) Math.ceil(recordCount / 50.0d);
        // Keeps the page in range when the list shrinks, for example if currentPage is 5 and 120
        // records remain, it becomes 2. With no records it is left as it is, since the empty
        // branch shows no pager.
        if (currentPage >= pageCount && pageCount > 0) {
            currentPage = pageCount - 1;
        }
        if (recordCount > 0) {
            pagerLayout.setVisibility(View.VISIBLE);
            pageText.setText("Page " + (currentPage + 1) + " / " + pageCount);
            prevPageButton.setEnabled(currentPage > 0);
            prevPageButton.setAlpha(currentPage > 0 ? 1.0f : 0.4f);
            nextPageButton.setEnabled(currentPage < pageCount - 1);
            nextPageButton.setAlpha(currentPage < pageCount - 1 ? 1.0f : 0.4f);
            // On page 2 of 120 records this covers indices 100 to 119, because pageEnd is capped
            // at recordCount.
            int pageStart = (currentPage * 50);
            int pageEnd = Math.min(pageStart + 50, recordCount);
            if (currentMode.equals("GAME_RECORD")) {
                for (int l = pageStart; l < pageEnd; l++) {
                    JsonObject record = records.get(l).getAsJsonObject();
                    String strPeriod = String.valueOf(getPeriodId(record));
                    // getPeriodId returns 0 when no id is found or parsing fails, so a real period
                    // id of 0 also prints as N/A.
                    if (strPeriod.equals("0")) strPeriod = "N/A";
                    String strNum;
                    // A missing key and a JSON null both print "-"; any other value is read with
                    // getAsString.
                    if (record.has("number")) {
                        JsonElement element = record.get("number");
                        if (!(element instanceof JsonNull)) {
                            strNum = record.get("number").getAsString();
                        } else {
                            strNum = "-";
                        }
                    } else {
                        strNum = "-";
                    }
                    String strCol;
                    if (record.has("color")) {
                        JsonElement element = record.get("color");
                        if (!(element instanceof JsonNull)) {
                            strCol = record.get("color").getAsString();
                        } else {
                            strCol = "-";
                        }
                    } else {
                        strCol = "-";
                    }
                    // An absent date gives an empty string, which formatDateTime turns into "-".
                    String strFmt = formatDateTime(getRecordDate(record));
                    builder.append(String.format(Locale.ENGLISH, "%-14s %-16s %-5s ", strPeriod, strFmt, strNum));
                    int start = builder.length();
                    builder.append(strCol);
                    // The colour covers only the appended text.
                    builder.setSpan(new ForegroundColorSpan(colorForName(strCol)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("\n");
                }
            } else if (currentMode.equals("TREND_CHART")) {
                // k counts the dots on this page only, so every page starts a fresh row of six.
                int k = 0;
                for (int l = pageStart; l < pageEnd; l++) {
                    JsonObject record = records.get(l).getAsJsonObject();
                    String strCol;
                    if (record.has("color")) {
                        JsonElement element = record.get("color");
                        if (!(element instanceof JsonNull)) {
                            strCol = record.get("color").getAsString();
                        } else {
                            strCol = "-";
                        }
                    } else {
                        strCol = "-";
                    }
                    int start = builder.length();
                    // Each entry is a dot plus the upper-cased first letter, so "Green" becomes
                    // "●(G)". An empty colour string prints "-", and the span colours the trailing
                    // spaces too.
                    builder.append("●(" + (strCol.length() > 0 ? strCol.substring(0, 1).toUpperCase() : "-") + ")   ");
                    builder.setSpan(new ForegroundColorSpan(colorForName(strCol)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    k++;
                    // A blank line after every sixth dot lays the trend out in rows of six.
                    if (k % 6 == 0) {
                        builder.append("\n\n");
                    }
                }
            } else if (currentMode.equals("MY_BETS")) {
                for (int l = pageStart; l < pageEnd; l++) {
                    JsonObject record = records.get(l).getAsJsonObject();
                    String strPeriod = String.valueOf(getPeriodId(record));
                    if (strPeriod.equals("0")) strPeriod = "N/A";
                    // Key checks go through the map view, while values are still read with
                    // record.get.
                    Map<String, JsonElement> members = record.asMap();
                    String betCol = "";
                    if (members.containsKey("bet_color")) {
                        JsonElement element = record.get("bet_color");
                        if (!(element instanceof JsonNull)) {
                            betCol = record.get("bet_color").getAsString();
                        }
                    }
                    String betNum = "";
                    if (members.containsKey("bet_number")) {
                        JsonElement element = record.get("bet_number");
                        if (!(element instanceof JsonNull)) {
                            betNum = record.get("bet_number").getAsString();
                        }
                    }
                    // A non-empty bet number takes priority; otherwise the colour is shown, so a
                    // record with neither prints "Col:".
                    String strSelect = !betNum.isEmpty() ? "Num:" + betNum : "Col:" + betCol;
                    String strAmt;
                    if (members.containsKey("amount")) {
                        JsonElement element = record.get("amount");
                        if (!(element instanceof JsonNull)) {
                            strAmt = record.get("amount").getAsString();
                        } else {
                            strAmt = "0";
                        }
                    } else {
                        strAmt = "0";
                    }
                    String strStatus = "PENDING";
                    if (members.containsKey("status")) {
                        JsonElement element = record.get("status");
                        if (!(element instanceof JsonNull)) {
                            // Upper-cased so that "win" and "Win" both match the WIN and LOSS
                            // checks below.
                            strStatus = record.get("status").getAsString().toUpperCase();
                        }
                    }
                    String strWin = "0";
                    if (members.containsKey("win_amount")) {
                        JsonElement element = record.get("win_amount");
                        if (!(element instanceof JsonNull)) {
                            // getAsString throws for elements that have no string form; the code
                            // then tries getAsNumber and, failing that too, keeps "0".
                            try {
                                strWin = record.get("win_amount").getAsString();
                            } catch (Exception e) {
                                try {
                                    strWin = String.valueOf(record.get("win_amount").getAsNumber());
                                } catch (Exception e2) {
                                    // keeps the default "0"
                                }
                            }
                        }
                    } else {
                        strWin = "0";
                    }
                    String strDate = formatDateTime(getRecordDate(record));
                    String strWinTxt = "-";
                    // Only WIN shows an amount and only LOSS shows "LOSS"; any other status, such
                    // as PENDING, shows "-".
                    if (strStatus.equals("WIN")) strWinTxt = "₹" + strWin;
                    else if (strStatus.equals("LOSS")) strWinTxt = "LOSS";
                    String strLine = String.format(Locale.ENGLISH, "%-14s %-14s %-8s ₹%-6s %-8s ", strPeriod, strDate, strSelect, strAmt, strWinTxt);
                    builder.append(strLine);
                    int start = builder.length();
                    builder.append(strStatus);
                    // Amber is the default, so any status other than WIN or LOSS is shown in
                    // amber.
                    int statusColor = Color.parseColor("#FFC107");
                    if (strStatus.equals("WIN")) statusColor = Color.parseColor("#00E676");
                    else if (strStatus.equals("LOSS")) statusColor = Color.parseColor("#F44336");
                    builder.setSpan(new ForegroundColorSpan(statusColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("\n");
                }
            }
        } else {
            // The pager takes no space while the list is empty.
            pagerLayout.setVisibility(View.GONE);
            builder.append(currentMode.equals("MY_BETS") ? "You haven't placed any bets yet." : "No records available.");
        }
        // Replaces the whole text on every call, so each render draws the page from scratch.
        recordsText.setText(builder);
    }

    public final void showGameRules() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog content is built entirely in code with no layout file. The padding and margin
        // values are in pixels, because setPadding and setMargins take pixels.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#1A1B26"));
        linearLayout.setPadding(40, 50, 40, 50);
        TextView titleText = new TextView(this);
        titleText.setText("📜 GAME RULES");
        titleText.setTextColor(Color.parseColor("#FACC15"));
        titleText.setTextSize(22.0f);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 0, 0, 30);
        linearLayout.addView(titleText);
        TextView rulesText = new TextView(this);
        // The payout multipliers are display text only; nothing in this class calculates payouts.
        rulesText.setText("🟢 GREEN: If the result shows 1, 3, 7, 9, you get 2x your bet. If 5 shows, you get 1.5x.\n\n🔴 RED: If the result shows 2, 4, 6, 8, you get 2x your bet. If 0 shows, you get 1.5x.\n\n🟣 VIOLET: If the result shows 0 or 5, you get 4.5x your bet.\n\n🔢 NUMBERS (0-9): If you select a specific number and it wins, you get 9x your bet.\n\n⏳ TIMING: Bets lock during the final seconds. Please wait for the game result!");
        rulesText.setTextColor(Color.WHITE);
        rulesText.setTextSize(15.0f);
        rulesText.setLineSpacing(0.0f, 1.3f);
        linearLayout.addView(rulesText);
        Button button = new Button(this);
        button.setText("I UNDERSTAND");
        button.setBackgroundColor(Color.parseColor("#22C55E"));
        button.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 40, 0, 0);
        button.setLayoutParams(layoutParams);
        linearLayout.addView(button);
        builder.setView(linearLayout);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        button.setOnClickListener(new DismissClickListener(dialog, 5));
        dialog.show();
    }

    /**
     * Keys are tried in the order datetime, created_at, date, and the first one that is present
     * and not JSON null wins. If none qualifies, the result is an empty string.
     */
    public static String getRecordDate(JsonObject record) {
        Map<String, JsonElement> members = record.asMap();
        if (members.containsKey("datetime")) {
            JsonElement element = record.get("datetime");
            if (!(element instanceof JsonNull)) {
                return record.get("datetime").getAsString();
            }
        }
        if (members.containsKey("created_at")) {
            JsonElement element = record.get("created_at");
            if (!(element instanceof JsonNull)) {
                return record.get("created_at").getAsString();
            }
        }
        if (members.containsKey("date")) {
            JsonElement element = record.get("date");
            if (!(element instanceof JsonNull)) {
                return record.get("date").getAsString();
            }
        }
        return "";
    }

    /**
     * Keys are tried in the order period_id, period, gamesno, id. If the first present, non-null
     * key is not numeric, getAsLong throws and the catch returns 0 without trying the keys after
     * it.
     */
    public static long getPeriodId(JsonObject record) {
        try {
            Map<String, JsonElement> members = record.asMap();
            if (members.containsKey("period_id")) {
                JsonElement element = record.get("period_id");
                if (!(element instanceof JsonNull)) {
                    return record.get("period_id").getAsLong();
                }
            }
            if (members.containsKey("period")) {
                JsonElement element = record.get("period");
                if (!(element instanceof JsonNull)) {
                    return record.get("period").getAsLong();
                }
            }
            if (members.containsKey("gamesno")) {
                JsonElement element = record.get("gamesno");
                if (!(element instanceof JsonNull)) {
                    return record.get("gamesno").getAsLong();
                }
            }
            if (members.containsKey("id")) {
                JsonElement element = record.get("id");
                if (!(element instanceof JsonNull)) {
                    return record.get("id").getAsLong();
                }
            }
            return 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Null or empty input gives "-". Input matching yyyy-MM-dd HH:mm:ss is reformatted as a
     * two-digit day, a short English month name and the time in hours and minutes.
     */
    public static String formatDateTime(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return "-";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime);
            if (date != null) {
                return new SimpleDateFormat("dd-MMM HH:mm", Locale.ENGLISH).format(date);
            }
            return "-";
        } catch (Exception e) {
            // When parsing fails, input of at least 16 characters keeps characters 5 to 15. For
            // the expected layout that drops the four-digit year with its dash and the seconds;
            // shorter input is returned unchanged.
            return dateTime.length() >= 16 ? dateTime.substring(5, 16) : dateTime;
        }
    }

    /**
     * Matching ignores case, so "GREEN" and "green" both give the green shade. Anything else,
     * including the "-" placeholder, is drawn white.
     */
    public static int colorForName(String name) {
        if (name.equalsIgnoreCase("Green")) {
            return Color.parseColor("#4CAF50");
        }
        if (name.equalsIgnoreCase("Red")) {
            return Color.parseColor("#F44336");
        }
        if (name.equalsIgnoreCase("Violet")) {
            return Color.parseColor("#9C27B0");
        }
        return Color.parseColor("#FFFFFF");
    }
}
