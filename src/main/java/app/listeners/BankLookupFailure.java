package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.BActivity;

public final class BankLookupFailure implements Runnable {
    public final BActivity activity;
    public final int mode;

    public BankLookupFailure(BActivity bActivity, int mode) {
        this.mode = mode;
        this.activity = bActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                BActivity bActivity = this.activity;
                bActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText(bActivity, "Invalid IFSC Code", Toast.LENGTH_SHORT).show();
                break;
            default:
                BActivity networkActivity = this.activity;
                networkActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText(networkActivity, "Network error. Enter details manually.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
