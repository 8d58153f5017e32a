/*
 * Robolectric tests that sign a user in against StandInServer, open DashboardActivity and the
 * screens it leads to, and check the text they show and the intents they start. Shared helpers set
 * up each case. clockAt moves the JVM's default time zone so open and closed markets come out the
 * same at any real hour. dashboard() waits until the home list has loaded, row() lays that list
 * out so its view holders exist, find() and text() search a dialog's views, and drain() empties
 * the queue of started activities. keepZone and restoreZone save and restore the zone around each
 * test and clear the static game list.
 */
package com.quasatix.matka.activityclass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.adapter.GameListViewHolder;
import app.ui.HomeFragment;
import app.ui.WithdrawFragment;
import standin.StandInServer;

import static com.quasatix.matka.activityclass.AccountTest.screen;
import static com.quasatix.matka.activityclass.WalletTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-18, 32, 39, 40: dashboard, drawer, home game list, main markets, charts, game rates. */
public class DashboardTest extends AppTest {
    /**
     * Default zone at the start of a test, kept so restoreZone can undo clockAt.
     */
    java.util.TimeZone zone;

    @Before
    public void keepZone() {
        zone = java.util.TimeZone.getDefault();
        // allGames is static and outlives a test, so it is emptied here; otherwise a wait on its
        // size could pass on games left by an earlier test.
        HomeFragment.allGames.clear();
    }

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so without this every later test would run on this test's
        // shifted clock.
        java.util.TimeZone.setDefault(zone);
    }

    /** Puts the device, and the stand-in beside it, in a zone where the time of day is hour:minute. */
    static void clockAt(int hour, int minute) {
        // Finds the whole-minute offset that turns the current UTC time into hour:minute. Example:
        // UTC 09:30:20 is 34220 s and noon is 43200 s; floorDiv(-8980, 60) is -150, so shift is
        // +9000 s (+2:30) and local time reads 12:00:20. Flooring keeps the local time on the
        // wanted minute, plus 0 to 59 leftover seconds.
        int shift = -Math.floorDiv(LocalTime.now(ZoneOffset.UTC).toSecondOfDay() - hour * 3600 - minute * 60, 60) * 60;
        // Brings the offset into (-12 h, +12 h], because ZoneOffset rejects anything past 18 h.
        // Example: UTC 02:00 aiming at 23:45 gives shift 78300 s, which becomes -8100 s (-2:15),
        // i.e. 23:45 on the day before; only the time of day matters here.
        if (shift > 43200) shift -= 86400;
        if (shift <= -43200) shift += 86400;
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(shift)));
    }

    /** Signs in as a live user and opens the dashboard until its home list is loaded. */
    static DashboardActivity dashboard(String mobile) throws Exception {
        WalletTest.signIn(mobile);
        // commit() writes before it returns, so the flag is stored before the activity starts
        // reading preferences.
        prefs().edit().putBoolean("liveUser", true).commit();
        DashboardActivity dashboard = open(DashboardActivity.class);
        // The status reply redraws the home list too, so rows are read only after it.
        assertTrue(waitFor(() -> HomeFragment.gameRecyclerView.getAdapter().getItemCount() == 2
                && dashboard.contentLayout.getVisibility() == View.GONE));
        return dashboard;
    }

    /**
     * Robolectric does not lay out a RecyclerView by itself, and findViewHolderForAdapterPosition
     * returns null for rows that were never laid out. So the list is measured and placed at a
     * fixed 1000 x 4000 px, which is tall enough for both rows.
     */
    static GameListViewHolder row(int position) {
        RecyclerView list = HomeFragment.gameRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return (GameListViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Depth-first search in pre-order that may return the root itself; it gives the first match or
     * null if nothing matches.
     */
    static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView text(Dialog dialog, String text) {
        // Matches the whole text exactly. Tests use the null result to show that a label is
        // absent.
        return (TextView) find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so looping until null clears every
     * intent queued so far; later checks then see only screens started after this call.
     */
    static void drain(android.app.Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    @Test
    public void dashboardLoadsAccountBalanceListsAndPullToRefreshReloads() throws Exception {
        // Fixing the clock at noon keeps each market's open or closed state the same on every run.
        clockAt(12, 0);
        WalletTest.signIn("5571000001");
        // The deposit is marked paid before the dashboard opens, so the first load already shows
        // 500.
        assertTrue(StandInServer.markPaid(PaymentTest.deposit("500")));
        DashboardActivity dashboard = open(DashboardActivity.class);
        WithdrawFragment wallet = (WithdrawFragment) dashboard.pagerAdapter.getItem(1);
        // Balance, game list, history and user name are all awaited in one condition, so the
        // assertions below never run before the slowest of them has arrived.
        assertTrue(waitFor(() -> "₹ 500".equals(dashboard.balanceText.getText().toString()) && HomeFragment.allGames.size() == 2
                && wallet.historyItems.size() == 1 && "User 0001".equals(DashboardActivity.userNameView.getText().toString())));
        assertEquals("500", AppPreferences.getPoints(app()));
        assertEquals("500", WithdrawFragment.balanceText.getText().toString());
        assertEquals("Minimum withdrawal points are - 500", WithdrawFragment.minWithdrawText.getText().toString());
        assertEquals("Hello, User 0001", HomeFragment.subtitleText.getText().toString());
        assertEquals("5571000001", DashboardActivity.phoneView.getText().toString());
        assertTrue(prefs().getBoolean("liveUser", false));
        assertEquals("LUCKY STAR", HomeFragment.allGames.get(1).getName());
        assertTrue(row(0).itemView.isShown());
        assertTrue(WithdrawFragment.balanceText.isShown());

        assertTrue(StandInServer.markPaid(PaymentTest.deposit("300")));
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection and calling
        // onRefresh runs the same handler a pull gesture would, without simulating touch events.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(dashboard.swipeRefreshLayout)).onRefresh();
        // The second deposit adds 300 to the earlier 500, giving 800, and the history grows from
        // one entry to two.
        assertTrue(waitFor(() -> "₹ 800".equals(dashboard.balanceText.getText().toString()) && wallet.historyItems.size() == 2));
        assertEquals("800", WithdrawFragment.balanceText.getText().toString());
        // The refresh spinner must stop once the reload is done, not stay on.
        assertTrue(waitFor(() -> !dashboard.swipeRefreshLayout.isRefreshing()));
    }

    /**
     * After each tap the main looper is advanced by gapMillis, so the spacing between taps is
     * measured in simulated time. The latest dialog is returned, which is null while none has been
     * shown in this test.
     */
    static AlertDialog tapToolbar(DashboardActivity dashboard, int taps, long gapMillis) {
        for (int i = 0; i < taps; i++) {
            dashboard.toolbar.performClick();
            ShadowLooper.idleMainLooper(gapMillis, TimeUnit.MILLISECONDS);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fiveQuickToolbarTapsAskForTheAdminPin() throws Exception {
        WalletTest.signIn("5571000002");
        DashboardActivity dashboard = open(DashboardActivity.class);
        // Lets work posted during start-up finish before tapping begins.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Five taps 600 ms apart are too slow to open the PIN dialog.
        assertNull(tapToolbar(dashboard, 5, 600));
        // The pause lets any count left from the slow taps lapse, so the next run starts from
        // zero.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(tapToolbar(dashboard, 4, 0));
        // Four taps with no gap, then one more, make five quick taps and open the dialog.
        AlertDialog pin = tapToolbar(dashboard, 1, 0);
        assertTrue(pin.isShowing());
        assertTrue(text(pin, "Enter Secret PIN to open Print Panel:") != null);
        EditText field = (EditText) find(pin.getWindow().getDecorView(), v -> v instanceof EditText);
        field.setText("1234");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Access Denied", toast());
        // Clears intents started so far, so the check at the end sees only the one started by the
        // accepted PIN.
        drain(dashboard);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Taps 100 ms apart still count as quick.
        AlertDialog again = tapToolbar(dashboard, 5, 100);
        ((EditText) find(again.getWindow().getDecorView(), v -> v instanceof EditText)).setText("7860");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Access Granted", toast());
        assertEquals(WhatsAppEntryActivity.class.getName(), screen(shadowOf(dashboard).getNextStartedActivity()));
    }

    /** Lets the drawer's slide run its frames until it is open or closed. */
    static boolean drawerSettles(DashboardActivity dashboard, boolean open) {
        // DrawerLayout moves the drawer with a drag helper that advances in computeScroll. Calling
        // it on every check steps the slide until the drawer matches the wanted state.
        return waitFor(() -> {
            dashboard.drawerLayout.computeScroll();
            return dashboard.drawerLayout.isDrawerOpen(dashboard.navigationView) == open;
        });
    }

    @Test
    public void buttonsSwitchPagesAndBackClosesDrawerThenGoesHomeThenLeaves() throws Exception {
        WalletTest.signIn("5571000003");
        DashboardActivity dashboard = open(DashboardActivity.class);
        // The recharge tab starts NotificationActivity instead of switching pages.
        dashboard.findViewById(R.id.tab_recharge).performClick();
        assertEquals(NotificationActivity.class.getName(), screen(nextScreen(dashboard)));
        dashboard.walletButton.performClick();
        assertEquals(1, DashboardActivity.viewPager.getCurrentItem());
        dashboard.findViewById(R.id.logoButton).performClick();
        assertEquals(0, DashboardActivity.viewPager.getCurrentItem());
        // Bottom navigation and the pager stay in step: the profile item selects page 1 and the
        // home item selects page 0.
        dashboard.bottomNavigation.setSelectedItemId(R.id.profileFragment);
        assertEquals(1, DashboardActivity.viewPager.getCurrentItem());
        dashboard.bottomNavigation.setSelectedItemId(R.id.homeFragment);
        assertEquals(0, DashboardActivity.viewPager.getCurrentItem());

        dashboard.walletButton.performClick();
        dashboard.findViewById(R.id.drawerMenuButton).performClick();
        assertTrue(drawerSettles(dashboard, true));
        // Back works in three stages: first it closes an open drawer, then it returns from page 1
        // to page 0, and only on page 0 does it finish the activity.
        dashboard.onBackPressed();
        assertTrue(drawerSettles(dashboard, false));
        assertEquals(1, DashboardActivity.viewPager.getCurrentItem());
        dashboard.onBackPressed();
        assertEquals(0, DashboardActivity.viewPager.getCurrentItem());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheExtrasTheScreensRead() throws Exception {
        WalletTest.signIn("5571000004");
        DashboardActivity dashboard = open(DashboardActivity.class);
        // Waits for the share status and the saved phone number to load, then drains the start-up
        // intents so each menu action below is checked on its own.
        assertTrue(waitFor(() -> !dashboard.shareStatus.isEmpty() && "5571000004".equals(prefs().getString("phoneNumber", null))));
        drain(dashboard);
        // Each row holds a menu id, the activity it must start, the string resource naming the int
        // extra to check (0 means no extra is checked) and the extra's expected value.
        Object[][] items = {
                {R.id.agentWallet, AgentWalletActivity.class, 0, 0}, {R.id.mcProfile, UserInfoActivity.class, 0, 0},
                {R.id.open, TakeOutActivity.class, 0, 0}, {R.id.mcBetChart, BActivity.class, 0, 0},
                {R.id.mcKingBazaar, UPIDActivity.class, R.string.upi_type, 1}, {R.id.mcFaridabadSatta, UPIDActivity.class, R.string.upi_type, 2},
                {R.id.mcFaridabadKing, UPIDActivity.class, R.string.upi_type, 3}, {R.id.mcStarBazaar, WonHistoryActivity.class, R.string.w_type, 600},
                {R.id.allBets, WonHistoryActivity.class, R.string.w_type, 500}, {R.id.mcDpBoss, GameValuesActivity.class, R.string.key_mode, 1},
                {R.id.mcGaliDesawar, GameValuesActivity.class, R.string.key_mode, 2}, {R.id.faqi, UserHelpActivity.class, 0, 0},
                {R.id.mcLanguage, LanguageActivity.class, 0, 0}};
        Menu menu = dashboard.navigationView.getMenu();
        for (Object[] item : items) {
            menu.performIdentifierAction((int) item[0], 0);
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), screen(next));
            // The default -1 makes a missing extra fail the check instead of matching.
            if ((int) item[2] != 0) assertEquals(item[3], next.getIntExtra(app().getString((int) item[2]), -1));
        }
        // These items only switch pages: close selects page 1 and wallet selects page 0.
        menu.performIdentifierAction(R.id.close, 0);
        assertEquals(1, DashboardActivity.viewPager.getCurrentItem());
        menu.performIdentifierAction(R.id.wallet, 0);
        assertEquals(0, DashboardActivity.viewPager.getCurrentItem());
        dashboard.toolbar.getMenu().performIdentifierAction(R.id.wallHistory, 0);
        assertEquals(1, DashboardActivity.viewPager.getCurrentItem());
        dashboard.toolbar.getMenu().performIdentifierAction(R.id.notification, 0);
        assertEquals(NotificationActivity.class.getName(), screen(shadowOf(dashboard).getNextStartedActivity()));

        // Invite builds an ACTION_SEND intent carrying the download text; the update item opens
        // the store page for the app's own package.
        menu.performIdentifierAction(R.id.invite, 0);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play 4 markets daily on Matka App. Download:\nhttps://matkaapp.example/download", share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.updateToLetastVersion, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.quasatix.matka", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // With the signed-in number nothing starts. After phoneNumber is changed to another
        // number, the same item opens WhatsAppEntryActivity.
        menu.performIdentifierAction(R.id.mcWhatsappKingApp, 0);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        prefs().edit().putString("phoneNumber", "5550100100").commit();
        menu.performIdentifierAction(R.id.mcWhatsappKingApp, 0);
        assertEquals(WhatsAppEntryActivity.class.getName(), screen(shadowOf(dashboard).getNextStartedActivity()));
    }

    static void assertShown(Menu menu, boolean shown, int... ids) {
        // The resource entry name is the failure message, so a failed check names the menu item.
        for (int id : ids) assertEquals(app().getResources().getResourceEntryName(id), shown, menu.findItem(id).isVisible());
    }

    @Test
    public void drawerShowsItemsByPhoneLiveStatusAndDeveloperMode() throws Exception {
        WalletTest.signIn("5550100123");
        // This phone number together with developerMode on gives the live set of drawer items.
        prefs().edit().putString("phoneNumber", "5550100123").putBoolean("developerMode", true).commit();
        DashboardActivity live = open(DashboardActivity.class);
        Menu menu = live.navigationView.getMenu();
        assertTrue(waitFor(() -> menu.findItem(R.id.nav_wallet).isVisible()));
        assertShown(menu, true, R.id.nav_referral_old, R.id.nav_sign_game, R.id.nav_high_low_2);
        assertShown(menu, false, R.id.nav_contact_us, R.id.nav_list_game, R.id.nav_referral_new, R.id.nav_terms, R.id.nav_support, R.id.nav_contact_matka);
        assertTrue(live.toolbarBalanceItem.isVisible());
        assertEquals("Exit App", menu.findItem(R.id.nav_hello_user).getTitle().toString());

        // Clearing preferences and storing an unrecognised number, with no network, gives the
        // other set of items.
        prefs().edit().clear().putString("phoneNumber", "9995550001234").commit();
        // A null active network makes the device report that it is offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DashboardActivity offline = open(DashboardActivity.class);
        assertEquals("Check Your Internet Connection", toast());
        // Runs the menu updates posted after the offline start before the items are read.
        ShadowLooper.idleMainLooper();
        Menu other = offline.navigationView.getMenu();
        assertShown(other, true, R.id.nav_contact_us, R.id.nav_terms, R.id.nav_support, R.id.nav_contact_matka);
        assertShown(other, false, R.id.nav_wallet, R.id.nav_referral_old, R.id.nav_sign_game, R.id.nav_high_low_2, R.id.nav_list_game);
        assertFalse(offline.toolbarBalanceItem.isVisible());
        assertEquals("Logout", other.findItem(R.id.nav_hello_user).getTitle().toString());
    }

    @Test
    public void openHomeMarketAsksTheModeAndOpensItsBidScreenOrItsChart() throws Exception {
        clockAt(12, 0);
        DashboardActivity dashboard = dashboard("5571000006");
        GameListViewHolder royal = row(0);
        assertEquals("ROYAL STAR", royal.titleText.getText().toString());
        assertEquals("PLAY NOW", royal.buttonText.getText().toString());
        assertEquals("Betting is Running Now", royal.bettingStatusText.getText().toString());
        // The countdown ticks, so its text is polled. Only its prefix is checked, because clockAt
        // leaves up to 59 extra seconds.
        assertTrue(waitFor(() -> royal.countdownText.getText().toString().startsWith("⏳ 05:2")));
        // The player count changes, so only its format is checked: 4 or 5 digits followed by
        // PLAYING.
        assertTrue(royal.playingText.getText().toString().matches("\\d{4,5} PLAYING"));

        royal.buttonLayout.performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(text(modes, "Crossing") != null && text(modes, "Andar") != null && text(modes, "Bahar") != null);
        ((View) text(modes, "Jodi Digit").getParent().getParent()).performClick();
        assertFalse(modes.isShowing());
        Intent bid = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DesawarBPActivity.class.getName(), screen(bid));
        assertEquals("101", bid.getStringExtra(app().getString(R.string.gameId)));
        assertEquals("jodi", bid.getStringExtra("gameMode"));
        // Opening the bid screen with that same intent shows that its title joins the market name
        // and the mode label.
        assertEquals("ROYAL STAR - Jodi Digit", ((TextView) open(DesawarBPActivity.class, bid).findViewById(R.id.titleText)).getText().toString());

        // The chart URL carries the market id and the market name, with the space encoded as %20.
        String chartUrl = "https://charts.example/api/chart.php?id=101&name=ROYAL%20STAR";
        royal.cardLayout.performClick();
        Intent chart = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), screen(chart));
        assertEquals(chartUrl, shadowOf(open(TableActivity.class, chart).webView).getLastLoadedUrl());

        // Once the user is not live, the button reads CHART and passes the chart URL under the
        // tableUrl extra instead of offering modes.
        prefs().edit().putBoolean("liveUser", false).commit();
        HomeFragment.showMarketList(dashboard);
        GameListViewHolder chartOnly = row(0);
        assertEquals("CHART", chartOnly.buttonText.getText().toString());
        chartOnly.buttonLayout.performClick();
        assertEquals(chartUrl, shadowOf(dashboard).getNextStartedActivity().getStringExtra(app().getString(R.string.tableUrl)));
    }

    @Test
    public void statusReplyRedrawsAHomePageDrawnBeforeTheUserWasLive() throws Exception {
        clockAt(12, 0);
        DashboardActivity dashboard = dashboard("5571000010");
        prefs().edit().putBoolean("liveUser", false).commit();
        // Redraws header and list with liveUser false, as if the page had been drawn before the
        // status arrived.
        HomeFragment.updateHeader();
        HomeFragment.showMarketList(dashboard);
        assertFalse(HomeFragment.gameTiles.isShown());
        assertEquals("CHART", row(0).buttonText.getText().toString());

        // The status check turns the user live again and must redraw both the tiles and the rows.
        dashboard.checkUserStatus();
        assertTrue(waitFor(() -> HomeFragment.gameTiles.isShown()));
        assertEquals("PLAY NOW", row(0).buttonText.getText().toString());
    }

    @Test
    public void closedHomeMarketShowsTheClosedMessage() throws Exception {
        // 23:45 is after the 11:30 PM closing time shown in the dialog text, so the market is
        // closed for today.
        clockAt(23, 45);
        DashboardActivity dashboard = dashboard("5571000007");
        GameListViewHolder lucky = row(1);
        assertEquals("CLOSED", lucky.buttonText.getText().toString());
        assertEquals("Betting is Closed Today", lucky.bettingStatusText.getText().toString());
        lucky.buttonLayout.performClick();
        Dialog closed = ShadowDialog.getLatestDialog();
        assertTrue(closed.isShowing());
        assertTrue(text(closed, "MARKET CLOSED") != null);
        // A closed market must open no mode chooser in any dialog shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertNull(text(shown, "Choose playing mode below"));
        assertTrue(text(closed, "LUCKY STAR is closed for today.\n\nResult / Closing Time:\n11:30 PM") != null);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void mainMarketsOfferGameTypesOnlyWhileOpen() throws Exception {
        clockAt(12, 0);
        WalletTest.signIn("5571000008");
        TurnamentActivity markets = open(TurnamentActivity.class);
        // Each market is one TextView in the list; four children means loading is done.
        assertTrue(waitFor(() -> markets.marketList.getChildCount() == 4));
        assertEquals(View.GONE, markets.progressBar.getVisibility());
        TextView sunrise = (TextView) markets.marketList.getChildAt(0);
        TextView day = (TextView) markets.marketList.getChildAt(1);
        // A market closed for today gets no click listener, so tapping it does nothing.
        assertTrue(sunrise.getText().toString().startsWith("SUNRISE STAR\n") && sunrise.getText().toString().contains("Closed For Today"));
        assertFalse(sunrise.hasOnClickListeners());
        assertTrue(day.getText().toString().endsWith("Running Now\nClose: 02:00 PM"));

        day.performClick();
        // The third type in the list (index 2) reaches PlayingActivity as gameType 3, so the type
        // is the list index plus one.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent playing = shadowOf(markets).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), screen(playing));
        PlayingActivity bids = open(PlayingActivity.class, playing);
        assertEquals(3, bids.gameType);
        assertEquals("2", bids.gameId);
        assertTrue(bids.isOpen);
        assertEquals("DAY STAR", bids.marketName);

        markets.findViewById(R.id.backButton).performClick();
        assertTrue(markets.isFinishing());
        // A saved token of "expired" makes the next open send the user to SignInActivity and
        // remove the token.
        AppPreferences.saveToken(app(), "expired");
        assertEquals(SignInActivity.class.getName(), screen(nextScreen(open(TurnamentActivity.class))));
        assertNull(AppPreferences.getToken(app()));
    }

    @Test
    public void chartFallsBackToTheChartPageAndKeepsLinksInsideUntilBackLeaves() {
        // A URL made only of spaces counts as missing and falls back to the default chart page.
        TableActivity blank = open(TableActivity.class, new Intent(app(), TableActivity.class).putExtra(app().getString(R.string.url), "  "));
        assertEquals("https://charts.example/api/chart.php", shadowOf(blank.webView).getLastLoadedUrl());

        TableActivity table = open(TableActivity.class);
        WebView web = table.webView;
        assertEquals("https://charts.example/api/chart.php", shadowOf(web).getLastLoadedUrl());
        // Returning true with the new URL loaded shows that link taps stay inside this WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://charts.example/api/chart.php?id=2"));
        assertEquals("https://charts.example/api/chart.php?id=2", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the first back press call goBack instead of finishing.
        shadowOf(web).pushEntryToHistory("https://charts.example/api/chart.php");
        shadowOf(web).pushEntryToHistory("https://charts.example/api/chart.php?id=2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(table.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(table.isFinishing());
        // With no earlier page left in the history, back finishes the activity.
        table.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(table.isFinishing());
    }

    @Test
    public void gameRatesShowCostAndEarningAndHowToPlayShowsItsCard() throws Exception {
        WalletTest.signIn("5571000009");
        DashboardActivity dashboard = open(DashboardActivity.class);
        // mcDpBoss opens GameValuesActivity in mode 1, the rates card; mcGaliDesawar opens it in
        // mode 2, which hides the rates card and shows the how-to-play card.
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.mcDpBoss, 0);
        GameValuesActivity rates = open(GameValuesActivity.class, nextScreen(dashboard));
        assertEquals("HARYANA KING Rates", rates.toolbar.getTitle().toString());
        assertTrue(waitFor(() -> rates.progressBar.getVisibility() == View.GONE));
        assertEquals("10-95", rates.firstValue.getText().toString());
        assertEquals("10-950", rates.secondValue.getText().toString());
        // Only two rates are filled in here, so the third row stays hidden.
        assertEquals(View.GONE, rates.thirdRow.getVisibility());

        dashboard.navigationView.getMenu().performIdentifierAction(R.id.mcGaliDesawar, 0);
        GameValuesActivity learn = open(GameValuesActivity.class, shadowOf(dashboard).getNextStartedActivity());
        assertEquals("How to Play", learn.toolbar.getTitle().toString());
        assertEquals(View.GONE, learn.rateCard.getVisibility());
        assertEquals(View.VISIBLE, learn.learnCard.getVisibility());
        assertTrue(waitFor(() -> learn.progressBar.getVisibility() == View.GONE));
        TextView howTo = learn.findViewById(R.id.how_to_play_text);
        assertTrue(howTo.getText().toString().startsWith("Pick a market before its close time") && howTo.isShown());
        // The button's handler is called directly with the button as its view; it only shows a
        // toast.
        learn.WatchItOnYoutubeBtn(learn.watchButton);
        assertEquals("Coming soon", toast());
    }
}
