/*
 * Shared click handler for BActivity. Mode 0 acts as the toolbar's back button through
 * onBackPressed; any other mode opens the bank name input's suggestion dropdown, even before
 * anything has been typed.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.BActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final BActivity activity;
    public final int mode;

    public ToolbarClickListener(BActivity bActivity, int mode) {
        this.mode = mode;
        this.activity = bActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BActivity bActivity = this.activity;
        switch (this.mode) {
            case 0:
                bActivity.onBackPressed();
                break;
            default:
                bActivity.bankNameInput.showDropDown();
                break;
        }
    }
}
