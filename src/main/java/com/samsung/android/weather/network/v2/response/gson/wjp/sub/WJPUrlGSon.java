/*
 * Holds seven strings named broadcast, daily, forecast, hourly, index, privacy and tenmin. Each is
 * read and replaced through its own getter and setter.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import com.google.gson.annotations.SerializedName;

public class WJPUrlGSon extends GSonBase {
    String broadcast;
    String daily;
    String forecast;
    String hourly;
    String index;
    String privacy;
    /**
     * Gson fills tenmin from the JSON key "10min" through this annotation. A Java field name
     * cannot start with a digit, and without the annotation tenmin would not be filled from that
     * key.
     */
    @SerializedName("10min")
    String tenmin;

    public String getBroadcast() {
        return this.broadcast;
    }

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

    /**
     * The accessors use the Java field name tenmin, not the serialized key.
     */
    public String getTenmin() {
        return this.tenmin;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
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

    public void setTenmin(String tenmin) {
        this.tenmin = tenmin;
    }
}
