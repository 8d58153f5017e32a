// Stand-in for the OneSignal push SDK's lazily made client holder (OneSignal is not served by any
// registry). No push service is rebuilt: it only hands out the do-nothing PushClient.
package push;

public final class PushProvider {
    public static final PushProvider instance = new PushProvider();

    private final PushClient client = new PushClient();

    public Object getValue() {
        return client;
    }
}
