package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A measured value with its unit. A wind direction carries its compass text (English) in place
 * of a value, so that text is read as the value.
 */
public class AccuUnitValueGSon extends GSonBase {
    @SerializedName(value = "Value", alternate = {"English"})
    String Value;
    String Unit;
    int UnitType;

    public String getValue() {
        return Value;
    }

    public String getUnit() {
        return Unit;
    }

    public int getUnitType() {
        return UnitType;
    }

}
