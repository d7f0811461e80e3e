/*
 * Holds a date string, a region_cnt string and a state_city list of WNIAirQualityStateGson
 * entries. Each of those entries in turn carries a day list of WNIAirQualityIndexGson items.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIAirQualityStateGson;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIAirQualityGson extends GSonBase {
    /**
     * No initializers, so date and region_cnt read as null until set. region_cnt is text and is
     * not checked against the size of state_city.
     */
    String date;
    String region_cnt;
    List<WNIAirQualityStateGson> state_city;

    public String getDate() {
        return date;
    }

    public String getRegion_cnt() {
        return region_cnt;
    }

    public List<WNIAirQualityStateGson> getState_city() {
        return state_city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setState_city(List<WNIAirQualityStateGson> state_city) {
        this.state_city = state_city;
    }
}
