/*
 * Carries five string fields mapped by name from the response, with plain accessors and no logic.
 * None has an initializer, so each getter returns null when its key was absent, unlike the classes
 * here that default to empty strings or lists.
 */
package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WCNUrlGSon extends GSonBase {
    String daily;
    String forecast;
    String hourly;
    String index;
    String privacy;

    public String getDaily() {
        return this.daily;
    }

    public String getForecast() {
        return this.forecast;
    }

    public String getHourly() {
        return this.hourly;
    }

    public String getIndex() {
        return this.index;
    }

    public String getPrivacy() {
        return this.privacy;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public void setHourly(String hourly) {
        this.hourly = hourly;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
