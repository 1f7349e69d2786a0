/*
 * Pads every item of a RecyclerView by the same pixel amount on all four sides.
 */
package br.com.miroro.ui.contactform.delivery_select;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int spacingId) {
        this(context.getResources().getDimensionPixelSize(spacingId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Offsets add up between neighbours: a spacing of 4 leaves 8 pixels between two cells but
        // 4 at the outer edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
