/*
 * ViewPager that stops its parent from taking touches once a gesture proves mostly horizontal. A
 * GestureDetector checks each scroll step. The first step whose horizontal distance exceeds its
 * vertical distance sets horizontalScroll, which stays set until the finger lifts. Every event
 * tells the parent whether it may intercept.
 */
package br.com.miroro.ui.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {

    private boolean horizontalScroll = false;
    private GestureDetector gestureDetector;

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Not created when the view is rendered in the layout editor.
        if (!isInEditMode()) {
            gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once the gesture counts as horizontal, the detector is no longer consulted for its
        // remaining events.
        if (!horizontalScroll) {
            horizontalScroll = gestureDetector.onTouchEvent(ev);
        }

        // Resetting on ACTION_UP makes the next gesture start undecided.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            horizontalScroll = false;
        }

        getParent().requestDisallowInterceptTouchEvent(horizontalScroll);
        return super.onTouchEvent(ev);
    }

    private class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A step of 12 pixels across and 5 down counts as horizontal; equal distances do not.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }
}
