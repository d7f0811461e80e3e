package com.samsung.td.math_lib.interpolater;

public class EasingLinear implements IEasing {
    public static EasingLinear getInstance() { return null; }
    public float ease(float t, float b, float c, float d, EEasing graph) { return 0; }
}
