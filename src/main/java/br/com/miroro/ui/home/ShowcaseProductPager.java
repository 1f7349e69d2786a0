/*
 * ViewPager whose height follows the child at childIndex, which is always 0 here, instead of
 * filling the height it is offered.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ShowcaseProductPager extends ViewPager {

    private int childIndex = 0;

    public ShowcaseProductPager(Context context) {
        super(context);
    }

    public ShowcaseProductPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures that child with the pager's width and no height limit, then makes the child's
     * measured height the exact pager height: a child that wants 420 px makes the pager 420 px
     * tall. An exception during this step leaves the original height spec in place.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {

            View view = getChildAt(childIndex);

            if (view != null) {
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }

        } catch (Exception e) {
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
