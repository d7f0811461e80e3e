/*
 * Fetches forecast data over https on port 443 from weathernews.jp's wxfcst.fcgi, for one or more
 * location codes, and converts it into WeatherInfo objects. Three constructors choose the mode: a
 * single location string, a base WeatherInfo whose location is used and which is combined with the
 * reply, or a list of locations joined with commas into one multi request. parseGSon converts the
 * reply through WJPParser.getLocalWeather. It then stores either the whole list or only its first
 * entry.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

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
 * This class is used to get weather information from server.
 * When a base WeatherInfo is given, the result is merged into it.
 */
public class WJPLocalWeather<T> extends AbsWJPRequestHelper<T> {
    private final String mLanguage;
    private final boolean mIsMultiRequest;
    private final WeatherInfo mBaseInfo;
    /**
     * This field is not final because the list constructor builds it up one code at a time.
     */
    private String mLocation;

    public WJPLocalWeather(Context appContext, String location, String language) {
        super(appContext);
        mLocation = location;
        mLanguage = language;
        mIsMultiRequest = false;
        mBaseInfo = null;
    }

    public WJPLocalWeather(Context appContext, WeatherInfo baseInfo, String language) {
        super(appContext);
        // baseInfo must not be null, because its location is read right away.
        mLocation = baseInfo.getLocation();
        mLanguage = language;
        mIsMultiRequest = false;
        mBaseInfo = baseInfo;
    }

    public WJPLocalWeather(Context appContext, List<String> locationList, String language) {
        super(appContext);
        mBaseInfo = null;

        // Joins the codes with commas, so ["A","B","C"] gives "A,B,C". An empty list leaves
        // mLocation null.
        for (String loc : locationList) {
            mLocation = (mLocation != null)? mLocation + ","+loc : loc;
        }
        mLanguage = language;
        mIsMultiRequest = true;
    }

    public String getTag() {
        return "LOCALWEATHER";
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

        List<WeatherInfo> ret = new ArrayList<>();
        WJPParser.getLocalWeather(ret, dataList);
        setStatusCode(status);
        setHeader(header);

        // Multi mode stores the full List<WeatherInfo>, even when it is empty.
        if (mIsMultiRequest) {
            setResult(ret);
        } else {
            if (ret.isEmpty()) {
                // In single mode with no parsed entry, the method returns without a result. The
                // status and header are already set at this point.
                return;
            }

            WeatherInfo result = ret.get(0);
            if (mBaseInfo != null) {
                // When the base info has a position, its latitude and longitude overwrite those in
                // the parsed result. The result therefore carries the base coordinates before
                // replaceWeatherInfo receives both objects.
                if (ParserUtil.hasGeoPosition(mBaseInfo)) {
                    result.setLatitude(mBaseInfo.getLatitude());
                    result.setLongitude(mBaseInfo.getLongitude());
                }
                ParserUtil.replaceWeatherInfo(mBaseInfo, result);

            }
            setResult(result);
        }
    }
}
