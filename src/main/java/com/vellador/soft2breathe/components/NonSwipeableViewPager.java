/*
 * A ViewPager that ignores touch, so pages change only when code selects them. It also slides
 * between pages over a fixed 350 ms with deceleration.
 */
package com.vellador.soft2breathe.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager{

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            // The pager's private scroller field is swapped by reflection. If the field is absent
            // or inaccessible, the exception is printed and the default scroller stays.
            Field scrollerField= ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from this and onTouchEvent means swipes are neither intercepted nor
        // consumed, so the pager never pages by touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Any requested duration is replaced by 350 ms.
            super.startScroll(startX, startY, dx, dy,350);
        }
    }

}
