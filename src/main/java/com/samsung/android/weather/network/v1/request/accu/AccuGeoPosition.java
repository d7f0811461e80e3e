/*
 * Resolves a latitude/longitude pair to a location through the geoposition search, then chains
 * into AccuLocalWeather with the resulting WeatherInfo. parseGSon builds a WeatherInfo from the
 * location JSON. When both coordinates were given, it overwrites that info's latitude and
 * longitude with the requested values, so the next request carries the caller's position rather
 * than the one in the reply. getNextRequest depends on that stored result.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.Map;

public class AccuGeoPosition extends AbsAccuRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public AccuGeoPosition(Context context, String lat, String lon, String language) {
        super(context);
        mLat = lat;
        mLon = lon;
        mLanguage = language;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The whole result is passed, not just its key: AccuLocalWeather takes the location from
        // it and later copies its coordinates onto the parsed weather.
        return new AccuLocalWeather(getAppContext(), getResult(), mLanguage);
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("locations").appendMethod(
                API_VERSION).appendMethod("cities/geoposition/search.json");
        // The q parameter is the comma-joined pair, the same form the marker lookup uses.
        builder.appendParam("q", mLat + "," + mLon);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
                             String gSonStrings) {
        AccuLocationGSon gSon = new JsonParser<AccuLocationGSon>() {
        }.fromJson(gSonStrings);
        WeatherInfo result = new WeatherInfo();
        AccuParser.getGeoPosition(result, gSon);
        setStatusCode(statusCode);
        setHeader(header);
        // If either coordinate is null or empty, the coordinates set by AccuParser are kept.
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
            result.setLatitude(mLat);
            result.setLongitude(mLon);
        }
        setResult(result);
    }
}
