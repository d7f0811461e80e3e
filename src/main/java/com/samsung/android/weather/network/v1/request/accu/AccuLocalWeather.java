/*
 * Fetches local weather, with details and photos, for a location key and turns it into a new
 * WeatherInfo, then chains into AccuHourlyForecast with that result. It can be built from a
 * WeatherInfo, which supplies the location key and whose coordinates are copied onto the parsed
 * info when ParserUtil.hasGeoPosition accepts it. It can also be built from a bare location key,
 * in which case mBaseInfo is null. getNextRequest reads the parsed result, so it is meaningful
 * only after parseGSon.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;

import java.util.Map;

public class AccuLocalWeather extends AbsAccuRequestHelper<WeatherInfo> {

    private final String mLocation;
    private final String mLanguage;
    private final WeatherInfo mBaseInfo;

    public AccuLocalWeather(Context context, WeatherInfo baseInfo, String language) {
        super(context);
        // baseInfo must not be null, since its location is read at once.
        mLocation = baseInfo.getLocation();
        mLanguage = language;
        mBaseInfo = baseInfo;
    }

    public AccuLocalWeather(Context context, String location, String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
        mBaseInfo = null;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The hourly request receives this helper's result object and adds its hourly list to it,
        // so both replies end up in one WeatherInfo.
        return new AccuHourlyForecast(getAppContext(), getResult(), mLocation, mLanguage);
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("localweather").appendMethod(
                API_VERSION).appendMethod(mLocation);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("details", "true");
        builder.appendParam("getPhotos", "true");
        builder.appendParam("metric", "true");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
                             String gSonStrings) {
        // The status and headers are stored before the JSON is parsed, so if parsing throws, they
        // are set but the result stays unchanged.
        setStatusCode(statusCode);
        setHeader(header);
        // A fresh object is filled rather than mBaseInfo, so only the coordinates carry over from
        // the base info.
        WeatherInfo info = new WeatherInfo();
        AccuLocalWeatherGSon gSon = new JsonParser<AccuLocalWeatherGSon>() {
        }.fromJson(gSonStrings);
        AccuParser.getLocalWeather(getAppContext(), info, gSon);
        // With the location-key constructor, mBaseInfo is null and this check receives null.
        if (ParserUtil.hasGeoPosition(mBaseInfo)) {
            info.setLatitude(mBaseInfo.getLatitude());
            info.setLongitude(mBaseInfo.getLongitude());
        }
        setResult(info);
    }
}
