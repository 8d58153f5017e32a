/*
 * Every method opens the same private "appName" file, so values written here are the ones the
 * screens and tests read back under the same keys. Writes use apply, which updates the in-memory
 * copy at once and saves to disk in the background, so a read right after a write already sees the
 * new value. getToken and getPoints return null when nothing has been stored.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "appName" preferences: session token, sign-in flag, wallet balance and the stored
 * strings and flags the screens read back.
 */
public final class AppPreferences {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("appName", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString("SignInToken", null);
    }

    public static void saveToken(Context context, String token) {
        getPrefs(context).edit().putString("SignInToken", token).apply();
    }

    public static void setSignedIn(Context context, boolean signedIn) {
        getPrefs(context).edit().putBoolean("signinSuccess", signedIn).apply();
    }

    public static String getPoints(Context context) {
        return getPrefs(context).getString("points", null);
    }

    public static void savePoints(Context context, String points) {
        getPrefs(context).edit().putString("points", points).apply();
    }

    /**
     * putBoolean and putString accept any key, so a mistyped key quietly creates a new entry
     * instead of failing.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    // Session expired (code "505"): everything stored for the user goes.
    public static void clear(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
