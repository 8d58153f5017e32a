/*
 * Subclasses inherit startServer, which before each test starts the test server, puts a fresh
 * in-memory keystore in place and clears Material's snackbar singleton. The static helpers open
 * screens through Robolectric and run the main looper until asynchronous results appear, such as
 * replies or started activities. prefs opens the same "appName" file as AppPreferences.
 */
package com.quasatix.matka;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the app in Robolectric, with the server stand-in that the hosts file points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // Installed anew each test so no key from an earlier test remains.
        FakeAndroidKeyStore.install();
        // Material keeps its snackbar queue in a static: one left by an earlier test would hold it.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("appName", Activity.MODE_PRIVATE);
    }

    /** Runs the main looper, letting app time pass, until the condition holds (at most 15 s of real time). */
    public static boolean waitFor(BooleanSupplier condition) {
        // Each round passes 100 ms of app time and then sleeps 50 ms of real time: a condition
        // that holds in round 3 returns after 300 ms of app time. If it never holds, the loop
        // gives up after 30 s of app time with one last check.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                // Real time lets work on other threads progress between looper rounds.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The screen that the activity started, waiting for it to be started. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the one found
        // for the caller; the result is null if nothing starts in time.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }
}
