package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "appName" preferences: session token, sign-in flag, wallet balance and the stored
 * strings and flags the screens read back.
 */
public final class c_2 {

    public static SharedPreferences x(Context context) {
        return context.getSharedPreferences("appName", Context.MODE_PRIVATE);
    }

    public static String t(Context context) {
        return x(context).getString("SignInToken", null);
    }

    public static void a0(Context context, String token) {
        x(context).edit().putString("SignInToken", token).apply();
    }

    public static void Z(Context context, boolean signedIn) {
        x(context).edit().putBoolean("signinSuccess", signedIn).apply();
    }

    public static String r(Context context) {
        return x(context).getString("points", null);
    }

    public static void d0(Context context, String points) {
        x(context).edit().putString("points", points).apply();
    }

    public static void Y(Context context, String key, boolean value) {
        x(context).edit().putBoolean(key, value).apply();
    }

    // Session expired (code "505"): everything stored for the user goes.
    public static void P(Context context) {
        x(context).edit().clear().apply();
    }

    public static void X(Context context, String key, String value) {
        x(context).edit().putString(key, value).apply();
    }

    public static void W(Context context, String key, String value) {
        X(context, key, value);
    }

    public static void Q(Context context, String key, String value) {
        X(context, key, value);
    }

    public static void V(Context context, String key, String value) {
        X(context, key, value);
    }

    public static void O(Context context, String key, String value) {
        X(context, key, value);
    }

    public static void T(Context context, String key, String value) {
        X(context, key, value);
    }
}
