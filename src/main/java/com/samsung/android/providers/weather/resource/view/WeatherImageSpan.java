/*
 * Draws an ImageSpan's drawable tinted with the theme's secondary text color, at a vertical offset
 * set by the alignment mode, and keeps the drawable behind a weak reference between draws. Once
 * setAnchor has been called, drawing is skipped when the space from that offset to the anchor's
 * bottom is less than the drawable's height.
 */
package com.samsung.android.providers.weather.resource.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;

import java.lang.ref.WeakReference;

public class WeatherImageSpan extends ImageSpan {
    private WeakReference<Drawable> mDrawableRef;

    public static final int ALIGN_CENTER = 2;

    /**
     * Opaque white stays the tint below API 23, where the constructor does not replace it.
     */
    private int tintColor = 0xffffffff;
    private View anchor = null;

    public WeatherImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tintColor = context.getResources().getColor(typedValue.resourceId, context.getTheme());
    }

    /**
     * Asks ImageSpan for a new drawable only after the cached one has been garbage-collected, then
     * caches that one.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        b.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        canvas.save();

        // Example: bottom 100 and bounds bottom 40 give 60; ALIGN_BOTTOM with descent 8 gives 52,
        // while ALIGN_CENTER with a 50-pixel line and a 40-pixel image subtracts |50-40|/2 = 5,
        // giving 55.
        int off = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BOTTOM) {
            off -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            off -= (Math.abs((fm.bottom - fm.top) - b.getBounds().height()) / 2);
        }

        int adjustedHeight = b.getBounds().height();
        // An anchor bottom of 0 keeps the full image height, so drawing goes ahead. Example: off
        // 55 and anchor bottom 80 give 25, which is under a height of 40, so nothing is drawn.
        if (anchor != null && anchor.getBottom() != 0) {
            adjustedHeight = Math.abs(anchor.getBottom() - off);
        }

        if (adjustedHeight >= b.getBounds().height()) {
            canvas.translate(x, off);
            b.draw(canvas);
        }
        canvas.restore();
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }
}
