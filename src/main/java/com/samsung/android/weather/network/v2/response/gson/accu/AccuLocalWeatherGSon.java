package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuForecastSummaryGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

/**
 * The local weather of one location: the location, its current conditions and its daily
 * forecasts.
 */
public class AccuLocalWeatherGSon extends GSonBase {
    AccuLocationGSon Location;
    AccuCurrentConditionsGSon CurrentConditions;
    AccuForecastSummaryGSon ForecastSummary;

    public AccuLocationGSon getLocation() {
        return Location;
    }

    public AccuCurrentConditionsGSon getCurrentConditions() {
        return CurrentConditions;
    }

    public AccuForecastSummaryGSon getForecastSummary() {
        return ForecastSummary;
    }

}
