/*
 * Holds a CMA hourly forecast section: a string under key j0 and a list of
 * CMAHourlyForecastDataGSon under key j1, both filled by Gson through the field names.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import java.util.List;

public class CMAHourlyForecastGSon {
    // Field names are the JSON keys read by Gson
    String j0;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    List<CMAHourlyForecastDataGSon> j1;

    public CMAHourlyForecastGSon() {
    }

    public String getJ0() {
        return j0;
    }

    public List<CMAHourlyForecastDataGSon> getJ1() {
        return j1;
    }

    public void setJ0(String j0) {
        this.j0 = j0;
    }

    public void setJ1(List<CMAHourlyForecastDataGSon> j1) {
        this.j1 = j1;
    }
}
