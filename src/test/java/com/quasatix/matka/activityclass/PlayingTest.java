/*
 * Tests the bid screen by opening PlayingActivity for a game type and session, filling its inputs,
 * and checking both the screen and what the server recorded through ApiClient. The helpers run in
 * a set order: wallet signs in and funds the account, playing opens the screen, points or the
 * digit fields enter amounts, confirm taps PLAY and then PLACE, and bids and balance read the
 * results back. The default time zone is saved before each test and restored after it, so a zone
 * change made during a test does not leak into later ones.
 */
package com.quasatix.matka.activityclass;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataWin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import api.ApiClient;
import app.adapter.InputViewHolder;
import app.dialogs.ConfirmDialog;
import standin.StandInServer;

import static com.quasatix.matka.activityclass.AccountTest.screen;
import static com.quasatix.matka.activityclass.WalletTest.snack;
import static com.quasatix.matka.activityclass.WalletTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 19: the Matka bid screen, its game types, checks, confirmation and submission. */
public class PlayingTest extends AppTest {
    /**
     * Zone captured before each test and written back in restoreZone.
     */
    java.util.TimeZone zone;

    @Before
    public void noonAtTheMarkets() {
        zone = java.util.TimeZone.getDefault();
        // Fixes the clock at 12:00 so every test sees the same time of day, whenever the suite
        // runs.
        DashboardTest.clockAt(12, 0);
    }

    @After
    public void restoreZone() {
        java.util.TimeZone.setDefault(zone);
    }

    /** Signs in with paid points, which the dashboard stores as the app's balance. */
    static void wallet(String mobile, int points) throws Exception {
        WalletTest.signIn(mobile);
        // markPaid must accept the order id that PaymentTest.deposit returns. Otherwise no points
        // arrive and the wait below times out.
        assertTrue(StandInServer.markPaid(PaymentTest.deposit(String.valueOf(points))));
        open(DashboardActivity.class);
        // Compares the points as strings, so 1000 must be stored as "1000". Playing screens opened
        // after this start from that balance.
        assertTrue(waitFor(() -> String.valueOf(points).equals(AppPreferences.getPoints(app()))));
    }

    /** The bid screen as the DAY STAR market row opens it. */
    static PlayingActivity playing(int type, boolean open) {
        // The type extra is keyed by the game_type string resource. Types seen in these tests
        // include 1 single digit, 2 jodi, 6 half sangam and 8 SP motor. The open flag picks the
        // open session when true and the close session when false.
        return open(PlayingActivity.class, new Intent(app(), PlayingActivity.class).putExtra(app().getString(R.string.game_type), type)
                .putExtra("games", "2").putExtra("open", open).putExtra("marketName", "DAY STAR"));
    }

    static void points(PlayingActivity screen, int position, String points) {
        RecyclerView list = screen.numberList;
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. The tall 8000-pixel area lets rows as far
        // down as position 5 be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        ((InputViewHolder) list.findViewHolderForAdapterPosition(position)).input.setText(points);
    }

    /** Taps PLAY, then PLACE in the confirmation. */
    static void confirm(PlayingActivity screen) {
        screen.playButton.performClick();
        // A one-slot array lets the polling lambda hand the found fragment back to the test.
        ConfirmDialog[] dialog = new ConfirmDialog[1];
        // The confirmation fragment tagged confirm_bids appears asynchronously. The test waits
        // until the fragment and its inner Dialog both exist before pressing the positive button.
        assertTrue(waitFor(() -> (dialog[0] = (ConfirmDialog) screen.getSupportFragmentManager().findFragmentByTag("confirm_bids")) != null
                && dialog[0].getDialog() != null));
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static List<DataWin.Data> bids() throws Exception {
        // Uses today's ISO date as both the start and the end, so only this account's bids placed
        // today come back.
        String today = LocalDate.now().toString();
        return ApiClient.getApi().bidHistory(AppPreferences.getToken(app()), today, today).execute().body().getData();
    }

    static String balance() throws Exception {
        // Asks the server rather than preferences, so the server's count can be compared with what
        // the app stored.
        return ApiClient.getApi().purseStatement(AppPreferences.getToken(app()), "").execute().body().getData().getAvailablePoints();
    }

    @Test
    public void singleDigitBidsAreConfirmedPlacedAndCleared() throws Exception {
        wallet("5572000001", 1000);
        PlayingActivity screen = playing(1, true);
        // The menu title shows the stored 1000 as soon as the screen opens.
        assertEquals("1000", screen.pointsMenuItem.getTitle().toString());
        points(screen, 1, "50");
        points(screen, 5, "20");
        // Rows 1 and 5 carry 50 and 20 points, so the total reads 50 + 20 = 70 PTS.
        assertEquals("70 PTS", screen.pointsView.getText().toString());
        confirm(screen);
        assertTrue(waitFor(() -> "Bid placed successfully".equals(toast())));
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        // A successful submission empties the pending list and the adapter's point map, so nothing
        // is sent twice.
        assertTrue(screen.pendingBets.isEmpty());
        assertTrue(screen.adapter.pointsByKey.isEmpty());
        assertEquals("0 PTS", screen.pointsView.getText().toString());
        assertTrue(screen.alertDialog.isShowing());
        // 1000 − 70 = 930. The server, the preferences and the menu title must all agree on it.
        assertEquals("930", balance());
        assertEquals("930", AppPreferences.getPoints(app()));
        assertEquals("930", screen.pointsMenuItem.getTitle().toString());
        List<DataWin.Data> placed = bids();
        assertEquals(2, placed.size());
        // The history lists the digit-5 bid first and the 50-point bid second.
        assertEquals("single_digit", placed.get(0).getGameType());
        assertEquals("open", placed.get(0).getSession());
        assertEquals("5", placed.get(0).getOpenDigit());
        assertEquals("50", placed.get(1).getBidPoints());

        // Dismisses the result dialog. A freshly opened screen then starts from the stored 930.
        screen.playAgainBtn(null);
        assertFalse(screen.alertDialog.isShowing());
        assertEquals(930, playing(1, true).balance);
    }

    @Test
    public void motorAndSangamBidsReachTheServerAsTheirRows() throws Exception {
        wallet("5572000002", 1000);
        // Opened with open=false, so the motor bids go into the close session.
        PlayingActivity motor = playing(8, false);
        motor.motorDigitsInput.setText("1234");
        motor.motorPointsInput.setText("10");
        // 40 PTS means four bids of 10 points each, built from the digits 1234.
        assertEquals("40 PTS", motor.pointsView.getText().toString());
        confirm(motor);
        assertTrue(waitFor(() -> motor.alertDialog != null));
        assertTrue(motor.pendingBets.isEmpty());
        // The digit field is cleared once the submission succeeds.
        assertEquals("", motor.motorDigitsInput.getText().toString());

        PlayingActivity sangam = playing(6, true);
        sangam.openInput.setText("4");
        sangam.closeInput.setText("123");
        sangam.sumInput.setText("25");
        assertEquals("25 PTS", sangam.pointsView.getText().toString());
        confirm(sangam);
        assertTrue(waitFor(() -> sangam.alertDialog != null));
        // 1000 − 40 − 25 = 935.
        assertEquals("935", balance());
        assertEquals("935", AppPreferences.getPoints(app()));
        List<DataWin.Data> placed = bids();
        // The newest bid comes first. With one half sangam and four motor bids, index 4 is the
        // last motor bid.
        assertEquals("half_sangam", placed.get(0).getGameType());
        assertEquals("4", placed.get(0).getOpenDigit());
        assertEquals("123", placed.get(0).getClosePanna());
        assertEquals("sp_motor", placed.get(4).getGameType());
        assertEquals("close", placed.get(4).getSession());
        assertEquals("123", placed.get(4).getClosePanna());
        // A close-session motor bid carries its panna in closePanna and leaves openPanna empty.
        assertEquals("", placed.get(4).getOpenPanna());
    }

    @Test
    public void bidsAreCheckedBeforeTheConfirmation() {
        // Sets the balance directly in preferences without signing in. Every check here fails
        // before any request is sent.
        AppPreferences.savePoints(app(), "100");
        PlayingActivity single = playing(1, true);
        single.playButton.performClick();
        assertEquals("Please enter amount in at least one digit", snack(single));
        points(single, 3, "150");
        single.playButton.performClick();
        // 150 asked against a balance of 100 fails, and the message names the required total.
        assertEquals("Insufficient Points! Required: 150 points.", snack(single));

        PlayingActivity half = playing(6, true);
        half.playButton.performClick();
        assertEquals("Please fill all fields", snack(half));
        half.openInput.setText("1");
        half.closeInput.setText("12");
        half.sumInput.setText("500");
        half.playButton.performClick();
        assertEquals("Insufficient Points!", snack(half));
        half.sumInput.setText("10");
        half.playButton.performClick();
        // In the open session, half sangam needs a one-digit open value and a three-digit close
        // panna. "12" fails that rule.
        assertEquals("Invalid! Open Digit(1) & Close Panna(3)", snack(half));
        // Switching to close swaps the roles: an open panna and a close digit.
        half.closeButton.performClick();
        half.openInput.setText("12");
        half.closeInput.setText("1");
        half.sumInput.setText("10");
        half.playButton.performClick();
        assertEquals("Invalid! Open Panna(3) & Close Digit(1)", snack(half));

        PlayingActivity full = playing(7, true);
        full.openInput.setText("123");
        full.closeInput.setText("45");
        full.sumInput.setText("10");
        full.playButton.performClick();
        // "45" is two digits, so it fails the three-digit panna check for full sangam.
        assertEquals("Invalid format! Panna must be 3 digits", snack(full));

        PlayingActivity sp = playing(8, true);
        sp.playButton.performClick();
        assertEquals("Please enter Digits and Points", snack(sp));
        sp.motorDigitsInput.setText("12");
        sp.motorPointsInput.setText("10");
        sp.playButton.performClick();
        // "12" has only two distinct digits, one short of the three SP motor needs.
        assertEquals("SP Motor needs at least 3 unique digits", snack(sp));
        sp.motorDigitsInput.setText("123456");
        sp.playButton.performClick();
        // 200 means twenty bids of 10 points from the digits 123456, above the balance of 100.
        assertEquals("Insufficient Points! Required: 200", snack(sp));
        PlayingActivity dp = playing(9, true);
        dp.motorDigitsInput.setText("11");
        dp.motorPointsInput.setText("10");
        dp.playButton.performClick();
        // "11" has one distinct digit, short of the two DP motor needs.
        assertEquals("DP Motor needs at least 2 unique digits", snack(dp));
        // No failed check ever reached the confirmation fragment.
        assertNull(dp.getSupportFragmentManager().findFragmentByTag("confirm_bids"));
    }

    @Test
    public void gameTypesOfferTheirNumbersAndSessions() {
        // Each pair is a game type and the size of its numbers list, for example 100 entries for
        // type 2.
        int[][] counts = {{1, 10}, {2, 100}, {3, 120}, {4, 90}, {5, 10}, {11, 20}};
        for (int[] type : counts) assertEquals(type[1], playing(type[0], true).numbers.size());
        PlayingActivity jodi = playing(2, false);
        // Jodi is opened with open=false, yet the screen forces the open session and hides the
        // session choice.
        assertTrue(jodi.isOpen);
        assertEquals(View.GONE, jodi.optionLayout.getVisibility());
        assertEquals("⭐⭐ PLAYING: JODI DIGIT ⭐⭐  |  BEST OF LUCK!", jodi.playingView.getText().toString());
        assertTrue(playing(11, false).isOpen);

        PlayingActivity panna = playing(3, true);
        // The third filter button narrows the 120 panna entries to 12, and the first button shows
        // all of them again.
        panna.buttonContainer.getChildAt(2).performClick();
        assertEquals(12, panna.filteredList.size());
        assertTrue(panna.filteredList.contains("128") && panna.filteredList.contains("560"));
        panna.buttonContainer.getChildAt(0).performClick();
        assertEquals(120, panna.adapter.getItemCount());
        PlayingActivity triple = playing(5, true);
        // The ninth button on the triple list leaves only 777.
        triple.buttonContainer.getChildAt(8).performClick();
        assertEquals("[777]", triple.filteredList.toString());

        PlayingActivity single = playing(1, true);
        points(single, 4, "30");
        // Switching the session drops points already typed, so row 4's 30 is not carried over.
        single.closeButton.performClick();
        assertFalse(single.isOpen);
        assertTrue(single.adapter.pointsByKey.isEmpty());
        assertEquals("⭐⭐ PLAYING: SINGLE DIGIT (CLOSE) ⭐⭐  |  BEST OF LUCK!", single.playingView.getText().toString());
        PlayingActivity half = playing(6, false);
        // Half sangam in the close session labels its fields open panna and close digit.
        assertEquals("Enter Open Panna", half.openLabel.getText().toString());
        assertEquals("Enter Close Digit", half.closeLabel.getText().toString());
    }

    @Test
    public void rejectedBidsStayAndAnExpiredSessionSignsOut() throws Exception {
        wallet("5572000005", 1000);
        PlayingActivity screen = playing(1, true);
        // 5 points is below the server's minimum, so the server rejects the bid.
        points(screen, 2, "5");
        confirm(screen);
        assertTrue(waitFor(() -> "Bid between 10 and 10000 points".equals(toast())));
        // The rejected bid stays pending with no result dialog and no charge. The second confirm
        // below resends that same bid.
        assertEquals(1, screen.pendingBets.size());
        assertNull(screen.alertDialog);
        assertEquals("1000", balance());

        // The server treats this token as an expired session.
        AppPreferences.saveToken(app(), "expired");
        confirm(screen);
        // On expiry the screen opens sign-in, finishes, clears the stored token and shows a toast.
        assertEquals(SignInActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(screen.isFinishing());
        assertNull(AppPreferences.getToken(app()));
        assertEquals("Session expired. Please login again.", toast());
    }
}
