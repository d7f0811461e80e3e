/*
 * Wraps the topCitiesResponse JSON array in a list that starts empty, so a response without that
 * key yields no entries instead of null. The accessors are named after the element type, not the
 * key, and pass the list reference straight through.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCTopCities100GSon{

    @Expose
    @SerializedName("topCitiesResponse")
    private List<TWCTopCitiesResponseGSon> topCitiesResponse;

    public TWCTopCities100GSon() {
        this.topCitiesResponse = new ArrayList<>();
    }

    public List<TWCTopCitiesResponseGSon> getTWCTopCitiesResponseGSon() {
        return topCitiesResponse;
    }

    public void setTWCTopCitiesResponseGSon(List<TWCTopCitiesResponseGSon> topCitiesResponse) {
        this.topCitiesResponse = topCitiesResponse;
    }
}
