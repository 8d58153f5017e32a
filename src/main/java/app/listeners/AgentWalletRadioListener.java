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
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        AgentWalletActivity agentWalletActivity = this.activity;
        if (i == R.id.btn2) {
            agentWalletActivity.upiEdit.setVisibility(View.VISIBLE);
            agentWalletActivity.bankDetailsCard.setVisibility(View.GONE);
        } else {
            agentWalletActivity.upiEdit.setVisibility(View.GONE);
            agentWalletActivity.bankDetailsCard.setVisibility(View.VISIBLE);
        }
    }
}
