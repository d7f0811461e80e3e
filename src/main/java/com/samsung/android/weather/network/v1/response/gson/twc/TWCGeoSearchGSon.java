/*
 * Wraps a geo search reply whose single JSON key, location, holds one TWCLocationGSon object. Gson
 * fills it, and it stays null when the key is absent.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class TWCGeoSearchGSon extends GSonBase {
    @Expose
    @SerializedName("location")
    private TWCLocationGSon location;

    public TWCGeoSearchGSon() {
    }

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    /**
     * Replaces the held location without any null check.
     */
    public void setTWCLocationGSon(TWCLocationGSon location) {
        this.location = location;
    }
}
