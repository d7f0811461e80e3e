/*
 * Resolves a latitude and longitude to a location for a map marker, then chains to CMABriefData
 * for that location. The query goes over https to the geo host, with the coordinates rounded to
 * five decimals. CMAParser.getGeoPosition fills a new WeatherInfo from the reply, and that info
 * becomes the result.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAGeoPositionGSon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class CMAGeoMarkerData extends AbsCMARequestHelper<WeatherInfo> {
    private final String mLon;
    private final String mLat;

    public CMAGeoMarkerData(Context appContext, String latitude, String longitude) {
        super(appContext);

        mLat = latitude;
        mLon = longitude;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Needs parseResponse to have stored a WeatherInfo first; its location code becomes the
        // brief-data query.
        return new CMABriefData(getAppContext(), getResult().getLocation());
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST_FOR_GEO);
        builder.setProtocol("https");
        builder.appendMethod("ag9/");
        // new BigDecimal throws NumberFormatException on non-numeric text. HALF_DOWN rounds an
        // exact half toward zero, so "37.123455" becomes 37.12345 while "37.1234567" becomes
        // 37.12346.
        BigDecimal lat = new BigDecimal(mLat);
        lat = lat.setScale(5, RoundingMode.HALF_DOWN);

        BigDecimal lon = new BigDecimal(mLon);
        lon = lon.setScale(5, RoundingMode.HALF_DOWN);
        // The float form drops trailing zeros, so a rounded 37.10000 is sent as "37.1". Longitude
        // is appended before latitude.
        builder.appendParam("lon", String.valueOf(lon.floatValue()));
        builder.appendParam("lat", String.valueOf(lat.floatValue()));

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String json) {
        CMAGeoPositionGSon gson = new JsonParser<CMAGeoPositionGSon>() {
        }.fromJson(json);
        final WeatherInfo info = new WeatherInfo();

        CMAParser.getGeoPosition(info, gson);

        setStatusCode(statusCode);
        setHeader(header);

        setResult(info);
    }

}
