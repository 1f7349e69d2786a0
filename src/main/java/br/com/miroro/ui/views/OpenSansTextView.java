/*
 * Same face handling as the edit text variant. The styleable's first int is mapped to an Open Sans
 * asset, and the typeface is fetched through TypefaceCache and set on the view.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import br.com.miroro.app.R;

/**
 * Text view that draws with one of the bundled Open Sans faces. The face comes from index 0 of
 * R.styleable.OpenSansTextView (1 bold, 2 light, 3 regular, 4 semibold); any other value is regular.
 */
public class OpenSansTextView extends AppCompatTextView {

    private int font;

    public OpenSansTextView(Context context) {
        super(context);
        // No attributes here, so nothing is applied and font stays 0 until applyFont() is called,
        // which then picks Regular.
        applyAttributes(context, null);
    }

    public OpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public OpenSansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.OpenSansTextView);
            // A missing attribute reads as 0, which applyFont sends to Regular.
            font = styledAttributes.getInt(0, 0);
            styledAttributes.recycle();
            applyFont();
        }
    }

    /**
     * Public so callers can apply the face again. It reuses whatever font was last read from
     * attributes.
     */
    public void applyFont() {
        switch (font) {
            case 1:
                setFont("fonts/OpenSans-Bold.ttf");
                break;
            case 2:
                setFont("fonts/OpenSans-Light.ttf");
                break;
            case 4:
                setFont("fonts/OpenSans-Semibold.ttf");
                break;
            default:
                setFont("fonts/OpenSans-Regular.ttf");
        }
    }

    private void setFont(String font) {
        setTypeface(TypefaceCache.getTypeface(getContext(), font));
    }
}
