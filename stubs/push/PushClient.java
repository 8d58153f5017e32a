// Stand-in for the OneSignal push SDK's client (OneSignal is not served by any registry).
// No push service is rebuilt: every call does nothing.
package push;

import android.content.Context;

import logging.DebugLevel;

public final class PushClient {
    private final Debug debug = new Debug();

    public Debug getDebug() {
        return debug;
    }

    /**
     * Ignores the context and app id, whereas OneSignal's initWithContext sets the SDK up for that
     * app and starts registering the device for push.
     */
    public void initWithContext(Context context, String appId) {
    }

    public static final class Debug {
        public void setLogLevel(DebugLevel level) {
        }
    }
}
