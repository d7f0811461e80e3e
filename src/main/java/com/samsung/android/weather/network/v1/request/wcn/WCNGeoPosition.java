/*
 * Looks up local weather for a latitude/longitude pair and keeps it only if ParserUtil.isAvailable
 * accepts it. It then chains a WCNYesterdayWeather request for the same location. parseGSon takes
 * either an array or a single object and reads only the first entry. Status and headers are always
 * recorded, but the result only when the info is available. getNextRequest reads that result, so
 * it must run after parseGSon.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNGeoPosition extends AbsWCNRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;

    public WCNGeoPosition(Context appContext, String lat, String lon) {
        super(appContext);
        this.mLat = lat;
        this.mLon = lon;
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        List<WCNCommonLocalGSon> gsons = new ArrayList();
        // A body starting with "[" is parsed as an array; anything else is parsed as one object.
        if (response.startsWith("[")) {
            ArrayList<WCNCommonLocalGSon> parsedList = (ArrayList) new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
            }.fromJson(response);
            gsons.addAll(parsedList);
        } else {
            gsons.add(new JsonParser<WCNCommonLocalGSon>() {
            }.fromJson(response));
        }
        WeatherInfo info = new WeatherInfo();
        // With no entries, info stays as constructed and goes to the availability check unfilled.
        if (!gsons.isEmpty()) {
            WCNParser.getLocalWeather(info, gsons.get(0));
        }
        setStatusCode(statusCode);
        setHeader(headers);
        // If the info is not available, the result is left as it was, which is null on a fresh
        // instance.
        if (ParserUtil.isAvailable(info)) {
            // The requested coordinates replace the parsed ones, so the result matches the query
            // point.
            info.setLatitude(this.mLat);
            info.setLongitude(this.mLon);
            setResult(info);
        }
    }

    public IRequestHelper getNextRequest() {
        // Passes both the parsed info and its location to the yesterday-weather request.
        return new WCNYesterdayWeather(getAppContext(), getResult(), getResult().getLocation());
    }

    public String getTag() {
        return "GEOPOSITION";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("api/weather.cgi");
        builder.appendParam("lon", this.mLon);
        builder.appendParam("lat", this.mLat);
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }
}
