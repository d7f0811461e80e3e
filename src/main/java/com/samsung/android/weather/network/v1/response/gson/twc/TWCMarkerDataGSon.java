/*
 * Maps the TWC data for a marker: an id, a daily forecast, links, a location point and current
 * observations, each read from the JSON key named in its @SerializedName. It uses the same keys as
 * TWCCommonLocalGSon except the hourly forecast key, which is not mapped here. Gson therefore
 * skips that key if the response contains it.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class TWCMarkerDataGSon extends GSonBase {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("v2fcstdaily7s")
    private TWCDailyForecastGSon v2fcstdaily7;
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
     * Each section starts null and remains null when the response omits its key.
     */
    public TWCMarkerDataGSon() { }

    public String getId() {
        return id;
    }

    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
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
