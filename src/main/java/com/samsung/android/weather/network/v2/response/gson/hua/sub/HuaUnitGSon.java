package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A measure given in parts: in both unit systems (Metric, Imperial), a range (Minimum,
 * Maximum) or a speed.
 */
public class HuaUnitGSon extends GSonBase {
    HuaUnitValueGSon Metric;
    HuaUnitValueGSon Imperial;
    HuaUnitValueGSon Minimum;
    HuaUnitValueGSon Maximum;
    HuaUnitValueGSon Speed;

    public HuaUnitValueGSon getMetric() {
        return Metric;
    }

    public HuaUnitValueGSon getImperial() {
        return Imperial;
    }

    public HuaUnitValueGSon getMinimum() {
        return Minimum;
    }

    public HuaUnitValueGSon getMaximum() {
        return Maximum;
    }

    public HuaUnitValueGSon getSpeed() {
        return Speed;
    }

}
