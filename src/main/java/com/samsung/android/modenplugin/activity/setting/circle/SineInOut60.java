/*
 * An easing curve for Android animations, made of three quadratic segments over equal thirds of
 * the input, rising from 0 to 0.37, then to 0.888, then to 1; Circle uses it to ease its score
 * fill.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BaseInterpolator;

public class SineInOut60 extends BaseInterpolator {

    private static final float[][] segments = new float[][]{{0.0f, 0.01f, 0.37f},
            {0.37f, 0.72f, 0.888f},
            {0.888f, 0.9999f, 1.0f}};

    public SineInOut60() {
    }

    public SineInOut60(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {
        return PiecewiseInterpolator.interpolate(input, segments);
    }
}
