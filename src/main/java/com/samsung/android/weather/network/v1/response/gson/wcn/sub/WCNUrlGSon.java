/*
 * Groups five string links from a parsed response behind getters and setters, with no logic of its
 * own.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WCNUrlGSon extends GSonBase {
    /**
     * Unlike the day entry, these fields have no initializer, so each getter returns null until
     * its setter or the parser supplies a value; callers must check for null.
     */
    String daily;
    String forecast;
    String hourly;
    String index;
    String privacy;

    public String getDaily() {
        return daily;
    }

    public String getForecast() {
        return forecast;
    }

    public String getHourly() {
        return hourly;
    }

    public String getIndex() {
        return index;
    }

    public String getPrivacy() {
        return privacy;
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
