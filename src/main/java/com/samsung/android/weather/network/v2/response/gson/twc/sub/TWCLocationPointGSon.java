/*
 * Wraps a single location object under the location key, letting Gson reuse the v1 TWCLocationGSon
 * type; the getter returns null when the key is missing.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

public class TWCLocationPointGSon {
    @Expose
    @SerializedName("location")
    private TWCLocationGSon location;

    public TWCLocationGSon getLocation() {
        return this.location;
    }

    public void setLocation(TWCLocationGSon location) {
        this.location = location;
    }
}
