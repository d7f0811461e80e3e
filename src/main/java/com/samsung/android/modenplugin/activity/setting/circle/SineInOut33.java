/*
 * An easing curve for Android animations, made of two quadratic segments that go from 0 to 0.495
 * at the halfway point and then on to 1.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BaseInterpolator;

public class SineInOut33 extends BaseInterpolator {

    private static final float[][] segments = new float[][]{{0.0f, 0.05f, 0.495f},
            {0.495f, 0.94f, 1.0f}};

    public SineInOut33() {
    }

    public SineInOut33(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {
        return PiecewiseInterpolator.interpolate(input, segments);
    }
}
