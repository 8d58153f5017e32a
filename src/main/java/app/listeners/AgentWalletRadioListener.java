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
        AgentWalletActivity agentWalletActivity = this.activity;
        if (checkedId == R.id.btn2) {
            agentWalletActivity.nameEdit.setVisibility(View.VISIBLE);
            agentWalletActivity.summaryCard.setVisibility(View.GONE);
        } else {
            agentWalletActivity.nameEdit.setVisibility(View.GONE);
            agentWalletActivity.summaryCard.setVisibility(View.VISIBLE);
        }
    }
}
