/*
 * Switches the add-coin screen between two payment modes as the radio choice changes. Choosing
 * radioUtr shows loadingContainer and gives the button the UTR submit label. Any other choice
 * hides the container and restores the proceed label.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.AddCoinActivity;

public final class PaymentOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final AddCoinActivity activity;
    public final Button button;

    public PaymentOptionListener(AddCoinActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AddCoinActivity activity = this.activity;
        // Kept as a TextView because only setText is needed. A null button leaves the label
        // unchanged, while the container's visibility still switches.
        TextView button = this.button;
        if (checkedId == R.id.radioUtr) {
            activity.loadingContainer.setVisibility(View.VISIBLE);
            if (button != null) {
                button.setText("SUBMIT UTR & PAY");
            }
        } else {
            activity.loadingContainer.setVisibility(View.GONE);
            if (button != null) {
                button.setText("PROCEED TO PAY");
            }
        }
    }
}
