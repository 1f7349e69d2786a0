/*
 * ViewPager whose swiping can be switched off with setSwipable. While swiping is disabled, both
 * touch hooks return false, so the pager neither takes touches from its children nor pages.
 */
package br.com.miroro.ui.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomZoomViewPager extends ViewPager {

    /**
     * Defaults to true, so the view acts as a normal ViewPager until setSwipable(false) is called.
     */
    boolean swipeEnabled = true;

    public CustomZoomViewPager(Context context) {
        super(context);
    }


    public CustomZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            // An IllegalArgumentException from ViewPager's handling is swallowed and the event is
            // reported as not consumed.
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
            }
        }

        return false;
    }


    public void setSwipable(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        invalidate();
    }
}
