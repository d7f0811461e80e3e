/*
 * Holds an hourly-forecast payload read by Gson: a metadata object and a list of
 * TWCForecastHourGSon entries, taken from the keys named in the annotations.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCHourlyForecastGSon {

    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    @SerializedName("forecasts")
    @Expose
    private List<TWCForecastHourGSon> forecasts;

    /**
     * Starts with an empty list, so a missing forecasts key yields an empty list rather than null.
     * A later setter call can still store null.
     */
    public TWCHourlyForecastGSon() {
        forecasts = new ArrayList<TWCForecastHourGSon>();
    }

    public List<TWCForecastHourGSon> getTWCForecastHourGSons() {
        return forecasts;
    }

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCForecastHourGSons(List<TWCForecastHourGSon> forecasts) {
        this.forecasts = forecasts;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }
}
