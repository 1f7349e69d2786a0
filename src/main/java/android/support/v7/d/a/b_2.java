/*
 * Draws a stroked path that morphs from three horizontal bars into an arrow as the progress value
 * k goes from 0 to 1. The constructor reads color, thickness, spin flag and sizes from the theme's
 * DrawerArrowToggle attributes. The setters invalidate only when a value actually changes. draw
 * rebuilds the shared Path h from these fields on every call, interpolating each length and angle
 * with the static helper, then centres the canvas and may rotate it before stroking.
 */
package android.support.v7.d.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class b_2 extends Drawable {
    /**
     * 45 degrees in radians: the arrowhead angle reached at k = 1, and the factor used in deriving
     * l from the stroke thickness.
     */
    private static final float b = ((float) Math.toRadians(45.0d));
    private float c;
    private float e;
    private float d;
    private boolean j_2 = false;
    private float f;
    private boolean g;
    // Direction mode: 0 and 1 are fixed, 3 and the rest follow the layout direction
    private int m = 2;
    private final Paint a = new Paint();
    private final Path h = new Path();
    private float k;
    private final int i_3;
    private float l;

    /**
     * Goes through the setters, so setting the thickness also sets l; gap, bar length and head
     * length are rounded to whole pixels, but shaft length is not.
     */
    public b_2(Context context) {
        this.a.setStyle(Paint.Style.STROKE);
        this.a.setStrokeJoin(Paint.Join.MITER);
        this.a.setStrokeCap(Paint.Cap.BUTT);
        this.a.setAntiAlias(true);
        TypedArray array = context.getTheme().obtainStyledAttributes(null, android.support.v7.appcompat.R.styleable.DrawerArrowToggle, android.support.v7.appcompat.R.attr.drawerArrowStyle, android.support.v7.appcompat.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        this.a(array.getColor(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_color, 0));
        this.a(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_thickness, 0.0F));
        this.a(array.getBoolean(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_spinBars, true));
        this.b((float)Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0F)));
        this.i_3 = array.getDimensionPixelSize(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.d = (float)Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_barLength, 0.0F));
        this.c = (float)Math.round(array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0F));
        this.e = array.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0F);
        array.recycle();
    }

    // Linear interpolation from start to end by fraction
    private static float a(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        boolean flipped = false;
        // The field's default 2 reaches the default branch, which flips only for layout direction
        // 1, while mode 3 inverts that test.
        switch(this.m) {
            case 0:
                flipped = false;
                break;
            case 1:
                flipped = true;
                break;
            default:
                if(android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == 1) {
                    flipped = true;
                }
                break;
            case 3:
                if(android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == 0) {
                    flipped = true;
                }
        }

        // Hypotenuse of a right isosceles triangle with legs c: c = 8 gives about 11.31, so at 45
        // degrees each head stroke spans c across and c down.
        float arrowHeadDiagonal = (float)Math.sqrt((double)(2.0F * (this.c * this.c)));
        // The outer strokes are bar length d long at k = 0 and become the head strokes at k = 1.
        float arrowHeadSize = a(this.d, arrowHeadDiagonal, this.k);
        float shaftLength = a(this.d, this.e, this.k);
        float shaftInset = (float)Math.round(a(0.0F, this.l, this.k));
        float arrowAngle = a(0.0F, b, this.k);
        // Sweeps -180 to 0 degrees, or 0 to 180 when flipped; it is applied only when spinning.
        float rotation = a(flipped?0.0F:-180.0F, flipped?180.0F:0.0F, this.k);
        // At k = 0 the angle is 0, so the width is round(d) and the height is 0, giving flat bars;
        // a size of 11.31 at 45 degrees rounds both to 8.
        float arrowWidth = (float)Math.round((double)arrowHeadSize * Math.cos((double)arrowAngle));
        float arrowHeight = (float)Math.round((double)arrowHeadSize * Math.sin((double)arrowAngle));
        this.h.rewind();
        // At k = 0 the outer bars sit gap plus stroke width from the centre bar; at k = 1 the
        // offset is -l, so each head stroke starts l past the centre line on the opposite side.
        float barOffset = a(this.f + this.a.getStrokeWidth(), -this.l, this.k);
        float arrowEdge = -shaftLength / 2.0F;
        // Centre stroke, trimmed by shaftInset at each end so it stays centred on x = 0.
        this.h.moveTo(shaftInset + arrowEdge, 0.0F);
        this.h.rLineTo(shaftLength - shaftInset * 2.0F, 0.0F);
        this.h.moveTo(arrowEdge, barOffset);
        this.h.rLineTo(arrowWidth, arrowHeight);
        this.h.moveTo(arrowEdge, -barOffset);
        this.h.rLineTo(arrowWidth, -arrowHeight);
        this.h.close();
        // Save and restore confine the translate and rotate to this path.
        canvas.save();
        float strokeWidth = this.a.getStrokeWidth();
        // The int cast and integer division keep the offset even: height 24, stroke 2 and gap 3
        // give (24 - 6 - 6) / 4 * 2 = 6 and yOffset = 3 + 3 + 6 = 12; height 25 gives 13 / 4 * 2 =
        // 6 as well.
        float centerOffset = (float)((int)(bounds.height() - 3.0F * strokeWidth - this.f * 2.0F) / 4 * 2);
        float yOffset = strokeWidth * 1.5F + this.f + centerOffset;
        canvas.translate((float)bounds.centerX(), yOffset);
        // When spinning, flipped XOR j_2 negates the sweep; without spin, the icon turns a fixed
        // 180 degrees only when flipped.
        if(this.g) {
            canvas.rotate((float)((flipped ^ this.j_2)?-1:1) * rotation);
        } else if(flipped) {
            canvas.rotate(180.0F);
        }

        canvas.drawPath(this.h, this.a);
        canvas.restore();
    }

    /**
     * Width and height both return i_3, so the icon is square, and 0 if the attribute is absent.
     */
    public int getIntrinsicHeight() {
        return this.i_3;
    }

    public int getIntrinsicWidth() {
        return this.i_3;
    }

    /**
     * -3 is PixelFormat.TRANSLUCENT.
     */
    public int getOpacity() {
        return -3;
    }

    public void setAlpha(int alpha) {
        if(alpha != this.a.getAlpha()) {
            this.a.setAlpha(alpha);
            this.invalidateSelf();
        }

    }

    public void a(int color) {
        if(color != this.a.getColor()) {
            this.a.setColor(color);
            this.invalidateSelf();
        }

    }

    public void setColorFilter(ColorFilter filter) {
        this.a.setColorFilter(filter);
        this.invalidateSelf();
    }

    /**
     * j_2 matters only when spinning is on.
     */
    public void b(boolean flip) {
        if(this.j_2 != flip) {
            this.j_2 = flip;
            this.invalidateSelf();
        }

    }

    public void b(float gap) {
        if(gap != this.f) {
            this.f = gap;
            this.invalidateSelf();
        }

    }

    /**
     * k is not clamped, so values outside 0 to 1 extrapolate every interpolation in draw.
     */
    public void c(float progress) {
        if(this.k != progress) {
            this.k = progress;
            this.invalidateSelf();
        }

    }

    public void a(boolean spin) {
        if(this.g != spin) {
            this.g = spin;
            this.invalidateSelf();
        }

    }

    /**
     * Also derives l: thickness 2 gives 1 * cos 45 degrees, about 0.707, used as the final shaft
     * inset and outer-stroke offset.
     */
    public void a(float thickness) {
        if(this.a.getStrokeWidth() != thickness) {
            this.a.setStrokeWidth(thickness);
            this.l = (float)((double)(thickness / 2.0F) * Math.cos((double)b));
            this.invalidateSelf();
        }

    }
}
