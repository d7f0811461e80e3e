/*
 * Mutable holder for an air-quality result: a date, a region count and a list of per-state
 * entries, exposed through plain getters and setters with no validation or conversion.
 */
package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIAirQualityStateGson;

import java.util.List;

public class WNIAirQualityGson extends GSonBase {
    String date;
    /**
     * Kept as a String; nothing checks it against the size of state_city.
     */
    String region_cnt;
    List<WNIAirQualityStateGson> state_city;

    public String getDate() {
        return this.date;
    }

    public String getRegion_cnt() {
        return this.region_cnt;
    }

    public List<WNIAirQualityStateGson> getState_city() {
        return this.state_city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    public void setState_city(List<WNIAirQualityStateGson> state_city) {
        this.state_city = state_city;
    }
}
