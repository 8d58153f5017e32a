package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Material's Snackbar with the short duration. */
public final class SnackbarHelper {
    private SnackbarHelper() {
    }

    public static Snackbar make(View view, CharSequence text) {
        return Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
    }
}
