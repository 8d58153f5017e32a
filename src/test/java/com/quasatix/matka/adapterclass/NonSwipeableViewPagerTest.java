/*
 * Checks with Robolectric that NonSwipeableViewPager ignores touch but still changes page from
 * code: a two-page adapter is set, one down event goes to both touch entry points, and
 * setCurrentItem then moves to the second page.
 */
package com.quasatix.matka.adapterclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NonSwipeableViewPagerTest {
    @Test
    public void pagesChangeFromCodeOnlyNeverFromTouch() {
        NonSwipeableViewPager pager = new NonSwipeableViewPager(RuntimeEnvironment.getApplication(), null);
        // The adapter only adds and removes plain Views, which gives the pager real pages to move
        // between; with no adapter the pager would have no item 1 to move to.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        long now = SystemClock.uptimeMillis();
        // A down event at x 300, y 10 with no meta state; both touch methods returning false shows
        // that the pager claims no gesture, even one that starts it.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        // Passing false asks for no scroll animation, so getCurrentItem reports the new page at
        // once.
        pager.setCurrentItem(1, false);
        assertEquals(1, pager.getCurrentItem());
    }
}
