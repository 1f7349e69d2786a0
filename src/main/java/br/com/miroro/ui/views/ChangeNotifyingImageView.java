/*
 * An image view that calls one optional listener after its image or background is changed through
 * any of the five overridden setters, so another component can react when the content is swapped.
 * Each setter first does the normal update and then notifies, so the listener already sees the new
 * content.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;

public class ChangeNotifyingImageView extends AppCompatImageView {

    private ImageChangeListener changeListener;

    public ChangeNotifyingImageView(Context context) {
        super(context);
    }

    public static interface ImageChangeListener {
        void onImageChanged();
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null turns
     * notification off.
     */
    public void setImageChangeListener(ImageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (changeListener != null) {
            changeListener.onImageChanged();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (changeListener != null) {
            changeListener.onImageChanged();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (changeListener != null) {
            changeListener.onImageChanged();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (changeListener != null) {
            changeListener.onImageChanged();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Unlike the other setters, this one stays silent for a null drawable, so clearing the
        // image this way does not notify.
        if (changeListener != null && drawable != null) {
            changeListener.onImageChanged();
        }
    }
}
