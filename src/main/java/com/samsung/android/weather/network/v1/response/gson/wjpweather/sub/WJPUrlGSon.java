/*
 * Holds five strings, daily, forecast, hourly, index and privacy, each with a getter and a setter.
 * Nothing checks their content.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WJPUrlGSon extends GSonBase {

    /**
     * Fields start null, so each getter returns null until the matching setter runs.
     */
    String daily;
    String forecast;
    String hourly;
    String index;
    String privacy;

    /**
     * This is the only method that assigns forecast. Its name begins with an upper-case S, unlike
     * the other setters, so callers must use SetForecast.
     */
    public void SetForecast(String forecast) {
        this.forecast = forecast;
    }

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
