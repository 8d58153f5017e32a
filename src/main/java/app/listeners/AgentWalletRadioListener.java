/*
 * Switches the agent wallet screen between a UPI entry field and a bank-details card whenever the
 * radio selection changes, writing straight to the activity's public views.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.AgentWalletActivity;

public final class AgentWalletRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final AgentWalletActivity activity;

    public AgentWalletRadioListener(AgentWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than btn2 shows the bank card instead, including -1 when the group
        // is cleared.
        if (checkedId == R.id.btn2) {
            activity.upiEdit.setVisibility(View.VISIBLE);
            activity.bankDetailsCard.setVisibility(View.GONE);
        } else {
            activity.upiEdit.setVisibility(View.GONE);
            activity.bankDetailsCard.setVisibility(View.VISIBLE);
        }
    }
}
