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
        if (checkedId == R.id.btn2) {
            activity.nameEdit.setVisibility(View.VISIBLE);
            activity.summaryCard.setVisibility(View.GONE);
        } else {
            activity.nameEdit.setVisibility(View.GONE);
            activity.summaryCard.setVisibility(View.VISIBLE);
        }
    }
}
