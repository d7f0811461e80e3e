package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationGSon;

import s2.JsonKey;
import s2.ToolbarHost;

/**
 * Reads "location" as a single object. TWCSearchGSon reads the same key as a list, so the two
 * classes are not interchangeable.
 */
public class TWCGeoSearchGSon extends GSonBase {
    @ToolbarHost
    @JsonKey(value = "location")
    private TWCLocationGSon location;

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(TWCLocationGSon gSon) {
        this.location = gSon;
    }
}
