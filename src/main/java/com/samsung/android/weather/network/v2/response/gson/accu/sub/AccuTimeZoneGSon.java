package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * GmtOffset is in hours; IsDaylightSaving is "true" or "false".
 */
public class AccuTimeZoneGSon extends GSonBase {
    String Code;
    String Name;
    String GmtOffset;
    String IsDaylightSaving;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getGmtOffset() {
        return GmtOffset;
    }

    public String getIsDaylightSaving() {
        return IsDaylightSaving;
    }

}
