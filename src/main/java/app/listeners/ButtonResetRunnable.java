package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quasatix.matka.activityclass.AddCoinActivity;

/**
 * Hides the progress bar, re-enables the button and shows a network error.
 */
public final class ButtonResetRunnable implements Runnable {

    /**
     * Both branches do exactly the same thing, so the value of kind has no effect.
     */
    public final int kind;
    public final AddCoinActivity activity;
    /**
     * May be null; then only the progress bar and the toast are handled.
     */
    public final Button target;

    public ButtonResetRunnable(AddCoinActivity activity, Button target, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AddCoinActivity addCoin = activity;
                addCoin.progressBar.setVisibility(View.GONE);
                Button button = target;
                // Re-enabling the button lets the user retry the request that failed.
                if (button != null) button.setEnabled(true);
                Toast.makeText(addCoin, "Network/Server error. Try again later.", Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                AddCoinActivity addCoin = activity;
                addCoin.progressBar.setVisibility(View.GONE);
                Button button = target;
                if (button != null) button.setEnabled(true);
                Toast.makeText(addCoin, "Network/Server error. Try again later.", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
