/*
 * At application start, gets the shared PushClient from PushProvider, turns on verbose logging,
 * then initializes it with this context and a fixed app id.
 */
package com.quasatix.matka.activityclass;

import push.PushClient;
import push.PushProvider;

import android.app.Application;

import logging.DebugLevel;

public class ApplicationClass extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        PushClient oneSignalInstance = (PushClient) PushProvider.instance.getValue();

        oneSignalInstance.getDebug().setLogLevel(DebugLevel.VERBOSE);

        String appId = "YOUR_ONESIGNAL_APP_ID";
        oneSignalInstance.initWithContext(this, appId);

    }
}
