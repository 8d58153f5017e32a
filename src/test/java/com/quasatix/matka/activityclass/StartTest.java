/*
 * Checks how the app starts: the manifest's application class and launcher, splash routing by
 * stored flags, server version checks and developer mode, the language screen and the notification
 * permission screen. Routing is read from the next started intent through nextScreen, without
 * launching the screen it names. StandInServer settings that a test changes are cleared after
 * every test, so each test starts from the default server answers.
 */
package com.quasatix.matka.activityclass;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import util.AppPreferences;
import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;

import org.junit.After;
import org.junit.Test;

import api.ApiClient;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: the application, the splash and its routes, the language screen, the notification permission. */
public class StartTest extends AppTest {
    @Test
    public void manifestStartsApplicationClassAndLaunchesTheSplash() {
        assertTrue(app() instanceof ApplicationClass);
        // The package's launcher intent must name the splash screen.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void freshInstallGoesToLanguageAndSignedInGoesToDashboard() {
        // With no flags stored, the splash sends a fresh install to language choice. With both
        // IsLanguageSet and signinSuccess set, it goes straight to the dashboard.
        WelcomeActivity first = open(WelcomeActivity.class);
        assertEquals(LanguageActivity.class.getName(), nextScreen(first).getComponent().getClassName());

        prefs().edit().putBoolean("IsLanguageSet", true).putBoolean("signinSuccess", true).commit();
        WelcomeActivity signedIn = open(WelcomeActivity.class);
        assertEquals(DashboardActivity.class.getName(), nextScreen(signedIn).getComponent().getClassName());
    }

    @After
    public void liveServer() {
        // Runs after every test, clearing developer mode and the version answer so neither leaks
        // into the next test.
        StandInServer.setDeveloperMode(null);
        StandInServer.setVersion(null, false, null);
    }

    @Test
    public void splashChecksVersionLoadsAndAsksLiveStatus() throws Exception {
        // Language chosen but not signed in: the splash loads to 100, routes to registration and
        // stores developerMode as false.
        prefs().edit().putBoolean("IsLanguageSet", true).commit();
        WelcomeActivity splash = open(WelcomeActivity.class);
        Intent next = nextScreen(splash);
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((TextView) splash.findViewById(R.id.percent_text)).getText().toString().contains("100"));
        assertFalse(prefs().getBoolean("developerMode", true));
        // The registration intent is reused to open that screen, whose sign-in button leads to
        // SignInActivity.
        RegistrationActivity registration = open(RegistrationActivity.class, next);
        assertTrue(registration.findViewById(R.id.signInButton).isShown());
        registration.findViewById(R.id.signInButton).performClick();
        assertEquals(SignInActivity.class.getName(), nextScreen(registration).getComponent().getClassName());

        // With developer mode set for a registered number, the splash signs that user in and goes
        // to the dashboard. The stored token must belong to that number.
        ApiClient.getApi().getSignUp("Developer", "5550400001", "pass1234").execute();
        StandInServer.setDeveloperMode("5550400001");
        WelcomeActivity developer = open(WelcomeActivity.class);
        assertEquals(DashboardActivity.class.getName(), nextScreen(developer).getComponent().getClassName());
        assertTrue(prefs().getBoolean("developerMode", false));
        assertEquals("5550400001", ApiClient.getApi().getUserInfo(AppPreferences.getToken(app()), "").execute().body().getData().getMobile());
    }

    @Test
    public void forcedNewerVersionOpensUpdateScreenOptionalOneKeepsLoading() {
        prefs().edit().putBoolean("IsLanguageSet", true).commit();
        // A forced newer version sends the splash to UpdateActivity with the download url and
        // finishes the splash. The same version unforced lets loading go on to registration.
        StandInServer.setVersion("63", true, "https://updates.example/app.apk");
        WelcomeActivity splash = open(WelcomeActivity.class);
        Intent update = nextScreen(splash);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("https://updates.example/app.apk", update.getStringExtra("url"));
        assertTrue(splash.isFinishing());

        StandInServer.setVersion("63", false, "https://updates.example/app.apk");
        WelcomeActivity other = open(WelcomeActivity.class);
        assertEquals(RegistrationActivity.class.getName(), nextScreen(other).getComponent().getClassName());
    }

    @Test
    public void languageContinueStoresEnglishAndRoutes() {
        LanguageActivity language = open(LanguageActivity.class);
        // Continue stores English and the IsLanguageSet flag, then returns to the splash.
        language.findViewById(R.id.btn_continue).performClick();
        assertEquals("en", prefs().getString("SelectedLanguage", null));
        assertTrue(prefs().getBoolean("IsLanguageSet", false));
        assertEquals(WelcomeActivity.class.getName(), nextScreen(language).getComponent().getClassName());

        // Once signed in, picking English goes to the dashboard directly.
        prefs().edit().putBoolean("signinSuccess", true).commit();
        LanguageActivity again = open(LanguageActivity.class);
        again.findViewById(R.id.english_option).performClick();
        assertEquals(DashboardActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void notificationPermissionGrantedMovesOn() {
        // With the permission already granted, allowAccess moves on to the splash and marks the
        // language as set.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationPermissionActivity screen = open(NotificationPermissionActivity.class);
        screen.allowAccess(null);
        assertEquals(WelcomeActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertTrue(prefs().getBoolean("IsLanguageSet", false));
    }

    @Test
    public void notificationPermissionDeniedTakesTheSettingsDetour() {
        NotificationPermissionActivity screen = open(NotificationPermissionActivity.class);
        screen.allowAccess(null);
        // Drops whatever allowAccess started, so the next read finds only the settings intent.
        shadowOf(screen).getNextStartedActivity();
        // A false result given to TaskHandler acts as the denied request. It sends the user to the
        // app's details settings and leaves resumePending set.
        new app.handlers.TaskHandler(screen, 6).onActivityResult(false);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(screen.resumePending);
        // Coming back from settings clears resumePending and continues to the splash.
        screen.onResume();
        assertFalse(screen.resumePending);
        assertEquals(WelcomeActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }
}
