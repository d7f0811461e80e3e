/*
 * Holds one entry of WNIAirQualityGson's state_city list: an id, a state_city_name and a day list
 * of WNIAirQualityIndexGson items, with plain getters and setters.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;


import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIAirQualityIndexGson;

public class WNIAirQualityStateGson extends GSonBase {
    /**
     * id and state_city_name start as "", so their getters return empty text rather than null
     * until a setter stores something else, which may include null.
     */
    String id = "";
    String state_city_name  = "";
    /**
     * day has no initializer and starts null, unlike the two strings above it.
     */
    List<WNIAirQualityIndexGson> day;

    public List<WNIAirQualityIndexGson> getDay() {
        return day;
    }

    public String getId() {
        return id;
    }

    public String getState_city_name() {
        return state_city_name;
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
