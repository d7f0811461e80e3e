/*
 * Resolves a latitude/longitude pair to a location on the WNI weather endpoint and chains to a
 * WNILocalWeather request for that location. parseGSon keeps the first match as a WeatherInfo.
 * getNextRequest then passes that object on as the base info, so the later weather result can
 * carry these coordinates.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;

import java.util.List;
import java.util.Map;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

public class WNIGeoPosition extends AbsWNIRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;


    public WNIGeoPosition(Context context, String lat, String lon) {
        super(context);
        mLat = lat;
        mLon = lon;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The WNILocalWeather constructor reads getLocation() from this result, so a reply with at
        // least one entry must have been parsed first.
        return new WNILocalWeather<>(getAppContext(), getResult());
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/weather.cgi");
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


        // Only the first match is used. An empty response array leaves no result.
        if (localList.isEmpty()) {
            // This return also skips the status and header setters below.
            return;
        }
        WNICommonLocalGSon geoPosition = localList.get(0);
        WNIParser.getGeoPosition(weather, geoPosition);

        setStatusCode(statusCode);
        setHeader(header);

        // When both request coordinates are non-empty, they are written after getGeoPosition has
        // filled the object, so they take precedence over any coordinates set from the reply. If
        // either one is empty, the parsed values stay.
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
            weather.setLatitude(mLat);
            weather.setLongitude(mLon);
        }

        setResult(weather);
    }
}
