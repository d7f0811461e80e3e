/*
 * Turns a latitude and longitude into a location through weathernews.jp's searchll.fcgi, then
 * chains a local weather request for it. parseGSon keeps the first match as a WeatherInfo. When
 * both input coordinates are non-empty, it puts them in place of the server's coordinates.
 * getNextRequest builds a WJPLocalWeather from that stored result, so it must be called after
 * parseResponse.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to get current location and name from server.
 * The local weather for the found location is requested next.
 */
public class WJPGeoPosition extends AbsWJPRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public WJPGeoPosition(Context appContext, String latitude, String longitude, String language) {
        super(appContext);

        mLat = latitude;
        mLon = longitude;
        mLanguage = language;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // getResult() is read when this method runs, not when the helper is built. The
        // WJPLocalWeather constructor then takes its location from that WeatherInfo.
        return new WJPLocalWeather<>(getAppContext(), getResult(), mLanguage);
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setHost(HOST);
        b.appendMethod(API + METHOD_SEARCH);
        b.appendParam("lon", mLon);
        b.appendParam("lat", mLat);
        b.appendParam("format", "JSON");
        // The language is upper-cased before it is sent, so "ja" becomes "JA". A null language
        // throws here.
        b.appendParam("lang", mLanguage.toUpperCase());
        b.appendParam("ver", "2");
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        JsonParser<ArrayList<WJPCommonLocalGSon>> localParser =
                new JsonParser<ArrayList<WJPCommonLocalGSon>>() {
                };
        List<WJPCommonLocalGSon> dataList = localParser.fromJson(response);

        WeatherInfo ret = new WeatherInfo();
        // Only the first match is used. An empty response array leaves no result.
        if (dataList.isEmpty()) {
            // Returning here also skips setStatusCode and setHeader. They keep their earlier
            // values, which are 0 and null on a fresh helper.
            return;
        }
        WJPParser.getGeoPosition(ret, dataList.get(0));
        setStatusCode(status);
        setHeader(header);

        // override longitude & latitude
        if ((!TextUtils.isEmpty(mLat)) && (!TextUtils.isEmpty(mLon))) {
            ret.setLatitude(mLat);
            ret.setLongitude(mLon);
         }
        setResult(ret);
    }
}
