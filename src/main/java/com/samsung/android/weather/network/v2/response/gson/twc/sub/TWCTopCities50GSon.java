/*
 * Binds the topCitiesResponse key to a list of TWCTopCitiesResponseGSon that starts empty, so a
 * missing key leaves it empty rather than null. Both accessors hand the same list reference in and
 * out without copying it.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCTopCities50GSon{

    @Expose
    @SerializedName("topCitiesResponse")
    private List<TWCTopCitiesResponseGSon> topCitiesResponse;

    public TWCTopCities50GSon() {
        this.topCitiesResponse = new ArrayList<>();
    }

    public List<TWCTopCitiesResponseGSon> getTWCTopCitiesResponseGSon() {
        return topCitiesResponse;
    }

    public void setTWCTopCitiesResponseGSon(List<TWCTopCitiesResponseGSon> topCitiesResponse) {
        this.topCitiesResponse = topCitiesResponse;
    }
}
