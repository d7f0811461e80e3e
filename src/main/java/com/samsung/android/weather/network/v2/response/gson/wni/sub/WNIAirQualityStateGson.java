/*
 * Holds one air-quality record read from a JSON response: an id, a place name and a list of index
 * entries, each read and replaced through plain getters and setters.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import java.util.List;

public class WNIAirQualityStateGson extends GSonBase {
    /**
     * Has no initializer, so it stays null when the key is absent, and setDay stores the given
     * list itself rather than a copy.
     */
    List<WNIAirQualityIndexGson> day;
    String id = "";
    String state_city_name = "";

    public List<WNIAirQualityIndexGson> getDay() {
        return this.day;
    }

    public String getId() {
        return this.id;
    }

    public String getState_city_name() {
        return this.state_city_name;
    }

    public void setDay(List<WNIAirQualityIndexGson> day) {
        this.day = day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState_city_name(String state_city_name) {
        this.state_city_name = state_city_name;
    }
}
