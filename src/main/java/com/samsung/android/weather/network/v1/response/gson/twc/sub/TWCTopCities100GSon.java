package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import json.ToolbarHost;
import json.JsonName;

/**
 * Same shape as TWCTopCities50GSon and TWCTopCities150GSon, and nothing here limits how many
 * entries the list holds.
 */
public class TWCTopCities100GSon {

    @JsonName("topCitiesResponse")
    @ToolbarHost
    private List<TWCTopCitiesResponseGSon> topCitiesResponse;

    /**
     * Starts empty so the getter never returns null unless the setter is given null.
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
