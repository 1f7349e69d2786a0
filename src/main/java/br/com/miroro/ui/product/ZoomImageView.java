/*
 * Draws the image through three matrices: baseMatrix fits the drawable into the view, zoomMatrix
 * holds the user's scale and pan, and drawMatrix is the two combined and handed to setImageMatrix.
 * onTouchEvent feeds every event to a pinch detector and a gesture detector. Pinches and double
 * taps go through zoomBy or resetZoom, and drags move zoomMatrix only while zoomed. applyMatrix
 * runs after each change and writes its edge correction back into zoomMatrix. fitImage rebuilds
 * the base and clears the zoom whenever the image or the view size changes.
 */
package br.com.miroro.ui.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Gallery image that zooms with a pinch or a double tap and pans while zoomed. The listener hears
 * when the image leaves its fitted size (onZoomStarted), comes back to it (onZoomEnded), and when
 * a gesture ends with the image still zoomed (onZoomReset).
 */
public class ZoomImageView extends ImageView {

    /**
     * Zoom is relative to the fitted size, and zoomBy clamps every result into the range 1 to 4.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * A double tap on a fitted image jumps to twice the fitted size around the tapped point.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused so that reading the scale allocates nothing.
     */
    private final float[] values = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ZoomListener zoomListener;
    /**
     * True while the zoom scale is above 1.01. It gates panning, the parent's interception and the
     * listener calls, and only zoomBy and resetZoom change it.
     */
    private boolean zoomed;

    public interface ZoomListener {
        void onZoomStarted();

        void onZoomEnded();

        void onZoomReset();
    }

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // ImageView honours setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the ratio since the previous event, so zoomBy multiplies it
                // into the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomed) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to move the image with the finger. applyMatrix then pulls it back
                    // inside the edges.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return zoomed;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomed) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * The listener may stay null, and every call site checks for that.
     */
    public void setOnZomCahnged(ZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size needs a new fit, which also drops any zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image the detectors are not fed and the zoom state is left untouched.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // A second finger or a zoomed image keeps the pager from taking the gesture.
        if (event.getPointerCount() > 1 || zoomed) {
            // The parent clears this request when the next gesture begins, so it is made again on
            // each qualifying event.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        // This fires on every lift or cancel while zoomed, including the end of a plain pan.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && zoomed
                && zoomListener != null) {
            zoomListener.onZoomReset();
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, at scale 3 a factor of 2 gives 6, which clamps to 4. The factor becomes
        // 4/3, so the matrix lands exactly on 4.
        float scale = getZoomScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();

        // The 1.01 margin treats float drift just above 1 as the fitted size.
        boolean nowZoomed = target > 1.01f;
        if (nowZoomed != zoomed) {
            zoomed = nowZoomed;
            if (zoomListener != null) {
                if (zoomed) {
                    zoomListener.onZoomStarted();
                } else {
                    zoomListener.onZoomEnded();
                }
            }
        }
        // Back at fitted size, the leftover pan and near-1 scale are dropped. This happens after
        // the listener has heard onZoomEnded.
        if (!nowZoomed) {
            zoomMatrix.reset();
            applyMatrix();
        }
    }

    private void resetZoom() {
        // Clearing always reapplies the matrix, but onZoomEnded fires only if the image was
        // zoomed, so fitting a new image stays silent.
        zoomMatrix.reset();
        applyMatrix();
        if (zoomed) {
            zoomed = false;
            if (zoomListener != null) {
                zoomListener.onZoomEnded();
            }
        }
    }

    private float getZoomScale() {
        zoomMatrix.getValues(values);
        // Only uniform scales and translations reach zoomMatrix, so the X scale is the zoom level.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The image fills the view keeping its proportions, centred, as with fitCenter.
     */
    private void fitImage() {
        // The ImageView constructor may set an image before the fields of this class exist.
        if (baseMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The base stays the identity when the view is not laid out yet or the drawable has no
        // intrinsic size, which a color drawable reports as -1.
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // For example, a 1000x500 image in a 500x500 view scales by 0.5 to 500x250 and moves
            // down 125 to sit centred.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        resetZoom();
    }

    /**
     * Keeps the zoomed image over the view: it cannot be dragged past its edges.
     */
    private void applyMatrix() {
        // The base comes first, so the zoom scales and moves in view coordinates, which are what
        // the touch focus points use.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // An image narrower than the view is centred. For example, at width 400 in a 500 view
            // with left at 30, dx = 50 - 30 = 20. A wider image has any gap at the left or right
            // edge closed instead.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction also goes into zoomMatrix, so the next pan or zoom starts from the
            // clamped position rather than jumping back.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
