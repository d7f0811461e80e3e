/*
 * Builds the request for current conditions, a 7-day daily forecast, a 24-hour hourly forecast and
 * links for one place id or several, and parses the reply into a WeatherInfo or, in multi mode, a
 * list of them. The constructor chosen fixes the mode, and getUrl puts mLocation under placeid or
 * placeids to match. parseGSon records status, headers and the parsed result. getNextRequest then
 * reads that result: when every entry's name is all digits, it chains a TWCGeoLocalWeather request
 * built from the returned latitudes and longitudes.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCLocalWeather extends AbsTWCRequestHelper<WeatherInfo> {
    /**
     * Set only by the constructors; it picks the result shape in parseGSon and getNextRequest and
     * the parameter name in getUrl.
     */
    private final boolean mIsMultiRequest;
    private final String mLanguage;
    private final String mLocation;

    public TWCLocalWeather(Context context, String location, String language) {
        super(context);
        this.mLocation = location;
        this.mLanguage = language;
        this.mIsMultiRequest = false;
    }

    /**
     * Joins the ids with ";" in list order, so ["a","b","c"] gives "a;b;c"; an empty list leaves
     * mLocation null.
     */
    public TWCLocalWeather(Context context, List<String> locations, String language) {
        super(context);
        String location = null;
        for (String locationId : locations) {
            if (location == null) {
                location = locationId;
            } else {
                location = location + ";" + locationId;
            }
        }
        this.mLocation = location;
        this.mLanguage = language;
        this.mIsMultiRequest = true;
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        boolean isAvailable = false;
        setStatusCode(statusCode);
        setHeader(headers);
        Object result;
        // The result is a List in multi mode and a WeatherInfo otherwise, so whoever reads
        // getResult must cast to match the mode.
        if (this.mIsMultiRequest) {
            result = new ArrayList();
            if (TWCParser.getLocalWeather(getAppContext(), (List) result, (ArrayList) new JsonParser<ArrayList<TWCCommonLocalGSon>>() {
            }.fromJson(response))) {
                isAvailable = true;
            }
        } else {
            result = new WeatherInfo();
            if (TWCParser.getLocalWeather(getAppContext(), (WeatherInfo) result, new JsonParser<TWCCommonLocalGSon>() {
            }.fromJson(response))) {
                isAvailable = true;
            }
        }
        // A false return from TWCParser drops the partly filled object, so getResult is null
        // rather than half-populated.
        if (isAvailable) {
            setResult(result);
        } else {
            setResult(null);
        }
    }

    public IRequestHelper getNextRequest() {
        if (this.mIsMultiRequest) {
            boolean hasGeoInfo = true;
            List<Pair<String, String>> geoInfos = new ArrayList();
            // The isEmpty check is needed because TextUtils.isDigitsOnly returns true for an empty
            // string. The first entry that fails the check stops the loop and no follow-up request
            // is made.
            for (Object item : (List) getResult()) {
                WeatherInfo info = (WeatherInfo) item;
                if (TextUtils.isEmpty(info.getName()) || !TextUtils.isDigitsOnly(info.getName())) {
                    hasGeoInfo = false;
                    break;
                } else {
                    // Coordinates are added in result order, so the follow-up sees them in the
                    // same order as the parsed entries.
                    geoInfos.add(new Pair(info.getLatitude(), info.getLongitude()));
                }
            }
            if (hasGeoInfo) {
                return new TWCGeoLocalWeather(getAppContext(), (List) geoInfos, this.mLanguage);
            }
            return null;
        }
        // Single mode: the same all-digit name test decides whether the geo follow-up is built.
        WeatherInfo result = getResult();
        if (TextUtils.isEmpty(result.getName()) || !TextUtils.isDigitsOnly(result.getName())) {
            return null;
        }
        return new TWCGeoLocalWeather(getAppContext(), result.getLatitude(), result.getLongitude(), this.mLanguage);
    }

    public String getTag() {
        return "LOCALWEATHER";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("api.weather.com");
        builder.appendMethod("v2").appendMethod("aggcommon");
        // A single URL names several data sets under one aggregate method: the first is appended
        // as a method and the rest as sub-methods.
        builder.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current").appendSubMethod("v2fcstdaily7s").appendSubMethod("v2fcsthourly24").appendSubMethod("v3-links");
        if (this.mIsMultiRequest) {
            builder.appendParam("placeids", this.mLocation);
        } else {
            builder.appendParam("placeid", this.mLocation);
        }
        // Units are fixed to "m" and the format to JSON; language is passed through unencoded.
        builder.appendParam("units", "m");
        builder.appendParam("language", this.mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("par", "YOUR_TWC_PARTNER_CODE");
        builder.appendParam("apiKey", "YOUR_TWC_API_KEY");
        return builder.build().getUrl();
    }
}
