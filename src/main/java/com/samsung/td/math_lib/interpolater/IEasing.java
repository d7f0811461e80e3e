package com.samsung.td.math_lib.interpolater;

public interface IEasing {
    enum EEasing { In, Out, InOut }

    float ease(float t, float b, float c, float d, EEasing graph);
}
