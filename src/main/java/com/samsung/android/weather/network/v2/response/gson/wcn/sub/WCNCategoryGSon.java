/*
 * Maps seventeen named JSON objects onto WCNSubDataGSon fields, one per key, with plain getters
 * and setters and no logic between them. The fields carry no @SerializedName, so under Gson's
 * default naming each JSON key is the field name exactly as spelled, underscores included, and
 * renaming a field changes which key is read. There is no constructor or initializer, so a field
 * stays null when its key is missing, and callers must null-check every getter result.
 */
package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.sub.WCNSubDataGSon;

public class WCNCategoryGSon extends GSonBase {
    /**
     * These fields are package-private, so code in the same package can read or write them
     * directly without going through the accessors.
     */
    WCNSubDataGSon sunrise;
    WCNSubDataGSon sunset;
    WCNSubDataGSon running_idx;
    WCNSubDataGSon humi;
    WCNSubDataGSon idx_carwash;
    WCNSubDataGSon idx_fishing;
    WCNSubDataGSon idx_cosmetic;
    WCNSubDataGSon pm25;
    WCNSubDataGSon uvi;
    WCNSubDataGSon idx_allergy;
    WCNSubDataGSon idx_cold;
    WCNSubDataGSon aqi;
    WCNSubDataGSon idx_airpolution;
    WCNSubDataGSon idx_cloth;
    WCNSubDataGSon idx_traffic;
    WCNSubDataGSon pm10;
    WCNSubDataGSon idx_dry;

    /**
     * Each getter returns the stored sub-object reference without copying it, or null if the key
     * was absent.
     */
    public WCNSubDataGSon getAqi() {
        return this.aqi;
    }

    public WCNSubDataGSon getHumi() {
        return this.humi;
    }

    public WCNSubDataGSon getIdx_airpolution() {
        return this.idx_airpolution;
    }

    public WCNSubDataGSon getIdx_allergy() {
        return this.idx_allergy;
    }

    public WCNSubDataGSon getIdx_carwash() {
        return this.idx_carwash;
    }

    public WCNSubDataGSon getIdx_cloth() {
        return this.idx_cloth;
    }

    public WCNSubDataGSon getIdx_cold() {
        return this.idx_cold;
    }

    public WCNSubDataGSon getIdx_cosmetic() {
        return this.idx_cosmetic;
    }

    public WCNSubDataGSon getIdx_dry() {
        return this.idx_dry;
    }

    public WCNSubDataGSon getIdx_fishing() {
        return this.idx_fishing;
    }

    public WCNSubDataGSon getIdx_traffic() {
        return this.idx_traffic;
    }

    public WCNSubDataGSon getPm10() {
        return this.pm10;
    }

    public WCNSubDataGSon getPm25() {
        return this.pm25;
    }

    public WCNSubDataGSon getRunning_idx() {
        return this.running_idx;
    }

    public WCNSubDataGSon getSunrise() {
        return this.sunrise;
    }

    public WCNSubDataGSon getSunset() {
        return this.sunset;
    }

    public WCNSubDataGSon getUvi() {
        return this.uvi;
    }

    /**
     * Setters assign without validation, so they accept null, which reads back the same as a key
     * missing from the JSON.
     */
    public void setAqi(WCNSubDataGSon aqi) {
        this.aqi = aqi;
    }

    public void setHumi(WCNSubDataGSon humi) {
        this.humi = humi;
    }

    public void setIdx_airpolution(WCNSubDataGSon idx_airpolution) {
        this.idx_airpolution = idx_airpolution;
    }

    public void setIdx_allergy(WCNSubDataGSon idx_allergy) {
        this.idx_allergy = idx_allergy;
    }

    public void setIdx_carwash(WCNSubDataGSon idx_carwash) {
        this.idx_carwash = idx_carwash;
    }

    public void setIdx_cloth(WCNSubDataGSon idx_cloth) {
        this.idx_cloth = idx_cloth;
    }

    public void setIdx_cold(WCNSubDataGSon idx_cold) {
        this.idx_cold = idx_cold;
    }

    public void setIdx_cosmetic(WCNSubDataGSon idx_cosmetic) {
        this.idx_cosmetic = idx_cosmetic;
    }

    public void setIdx_dry(WCNSubDataGSon idx_dry) {
        this.idx_dry = idx_dry;
    }

    public void setIdx_fishing(WCNSubDataGSon idx_fishing) {
        this.idx_fishing = idx_fishing;
    }

    public void setIdx_traffic(WCNSubDataGSon idx_traffic) {
        this.idx_traffic = idx_traffic;
    }

    public void setPm10(WCNSubDataGSon pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(WCNSubDataGSon pm25) {
        this.pm25 = pm25;
    }

    public void setRunning_idx(WCNSubDataGSon running_idx) {
        this.running_idx = running_idx;
    }

    public void setSunrise(WCNSubDataGSon sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(WCNSubDataGSon sunset) {
        this.sunset = sunset;
    }

    public void setUvi(WCNSubDataGSon uvi) {
        this.uvi = uvi;
    }
}
