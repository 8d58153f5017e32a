/*
 * Static helpers that read an EditText's current text and build short strings from a number and
 * its affixes.
 */
package com.quasatix.appm.appm.activityclass;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Static helpers for reading and checking input fields and for joining short strings.
 */
public final class InputValidator {

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static int textLength(EditText editText) {
        return editText.getText().toString().length();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static String concat(int number, String prefix) {
        return prefix + number;
    }

    /**
     * Parts are appended in order, so (5, "Won ", " points") gives "Won 5 points"; the result is
     * returned as a StringBuilder, not a String.
     */
    public static StringBuilder formatWinMessage(int number, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(number);
        sb.append(suffix);
        return sb;
    }
}
