/*
 * A FrameLayout that fills itself with the empty-orders layout whether built in code or from XML,
 * since both constructors call inflateView.
 */
package br.com.miroro.ui.account.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import br.com.miroro.app.R;

/**
 * Empty state view for orders.
 */
public class OrderEmptyView extends FrameLayout {

    public OrderEmptyView(Context context) {
        super(context);
        inflateView();
    }

    public OrderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    private void inflateView() {
        // The layout is added as a child of this view.
        View.inflate(getContext(), R.layout.tracking_view_order_empty, this);
    }
}
