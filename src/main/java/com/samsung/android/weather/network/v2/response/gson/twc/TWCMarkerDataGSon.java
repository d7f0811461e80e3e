/*
 * Decodes a per-location response carrying an id, a daily forecast, links, a location point and a
 * current observation, using the same keys the larger common-local bundle in this package reads
 * for those parts. Gson binds each field by its @SerializedName key and creates nested objects
 * with the sub-package types. Any absent key leaves its field null. Getters and setters only read
 * and replace the references, so no call order is required.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class TWCMarkerDataGSon extends GSonBase {
    @Expose
    @SerializedName(value = "id")
    private String id;

    /**
     * As in the fuller bundle, the JSON key has a trailing s that the field name lacks. Only the
     * annotation string controls matching.
     */
    @Expose
    @SerializedName(value = "v2fcstdaily7s")
    private TWCDailyForecastGSon v2fcstdaily7;

    @Expose
    @SerializedName(value = "v3-links")
    private TWCLinksGSon v3Links;

    @Expose
    @SerializedName(value = "v3-location-point")
    private TWCLocationPointGSon v3LocationPoint;

    @Expose
    @SerializedName(value = "v3-wx-observations-current")
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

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

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon gSon) {
        this.v2fcstdaily7 = gSon;
    }

    public void setTWCLinksGSon(TWCLinksGSon gSon) {
        this.v3Links = gSon;
    }

    public void setTWCLocationPointGSon(TWCLocationPointGSon gSon) {
        this.v3LocationPoint = gSon;
    }

    /**
     * Stores the reference as given, and null clears the observation part.
     */
    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon gSon) {
        this.v3WxObservationsCurrent = gSon;
    }
}
