/*
 * Drives the roulette screen, its results dialog and the roulette bet history screen under
 * Robolectric, taking expected values from server replies rather than from fixed numbers. Small
 * helpers read a cell's background colour and the latest toast, and pick a day in a date picker.
 * call and spin reach the server outside the UI, to create spins or read the result history. Each
 * test sets up a player, opens an activity and clicks its views. It then waits with waitFor for
 * the asynchronous replies before checking texts, colours and stored points.
 */
package com.quasatix.matka.activityclass;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.listeners.BetHistoryViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-27: roulette with its results dialog, and the roulette bet history. */
public class RouletteTest extends AppTest {
    /**
     * Colour a table cell carries while it is selected or briefly flashed. It is compared with the
     * cell's ColorDrawable colour.
     */
    static final int GOLD = Color.parseColor("#FFD700");

    /**
     * This only works when the background is a plain ColorDrawable. Any other drawable makes the
     * cast throw ClassCastException, which fails the test.
     */
    static int colour(View cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /**
     * Returns null when no toast has been shown yet. Callers that wrap it in String.valueOf then
     * see "null" rather than a NullPointerException.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Sends a POST with the form body when form is given, because setDoOutput switches
     * HttpURLConnection from GET to POST; otherwise it sends a GET. The whole reply is read as
     * UTF-8 and must parse as one JSON object, or a JSONException fails the test.
     */
    static JSONObject call(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A spin as the roulette screen asks the server for it. */
    static JSONObject spin(String phone, int amount, String bets) throws Exception {
        // The bets go in as bet_type, for example "RED", or "NONE" together with amount 0 when a
        // test only needs results to exist.
        return call("https://server.example/api/spin_roulette.php", "user_id=" + phone + "&bet_amount=" + amount + "&bet_type=" + bets);
    }

    /** Picks a day (yyyy-MM-dd) in the date picker that the view opens. */
    static void pick(View opener, String day) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate date = LocalDate.parse(day);
        // DatePicker months are zero-based, so the ISO month 1-12 is lowered by one; for example,
        // month 3 is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work, so the date listener has updated the view and started
        // any reload before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmedBetsSpinThroughTheServerAndPayOut() throws Exception {
        LiveGamesTest.player("5562000001");
        RouletteActivity wheel = open(RouletteActivity.class);
        assertEquals("TAP ON TABLE TO BET", wheel.statusText.getText().toString());
        // Selecting number 5 and then the red bet gives two bets. Red number 1 turns gold at once
        // because the red group is flashed.
        wheel.numberCells[5].performClick();
        wheel.redButton.performClick();
        assertEquals("2 BET(S) SELECTED", wheel.statusText.getText().toString());
        assertEquals(GOLD, colour(wheel.numberCells[1]));
        // After 600 ms the flash is over. Cell 1 returns to its red colour, while cell 5, a chosen
        // number, stays gold.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(Color.parseColor("#C62828"), colour(wheel.numberCells[1]));
        assertEquals(GOLD, colour(wheel.numberCells[5]));

        // With no amount the bet is refused by a toast. Once 100 is entered the bet locks and the
        // button is disabled. A later tap on cell 7 adds nothing, so there are still two bets.
        wheel.placeBetButton.performClick();
        assertEquals("ENTER TOTAL BET AMOUNT", toast());
        wheel.betAmountInput.setText("100");
        wheel.placeBetButton.performClick();
        assertEquals("BET LOCKED. WAITING FOR SPIN...", wheel.statusText.getText().toString());
        assertEquals("BET CONFIRMED ✓", wheel.placeBetButton.getText().toString());
        assertFalse(wheel.placeBetButton.isEnabled());
        wheel.numberCells[7].performClick();
        assertEquals(2, wheel.selectedBets.size());

        // The result arrives asynchronously. String.valueOf turns a missing toast into "null", so
        // the check simply stays false until a toast exists.
        assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("YOU ")));
        int number = wheel.recentResults.get(0);
        // Expected payout for a total of 100 over two bets, 50 each: number 5 at 36x gives 1800,
        // and red at 2x returns 100. 900 is the balance expected once the 100 stake is taken. For
        // example, a red number other than 5 gives 100 and a balance of 1000, and a black number
        // gives 0 and 900.
        int won = (number == 5 ? 1800 : 0) + (RouletteActivity.isRedNumber(number) ? 100 : 0);
        String balance = String.valueOf(900 + won);
        assertEquals(won > 0 ? "YOU WON ₹" + won + "!" : "YOU LOST!", toast());
        // The new balance must agree in three places: the stored preference, the on-screen text
        // and the player's points on the server.
        assertEquals(balance, AppPreferences.getPoints(app()));
        assertEquals(balance, wheel.balanceText.getText().toString());
        assertEquals(balance, LiveGamesTest.points());
        assertEquals(String.valueOf(number), wheel.recentResultTexts[0].getText().toString());
        // After a settled round the selection is cleared and betting opens again.
        assertTrue(wheel.selectedBets.isEmpty());
        assertTrue(wheel.placeBetButton.isEnabled());

        // An amount beyond int range is no bet: the round spins and nothing is taken.
        wheel.redButton.performClick();
        wheel.betAmountInput.setText("99999999999");
        wheel.placeBetButton.performClick();
        // The rejection shows as a toast while the wheel goes on. Waiting until spinning is false
        // and the button is enabled makes sure the round has fully ended before the balance is
        // read.
        assertTrue(waitFor(() -> "Invalid bet amount".equals(toast())));
        assertTrue(waitFor(() -> !wheel.spinning && wheel.placeBetButton.isEnabled()));
        assertEquals(balance, LiveGamesTest.points());
    }

    @Test
    public void rouletteNeedsABetAndSpinsLocallyWithoutALogin() {
        // No player is set up here, so the screen runs without a login.
        RouletteActivity wheel = open(RouletteActivity.class);
        // An empty selection is refused before any amount is looked at.
        wheel.placeBetButton.performClick();
        assertEquals("SELECT AT LEAST ONE BET", toast());
        // The help dialog lists the payouts; only the single-number rule is checked.
        wheel.helpImage.performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HOW TO PLAY & WIN", shadowOf(help).getTitle().toString());
        assertTrue(shadowOf(help).getMessage().toString().contains("• Number (0-36): Wins 36x"));
        // Robolectric records the started intent instead of launching BetHistoryActivity.
        wheel.historyImage.performClick();
        assertEquals(BetHistoryActivity.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());

        // Even with no bet the wheel spins on its own. The wait ends once its animation has
        // finished and spinning is false. The missing login then shows as a "Login Error" toast, a
        // zero balance and the new result in the first recent slot.
        assertTrue(waitFor(() -> wheel.wheelView.getAnimation() != null && wheel.wheelView.getAnimation().hasEnded() && !wheel.spinning));
        assertEquals("Login Error", toast());
        assertEquals("0", wheel.balanceText.getText().toString());
        assertEquals(String.valueOf(wheel.recentResults.get(0)), wheel.recentResultTexts[0].getText().toString());
        assertTrue(wheel.placeBetButton.isEnabled());
        // The back icon finishes the activity.
        wheel.backImage.performClick();
        assertTrue(wheel.isFinishing());
    }

    @Test
    public void resultsDialogShowsTheLastSpinsPageByPageAndByDate() throws Exception {
        WalletTest.signIn("5562000003");
        int[] numbers = new int[11];
        // Eleven zero-stake spins create result history, and numbers[10] is the newest of them.
        for (int i = 0; i < 11; i++) numbers[i] = spin("5562000003", 0, "NONE").getInt("winning_number");
        // The page count is read from the server before the screen opens, so the expected label
        // matches whatever history already exists.
        int pages = call("https://games.example/api/get_roulette_results.php?page=1&date=", null).getInt("total_pages");
        RouletteActivity wheel = open(RouletteActivity.class);
        // Recent results load asynchronously. Slot 0 holds the newest spin and the slots run
        // backwards, so slot i shows numbers[10 - i].
        assertTrue(waitFor(() -> String.valueOf(numbers[10]).equals(wheel.recentResultTexts[0].getText().toString())));
        for (int i = 0; i < 5; i++) assertEquals(String.valueOf(numbers[10 - i]), wheel.recentResultTexts[i].getText().toString());

        // Tapping a recent result card opens the paged results dialog.
        wheel.recentResultCards[2].performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView page = dialog.findViewById(R.id.tvPageNumber);
        LinearLayout rows = dialog.findViewById(R.id.layoutResultsContainer);
        View previous = dialog.findViewById(R.id.btnPrevPage), next = dialog.findViewById(R.id.btnNextPage);
        assertTrue(waitFor(() -> ("Page 1 of " + pages).equals(page.getText().toString())));
        // Page 1 is full at 20 rows and has no previous page.
        assertEquals(20, rows.getChildCount());
        assertFalse(previous.isEnabled());
        next.performClick();
        assertTrue(waitFor(() -> ("Page 2 of " + pages).equals(page.getText().toString())));
        assertTrue(previous.isEnabled());
        previous.performClick();
        // Going back reloads page 1 with its 20 rows.
        assertTrue(waitFor(() -> ("Page 1 of " + pages).equals(page.getText().toString()) && rows.getChildCount() == 20));

        // Without a date parameter, the newest entry's date gives a day that has results; one year
        // before it is used as a day with none.
        JSONArray history = call("https://games.example/api/get_roulette_results.php?page=1", null).getJSONArray("history");
        String day = history.getJSONObject(0).getString("date");
        // Moving to page 2 first shows that choosing a date resets the paging to "Page 1 of 1".
        next.performClick();
        assertTrue(waitFor(() -> ("Page 2 of " + pages).equals(page.getText().toString())));
        TextView date = dialog.findViewById(R.id.btnDate);
        pick(date, LocalDate.parse(day).minusYears(1).toString());
        // The date button shows the chosen day as dd-MM-yyyy, unlike the yyyy-MM-dd form the
        // server returns.
        assertEquals(LocalDate.parse(day).minusYears(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), date.getText().toString());
        assertTrue(waitFor(() -> "Page 1 of 1".equals(page.getText().toString())));
        assertEquals("No Records Found!", ((TextView) rows.getChildAt(0)).getText().toString());
        // Close dismisses the dialog.
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void betHistoryShowsTheSpinsOfTheChosenDays() throws Exception {
        LiveGamesTest.player("5562000004");
        // A 100 stake on RED, so a red result pays 200 and any other result loses 100.
        JSONObject spin = spin("5562000004", 100, "RED");
        int number = spin.getInt("winning_number");
        // The newest history entry gives the day of this spin.
        String day = call("https://games.example/api/get_roulette_results.php?page=1", null).getJSONArray("history").getJSONObject(0).getString("date");
        BetHistoryActivity history = open(BetHistoryActivity.class);
        Calendar today = Calendar.getInstance();
        // Both dates start at today in dd/MM/yyyy form, and opening the screen fetches records at
        // once.
        assertEquals(String.format("%02d/%02d/%04d", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)),
                history.fromDateTextView.getText().toString());
        assertEquals("Fetching Records...", toast());
        // Whether today's query finds this spin depends on the day the server gives the spin, so
        // either one record or the empty-history toast is accepted.
        assertTrue(waitFor(() -> history.recordsData.size() == 1 || "No history found for selected dates.".equals(toast())));

        pick(history.fromDateTextView, day);
        pick(history.toDateTextView, day);
        assertEquals(LocalDate.parse(day).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), history.toDateTextView.getText().toString());
        history.searchButton.performClick();
        assertTrue(waitFor(() -> history.recordsData.size() == 1));
        RecyclerView list = history.recordsList;
        // The RecyclerView needs a measure and layout pass before it binds view holders that
        // findViewHolderForAdapterPosition can return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        BetHistoryViewHolder row = (BetHistoryViewHolder) list.findViewHolderForAdapterPosition(0);
        boolean won = RouletteActivity.isRedNumber(number);
        // The row id is "R" followed by digits.
        assertTrue(row.betTypeText.getText().toString().matches("ID: R\\d+ \\| BET: RED"));
        assertEquals("Bet: ₹100", row.betAmountText.getText().toString());
        assertEquals("Result No: " + number, row.winningNumberText.getText().toString());
        assertEquals(won ? "WIN" : "LOSS", row.winLossText.getText().toString());
        assertEquals(won ? "+ ₹200" : "- ₹100", row.winLossAmountText.getText().toString());

        // A range a year back finds nothing and empties the list.
        pick(history.fromDateTextView, LocalDate.parse(day).minusYears(1).toString());
        pick(history.toDateTextView, LocalDate.parse(day).minusYears(1).toString());
        history.searchButton.performClick();
        assertTrue(waitFor(() -> "No history found for selected dates.".equals(toast())));
        assertTrue(history.recordsData.isEmpty());
        // Once the stored phoneNumber is removed, the search reports an unknown user.
        prefs().edit().remove("phoneNumber").commit();
        history.searchButton.performClick();
        assertTrue(waitFor(() -> "User not found".equals(toast())));
        // The back button finishes the screen.
        history.backButton.performClick();
        assertTrue(history.isFinishing());
    }
}
