/*
 * Requests local weather for one location or for several joined into one loc parameter. The result
 * is a WeatherInfo in single mode and a List<WeatherInfo> in multi mode. parseGSon accepts an
 * array or a single-object body and converts every entry with WCNParser.getLocalWeather; single
 * mode then keeps only the first. getNextRequest always chains a WCNYesterdayWeather request with
 * the result and the same location string, so parseGSon must run first.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNLocalWeather<T> extends AbsWCNRequestHelper<T> {
    private final boolean mIsMultiRequest;
    /**
     * In multi mode this holds all locations joined by "%2C", the URL-encoded comma.
     */
    private String mLocation;

    public WCNLocalWeather(Context appContext, String location) {
        super(appContext);
        this.mLocation = location;
        this.mIsMultiRequest = false;
    }

    public WCNLocalWeather(Context appContext, List<String> locations) {
        super(appContext);
        String location = null;
        // Joins in list order, so ["a","b","c"] gives "a%2Cb%2Cc"; an empty list leaves mLocation
        // null.
        for (String latLon : locations) {
            if (location != null) {
                latLon = location + "%2C" + latLon;
            }
            location = latLon;
        }
        this.mLocation = location;
        this.mIsMultiRequest = true;
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        if (this.mIsMultiRequest) {
            List<WeatherInfo> results = new ArrayList();
            List<WCNCommonLocalGSon> gsons = new ArrayList();
            // A body starting with "[" is parsed as an array; anything else is parsed as one
            // object.
            if (response.startsWith("[")) {
                gsons.addAll((ArrayList) new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
                }.fromJson(response));
            } else {
                gsons.add(new JsonParser<WCNCommonLocalGSon>() {
                }.fromJson(response));
            }
            WCNParser.getLocalWeather(results, gsons);
            setStatusCode(statusCode);
            setHeader(headers);
            // Multi mode stores the list even when it is empty, so the result is never null here.
            setResult(results);
            return;
        }
        List<WeatherInfo> infos = new ArrayList();
        List<WCNCommonLocalGSon> gsons = new ArrayList();
        if (response.startsWith("[")) {
            gsons.addAll((ArrayList) new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
            }.fromJson(response));
        } else {
            gsons.add(new JsonParser<WCNCommonLocalGSon>() {
            }.fromJson(response));
        }
        WCNParser.getLocalWeather(infos, gsons);
        setStatusCode(statusCode);
        setHeader(headers);
        // Single mode keeps only the first parsed entry and leaves the result unset when there is
        // none.
        if (!infos.isEmpty()) {
            setResult(infos.get(0));
        }
    }

    public IRequestHelper getNextRequest() {
        if (this.mIsMultiRequest) {
            // The cast follows the mode, matching the result type stored by parseGSon.
            return new WCNYesterdayWeather(getAppContext(), (List) getResult(), this.mLocation);
        }
        return new WCNYesterdayWeather(getAppContext(), (WeatherInfo) getResult(), this.mLocation);
    }

    public String getTag() {
        return "LOCALWEATHER";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setHost("api.cn-weathernews.cn");
        builder.appendMethod("api/weather.cgi");
        // mLocation goes in as is, with its separators already encoded as "%2C".
        builder.appendParam("loc", this.mLocation);
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }
}
