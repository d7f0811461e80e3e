/*
 * Holds one daily-forecast block: a metadata object and a list of forecast entries, which Gson
 * fills from the metadata and forecasts keys.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCDailyForecastGSon {
    @Expose
    @SerializedName(value = "metadata")
    private TWCMetadataGSon metadata;

    /**
     * Starts as an empty list, so a missing forecasts key gives zero entries rather than null,
     * though an explicit JSON null still sets it to null.
     */
    @Expose
    @SerializedName(value = "forecasts")
    private List<TWCForecastDayGSon> forecasts = new ArrayList<>();

    public List<TWCForecastDayGSon> getTWCForecastGSons() {
        return forecasts;
    }

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCForecastGSons(List<TWCForecastDayGSon> gSons) {
        this.forecasts = gSons;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon gSon) {
        this.metadata = gSon;
    }
}
