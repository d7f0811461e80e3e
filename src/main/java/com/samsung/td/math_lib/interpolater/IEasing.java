package com.samsung.td.math_lib.interpolater;

/**
 * An easing curve in the usual (t, b, c, d) form: time t of duration d, start value b, change c.
 * The graph picks the curve's accelerating (In), decelerating (Out) or both (InOut) form.
 */
public interface IEasing {
    enum EEasing {
        In,
        Out,
        InOut
    }

    float easeIn(float t, float b, float c, float d);

    float easeOut(float t, float b, float c, float d);

    float easeInOut(float t, float b, float c, float d);

    default float ease(float t, float b, float c, float d, EEasing graph) {
        switch (graph) {
            case In:
                return easeIn(t, b, c, d);
            case Out:
                return easeOut(t, b, c, d);
            default:
                return easeInOut(t, b, c, d);
        }
    }
}
