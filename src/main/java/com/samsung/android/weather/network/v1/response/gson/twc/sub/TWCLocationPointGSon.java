/*
 * Wraps one TWCLocationGSon read from the JSON key location. With no constructor, a missing key
 * leaves it null, and getLocation then returns null.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLocationPointGSon {

    @SerializedName("location")
    @Expose
    private TWCLocationGSon location;

    public TWCLocationGSon getLocation() {
        return location;
    }

    public void setLocation(TWCLocationGSon location) {
        this.location = location;
    }
}
