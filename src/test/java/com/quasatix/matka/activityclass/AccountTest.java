/*
 * Drives the account screens as a user would, by setting their input fields and calling their
 * click handlers, with requests going through ApiClient to the running server. Each test checks
 * which screen comes next, what toast or snackbar shows, and what lands in the "appName" and
 * "BioPrefs" preferences. Every test makes its own user with newPhone and register, so none
 * depends on accounts made by another. signIn puts a session in place directly when the sign-in
 * screen itself is not under test. Fingerprint tests steer the Robolectric biometric shadows to
 * add or remove hardware and to pass a touch.
 */
package com.quasatix.matka.activityclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiClient;
import app.biometric.SavedPassword;
import app.listeners.NewPassVerifyCallback;
import app.listeners.RegistrationAppDetailsCallback;
import app.listeners.SecurityPinCallback;
import com.google.gson.Gson;
import com.quasatix.matka.responseclass.DataLogIN;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-14: sign-in, fingerprint, WhatsApp help, registration, OTP, verifying, PIN, passwords, logout. */
public class AccountTest extends AppTest {
    /**
     * Every helper-made user gets this password; tests that change it sign in afterwards with the
     * new one.
     */
    static final String PASS = "pass1234";
    /**
     * The exact data string that both help buttons must put on their WhatsApp intent, with the
     * message text URL-encoded.
     */
    static final String HELP = "https://wa.me/915550101010?text=Hello%20Sir%2C%20I%20need%20some%20help%20regarding%20my%20account.";
    /**
     * Counter behind newPhone; it is only incremented, so successive calls never repeat a number.
     */
    static int users;

    /**
     * Pads the count to five digits after "77120": the first call gives 7712000001, so the
     * all-zero number used in the field checks is never one of these users.
     */
    static String newPhone() {
        return String.format("77120%05d", ++users);
    }

    /** Signs a new user up through the app's API client and returns the OTP that the stand-in's SMS carries. */
    static String register(String phone) throws Exception {
        // System.out is swapped for a buffer around the call because the SMS text is read from
        // what gets printed there; finally restores it so a failed assert leaves no output
        // captured.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            assertEquals("success", ApiClient.getApi().getSignUp("Ravi", phone, PASS).execute().body().getStatus());
        } finally {
            System.setOut(out);
        }
        // The phone goes into the pattern as is, which works because it holds only digits; group 1
        // is the code after "your OTP is".
        Matcher otp = Pattern.compile("SMS to " + phone + ": your OTP is (\\d+)").matcher(sms.toString());
        assertTrue(otp.find());
        return otp.group(1);
    }

    /** Signs in through the API client and keeps the session as the sign-in callback does. */
    static String signIn(String phone) throws Exception {
        // Skips SignInActivity entirely; the returned token lets tests reuse or compare the
        // session.
        String token = ApiClient.getApi().getSignIn(phone, PASS).execute().body().getData().getToken();
        AppPreferences.saveToken(app(), token);
        AppPreferences.setSignedIn(app(), true);
        return token;
    }

    static String screen(Intent intent) {
        // Class name of the started screen, or null when nothing started, so a failed assertion
        // shows which screen came instead.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static boolean toastSays(String text) {
        // Compares only the most recent toast, so a matching toast followed by another one does
        // not count.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static boolean snackSays(Activity activity, int text) {
        // Resolved once from the activity's resources; the snackbar text view is looked up every
        // round because it exists only once a snackbar shows.
        String want = activity.getString(text);
        return waitFor(() -> {
            TextView shown = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && want.contentEquals(shown.getText());
        });
    }

    static void fingerprintHardware(boolean present) {
        ShadowBiometricManager manager = Shadow.extract(app().getSystemService(BiometricManager.class));
        // setCanAuthenticate decides what BiometricManager reports to the screens, and with it
        // whether the fingerprint offer follows sign-in.
        manager.setCanAuthenticate(present);
    }

    static void touchFingerprint() {
        // The prompt appears only after the screen's queued work runs, so the test waits for it
        // before passing the touch.
        assertTrue(waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    static SignInActivity typeSignIn(String phone, String password) {
        SignInActivity screen = open(SignInActivity.class);
        screen.phoneInput.setText(phone);
        screen.passwordInput.setText(password);
        // The password field is passed as the clicked view.
        screen.signIn(screen.passwordInput);
        return screen;
    }

    static SharedPreferences bio() {
        // Fingerprint settings live in their own file, which AppPreferences.clear does not touch.
        return app().getSharedPreferences("BioPrefs", Activity.MODE_PRIVATE);
    }

    @Test
    public void signInWithPhoneAndPasswordOpensDashboard() throws Exception {
        String phone = newPhone();
        register(phone);
        // No hardware means no fingerprint offer, so sign-in goes straight to the dashboard.
        fingerprintHardware(false);
        SignInActivity screen = typeSignIn(phone, PASS);
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(prefs().getBoolean("signinSuccess", false));
        assertNotNull(prefs().getString("SignInToken", null));
        // A WhatsApp number is stored at sign-in as well.
        assertEquals("+915550101010", prefs().getString("whtappNumber", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signInChecksItsFieldsAndThePassword() throws Exception {
        // Each bad case opens a fresh screen: an empty phone, "771200000" with nine digits, then a
        // well-formed number with an empty password.
        assertTrue(snackSays(typeSignIn("", PASS), R.string.enter_mobile_number));
        assertTrue(snackSays(typeSignIn("771200000", PASS), R.string.invalid_mobile_number));
        assertTrue(snackSays(typeSignIn("7712000000", ""), R.string.enter_password));
        String phone = newPhone();
        register(phone);
        SignInActivity wrong = typeSignIn(phone, "wrong-pass");
        // A refused password must leave no next screen, no sign-in flag and the loader hidden
        // again.
        assertTrue(toastSays("Invalid mobile number or password"));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(prefs().getBoolean("signinSuccess", false));
        assertEquals(View.GONE, wrong.loaderView.getVisibility());
    }

    @Test
    public void fingerprintIsOfferedAfterSignInThenQuickLoginSignsIn() throws Exception {
        String phone = newPhone();
        register(phone);
        fingerprintHardware(true);
        SignInActivity first = open(SignInActivity.class);
        // Before any fingerprint sign-in is saved, the button only asks for the password.
        first.fingerprintButton.performClick();
        assertTrue(toastSays("Fingerprint data missing. Login with password."));

        first.phoneInput.setText(phone);
        first.passwordInput.setText(PASS);
        first.signIn(first.passwordInput);
        // Hardware is present, so a successful sign-in shows the offer dialog before the
        // dashboard.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        touchFingerprint();
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(first)));
        assertTrue(bio().getBoolean("is_bio_enabled", false));
        assertEquals(phone, bio().getString("saved_phone", null));
        // The saved password must not be kept as plain text.
        assertFalse(bio().getString("saved_pass", "").contains(PASS));

        // Clearing only the flag leaves the user signed out while the fingerprint data remain.
        AppPreferences.setSignedIn(app(), false);
        SignInActivity quick = open(SignInActivity.class);
        quick.fingerprintButton.performClick();
        touchFingerprint();
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(quick)));
        // Quick login fills the phone field from the saved phone.
        assertEquals(phone, quick.phoneInput.getText().toString());
        assertTrue(prefs().getBoolean("signinSuccess", false));
    }

    @Test
    public void declinedFingerprintOfferIsNotAskedAgain() throws Exception {
        String phone = newPhone();
        register(phone);
        fingerprintHardware(true);
        SignInActivity screen = typeSignIn(phone, PASS);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btnCancel).performClick();
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(screen)));
        // Declining records that the offer was made.
        assertTrue(bio().getBoolean("asked_for_bio", false));
        assertFalse(bio().getBoolean("is_bio_enabled", false));

        SignInActivity again = typeSignIn(phone, PASS);
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(again)));
        // The latest dialog is still the declined one, proving no second offer appeared.
        assertEquals(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void whatsappHelpFromSignInOpensWhatsApp() {
        SignInActivity screen = open(SignInActivity.class);
        screen.helpButton.performClick();
        Intent chat = nextScreen(screen);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(HELP, chat.getDataString());
        // The loader shown while opening help must be hidden again.
        assertTrue(waitFor(() -> screen.loaderView.getVisibility() == View.GONE));

        // From here on Robolectric resolves intents against installed activities, so the WhatsApp
        // intent finds nothing and the screen must report that.
        shadowOf(app()).checkActivities(true);
        screen.helpButton.performClick();
        assertTrue(toastSays("WhatsApp not installed"));
    }

    @Test
    public void whatsappHelpFromRegistrationOpensWhatsApp() {
        RegistrationActivity screen = open(RegistrationActivity.class);
        screen.helpButton.performClick();
        Intent chat = nextScreen(screen);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(HELP, chat.getDataString());
        assertTrue(waitFor(() -> screen.progressView.getVisibility() == View.GONE));
    }

    static RegistrationActivity typeSignUp(String name, String phone, String password) {
        RegistrationActivity screen = open(RegistrationActivity.class);
        screen.nameInput.setText(name);
        screen.phoneInput.setText(phone);
        screen.passwordInput.setText(password);
        screen.signUp(screen.passwordInput);
        return screen;
    }

    @Test
    public void registerSignsTheNewUserIn() throws Exception {
        String phone = newPhone();
        fingerprintHardware(false);
        RegistrationActivity screen = typeSignUp("Ravi Kumar", phone, PASS);
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(toastSays("Registration Successful"));
        assertTrue(prefs().getBoolean("signinSuccess", false));
        assertEquals("Ravi Kumar", prefs().getString("userName", null));
        assertEquals(phone, prefs().getString("phoneNumber", null));
        assertFalse(bio().getString("saved_pass", "").contains(PASS));
        // decrypt must recover the exact password with the key kept in the in-memory keystore.
        assertEquals(PASS, SavedPassword.decrypt(bio().getString("saved_pass", null)));
        assertEquals("success", ApiClient.getApi().getSignIn(phone, PASS).execute().body().getStatus());

        // An app-details reply with an empty body is a failed reply, not a crash.
        new RegistrationAppDetailsCallback(screen, screen).onResponse(null, Response.success(null));
        assertTrue(toastSays(app().getString(R.string.something_went_wrong)));
    }

    @Test
    public void registrationChecksItsFieldsAndTakenNumbers() throws Exception {
        assertTrue(snackSays(typeSignUp("", newPhone(), PASS), R.string.enter_your_name));
        assertTrue(snackSays(typeSignUp("Ravi", "", PASS), R.string.enter_mobile_number));
        // "12345" is too short for a mobile number.
        assertTrue(snackSays(typeSignUp("Ravi", "12345", PASS), R.string.invalid_mobile_number));
        assertTrue(snackSays(typeSignUp("Ravi", newPhone(), ""), R.string.enter_password));
        String phone = newPhone();
        register(phone);
        // register already created this number, so the server refuses it and no session is stored.
        RegistrationActivity taken = typeSignUp("Ravi", phone, PASS);
        assertTrue(toastSays("Mobile number already registered"));
        assertNull(shadowOf(taken).getNextStartedActivity());
        assertFalse(prefs().getBoolean("signinSuccess", false));
    }

    @Test
    public void registrationWithFingerprintAsksAndEnablesQuickLogin() {
        fingerprintHardware(true);
        String phone = newPhone();
        RegistrationActivity screen = typeSignUp("Ravi", phone, PASS);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // In this flow btnNo leads on to the fingerprint prompt and to quick login being enabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        touchFingerprint();
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(bio().getBoolean("is_bio_enabled", false));
        assertEquals(phone, bio().getString("saved_phone", null));
    }

    static Intent otpScreen(String userId, String phone) {
        Intent intent = new Intent(app(), OTPActivity.class);
        // Without a user id the extra is left off entirely, not set to null.
        if (userId != null) intent.putExtra(app().getString(R.string.call_user_id), userId);
        return intent.putExtra(app().getString(R.string.mobile_no), phone);
    }

    @Test
    public void otpFromTheSmsGoesOnToVerifying() throws Exception {
        String phone = newPhone();
        String otp = register(phone);
        OTPActivity screen = open(OTPActivity.class, otpScreen(phone, phone));
        screen.verifyOtp(screen.otpInput);
        assertTrue(snackSays(screen, R.string.enter_otp));
        // Picks a code sure to differ from the real one: "111111" if the OTP happens to be
        // "000000", otherwise "000000".
        screen.otpInput.setText(otp.equals("000000") ? "111111" : "000000");
        screen.verifyOtp(screen.otpInput);
        assertTrue(toastSays("Invalid OTP"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.otpInput.setText(otp);
        screen.verifyOtp(screen.otpInput);
        Intent next = nextScreen(screen);
        assertEquals(VerifyingActivity.class.getName(), screen(next));
        assertEquals(phone, next.getStringExtra(app().getString(R.string.call_user_id)));
        assertEquals(phone, next.getStringExtra(app().getString(R.string.mobile_no)));
        // With a user id, OTP saves the token but leaves the flag false; the flow continues in
        // VerifyingActivity.
        assertNotNull(prefs().getString("SignInToken", null));
        assertFalse(prefs().getBoolean("signinSuccess", false));
    }

    @Test
    public void otpWithoutUserIdSignsInToDashboard() throws Exception {
        String phone = newPhone();
        String otp = register(phone);
        OTPActivity screen = open(OTPActivity.class, otpScreen(null, phone));
        screen.otpInput.setText(otp);
        screen.verifyOtp(screen.otpInput);
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(toastSays("OTP verified"));
        assertTrue(prefs().getBoolean("signinSuccess", false));
    }

    static VerifyingActivity verifying(String userId, String phone) {
        Intent intent = new Intent(app(), VerifyingActivity.class)
                .putExtra(app().getString(R.string.call_user_id), userId)
                .putExtra(app().getString(R.string.mobile_no), phone);
        return open(VerifyingActivity.class, intent);
    }

    @Test
    public void verifyingContinuesToDashboardOrToThePin() throws Exception {
        String phone = newPhone();
        register(phone);
        // newPhone never produces this id, so the server knows no such user.
        VerifyingActivity stranger = verifying("7712999999", phone);
        stranger.verifyUser(stranger.progressBar);
        assertTrue(toastSays("User not found"));
        assertNull(shadowOf(stranger).getNextStartedActivity());

        VerifyingActivity direct = verifying(phone, phone);
        direct.verifyUser(direct.progressBar);
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(direct)));
        assertTrue(prefs().getBoolean("signinSuccess", false));

        VerifyingActivity withPin = verifying(phone, phone);
        // verifyWithPin leads to the PIN screen instead of the dashboard.
        withPin.verifyWithPin(withPin.progressBar);
        assertEquals(SPinActivity.class.getName(), screen(nextScreen(withPin)));
    }

    static SPinActivity typePin(String pin) {
        SPinActivity screen = open(SPinActivity.class);
        assertTrue(waitFor(() -> screen.progressView.getVisibility() == View.GONE));
        for (char digit : pin.toCharArray()) {
            // Keys are found by tag, the digit as a one-character string, so the layout must tag
            // each key that way.
            screen.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
        }
        return screen;
    }

    @Test
    public void securityPinOpensDashboardAndWrongPinClearsTheDots() throws Exception {
        String phone = newPhone();
        register(phone);
        signIn(phone);
        // "2580" is accepted here; "2581" below differs only in its last digit and is refused.
        SPinActivity first = typePin("2580");
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(first)));
        assertTrue(prefs().getBoolean("signinSuccess", false));

        SPinActivity wrong = typePin("2581");
        // All four dots fill at once, then clear after a delay that waitFor lets pass in app time.
        assertTrue(wrong.pinDot4.isChecked());
        assertTrue(waitFor(() -> !wrong.pinDot4.isChecked()));
        assertFalse(wrong.pinDot1.isChecked());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(wrong.isFinishing());

        // A server error must also hide the loader, so it is shown by hand before the callback
        // gets a 500 reply directly.
        wrong.progressView.setVisibility(View.VISIBLE);
        new SecurityPinCallback(wrong, wrong).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(View.GONE, wrong.progressView.getVisibility());
    }

    @Test
    public void expiredSessionClearsPreferencesAndOpensSignIn() throws Exception {
        String phone = newPhone();
        register(phone);
        signIn(phone);
        AppPreferences.putString(app(), "userName", "Ravi");
        // Replacing the token with one the server never issued makes the next PIN request come
        // back as an expired session.
        AppPreferences.saveToken(app(), "token-of-an-earlier-session");
        SPinActivity screen = typePin("1234");
        assertEquals(SignInActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(toastSays("Session expired. Please login again."));
        // clear wipes the whole file, so unrelated keys such as userName go together with the
        // sign-in flag.
        assertFalse(prefs().contains("userName"));
        assertFalse(prefs().contains("signinSuccess"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePasswordFromTheDashboardDrawer() throws Exception {
        String phone = newPhone();
        register(phone);
        signIn(phone);
        DashboardActivity dashboard = open(DashboardActivity.class);
        // The drawer is used only once the dashboard has stored the user's phone number, which it
        // loads after opening.
        assertTrue(waitFor(() -> phone.equals(prefs().getString("phoneNumber", null))));
        // performIdentifierAction runs the menu item's handler as a tap would.
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.profileChange, 0);
        Intent change = nextScreen(dashboard);
        assertEquals(NewPassActivity.class.getName(), screen(change));

        // The intent the dashboard started is opened as is, so the screen gets exactly the extras
        // the dashboard put on it.
        NewPassActivity screen = open(NewPassActivity.class, change);
        screen.submitPassword(screen.passwordInput);
        assertTrue(snackSays(screen, R.string.enter_password));
        screen.passwordInput.setText("newpass99");
        screen.submitPassword(screen.passwordInput);
        assertEquals(DashboardActivity.class.getName(), screen(nextScreen(screen)));
        assertTrue(toastSays("Password changed"));
        assertEquals("success", ApiClient.getApi().getSignIn(phone, "newpass99").execute().body().getStatus());
    }

    static NewPassActivity resetScreen(String phone, String token) {
        // Puts the timer extra and a two-element array holding the phone, then the token.
        Intent intent = new Intent(app(), NewPassActivity.class)
                .putExtra(app().getString(R.string.otpTimerTicker), 2)
                .putExtra(app().getString(R.string.userPasswordRequestCode), new String[]{phone, token});
        return open(NewPassActivity.class, intent);
    }

    @Test
    public void resetPasswordBeforeSignInReturnsToSignIn() throws Exception {
        String phone = newPhone();
        register(phone);
        String token = signIn(phone);
        AppPreferences.setSignedIn(app(), false);
        // A fresh, never-registered number paired with a real token must be refused without
        // leaving the screen.
        NewPassActivity mismatch = resetScreen(newPhone(), token);
        mismatch.passwordInput.setText("reset777");
        mismatch.submitPassword(mismatch.passwordInput);
        assertTrue(toastSays("Mobile number does not match"));
        assertNull(shadowOf(mismatch).getNextStartedActivity());

        NewPassActivity screen = resetScreen(phone, token);
        screen.passwordInput.setText("reset777");
        screen.submitPassword(screen.passwordInput);
        assertEquals(SignInActivity.class.getName(), screen(nextScreen(screen)));
        assertEquals("success", ApiClient.getApi().getSignIn(phone, "reset777").execute().body().getStatus());
        assertFalse(prefs().getBoolean("signinSuccess", false));

        NewPassActivity expired = resetScreen(phone, token);
        // A reply with code "505" is built by hand and passed straight to the callback, with no
        // request made.
        DataLogIN reply = new Gson().fromJson("{\"code\":\"505\",\"status\":\"success\",\"message\":\"Session expired\"}", DataLogIN.class);
        new NewPassVerifyCallback(expired).onResponse(null, Response.success(reply));
        assertEquals(SignInActivity.class.getName(), screen(shadowOf(expired).getNextStartedActivity()));
        // getNextStartedActivity removes what it returns, so a second null shows exactly one
        // screen was started.
        assertNull(shadowOf(expired).getNextStartedActivity());
        assertTrue(expired.isFinishing());
    }

    static void confirmLogout(DashboardActivity dashboard) {
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.mcLogout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that confirms logging out.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void logoutFromTheDashboardDrawerSignsOut() throws Exception {
        String phone = newPhone();
        register(phone);
        signIn(phone);
        DashboardActivity dashboard = open(DashboardActivity.class);
        confirmLogout(dashboard);
        assertEquals(SignInActivity.class.getName(), screen(nextScreen(dashboard)));
        assertFalse(prefs().getBoolean("signinSuccess", true));
        assertTrue(dashboard.isFinishing());

        // With developerMode on, confirming logout finishes the dashboard without opening the
        // sign-in screen.
        AppPreferences.putBoolean(app(), "developerMode", true);
        DashboardActivity developer = open(DashboardActivity.class);
        confirmLogout(developer);
        // Finishing may happen later, so it is waited for rather than checked at once.
        assertTrue(waitFor(developer::isFinishing));
        assertNull(shadowOf(developer).getNextStartedActivity());
    }
}
