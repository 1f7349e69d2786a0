/*
 * Reads a face code from the OpenSansTextView styleable, maps it to a font asset path in
 * applyFont, and sets the typeface through TypefaceCache. It adds a setError overload that takes a
 * string resource id.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import br.com.miroro.app.R;

/**
 * Edit text that draws with one of the bundled Open Sans faces (see OpenSansTextView) and takes its
 * error message as a string resource.
 */
public class OpenSansEditText extends AppCompatEditText {

    private int font;

    public OpenSansEditText(Context context) {
        super(context);
        // The code-only constructor passes null, so no font is applied and font stays 0; a later
        // applyFont() call gives Regular.
        applyAttributes(context, null);
    }

    public OpenSansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public OpenSansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.OpenSansTextView);
            // Index 0 with default 0: a layout that omits the attribute falls to the Regular
            // branch.
            font = styledAttributes.getInt(0, 0);
            // The TypedArray is recycled right after the read, before applyFont, which uses only
            // the copied int.
            styledAttributes.recycle();
            applyFont();
        }
    }

    public void applyFont() {
        // 1 is Bold, 2 Light and 4 Semibold; 0, 3 and any other value all take the default Regular
        // path.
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

    /**
     * Resolves the resource id to a string, then calls the base setError that takes a
     * CharSequence.
     */
    public void setError(int resId) {
        setError(getContext().getString(resId));
    }

    private void setFont(String font) {
        setTypeface(TypefaceCache.getTypeface(getContext(), font));
    }
}
