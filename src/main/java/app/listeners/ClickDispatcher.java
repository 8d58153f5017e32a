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

    public ClickDispatcher(int i, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        value = i;
    }

    @Override
    public final void onClick(View view) {
        int v = value;
        Object t = target;
        switch (kind) {
            case 0:
                int i = ColorPredictionActivity.DEFAULT_VALUE;
                ColorPredictionActivity self = (ColorPredictionActivity) t;
                self.showBetDialog(String.valueOf(v), false);
                return;
            case 1:
                DesawarBPActivity self2 = (DesawarBPActivity) t;
                if (v >= 0) {
                    ArrayList arrayList = self2.bidList;
                    if (v < arrayList.size()) {
                        arrayList.remove(v);
                        self2.updateTotal();
                        return;
                    }
                }
                int i2 = DesawarBPActivity.DEFAULT_VALUE;
                self2.getClass();
                return;
            case 2:
                int i3 = PlayingActivity.ZERO;
                PlayingActivity self3 = (PlayingActivity) t;
                self3.filterNumbers(v);
                return;
            case 3:
                RouletteActivity self4 = (RouletteActivity) t;
                if (!self4.spinning && !self4.betLocked) {
                    SoundPool sp = self4.soundPool;
                    if (sp != null) {
                        sp.play(self4.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    String u2 = "NUMBER_" + v;
                    TextView tv = self4.numberCells[v];
                    ArrayList arrayList2 = self4.selectedBets;
                    if (arrayList2.contains(u2)) {
                        arrayList2.remove(u2);
                        self4.highlightedNumbers.remove(tv);
                        self4.paintNumberCell(v);
                    } else {
                        arrayList2.add(u2);
                        self4.highlightedNumbers.add(tv);
                        self4.paintNumberCell(v);
                    }
                    self4.updateBetStatus();
                    return;
                }
                return;
            default:
                SPDPAdapter.handleClick((SPDPAdapter) t, v, view);
                return;
        }
    }
}
