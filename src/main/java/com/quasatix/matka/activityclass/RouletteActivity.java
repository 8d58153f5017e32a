/*
 * Runs a roulette table screen where players select bets, a countdown runs, and a wheel spins to a
 * random pocket. Number cells and the RED, BLACK, EVEN and ODD buttons add or remove keys in
 * selectedBets through toggleBet. Each round starts in resetRound, which stores a
 * BetCountdownTimer in roundTimer. spin picks a pocket and calls startWheelAnimation, which
 * rotates wheelView and hands the result to SpinAnimationListener. The spinning and betLocked
 * flags are shared with the listener classes and block bet changes while either is set. onCreate
 * must bind every view before resetRound runs, because resetRound and updateBetStatus write to
 * those views.
 */
package com.quasatix.matka.activityclass;

import app.tasks.ScreenActionRunnable;

import app.tasks.StatusRunnable;

import app.listeners.BetCountdownTimer;
import app.listeners.ClickDispatcher;
import app.listeners.RouletteClickListener;
import app.listeners.RouletteResultsFetcher;
import app.listeners.RouletteResultsLoader;
import app.listeners.SpinAnimationListener;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.AppPreferences;
import com.google.android.material.card.MaterialCardView;
import com.quasatix.appm.appm.activityclass.InputValidator;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouletteActivity extends AppCompatActivity {

    /**
     * Indexed by the roulette number itself (0 to 36), not by wheel position. An entry stays null
     * when the layout has no matching id, so every reader checks for null.
     */
    public final TextView[] numberCells = new TextView[37];

    public EditText betAmountInput;
    public TextView statusText, balanceText;
    public Button placeBetButton;
    public Button redButton, blackButton, evenButton, oddButton;
    public CountDownTimer roundTimer;
    public RouletteWheelView wheelView;
    public MediaPlayer wheelSoundPlayer;

    /**
     * Holds bet keys such as "RED", "BLACK", "EVEN", "ODD" and "NUMBER_n". toggleBet checks
     * contains before adding, so no key appears twice.
     */
    public final ArrayList<String> selectedBets = new ArrayList<>();
    /**
     * resetRound repaints these cells through paintNumberCell, then empties the list. A cell is
     * repainted only if its text parses as an integer.
     */
    public final ArrayList<TextView> highlightedNumbers = new ArrayList<>();

    public final TextView[] recentResultTexts = new TextView[5];
    public final MaterialCardView[] recentResultCards = new MaterialCardView[5];
    /**
     * Only the first five entries are shown. Index 0 goes to the first card.
     */
    public final ArrayList<Integer> recentResults = new ArrayList<>();

    /**
     * Start angle in degrees for the next RotateAnimation. startWheelAnimation uses wheelAngle %
     * 360 so that each spin ends on the target slice, whatever total rotation came before.
     */
    public float wheelAngle = 0f;
    public boolean spinning = false;
    /**
     * Both flags make toggleBet return at once. betLocked also stops updateBetStatus from
     * overwriting the status text.
     */
    public boolean betLocked = false;

    public final Handler handler = new Handler();
    /**
     * startWheelAnimation sets this to 0 just before it posts the status runnable.
     */
    public int spinCounter = 0;

    public SoundPool soundPool;

    public int resultsPage = 1;
    public int clickSoundId;
    public int resultsPageCount = 1;

    public String resultsDate = "";
    public ImageView backImage, historyImage, helpImage;
    /**
     * Pockets in order around the wheel, 37 entries, starting at 0. RouletteWheelView.wheelNumbers
     * uses the same order, so index i here is slice i on the drawn wheel.
     */
    public static final String[] WHEEL_NUMBERS = {"0","32","15","19","4","21","2","25","17","34","6","27","13","36","11","30","8","23","10","5","24","16","33","1","20","14","31","9","22","18","29","7","28","12","35","3","26"};

    /**
     * Scans the 18 red numbers one by one. 0, black numbers and anything outside 1 to 36 return
     * false.
     */
    public static boolean isRedNumber(int number) {
        int[] reds = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};
        for (int r : reds) if (r == number) return true;
        return false;
    }

    /**
     * nextInt(37) picks each pocket index from 0 to 36 with equal chance, and WHEEL_NUMBERS maps
     * the index to a number. For example, index 2 gives 15.
     */
    public final void spin() {
        spinning = true;
        statusText.setText("SPINNING...");
        int pocketIndex = new SecureRandom().nextInt(37);
        int winningNumber = Integer.parseInt(WHEEL_NUMBERS[pocketIndex]);
        String balanceStr = balanceText.getText().toString();
        int balance = 0;
        // If the balance text is not a whole number, balance stays 0 and the spin still starts.
        try { balance = Integer.parseInt(balanceStr); } catch(Exception e) {}
        // The balance goes into the balance slot and 0 into the winAmount slot, because the
        // parameter order is (winningNumber, winAmount, balance, outcome).
        startWheelAnimation(winningNumber, 0, balance, "NO_BET");
    }

    /**
     * Shows "Loading..." and clears the container before the fetch starts. The dialog's layout
     * must contain all four ids, because their results are used without null checks.
     */
    public final void loadDialogContent(Dialog dialog) {
        TextView pageNumberTv = dialog.findViewById(R.id.tvPageNumber);
        LinearLayout resultsContainer = dialog.findViewById(R.id.layoutResultsContainer);
        Button btnPrev = dialog.findViewById(R.id.btnPrevPage);
        Button btnNext = dialog.findViewById(R.id.btnNextPage);
        pageNumberTv.setText("Loading...");
        resultsContainer.removeAllViews();

        // Execute the fetch on a background thread
        ExecutorService fetcher = Executors.newSingleThreadExecutor();
        // A new single-thread executor is made on each call. shutdown lets its thread end once
        // this one task completes.
        fetcher.execute(new RouletteResultsFetcher(this, pageNumberTv, btnPrev, btnNext, resultsContainer));
        // The worker ends once the fetch is done
        fetcher.shutdown();
    }

    /**
     * Gold means a "NUMBER_n" key is in selectedBets. Otherwise the cell gets its base color:
     * green for 0, red or black by isRedNumber. Outside bets such as RED are ignored here.
     */
    public final void paintNumberCell(int number) {
        if (numberCells[number] == null) return;
        String betKey = "NUMBER_" + number;
        boolean isSelected = selectedBets.contains(betKey);
        if (isSelected) {
            numberCells[number].setBackgroundColor(Color.parseColor("#FFD700")); // Reapply gold color
            numberCells[number].setTextColor(Color.BLACK);
        } else {
            // *** This is the base color logic ***
            if (number == 0) {
                numberCells[number].setBackgroundColor(Color.parseColor("#2E7D32")); // Green
            } else {
                boolean isRed = isRedNumber(number);
                numberCells[number].setBackgroundColor(isRed ? Color.parseColor("#C62828") : Color.parseColor("#121212")); // Red or Black
            }
            numberCells[number].setTextColor(Color.WHITE);
        }
    }

    /**
     * Finds the wheel slot that holds winningNumber. A number not found on the wheel falls back to
     * slot 0, the pocket for zero.
     */
    public final void startWheelAnimation(int winningNumber, int winAmount, int balance, String outcome) {
        // Find the target index
        int targetIndex = -1;
        for (int i = 0; i < WHEEL_NUMBERS.length; i++) {
            if (Integer.parseInt(WHEEL_NUMBERS[i]) == winningNumber) {
                targetIndex = i;
                break;
            }
        }
        targetIndex = targetIndex == -1 ? 0 : targetIndex;

        // Calculate target angle
        float sliceAngle = 360f / WHEEL_NUMBERS.length;
        // With sliceAngle = 360/37 ≈ 9.73, index 2 gives targetAngle ≈ 340.54. If wheelAngle is
        // 100, angleToSpin ≈ 2040.54, and the end angle 2140.54 is ≡ 340.54 mod 360. angleToSpin
        // always falls between 1440 and 2160, so the wheel makes at least four full turns.
        float targetAngle = 360f - (targetIndex * sliceAngle);
        float angleToSpin = 1800f + targetAngle - (wheelAngle % 360);

        try {
            // The previous player is released first, so only one looping spin sound plays at a
            // time. create can return null, and any exception is ignored so a sound failure never
            // stops the spin.
            if (wheelSoundPlayer != null) wheelSoundPlayer.release();
            wheelSoundPlayer = MediaPlayer.create(this, R.raw.wheel_spinning);
            if (wheelSoundPlayer != null) {
                wheelSoundPlayer.setLooping(true);
                wheelSoundPlayer.start();
            }
        } catch (Exception e) {}

        spinCounter = 0;

        // Run a status update loop during the spin
        Runnable spinningStatusRunnable = new StatusRunnable(this, 2);

        // Runs on the looper the field Handler was created on, which is the activity's thread.
        // onDestroy removes it through removeCallbacksAndMessages.
        handler.post(spinningStatusRunnable);

        // Create and configure the rotation animation
        RotateAnimation rotate = new RotateAnimation(
                wheelAngle, wheelAngle + angleToSpin,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setDuration(4000); // NOTE: Spin duration is 4 seconds!
        // Fill-after keeps the wheel at its final angle once the 4-second run ends. The decelerate
        // interpolator slows it toward the target slice.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new DecelerateInterpolator());

        // The listener gets every value from this call plus angleToSpin, since the end-of-spin
        // work happens there.
        rotate.setAnimationListener(new SpinAnimationListener(this, angleToSpin, balance, winningNumber, outcome, winAmount));

        // With no wheelView, no animation runs, so the listener above is never called.
        if (wheelView != null) {
            wheelView.startAnimation(rotate);
        }
    }

    /**
     * Re-enables betting, repaints highlighted cells, restores the default tints of the outside
     * buttons, clears the selections and starts a fresh countdown.
     */
    public final void resetRound() {
        spinning = false;

        betLocked = false;
        if (placeBetButton != null) {
            placeBetButton.setEnabled(true);
            placeBetButton.setText("PLACE BET");
        }

        // Robust Reset: Use the central paint method
        for (TextView cell : highlightedNumbers) {
            try {
                // Get the original number from the TextView's text
                int number = Integer.parseInt(cell.getText().toString());
                paintNumberCell(number); // Repaint the cell to apply correct colors or keep gold if still selected
            } catch (Exception e) { /* Ignore if not a number */ }
        }

        // Reset outside bets
        if (redButton != null) {
            redButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#C62828"))); // Red
            redButton.setTextColor(Color.WHITE);
        }
        if (blackButton != null) {
            blackButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#121212"))); // Black
            blackButton.setTextColor(Color.WHITE);
        }
        if (evenButton != null) {
            evenButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#1F2833"))); // Dark Grey/Blue
            evenButton.setTextColor(Color.WHITE);
        }
        if (oddButton != null) {
            oddButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#1F2833"))); // Dark Grey/Blue
            oddButton.setTextColor(Color.WHITE);
        }

        // This must come after the repaint loop, because paintNumberCell reads selectedBets to
        // choose gold or the base color.
        selectedBets.clear(); // Clear the bet selections
        highlightedNumbers.clear(); // Clear the list after repainting relevant cells
        updateBetStatus(); // Update the status text
        // Kept in roundTimer so onDestroy can cancel it.
        roundTimer = new BetCountdownTimer(this).start();
    }

    /**
     * A first tap adds the key, turns the button gold and highlights the cells it covers. A second
     * tap removes the key and restores defaultColorHex. A key other than EVEN, ODD, RED or BLACK
     * highlights no cells.
     */
    public final void toggleBet(String betKey, Button button, String defaultColorHex) {
        if (spinning || betLocked) return;
        if (soundPool != null) soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);

        if (selectedBets.contains(betKey)) {
            selectedBets.remove(betKey);
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(defaultColorHex)));
            button.setTextColor(Color.WHITE);
        } else {
            selectedBets.add(betKey);
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFD700")));
            button.setTextColor(Color.BLACK);
            int[] targets;
            if (betKey.equals("EVEN")) targets = new int[]{2,4,6,8,10,12,14,16,18,20,22,24,26,28,30,32,34,36};
            else if (betKey.equals("ODD")) targets = new int[]{1,3,5,7,9,11,13,15,17,19,21,23,25,27,29,31,33,35};
            else if (betKey.equals("RED")) targets = new int[]{1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36};
            else if (betKey.equals("BLACK")) targets = new int[]{2,4,6,8,10,11,13,15,17,20,22,24,26,28,29,31,33,35};
            else targets = new int[0];
            for (int number : targets) {
                // Cells already bet on singly are skipped, since they are gold already.
                if (numberCells[number] != null && !selectedBets.contains("NUMBER_" + number)){
                    numberCells[number].setBackgroundColor(Color.parseColor("#FFD700"));
                    numberCells[number].setTextColor(Color.BLACK);
                }
            }

            // The same targets array goes to ScreenActionRunnable 600 ms later, on a new Handler
            // rather than the handler field.
            new Handler().postDelayed(new ScreenActionRunnable(5, this, targets), 600L);
        }
        updateBetStatus();
    }

    /**
     * Slots past the list size are left as they are, not cleared. With three results, slots 3 and
     * 4 keep their old text and color.
     */
    public final void updateRecentResults() {
        for (int i = 0; i < 5; i++) {
            if (i < recentResults.size()) {
                int number = recentResults.get(i);
                if (recentResultTexts[i] != null) recentResultTexts[i].setText(String.valueOf(number));
                if (recentResultCards[i] != null) {
                    if (number == 0) recentResultCards[i].setCardBackgroundColor(Color.parseColor("#2E7D32")); // Green
                    else {
                        boolean isRed = isRedNumber(number);
                        recentResultCards[i].setCardBackgroundColor(isRed ? Color.parseColor("#C62828") : Color.parseColor("#121212")); // Red or Black
                    }
                }
            }
        }
    }

    /**
     * For example, two keys give "2 BET(S) SELECTED" and none gives the tap prompt.
     */
    public final void updateBetStatus() {
        if (!betLocked) {
            statusText.setText(selectedBets.isEmpty() ? "TAP ON TABLE TO BET": selectedBets.size() + " BET(S) SELECTED");
        }
    }

    /**
     * The views are bound first, then their listeners are set, and resetRound runs last, because
     * it writes to those views and starts the first countdown.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(audioAttributes)
                .build();
        // clickSoundId is what toggleBet plays. SoundPool loads it asynchronously, so a tap before
        // loading completes plays nothing.
        clickSoundId = soundPool.load(this, R.raw.button_click, 1);

        wheelView = findViewById(R.id.rouletteWheelView);
        backImage = findViewById(R.id.undoImage);
        historyImage = findViewById(R.id.repeatImage);
        helpImage = findViewById(R.id.clearImage);
        statusText = findViewById(R.id.tvBetStatus);
        balanceText = findViewById(R.id.tvMsg);
        placeBetButton = findViewById(R.id.btnPlaceBets);
        redButton = findViewById(R.id.btnRED);
        blackButton = findViewById(R.id.btnBLACK);
        evenButton = findViewById(R.id.btnEVEN);
        oddButton = findViewById(R.id.btnODD);
        betAmountInput = findViewById(R.id.etBetAmount);
        String points = AppPreferences.getPoints(this);
        // A null or empty value is shown as "0". spin() parses this text, so a zero here gives a
        // balance of 0.
        balanceText.setText(points == null || points.isEmpty() ? "0" : points);

        // Set Listeners
        if (backImage != null) backImage.setOnClickListener(new RouletteClickListener(this, 0));

        if (helpImage != null) helpImage.setOnClickListener(new RouletteClickListener(this, 1));

        if (historyImage != null) historyImage.setOnClickListener(new RouletteClickListener(this, 2));

        for (int i = 0; i <= 36; i++) {
            // Each cell id is looked up by a name built from i. If the name is missing,
            // getIdentifier returns 0, findViewById gives null, and that cell has no listener.
            int id = getResources().getIdentifier(InputValidator.concat(i, "btnNum"), "id", getPackageName());
            TextView cell = findViewById(id);
            numberCells[i] = cell;
            if (cell != null) {
                // Each number cell passes its own number and mode 3 to ClickDispatcher.
                cell.setOnClickListener(new ClickDispatcher(i, 3, this));
            }
        }

        recentResultTexts[0] = findViewById(R.id.tvRecent1);
        recentResultTexts[1] = findViewById(R.id.tvRecent2);
        recentResultTexts[2] = findViewById(R.id.tvRecent3);
        recentResultTexts[3] = findViewById(R.id.tvRecent4);
        recentResultTexts[4] = findViewById(R.id.tvRecent5);
        recentResultCards[0] = findViewById(R.id.cardRecent1);
        recentResultCards[1] = findViewById(R.id.cardRecent2);
        recentResultCards[2] = findViewById(R.id.cardRecent3);
        recentResultCards[3] = findViewById(R.id.cardRecent4);
        recentResultCards[4] = findViewById(R.id.cardRecent5);
        for(int i=0; i<5; i++) {
            if(recentResultCards[i] != null)
                recentResultCards[i].setOnClickListener(new RouletteClickListener(this,8));
        }
        // Start wheel animation or static display
        if(wheelView != null) {
            // While this flag is true, RouletteWheelView.onDraw adds 0.5 degrees and asks to be
            // redrawn every 16 ms, so the wheel turns slowly until the flag clears.
            wheelView.spinning = true; // Keep animation active for now
            wheelView.invalidate();
        }
        // Load recent results
        ExecutorService loader = Executors.newSingleThreadExecutor();
        // Recent results load off the main thread, and shutdown lets the worker end after this one
        // task.
        loader.execute(new RouletteResultsLoader(this, 0));
        loader.shutdown();

        if (redButton != null)redButton.setOnClickListener(new RouletteClickListener(this,3));
        if (blackButton != null)blackButton.setOnClickListener(new RouletteClickListener(this,4));
        if (evenButton != null)evenButton.setOnClickListener(new RouletteClickListener(this,5));
        if (oddButton != null)oddButton.setOnClickListener(new RouletteClickListener(this,6));
        if (placeBetButton != null)placeBetButton.setOnClickListener(new RouletteClickListener(this,7));

        // Initial UI State Setup
        resetRound(); // Use reset to ensure clean state
    }

    /**
     * Stops the countdown, ends the wheel's redraw loop, drops posted status updates from the
     * field handler and releases both audio objects.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        spinning = false;

        // Stop the timer
        if (roundTimer != null) {
            roundTimer.cancel();
        }

        // Stop the wheel view drawing
        if(wheelView != null) {
            wheelView.spinning = false;
        }

        // Clean up handlers to prevent memory leaks
        handler.removeCallbacksAndMessages(null);

        // Clean up media resources
        if (wheelSoundPlayer != null) {
            try {
                // Any exception from a player in a bad state is caught, so the rest of the cleanup
                // still runs.
                if (wheelSoundPlayer.isPlaying()) {
                    wheelSoundPlayer.stop();
                }
                wheelSoundPlayer.release();
                wheelSoundPlayer = null;
            } catch (Exception e) {}
        }

        // Clean up SoundPool resources
        if (soundPool != null) {
            // Set to null after release so toggleBet's null check skips playing a released pool.
            soundPool.release();
            soundPool = null;
        }
    }
}
