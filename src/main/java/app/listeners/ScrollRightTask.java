/*
 * Scrolls a card row to its right end: the Andar row in mode 0 and the Bahar row in any other
 * mode.
 */
package app.listeners;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.quasatix.matka.activityclass.AndarBaharActivity;

public final class ScrollRightTask implements Runnable {
    public final int mode;
    public final AndarBaharActivity activity;

    public ScrollRightTask(AndarBaharActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((HorizontalScrollView) this.activity.andarCardsLayout.getParent()).fullScroll(View.FOCUS_RIGHT);
                break;
            default:
                ((HorizontalScrollView) this.activity.baharCardsLayout.getParent()).fullScroll(View.FOCUS_RIGHT);
                break;
        }
    }
}
