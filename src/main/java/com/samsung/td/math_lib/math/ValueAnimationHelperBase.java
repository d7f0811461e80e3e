/*
 * Declares the play modes OneWay and GoAndBack for value animations.
 */
package com.samsung.td.math_lib.math;

public interface ValueAnimationHelperBase {
    enum PlayMode {
        OneWay, GoAndBack
    }
}
