package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * GmtOffset is in hours.
 */
public class HuaTimeZoneGSon extends GSonBase {
    String Code;
    String Name;
    float GmtOffset;
    boolean IsDaylightSaving;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public float getGmtOffset() {
        return GmtOffset;
    }

    public boolean isDaylightSaving() {
        return IsDaylightSaving;
    }

}
