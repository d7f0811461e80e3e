package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A measure given in parts: wind speed and direction, a temperature range (Minimum, Maximum)
 * or a temperature in both unit systems (Metric, Imperial).
 */
public class AccuUnitGSon extends GSonBase {
    AccuUnitValueGSon Speed;
    AccuUnitValueGSon Direction;
    AccuUnitValueGSon Minimum;
    AccuUnitValueGSon Maximum;
    AccuUnitValueGSon Metric;
    AccuUnitValueGSon Imperial;

    public AccuUnitValueGSon getSpeed() {
        return Speed;
    }

    public AccuUnitValueGSon getDirection() {
        return Direction;
    }

    public AccuUnitValueGSon getMinimum() {
        return Minimum;
    }

    public AccuUnitValueGSon getMaximum() {
        return Maximum;
    }

    public AccuUnitValueGSon getMetric() {
        return Metric;
    }

    public AccuUnitValueGSon getImperial() {
        return Imperial;
    }

}
