/*
 * Fetches compact local weather for a location key, with details and photos turned off, and
 * converts it into a BriefInfo. It is the second step after AccuGeoMarkerData, which supplies the
 * location key from its geoposition lookup. It does not override getNextRequest, so nothing
 * follows it. Status and headers are stored before parsing.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;

import java.util.Map;

public class AccuMarkerData extends AbsAccuRequestHelper<BriefInfo> {

    private final String mLocation;
    private final String mLanguage;

    public AccuMarkerData(Context context, String location, String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        // This is the same localweather path as AccuLocalWeather, but the flags below ask for a
        // smaller reply.
        builder.appendMethod("localweather").appendMethod(
                API_VERSION).appendMethod(mLocation);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("details", "false");
        builder.appendParam("getPhotos", "false");
        builder.appendParam("metric", "true");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
                             String gSonStrings) {
        setStatusCode(statusCode);
        setHeader(header);
        BriefInfo info = new BriefInfo();
        AccuLocalWeatherGSon gSon = new JsonParser<AccuLocalWeatherGSon>() {
        }.fromJson(gSonStrings);
        // AccuParser fills the new BriefInfo from the same JSON model that AccuLocalWeather
        // parses.
        AccuParser.getMarkerData(getAppContext(), info, gSon);
        setResult(info);
    }
}
