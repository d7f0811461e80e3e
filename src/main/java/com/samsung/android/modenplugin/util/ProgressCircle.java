/*
 * Builds a ProgressBar whose indeterminate drawable is tinted with a solid color. The two-argument
 * and three-argument constructors apply a color resource through the same hex-string path used by
 * setColor. The one-argument constructor leaves the drawable untinted.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.samsung.android.modenplugin.R;

/**
 * class for progress circle
 */
public class ProgressCircle extends ProgressBar {
    /**
     * The matrix zeroes the source RGB, takes each output channel from the last column and passes
     * alpha through. For example, #FF0000 gives a red offset of 16711680/65535 = 255. A null
     * drawable is skipped.
     */
    public static void setColorFilter(String colorString, Drawable drawable) {
        if (drawable != null) {
            int color = Color.parseColor(colorString);
            drawable.setColorFilter(new ColorMatrixColorFilter(new float[]{0.0f, 0.0f, 0.0f, 0.0f, (float) ((16711680 & color) / 65535), 0.0f, 0.0f, 0.0f, 0.0f, (float) ((color & 65280) / 255), 0.0f, 0.0f, 0.0f, 0.0f, (float) (color & 255), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        }
    }

    public ProgressCircle(Context context) {
        super(context);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
        initColor(context, attrs);
    }

    protected void initColor(Context context, AttributeSet attrs) {
        // The resource color is turned into a "#"-prefixed hex string so it can go through
        // setColor's parsing path.
        setColor("#" + Integer.toHexString(context.getResources().getColor(R.color.new_spinner_selected_color)));
    }

    public void setColor(String color) {
        // Only the indeterminate drawable is tinted. The determinate progress drawable keeps its
        // own colors.
        setColorFilter(color, getIndeterminateDrawable());
    }
}
