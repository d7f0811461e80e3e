/*
 * Fetches the 24-hour hourly forecast for a location key and adds it to a WeatherInfo supplied by
 * the caller, rather than creating a new one. In the chain started by AccuLocalWeather, that info
 * is the local-weather result. After parsing, one object therefore holds both the current data and
 * the hourly list, and that same instance is stored as this helper's result. It does not override
 * getNextRequest, so it ends the chain.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;

import java.util.ArrayList;
import java.util.Map;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;

public class AccuHourlyForecast extends AbsAccuRequestHelper<WeatherInfo> {

    private final WeatherInfo mInfo;
    private final String mLanguage;
    private final String mLocation;

    public AccuHourlyForecast(Context context, WeatherInfo info, String location,
                              String language) {
        super(context);
        mInfo = info;
        mLocation = location;
        mLanguage = language;
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("forecasts").appendMethod(
                API_VERSION).appendMethod("hourly/24hour").appendMethod(mLocation);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("details", "true");
        // Details and metric units are requested here, matching the flags of the local-weather
        // request.
        builder.appendParam("metric", "true");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
                             String gSonStrings) {
        ArrayList<AccuHourlyForecastGSon> gSon =
                new JsonParser<ArrayList<AccuHourlyForecastGSon>>() {
                }.fromJson(gSonStrings);
        // This mutates mInfo in place, so the caller's WeatherInfo object changes too.
        AccuParser.getHourlyForecast(mInfo, gSon);
        // The log line requires getHourlyInfoList() to return a non-null list after AccuParser
        // runs.
        SLog.d("", "parser hourly list size :" + mInfo.getHourlyInfoList().size());
        setStatusCode(statusCode);
        setHeader(header);
        setResult(mInfo);
    }
}
