/*
 * A Scroller whose scrolls all take a fixed time, for use wherever the duration a caller passes to
 * the five-argument startScroll should be replaced.
 */
package app.adapter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class SlowScroller extends Scroller {
    public SlowScroller(Context context , Interpolator interpolator) {
        super(context , interpolator);
    }

    // Ignores the requested duration and always scrolls over 350 ms.
    @Override
    public void startScroll(int startX , int startY , int dx , int dy , int duration) {
        super.startScroll(startX , startY , dx , dy , 350);
    }
}
