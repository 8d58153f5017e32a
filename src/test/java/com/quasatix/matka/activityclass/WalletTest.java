/*
 * Exercises the wallet area: help contacts, the wallet statement, bank details with IFSC lookup,
 * UPI ids, point transfers, the payment method chooser and the wallet screen. Public helpers
 * register and sign in a user through the API and store the token the way the app does. They also
 * open the dashboard to load the server's limits and read the newest snackbar, and other test
 * classes reuse them. Tests set up users and funds through the API and StandInServer, drive the
 * screens and wait for server replies. They then check toasts, snackbars, stored preferences and
 * the server's own records.
 */
package com.quasatix.matka.activityclass;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataLogIN;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import api.ApiClient;
import app.adapter.WalletItemViewHolder;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41, 43, 49-53: help, wallet statement, bank details, UPI ids, transfer, method chooser, wallet. */
public class WalletTest extends AppTest {

    /** Registers the user if new and signs in through sign_in, storing the token as the sign-in callback does. */
    public static String signIn(String mobile) throws Exception {
        // The sign-up reply is ignored, so a number that is already registered still goes on to
        // sign in. The name uses the digits after the sixth; for example, 5551000008 becomes "User
        // 0008".
        ApiClient.getApi().getSignUp("User " + mobile.substring(6), mobile, "pass1234").execute();
        DataLogIN login = ApiClient.getApi().getSignIn(mobile, "pass1234").execute().body();
        AppPreferences.saveToken(app(), login.getData().getToken());
        AppPreferences.setSignedIn(app(), true);
        return login.getData().getToken();
    }

    /** Opens the dashboard, as the app does after sign-in, until it has stored the limits of customer_status. */
    public static void loadLimits() {
        open(DashboardActivity.class);
        // minTransmitPoints appears in the preferences only once the dashboard has stored the
        // limits, so its presence marks the load as done.
        assertTrue(waitFor(() -> prefs().getString("minTransmitPoints", null) != null));
    }

    /** The text of the newest snackbar shown on the screen. */
    public static String snack(Activity activity) {
        // A one-slot array lets the lambda and find hand back the view they found.
        TextView[] last = new TextView[1];
        // The result of waitFor is ignored. If no snackbar appears, this returns null and the
        // caller's assertion fails.
        waitFor(() -> {
            find(activity.getWindow().getDecorView(), last);
            return last[0] != null;
        });
        String text = last[0] == null ? null : last[0].getText().toString();
        // Advances the main looper three seconds, past the standard short and long snackbar
        // durations, so this snackbar can time out before the next check looks for one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return text;
    }

    /**
     * Walks the whole view tree depth first. Every match overwrites the slot, so the last snackbar
     * text view in child order wins.
     */
    private static void find(View view, TextView[] last) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) last[0] = (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), last);
        }
    }

    /** Clicks the toolbar's navigation button. */
    public static void back(androidx.appcompat.widget.Toolbar toolbar) {
        // Every ImageButton child is clicked; the navigation button is expected to be the only
        // one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /**
     * Null when no toast has been shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void helpShowsContactsThatSignInStored() throws Exception {
        signIn("5551000001");
        // The account is created and then all preferences are cleared. The contact details checked
        // below can therefore only come from signing in through the screen.
        prefs().edit().clear().commit();
        SignInActivity signIn = open(SignInActivity.class);
        signIn.phoneInput.setText("5551000001");
        signIn.passwordInput.setText("pass1234");
        signIn.signIn(signIn.phoneInput);
        // Sign-in shows a dialog, and cancelling it leads to the dashboard.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(DashboardActivity.class.getName(), nextScreen(signIn).getComponent().getClassName());

        UserHelpActivity help = open(UserHelpActivity.class);
        assertEquals("Call: +915550101010", ((TextView) help.findViewById(R.id.helpPhone)).getText().toString());
        assertEquals("WhatsApp: +915550101010", ((TextView) help.findViewById(R.id.helpWhatsapp)).getText().toString());
        assertEquals("Telegram: https://matkaapp.example/channel", ((TextView) help.findViewById(R.id.helpTelegram)).getText().toString());
        back(help.toolbar);
        assertTrue(help.isFinishing());
    }

    @Test
    public void statementShowsRowsAfterPullToRefreshAndExpiredSessionSignsOut() throws Exception {
        signIn("5551000002");
        TakeOutActivity statement = open(TakeOutActivity.class);
        // For a new user the first load ends with no rows, shows the empty view and a "Wallet
        // statement" toast.
        assertTrue(waitFor(() -> !statement.swipeRefresh.isRefreshing()));
        assertEquals(View.VISIBLE, statement.noDataView.getVisibility());
        assertEquals("Wallet statement", toast());

        // A 500 deposit that StandInServer marks as paid becomes the single statement row.
        String order = PaymentTest.deposit("500");
        assertTrue(StandInServer.markPaid(order));
        // Calling the listener directly takes the place of a pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = refreshListener(statement.swipeRefresh);
        pull.onRefresh();
        assertTrue(waitFor(() -> statement.statementList.size() == 1 && !statement.swipeRefresh.isRefreshing()));
        assertEquals(View.GONE, statement.noDataView.getVisibility());
        RecyclerView list = statement.recyclerView;
        // The list needs a measure and layout pass before its first view holder can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        WalletItemViewHolder row = (WalletItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Deposit " + order, row.titleText.getText().toString());
        assertEquals("+500", row.amountText.getText().toString());
        assertEquals("Success", row.statusText.getText().toString());

        // A token the server rejects makes the refresh sign out: the token is cleared,
        // SignInActivity starts and the statement screen closes.
        AppPreferences.saveToken(app(), "expired");
        pull.onRefresh();
        assertEquals(SignInActivity.class.getName(), nextScreen(statement).getComponent().getClassName());
        assertEquals(null, AppPreferences.getToken(app()));
        assertTrue(statement.isFinishing());
    }

    /**
     * SwipeRefreshLayout has no getter for its listener, so reflection reads the private mListener
     * field. If that field is missing, getDeclaredField throws NoSuchFieldException.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    @Test
    public void bankDetailsCheckEveryFieldInOrder() throws Exception {
        signIn("5551000004");
        BActivity bank = open(BActivity.class);
        View submit = bank.findViewById(R.id.branch_address_input);
        // Each row holds the five inputs in fill order plus the expected snackbar. Each row fixes
        // the previous row's error, so the checks run field by field. A 4-digit account number
        // fails where 9 digits pass, and a 9-character IFSC fails.
        String[][] steps = {
                {"", "", "", "", "", "Enter account holder name"},
                {"Ravi Kumar", "", "", "", "", "Enter account number"},
                {"Ravi Kumar", "1234", "", "", "", "Invalid account number"},
                {"Ravi Kumar", "123456789", "", "", "", "Confirm account number"},
                {"Ravi Kumar", "123456789", "123456780", "", "", "Account numbers do not match"},
                {"Ravi Kumar", "123456789", "123456789", "", "", "Enter IFSC code"},
                {"Ravi Kumar", "123456789", "123456789", "SBIN00012", "", "Invalid IFSC code"},
        };
        for (String[] step : steps) {
            fill(bank, step);
            bank.submitInfo(submit);
            assertEquals(step[5], snack(bank));
        }
        // A well-formed 11-character IFSC starts a lookup by itself, without a submit, and an
        // unknown code answers with the toast.
        fill(bank, new String[]{"Ravi Kumar", "123456789", "123456789", "ZZZZ0000001", ""});
        assertTrue(waitFor(() -> "Invalid IFSC Code".equals(toast())));
        // The two-argument setText clears the bank name without filtering. Submitting then stops
        // at the missing bank name, and no account number has been stored.
        bank.bankNameInput.setText("", false);
        bank.submitInfo(submit);
        assertEquals("Enter bank name", snack(bank));
        assertEquals(null, prefs().getString("bAccountNumber", null));
    }

    /**
     * Fills the five inputs from step[0] to step[4]. A sixth entry, the expected message, is not
     * read here.
     */
    private static void fill(BActivity bank, String[] step) {
        bank.userNameInput.setText(step[0]);
        bank.accountNumberInput.setText(step[1]);
        bank.confirmAccountNumberInput.setText(step[2]);
        bank.ifscCodeInput.setText(step[3]);
        bank.branchAddressInput.setText(step[4]);
    }

    @Test
    public void bankDetailsLookUpIfscAndSaveThroughTheServer() throws Exception {
        signIn("5551000005");
        BActivity bank = open(BActivity.class);
        // A lower-case IFSC is looked up as well and fills in the bank name and branch address.
        fill(bank, new String[]{"Ravi Kumar", "123456789", "123456789", "sbin0001234", ""});
        assertTrue(waitFor(() -> "Bank details fetched successfully!".equals(toast())));
        assertEquals("State Bank of India", bank.bankNameInput.getText().toString());
        assertEquals("Branch 001234, India", bank.branchAddressInput.getText().toString());

        // With the branch address emptied, the save still succeeds and stores "NoData" in its
        // place. The IFSC is kept exactly as typed.
        bank.branchAddressInput.setText("");
        bank.submitInfo(bank.branchAddressInput);
        assertTrue(waitFor(bank::isFinishing));
        assertEquals("Bank details updated", toast());
        assertEquals("Ravi Kumar", prefs().getString("bUserName", null));
        assertEquals("123456789", prefs().getString("bAccountNumber", null));
        assertEquals("sbin0001234", prefs().getString("bIfscCode", null));
        assertEquals("State Bank of India", prefs().getString("bName", null));
        assertEquals("NoData", prefs().getString("branchAddress", null));
        // The server keeps the account number too. Reopening the screen fills the fields from
        // stored data, the confirmation field included.
        DataLogIN.Data saved = ApiClient.getApi().getUserInfo(AppPreferences.getToken(app()), "").execute().body().getData();
        assertEquals("123456789", saved.getBank_account_no());

        BActivity again = open(BActivity.class);
        assertEquals("123456789", again.confirmAccountNumberInput.getText().toString());
        assertEquals("State Bank of India", again.bankNameInput.getText().toString());
    }

    @Test
    public void upiIdsOfEachKindAreCheckedAndSaved() throws Exception {
        signIn("5551000006");
        PMethodActivity methods = open(PMethodActivity.class);
        // Buttons, expected upiType values 1-3 and preference keys share one index.
        int[] buttons = {R.id.paytmMethod, R.id.phonepeMethod, R.id.gpayMethod};
        String[] keys = {"pUPIId", "ppUPIId", "gPayUPIId"};
        for (int i = 0; i < 3; i++) {
            methods.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(methods).getNextStartedActivity();
            UPIDActivity upi = open(UPIDActivity.class, next);
            assertEquals(i + 1, upi.upiType);
            // An id such as ravi@upi is rejected by a snackbar. An id like ravikumar0@okbank is
            // saved and comes back when the same intent reopens the screen.
            upi.upiIdInput.setText("ravi@upi");
            upi.sUp(upi.upiIdInput);
            assertEquals("Please enter a valid UPI ID", snack(upi));
            upi.upiIdInput.setText("ravikumar" + i + "@okbank");
            upi.sUp(upi.upiIdInput);
            assertTrue(waitFor(() -> "UPI id updated".equals(toast())));
            assertEquals("ravikumar" + i + "@okbank", prefs().getString(keys[i], null));
            assertEquals("ravikumar" + i + "@okbank", open(UPIDActivity.class, next).upiIdInput.getText().toString());
            // Clearing the toasts stops the next round from matching this round's "UPI id
            // updated".
            ShadowToast.reset();
        }
        // The last id saved, the GPay one, is kept by the server in gpay_mobile_no.
        DataLogIN.Data saved = ApiClient.getApi().getUserInfo(AppPreferences.getToken(app()), "").execute().body().getData();
        assertEquals("ravikumar2@okbank", saved.getGpay_mobile_no());
    }

    @Test
    public void transferVerifiesReceiverThenSendsWithinLimits() throws Exception {
        // The receiver signs up first, so the sender, signed in last, holds the stored token; the
        // sender is then funded with 1000.
        signIn("5551000008");
        signIn("5551000007");
        loadLimits();
        assertTrue(StandInServer.markPaid(PaymentTest.deposit("1000")));
        TCoinActivity transfer = open(TCoinActivity.class);
        // Verify is enabled only with ten digits; nine leave it off.
        transfer.receiverInput.setText("555100000");
        assertFalse(transfer.verifyButton.isEnabled());
        transfer.receiverInput.setText("5551000008");
        assertTrue(transfer.verifyButton.isEnabled());
        transfer.verifyButton.performClick();
        // Verifying shows the receiver's name and swaps the verify button for the transfer button.
        assertTrue(waitFor(() -> transfer.receiverNameText.getVisibility() == View.VISIBLE));
        assertEquals("User 0008", transfer.receiverNameText.getText().toString());
        assertEquals(View.VISIBLE, transfer.transferButton.getVisibility());
        assertEquals(View.GONE, transfer.verifyButton.getVisibility());

        EditText amount = transfer.amountInput;
        // The amount checks run in order, each answered by a toast: empty, under the 100 minimum,
        // then over the 10000 maximum.
        amount.setText("");
        transfer.transferButton.performClick();
        assertEquals("Please enter amount", toast());
        amount.setText("99");
        transfer.transferButton.performClick();
        assertEquals("Minimum allowed amount is ₹100", toast());
        amount.setText("10001");
        transfer.transferButton.performClick();
        assertEquals("Maximum allowed amount is ₹10000", toast());
        // A valid 400 closes the screen. The sender keeps 1000 - 400 = 600, and after signing in
        // as the receiver, 400 shows there.
        amount.setText("400");
        transfer.transferButton.performClick();
        assertTrue(waitFor(transfer::isFinishing));
        assertEquals("Points transferred", toast());
        assertEquals("600", ApiClient.getApi().purseStatement(AppPreferences.getToken(app()), "").execute().body().getData().getAvailablePoints());
        signIn("5551000008");
        assertEquals("400", ApiClient.getApi().purseStatement(AppPreferences.getToken(app()), "").execute().body().getData().getAvailablePoints());
    }

    @Test
    public void methodChooserOpensBankAndBackCloses() {
        // The bank option opens BActivity, and the toolbar's back button closes the chooser.
        PMethodActivity methods = open(PMethodActivity.class);
        methods.findViewById(R.id.bankMethod).performClick();
        assertEquals(BActivity.class.getName(), shadowOf(methods).getNextStartedActivity().getComponent().getClassName());
        back(methods.toolbar);
        assertTrue(methods.isFinishing());
    }

    @Test
    public void walletShowsBalanceAndOffersWhatTheServerAllows() throws Exception {
        signIn("5551000009");
        loadLimits();
        // A new user with limits loaded sees a zero balance and both the transfer and method
        // buttons, which start TCoinActivity and PMethodActivity.
        WalletActivity wallet = open(WalletActivity.class);
        assertEquals("₹ 0", wallet.balanceText.getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.transferButton).getVisibility());
        wallet.findViewById(R.id.transferButton).performClick();
        assertEquals(TCoinActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.methodButton).performClick();
        assertEquals(PMethodActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // The depositeColourGame type hides both buttons and leaves only adding points, which
        // opens AddCoinActivity.
        WalletActivity deposit = open(WalletActivity.class, new Intent(app(), WalletActivity.class).putExtra("type", "depositeColourGame"));
        assertEquals(View.GONE, deposit.findViewById(R.id.transferButton).getVisibility());
        assertEquals(View.GONE, deposit.findViewById(R.id.methodButton).getVisibility());
        deposit.addPoints(null);
        assertEquals(AddCoinActivity.class.getName(), shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
    }
}
