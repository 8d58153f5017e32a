/*
 * Routes one click to one of several screens, picked by the integer kind fixed at construction,
 * and passes along the stored value. The target is cast to the screen type that matches the kind,
 * so a kind paired with the wrong target throws ClassCastException when clicked. Any kind other
 * than 0 to 3 goes to SPDPAdapter.handleClick together with the clicked view.
 */
package app.listeners;

import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import com.quasatix.appm.appm.adapterclass.SPDPAdapter;
import com.quasatix.matka.activityclass.ColorPredictionActivity;
import com.quasatix.matka.activityclass.DesawarBPActivity;
import com.quasatix.matka.activityclass.PlayingActivity;
import com.quasatix.matka.activityclass.RouletteActivity;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * The argument order is value first and kind second. The value is captured once, so each
     * instance stands for one fixed number, index or row.
     */
    public ClickDispatcher(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ColorPredictionActivity colorPrediction = (ColorPredictionActivity) target;
                colorPrediction.showBetDialog(String.valueOf(value), false);
                return;
            case 1:
                DesawarBPActivity desawarBP = (DesawarBPActivity) target;
                // The index is checked against both ends before removal, and an out-of-range value
                // does nothing, leaving the total untouched. For example, value 2 with three bids
                // removes the third bid and recomputes the total.
                if (value >= 0) {
                    ArrayList bids = desawarBP.bidList;
                    if (value < bids.size()) {
                        bids.remove(value);
                        desawarBP.updateTotal();
                        return;
                    }
                }
                return;
            case 2:
                PlayingActivity playing = (PlayingActivity) target;
                playing.filterNumbers(value);
                return;
            case 3:
                RouletteActivity roulette = (RouletteActivity) target;
                // Clicks are ignored while spinning or betLocked is set, so no sound plays and the
                // selection does not change.
                if (!roulette.spinning && !roulette.betLocked) {
                    SoundPool soundPool = roulette.soundPool;
                    if (soundPool != null) {
                        soundPool.play(roulette.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    // Each number is stored as a string key such as NUMBER_7, so a second click
                    // finds the key and removes it, making clicks a toggle. The value is used
                    // directly as an index, so it must be within numberCells. highlightedNumbers
                    // is kept in step with selectedBets, and the cell is repainted on both
                    // branches.
                    String betKey = "NUMBER_" + value;
                    TextView cell = roulette.numberCells[value];
                    ArrayList selectedBets = roulette.selectedBets;
                    if (selectedBets.contains(betKey)) {
                        selectedBets.remove(betKey);
                        roulette.highlightedNumbers.remove(cell);
                        roulette.paintNumberCell(value);
                    } else {
                        selectedBets.add(betKey);
                        roulette.highlightedNumbers.add(cell);
                        roulette.paintNumberCell(value);
                    }
                    // Bet status is refreshed after every accepted toggle.
                    roulette.updateBetStatus();
                    return;
                }
                return;
            default:
                SPDPAdapter.handleClick((SPDPAdapter) target, value, view);
                return;
        }
    }
}
