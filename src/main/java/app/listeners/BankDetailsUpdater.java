package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.BActivity;

public final class BankDetailsUpdater implements Runnable {
    public final BActivity activity;
    public final String bankName;
    public final String branch;
    public final String city;

    public BankDetailsUpdater(BActivity bActivity, String bankName, String branch, String city) {
        this.activity = bActivity;
        this.bankName = bankName;
        this.branch = branch;
        this.city = city;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BActivity bActivity = this.activity;
        bActivity.progressBar.setVisibility(View.GONE);
        bActivity.bankNameInput.setText(this.bankName, false);
        bActivity.branchAddressInput.setText(this.branch + ", " + this.city);
        Toast.makeText(bActivity, "Bank details fetched successfully!", Toast.LENGTH_SHORT).show();
    }
}
