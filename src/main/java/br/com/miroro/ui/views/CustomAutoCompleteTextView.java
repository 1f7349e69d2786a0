/*
 * Autocomplete field that manages its compound icons and classifies taps by where they land. The
 * icons are loaded at construction, and updateIcons places them from the leftIconOnly flag and the
 * current text. onTouchEvent then compares the touch x with those icons' bounds and reports LEFT,
 * RIGHT or NONE to the listener.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import br.com.miroro.app.R;

/**
 * Search field with a search icon on the left and, on the right, a voice/cancel icon while empty or
 * a clear icon once text is typed (after enableClearIcon). Taps on an icon, or elsewhere in the
 * field, are reported to the DrawableClickListener.
 */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public interface DrawableClickListener {

        enum DrawablePosition {LEFT, RIGHT, NONE}

        void onDrawableClick(DrawablePosition position);
    }

    private Drawable searchIcon;
    private Drawable clearIcon;
    private Drawable voiceIcon;
    /**
     * When true, updateIcons shows no right icon whatever the text is.
     */
    private boolean leftIconOnly;
    private DrawableClickListener drawableClickListener;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        initDrawables(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables(context);
    }

    /**
     * Called from every constructor. It only loads the three drawables and shows none of them;
     * they first appear when resetIcons, showLeftIconOnly or a watched text change runs
     * updateIcons.
     */
    public void initDrawables(Context context) {
        searchIcon = ContextCompat.getDrawable(context, R.drawable.search_field_icon_search);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.search_field_icon_clear);
        voiceIcon = ContextCompat.getDrawable(context, R.drawable.search_field_icon_voice);
    }

    public void resetIcons() {
        leftIconOnly = false;
        updateIcons();
    }

    public void showLeftIconOnly() {
        leftIconOnly = true;
        updateIcons();
    }

    /**
     * Until this is called, typing does not swap the right icon. Each call adds another watcher.
     */
    public void enableClearIcon() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
    }

    /**
     * Worked cases: with empty text the right icon is voice, with "tv" it is clear, and with
     * leftIconOnly set there is no right icon. The intrinsic bounds set here are the widths that
     * onTouchEvent measures against.
     */
    private void updateIcons() {
        Drawable right = null;
        if (!leftIconOnly) {
            right = getText().length() == 0 ? voiceIcon : clearIcon;
        }
        setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, right, null);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is classified, and only while a listener is set. Every other event
        // goes straight to the base class.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            int x = (int) event.getX();
            // Left zone: with padding 8 and a 24-wide icon, x from 0 to 32 counts. It is tested
            // first, so on a very narrow field an overlap goes to LEFT.
            if (drawables[0] != null
                && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
                drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.LEFT);
                return true;
            }
            // Right zone: with width 300, right padding 8 and a 24-wide icon, x of 268 or more
            // counts.
            if (drawables[2] != null
                && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
                return true;
            }
            // Taps outside both icons are reported as NONE but still reach the base class, so
            // cursor and focus behave normally. Icon taps return true and skip the base class.
            drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.NONE);
        }
        return super.onTouchEvent(event);
    }
}
