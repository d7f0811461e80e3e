/*
 * Holds eight strings from a JSON response, keyed broadcast, daily, forecast, hourly, index,
 * privacy, 10min and tips. None has an initializer, so an omitted key reads back as null, and the
 * accessors only read or replace the stored values.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import com.google.gson.annotations.SerializedName;

public class WNIUrlGSon extends GSonBase {
    String broadcast;
    String daily;
    String forecast;
    String hourly;
    String index;
    String privacy;
    /**
     * A Java field name cannot start with a digit, so the annotation maps the JSON key 10min onto
     * tenmin; Gson uses that key both when reading and when writing this class.
     */
    @SerializedName("10min")
    String tenmin;
    String tips;

    /**
     * Assigns forecast, so getForecast returns this value, what the parser stored, or null.
     */
    public void SetForecast(String forecast) {
        this.forecast = forecast;
    }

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

    public String getTenmin() {
        return this.tenmin;
    }

    public String getTips() {
        return this.tips;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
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

    /**
     * setTenmin and getTenmin use the Java name; only JSON sees the key as 10min.
     */
    public void setTenmin(String tenmin) {
        this.tenmin = tenmin;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
