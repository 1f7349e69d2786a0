/*
 * A plain ScrollView whose constructors only forward to the platform class, so it scrolls,
 * measures and restores state exactly like ScrollView.
 */
package br.com.miroro.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scrolling content of the filter and variation panels (filter_dialog_scroll_content,
 * scroll_content).
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
