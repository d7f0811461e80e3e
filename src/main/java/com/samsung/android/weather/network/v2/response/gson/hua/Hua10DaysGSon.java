/*
 * Holds a parsed multi-day forecast response as a headline object plus a list of per-day forecast
 * objects. Gson fills the fields from JSON keys with matching names, and the getters and setters
 * pass the same references in and out without copying.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaHeadlineGSon;

import java.util.List;

public class Hua10DaysGSon extends GSonBase {
    HuaHeadlineGSon Headline;
    List<HuaDailyForecastGSon> DailyForecasts;

    public List<HuaDailyForecastGSon> getDailyForecasts() {
        return DailyForecasts;
    }

    public HuaHeadlineGSon getHeadline() {
        return Headline;
    }

    public void setDailyForecasts(List<HuaDailyForecastGSon> dailyForecasts) {
        DailyForecasts = dailyForecasts;
    }

    public void setHeadline(HuaHeadlineGSon headline) {
        Headline = headline;
    }
}
