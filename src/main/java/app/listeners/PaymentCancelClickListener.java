/*
 * Handles the two buttons of a cancel prompt on Pay0WebView. Mode 0 only closes the prompt. Any
 * other mode also returns RESULT_CANCELED to the caller and finishes the screen. Both paths clear
 * dialogShown so the prompt can appear again.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.quasatix.matka.activityclass.Pay0WebView;

public final class PaymentCancelClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public final Pay0WebView activity;

    public PaymentCancelClickListener(Pay0WebView activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // dialogShown is cleared so the activity's flag matches the dialog that is now
                // closing.
                this.activity.dialogShown = false;
                this.dialog.dismiss();
                break;
            default:
                Pay0WebView pay0WebView = this.activity;
                pay0WebView.dialogShown = false;
                this.dialog.dismiss();
                // The result always carries success false along with the screen's orderId and
                // amount, so the caller can tell which payment was dropped.
                Intent intent = new Intent();
                intent.putExtra("success", false);
                intent.putExtra("order_id", pay0WebView.orderId);
                intent.putExtra("amount", pay0WebView.amount);
                // setResult comes before finish() because a result set after finishing is not
                // delivered.
                pay0WebView.setResult(Activity.RESULT_CANCELED, intent);
                pay0WebView.finish();
                break;
        }
    }
}
