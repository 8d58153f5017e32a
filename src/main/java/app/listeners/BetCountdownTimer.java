package app.listeners;

import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatix.matka.activityclass.RouletteActivity;
import com.quasatix.matka.activityclass.RouletteWheelView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A ten-second betting window that ticks every second. When it finishes, the round's bet is sent
 * to the server.
 */
public final class BetCountdownTimer extends CountDownTimer {

    public final RouletteActivity activity;

    public BetCountdownTimer(RouletteActivity rouletteActivity) {
        super(10000L, 1000L);
        this.activity = rouletteActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        RouletteActivity activity = this.activity;
        TextView textView = activity.placeBetButton;
        if (textView != null) {
            textView.setText("SPINNING...");
            activity.placeBetButton.setEnabled(false);
        }
        RouletteWheelView rouletteWheelView = activity.wheelView;
        if (rouletteWheelView != null) {
            rouletteWheelView.spinning = false;
        }
        // Amount and selections are read only when betLocked. Otherwise the request carries amount
        // 0 and "NONE". An amount that is not a whole number in int range also goes as 0, a spin
        // without a bet.
        String trim = activity.betAmountInput.getText().toString().trim();
        String str = "NONE";
        int parseInt = 0;

        if (activity.betLocked) {
            if (!trim.isEmpty()) {
                try {
                    parseInt = Integer.parseInt(trim);
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "Invalid bet amount", 0).show();
                }
            }
            ArrayList arrayList = activity.selectedBets;
            // Selections are joined with commas, so ["1","RED"] becomes "1,RED".
            if (!arrayList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                Iterator it = arrayList.iterator();
                if (it.hasNext()) {
                    while (true) {
                        sb.append((CharSequence) it.next());
                        if (!it.hasNext()) {
                            break;
                        }
                        sb.append((CharSequence) ",");
                    }
                }
                str = sb.toString();
            }
        }
        // Without a stored phoneNumber, spin() is called and no request is sent.
        String phoneNumber = activity.getSharedPreferences("appName", 0).getString("phoneNumber", null);

        if (phoneNumber == null || phoneNumber.isEmpty()) {
            Toast.makeText(activity, "Login Error", 0).show();
            activity.spin();
            return;
        }
        // spinning is set before the request is queued.
        activity.spinning = true;
        RouletteBetCallback rouletteBetCallback = new RouletteBetCallback(activity);
        RouletteBetCallback rouletteBetCallback2 = new RouletteBetCallback(activity);

        BetRequest betRequest = new BetRequest(rouletteBetCallback, rouletteBetCallback2, phoneNumber, parseInt, str);
        network.RequestQueueHolder.getQueue(activity).add(betRequest);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        RouletteActivity rouletteActivity = this.activity;
        // The countdown text stops updating once bets are locked or when there is no button. j /
        // 1000 truncates, so 9400 ms shows as 9s.
        if (rouletteActivity.betLocked || rouletteActivity.placeBetButton == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("CONFIRM BET (");
        sb.append(j / 1000);
        sb.append("s)");
        rouletteActivity.placeBetButton.setText(sb.toString());
    }
}
