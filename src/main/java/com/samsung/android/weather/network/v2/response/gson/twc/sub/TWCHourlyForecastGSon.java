/*
 * Wraps an hourly forecast response: Gson fills the metadata object and the forecasts array, each
 * element becoming a v1 TWCForecastHourGSon. The list starts empty, so a response without
 * forecasts gives an empty list rather than null, unless the JSON sets it to null explicitly.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCHourlyForecastGSon {
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;
    @Expose
    @SerializedName("forecasts")
    private List<TWCForecastHourGSon> forecasts = new ArrayList<>();

    public List<TWCForecastHourGSon> getTWCForecastHourGSons() {
        return this.forecasts;
    }

    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

    public void setTWCForecastHourGSons(List<TWCForecastHourGSon> forecasts) {
        this.forecasts = forecasts;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }
}
