/*
 * Drives the live game screens under Robolectric against StandInServer: Andar Bahar, colour
 * prediction with its trend chart, and Super Over. Most tests first call player, which signs in,
 * lets DashboardActivity store the session in preferences and credits a 1000-point deposit. They
 * then open an activity and poll its fields and views with waitFor until the screen and the server
 * agree. Round phases are forced through StandInServer.setRoundTime as a round index times 30 plus
 * an offset in seconds: offset 1 or 5 is inside betting, 21 is after it closes and 25 is the dealt
 * result. Balances are checked twice, on screen and through points, which asks the purse statement
 * API.
 */
package com.quasatix.matka.activityclass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.listeners.BetEntry;
import app.listeners.AndarBaharBetViewHolder;
import app.listeners.SuperOverTask;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 23-25 and 28: Andar Bahar, colour prediction, the colour trend chart, Super Over. */
public class LiveGamesTest extends AppTest {
    /**
     * Round index for fixed clocks: setRoundTime(ROUND * 30 + s) puts the server s seconds into
     * that round, e.g. ROUND * 30 + 25 is 1,800,000,000,025. The first Andar Bahar test uses ROUND
     * and the second uses ROUND + 1 to ROUND + 3.
     */
    static final long ROUND = 60_000_000L;

    @After
    public void realRoundClock() {
        // Passing null returns the server to the real clock, so a fixed round time set by one test
        // cannot carry into the next; winner() always leaves one behind.
        StandInServer.setRoundTime(null);
    }

    /** Signs a new player in, lets the dashboard store the phone number, and pays in a deposit of 1000. */
    static void player(String phone) throws Exception {
        WalletTest.signIn(phone);
        open(DashboardActivity.class);
        // Both preferences are written by the dashboard's load, and waiting for both keeps the
        // deposit below from starting before that load has finished.
        assertTrue(waitFor(() -> phone.equals(prefs().getString("phoneNumber", null)) && prefs().getString("minTransmitPoints", null) != null));
        // deposit only creates the order; markPaid on its id is what credits the 1000, so every
        // game here starts from ₹1000.
        assertTrue(StandInServer.markPaid(PaymentTest.deposit("1000")));
    }

    static String points() throws Exception {
        // Server-side balance, read through purseStatement with the stored token and an empty
        // second argument; it comes back as a bare number string such as 900, without the ₹ the
        // screens show.
        return ApiClient.getApi().purseStatement(AppPreferences.getToken(app()), "").execute().body().getData().getAvailablePoints();
    }

    static boolean toastSays(String text) {
        // The latest toast is null until one is shown, hence the null check before comparing; an
        // older toast with the same text would also match, which is why superOver and the colour
        // loop reset ShadowToast first.
        return waitFor(() -> ShadowToast.getTextOfLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast().toString()));
    }

    /** Waits like waitFor, for up to three of its spans, where a round of the real clock must pass. */
    static boolean waitLong(BooleanSupplier condition) {
        // The || short-circuits, so this returns as soon as one span sees the condition and gives
        // false only after three spans have failed.
        return waitFor(condition) || waitFor(condition) || waitFor(condition);
    }

    static View byText(View view, String text) {
        // Depth-first search returning the first TextView whose whole text equals the string,
        // Buttons included since Button extends TextView; null when nothing in the tree matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View inDialog(String text) {
        // Searches only the window of the most recent dialog, so an older dialog that is still
        // showing is never matched.
        return byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The winner that the stand-in deals in a round, read from sync_game in its result phase. */
    static String winner(long round) throws Exception {
        // Offset 25 is the round's result phase. The clock stays there after the call, so callers
        // set it again, as the tests do right afterwards.
        StandInServer.setRoundTime(round * 30 + 25);
        // Reads sync_game directly over HTTP rather than through ApiClient and takes the winner
        // field of its JSON body; no activity needs to be open.
        HttpURLConnection sync = (HttpURLConnection) new URL("https://gameserver.example/api/sync_game.php").openConnection();
        return new JSONObject(new String(sync.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("winner");
    }

    static void bet(AndarBaharActivity game, String side, String amount) {
        game.amountEditText.setText(amount);
        // Clicks only the button whose label equals side exactly, so side must be spelled as the
        // labels are, e.g. Andar; the confirm text then shows it upper-cased.
        for (Button button : new Button[]{game.andarButton, game.baharButton, game.tieButton}) {
            if (button.getText().toString().equals(side)) button.performClick();
        }
        assertNotNull(inDialog("Are you sure you want to bet ₹" + amount + " on " + side.toUpperCase() + "?"));
        // PLACE submits, but the outcome arrives asynchronously, so callers still wait for the
        // toast and the balance.
        inDialog("PLACE").performClick();
    }

    @Test
    public void andarBaharBetOnTheWinningSideIsPaidAndRecorded() throws Exception {
        player("5561000001");
        // The winner is read first so that the bet below is on the winning side; the clock then
        // goes back to offset 5, inside betting.
        String side = winner(ROUND);
        StandInServer.setRoundTime(ROUND * 30 + 5);
        AndarBaharActivity game = open(AndarBaharActivity.class);
        // Waits until the first sync has opened betting, loaded the ₹1000 balance and set the
        // joker card image.
        assertTrue(waitFor(() -> game.bettingOpen && "₹1000".equals(game.balanceTextView.getText().toString())
                && game.currentJokerUrl.startsWith("https://gameportal.example/uploads/cards/")));
        // At offset 5 the screen shows 15 seconds left, so betting closes at offset 20.
        assertEquals("BETTING CLOSES IN: 15s", game.roundTextView.getText().toString());
        game.amountEditText.setText("100");
        // Each button's confirm dialog is opened and cancelled, so no bet is placed and the
        // balance stays 1000 until the real bet below.
        for (Button button : new Button[]{game.andarButton, game.baharButton, game.tieButton}) {
            button.performClick();
            String label = button.getText().toString().toUpperCase();
            assertNotNull(label, inDialog("Are you sure you want to bet ₹100 on " + label + "?"));
            inDialog("CANCEL").performClick();
        }
        bet(game, side, "100");
        assertTrue(toastSays("✅ Bet Placed Successfully!"));
        // The stake is taken at once: 1000 − 100 = 900.
        assertTrue(waitFor(() -> "₹900".equals(game.balanceTextView.getText().toString())));
        assertEquals("PENDING", ((BetEntry) game.betHistoryRecords.get(0)).status);

        StandInServer.setRoundTime(ROUND * 30 + 25);
        // Payouts on a stake of 100: Tie returns 1000, so 900 + 1000 = 1900; Andar or Bahar
        // returns 190, so 900 + 190 = 1090. The popup message below states the same winnings.
        String paid = side.equals("Tie") ? "₹1900" : "₹1090";
        assertTrue(waitFor(() -> paid.equals(game.balanceTextView.getText().toString())));
        assertEquals(side.toUpperCase() + " WINS!", game.winnerTextView.getText().toString());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("YOU WON!", text(popup, R.id.tvTitle));
        assertEquals("Perfect Prediction!\nYou won ₹" + (side.equals("Tie") ? 1000 : 190) + " on " + side.toUpperCase(), text(popup, R.id.tvMsg));
        // The server balance must equal the screen's once the ₹ is dropped.
        assertEquals(paid.substring(1), points());
        assertEquals("WON", ((BetEntry) game.betHistoryRecords.get(0)).status);
        // The settled status is also stored as JSON text in default SharedPreferences under
        // MY_BET_HISTORY.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getString("MY_BET_HISTORY", "").contains("\"status\":\"WON\""));
        // The ticker names a player by a masked five-digit prefix and shows a winning amount that
        // ends in 00.
        assertTrue(game.titleTextView.getText().toString().matches("🔥 Player (90000|55610)\\*\\*\\* won ₹\\d+00 just now! 🔥"));
    }

    @Test
    public void andarBaharRefusesClosedOrEmptyBetsAndSettlesALoss() throws Exception {
        player("5561000002");
        // Offset 25 of round ROUND + 1 is the dealing phase, so the first bet is refused on the
        // device with a toast and no dialog.
        StandInServer.setRoundTime((ROUND + 1) * 30 + 25);
        AndarBaharActivity game = open(AndarBaharActivity.class);
        assertTrue(waitFor(() -> "DEALING CARDS...".equals(game.roundTextView.getText().toString())));
        game.amountEditText.setText("100");
        game.andarButton.performClick();
        assertEquals("Betting is closed! Wait for the next round.", ShadowToast.getTextOfLatestToast());

        // other always loses: it is Bahar when Andar won and Andar otherwise, which also loses
        // when the winner is Tie.
        String won = winner(ROUND + 2), other = won.equals("Andar") ? "Bahar" : "Andar";
        // Clearing the balance text makes the wait below prove a fresh ₹1000 refresh in the new
        // round.
        game.balanceTextView.setText("");
        StandInServer.setRoundTime((ROUND + 2) * 30 + 1);
        assertTrue(waitFor(() -> game.bettingOpen && "₹1000".equals(game.balanceTextView.getText().toString())));
        // An empty amount, zero and 99999999999, which exceeds the int range, are each refused
        // before any dialog, all with the same toast.
        for (String amount : new String[]{"", "0", "99999999999"}) {
            game.amountEditText.setText(amount);
            game.tieButton.performClick();
            assertEquals("Please enter a valid amount!", ShadowToast.getTextOfLatestToast());
        }
        bet(game, other, "100");
        assertTrue(toastSays("✅ Bet Placed Successfully!"));
        StandInServer.setRoundTime((ROUND + 2) * 30 + 25);
        assertTrue(waitFor(() -> "LOST".equals(((BetEntry) game.betHistoryRecords.get(0)).status)));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null));
        assertEquals("YOU LOST!", text(ShadowDialog.getLatestDialog(), R.id.tvTitle));
        assertEquals("Winning side was " + won.toUpperCase() + "\nBetter luck next time!", text(ShadowDialog.getLatestDialog(), R.id.tvMsg));
        // A losing bet pays nothing, so the balance stays at the 900 left after the stake.
        assertTrue(waitFor(() -> "₹900".equals(game.balanceTextView.getText().toString())));

        StandInServer.setRoundTime((ROUND + 3) * 30 + 1);
        assertTrue(waitFor(() -> game.bettingOpen));
        // Betting opened at offset 1, and the clock now jumps to offset 21, after closing, without
        // the screen noticing; the confirm dialog still appears, and it is the server that refuses
        // the bet.
        StandInServer.setRoundTime((ROUND + 3) * 30 + 21);
        bet(game, other, "100");
        assertTrue(toastSays("Betting is closed for this round"));
        // The refused bet adds no history record and takes no points.
        assertEquals(1, game.betHistoryRecords.size());
        assertEquals("900", points());

        // A second instance starts with the earlier bet already in its history list.
        AndarBaharActivity again = open(AndarBaharActivity.class);
        RecyclerView list = again.betHistoryList;
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out by hand; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        AndarBaharBetViewHolder row = (AndarBaharBetViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(other.toUpperCase(), row.sideText.getText().toString());
        assertEquals("₹100", row.amountText.getText().toString());
        assertEquals("LOST", row.statusText.getText().toString());
        // The status text opens the full history dialog and the back arrow image opens the rules
        // dialog, as the asserted titles show.
        again.statusTextView.performClick();
        assertNotNull(inDialog("📜 FULL BET HISTORY"));
        again.findViewById(R.id.back_btn_image).performClick();
        assertNotNull(inDialog("🎲 GAME RULES"));
    }

    static EditText betDialog(View button) {
        // Returns the amount field of the dialog this click opened; when the click opens no new
        // dialog, the lookup runs on whatever dialog came last.
        button.performClick();
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.amount_input);
    }

    @Test
    public void colourBetsSettleWithTheRoundAndLockInItsLastSeconds() throws Exception {
        player("5561000003");
        ColorPredictionActivity game = open(ColorPredictionActivity.class);
        // The colour header shows the balance with a space after the ₹, unlike Andar Bahar.
        assertTrue(waitFor(() -> "₹ 1000".equals(game.headerText.getText().toString())));
        // On the real clock, waiting for at least 10 seconds left and no lock leaves time to place
        // three bets before the lock; reaching that point can take a whole round, hence waitLong.
        assertTrue(waitLong(() -> game.secondsLeft >= 10 && !game.betLocked));
        String[] picks = {"Green", "Red", "3"};
        View[] buttons = {game.greenButton, game.redButton, game.numberButtons[3]};
        for (int i = 0; i < 3; i++) {
            EditText amount = betDialog(buttons[i]);
            // Stakes of Green 100, Red 100 and number 3 at 10 give 1000 − 210 = 790.
            amount.setText(i < 2 ? "100" : "10");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_hold).performClick();
            assertTrue(toastSays("Bet Placed Successfully!"));
            // Reset so that the next toastSays cannot match this same toast.
            ShadowToast.reset();
        }
        assertTrue(waitFor(() -> "₹ 790".equals(game.headerText.getText().toString())));
        // The period is saved now because the round moves on before the result is looked up below.
        String period = game.currentPeriod;
        game.myBetsTab.performClick();
        assertTrue(waitFor(() -> game.myBets.size() == 3));
        String rows = game.recordsText.getText().toString();
        assertTrue(rows, rows.contains("Col:Green") && rows.contains("Col:Red") && rows.contains("Num:3") && rows.contains("PENDING"));

        assertTrue(waitLong(() -> game.betLocked));
        Dialog before = ShadowDialog.getLatestDialog();
        // Once bets are locked, a colour click only shows a toast and opens no bet dialog, so the
        // latest dialog is still the earlier one.
        game.violetButton.performClick();
        assertEquals("Bet Locked! Please wait for result.", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        assertTrue(waitLong(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title_res) != null));
        int number = -1;
        // Finds the drawn number for the saved period in the 30-second results; number stays -1 if
        // the period is not listed.
        for (JsonElement row : ApiClient.getApi().getGameResults("30s").execute().body().getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("period_id").getAsString().equals(period)) number = row.getAsJsonObject().get("number").getAsInt();
        }
        // Winnings traced: a draw of 0 or 5 pays 150 and any other pays 200, and a 3 adds 90 for
        // the number bet. E.g. a 3 gives 290 and a balance of 1080, and a 7 gives 200 and 990.
        int won = (number == 0 || number == 5 ? 150 : 200) + (number == 3 ? 90 : 0);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("YOU WON!", text(result, R.id.title_res));
        assertEquals("Congratulations!\nYour bet was successful.\n\nYou won: ₹" + won, text(result, R.id.msg_res));
        assertEquals(String.valueOf(790 + won), points());
    }

    @Test
    public void colourBetNeedsAnAmountAndASession() {
        // No player is signed in here, so a bet with an amount fails on the session.
        ColorPredictionActivity game = open(ColorPredictionActivity.class);
        game.myBetsTab.performClick();
        assertEquals("You haven't placed any bets yet.", game.recordsText.getText().toString());
        assertTrue(waitLong(() -> game.secondsLeft >= 8 && !game.betLocked));
        EditText amount = betDialog(game.numberButtons[7]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_hold).performClick();
        // With the amount empty the dialog stays open; with an amount but no session it closes
        // after the session toast.
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        amount.setText("50");
        dialog.findViewById(R.id.btn_hold).performClick();
        assertEquals("Session Error. Please Relogin.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        game.findViewById(R.id.btn_deposite).performClick();
        // The deposit button opens WalletActivity with the colour game's type extra.
        Intent wallet = nextScreen(game);
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("depositeColourGame", wallet.getStringExtra("type"));
    }

    @Test
    public void trendChartDrawsADotPerResultAndCountsTheColours() throws Exception {
        // Waits until the server's 30-second trend has at least one row to draw.
        assertTrue(waitLong(() -> trend().size() > 0));
        while (System.currentTimeMillis() / 1000 % 30 >= 25) Thread.sleep(200);
        // The loop above waits until the wall clock is before second 25 of its 30-second cycle,
        // the offset the fixed-clock tests use for results, so the chart load and the trend fetch
        // below come ahead of that point.
        TrendChartActivity chart = open(TrendChartActivity.class);
        assertEquals("Trend Chart (30 Sec)", chart.titleView.getText().toString());
        assertTrue(waitFor(() -> chart.chartContainer.getChildCount() > 0));
        // Fetched again after the chart has drawn; the dots and counts must match these rows.
        JsonArray rows = trend();
        int[] counts = new int[3];
        String[] names = {"Green", "Red", "Violet"};
        for (JsonElement row : rows) {
            // Colours are counted by exact string, and a row with any other colour value falls
            // into none of the three counts.
            for (int i = 0; i < 3; i++) if (names[i].equals(row.getAsJsonObject().get("color").getAsString())) counts[i]++;
        }
        // One child view per row, i.e. one dot per result.
        assertEquals(rows.size(), chart.chartContainer.getChildCount());
        assertEquals("Green: " + counts[0], chart.greenCountText.getText().toString());
        assertEquals("Red: " + counts[1], chart.redCountText.getText().toString());
        assertEquals("Violet: " + counts[2], chart.violetCountText.getText().toString());
        chart.findViewById(R.id.ivBack).performClick();
        assertTrue(chart.isFinishing());

        // The gameType extra 1m switches the title; without the extra the chart is the 30-second
        // one.
        TrendChartActivity minute = open(TrendChartActivity.class, new Intent(app(), TrendChartActivity.class).putExtra("gameType", "1m"));
        assertEquals("Trend Chart (1 Min)", minute.titleView.getText().toString());
    }

    static JsonArray trend() {
        try {
            return ApiClient.getApi().getTrendChart("30s").execute().body().getAsJsonArray("data");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that trend() can be called inside waitLong's
            // BooleanSupplier, which cannot throw them.
            throw new IllegalStateException(e);
        }
    }

    /** Opens Super Over as the player whom the dashboard last loaded. */
    static SuperOverActivity superOver() {
        // Cleared first so the wait below sees this match's start toast and not one left from an
        // earlier match.
        ShadowToast.reset();
        SuperOverActivity game = open(SuperOverActivity.class);
        // Opening the activity starts a match and charges the 50 fee: one match from 1000 leaves
        // 950 on the server.
        assertTrue(toastSays("Match Started! ₹50 Deducted"));
        assertTrue(game.btnAction.isEnabled());
        return game;
    }

    @Test
    public void superOverChargesTheFeePlaysSixBallsAndPaysTheResult() throws Exception {
        player("5561000004");
        SuperOverActivity game = superOver();
        assertEquals("950", points());
        int total = 0;
        // Each click plays one ball: the button is disabled and the last ball shows ? until
        // ballsPlayed advances, and then that ball's runs are added to the test's own total.
        for (int ball = 1; ball <= 6; ball++) {
            game.btnAction.performClick();
            assertEquals("Ball is in the air...", game.commentaryText.getText().toString());
            assertEquals("?", game.lastBallText.getText().toString());
            assertFalse(game.btnAction.isEnabled());
            // A copy of the loop counter, because the lambda needs an effectively final value.
            int played = ball;
            assertTrue(waitFor(() -> game.ballsPlayed == played));
            total += Integer.parseInt(game.lastBallText.getText().toString());
            assertEquals(String.valueOf(total), game.scoreText.getText().toString());
            assertEquals(String.valueOf(6 - ball), game.ballsLeftText.getText().toString());
        }
        assertEquals("Innings Over! Calculating Result...", game.commentaryText.getText().toString());
        // botScore stays 0 until the bot's score has been set after the sixth ball.
        assertTrue(waitFor(() -> game.botScore > 0));
        androidx.appcompat.app.AlertDialog result = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) result.findViewById(android.R.id.message)).getText().toString();
        int bot = game.botScore;
        // The 50 fee is already gone, so a win pays 100 (950 + 100 = 1050), a tie gives the 50
        // back (1000) and a loss pays nothing (950).
        String expected = total > bot ? "1050" : total == bot ? "1000" : "950";
        // A tie uses a different message that begins with both scores in one phrase.
        assertTrue(message, total == bot ? message.startsWith("Both scored: " + total) : message.startsWith("Your Score: " + total + "\nBot Score: " + bot));
        // Polled because the credit reaches the server asynchronously; points() throws checked
        // exceptions, so any exception just counts as not yet.
        assertTrue(waitFor(() -> {
            try {
                return expected.equals(points());
            } catch (Exception e) {
                return false;
            }
        }));
        // OK on the result dialog closes the game.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(game::isFinishing));
    }

    @Test
    public void superOverPaysAWinNothingForALossAndRefusesAPlayerWithoutFunds() throws Exception {
        player("5561000005");
        SuperOverActivity win = superOver();
        win.playerScore = 33;
        // Forcing playerScore and running SuperOverTask directly skips the six balls and produces
        // the result dialog at once.
        new SuperOverTask(win, 1).run();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A score of 33 wins here, paying 100: 950 + 100 = 1050.
        assertEquals("Your Score: 33\nBot Score: " + win.botScore + "\n\nYou won ₹100!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(waitFor(() -> {
            try {
                return "1050".equals(points());
            } catch (Exception e) {
                return false;
            }
        }));
        // A second match charges another 50 from the 1050.
        SuperOverActivity loss = superOver();
        loss.playerScore = 4;
        new SuperOverTask(loss, 1).run();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Score: 4\nBot Score: " + loss.botScore + "\n\nBetter luck next time.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Loss: 1050 − 50 fee with no payout = 1000, already stored by the time it is read.
        assertEquals("1000", points());

        // A new player with no deposit has 0 points, which is below the 50 fee.
        WalletTest.signIn("5561000006");
        open(DashboardActivity.class);
        assertTrue(waitFor(() -> "5561000006".equals(prefs().getString("phoneNumber", null))));
        SuperOverActivity poor = open(SuperOverActivity.class);
        assertTrue(toastSays("Insufficient balance"));
        // The match is refused before it starts: the activity finishes and the play button stays
        // disabled.
        assertTrue(poor.isFinishing());
        assertFalse(poor.btnAction.isEnabled());
    }
}
