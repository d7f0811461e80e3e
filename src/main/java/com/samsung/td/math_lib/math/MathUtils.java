package com.samsung.td.math_lib.math;

import java.util.Random;

/**
 * Interpolation, clamping and random ranges for the particle system. The random values come from
 * the one shared instance.
 */
public class MathUtils {
    public static final VECTOR3 VECTOR3_ZERO = new VECTOR3(0.0f, 0.0f, 0.0f);
    public static final VECTOR3 VECTOR3_ONE = new VECTOR3(1.0f, 1.0f, 1.0f);
    public static final VECTOR3 VECTOR3_Y = new VECTOR3(0.0f, 1.0f, 0.0f);

    private static final MathUtils sInstance = new MathUtils();
    private final Random mRandom = new Random();

    private MathUtils() {
    }

    public static MathUtils getInstance() {
        return sInstance;
    }

    /**
     * t 0 gives from, t 1 gives to.
     */
    public static float lerp(float t, float from, float to) {
        return from + (to - from) * t;
    }

    /**
     * lerp of each ARGB channel.
     */
    public static int lerpColor(float t, int from, int to) {
        int a = Math.round(lerp(t, (from >>> 24) & 0xff, (to >>> 24) & 0xff));
        int r = Math.round(lerp(t, (from >> 16) & 0xff, (to >> 16) & 0xff));
        int g = Math.round(lerp(t, (from >> 8) & 0xff, (to >> 8) & 0xff));
        int b = Math.round(lerp(t, from & 0xff, to & 0xff));
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }

    /**
     * value kept within [min, max].
     */
    public static float trimValue(float value, float max, float min) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * A random int from min to max, both included.
     */
    public int getRangedVal(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + mRandom.nextInt(max - min + 1);
    }

    /**
     * A random float from min to max.
     */
    public float getRangedVal(float min, float max) {
        return min + (max - min) * mRandom.nextFloat();
    }
}
