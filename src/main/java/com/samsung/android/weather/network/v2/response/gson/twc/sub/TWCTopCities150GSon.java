package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import s2.a_2;
import s2.c_2;

/**
 * Starts with an empty list, not null. The getter returns the stored reference, so edits made
 * through it change this object.
 */
public class TWCTopCities150GSon{

    @a_2
    @c_2("topCitiesResponse")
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
