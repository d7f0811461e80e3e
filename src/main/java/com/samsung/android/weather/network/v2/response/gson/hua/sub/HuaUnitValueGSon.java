package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A measured value with its unit.
 */
public class HuaUnitValueGSon extends GSonBase {
    float Value;
    String Unit;
    int UnitType;

    public float getValue() {
        return Value;
    }

    public String getUnit() {
        return Unit;
    }

    public int getUnitType() {
        return UnitType;
    }

}
