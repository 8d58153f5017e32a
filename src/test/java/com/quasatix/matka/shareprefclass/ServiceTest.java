/*
 * Robolectric tests of the connectivity service, the no-internet banner and the dashboard's push
 * switch. The first test opens UserInfoActivity, takes the YourService intent that the screen
 * started, and starts that service. It then turns the shadow network off and on, idling the main
 * looper after each change so the banner can follow. Once the screen is paused, a lost network
 * must leave the banner hidden. The second test signs a user in, turns the dashboard switch off,
 * and checks that firebaseAllow is stored as false and that a newly opened dashboard shows the
 * switch off.
 */
package com.quasatix.matka.shareprefclass;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.quasatix.matka.AppTest;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.ApplicationClass;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.ProfileAgentTest;
import com.quasatix.matka.activityclass.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 60-63: the connectivity service, the banner receiver, push start-up. */
public class ServiceTest extends AppTest {
    @Test
    public void serviceBroadcastShowsTheNoInternetBannerWhileTheScreenListens() {
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(YourService.class.getName(), started.getComponent().getClassName());
        TextView banner = screen.get().findViewById(R.id.connectionText);
        ShadowConnectivityManager network = shadowOf(app().getSystemService(ConnectivityManager.class));
        NetworkInfo online = app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        ServiceController<YourService> service = Robolectric.buildService(YourService.class, started).create().startCommand(0, 1);

        network.setActiveNetworkInfo(null);
        assertFalse(YourService.isConnected(app()));
        // Runs main-looper work due within the next second, so whatever was queued after the
        // network change reaches the banner before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app().getString(R.string.InternetErr), banner.getText().toString());

        network.setActiveNetworkInfo(online);
        assertTrue(YourService.isConnected(app()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());

        // A paused screen must no longer react: a lost network, even after two seconds of idling,
        // has to leave the banner GONE as it was.
        screen.pause();
        network.setActiveNetworkInfo(null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
        service.destroy();
    }

    @Test
    public void appStartsPushAndTheDashboardSwitchKeepsTheChoice() throws Exception {
        assertTrue(app() instanceof ApplicationClass);
        ProfileAgentTest.signIn("5550300001");
        DashboardActivity dash = open(DashboardActivity.class);
        assertTrue(dash.firebaseSwitch.isChecked());
        dash.firebaseSwitch.performClick();
        // The default of true makes this assert fail if the click wrote nothing at all.
        assertFalse(prefs().getBoolean("firebaseAllow", true));
        // A fresh DashboardActivity must read the stored choice back rather than show the switch
        // checked again.
        assertFalse(open(DashboardActivity.class).firebaseSwitch.isChecked());
    }
}
