/*
 * Parses a TWC search reply whose key location holds an array of TWCLocationGSon entries.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class TWCSearchGSon extends GSonBase {
    @Expose
    @SerializedName("location")
    private List<TWCLocationGSon> location;

    /**
     * The list starts empty, so when the key is absent getTWCLocationGSon returns an empty list
     * instead of null; an explicit JSON null or a setter call with null can still leave it null.
     */
    public TWCSearchGSon() {
        location = new ArrayList<>();
    }

    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> location) {
        this.location = location;
    }
}
