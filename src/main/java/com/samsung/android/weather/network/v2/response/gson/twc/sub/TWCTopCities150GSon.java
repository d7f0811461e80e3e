/*
 * Wraps the topCitiesResponse array in a list created empty by the constructor, so a missing key
 * gives an empty list. The getter returns the live list and the setter stores whatever reference
 * it is given, including null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCTopCities150GSon{

    @Expose
    @SerializedName("topCitiesResponse")
    private List<TWCTopCitiesResponseGSon> topCitiesResponse;

    public TWCTopCities150GSon() {
        this.topCitiesResponse = new ArrayList<>();
    }

    public List<TWCTopCitiesResponseGSon> getTWCTopCitiesResponseGSon() {
        return topCitiesResponse;
    }

    public void setTWCTopCitiesResponseGSon(List<TWCTopCitiesResponseGSon> topCitiesResponse) {
        this.topCitiesResponse = topCitiesResponse;
    }
}
