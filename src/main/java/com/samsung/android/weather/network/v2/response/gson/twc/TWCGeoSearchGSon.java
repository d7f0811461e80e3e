/*
 * Wraps a geo-search response whose only payload is one object under the JSON key location,
 * decoded as the v1 TWCLocationGSon type. The getter returns null when that key is absent.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

public class TWCGeoSearchGSon extends GSonBase {
    @Expose
    @SerializedName(value = "location")
    private TWCLocationGSon location;

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(TWCLocationGSon gSon) {
        this.location = gSon;
    }
}
