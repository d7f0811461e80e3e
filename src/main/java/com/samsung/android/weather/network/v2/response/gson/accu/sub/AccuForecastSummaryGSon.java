package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import java.util.List;

public class AccuForecastSummaryGSon extends GSonBase {
    List<AccuDailyForecastGSon> DailyForecasts;

    public List<AccuDailyForecastGSon> getDailyForecasts() {
        return DailyForecasts;
    }

}
