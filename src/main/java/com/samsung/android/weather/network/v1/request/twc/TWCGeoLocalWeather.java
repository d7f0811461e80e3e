package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches local weather for one position or for several at once; the result is a WeatherInfo or a
 * list of them, depending on the constructor used.
 * Positions go as "latitude,longitude", several joined with ";".
 */
public class TWCGeoLocalWeather extends AbsTWCRequestHelper<Object> {
    private final boolean mIsMultiRequest;
    private final String mLanguage;
    private final String mGeocode;

    public TWCGeoLocalWeather(Context context, String latitude, String longitude, String language) {
        super(context);
        this.mGeocode = latitude + "," + longitude;
        this.mLanguage = language;
        this.mIsMultiRequest = false;
    }

    public TWCGeoLocalWeather(Context context, List<Pair<String, String>> positions, String language) {
        super(context);
        StringBuilder geocodes = new StringBuilder();
        for (Pair<String, String> position : positions) {
            if (geocodes.length() > 0) {
                geocodes.append(';');
            }
            geocodes.append(position.first).append(',').append(position.second);
        }
        this.mGeocode = geocodes.toString();
        this.mLanguage = language;
        this.mIsMultiRequest = true;
    }

    /**
     * Status and headers are always recorded. The result is set only when the parser reports
     * success, and is null otherwise.
     */
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        setStatusCode(statusCode);
        setHeader(headers);
        boolean isAvailable;
        Object result;
        if (this.mIsMultiRequest) {
            result = new ArrayList<WeatherInfo>();
            isAvailable = TWCParser.getLocalWeather(getAppContext(), (List<WeatherInfo>) result,
                    new JsonParser<ArrayList<TWCCommonLocalGSon>>() {
                    }.fromJson(response));
        } else {
            result = new WeatherInfo();
            isAvailable = TWCParser.getLocalWeather(getAppContext(), (WeatherInfo) result,
                    new JsonParser<TWCCommonLocalGSon>() {
                    }.fromJson(response));
        }
        setResult(isAvailable ? result : null);
    }

    public String getTag() {
        return "LOCALWEATHER";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);
        builder.appendMethod("v2").appendMethod("aggcommon");
        builder.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current").appendSubMethod("v2fcstdaily7s").appendSubMethod("v2fcsthourly24").appendSubMethod("v3-links");
        builder.appendParam(this.mIsMultiRequest ? "geocodes" : "geocode", this.mGeocode);
        builder.appendParam("units", "m");
        builder.appendParam("language", this.mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("par", PARTNER_CODE);
        builder.appendParam("apiKey", API_KEY);
        return builder.build().getUrl();
    }
}
