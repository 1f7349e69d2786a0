/*
 * Shows an indeterminate spinner in place of an image until the image view reports a change, then
 * swaps the two. Every load method shows the spinner, hides the image and starts a Glide request
 * into the image view. The ImageChangeListener callback onImageChanged hides the spinner and
 * reveals the image. The load variants differ in their error drawable and in whether the bitmap is
 * center-cropped and made circular.
 */
package br.com.miroro.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import br.com.miroro.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ProgressImageView extends FrameLayout implements ChangeNotifyingImageView.ImageChangeListener {
    private ChangeNotifyingImageView imageView;
    private ProgressBar progressBar;

    public ProgressImageView(Context context) {
        super(context);
        setupViews();
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * Called by both constructors; the image view is added after the spinner, so the FrameLayout
     * draws it on top, and it stays invisible until its first change notification.
     */
    public void setupViews() {
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_actionbar_color), PorterDuff.Mode.SRC_IN);

        imageView = new ChangeNotifyingImageView(getContext());
        imageView.setImageChangeListener(this);
        imageView.setVisibility(INVISIBLE);

        addView(progressBar);
        addView(imageView);

        // In the layout editor a fixed drawable is shown instead of a loaded one.
        if (isInEditMode()) {
            imageView.setImageResource(R.drawable.ic_available);
        }
    }

    public void loadImage(String url) {
        // Passing -1 makes loadImageWithPlaceholder fall back to the default no-product image on
        // error.
        loadImageWithPlaceholder(url, -1);
    }

    public void loadSourceImage(String url) {
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(INVISIBLE);

        // No error drawable is set here, unlike loadImageWithPlaceholder.
        Glide.with(getContext())
           .load(url)
           .diskCacheStrategy(DiskCacheStrategy.SOURCE)
           .into(imageView);
    }

    @SuppressLint("ResourceType")
    public void loadImageWithPlaceholder(String url, int placeholder) {
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(INVISIBLE);
        // Any value of 0 or less is replaced by img_no_product_image; for example loadImage passes
        // -1 and gets that drawable on failure.
        placeholder = placeholder <= 0 ? R.drawable.img_no_product_image : placeholder;

        Glide.with(getContext())
           .load(url)
           .diskCacheStrategy(DiskCacheStrategy.SOURCE)
           .error(placeholder)
           .into(imageView);
    }

    public void loadCroppedImage(String url) {
        loadBitmapImage(url, -1);
    }

    public void loadBitmapImage(String url, int placeholder) {
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(INVISIBLE);

        Glide.with(getContext())
           .load(url)
           .asBitmap().centerCrop()
           .placeholder(placeholder)
           .error(placeholder)
           .diskCacheStrategy(DiskCacheStrategy.SOURCE)
           .into(new BitmapImageViewTarget(imageView) {
               @Override
               protected void setResource(Bitmap resource) {
                   // The loaded bitmap is wrapped in a circular rounded drawable before it is set,
                   // so the center-cropped image appears as a circle.
                   final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                   drawable.setCircular(true);
                   imageView.setImageDrawable(drawable);
               }
           });
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void onImageChanged() {
        progressBar.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);
    }
}
