package com.samsung.td.math_lib.interpolater;

/**
 * Constant speed: all three forms are the same straight line.
 */
public class EasingLinear implements IEasing {
    private static final EasingLinear sInstance = new EasingLinear();

    public static EasingLinear getInstance() {
        return sInstance;
    }

    @Override
    public float easeIn(float t, float b, float c, float d) {
        return c * t / d + b;
    }

    @Override
    public float easeOut(float t, float b, float c, float d) {
        return c * t / d + b;
    }

    @Override
    public float easeInOut(float t, float b, float c, float d) {
        return c * t / d + b;
    }
}
