/*
 * Runs the Andar Bahar betting screen. onCreate binds the views, restores the saved bet history
 * from default preferences, and asks the server for the balance and the current card. It also
 * schedules TickerTask work on mainHandler. startRound plays out one round by posting timed
 * GameResultTask callbacks on roundHandler, and addCardView appends one animated card image to the
 * Andar or Bahar row. confirmBet checks bettingOpen and the typed amount, then opens a dialog
 * whose PLACE button passes the side and amount to BetClickListener. saveBetHistory writes the
 * list back in the shape onCreate reads, and onDestroy empties both handlers.
 */
package com.quasatix.matka.activityclass;

import network.IgnoredResponseListener;

import com.android.volley.toolbox.StringRequest;

import app.listeners.AndarBaharDataCallback;
import app.listeners.BetClickListener;
import app.listeners.DismissClickListener;
import app.listeners.BetEntry;
import app.listeners.GameDialogClickListener;
import app.listeners.GameResultTask;
import app.listeners.RecordAdapter;
import app.listeners.ScrollRightTask;
import app.listeners.TickerTask;

import androidx.appcompat.app.AppCompatActivity;

import com.quasatix.matka.R;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import network.RequestQueueHolder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndarBaharActivity extends AppCompatActivity {

    public TextView titleTextView, balanceTextView, roundTextView, winnerTextView, statusTextView;
    public EditText amountEditText;
    public Button andarButton, baharButton, tieButton;
    public ImageView jokerImageView;
    public LinearLayout andarCardsLayout, baharCardsLayout;
    public RecyclerView betHistoryList;
    public RecordAdapter historyAdapter;
    /**
     * The no-argument Handler binds to the creating thread's looper, here the main thread, so
     * posted tasks may touch views. mainHandler carries the TickerTask work and roundHandler
     * carries only the card-dealing steps; keeping them apart lets each queue be cleared on its
     * own.
     */
    public final Handler mainHandler = new Handler();
    public final Handler roundHandler = new Handler();
    /**
     * Gate checked first by confirmBet. Nothing in this class sets it to true, so while it stays
     * false confirmBet only shows the "closed" toast.
     */
    public boolean bettingOpen = false;
    public String lastRoundState = "";
    /**
     * Empty until onCreate copies it from the appName preferences; fetchBalance returns without a
     * request while it is empty.
     */
    public String phoneNumber = "";
    /**
     * The first five characters followed by three asterisks. It stays empty when the stored number
     * is shorter than five characters.
     */
    public String maskedPhoneNumber = "";
    public String betSide = "";

    public int betAmount = 0;
    public final String[] jokerCardUrls = {
            "https://deckofcardsapi.com/static/img/aceDiamonds.png",
            "https://deckofcardsapi.com/static/img/KH.png",
            "https://deckofcardsapi.com/static/img/8C.png"
    };
    /**
     * Starts at the first joker image; nothing in this class reassigns it.
     */
    public String currentJokerUrl = jokerCardUrls[0];

    /**
     * Raw list of BetEntry objects handed to historyAdapter in onCreate. Because it is raw,
     * saveBetHistory casts each element back to BetEntry, and the adapter redraws only after
     * notifyDataSetChanged.
     */
    public final ArrayList betHistoryRecords = new ArrayList<>();

    public final String[] cardImageUrls = {
            "https://deckofcardsapi.com/static/img/2H.png",
            "https://deckofcardsapi.com/static/img/5C.png",
            "https://deckofcardsapi.com/static/img/8D.png",
            "https://deckofcardsapi.com/static/img/JS.png",
            "https://deckofcardsapi.com/static/img/0C.png",
            "https://deckofcardsapi.com/static/img/7S.png",
            "https://deckofcardsapi.com/static/img/3D.png"
    };

    /**
     * Held in a field so one TickerTask instance is posted at the end of onCreate.
     */
    public final TickerTask refreshTask = new TickerTask(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_andar_bahar);

        // 1. Initialize Views 
        titleTextView = findViewById(R.id.title_text);
        balanceTextView = findViewById(R.id.header_amount);
        roundTextView = findViewById(R.id.game_round_text);
        winnerTextView = findViewById(R.id.history_text);
        amountEditText = findViewById(R.id.amount_edit_text);
        andarButton = findViewById(R.id.and_button);
        baharButton = findViewById(R.id.bhar_button);
        tieButton = findViewById(R.id.clear_button);
        statusTextView = findViewById(R.id.bet_status_text);

        ImageView btnBack = findViewById(R.id.back_btn_image);
        btnBack.setOnClickListener(new GameDialogClickListener(this, 0));
        jokerImageView = findViewById(R.id.select_joker_button);

        andarCardsLayout = findViewById(R.id.andar_cards);
        baharCardsLayout = findViewById(R.id.bhar_cards);

        betHistoryList = findViewById(R.id.andar_bhar_bet_history_list);
        // A RecyclerView lays out no rows until it has a layout manager, so this is set before the
        // adapter is attached.
        betHistoryList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new RecordAdapter(betHistoryRecords);
        betHistoryList.setAdapter(historyAdapter);

        // Selecting a TextView is what starts a marquee when its layout asks for marquee
        // ellipsizing. The null check covers a layout without this id.
        if (titleTextView != null) titleTextView.setSelected(true);

        // 2. Set Click Listeners
        andarButton.setOnClickListener(new GameDialogClickListener(this, 1));
        baharButton.setOnClickListener(new GameDialogClickListener(this, 3));
        tieButton.setOnClickListener(new GameDialogClickListener(this, 2));
        statusTextView.setOnClickListener(new GameDialogClickListener(this, 4));

        // The phone number lives in the private appName file, which is a separate store from the
        // default preferences that hold bet history below.
        SharedPreferences prefs = getSharedPreferences("appName", MODE_PRIVATE);
        String fetchedPhone = prefs.getString("phoneNumber", null);

        if (fetchedPhone != null && !fetchedPhone.isEmpty()) {
            phoneNumber = fetchedPhone;
            // For a stored number 9876543210 the mask becomes 98765***.
            if (phoneNumber.length() >= 5) {
                maskedPhoneNumber = phoneNumber.substring(0, 5) + "***";
            }
        }

        // Restore saved bet history
        try {
            // Stored form is a JSON array of objects with side, amount, time and status, which is
            // the same shape saveBetHistory writes.
            String storedBetHistory = PreferenceManager.getDefaultSharedPreferences(this).getString("MY_BET_HISTORY", null);
            if (storedBetHistory != null && !storedBetHistory.isEmpty()) {
                JSONArray historyArray = new JSONArray(storedBetHistory);
                // Cleared first so the list holds only what is stored.
                betHistoryRecords.clear();
                // A malformed entry or a missing key throws. The empty catch then keeps the
                // entries added before the failure and skips notifyDataSetChanged.
                for (int i = 0; i < historyArray.length(); i++) {
                    JSONObject entry = historyArray.getJSONObject(i);
                    String side = entry.getString("side");
                    int amount = entry.getInt("amount");
                    String time = entry.getString("time");
                    String status = entry.getString("status");
                    betHistoryRecords.add(new BetEntry(amount, side, time, status));
                }
                historyAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {}

        // Returns at once when no phone number was found above.
        fetchBalance();
        // A separate TickerTask with code 1 runs once, three seconds after creation; the periodic
        // refreshTask is posted last.
        mainHandler.postDelayed(new TickerTask(this, 1), 3000);
        AndarBaharDataCallback successCallback = new AndarBaharDataCallback(this, 2);
        AndarBaharDataCallback errorCallback = new AndarBaharDataCallback(this, 3);

        // Volley delivers the card response or the error to these two callbacks on the main
        // thread.
        StringRequest gameRequest = new StringRequest(
                Request.Method.GET,
                "https://gameserver.example/api/get_card.php",
                successCallback,
                errorCallback
        );

        // Uses the shared queue from RequestQueueHolder rather than a new queue per request.
        RequestQueueHolder.getQueue(this).add(gameRequest);
        mainHandler.post(refreshTask);
    }

    // Deals alternating cards to both sides, ending with the winning side's card.
    public static void startRound(AndarBaharActivity activity, String winner) {
        // Removes the cards of the previous round before dealing.
        activity.andarCardsLayout.removeAllViews();
        activity.baharCardsLayout.removeAllViews();

        Random rand = new Random();
        int totalCards;

        // Cards alternate starting with Andar, so an odd total puts the last card on Andar and an
        // even total puts it on Bahar, matching the winner. Any other winner string deals 5, which
        // ends on Andar. A null winner throws here.
        if(winner.equalsIgnoreCase("Andar")) {
            int[] andarOptions = {1, 3, 5, 7}; // Allows: Andar 1, 3, 5, 7
            totalCards = andarOptions[rand.nextInt(andarOptions.length)];
        } else if(winner.equalsIgnoreCase("Bahar")) {
            int[] baharOptions = {2, 4, 6, 8}; // Allows: Bahar 2, 4, 6, 8
            totalCards = baharOptions[rand.nextInt(baharOptions.length)];
        }
        else{
            totalCards = 5;
        }

        // Filler cards are scheduled 500 ms apart. For Bahar with 4 cards, Andar, Bahar and Andar
        // appear at 500, 1000 and 1500 ms.
        for (int i = 0; i < totalCards - 1; i++) {
            String side = (i % 2 == 0) ? "Andar" : "Bahar";

            activity.roundHandler.postDelayed(new GameResultTask(activity, side, 2), 500L * (i + 1));
        }

        // The winner's card uses code 0 instead of 2 and lands last, at 500 ms times the total,
        // for example 2000 ms for 4 cards.
        activity.roundHandler.postDelayed(new GameResultTask(activity, winner, 0), 500L * totalCards);
    }

    public final void addCardView(String side, String imageUrl) {
        ImageView cardImage = new ImageView(this);

        // Each card is 50 by 75 dp, with 3 dp of space on each side, converted to pixels for this
        // screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(75));
        params.setMargins(dpToPx(3), 0, dpToPx(3), 0);
        cardImage.setLayoutParams(params);

        // Starts invisible at half size so the animation at the end can fade and grow it in.
        cardImage.setAlpha(0f);
        cardImage.setScaleX(0.5f);
        cardImage.setScaleY(0.5f);

        // Glide loads the image asynchronously, so the view can be added before its picture
        // arrives.
        Glide.with(this).load(imageUrl).into(cardImage);

        // Only a case-insensitive "Andar" goes to the Andar row; every other side, including a
        // tie, goes to the Bahar row.
        if (side.equalsIgnoreCase("Andar")) {
            andarCardsLayout.addView(cardImage);

            // Posted rather than run directly, so ScrollRightTask runs after the new card has
            // joined the row's layout.
            andarCardsLayout.post(new ScrollRightTask(this, 0));
        } else {
            baharCardsLayout.addView(cardImage);

            baharCardsLayout.post(new ScrollRightTask(this, 1));
        }

        // The click sound plays only when sound effects are enabled for the view and in system
        // settings.
        cardImage.playSoundEffect(SoundEffectConstants.CLICK);

        cardImage.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .start();
    }

    public final void confirmBet(String side) {
        // Clearing focus first moves the cursor off the amount field before any toast or dialog
        // appears.
        amountEditText.clearFocus();

        if (!bettingOpen) {
            Toast.makeText(this, "Betting is closed! Wait for the next round.", Toast.LENGTH_SHORT).show();
            return;
        }

        String amountStr = amountEditText.getText().toString().trim();
        // This parse only tests the text. Non-numeric or too-large input, such as "12a" or
        // "99999999999", becomes empty so both cases get the same message.
        try {
            Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            // Not a whole number that fits an int: the same message as an empty amount
            amountStr = "";
        }
        // Zero and negatives are rejected too: "-5" parses but fails the greater-than-zero test.
        if (amountStr.isEmpty() || Integer.parseInt(amountStr) <= 0) {
            Toast.makeText(this, "Please enter a valid amount!", Toast.LENGTH_SHORT).show();
            return;
        }

        int amount = Integer.parseInt(amountStr);

        // The dialog's layout is built in code as a dark vertical panel with a title, a message
        // and two equal-width buttons.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#1A1B26"));
        layout.setPadding(40, 50, 40, 50);

        TextView title = new TextView(this);
        title.setText("CONFIRM BET");
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setTextSize(20f);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, 30);
        layout.addView(title);

        TextView messageText = new TextView(this);
        // For example, an amount of 100 on "andar" reads "bet ₹100 on ANDAR?".
        messageText.setText("Are you sure you want to bet ₹" + amount + " on " + side.toUpperCase() + "?");
        messageText.setTextColor(Color.parseColor("#8E9099"));
        messageText.setTextSize(16f);
        messageText.setGravity(Gravity.CENTER);
        layout.addView(messageText);

        LinearLayout btnLayout = new LinearLayout(this);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum of 2 with a weight of 1 on each button splits the row evenly.
        btnLayout.setWeightSum(2f);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(0, 40, 0, 0);
        btnLayout.setLayoutParams(btnParams);

        Button cancelBtn = new Button(this);
        cancelBtn.setText("CANCEL");
        cancelBtn.setBackgroundColor(Color.parseColor("#12131A"));
        cancelBtn.setTextColor(Color.parseColor("#8E9099"));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        cancelParams.setMargins(0, 0, 10, 0);
        cancelBtn.setLayoutParams(cancelParams);
        btnLayout.addView(cancelBtn);

        Button placeBtn = new Button(this);
        placeBtn.setText("PLACE");
        placeBtn.setBackgroundColor(Color.parseColor("#FACC15"));
        placeBtn.setTextColor(Color.parseColor("#0A0B10"));
        LinearLayout.LayoutParams placeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        placeParams.setMargins(10, 0, 0, 0);
        placeBtn.setLayoutParams(placeParams);
        btnLayout.addView(placeBtn);

        layout.addView(btnLayout);

        builder.setView(layout);
        // The dialog is created before the buttons are wired because both listeners need it to
        // close it.
        android.app.AlertDialog dialog = builder.create();

        // The bet is not sent here; PLACE passes the side, the parsed amount and the dialog to
        // BetClickListener.
        cancelBtn.setOnClickListener(new DismissClickListener(dialog, 2));
        placeBtn.setOnClickListener(new BetClickListener(this, side, amount, dialog));
        dialog.show();
    }

    /**
     * Uses the current display density. At density 2.0, 50 dp gives 100 px, and the cast drops any
     * fraction.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void fetchBalance() {
        if (phoneNumber.isEmpty()) return;

        // The phone number is appended as the mobile query parameter.
        String url = "https://gameserver.example/api/get_balance.php?mobile=" + phoneNumber ;
        // A success goes to the callback with code 0; a failure goes to IgnoredResponseListener.
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new AndarBaharDataCallback(this, 0),
                new IgnoredResponseListener(2)
        );
        RequestQueueHolder.getQueue(this).add(request);
    }

    public final void saveBetHistory() {
        try {
            JSONArray historyArray = new JSONArray();
            // Only the first 30 entries in list order are stored. Later entries stay in memory for
            // this session but are not saved.
            int limit = Math.min(betHistoryRecords.size(), 30);
            for (int i = 0; i < limit; i++) {
                BetEntry record = (BetEntry) betHistoryRecords.get(i);
                JSONObject entry = new JSONObject();
                entry.put("side", record.side);
                entry.put("amount", record.amount);
                entry.put("time", record.time);
                entry.put("status", record.status);
                historyArray.put(entry);
            }
            // apply writes in the background. Any error while building the JSON is swallowed, and
            // nothing is saved in that case.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("MY_BET_HISTORY", historyArray.toString()).apply();
        } catch (Exception ignored) {}
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
         if (mainHandler != null) {
            // A null token removes every pending callback, so no ticker or card task runs against
            // views after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (roundHandler != null) {
            roundHandler.removeCallbacksAndMessages(null);
        }
    }
}
