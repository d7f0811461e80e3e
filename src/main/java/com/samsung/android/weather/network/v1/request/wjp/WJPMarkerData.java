/*
 * Fetches forecast data from weathernews.jp's wxfcst.fcgi for one or more location codes and turns
 * it into BriefInfo markers. It uses the same endpoint and parameters as WJPLocalWeather but a
 * different parser. The constructors take a single location string, an origin WeatherInfo whose
 * location is used, or a list of codes joined with commas into one multi request. parseGSon fills
 * the markers through WJPParser.getMarkerData, then stores either the list or its first marker.
 * WJPGeoMarkerData builds this class from its own result as its follow-up request.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to get marker information from server.
 *
 * it supports multi location request also.
 */
public class WJPMarkerData<T> extends AbsWJPRequestHelper<T> {

    private final String mLanguage;
    private final boolean mIsMultiRequest;

    /**
     * Holds the origin WeatherInfo. Only the second constructor sets it; in the other modes it is
     * null.
     */
    private WeatherInfo mOrgin;
    private String mLocation;

    public WJPMarkerData(Context appContext, String location, String language) {
        super(appContext);
        mLocation = location;
        mLanguage = language;
        mIsMultiRequest = false;
        mOrgin = null;
    }

    public WJPMarkerData(Context appContext, WeatherInfo orgin, String language) {
        super(appContext);
        // orgin must not be null, because its location is read right away.
        mLocation = orgin.getLocation();
        mLanguage = language;
        mIsMultiRequest = false;
        mOrgin = orgin;
    }

    public WJPMarkerData(Context appContext, List<String> locationList, String language) {
        super(appContext);
        mOrgin = null;
        // Uses the same comma joining as WJPLocalWeather, so ["A","B"] gives "A,B". An empty list
        // leaves mLocation null.
        for (String loc : locationList) {
            mLocation = (mLocation != null)? mLocation + ","+loc : loc;
        }
        mLanguage = language;
        mIsMultiRequest = true;
    }

    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setProtocol("https");
        b.setHost(HOST);
        b.setPort(SSL_PORT);
        b.appendMethod(API + METHOD_FORECAST);
        b.appendParam("loc", mLocation);
        b.appendParam("format", "JSON");
        b.appendParam("lang", mLanguage.toUpperCase());
        b.appendParam("ver", "2");
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        JsonParser<ArrayList<WJPCommonLocalGSon>> localParser =
                new JsonParser<ArrayList<WJPCommonLocalGSon>>() {
                };
        List<WJPCommonLocalGSon> dataList = localParser.fromJson(response);

        List<BriefInfo> ret = new ArrayList<>();
        WJPParser.getMarkerData(ret, dataList);

        // With an origin in single mode, the first marker is handed to replaceWeatherInfo together
        // with the origin before status and header are set. This path runs only when at least one
        // marker was parsed.
        if (mOrgin != null && !mIsMultiRequest && !ret.isEmpty()) {
            BriefInfo result = ret.get(0);
            ParserUtil.replaceWeatherInfo(mOrgin, result);
        }
        setStatusCode(status);
        setHeader(header);

        // Multi mode stores the whole List<BriefInfo>, which may be empty. The origin step above
        // never runs in this mode.
        if (mIsMultiRequest) {
            setResult(ret);
        } else {
            if (ret.isEmpty()) {
                // If single mode parsed no marker, the status and header are set but the result
                // keeps its previous value.
                return;
            }

            BriefInfo result = ret.get(0);
            setResult(result);
        }
    }
}
