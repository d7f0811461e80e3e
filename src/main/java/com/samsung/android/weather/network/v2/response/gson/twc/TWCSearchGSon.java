/*
 * Decodes a search response whose location array becomes a list of v1 TWCLocationGSon objects.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

public class TWCSearchGSon extends GSonBase {
    /**
     * An absent key keeps this empty list, but a JSON null or the setter can make it null.
     */
    @Expose
    @SerializedName(value = "location")
    private List<TWCLocationGSon> location = new ArrayList<>();

    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> gSons) {
        this.location = gSons;
    }
}
