package com.samsung.td.math_lib.interpolater;

/**
 * Sinusoidal curve.
 */
public class EasingSineFunc implements IEasing {
    private static final EasingSineFunc sInstance = new EasingSineFunc();

    public static EasingSineFunc getInstance() {
        return sInstance;
    }

    @Override
    public float easeIn(float t, float b, float c, float d) {
        return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
    }

    @Override
    public float easeOut(float t, float b, float c, float d) {
        return c * (float) Math.sin(t / d * (Math.PI / 2)) + b;
    }

    @Override
    public float easeInOut(float t, float b, float c, float d) {
        return -c / 2 * ((float) Math.cos(Math.PI * t / d) - 1) + b;
    }
}
