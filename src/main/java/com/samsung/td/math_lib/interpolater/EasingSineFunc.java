package com.samsung.td.math_lib.interpolater;

public class EasingSineFunc implements IEasing {
    public static EasingSineFunc getInstance() { return null; }
    public float ease(float t, float b, float c, float d, EEasing graph) { return 0; }
}
