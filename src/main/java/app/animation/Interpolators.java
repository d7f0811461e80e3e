/*
 * Shares one instance of each of five time interpolators across animations, and offers a linear
 * blend between two floats.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final TimeInterpolator linear = new LinearInterpolator();
    public static final TimeInterpolator emphasized = new app.interpolator.StandardEaseInterpolator();
    public static final TimeInterpolator standard = new app.interpolator.AccelerateEaseInterpolator();
    public static final TimeInterpolator accelerate = new app.interpolator.DecelerateEaseInterpolator();
    public static final TimeInterpolator decelerate = new DecelerateInterpolator();

    /**
     * Moves from "from" toward "to" by the fraction "amount", for example lerp(10, 20, 0.25) gives
     * 10 + 0.25 * 10 = 12.5. An amount outside 0 to 1 goes past either end instead of being
     * clamped.
     */
    public static float lerp(float from, float to, float amount) {
        return from + amount * (to - from);
    }
}
