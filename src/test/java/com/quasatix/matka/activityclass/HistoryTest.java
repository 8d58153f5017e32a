/*
 * Tests for WonHistoryActivity's lists chosen by the w_type extra, its From and To date pickers
 * and date-range search, the history hub, and AgentHistoryActivity. bidder funds a new user and
 * places today's bids straight through the app's ApiClient, so the history screens have known rows
 * to show. history, pick and rows are the helpers each test uses to open a list, choose a date in
 * the screen's own dialog, and count the visible rows. The helpers shared with DesawarTest come
 * from that class.
 */
package com.quasatix.matka.activityclass;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Locale;

import api.ApiClient;
import app.adapter.BidViewHolder;
import app.adapter.DisawarWinViewHolder;
import standin.StandInServer;

import static com.quasatix.matka.activityclass.DesawarTest.row;
import static com.quasatix.matka.activityclass.DesawarTest.text;
import static com.quasatix.matka.activityclass.WalletTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33-35: bid and win histories by date range, the history hub, the agent's bid and win history. */
public class HistoryTest extends AppTest {
    /**
     * Two bids on game 1 placed at the open session: a single digit 5 for 20 points and a jodi
     * with open 4 and close 5 for 10 points, which the list shows as "Jodi Digit : 45".
     */
    static final String MATKA_BIDS = "[{\"game_id\":\"1\",\"game_type\":\"single_digit\",\"session\":\"Open\",\"points\":\"20\",\"open_digit\":\"5\"},"
            + "{\"game_id\":\"1\",\"game_type\":\"jodi_digit\",\"session\":\"Open\",\"points\":\"10\",\"open_digit\":\"4\",\"close_digit\":\"5\"}]";

    /**
     * Clears the StandInServer clock that bidder pins to 08:00, so later tests see the real time
     * again.
     */
    @After
    public void realClock() {
        StandInServer.setClock(null);
    }

    /** A new user with 500 points and today's bids placed through the app's API client. */
    static void bidder(String mobile, boolean matka) throws Exception {
        // Returns nothing; the token is used here only to place the bids.
        String token = WalletTest.signIn(mobile);
        assertTrue(StandInServer.markPaid(PaymentTest.deposit("500")));
        // The deposit starts a payment page, which is drained so tests can use nextScreen for
        // their own screens.
        DesawarTest.forgetStartedScreens();
        // 08:00 keeps the markets open, so StandInServer accepts the bids.
        StandInServer.setClock(LocalTime.of(8, 0));
        // The non-matka case is one Desawar bid on game 101 with type "right", digit 6 and 40
        // points, which the history shows as ROYAL STAR ( Bahar ).
        String bids = matka ? MATKA_BIDS : "[{\"game_id\":\"101\",\"game_type\":\"right\",\"digit\":\"6\",\"points\":\"40\"}]";
        // A status other than "success" fails the test here, before any screen is opened.
        assertEquals("success", (matka ? ApiClient.getApi().placeBid(token, bids) : ApiClient.getApi().galiDesawarPlaceBid(token, bids))
                .execute().body().getStatus());
    }

    static WonHistoryActivity history(Intent intent) {
        WonHistoryActivity screen = open(WonHistoryActivity.class, intent);
        // Waits for the first load to finish, so rows and the empty message reflect the server's
        // answer.
        assertTrue(waitFor(() -> !screen.swipeRefresh.isRefreshing()));
        return screen;
    }

    static WonHistoryActivity history(int type) {
        return history(new Intent(app(), WonHistoryActivity.class).putExtra(app().getString(R.string.w_type), type));
    }

    /**
     * Formats today plus daysFromToday as dd-MM-yyyy, the form the date fields show, e.g. day(-30)
     * for the default From date of the Desawar histories; the fixed English locale keeps the
     * format stable across default locales.
     */
    static String day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** Picks a day in the date picker that the view opens. */
    static void pick(WonHistoryActivity screen, boolean from, int daysFromToday) {
        // Calls the screen's own click handler, so the picker it opens carries the screen's limits
        // and its listener.
        if (from) screen.fromDate(screen.fromDateText);
        else screen.toDate(screen.toDateText);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysFromToday);
        // updateDate stays within the picker's bounds, which is how choosing tomorrow still leaves
        // today in the field.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted to the main thread before the test reads the fields.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A hidden list counts as 0 even if it still holds an adapter from an earlier search.
     */
    static int rows(WonHistoryActivity screen) {
        return screen.recyclerView.getVisibility() == View.VISIBLE && screen.recyclerView.getAdapter() != null
                ? screen.recyclerView.getAdapter().getItemCount() : 0;
    }

    @Test
    public void hubOpensMarketBidAndWinHistoriesAndTheBidsShowThere() throws Exception {
        // Two matka bids exist for today before the hub is opened.
        bidder("5554000001", true);
        HistoryDashboardActivity hub = open(HistoryDashboardActivity.class);
        hub.bidHistoryCard.performClick();
        Intent bids = nextScreen(hub);
        // The hub opens the bid history with w_type 200 and the win history with 100.
        assertEquals(200, bids.getIntExtra(app().getString(R.string.w_type), 0));
        hub.winHistoryCard.performClick();
        Intent wins = nextScreen(hub);
        assertEquals(100, wins.getIntExtra(app().getString(R.string.w_type), 0));
        WalletTest.back(hub.toolbar);
        assertTrue(hub.isFinishing());

        WonHistoryActivity bidHistory = history(bids);
        assertEquals("Bid History", bidHistory.toolbar.getTitle().toString());
        // The jodi bid comes first in row 0 because it was the later of the two bids placed.
        assertEquals(2, rows(bidHistory));
        BidViewHolder jodi = (BidViewHolder) row(bidHistory.recyclerView, 0);
        assertEquals("SUNRISE STAR ( Jodi Digit )", text(jodi.tvMarketName));
        assertEquals("Jodi Digit : 45", text(jodi.tvDigits));
        assertEquals("Bid: 10 Pts", text(jodi.tvBidPoints));
        BidViewHolder single = (BidViewHolder) row(bidHistory.recyclerView, 1);
        assertEquals("SUNRISE STAR ( Single Digit )", text(single.tvMarketName));
        // The session "Open" is shown in upper case.
        assertEquals("Session : OPEN", text(single.tvGameType));
        assertEquals("Open Digit : 5", text(single.tvDigits));

        WonHistoryActivity winHistory = history(wins);
        assertEquals("Win History", winHistory.toolbar.getTitle().toString());
        assertEquals("No Win History Found", text(winHistory.emptyText));
        assertEquals(View.VISIBLE, winHistory.placeholderImageView.getVisibility());
        // With no wins the placeholder image and message show and the list counts as empty.
        assertEquals(0, rows(winHistory));
    }

    @Test
    public void datePickersStopAtTodayRefuseAnEarlierToDateAndTheRangeFiltersTheList() throws Exception {
        bidder("5554000002", true);
        WonHistoryActivity screen = history(200);
        // Both fields start at today, and the list shows today's two bids.
        assertEquals(day(0), text(screen.fromDateText));
        assertEquals(day(0), text(screen.toDateText));
        assertEquals(2, rows(screen));

        // Tomorrow cannot be chosen, so From stays today.
        pick(screen, true, 1);
        assertEquals(day(0), text(screen.fromDateText));
        pick(screen, true, -10);
        // A To date of −12, before the From date of −10, is refused with a toast and To keeps
        // today.
        pick(screen, false, -12);
        assertEquals("To Date can't be smaller than From Date", toast());
        assertEquals(day(0), text(screen.toDateText));
        pick(screen, false, -5);
        assertEquals(day(-10), text(screen.fromDateText));
        assertEquals(day(-5), text(screen.toDateText));
        // A range from −10 to −5 days leaves out today's bids, so the search finds nothing.
        screen.submitWinHistory(null);
        assertTrue(waitFor(() -> "No History Found".equals(text(screen.emptyText)) && !screen.swipeRefresh.isRefreshing()));
        assertEquals(0, rows(screen));

        // Widening To back to today brings both bids back.
        pick(screen, false, 0);
        screen.submitWinHistory(null);
        assertTrue(waitFor(() -> rows(screen) == 2));
    }

    @Test
    public void desawarHistoryLooksBackThirtyDaysOnceBeforeSayingNothingFound() throws Exception {
        WalletTest.signIn("5554000003");
        // Without a w_type extra the screen shows the Desawar bid history. Finding nothing, it
        // widens From to 30 days back, searches once more, and only then shows the empty message
        // and toast.
        WonHistoryActivity bids = history(new Intent(app(), WonHistoryActivity.class));
        assertEquals("STAR GAMES Bid History", bids.toolbar.getTitle().toString());
        assertEquals("No ROYAL STAR Bid History Found", text(bids.emptyText));
        assertEquals("No ROYAL STAR Bid History Found", toast());
        assertEquals(day(-30), text(bids.fromDateText));
        assertEquals(day(0), text(bids.toDateText));
        WonHistoryActivity wins = history(600);
        assertEquals("STAR GAMES Win History", wins.toolbar.getTitle().toString());
        assertEquals("No ROYAL STAR Win History Found", text(wins.emptyText));

        bidder("5554000004", false);
        // w_type 500 is the Desawar bid history, here for a user with one bid placed today.
        WonHistoryActivity found = history(500);
        pick(found, true, -10);
        pick(found, false, -5);
        // The −10 to −5 day range misses today's bid, so the search is widened to the last 30 days
        // through today and that bid is found; the fields show the widened range.
        found.submitWinHistory(null);
        assertTrue(waitFor(() -> rows(found) == 1 && !found.swipeRefresh.isRefreshing()));
        assertEquals(day(-30), text(found.fromDateText));
        assertEquals(day(0), text(found.toDateText));
        DisawarWinViewHolder bid = (DisawarWinViewHolder) row(found.recyclerView, 0);
        assertEquals("ROYAL STAR ( Bahar )", text(bid.tvMarketName));
        assertEquals("Game Number : 6", text(bid.tvDigits));
        assertEquals("Bid: 40 Pts", text(bid.tvBidPoints));
    }

    @Test
    public void starlineAndMarketHistoriesEachAskTheirOwnList() throws Exception {
        WalletTest.signIn("5554000005");
        // Each row is a w_type value, the toolbar title it gives and the message shown when its
        // list is empty.
        String[][] kinds = {{"400", "Bid History", "No History Found"}, {"300", "Win History", "No Win History Found"},
                {"800", "Market Rewards", "No Reward History Found"}, {"700", "Market Entries", "No Entry History Found"}};
        for (String[] kind : kinds) {
            WonHistoryActivity screen = history(Integer.parseInt(kind[0]));
            assertEquals(kind[1], screen.toolbar.getTitle().toString());
            assertEquals(kind[2], text(screen.emptyText));
        }
    }

    @Test
    public void expiredSessionOnEveryKindOfHistorySignsOut() {
        // The token is saved again each time round because the sign-out clears it, and each kind
        // must sign out on its own.
        for (int type : new int[]{500, 200, 400, 800}) {
            AppPreferences.saveToken(app(), "expired");
            WonHistoryActivity screen = open(WonHistoryActivity.class,
                    new Intent(app(), WonHistoryActivity.class).putExtra(app().getString(R.string.w_type), type));
            assertEquals(SignInActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
            assertNull(AppPreferences.getToken(app()));
        }
    }

    @Test
    public void agentHistoryNamesItsKindAndShowsTheEmptyMessage() throws Exception {
        ProfileAgentTest.signIn("5554000006");
        // HISTORY_TYPE chooses the agent list and the title: WIN gives "Agent Win History" and BID
        // gives "Agent Bid History".
        AgentHistoryActivity wins = open(AgentHistoryActivity.class, new Intent(app(), AgentHistoryActivity.class).putExtra("HISTORY_TYPE", "WIN"));
        assertEquals("Agent Win History", wins.toolbar.getTitle().toString());
        assertTrue(waitFor(() -> wins.progressBar.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, wins.emptyMessage.getVisibility());
        assertEquals(0, wins.historyContainer.getChildCount());
        WalletTest.back(wins.toolbar);
        assertTrue(wins.isFinishing());

        // The stored phone number is switched to one this test never signed in, and the BID
        // history for it still ends with the empty message shown.
        prefs().edit().putString("phoneNumber", "5554999999").commit();
        AgentHistoryActivity stranger = open(AgentHistoryActivity.class, new Intent(app(), AgentHistoryActivity.class).putExtra("HISTORY_TYPE", "BID"));
        assertEquals("Agent Bid History", stranger.toolbar.getTitle().toString());
        assertTrue(waitFor(() -> stranger.progressBar.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, stranger.emptyMessage.getVisibility());
    }
}
