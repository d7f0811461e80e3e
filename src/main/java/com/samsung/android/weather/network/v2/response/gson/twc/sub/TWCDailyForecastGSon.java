package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import s2.JsonKey;
import s2.ToolbarHost;

public class TWCDailyForecastGSon {
    @ToolbarHost
    @JsonKey(value = "metadata")
    private TWCMetadataGSon metadata;

    /**
     * Starts empty, so getTWCForecastGSons returns an empty list rather than null until assigned.
     * The setter keeps the caller's list without copying, null included.
     */
    @ToolbarHost
    @JsonKey(value = "forecasts")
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
