/*
 * SlidingUpPanelLayout subclass that only forwards the three standard view constructors, so it
 * behaves exactly like the library panel when inflated.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The variation picker's sliding panel (R.id.sliding_layout).
 */
public class CustomSlidingUpPanelLayout extends SlidingUpPanelLayout {

    public CustomSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public CustomSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
