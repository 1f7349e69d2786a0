/*
 * Extends the platform NumberPicker so the selected value can wrap onto two lines.
 * enableTwoLineInput reaches the private input EditText by reflection, makes it two lines tall and
 * sets a flag. Only then does onDraw replace the platform wheel drawing with its own copy: it
 * reads the picker's private fields on every frame, paints the neighbouring entries and the
 * dividers itself, and hands the selected entry to the EditText. It falls back to the platform
 * drawing while a scroller is animating, when there is no selector wheel, or when a required field
 * is absent.
 */
package br.com.miroro.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Scroller;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MultiLineNumberPicker extends NumberPicker {

    /**
     * Set only after the reflective change succeeds, so when the field is absent the picker keeps
     * its normal drawing.
     */
    private boolean twoLineEnabled = false;

    public MultiLineNumberPicker(Context context) {
        super(context);
    }

    // Makes the centre input field show two lines by reaching into NumberPicker's private fields.
    public void enableTwoLineInput() {
        try {
            Field mInputText = NumberPicker.class.getDeclaredField("mInputText");
            mInputText.setAccessible(true);

            EditText edtInput = (EditText) mInputText.get(this);
            // A minimum and maximum of 2 keep the field exactly two lines tall for short and long
            // values alike.
            edtInput.setSingleLine(false);
            edtInput.setMinLines(2);
            edtInput.setMaxLines(2);
            twoLineEnabled = true;
        } catch (NoSuchFieldException | IllegalAccessException e) {}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!twoLineEnabled) {
            super.onDraw(canvas);
            return;
        }
        try {
            // Fields are looked up again on every frame; nothing is cached between draws.
            Field mFlingScroller = NumberPicker.class.getDeclaredField("mFlingScroller");
            mFlingScroller.setAccessible(true);

            Field mAdjustScroller = NumberPicker.class.getDeclaredField("mAdjustScroller");
            mAdjustScroller.setAccessible(true);

            Field mInputText = NumberPicker.class.getDeclaredField("mInputText");
            mInputText.setAccessible(true);

            EditText edtInput = (EditText) mInputText.get(this);
            Scroller scrollerFling = (Scroller) mFlingScroller.get(this);
            Scroller scrollerAdjuster = (Scroller) mAdjustScroller.get(this);

            // During a fling or adjust animation the EditText is hidden and the platform draws
            // every row, so the moving value is painted by the wheel rather than held in the
            // field; the first idle frame makes the field visible again below.
            if (!scrollerFling.isFinished() || !scrollerAdjuster.isFinished()) {
                edtInput.setVisibility(View.INVISIBLE);
                super.onDraw(canvas);
                return;
            }

            Field mHasSelectorWheelField = NumberPicker.class.getDeclaredField("mHasSelectorWheel");
            mHasSelectorWheelField.setAccessible(true);

            boolean mHideWheelUntilFocusedField = false;

            // This field may not exist; when it is absent the flag stays false and the wheel is
            // always drawn.
            try {
                Field mHideWheelUntilFocusedVal = NumberPicker.class.getDeclaredField("mHideWheelUntilFocused");
                mHideWheelUntilFocusedVal.setAccessible(true);
                mHideWheelUntilFocusedField = (boolean)mHideWheelUntilFocusedVal.get(this);
            } catch (java.lang.NoSuchFieldException e) {}

            Field mCurrentScrollOffsetField = NumberPicker.class.getDeclaredField("mCurrentScrollOffset");
            mCurrentScrollOffsetField.setAccessible(true);

            Field mTopSelectionDividerTopField = NumberPicker.class.getDeclaredField("mTopSelectionDividerTop");
            mTopSelectionDividerTopField.setAccessible(true);

            Field mBottomSelectionDividerBottomField = NumberPicker.class.getDeclaredField("mBottomSelectionDividerBottom");
            mBottomSelectionDividerBottomField.setAccessible(true);

            Field mSelectorIndicesField = NumberPicker.class.getDeclaredField("mSelectorIndices");
            mSelectorIndicesField.setAccessible(true);

            Field mSelectionDividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            mSelectionDividerField.setAccessible(true);

            Field mSelectorIndexToStringCacheField = NumberPicker.class.getDeclaredField("mSelectorIndexToStringCache");
            mSelectorIndexToStringCacheField.setAccessible(true);

            Field mSelectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            mSelectorWheelPaintField.setAccessible(true);

            Field mSelectionDividerHeightField = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            mSelectionDividerHeightField.setAccessible(true);

            Field mSelectorElementHeightField = NumberPicker.class.getDeclaredField("mSelectorElementHeight");
            mSelectorElementHeightField.setAccessible(true);

            boolean mHasSelectorWheel = (boolean)mHasSelectorWheelField.get(this);
            int mCurrentScrollOffset = (int)mCurrentScrollOffsetField.get(this);
            int mTopSelectionDividerTop = (int)mTopSelectionDividerTopField.get(this);
            int mBottomSelectionDividerBottom = (int)mBottomSelectionDividerBottomField.get(this);
            int[] mSelectorIndices = (int[])mSelectorIndicesField.get(this);
            Drawable mSelectionDivider = (Drawable)mSelectionDividerField.get(this);
            Paint mSelectorWheelPaint = (Paint)mSelectorWheelPaintField.get(this);
            int mSelectionDividerHeight = (int)mSelectionDividerHeightField.get(this);
            int mSelectorElementHeight = (int)mSelectorElementHeightField.get(this);
            SparseArray<String> mSelectorIndexToStringCache = (SparseArray<String>) mSelectorIndexToStringCacheField.get(this);

            if (!mHasSelectorWheel) {
                super.onDraw(canvas);
                return;
            }

            boolean showSelectorWheel = !mHideWheelUntilFocusedField || hasFocus();

            // Integer division happens before the float conversion: a width of 201 gives 100, not
            // 100.5.
            float x = (getRight() - getLeft()) / 2;

            // Each entry's baseline sits one element height below the previous one, starting at
            // the scroll offset: an offset of -10 and a height of 60 give baselines of -10, 50 and
            // 110.
            float y = mCurrentScrollOffset;

            for (int i = 0; i < mSelectorIndices.length; i++) {
                String scrollSelectorValue = mSelectorIndexToStringCache.get(mSelectorIndices[i]);

                // Position 1 is treated as the selected entry and goes into the EditText instead
                // of onto the canvas. Its text is set only while the field is not visible, that is
                // on the first idle frame after a scroll, so later frames leave typed text alone.
                if (i == 1) {
                    if (edtInput.getVisibility() != View.VISIBLE) {
                        edtInput.setText(scrollSelectorValue);
                        edtInput.setVisibility(View.VISIBLE);
                    }
                } else if (showSelectorWheel) {
                    canvas.drawText(scrollSelectorValue, x, y, mSelectorWheelPaint);
                }

                y += mSelectorElementHeight;
            }

            // The top divider extends down from its top edge and the bottom divider up from its
            // bottom edge, each one divider-height thick: a top of 100, a bottom of 220 and a
            // height of 2 give bands 100–102 and 218–220.
            if (showSelectorWheel && mSelectionDivider != null) {
                int topOfTopDivider = mTopSelectionDividerTop;
                int bottomOfTopDivider = topOfTopDivider + mSelectionDividerHeight;
                mSelectionDivider.setBounds(0, topOfTopDivider, getRight(), bottomOfTopDivider);
                mSelectionDivider.draw(canvas);

                int bottomOfBottomDivider = mBottomSelectionDividerBottom;
                int topOfBottomDivider = bottomOfBottomDivider - mSelectionDividerHeight;
                mSelectionDivider.setBounds(0, topOfBottomDivider, getRight(), bottomOfBottomDivider);
                mSelectionDivider.draw(canvas);
            }
        } catch (NoSuchFieldException e) {
            super.onDraw(canvas);
        } catch (IllegalAccessException e) {}
    }
}
