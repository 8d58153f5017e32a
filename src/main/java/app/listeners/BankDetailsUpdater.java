/*
 * Applies a successful bank lookup to the BActivity form: it hides the progress bar, fills the
 * bank name and a "branch, city" address, and shows a confirmation toast. It touches views, so it
 * must run on the UI thread.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.BActivity;

public final class BankDetailsUpdater implements Runnable {
    public final BActivity activity;
    public final String bankName;
    public final String branch;
    public final String city;

    public BankDetailsUpdater(BActivity activity, String bankName, String branch, String city) {
        this.activity = activity;
        this.bankName = bankName;
        this.branch = branch;
        this.city = city;
    }

    @Override // java.lang.Runnable
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        // The false argument is the filter flag of an autocomplete input, so setting the name
        // programmatically does not pop up its suggestion list.
        activity.bankNameInput.setText(this.bankName, false);
        activity.branchAddressInput.setText(this.branch + ", " + this.city);
        Toast.makeText(activity, "Bank details fetched successfully!", Toast.LENGTH_SHORT).show();
    }
}
