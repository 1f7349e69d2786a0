package br.com.miroro.ui.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces and paints one divider between neighbouring items of a RecyclerView whose layout manager
 * is a LinearLayoutManager. Dividers can also be added before the first and after the last item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private boolean drawBeforeFirst = false;

    private boolean drawAfterLast = false;

    /**
     * Creates a divider {@link RecyclerView.g}
     * that can be used with a {@link android.support.v7.widget.LinearLayoutManager}
     * @param divider Divider to be drawn
     */
    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Creates a divider {@link RecyclerView.g}
     * that can be used with a {@link android.support.v7.widget.LinearLayoutManager}
     * @param divider Divider to be drawn
     * @param drawBeforeFirst Whether a divider should be drawn before the first element
     * @param drawAfterLast Whether a divider should be drawn after the last element
     */
    public DividerItemDecoration(Drawable divider, boolean drawBeforeFirst, boolean drawAfterLast) {
        this(divider);

        this.drawBeforeFirst = drawBeforeFirst;
        this.drawAfterLast = drawAfterLast;
    }

    /**
     * A null divider adds no offset. Otherwise the space goes before the view: above it when
     * vertical, left of it when horizontal. Views for which parent.f returns 0 get none.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(divider != null) {
            // getOrientation throws IllegalStateException here for any other layout manager,
            // including none.
            if (parent.getChildAdapterPosition(view) >= 1) {
                if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                    outRect.top = divider.getIntrinsicHeight();
                } else {
                    outRect.left = divider.getIntrinsicWidth();
                }
            }
        }
    }

    /**
     * With no divider this defers to super and paints nothing of its own.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        int left = 0;
        int right = 0;

        int top = 0;
        int bottom = 0;

        int dividerWidthOrHeight = 0;

        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();

        // Vertical dividers span the parent's width inside its padding. Horizontal ones span its
        // height inside its padding. The other two edges are set per child below.
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerWidthOrHeight = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            dividerWidthOrHeight = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // && binds tighter than ||. So any LayerDrawable takes the fallback thickness, but a
        // GradientDrawable only does when its intrinsic size is -1. For example, density 2.625
        // gives ceil = 3 px.
        if (divider instanceof LayerDrawable || divider instanceof GradientDrawable && dividerWidthOrHeight == -1) {
            // Fall back to a divider one density unit thick
            dividerWidthOrHeight = (int) Math.ceil(parent.getResources().getDisplayMetrics().density);
        }

        // Index 0 is skipped unless drawBeforeFirst is set or its adapter position is 1 or more.
        // Each divider sits against the leading edge of a child, outside its margin.
        int start = (drawBeforeFirst || (childCount > 0
                && parent.getChildAdapterPosition(parent.getChildAt(0)) >= 1)) ? 0 : 1;
        for (int i = start; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getTop() - params.topMargin;
                bottom = top + dividerWidthOrHeight;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin;
                right = left + dividerWidthOrHeight;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // For painting in the right-most or bottom position, depending on the LayoutManager orientation
        if (drawAfterLast && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerWidthOrHeight;
            } else { //horizontal
                left = child.getRight() + params.rightMargin;
                right = left + dividerWidthOrHeight;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Returns the value that callers compare with LinearLayoutManager.VERTICAL. Anything not
     * LinearLayoutManager-based is rejected.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        }

        throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
    }
}
