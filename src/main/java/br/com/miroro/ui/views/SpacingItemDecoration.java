/*
 * Spaces RecyclerView items: every item gets the gap below it and the first item also gets it
 * above. The gap is given in dp and rounded to whole pixels once, in the constructor.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.miroro.util.AppUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing, Context context) {
        this.spacing = Math.round(AppUtils.dpToPx(spacing, context));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;

        // Only adapter position 0 gets the top gap, so the gap is not doubled between items.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }

}
