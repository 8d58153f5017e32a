/*
 * Writes a fixed load-failure message into the given TextView. Because it touches a view, it has
 * to be posted to the UI thread.
 */
package app.tasks;

import android.widget.TextView;

/**
 * Kind 4 shows in the roulette results dialog's page label that the page could not be loaded.
 */
public final class ErrorRunnable implements Runnable {
    public final TextView textView;
    public final int kind;

    public ErrorRunnable(TextView textView, int kind) {
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The text is set the same way every time the runnable runs.
        textView.setText("Failed to load results");
    }
}
