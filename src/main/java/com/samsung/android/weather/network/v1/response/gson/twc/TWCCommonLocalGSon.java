/*
 * Maps one combined TWC response for a location into an id plus daily forecast, hourly forecast,
 * links, location point and current observation sections. Every field carries @SerializedName, so
 * Gson reads the JSON key given there rather than the Java name. The getters and setters use yet
 * another naming, the section class name. With a Gson built to require @Expose, only annotated
 * fields are read, and here every field is annotated.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCHourlyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class TWCCommonLocalGSon extends GSonBase {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("v2fcstdaily7s")
    private TWCDailyForecastGSon v2fcstdaily7;
    @Expose
    @SerializedName("v2fcsthourly24")
    private TWCHourlyForecastGSon v2fcsthourly24;
    @Expose
    @SerializedName("v3-links")
    private TWCLinksGSon v3Links;
    @Expose
    @SerializedName("v3-location-point")
    private TWCLocationPointGSon v3LocationPoint;
    @Expose
    @SerializedName("v3-wx-observations-current")
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * Gson calls this constructor; any section missing from the JSON stays null.
     */
    public TWCCommonLocalGSon() { }

    public String getId() {
        return id;
    }

    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public TWCHourlyForecastGSon getTWCHourlyForecastGSon() {
        return v2fcsthourly24;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public TWCLocationPointGSon getTWCLocationPointGSon() {
        return v3LocationPoint;
    }

    public TWCObservationCurrentGSon getTWCObservationCurrentGSon() {
        return v3WxObservationsCurrent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon v2fcstdaily7) {
        this.v2fcstdaily7 = v2fcstdaily7;
    }

    public void setTWCHourlyForecastGSon(TWCHourlyForecastGSon v2fcsthourly24) {
        this.v2fcsthourly24 = v2fcsthourly24;
    }

    public void setTWCLinksGSon(TWCLinksGSon v3Links) {
        this.v3Links = v3Links;
    }

    public void setTWCLocationPointGSon(TWCLocationPointGSon v3LocationPoint) {
        this.v3LocationPoint = v3LocationPoint;
    }

    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon v3WxObservationsCurrent) {
        this.v3WxObservationsCurrent = v3WxObservationsCurrent;
    }
}
