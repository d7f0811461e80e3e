package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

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
 * This class is used to get marker information for a latitude and longitude.
 * At first, it will request geographic position and then it requests
 * weather information and marker information.
 */
public class WJPGeoMarkerData extends AbsWJPRequestHelper<WeatherInfo> {
    /**
     * Uses the same coordinate search as WJPGeoPosition. The follow-up request is WJPMarkerData
     * instead of WJPLocalWeather.
     */
    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public WJPGeoMarkerData(Context appContext, String latitude, String longitude, String language) {
        super(appContext);

        mLat = latitude;
        mLon = longitude;
        mLanguage = language;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Reads getResult(), so it is only usable after parseResponse has stored a WeatherInfo.
        // The result's location becomes the marker request's location.
        return new WJPMarkerData<>(getAppContext(), getResult(), mLanguage);
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setHost(HOST);
        b.appendMethod(API + METHOD_SEARCH);
        b.appendParam("lon", mLon);
        b.appendParam("lat", mLat);
        b.appendParam("format", "JSON");
        // The language must be non-null. It is sent upper-cased.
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
        // Only the first search match is used, and an empty response array leaves no result.
        // Unlike WJPGeoPosition, the server's coordinates are kept.
        if (dataList.isEmpty()) {
            return;
        }
        WJPParser.getGeoPosition(ret, dataList.get(0));

        setStatusCode(status);
        setHeader(header);
        setResult(ret);
    }
}
