/*
 * Runs the roulette betting window as a 10 s countdown with 1 s ticks, showing the seconds left on
 * the place-bet button. On finish it locks the button, clears the wheel view's spinning flag and
 * collects the bet from the activity. It then adds a BetRequest to the queue from
 * RequestQueueHolder, with a separate RouletteBetCallback instance for success and for error, both
 * bound to the same activity. If no phone number is stored, it skips the request and calls
 * activity.spin() directly.
 */
package app.listeners;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatix.matka.activityclass.RouletteActivity;
import com.quasatix.matka.activityclass.RouletteWheelView;

import java.util.ArrayList;
import java.util.Iterator;

public final class BetCountdownTimer extends CountDownTimer {

    public final RouletteActivity activity;

    public BetCountdownTimer(RouletteActivity activity) {
        super(10000L, 1000L);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        RouletteActivity activity = this.activity;
        TextView placeBetButton = activity.placeBetButton;
        if (placeBetButton != null) {
            placeBetButton.setText("SPINNING...");
            activity.placeBetButton.setEnabled(false);
        }
        RouletteWheelView wheelView = activity.wheelView;
        if (wheelView != null) {
            wheelView.spinning = false;
        }
        // Amount and selections are read only when betLocked. Otherwise the request carries amount
        // 0 and "NONE". An amount that is not a whole number in int range also goes as 0, a spin
        // without a bet.
        String amountText = activity.betAmountInput.getText().toString().trim();
        String betTypes = "NONE";
        int betAmount = 0;

        if (activity.betLocked) {
            if (!amountText.isEmpty()) {
                try {
                    betAmount = Integer.parseInt(amountText);
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "Invalid bet amount", Toast.LENGTH_SHORT).show();
                }
            }
            // The selections are joined with commas and no trailing separator, so ["RED", "7"]
            // becomes "RED,7". An empty list keeps "NONE".
            ArrayList selectedBets = activity.selectedBets;
            if (!selectedBets.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                Iterator it = selectedBets.iterator();
                if (it.hasNext()) {
                    while (true) {
                        sb.append((CharSequence) it.next());
                        if (!it.hasNext()) {
                            break;
                        }
                        sb.append(",");
                    }
                }
                betTypes = sb.toString();
            }
        }
        // The phone number is read from the "appName" preferences. A missing or empty value means
        // no request is sent.
        String phoneNumber = activity.getSharedPreferences("appName", Context.MODE_PRIVATE).getString("phoneNumber", null);

        if (phoneNumber == null || phoneNumber.isEmpty()) {
            Toast.makeText(activity, "Login Error", Toast.LENGTH_SHORT).show();
            activity.spin();
            return;
        }
        // The activity's spinning flag is set only on the path that queues a request, not on the
        // login-error path.
        activity.spinning = true;
        RouletteBetCallback rouletteBetCallback = new RouletteBetCallback(activity);
        RouletteBetCallback errorCallback = new RouletteBetCallback(activity);

        BetRequest betRequest = new BetRequest(rouletteBetCallback, errorCallback, phoneNumber, betAmount, betTypes);
        network.RequestQueueHolder.getQueue(activity).add(betRequest);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // The countdown text stops updating once bets are locked or when there is no button. millisUntilFinished /
        // 1000 truncates, so 9400 ms shows as 9s.
        if (activity.betLocked || activity.placeBetButton == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("CONFIRM BET (");
        sb.append(millisUntilFinished / 1000);
        sb.append("s)");
        activity.placeBetButton.setText(sb.toString());
    }
}
