package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import java.util.List;

/**
 * Daily forecast: f0 the issue time, f1 the days.
 */
public class CMADailyForecastGSon extends GSonBase {
    String f0;
    List<CMADailyForecastDataGSon> f1;

    public String getF0() {
        return f0;
    }

    public List<CMADailyForecastDataGSon> getF1() {
        return f1;
    }

}
