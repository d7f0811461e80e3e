package com.samsung.td.math_lib.interpolater;

/**
 * Quadratic curve (t squared).
 */
public class EasingQuadratic implements IEasing {
    private static final EasingQuadratic sInstance = new EasingQuadratic();

    public static EasingQuadratic getInstance() {
        return sInstance;
    }

    @Override
    public float easeIn(float t, float b, float c, float d) {
        t /= d;
        return c * t * t + b;
    }

    @Override
    public float easeOut(float t, float b, float c, float d) {
        t /= d;
        return -c * t * (t - 2) + b;
    }

    @Override
    public float easeInOut(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1) {
            return c / 2 * t * t + b;
        }
        t--;
        return -c / 2 * (t * (t - 2) - 1) + b;
    }
}
