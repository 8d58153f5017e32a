package app.listeners;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.quasatix.matka.activityclass.BActivity;
import com.quasatix.matka.activityclass.TCoinActivity;

import androidx.core.content.ContextCompat;
import app.tasks.DelayedActionRunnable;

public final class TextChangeWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public TextChangeWatcher(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    private final void reactToEditable(Editable editable) {
    }

    private final void reactToEditableAfter(Editable editable) {
    }

    private final void reactToEditableBefore(Editable editable) {
    }

    private final void reactToDeletion(int start, int before, int count, CharSequence text) {
    }

    private final void reactToInsertion(int start, int before, int count, CharSequence text) {
    }

    private final void reactToReplacement(int start, int before, int count, CharSequence text) {
    }

    private final void reactToSpan(int start, int before, int count, CharSequence text) {
    }

    private final void reactToTyping(int start, int before, int count, CharSequence text) {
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
        int currentMode = this.mode;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                if (charSequence.length() == 11) {
                    String upperCase = charSequence.toString().trim().toUpperCase();
                    BActivity bActivity = (BActivity) this.target;
                    bActivity.progressBar.setVisibility(0);
                    new Thread(new DelayedActionRunnable(3, bActivity, upperCase)).start();
                    return;
                }
                return;
            case 1:
                int length = charSequence.length();
                TCoinActivity tCoinActivity = (TCoinActivity) this.target;
                if (length < 10) {
                    tCoinActivity.verifyButton.setEnabled(false);
                    tCoinActivity.verifyButton.setBackgroundTintList(ColorStateList.valueOf(-7829368));
                    tCoinActivity.receiverNameText.setVisibility(8);
                    tCoinActivity.amountInput.setVisibility(8);
                    tCoinActivity.transferButton.setVisibility(8);
                    tCoinActivity.remarkInput.setVisibility(8);
                    return;
                }
                int color = ContextCompat.getColor(tCoinActivity, com.quasatix.matka.R.color.primaryColor);
                tCoinActivity.verifyButton.setVisibility(0);
                tCoinActivity.verifyButton.setEnabled(true);
                tCoinActivity.verifyButton.setBackgroundTintList(ColorStateList.valueOf(color));
                return;
            default:
                return;
        }
    }
}
