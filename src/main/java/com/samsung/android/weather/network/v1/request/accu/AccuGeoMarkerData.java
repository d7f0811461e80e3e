/*
 * Looks up the location for a latitude/longitude pair, then chains into AccuMarkerData for that
 * location key. parseGSon reads a single location object into a new WeatherInfo through
 * AccuParser.getGeoPosition and stores it. getNextRequest reads the location from that stored
 * result to build the second request, so it must be called only after this request has been
 * parsed.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.Map;

public class AccuGeoMarkerData extends AbsAccuRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public AccuGeoMarkerData(Context context, String lat, String lon, String language) {
        super(context);
        mLat = lat;
        mLon = lon;
        mLanguage = language;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // getResult() is null before parseGSon runs, so calling this method too early throws a
        // NullPointerException.
        return new AccuMarkerData(getAppContext(), getResult().getLocation(), mLanguage);
    }

    @Override
    public String getTag() {
        // This tag is the same as AccuMarkerData's, so both steps of the chain carry one tag.
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("locations").appendMethod(
                API_VERSION).appendMethod("cities/geoposition/search.json");
        // Latitude and longitude are joined with a comma; for example, 37.5 and 127.0 give
        // q=37.5,127.0.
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
        setResult(result);
    }
}
