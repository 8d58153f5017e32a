/*
 * Tests the notification list, the web page screens, profile editing, app updates, the agent
 * wallet, pasted WhatsApp bid slips and the hidden admin panel, against StandInServer and
 * Robolectric shadows. Static helpers prepare state: signIn registers and signs in a mobile and
 * writes the session preferences, and deposit creates a payment that StandInServer marks paid.
 * Other helpers watch for effects: toast and shows poll for messages, sentRequests captures Volley
 * requests once they finish, and link fakes a WebResourceRequest. serverVersion clears the
 * advertised version after every test. ShadowPdfDocument replaces the native PDF calls and records
 * the last page height.
 */
package com.quasatix.matka.activityclass;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataLogIN;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import network.RequestQueueHolder;
import api.ApiClient;
import app.listeners.DashboardUpdateTask;
import app.listeners.GameSubmitRequest;
import app.listeners.RouletteHistoryRequest;
import app.ui.HomeFragment;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36-38 and 54-59: notifications, web pages, profile, updates, agent wallet, WhatsApp bids, admin panel. */
public class ProfileAgentTest extends AppTest {
    /**
     * AGENT is the phone the agent wallet accepts, and BOOKIE is used for WhatsApp entry. Another
     * phone is turned away by both screens.
     */
    static final String AGENT = "5550000000", BOOKIE = "9000000000";
    /**
     * Download link advertised through setVersion and handed to the update screen. Intents and
     * download requests are compared against it.
     */
    static final String APK = "https://updates.example/download/matka-63.apk";
    /**
     * Toast shown when a pasted slip's claimed total or market line does not check out.
     */
    static final String MISMATCH = "ERROR: Total Mismatch or Invalid Market Name!";

    @After
    public void serverVersion() {
        // Clears the advertised version so a later dashboard does not show an update dialog.
        StandInServer.setVersion(null, false, null);
    }

    /** Registers the mobile on the stand-in (once) and stores the session as sign-in does. */
    public static String signIn(String mobile) throws Exception {
        // The sign-up result is ignored, since on a repeat call the mobile already exists. The
        // name uses the last four digits, so 5550200001 gives User 0001, which the profile test
        // reads back.
        ApiClient.getApi().getSignUp("User " + mobile.substring(6), mobile, "pass1234").execute();
        DataLogIN.Data me = ApiClient.getApi().getSignIn(mobile, "pass1234").execute().body().getData();
        // commit writes synchronously, so screens opened right after find the session keys.
        prefs().edit().putString("SignInToken", me.getToken()).putString("phoneNumber", mobile)
                .putString("userName", me.getUsername()).putString("ClientMail", me.getEmail())
                .putBoolean("signinSuccess", true).commit();
        return me.getToken();
    }

    static void deposit(String token, int amount) throws Exception {
        // Posts the amount and the token as form fields to the payment endpoint.
        HttpURLConnection c = (HttpURLConnection) new URL("https://payments.example/api/create_payment").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("amount=" + amount + "&token=" + token).getBytes(StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // Takes the order id from the reply's data object and has StandInServer mark it paid, so
        // the deposit counts toward the balance.
        assertTrue(StandInServer.markPaid(reply.getJSONObject("data").getString("order_id")));
    }

    /** FileProvider keeps its paths from the first test's files folder: each test has its own. */
    static void forgetFileProviderPaths() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static boolean toast(String text) {
        // Polls, because toasts raised in network callbacks appear only after the looper runs.
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Whether a view under root shows the text (a snackbar's then times out, so the next one starts afresh). */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        boolean shown = waitFor(() -> {
            // findViewsWithText appends to the list, so it is cleared on every poll.
            found.clear();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shown;
    }

    static <T extends View> T first(View root, Class<T> type) {
        // Depth-first search, root included. It returns the first view of the type, or null when
        // there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static List<Request<?>> sentRequests() {
        // CopyOnWriteArrayList lets the finished-listener add entries while the test reads. Only
        // requests that finish after this call are captured, and only once their reply or failure
        // has arrived.
        List<Request<?>> sent = new CopyOnWriteArrayList<>();
        RequestQueueHolder.getQueue(app()).addRequestFinishedListener(sent::add);
        return sent;
    }

    static WebResourceRequest link(String url) {
        // The proxy answers getUrl with the given address and returns null for every other method.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void notificationsListShowsTheServerMessages() {
        NotificationActivity screen = open(NotificationActivity.class);
        // Polls until the server's messages arrive. Only then do the list and empty views switch.
        assertTrue(waitFor(() -> !screen.items.isEmpty()));
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        // Builds the last row straight from the adapter, so no layout pass is needed.
        View row = screen.adapter.getView(screen.items.size() - 1, null, screen.listView);
        assertTrue(((TextView) row.findViewById(R.id.tv_game_name)).getText().toString().startsWith("Welcome to Matka App"));
    }

    @Test
    public void webPagesLoadTheirSiteBlockLinksReloadAndGoBack() throws Exception {
        signIn("5550200010");
        // Marking the account not live makes the dashboard send the user to WebViewActivity and
        // store liveUser as false.
        StandInServer.setLive("5550200010", false);
        Intent notLive = nextScreen(open(DashboardActivity.class));
        assertEquals(WebViewActivity.class.getName(), notLive.getComponent().getClassName());
        assertFalse(prefs().getBoolean("liveUser", true));
        WebViewActivity user = open(WebViewActivity.class, notLive);
        WebView page = user.findViewById(R.id.webview);
        assertEquals("https://home.matkaapp.example/", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled() && page.getSettings().getDomStorageEnabled());
        // Returning true means the WebView does not load the link itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link("https://home.matkaapp.example/x")));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(WebViewActivity.swipeRefresh, "mListener")).onRefresh();
        // A pull-to-refresh loads a different address from the first load and turns the spinner
        // off.
        assertEquals("https://home.gameportal.example/", shadowOf(page).getLastLoadedUrl());
        assertFalse(WebViewActivity.swipeRefresh.isRefreshing());

        WebSiteActivity results = open(WebSiteActivity.class);
        WebView site = results.findViewById(R.id.webview);
        String url = shadowOf(site).getLastLoadedUrl();
        assertTrue(url.startsWith("https://"));
        // A link under the same site address is also intercepted.
        assertTrue(shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, link(url + "/other")));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(WebSiteActivity.swipeRefresh, "mListener")).onRefresh();
        // Here a refresh reloads the same address.
        assertEquals(url, shadowOf(site).getLastLoadedUrl());
        ArrayList<View> back = new ArrayList<>();
        // Back is found by its label, because the test holds no field for it.
        results.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void profileEditChecksNameMailFormatAndConnectionBeforeSaving() throws Exception {
        signIn("5550200001");
        UserInfoActivity profile = open(UserInfoActivity.class);
        assertEquals("5550200001", profile.phoneField.getText().toString());
        assertEquals("User 0001", profile.nameField.getText().toString());
        // The fields stay read-only until edit is pressed, which swaps edit for save.
        assertFalse(profile.nameField.isEnabled());
        profile.editButton.performClick();
        assertTrue(profile.nameField.isEnabled() && profile.mailField.isEnabled());
        assertEquals(View.VISIBLE, profile.saveButton.getVisibility());
        assertEquals(View.GONE, profile.editButton.getVisibility());

        View window = profile.getWindow().getDecorView();
        // Checks run in order: name present, mail present, mail format. Each failure shows its
        // message and stops the save.
        profile.nameField.setText("");
        profile.saveButton.performClick();
        assertTrue(shows(window, profile.getString(R.string.enter_your_name)));
        profile.nameField.setText("Ravi");
        profile.saveButton.performClick();
        assertTrue(shows(window, profile.getString(R.string.enter_your_email)));
        // "ravi@mail" is present but fails the format check.
        profile.mailField.setText("ravi@mail");
        profile.saveButton.performClick();
        assertTrue(shows(window, profile.getString(R.string.invalid_email)));

        profile.mailField.setText("ravi@example.com");
        // With no active network, the save stops at the connection check: a toast appears and no
        // progress bar.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        profile.saveButton.performClick();
        assertEquals(profile.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.progressBar.getVisibility());
    }

    @Test
    public void profileSaveFromTheDrawerStoresTheServerDetailsAndGreetsByName() throws Exception {
        signIn("5550200002");
        DashboardActivity dash = open(DashboardActivity.class);
        // Waits for HomeFragment's subtitle so the greeting exists before the save updates it.
        assertTrue(waitFor(() -> HomeFragment.subtitleText != null));
        // Opens the profile through the drawer, so the dashboard header is live when the new name
        // arrives.
        dash.navigationView.getMenu().performIdentifierAction(R.id.mcProfile, 0);
        UserInfoActivity profile = open(UserInfoActivity.class, nextScreen(dash));
        profile.editButton.performClick();
        profile.nameField.setText("Ravi Kumar");
        profile.mailField.setText("ravi@example.com");
        profile.saveButton.performClick();
        assertTrue(toast("Profile updated"));
        // The saved name and mail come back from the server and are stored under the same keys
        // signIn writes.
        assertEquals("Ravi Kumar", prefs().getString("userName", null));
        assertEquals("ravi@example.com", prefs().getString("ClientMail", null));
        assertFalse(profile.nameField.isEnabled() || profile.mailField.isEnabled());
        assertEquals(View.GONE, profile.saveButton.getVisibility());
        assertEquals(View.GONE, profile.progressBar.getVisibility());
        assertEquals("Hello, Ravi Kumar", HomeFragment.subtitleText.getText().toString());
        assertEquals("Ravi Kumar", DashboardActivity.userNameView.getText().toString());
    }

    @Test
    public void profileSaveWithAnExpiredSessionGoesToSignIn() {
        // The expired token is set directly, so no sign-in ever happened.
        prefs().edit().putString("SignInToken", "expired").putString("userName", "Ravi").putString("phoneNumber", "5550200009").commit();
        UserInfoActivity profile = open(UserInfoActivity.class);
        profile.editButton.performClick();
        profile.mailField.setText("ravi@example.com");
        profile.saveButton.performClick();
        // Expiry sends the user to sign-in, finishes the profile and clears the token.
        assertEquals(SignInActivity.class.getName(), nextScreen(profile).getComponent().getClassName());
        assertTrue(toast("Session expired. Please login again."));
        assertTrue(profile.isFinishing());
        assertNull(prefs().getString("SignInToken", null));
    }

    @Test
    public void updateScreenOpensTheLinkOrSaysItIsMissing() {
        UpdateActivity update = open(UpdateActivity.class, new Intent(app(), UpdateActivity.class).putExtra("url", APK));
        // With a url extra, the button starts ACTION_VIEW on that exact link.
        update.updateButton.performClick();
        Intent view = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());

        UpdateActivity none = open(UpdateActivity.class);
        none.updateButton.performClick();
        assertEquals("Update link not available", ShadowToast.getTextOfLatestToast());
        // Without the extra, it only shows a toast and starts nothing.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void updateDialogShowsNewerVersionsHonoursLaterAndForcesMandatoryOnes() throws Exception {
        signIn("5550200003");
        // Advertises version 63 as optional, with the download link.
        StandInServer.setVersion("63", false, APK);
        DashboardActivity dash = open(DashboardActivity.class);
        assertTrue(waitFor(() -> dash.updateDialog != null && dash.updateDialog.isShowing()));
        assertEquals("UPDATE NOW", dash.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressing Later records 63 as ignored_version in AppUpdatePrefs.
        dash.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dash.updateDialog.isShowing());
        assertEquals(63, dash.getSharedPreferences("AppUpdatePrefs", 0).getInt("ignored_version", 0));

        // The field is cleared first, so any new dialog would show up here. For the ignored 63,
        // none is shown.
        dash.updateDialog = null;
        // Runs the update check directly. The second argument is 0 in every call here.
        new DashboardUpdateTask(dash, 0).run();
        assertNull(dash.updateDialog);
        // 64 is newer than the ignored 63, so the dialog returns.
        StandInServer.setVersion("64", false, APK);
        new DashboardUpdateTask(dash, 0).run();
        assertTrue(dash.updateDialog.isShowing());
        dash.updateDialog.dismiss();

        // A mandatory 63 overrides the ignore: the dialog cannot be cancelled and offers no
        // visible Later.
        StandInServer.setVersion("63", true, APK);
        new DashboardUpdateTask(dash, 0).run();
        AlertDialog forced = dash.updateDialog;
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        Button later = forced.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(later == null || later.getVisibility() != View.VISIBLE);

        dash.updateDialog = null;
        // Version 62 counts as not newer, so no dialog appears even when it is mandatory.
        StandInServer.setVersion("62", true, APK);
        new DashboardUpdateTask(dash, 0).run();
        assertNull(dash.updateDialog);
    }

    @Test
    public void updateDownloadAsksForInstallPermissionThenOpensTheInstaller() throws Exception {
        signIn("5550200004");
        // Without clearing the cache, FileProvider would keep an earlier test's folder and fail to
        // share this test's file.
        forgetFileProviderPaths();
        StandInServer.setVersion("63", true, APK);
        DashboardActivity dash = open(DashboardActivity.class);
        assertTrue(waitFor(() -> dash.updateDialog != null));
        // UPDATE NOW queues a DownloadManager request for the link and keeps its id in
        // lastDownloadId.
        dash.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Downloading update... Please wait.", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = app().getSystemService(DownloadManager.class);
        assertEquals(Uri.parse(APK), shadowOf(shadowOf(downloads).getRequest(dash.lastDownloadId)).getUri());

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, dash.lastDownloadId);
        // A completion for another id (999) is ignored.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(dash).getNextStartedActivity());
        // For the matching id without install permission, the user is sent to this package's
        // unknown-sources settings.
        app().sendBroadcast(done);
        ShadowLooper.idleMainLooper();
        assertEquals("Please allow app install permission to update", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(dash).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.quasatix.matka", settings.getDataString());

        // With permission granted but no update.apk in Downloads, the user gets a toast instead of
        // the installer.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        app().sendBroadcast(done);
        ShadowLooper.idleMainLooper();
        assertEquals("Downloaded file not found!", ShadowToast.getTextOfLatestToast());
        // An empty update.apk is enough, because only the installer intent is checked.
        new FileOutputStream(new File(dash.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk")).close();
        app().sendBroadcast(done);
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(dash).getNextStartedActivity();
        // The APK is shared through the app's FileProvider authority with the package-archive
        // type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.quasatix.matka.provider", install.getData().getAuthority());
    }

    @Test
    public void agentScreensTurnAwayOtherPhones() throws Exception {
        signIn("5550200005");
        // A phone that is neither AGENT nor BOOKIE makes both agent screens finish on open, each
        // with its own toast.
        assertTrue(open(AgentWalletActivity.class).isFinishing());
        assertTrue(toast("Access Denied! Only For Agent"));
        assertTrue(open(WhatsAppEntryActivity.class).isFinishing());
        assertTrue(toast("Access Denied! Agent Only Area."));
    }

    @Test
    public void agentWalletShowsBalanceFiltersByPickedDatesAndOpensTools() throws Exception {
        // Deposits first, so the balance is positive and matches ₹, a non-zero whole number and
        // .00.
        deposit(signIn(AGENT), 1000);
        AgentWalletActivity wallet = open(AgentWalletActivity.class);
        // Both date fields default to today in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(today, wallet.fromDateText.getText().toString());
        assertEquals(today, wallet.toDateText.getText().toString());
        assertTrue(waitFor(() -> wallet.balanceText.getText().toString().matches("₹ [1-9]\\d*\\.00")));
        assertEquals("0 Bets (₹ 0)", wallet.betSummaryText.getText().toString());

        wallet.fromDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate months are zero-based, so 0 means January and 1 means February.
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        wallet.toDateText.performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The to-date picker opens on the chosen from-date, day 5.
        assertEquals(5, picker.getDatePicker().getDayOfMonth());
        picker.updateDate(2024, 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2024-01-05", wallet.fromDateText.getText().toString());
        assertEquals("2024-02-10", wallet.toDateText.getText().toString());

        // Attached just before filtering, so the first finished request is the filter's
        // GameSubmitRequest.
        List<Request<?>> sent = sentRequests();
        // Blanked so the wait sees only the new reply.
        wallet.betSummaryText.setText("");
        wallet.filterButton.performClick();
        assertTrue(waitFor(() -> wallet.betSummaryText.getText().length() > 0));
        Map<?, ?> params = ((GameSubmitRequest) sent.get(0)).getParams();
        assertEquals("2024-01-05", params.get("start_date"));
        assertEquals("2024-02-10", params.get("end_date"));
        // The request carries the picked range and the signed-in agent's mobile.
        assertEquals(AGENT, params.get("mobile"));

        wallet.whatsAppEntryButton.performClick();
        assertEquals(WhatsAppEntryActivity.class.getName(), nextScreen(wallet).getComponent().getClassName());
        wallet.bidHistoryButton.performClick();
        // The bid and win buttons open the same history screen, telling it BID or WIN through
        // HISTORY_TYPE.
        assertEquals("BID", nextScreen(wallet).getStringExtra("HISTORY_TYPE"));
        wallet.winHistoryButton.performClick();
        assertEquals("WIN", nextScreen(wallet).getStringExtra("HISTORY_TYPE"));
    }

    @Test
    public void agentWithdrawalNeedsAnAmountAndSendsUpiOrBankDetails() throws Exception {
        deposit(signIn(AGENT), 1000);
        AgentWalletActivity wallet = open(AgentWalletActivity.class);
        assertTrue(waitFor(() -> wallet.balanceText.getText().toString().matches("₹ [1-9]\\d*\\.00")));
        // Strips everything except digits and dots, then drops .00, so "₹ 1000.00" gives 1000.
        long before = Long.parseLong(wallet.balanceText.getText().toString().replaceAll("[^0-9.]", "").replace(".00", ""));
        wallet.withdrawButton.performClick();
        // An empty amount is rejected before any request is sent.
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());

        List<Request<?>> sent = sentRequests();
        // btn2 selects UPI: the UPI field shows and the bank card hides.
        wallet.typeGroup.check(R.id.btn2);
        assertEquals(View.VISIBLE, wallet.upiEdit.getVisibility());
        assertEquals(View.GONE, wallet.bankDetailsCard.getVisibility());
        wallet.amountEdit.setText("400");
        wallet.upiEdit.setText("agent@upi");
        wallet.withdrawButton.performClick();
        assertTrue(toast("Withdrawal request submitted"));
        // The balance drops by the 400 withdrawn.
        assertTrue(waitFor(() -> wallet.balanceText.getText().toString().equals("₹ " + (before - 400) + ".00")));
        Map<?, ?> upi = ((RouletteHistoryRequest) sent.get(0)).getParams();
        // Details are sent as "UPI: " plus the id, and the amount as text.
        assertEquals("UPI: agent@upi", upi.get("details"));
        assertEquals("400", upi.get("amount"));

        wallet.typeGroup.check(R.id.checkRadio);
        assertEquals(View.GONE, wallet.upiEdit.getVisibility());
        assertEquals(View.VISIBLE, wallet.bankDetailsCard.getVisibility());
        wallet.bankNameEdit.setText("SBI");
        wallet.accountNumberEdit.setText("12345678");
        wallet.ifscEdit.setText("SBIN0000001");
        // Asks for the whole earlier balance, which is more than remains after the 400 withdrawal,
        // so the server reports insufficient balance.
        wallet.amountEdit.setText(String.valueOf(before));
        wallet.withdrawButton.performClick();
        assertTrue(toast("Insufficient balance"));
        RouletteHistoryRequest bank = null;
        // The last RouletteHistoryRequest is the bank one, its parts joined with " | ".
        for (Request<?> r : sent) if (r instanceof RouletteHistoryRequest) bank = (RouletteHistoryRequest) r;
        assertEquals("Bank: SBI | A/C: 12345678 | IFSC: SBIN0000001", bank.getParams().get("details"));
    }

    static WhatsAppEntryActivity paste(String text, boolean close) {
        // Opens a fresh entry screen on each call, so no earlier preview or text carries over.
        // Callers read previewDialog or the latest toast.
        WhatsAppEntryActivity entry = open(WhatsAppEntryActivity.class);
        if (close) entry.optionGroup.check(R.id.btnClose);
        entry.numberField.setText(text);
        entry.sendButton.performClick();
        return entry;
    }

    @Test
    public void whatsAppPasteNeedsTextMatchingTotalAndMarket() throws Exception {
        signIn(BOOKIE);
        paste("", false);
        assertEquals("Paste text first!", ShadowToast.getTextOfLatestToast());
        // The rows add up to 100 + 50 = 150, but the slip claims 160, so there is no preview.
        assertNull(paste("SUNRISE STAR OPEN\n45*100\n123*50\n160", false).previewDialog);
        assertEquals(MISMATCH, ShadowToast.getTextOfLatestToast());
        // Reset, so the next MISMATCH is known to come from the second slip.
        ShadowToast.reset();
        // The total matches, but with no market line the slip is still refused.
        assertNull(paste("45*100\n100", false).previewDialog);
        assertEquals(MISMATCH, ShadowToast.getTextOfLatestToast());

        // The total is 100 + 50 + 25 = 175. The row written with an equals sign is not counted,
        // and rows after the dashed line are.
        WhatsAppEntryActivity entry = paste("Sunrise Star Close\n45*100\n7*20 = 20\n------\n123*50\n5*25\n175", true);
        assertTrue(entry.previewDialog.isShowing());
        String preview = ((TextView) entry.previewDialog.findViewById(R.id.tvConfirmMessage)).getText().toString();
        // The market name is shown in upper case.
        assertTrue(preview.startsWith("Market: SUNRISE STAR (Close)"));
        // Two-digit numbers are Jodi, three-digit ones Panna and one-digit ones Single, each
        // padded to a fixed width.
        assertTrue(preview.contains("45         | Jodi   | Rs 100"));
        assertTrue(preview.contains("123        | Panna  | Rs 50"));
        assertTrue(preview.contains("5          | Single | Rs 25"));
        assertTrue(preview.endsWith("TOTAL: Rs 175 | User: Rs 175"));

        // A phone number on its own line is no claimed total.
        assertTrue(paste("Sunrise Star\n45*100\n100\n9876543210", false).previewDialog.isShowing());
    }

    @Test
    public void whatsAppBidsPostToTheServerAndShowInTheAgentHistory() throws Exception {
        deposit(signIn(BOOKIE), 500);
        // Moves the server clock to 08:00 for posting, and the finally block puts it back for
        // later tests.
        StandInServer.setClock(LocalTime.of(8, 0));
        try {
            WhatsAppEntryActivity unknown = paste("MOON STAR\n45*100\n100", false);
            unknown.previewDialog.findViewById(R.id.btnPostApi).performClick();
            assertTrue(toast("Unknown market MOON STAR"));
            // An unknown market is refused by the server, and the pasted text is kept for
            // correction.
            assertEquals("MOON STAR\n45*100\n100", unknown.numberField.getText().toString());

            // 45*100 + 5*50 = 150 matches the claimed total.
            WhatsAppEntryActivity entry = paste("DAY STAR\n45*100\n5*50\n150", false);
            entry.previewDialog.findViewById(R.id.btnPostApi).performClick();
            assertTrue(toast("Bid Placed Successfully!"));
            // Success clears the text and closes the preview.
            assertEquals("", entry.numberField.getText().toString());
            assertFalse(entry.previewDialog.isShowing());
        } finally {
            StandInServer.setClock(null);
        }
        AgentHistoryActivity history = open(AgentHistoryActivity.class, new Intent(app(), AgentHistoryActivity.class).putExtra("HISTORY_TYPE", "BID"));
        assertTrue(waitFor(() -> history.historyContainer.getChildCount() >= 2));
        View newest = history.historyContainer.getChildAt(0);
        // The newest entry is shown first: the 5*50 row, as DAY STAR Open with ₹ 50.
        assertEquals("DAY STAR Open", ((TextView) newest.findViewById(R.id.tvGameName)).getText().toString());
        assertEquals("Bid: ₹ 50", ((TextView) newest.findViewById(R.id.tvAmount)).getText().toString());
    }

    /** Robolectric has no PDF writer: pages and documents get a handle, the written file stays empty. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Height of the last started page, checked by the receipt test.
         */
        static int pageHeight;

        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle lets document creation go ahead without native code.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            pageHeight = h;
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void whatsAppReceiptOpensAsPdfAndPrintsToThePairedPrinter() throws Exception {
        signIn(BOOKIE);
        forgetFileProviderPaths();
        WhatsAppEntryActivity entry = paste("NIGHT STAR\n45*100\n100", false);
        entry.previewDialog.findViewById(R.id.btnPdf).performClick();
        // No toast means the PDF was written and shared without error.
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent pdf = shadowOf(entry).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertEquals("com.quasatix.matka.provider", pdf.getData().getAuthority());
        String name = pdf.getData().getLastPathSegment();
        assertTrue(name.startsWith("VIP_Invoice_") && name.endsWith(".pdf"));
        // The file exists in Downloads, empty under this shadow.
        assertTrue(new File(entry.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).exists());

        View print = entry.previewDialog.findViewById(R.id.btnPrint);
        print.performClick();
        // The first print only asks for BLUETOOTH_CONNECT.
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(entry).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // Once the permission is granted and a bonded device exists, the second print writes to
        // it.
        shadowOf(entry.bluetoothAdapter).setBondedDevices(Collections.singleton(printer));
        print.performClick();
        assertTrue(toast("Print Success!"));
        // The shadow socket for this device and serial UUID exposes the bytes written. They must
        // equal receiptText in UTF-8.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(WhatsAppEntryActivity.serialPortUuid);
        InputStream paper = shadowOf(socket).getOutputStreamSink();
        byte[] text = new byte[paper.available()];
        paper.read(text);
        assertEquals(entry.receiptText, new String(text, StandardCharsets.UTF_8));
        assertTrue(entry.receiptText.contains("Market : NIGHT STAR") && entry.receiptText.contains("TOTAL AMOUNT: Rs 100"));

        print.performClick();
        // A third print on the same setup ends in the printer error toast.
        assertTrue(toast("Printer Error! Connect Printer."));

        // 30 rows: the page grows so that the last row, the total and the footer (110 below the
        // rows' end) stay inside its border.
        StringBuilder slip = new StringBuilder("NIGHT STAR\n");
        // Rows 10 to 39 give 30 rows of 10 each, so the claimed total is 300.
        for (int i = 10; i < 40; i++) slip.append(i).append("*10\n");
        paste(slip.append("300").toString(), false).previewDialog.findViewById(R.id.btnPdf).performClick();
        // 275 + 25 × 30 + 110 = 1135, and the page height minus 10 must exceed it.
        assertTrue(ShadowPdfDocument.pageHeight - 10 > 275 + 25 * 30 + 110);
    }

    @Test
    public void adminPrintPanelOpensAfterFiveQuickTapsAndNeedsThePin() throws Exception {
        signIn("5550200006");
        DashboardActivity dash = open(DashboardActivity.class);
        // Idles first, so any dialog the dashboard shows on its own is already the latest one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 4; i++) dash.toolbar.performClick();
        // Four taps open nothing new. The fifth opens the PIN panel.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        dash.toolbar.performClick();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        // Types into the first EditText found in the panel.
        first(panel.getWindow().getDecorView(), EditText.class).setText("1234");
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Access Denied", ShadowToast.getTextOfLatestToast());
        // A wrong PIN toasts Access Denied and starts no screen.
        assertNull(shadowOf(dash).getNextStartedActivity());

        // One further tap reopens the panel.
        dash.toolbar.performClick();
        panel = (AlertDialog) ShadowDialog.getLatestDialog();
        // 7860 is accepted and opens WhatsApp entry.
        first(panel.getWindow().getDecorView(), EditText.class).setText("7860");
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Access Granted", ShadowToast.getTextOfLatestToast());
        assertEquals(WhatsAppEntryActivity.class.getName(), nextScreen(dash).getComponent().getClassName());
    }
}
