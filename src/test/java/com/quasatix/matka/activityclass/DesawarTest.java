/*
 * Robolectric tests for the Desawar market list, its play modes and bid screen, the Aviator and
 * Rummy web games, and the Starline list and bid screen. Each test signs in a fresh mobile number,
 * often funds it through wallet, and pins StandInServer's clock to 08:00 (markets running) or
 * 23:45 (markets closed). It then drives the real activities and checks both what they show and
 * the balance StandInServer holds. The static helpers (row, text, pull, place, bidScreen) are
 * shared with HistoryTest, and realClock undoes any clock or time-zone change after each test.
 */
package com.quasatix.matka.activityclass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.TimeZone;

import app.adapter.GameViewHolder;
import app.adapter.DisawarWinViewHolder;
import app.adapter.PointsViewHolder;
import app.adapter.StarlineWonViewHolder;
import standin.StandInServer;

import static com.quasatix.matka.activityclass.DashboardTest.find;
import static com.quasatix.matka.activityclass.WalletTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-22 and 29-31: the Desawar list, its modes and bids, Aviator and Rummy, Starline. */
public class DesawarTest extends AppTest {

    /**
     * Runs after every test so that a pinned StandInServer clock or a shifted default time zone
     * cannot leak into the next test; TimeZone.setDefault(null) restores the JVM's original zone.
     */
    @After
    public void realClock() {
        StandInServer.setClock(null);
        TimeZone.setDefault(null);
    }

    /** Signs a new user in with paid points, which the dashboard stores as the app's balance. */
    static String wallet(String mobile, int points) throws Exception {
        // The returned token is what later requests and web-game addresses carry.
        String token = WalletTest.signIn(mobile);
        // markPaid must succeed, otherwise the deposit is never credited and the wait below would
        // time out.
        assertTrue(StandInServer.markPaid(PaymentTest.deposit(String.valueOf(points))));
        open(DashboardActivity.class);
        // Opening the dashboard makes it fetch the balance; the wait passes only once the stored
        // points equal the deposit, e.g. "1000" for wallet(…, 1000).
        assertTrue(waitFor(() -> String.valueOf(points).equals(AppPreferences.getPoints(app()))));
        // The deposit started a payment page, and it is drained here so a test's first nextScreen
        // does not return it.
        forgetStartedScreens();
        return token;
    }

    /** Drops the screens started so far (the deposit's payment page), so that nextScreen sees only new ones. */
    static void forgetStartedScreens() {
        // Each getNextStartedActivity call pops one queued intent, so the empty loop body is
        // enough to empty the queue.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** Moves the device's time zone so that its clock, and the stand-in's, reads hour:minute of today. */
    static void deviceClockAt(int hour, int minute) {
        // The target zone offset is the real offset plus the gap between the target minute-of-day
        // and the current local minute-of-day.
        long now = System.currentTimeMillis();
        int real = TimeZone.getDefault().getOffset(now) / 60000;
        // Worked example: with real offset 0 and a UTC time of 14:30, the local minute is 870 and
        // the target 08:00 is 480, so offset = 0 + 480 − 870 = −390 and the zone becomes
        // GMT-06:30, whose clock reads 08:00.
        int offset = real + hour * 60 + minute - (int) ((now / 60000 + real) % 1440);
        // The sign is written separately and the hours and minutes come from the absolute value,
        // because the GMT±hh:mm form needs non-negative fields.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /**
     * Forces a measure and layout pass at 1000×20000 so the RecyclerView binds its view holders;
     * without it findViewHolderForAdapterPosition returns null for rows that were never laid out.
     * The tall height lets long lists such as the 100-row jodi grid have far rows bound.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Used both on real TextViews and on Starline market rows; the cast throws if the view is not
     * a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * SwipeRefreshLayout has no public getter for its listener, so its private mListener field is
     * read by reflection; calling onRefresh on the result runs the screen's own reload just as a
     * swipe would.
     */
    static SwipeRefreshLayout.OnRefreshListener pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    /**
     * Waits for the first load to end, so counts and rows read afterwards reflect the server's
     * answer.
     */
    static DisawarActivity desawarList() {
        DisawarActivity list = open(DisawarActivity.class);
        assertTrue(waitFor(() -> !list.swipeRefresh.isRefreshing()));
        return list;
    }

    /**
     * Reads DisawarActivity's static recyclerView, which means the list of whichever
     * DisawarActivity was created last.
     */
    static GameViewHolder game(int position) {
        return (GameViewHolder) row(DisawarActivity.recyclerView, position);
    }

    /**
     * At 08:00 ROYAL STAR lies between its 06:00 AM open and 05:30 PM close, so it shows as
     * running; its result may still be "**" or a two-digit value.
     */
    @Test
    public void desawarListShowsRatesAndGamesFiltersBySearchAndOpensHistoriesAndChart() throws Exception {
        WalletTest.signIn("5553000001");
        StandInServer.setClock(LocalTime.of(8, 0));
        DisawarActivity list = desawarList();
        assertEquals("10-95", text(DisawarActivity.firstRateText));
        assertEquals("10-95", text(DisawarActivity.secondRateText));
        assertEquals("10-950", text(DisawarActivity.thirdRateText));
        assertEquals(2, DisawarActivity.adapter.getItemCount());
        GameViewHolder royal = game(0);
        assertEquals("ROYAL STAR", text(royal.gameName));
        assertEquals("Open: 06:00 AM", text(royal.openTimeText));
        assertEquals("Close: 05:30 PM", text(royal.closeTimeText));
        assertTrue(text(royal.resultText).matches("\\*\\*|\\d\\d"));
        assertEquals("Running Now", text(royal.statusText));

        // The leading space and lower case still match LUCKY STAR, so the filter trims the query
        // and ignores case.
        list.searchView.setQuery(" lucky", false);
        assertEquals(1, DisawarActivity.adapter.getItemCount());
        // The filter survives a reload: after the refresh the adapter still holds only the
        // matching game.
        pull(list.swipeRefresh).onRefresh();
        assertTrue(waitFor(() -> !list.swipeRefresh.isRefreshing()));
        assertEquals(1, DisawarActivity.adapter.getItemCount());
        assertEquals("LUCKY STAR", text(game(0).gameName));
        list.searchView.setQuery("", false);
        assertEquals(2, DisawarActivity.adapter.getItemCount());

        // The history buttons tell the history screen which list to load through the w_type extra:
        // 500 for bids and 600 for wins.
        String type = app().getString(R.string.w_type);
        list.bidHistoryButton.performClick();
        assertEquals(500, nextScreen(list).getIntExtra(type, 0));
        list.winHistoryButton.performClick();
        assertEquals(600, nextScreen(list).getIntExtra(type, 0));
        list.chartButton.performClick();
        Intent chart = nextScreen(list);
        assertEquals(TableActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("https://charts.example/api/chart.php", chart.getStringExtra(app().getString(R.string.tableUrl)));
    }

    /**
     * At 23:45 LUCKY STAR is closed and a tap starts no screen; after the clock returns to 08:00
     * and the list reloads, the same tap opens the modes screen with game id 102.
     */
    @Test
    public void closedMarketOpensNothingOpenOneLeadsToItsModesAndExpiredSessionSignsOut() throws Exception {
        WalletTest.signIn("5553000002");
        StandInServer.setClock(LocalTime.of(23, 45));
        DisawarActivity list = desawarList();
        GameViewHolder lucky = game(1);
        assertEquals("Closed For Today", text(lucky.statusText));
        lucky.itemView.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        StandInServer.setClock(LocalTime.of(8, 0));
        pull(list.swipeRefresh).onRefresh();
        assertTrue(waitFor(() -> !list.swipeRefresh.isRefreshing()));
        game(1).itemView.performClick();
        Intent detail = nextScreen(list);
        assertEquals("102", detail.getStringExtra(app().getString(R.string.gameId)));
        DesawarTurnaActivity modes = open(DesawarTurnaActivity.class, detail);
        assertEquals("LUCKY STAR", text(modes.findViewById(R.id.titleText)));
        // Mode buttons are looked up by tag, and the tag is also the gameMode extra passed to
        // DesawarBPActivity, here together with the title "Crossing".
        modes.getWindow().getDecorView().findViewWithTag("crossing").performClick();
        Intent bids = nextScreen(modes);
        assertEquals(DesawarBPActivity.class.getName(), bids.getComponent().getClassName());
        assertEquals("102", bids.getStringExtra(app().getString(R.string.gameId)));
        assertEquals("crossing", bids.getStringExtra("gameMode"));
        assertEquals("Crossing", bids.getStringExtra("gameTitle"));
        modes.findViewById(R.id.backButton).performClick();
        assertTrue(modes.isFinishing());

        // Saving a token that StandInServer rejects makes the next refresh end the session: the
        // list finishes, opens SignInActivity and clears the stored token.
        AppPreferences.saveToken(app(), "expired");
        pull(list.swipeRefresh).onRefresh();
        assertEquals(SignInActivity.class.getName(), nextScreen(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
        assertNull(AppPreferences.getToken(app()));
    }

    /**
     * Walks the same path a user takes, market to mode to bid screen, so DesawarBPActivity
     * receives exactly the extras DesawarTurnaActivity puts on its intent.
     */
    static DesawarBPActivity bidScreen(String gameId, String market, String mode) {
        Intent intent = new Intent(app(), DesawarTurnaActivity.class)
                .putExtra(app().getString(R.string.gameId), gameId).putExtra("marketName", market);
        DesawarTurnaActivity modes = open(DesawarTurnaActivity.class, intent);
        modes.getWindow().getDecorView().findViewWithTag(mode).performClick();
        return open(DesawarBPActivity.class, nextScreen(modes));
    }

    /**
     * In the Andar grid the row position is the game number itself, e.g. points entered in row 7
     * show in the history as "Game Number : 7".
     */
    static void points(DesawarBPActivity screen, int number, String points) {
        ((PointsViewHolder) row(screen.findViewById(R.id.pointsList), number)).input.setText(points);
    }

    /** Proceeds, and places the bids in the confirmation dialog. */
    static void place(DesawarBPActivity screen) {
        // The dialog shown before the click is remembered so the wait accepts only a new
        // AlertDialog, not one left over from an earlier place call.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.proceedButton).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * 1000 points are funded and the market is open at 08:00; the Andar mode shows one row for
     * each of the ten digits 0-9.
     */
    @Test
    public void andarBidsAddUpThenConfirmedLeaveTheWalletAndShowInTheBidHistory() throws Exception {
        wallet("5553000003", 1000);
        StandInServer.setClock(LocalTime.of(8, 0));
        DesawarBPActivity screen = bidScreen("101", "ROYAL STAR", "left");
        assertEquals("ROYAL STAR - Andar", text(screen.findViewById(R.id.titleText)));
        assertEquals("1000", text(screen.balanceText));
        assertEquals(10, screen.bidAdapter.getItemCount());
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals("Please enter points", toast());

        // Row 9's zero is not counted: the required total is 50 + 2000 = 2050, which exceeds 1000
        // and is refused before any dialog opens.
        points(screen, 3, "50");
        points(screen, 7, "2000");
        points(screen, 9, "0");
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals("Insufficient Points! Required: 2050", toast());
        // Lowering row 7 to 30 makes the total 50 + 30 = 80, within the balance.
        points(screen, 7, "30");
        assertEquals("Total Bid : 80 Pts", text(screen.totalBidText));
        place(screen);
        assertTrue(waitFor(() -> "Bid placed successfully".equals(toast())));
        // The balance falls from 1000 to 1000 − 80 = 920 on the screen, in the stored preferences
        // and on StandInServer alike, and the entered points are cleared for the next round.
        assertEquals("920", text(screen.balanceText));
        assertEquals("920", AppPreferences.getPoints(app()));
        assertEquals("Total Bid : 0 Pts", text(screen.totalBidText));
        assertTrue(screen.bidAdapter.enteredPoints.isEmpty());
        assertTrue(screen.alertDialog.isShowing());
        assertEquals("920", PaymentTest.balance());
        // "Play Again" in the success dialog only dismisses it, leaving the bid screen open.
        find(screen.alertDialog.getWindow().getDecorView(), v -> v instanceof Button && "Play Again".equals(text(v))).performClick();
        assertFalse(screen.alertDialog.isShowing());

        DisawarActivity list = desawarList();
        list.bidHistoryButton.performClick();
        WonHistoryActivity history = open(WonHistoryActivity.class, nextScreen(list));
        // Two bids were placed, for digits 3 and 7; row 9's zero never reached the server.
        assertTrue(waitFor(() -> history.recyclerView.getAdapter() != null && history.recyclerView.getAdapter().getItemCount() == 2));
        // Row 0 is the last bid sent (digit 7), so the history lists the newest first.
        DisawarWinViewHolder newest = (DisawarWinViewHolder) row(history.recyclerView, 0);
        assertEquals("ROYAL STAR ( Andar )", text(newest.tvMarketName));
        assertEquals("Game Number : 7", text(newest.tvDigits));
        assertEquals("Bid: 30 Pts", text(newest.tvBidPoints));
        assertEquals("Game Number : 3", text(((DisawarWinViewHolder) row(history.recyclerView, 1)).tvDigits));
    }

    @Test
    public void crossingPairsTheDigitsAndRefusedOfflineOrExpiredBidsKeepTheWallet() throws Exception {
        // The jodi mode shows one row for each pair 00-99, i.e. 100 rows.
        wallet("5553000004", 500);
        assertEquals(100, bidScreen("102", "LUCKY STAR", "jodi").bidAdapter.getItemCount());
        DesawarBPActivity screen = bidScreen("102", "LUCKY STAR", "crossing");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crossingLayout).getVisibility());
        // Crossing points of 0 are refused in the same way as empty Andar points.
        screen.digitText.setText("121");
        screen.pointsText.setText("0");
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals("Please enter points", toast());

        // With the clock at 23:45 the screen still builds and sends the bids, and StandInServer
        // answers that the market is closed.
        StandInServer.setClock(LocalTime.of(23, 45));
        screen.pointsText.setText("10");
        place(screen);
        // The digits of "121" are paired with each other: the repeated 1 is dropped, leaving {1,
        // 2}, which gives 11, 12, 21 and 22, four jodi bids at 10 points each, 40 in total.
        assertEquals(4, screen.bidList.size());
        assertEquals("12", screen.bidList.get(1).get("digit").getAsString());
        assertEquals("jodi", screen.bidList.get(3).get("game_type").getAsString());
        assertEquals("Total Bid : 40 Pts", text(screen.totalBidText));
        assertTrue(waitFor(() -> "LUCKY STAR is closed".equals(toast())));
        // A refused bid leaves the shown balance at the funded 500.
        assertEquals("500", text(screen.balanceText));

        StandInServer.setClock(LocalTime.of(8, 0));
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app report no connection, so place ends in the
        // check-internet message without reaching the server; the previous network info is
        // restored afterwards for later steps.
        shadowOf(network).setActiveNetworkInfo(null);
        place(screen);
        assertTrue(waitFor(() -> app().getString(R.string.checkYourInternet).equals(toast())));
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals("500", PaymentTest.balance());

        // With a token StandInServer rejects, placing bids closes the bid screen and opens
        // SignInActivity.
        AppPreferences.saveToken(app(), "expired");
        DesawarBPActivity expired = bidScreen("102", "LUCKY STAR", "crossing");
        expired.digitText.setText("12");
        expired.pointsText.setText("10");
        place(expired);
        assertEquals(SignInActivity.class.getName(), nextScreen(expired).getComponent().getClassName());
        assertTrue(expired.isFinishing());
    }

    @Test
    public void aviatorLoadsTheGameForThePlayerAndBackWalksThePageFirst() throws Exception {
        String token = WalletTest.signIn("5553000005");
        AviatorActivity aviator = open(AviatorActivity.class);
        WebView web = aviator.webView;
        // The game page is loaded with the player's token as a query parameter, and JavaScript
        // must be on for it to run.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://games.example/aviator/?token=" + token, url);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Fetching the same address shows that the page is built for this new user, whose balance
        // is 0.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Balance: &#8377;0"));
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The test drives the WebViewClient callbacks by hand: the bar shows on page start and
        // hides on finish.
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, aviator.webProgressBar.getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, aviator.webProgressBar.getVisibility());
        client.onPageStarted(web, url, null);
        // A main-frame host-lookup error hides the progress bar and shows the no-connection toast.
        // The request and error are hand-built because only their fields matter here.
        client.onReceivedError(web, new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        assertEquals(View.GONE, aviator.webProgressBar.getVisibility());
        assertEquals("Check your internet connection", toast());

        // Back first walks the WebView's own history while it can go back, without closing the
        // screen, and closes the screen only when no earlier page is left.
        shadowOf(web).setCanGoBack(true);
        aviator.findViewById(R.id.backButton).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(aviator.isFinishing());
        shadowOf(web).setCanGoBack(false);
        aviator.findViewById(R.id.backButton).performClick();
        assertTrue(aviator.isFinishing());
    }

    @Test
    public void rummyLoadsTheGameItsBarFollowsProgressAndBackCloses() throws Exception {
        String token = WalletTest.signIn("5553000006");
        RummyActivity rummy = open(RummyActivity.class);
        WebView web = rummy.webView;
        // Rummy's bar follows both the chrome client's progress (shown with its value below 100,
        // hidden at 100) and the page start and finish callbacks.
        assertEquals("https://games.example/rummy/?token=" + token, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, rummy.progressBar.getProgress());
        assertEquals(View.VISIBLE, rummy.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, rummy.progressBar.getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://games.example/rummy/", null);
        assertEquals(View.VISIBLE, rummy.progressBar.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://games.example/rummy/");
        assertEquals(View.GONE, rummy.progressBar.getVisibility());

        // Unlike Aviator, Rummy's back button closes the screen even while the WebView could go
        // back.
        shadowOf(web).setCanGoBack(true);
        rummy.findViewById(R.id.backButton).performClick();
        assertTrue(rummy.isFinishing());
    }

    @Test
    public void starlineListOpensOnlyRunningGames() throws Exception {
        WalletTest.signIn("5553000007");
        // At 23:45 all seven Starline markets are closed, and their rows get no click listener at
        // all, so nothing can be opened.
        StandInServer.setClock(LocalTime.of(23, 45));
        SLTurnamentActivity closed = open(SLTurnamentActivity.class);
        assertTrue(waitFor(() -> closed.marketList.getChildCount() == 7));
        assertEquals(View.GONE, closed.progressBar.getVisibility());
        for (int i = 0; i < 7; i++) {
            assertTrue(text(closed.marketList.getChildAt(i)).contains("Closed For Today"));
            assertFalse(closed.marketList.getChildAt(i).hasOnClickListeners());
        }

        // The StandInServer clock is cleared and the device zone is moved to 08:00, so the time
        // the screen sees comes from the device.
        StandInServer.setClock(null);
        deviceClockAt(8, 0);
        SLTurnamentActivity list = open(SLTurnamentActivity.class);
        assertTrue(waitFor(() -> list.marketList.getChildCount() == 7));
        View last = list.marketList.getChildAt(6);
        // The last of the seven rows, the 10:00 PM market, is running at 08:00; its text starts
        // with the market name followed by a line break.
        assertTrue(text(last).startsWith("STARLINE 10:00 PM\n"));
        assertTrue(text(last).contains("Running Now"));
        last.performClick();
        Intent bids = nextScreen(list);
        assertEquals(SLBPActivity.class.getName(), bids.getComponent().getClassName());
        assertEquals("222", bids.getStringExtra(app().getString(R.string.gameId)));
        assertEquals("STARLINE 10:00 PM", bids.getStringExtra("marketName"));
        list.findViewById(R.id.backButton).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * The bid is added to the local list only; nothing is sent until the submit button is pressed.
     */
    static void addBid(SLBPActivity screen, String digit, String points) {
        screen.digitText.setText(digit);
        screen.pointsText.setText(points);
        screen.findViewById(R.id.addBidButton).performClick();
    }

    @Test
    public void starlineBidsAreListedRemovableAndPlacedThenShowInTheHistory() throws Exception {
        wallet("5553000008", 500);
        StandInServer.setClock(LocalTime.of(8, 0));
        Intent intent = new Intent(app(), SLBPActivity.class)
                .putExtra(app().getString(R.string.gameId), "210").putExtra("marketName", "STARLINE 10:00 AM");
        SLBPActivity screen = open(SLBPActivity.class, intent);
        assertEquals("500", text(screen.balanceText));
        // An empty digit is refused, and so is submitting before any bid has been added.
        addBid(screen, "", "50");
        assertEquals("Please enter Digits and Points", toast());
        screen.findViewById(R.id.submitBidButton).performClick();
        assertEquals("Please add a bid", toast());
        addBid(screen, "5", "50");
        addBid(screen, "7", "20");
        addBid(screen, "123", "30");
        // The shown balance already has 50 + 20 + 30 = 100 taken off, leaving 400, so a further
        // 500 is refused and the list is unchanged.
        addBid(screen, "7", "500");
        assertEquals("Insufficient Points!", toast());
        assertEquals("Total Points : 100", text(screen.totalPointsText));
        assertEquals("400", text(screen.balanceText));
        assertEquals(View.VISIBLE, screen.bidListLayout.getVisibility());

        // Each remove mark takes away its own row, also after the rows above it are gone.
        RecyclerView bids = screen.findViewById(R.id.bidRecyclerView);
        ((ViewGroup) row(bids, 0).itemView).getChildAt(1).performClick();
        // Removing the first row (digit 5, 50 points) leaves 20 + 30 = 50, and the remaining rows
        // move up one place.
        assertEquals("Total Points : 50", text(screen.totalPointsText));
        assertEquals("Digit 7   Points 20", text(((ViewGroup) row(bids, 0).itemView).getChildAt(0)));
        ((ViewGroup) row(bids, 0).itemView).getChildAt(1).performClick();
        assertEquals("Total Points : 30", text(screen.totalPointsText));
        // Removing a row returns its points: 500 − 30 = 470.
        assertEquals("470", text(screen.balanceText));
        assertEquals("Digit 123   Points 30", text(((ViewGroup) row(bids, 0).itemView).getChildAt(0)));
        assertEquals(1, bids.getAdapter().getItemCount());

        // Submitting sends only the remaining bid; since its points were already deducted on add,
        // the balance stays 470 and the emptied list is hidden.
        screen.findViewById(R.id.submitBidButton).performClick();
        assertTrue(waitFor(() -> "Bid placed successfully".equals(toast())));
        assertEquals("470", text(screen.balanceText));
        assertEquals("470", AppPreferences.getPoints(app()));
        assertEquals(View.GONE, screen.bidListLayout.getVisibility());
        assertEquals("470", PaymentTest.balance());

        WonHistoryActivity history = open(WonHistoryActivity.class,
                new Intent(app(), WonHistoryActivity.class).putExtra(app().getString(R.string.w_type), 400));
        assertTrue(waitFor(() -> history.recyclerView.getAdapter() != null));
        StarlineWonViewHolder placed = (StarlineWonViewHolder) row(history.recyclerView, 0);
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals("STARLINE 10:00 AM", text(placed.gameNameText));
        // The three-digit entry "123" is recorded with the game type single_panna.
        assertEquals("single_panna : 123", text(placed.rateText));
        assertEquals("Points : 30", text(placed.amountText));
        assertTrue(text(placed.statusText).startsWith("Bid on "));
    }
}
