/*
 * Sets an Open Sans typeface on a compat button, choosing the weight from an integer layout
 * attribute when the button is inflated from XML. Each constructor passes its attribute set to
 * applyAttributes, which reads the value and calls the matching public weight method. Every weight
 * method hands an asset path to setFont, and code can call them later to change the typeface at
 * runtime.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import br.com.miroro.app.R;

public class OpenSansButton extends AppCompatButton {
    public OpenSansButton(Context context) {
        super(context);
        // With no attribute set, applyAttributes does nothing, so a button built in code keeps the
        // default typeface until a use*Font method is called.
        applyAttributes(context, null);
    }

    public OpenSansButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public OpenSansButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.OpenSansTextView);
            // Index 0 of R.styleable.OpenSansTextView. When the attribute is absent this yields
            // 0, which the default branch maps to the regular font, as it does any other unlisted
            // value.
            int font = styledAttributes.getInt(0, 0);
            styledAttributes.recycle();
            // Values 1 to 4 pick bold, light, regular and semibold; for example 4 leads to
            // OpenSans-Semibold.ttf, while 3 and every unlisted value both end on the regular
            // file.
            switch (font) {
                case 1:
                    useBoldFont();
                    break;
                case 2:
                    useLightFont();
                    break;
                case 3:
                    useRegularFont();
                    break;
                case 4:
                    useSemiboldFont();
                    break;
                default:
                    useRegularFont();
            }
        }
    }

    public void useBoldFont() {
        setFont("fonts/OpenSans-Bold.ttf");
    }

    public void useLightFont() {
        setFont("fonts/OpenSans-Light.ttf");
    }

    public void useRegularFont() {
        setFont("fonts/OpenSans-Regular.ttf");
    }

    public void useSemiboldFont() {
        setFont("fonts/OpenSans-Semibold.ttf");
    }

    /**
     * Resolves the asset path to a Typeface through TypefaceCache with this view's context and
     * applies it to the button.
     */
    private void setFont(String font) {
        setTypeface(TypefaceCache.getTypeface(getContext(), font));
    }
}
