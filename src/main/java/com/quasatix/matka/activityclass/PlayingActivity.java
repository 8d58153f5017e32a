/*
 * Runs one game-entry screen. onCreate reads the game type, open flag, market name and a stored
 * points balance, then hands off to setOpenMode, which rebuilds the candidate numbers and chooses
 * which input layout is shown. For list-based types, setOpenMode copies numbers into filteredList
 * and binds a fresh InputAdapter that holds that same list object, so filterNumbers narrows the
 * grid by clearing and refilling it in place. Clicks and text changes go to listener and watcher
 * objects constructed with this activity, which keeps its views and state in public fields. The
 * three static helpers expand a string of digits into three-digit strings and order zero after
 * nine.
 */
package com.quasatix.matka.activityclass;

import callbacks.ScreenCallback;

import app.listeners.PlayingClickListener;
import app.listeners.PointsTextWatcher;
import app.listeners.ClickDispatcher;

import app.adapter.InputAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Views and state live in public fields, and every listener, watcher, callback and adapter created
 * below is given a reference to this activity.
 */
public class PlayingActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;

    public TextView dateView, openButton, closeButton, pointsView,playingView;
    public MaterialButton playButton;
    public MenuItem pointsMenuItem;
    public RecyclerView numberList;
    public ProgressBar progressBar;
    public LinearLayout optionLayout;
    public LinearLayout digitFilterLayout;
    public LinearLayout buttonContainer;
    public LinearLayout pannaLayout;
    public TextView openLabel, closeLabel;
    public EditText openInput, closeInput, sumInput;
    public LinearLayout motorLayout;
    public TextView motorLabel;
    public EditText motorDigitsInput, motorPointsInput;

    /**
     * gameType comes from the intent and picks the branch in setOpenMode and the title suffix; 0,
     * the default when the extra is absent, matches no case, so no list or input layout is shown.
     * totalPoints is reset to 0 on every setOpenMode call, while balance is parsed once in
     * onCreate.
     */
    public int gameType=0,totalPoints=0,balance=0;
    /**
     * Set by setOpenMode from its argument, then forced to true for types 2 and 11 whatever was
     * passed.
     */
    public boolean isOpen=true;
    public String marketName="";

    public AlertDialog alertDialog;
    /**
     * The visible subset of numbers. The adapter keeps this same object as its keys, so it is
     * cleared and refilled rather than replaced, and being final the reference the adapter holds
     * stays valid.
     */
    public final ArrayList<String> filteredList = new ArrayList<>();
    public final ArrayList pendingBets = new ArrayList<>();
    public InputAdapter adapter;
    /**
     * Full candidate list for the current gameType, emptied and rebuilt on each setOpenMode call;
     * filterNumbers always draws from it, never from filteredList.
     */
    public ArrayList<String> numbers;

    /**
     * gameName stays "" for any gameType the switch in onCreate does not list. gameId is the
     * "games" string extra and is null when that extra is absent.
     */
    public String gameName="",gameId;
    /**
     * Setup order matters: views and listeners are bound first, then intent extras and the balance
     * are read, gameName is resolved, and setOpenMode runs last because it reads gameType,
     * gameName and the views found here.
     */
    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);

        toolbar = findViewById(R.id.toolbar);
        Window window = getWindow();
        // setStatusBarColor only takes effect while this window flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));

        // Any failure while inflating the menu is swallowed, leaving pointsMenuItem null; the
        // balance title below is guarded for that case.
        try {
            toolbar.inflateMenu(R.menu.points_menu);
            Menu menu = toolbar.getMenu();
            pointsMenuItem = menu.findItem(R.id.menu_points);
            if (pointsMenuItem != null) pointsMenuItem.setVisible(true);
        } catch (Exception ignored) {}

        dateView = findViewById(R.id.date);
        openButton = findViewById(R.id.open);
        closeButton = findViewById(R.id.close);
        pointsView = findViewById(R.id.points);
        playButton = findViewById(R.id.playbtn);
        numberList = findViewById(R.id.number_list);
        progressBar = findViewById(R.id.progressBarOfPurchasing);
        optionLayout = findViewById(R.id.option_layout);
        playingView = findViewById(R.id.playing_text);
        // A TextView only runs marquee scrolling while selected, if its layout gives it marquee
        // ellipsizing.
        playingView.setSelected(true);

        digitFilterLayout = findViewById(R.id.digit_filter_layout);
        buttonContainer = findViewById(R.id.button_container);

        pannaLayout = findViewById(R.id.panna_layout);
        openLabel = findViewById(R.id.openLabel);
        closeLabel = findViewById(R.id.closeLabel);
        openInput = findViewById(R.id.openInput);
        closeInput = findViewById(R.id.closeInput);
        sumInput = findViewById(R.id.sumInput);

        motorLayout = findViewById(R.id.motor_layout);
        motorLabel = findViewById(R.id.motorLabel);
        motorDigitsInput = findViewById(R.id.motorInput1);
        motorPointsInput = findViewById(R.id.motorInput2);

        toolbar.setTitleTextColor(Color.WHITE);
        // The second argument tells the shared PlayingClickListener which control fired: 1
        // navigation, 2 play, 3 open, 4 close; 0 is used later for the ALL filter button.
        toolbar.setNavigationOnClickListener(new PlayingClickListener(this,1));

        if (playButton != null) playButton.setOnClickListener(new PlayingClickListener(this,2));

        if (openButton != null && closeButton != null) {
            openButton.setOnClickListener(new PlayingClickListener(this,3));
            closeButton.setOnClickListener(new PlayingClickListener(this,4));
        }
        sumInput.addTextChangedListener(new PointsTextWatcher(this,0));

        // One watcher instance with mode 1 is shared by both motor fields, while the sum field
        // gets its own watcher with mode 0.
        PointsTextWatcher pointsTextWatcher = new PointsTextWatcher(this,1);

        motorDigitsInput.addTextChangedListener(pointsTextWatcher);
        motorPointsInput.addTextChangedListener(pointsTextWatcher);

        gameType = getIntent().getIntExtra(getString(R.string.game_type), 0);
        gameId = getIntent().getStringExtra("games");
        // Missing extras fall back to gameType 0 and closed mode; the caller's open flag is
        // applied only through setOpenMode at the end.
        boolean isOpenExtra = getIntent().getBooleanExtra("open", false);

        try {
            String balanceStr = AppPreferences.getPoints(PlayingActivity.this);
            if (balanceStr != null) {
                // Every non-digit character is stripped before parsing, so "1,250 pts" gives 1250,
                // and a minus sign or decimal point is dropped with the rest. An empty result
                // gives 0, and a value too large for int makes parseInt throw, which the catch
                // also turns into 0.
                balanceStr = balanceStr.replaceAll("[^0-9]", "");
                balance = balanceStr.isEmpty() ? 0 : Integer.parseInt(balanceStr);
            } else balance = 0;
        } catch (Exception e) { balance = 0; }

        marketName = getIntent().getStringExtra("marketName");
        if (marketName == null || marketName.isEmpty()) marketName = "Game Market";
        if (toolbar != null) toolbar.setTitle(marketName);
        numbers = new ArrayList<>();
        // Types 1 to 7 take their names from string resources, types 8 to 11 use literal names,
        // and unlisted types keep gameName as "".
        switch (gameType) {
            case 1: gameName = getString(R.string.odd_even); break;
            case 2: gameName = getString(R.string.full_sangam); break;
            case 3: gameName = getString(R.string.panch); break;
            case 4: gameName = getString(R.string.odd_even1); break;
            case 5: gameName = getString(R.string.choice); break;
            case 6: gameName = getString(R.string.half_sangam); break;
            case 7: gameName = getString(R.string.single); break;
            case 8: gameName = ("SP Motor"); break;
            case 9: gameName = ("DP Motor"); break;
            case 10: gameName = ("TP Motor"); break;
            case 11: gameName =("Red Jodi"); break;
        }

        Date today = Calendar.getInstance().getTime();
        // Abbreviated weekday, two-digit day, abbreviated month and four-digit year, rendered in
        // the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd-MMM-yyyy", Locale.getDefault());
        if (dateView != null) dateView.setText(dateFormat.format(today));

        // The balance is shown as the toolbar menu item's title, styled white, bold and at 1.5
        // times the normal size.
        SpannableString balanceTitle = new SpannableString(String.valueOf(balance));
        balanceTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, balanceTitle.length(), 0);
        balanceTitle.setSpan(new RelativeSizeSpan(1.5f), 0, balanceTitle.length(), 0);
        balanceTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, balanceTitle.length(), 0);
        if (pointsMenuItem != null) pointsMenuItem.setTitle(balanceTitle);

        setOpenMode(isOpenExtra);
    }

    /**
     * Resets the screen for the chosen open/close mode. It empties numbers and the points total
     * and hides every input layout before showing the one for gameType, so switching modes
     * discards earlier entries.
     */
    public final void setOpenMode(boolean open) {
        // isOpen is stored before updatePlayingTitle because that method reads it to pick the
        // suffix.
        isOpen = open;
        if (openButton != null && closeButton != null) {
            if (isOpen) {
                openButton.setBackgroundResource(R.drawable.bg_main_button);
                openButton.setTextColor(Color.WHITE);
                closeButton.setBackground(null);
                closeButton.setTextColor(Color.parseColor("#FF9800"));
            } else {
                closeButton.setBackgroundResource(R.drawable.bg_main_button);
                closeButton.setTextColor(Color.WHITE);
                openButton.setBackground(null);
                openButton.setTextColor(Color.parseColor("#FF9800"));
            }
        }
        updatePlayingTitle();

        // Resetting numbers, the total and every layout first means any earlier entries are
        // dropped whenever the mode switches, and each case below only turns on what it needs.
        numbers.clear();
        totalPoints = 0;
        if (pointsView != null) pointsView.setText("0 PTS");
        numberList.setVisibility(View.GONE);
        pannaLayout.setVisibility(View.GONE);
        motorLayout.setVisibility(View.GONE);
        digitFilterLayout.setVisibility(View.GONE);
        // Types 2, 7 and 11 hide the open/close option row; they are also the types whose title
        // carries no open or close suffix.
        if (optionLayout != null)
            optionLayout.setVisibility((gameType == 2 || gameType == 7 || gameType == 11) ? View.GONE : View.VISIBLE);

        switch (gameType) {
            case 1:
                numberList.setVisibility(View.VISIBLE);
                // Ten one-character entries, "0" to "9".
                for (int i = 0; i <= 9; i++) numbers.add(String.valueOf(i));
                break;

            case 5:
                numberList.setVisibility(View.VISIBLE);
                digitFilterLayout.setVisibility(View.VISIBLE);
                // Only i == j == k passes, giving ten entries "000", "111" through "999".
                for (int i = 0; i <= 9; i++) {
                    for (int j = 0; j <= 9; j++) {
                        for (int k = 0; k <= 9; k++) {
                            if (i == j && j == k) {
                                numbers.add(String.valueOf(i) + j + k);
                            }
                        }
                    }
                }
                break;

            case 2:
                numberList.setVisibility(View.VISIBLE);
                digitFilterLayout.setVisibility(View.VISIBLE);
                // Type 2 always runs in open mode whatever was requested, and the title is
                // refreshed again after the override.
                isOpen = true;
                updatePlayingTitle();
                // 100 two-character entries "00" to "99", each keeping its leading zero.
                for (int i = 0; i <= 9; i++) {
                    for (int j = 0; j <= 9; j++) {
                        numbers.add(String.valueOf(i) + String.valueOf(j));
                    }
                }
                break;
            case 3:
                numberList.setVisibility(View.VISIBLE);
                digitFilterLayout.setVisibility(View.VISIBLE);

                // Keeps strictly increasing digits from 1 to 9, such as "123", plus pairs with a
                // trailing zero, such as "120"; "210" fails because i > j. That gives 84 + 36 =
                // 120 entries.
                for (int i = 1; i <= 9; i++) {
                    for (int j = 1; j <= 9; j++) {
                        for (int k = 0; k <= 9; k++) {
                            if (i != j && i != k && j != k) {
                                if ((i < j && j < k) || (k == 0 && i < j)) {
                                    numbers.add(String.valueOf(i) + String.valueOf(j) + String.valueOf(k));
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                numberList.setVisibility(View.VISIBLE);
                digitFilterLayout.setVisibility(View.VISIBLE);
                for (int i = 1; i <= 9; i++) {
                    for (int j = 0; j <= 9; j++) {
                        for (int k = 0; k <= 9; k++) {
                            // Accepted shapes, with examples: "112" (first two equal, third
                            // larger), "100" (two trailing zeros), "110" (first two equal, third
                            // zero) and "122" (last two equal and larger than the first).
                            if ((i == j && j < k) ||
                                    (j == 0 && k == 0) ||
                                    (i == j && k == 0) ||
                                    (i < j && j == k)) {
                                numbers.add(String.valueOf(i) + String.valueOf(j) + String.valueOf(k));
                            }
                        }
                    }
                }
                break;
            case 6:
                pannaLayout.setVisibility(View.VISIBLE);
                openInput.setText("");
                closeInput.setText("");
                sumInput.setText("");
                // In open mode the open field takes one character and the close field three;
                // closed mode swaps the two limits and their labels. Fields are emptied before the
                // new limits apply.
                if (isOpen) {
                    openLabel.setText("Enter Open Digit");
                    openInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                    closeLabel.setText("Enter Close Panna");
                    closeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                } else {
                    openLabel.setText("Enter Open Panna");
                    openInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    closeLabel.setText("Enter Close Digit");
                    closeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                }
                break;

            case 7:
                pannaLayout.setVisibility(View.VISIBLE);
                openInput.setText("");
                closeInput.setText("");
                sumInput.setText("");
                // Type 7 ignores isOpen; both fields take three characters.
                openLabel.setText("Enter Open Panna");
                openInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                closeLabel.setText("Enter Close Panna");
                closeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;

            case 8:
                // Types 8, 9 and 10 share motorLayout and differ only in the label text; both
                // motor fields are emptied.
                motorLayout.setVisibility(View.VISIBLE);
                motorLabel.setText("Enter SP Motor Digits");
                motorDigitsInput.setText("");
                motorPointsInput.setText("");
                break;

            case 9:
                motorLayout.setVisibility(View.VISIBLE);
                motorLabel.setText("Enter DP Motor Digits");
                motorDigitsInput.setText("");
                motorPointsInput.setText("");
                break;
            case 10:
                motorLayout.setVisibility(View.VISIBLE);
                motorLabel.setText("Enter TP Motor Digits");
                motorDigitsInput.setText("");
                motorPointsInput.setText("");
                break;
            case 11:
                numberList.setVisibility(View.VISIBLE);
                digitFilterLayout.setVisibility(View.VISIBLE);
                isOpen = true;
                updatePlayingTitle();
                // A fixed list of 20 two-character entries, used in the order written.
                String[] redJodiNumbers = {"00", "11", "22", "33", "44", "55", "66", "77", "88", "99",
                        "05", "50", "16", "61", "27", "72", "38", "83", "49", "94"};
                numbers.addAll(Arrays.asList(redJodiNumbers));
                break;
        }

        // Only the list-based types (1, 2, 3, 4, 5 and 11) build the filter row and adapter; the
        // input-field types skip this block.
        if (numberList.getVisibility() == View.VISIBLE) {
            // The row is rebuilt on every call, so clearing it first stops buttons from piling up
            // across mode switches.
            buttonContainer.removeAllViews();
            MaterialButton btnAll = new MaterialButton(this, null);
            btnAll.setText("ALL");
            btnAll.setBackgroundColor(Color.parseColor("#E0F2F1"));
            btnAll.setTextColor(Color.parseColor("#FF9800"));
            btnAll.setCornerRadius(16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins and the 140 width below are raw pixel values, not dp.
            params.setMargins(8, 0, 8, 0);
            btnAll.setLayoutParams(params);
            btnAll.setOnClickListener(new PlayingClickListener(this,0));
            buttonContainer.addView(btnAll);

            for (int i = 0; i <= 9; i++) {
                MaterialButton numBtn = new MaterialButton(this, null);
                numBtn.setText(String.valueOf(i));
                numBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
                numBtn.setTextColor(Color.parseColor("#333333"));
                numBtn.setStrokeColorResource(R.color.btn_all_stroke);
                numBtn.setStrokeWidth(2);
                numBtn.setCornerRadius(16);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        140,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                btnParams.setMargins(8, 0, 8, 0);
                numBtn.setLayoutParams(btnParams);

                // Each digit button gets a ClickDispatcher carrying its own digit i, with 2 as the
                // dispatcher's mode.
                numBtn.setOnClickListener(new ClickDispatcher(i,2,this));
                buttonContainer.addView(numBtn);
            }
            // The filter is reset to show the full new list.
            filteredList.clear();
            filteredList.addAll(numbers);
            if (numberList != null) {
                numberList.setLayoutManager(new GridLayoutManager(this, 2));
                ScreenCallback onCheckListener = new ScreenCallback(this,7);
                // A new adapter with an empty pointsByKey map is built each time, so points
                // entered against keys in the previous mode are not carried over.
                adapter = new InputAdapter();
                adapter.pointsByKey = new HashMap<>();
                adapter.activity = this;
                adapter.keys = filteredList;
                adapter.listener = onCheckListener;
                numberList.setAdapter(adapter);
            }
        }
    }

    /**
     * Types 2, 7 and 11 get no suffix. For example, type 8 in closed mode shows "⭐⭐ PLAYING: SP
     * MOTOR (CLOSE) ⭐⭐  |  BEST OF LUCK!".
     */
    public final void updatePlayingTitle() {
        String suffix = (gameType == 2 || gameType == 7 || gameType == 11) ? "" : (isOpen ? " (OPEN)" : " (CLOSE)");
        String titleText = gameName + suffix;
        if (playingView != null)
            playingView.setText("⭐⭐ PLAYING: " + titleText.toUpperCase() + " ⭐⭐  |  BEST OF LUCK!");
    }

    public void playAgainBtn(View view) {
        // The dialog is dismissed before recreate() so it does not outlive the activity instance;
        // the new instance runs onCreate again and rereads the intent extras.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        recreate();
    }

    /**
     * Duplicate input characters are dropped first, and fewer than two distinct ones give an empty
     * list. For every ordered pair of distinct digits a and b, it emits the sorted triple of a, a
     * and b. Input "12" gives "112" and "122", and "10" gives "110" and "100".
     */
    public static ArrayList<String> getPannaFromDigits(String input) {
        final ArrayList<String> pannaList = new ArrayList<>();
        StringBuilder uniqueDigitsBuilder = new StringBuilder();
        for (char c : input.toCharArray())
            if (uniqueDigitsBuilder.indexOf(String.valueOf(c)) == -1)
                uniqueDigitsBuilder.append(c);
        final String uniqueDigits = uniqueDigitsBuilder.toString();
        if (uniqueDigits.length() < 2) return pannaList;

        final int n = uniqueDigits.length();
        int[] digits = new int[n];
        for (int i = 0; i < uniqueDigits.length(); i++){
            int digit = Character.getNumericValue(uniqueDigits.charAt(i));
            // Zero is mapped to 10 so it sorts after 9 and lands last in each result; it is mapped
            // back to 0 when the string is built.
            digits[i] = (digit == 0) ? 10 : digit;
        }
        Arrays.sort(digits);

        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++){
                if (i == j) continue;
                // digits[i] appears twice, so each group doubles the first digit of the pair;
                // sorting then fixes the order of the output characters.
                int[] group = { digits[i], digits[j], digits[i] };
                Arrays.sort(group);

                int d1 = (group[0] == 10) ? 0 : group[0];
                int d2 = (group[1] == 10) ? 0 : group[1];
                int d3 = (group[2] == 10) ? 0 : group[2];

                String panna = "" + d1 + d2 + d3;
                // Each string is added at most once, in the order first produced.
                if (!pannaList.contains(panna)) pannaList.add(panna);
            }
        return pannaList;
    }
    /**
     * Needs at least three distinct digits and emits every ascending three-digit combination, C(n,
     * 3) strings in all. Input "1230" sorts to 1, 2, 3, 10 and gives "123", "120", "130" and
     * "230".
     */
    public static ArrayList<String> getTripleDigitCombos(String input) {
        final ArrayList<String> pannaList = new ArrayList<>();
        StringBuilder uniqueDigitsBuilder = new StringBuilder();

        for (char c : input.toCharArray())
            if (uniqueDigitsBuilder.indexOf(String.valueOf(c)) == -1)
                uniqueDigitsBuilder.append(c);

        final String uniqueDigits = uniqueDigitsBuilder.toString();
        if (uniqueDigits.length() < 3) return pannaList;

        final int n = uniqueDigits.length();
        int[] digits = new int[n];
        for (int i = 0; i < uniqueDigits.length(); i++){
            int digit = Character.getNumericValue(uniqueDigits.charAt(i));
            digits[i] = (digit == 0) ? 10 : digit;
        }
        Arrays.sort(digits);

        // The bounds keep i < j < k, so each combination appears once and no duplicate check is
        // needed.
        for (int i = 0; i < n - 2; i++) {
            for (int j = i + 1; j < n - 1; j++) {
                for (int k = j + 1; k < n; k++) {
                    int d1 = (digits[i] == 10) ? 0 : digits[i];
                    int d2 = (digits[j] == 10) ? 0 : digits[j];
                    int d3 = (digits[k] == 10) ? 0 : digits[k];
                    String panna = "" + d1 + d2 + d3;
                    pannaList.add(panna);
                }
            }
        }

        return pannaList;
    }
    /**
     * Emits one tripled string per distinct digit in ascending order with zero last: "302" gives
     * "222", "333" and "000". Empty input returns an empty list.
     */
    public static ArrayList<String> getSameDigitPannas(String input) {
        ArrayList<String> pannaList = new ArrayList<>();
        StringBuilder uniqueDigitsBuilder = new StringBuilder();
        for (char c : input.toCharArray())
            if (uniqueDigitsBuilder.indexOf(String.valueOf(c)) == -1)
                uniqueDigitsBuilder.append(c);

        String uniqueDigits = uniqueDigitsBuilder.toString();
        if (uniqueDigits.length() < 1) return pannaList;

        final int n = uniqueDigits.length();
        int[] digits = new int[n];
        for (int i = 0; i < uniqueDigits.length(); i++) {
            int digit = Character.getNumericValue(uniqueDigits.charAt(i));
            digits[i] = (digit == 0) ? 10 : digit;
        }
        Arrays.sort(digits);

        for (int val : digits) {
            int d = (val == 10) ? 0 : val;
            String panna = "" + d + d + d;
            pannaList.add(panna);
        }
        return pannaList;
    }
    /**
     * -1 restores the full list. Any other digit filters numbers by a rule chosen from gameType
     * and entry length, and the adapter is then refreshed.
     */
    public final void filterNumbers(int digit) {
        filteredList.clear();
        if (digit == -1) filteredList.addAll(numbers);
        else {
            for (String num : numbers) {
                // Type 5 is checked before length because its entries are all three characters;
                // without this branch, digit 3 would match "111" (sum 3) instead of "333".
                if (gameType == 5) {
                    String expected = "" + digit + digit + digit;
                    if (num.equals(expected)) filteredList.add(num);
                } else if (num.length() == 3) {
                    // Three-character entries match on their digit sum mod 10: "128" sums to 11,
                    // so it is shown for digit 1.
                    int sum = ((Character.getNumericValue(num.charAt(0))
                            + Character.getNumericValue(num.charAt(1))
                            + Character.getNumericValue(num.charAt(2))) % 10);
                    if (sum == digit) filteredList.add(num);
                } else if (num.length() == 2) {
                    // Two-character entries match on their first character, so digit 3 shows "30"
                    // to "39".
                    if (num.startsWith(String.valueOf(digit))) filteredList.add(num);
                } else if (num.length() == 1)
                    if (num.equals(String.valueOf(digit))) filteredList.add(num);
            }
        }
        // keys is reassigned to the same filteredList object and notifyDataSetChanged redraws the
        // whole grid, since the list was changed in place.
        if (adapter != null) {
            adapter.keys = filteredList;
            adapter.notifyDataSetChanged();
        }
    }
}
