/*
 * Curve evaluation shared by the two easing interpolators, each of which passes its own segment
 * table.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

class PiecewiseInterpolator {
    // Evaluates a chain of quadratic Bezier segments spread evenly over the input range.
    static float interpolate(float input, float[][] segments) {
        float scale = (float) 1;
        float position = input / scale;
        float count = (float) segments.length;
        // With n segments, input t falls in segment floor(n*t); t = 1 would give n, so the index
        // is clamped to the last segment. With 2 segments, t = 0.75 gives index 1.
        int index = (int) Math.floor(count * position);
        if (index >= segments.length) {
            index = segments.length - 1;
        }

        // Rescales to 0 to 1 within the chosen segment, so t = 0.75 over 2 segments gives 0.5.
        position = (position - (float) index * (1.0F / count)) * count;
        float[] segment = segments[index];
        // Each row holds start s, control c and end e, and this evaluates (1-p)²s + 2p(1-p)c +
        // p²e.
        return (segment[0] + position * (((float) 1 - position) * (float) 2 * (segment[1] - segment[0]) +
                (segment[2] - segment[0]) * position)) * scale + (float) 0;
    }
}
