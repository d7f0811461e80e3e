/*
 * Looks up weather for a latitude/longitude pair on the WNI weather endpoint. Once the reply is
 * parsed, it chains to a WNIMarkerData request for the location found. parseResponse must run and
 * set a result before getNextRequest is called, because the follow-up reads
 * getResult().getLocation().
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;

import java.util.List;
import java.util.Map;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

public class WNIGeoMarkerData extends AbsWNIRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;


    public WNIGeoMarkerData(Context context, String lat, String lon) {
        super(context);
        mLat = lat;
        mLon = lon;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Uses the location key that WNIParser.getGeoPosition put into the result. If no result
        // was set, this call throws a NullPointerException.
        return new WNIMarkerData<>(getAppContext(), getResult().getLocation());
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/weather.cgi");
        // Longitude is appended before latitude, and both are passed exactly as the constructor
        // received them.
        builder.appendParam("lon", mLon);
        builder.appendParam("lat", mLat);
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {

        List<WNICommonLocalGSon> localList = new JsonParser<List<WNICommonLocalGSon>>() {
        }.fromJson(result);
        WeatherInfo weather = new WeatherInfo();

        // Only the first entry is used. An empty array leaves no result.
        if (localList.isEmpty()) {
            // This return also skips the status and header setters, so all three fields keep their
            // defaults.
            return;
        }
        WNICommonLocalGSon geoPosition = localList.get(0);
        WNIParser.getGeoPosition(weather, geoPosition);

        setStatusCode(statusCode);
        setHeader(header);
        setResult(weather);
    }
}
