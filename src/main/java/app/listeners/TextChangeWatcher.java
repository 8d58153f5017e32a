/*
 * Watches text input on two screens, with mode choosing the behaviour; only onTextChanged acts,
 * because the other two callbacks do nothing. Mode 0 treats the BActivity field as an IFSC code
 * and starts a lookup thread when the length reaches 11. Mode 1 enables TCoinActivity's verify
 * button once the number has at least 10 characters.
 */
package app.listeners;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.quasatix.matka.activityclass.BActivity;
import com.quasatix.matka.activityclass.TCoinActivity;

import androidx.core.content.ContextCompat;
import app.tasks.ScreenActionRunnable;

public final class TextChangeWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public TextChangeWatcher(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
                break;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                // The lookup fires whenever the length is exactly 11, so deleting and retyping the
                // last character starts another request. The length is tested before trimming and
                // upper-casing, so spaces count toward the 11.
                if (charSequence.length() == 11) {
                    String ifscCode = charSequence.toString().trim().toUpperCase();
                    BActivity bActivity = (BActivity) this.target;
                    // The progress bar is shown before the thread starts; this watcher never hides
                    // it again.
                    bActivity.progressBar.setVisibility(View.VISIBLE);
                    new Thread(new ScreenActionRunnable(3, bActivity, ifscCode)).start();
                    return;
                }
                return;
            case 1:
                int length = charSequence.length();
                TCoinActivity tCoinActivity = (TCoinActivity) this.target;
                // Below 10 characters the follow-up fields are hidden too, so shortening the
                // number after verifying hides the receiver name, amount, remark and transfer
                // button again. At 10 or more only the verify button comes back; the other fields
                // stay hidden here.
                if (length < 10) {
                    tCoinActivity.verifyButton.setEnabled(false);
                    tCoinActivity.verifyButton.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
                    tCoinActivity.receiverNameText.setVisibility(View.GONE);
                    tCoinActivity.amountInput.setVisibility(View.GONE);
                    tCoinActivity.transferButton.setVisibility(View.GONE);
                    tCoinActivity.remarkInput.setVisibility(View.GONE);
                    return;
                }
                int color = ContextCompat.getColor(tCoinActivity, com.quasatix.matka.R.color.primaryColor);
                tCoinActivity.verifyButton.setVisibility(View.VISIBLE);
                tCoinActivity.verifyButton.setEnabled(true);
                tCoinActivity.verifyButton.setBackgroundTintList(ColorStateList.valueOf(color));
                return;
            default:
                return;
        }
    }
}
