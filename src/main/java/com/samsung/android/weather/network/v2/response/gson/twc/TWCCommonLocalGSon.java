/*
 * Holds one decoded response that bundles several weather datasets for a single location: an id,
 * daily and hourly forecasts, four life-index blocks, links, a location point and current
 * observations. Gson fills each field from the JSON key named in its @SerializedName and builds
 * nested objects with the sub-package types. Callers then read each part through its getter. The
 * parts are independent fields, so any key missing from the response leaves its field null, and
 * callers must check each part before use. The setters only replace references, so an instance can
 * be built or patched without JSON.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexDriveGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexGolfGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexPollenGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexRunGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Gson creates instances through the implicit no-argument constructor, which also runs GSonBase's
 * no-argument constructor. No field here has an initializer, so every reference starts null.
 */
public class TWCCommonLocalGSon extends GSonBase {
    @Expose
    @SerializedName(value = "id")
    private String id;

    /**
     * The wire key is v2fcstdaily7s while the field is v2fcstdaily7. Only the annotation string is
     * matched against the JSON, so renaming the field leaves parsing unchanged, but editing the
     * key string does not.
     */
    @Expose
    @SerializedName(value = "v2fcstdaily7s")
    private TWCDailyForecastGSon v2fcstdaily7;

    @Expose
    @SerializedName(value = "v2fcsthourly24")
    private TWCHourlyForecastGSon v2fcsthourly24;

    @Expose
    @SerializedName(value = "v2idxDriveCurrent")
    private TWCLifeIndexDriveGSon v2idxDriveCurrent;

    @Expose
    @SerializedName(value = "v2idxGolfHourly24")
    private TWCLifeIndexGolfGSon v2idxGolfHourly24;

    @Expose
    @SerializedName(value = "v2idxPollenDaypart3")
    private TWCLifeIndexPollenGSon v2idxPollenDaypart3;

    @Expose
    @SerializedName(value = "v2idxRunHourly24")
    private TWCLifeIndexRunGSon v2idxRunHourly24;

    /**
     * Keys such as v3-links contain hyphens, which are not allowed in Java identifiers, so the
     * annotation is the only place the binding can be expressed.
     */
    @Expose
    @SerializedName(value = "v3-links")
    private TWCLinksGSon v3Links;

    @Expose
    @SerializedName(value = "v3-location-point")
    private TWCLocationPointGSon v3LocationPoint;

    @Expose
    @SerializedName(value = "v3-wx-observations-current")
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * Returns null when the response had no id key, because nothing here supplies a default.
     */
    public String getId() {
        return id;
    }

    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public TWCHourlyForecastGSon getTWCHourlyForecastGSon() {
        return v2fcsthourly24;
    }

    public TWCLifeIndexDriveGSon getTWCLifeIndexDriveGSon() {
        return v2idxDriveCurrent;
    }

    public TWCLifeIndexGolfGSon getTWCLifeIndexGolfGSon() {
        return v2idxGolfHourly24;
    }

    public TWCLifeIndexPollenGSon getTWCLifeIndexPollenGSon() {
        return v2idxPollenDaypart3;
    }

    public TWCLifeIndexRunGSon getTWCLifeIndexRunGSon() {
        return v2idxRunHourly24;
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

    /**
     * Setters store the reference as given, with no validation or copying. Passing null clears
     * that part, and later changes to the passed object show through the getter.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon gSon) {
        this.v2fcstdaily7 = gSon;
    }

    public void setTWCHourlyForecastGSon(TWCHourlyForecastGSon gSon) {
        this.v2fcsthourly24 = gSon;
    }

    public void setTWCLifeIndexDriveGSon(TWCLifeIndexDriveGSon gSon) {
        this.v2idxDriveCurrent = gSon;
    }

    public void setTWCLifeIndexGolfGSon(TWCLifeIndexGolfGSon gSon) {
        this.v2idxGolfHourly24 = gSon;
    }

    public void setTWCLifeIndexPollenGSon(TWCLifeIndexPollenGSon gSon) {
        this.v2idxPollenDaypart3 = gSon;
    }

    public void setTWCLifeIndexRunGSon(TWCLifeIndexRunGSon gSon) {
        this.v2idxRunHourly24 = gSon;
    }

    public void setTWCLinksGSon(TWCLinksGSon gSon) {
        this.v3Links = gSon;
    }

    public void setTWCLocationPointGSon(TWCLocationPointGSon gSon) {
        this.v3LocationPoint = gSon;
    }

    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon gSon) {
        this.v3WxObservationsCurrent = gSon;
    }
}
