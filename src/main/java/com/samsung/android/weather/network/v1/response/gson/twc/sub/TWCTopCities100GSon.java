/*
 * Holds the list of TWCTopCitiesResponseGSon entries, a type taken from the v2 package, that Gson
 * reads from the topCitiesResponse key.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCitiesResponseGSon;

public class TWCTopCities100GSon {

    @SerializedName("topCitiesResponse")
    @Expose
    private List<TWCTopCitiesResponseGSon> topCitiesResponse;

    /**
     * Starting empty means a payload without that key gives an empty list. The getter returns this
     * same list, so adding to it changes the holder.
     */
    public TWCTopCities100GSon() {
        topCitiesResponse = new ArrayList<TWCTopCitiesResponseGSon>();
    }

    public List<TWCTopCitiesResponseGSon> getTWCTopCitiesResponseGSon() {
        return topCitiesResponse;
    }

    public void setTWCTopCitiesResponseGSon(List<TWCTopCitiesResponseGSon> topCitiesResponse) {
        this.topCitiesResponse = topCitiesResponse;
    }
}
