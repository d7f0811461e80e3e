/*
 * Fetches brief weather for one latitude/longitude pair and turns the first returned entry into a
 * BriefInfo. getUrl sends lon, lat and format=JSON. parseGSon accepts either a JSON array or a
 * single object, and it replaces the parsed coordinates with the requested ones before storing the
 * result.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNGeoMarkerData extends AbsWCNRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;

    public WCNGeoMarkerData(Context appContext, String lat, String lon) {
        super(appContext);
        this.mLat = lat;
        this.mLon = lon;
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        BriefInfo info = new BriefInfo();
        List<WCNCommonLocalGSon> gsons = new ArrayList();
        // A body starting with "[" is parsed as an array; anything else is parsed as one object.
        if (response.startsWith("[")) {
            gsons.addAll((ArrayList) new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
            }.fromJson(response));
        } else {
            gsons.add(new JsonParser<WCNCommonLocalGSon>() {
            }.fromJson(response));
        }
        // Only the first entry is used. An empty array leaves no result.
        if (gsons.isEmpty()) {
            return;
        }
        WCNParser.getMarkerData(info, gsons.get(0));
        // Status and headers are set only past the empty check, so an empty array leaves them at 0
        // and null on a fresh instance.
        setStatusCode(statusCode);
        setHeader(headers);
        // The requested coordinates overwrite whatever the parser set, so the result matches the
        // queried point.
        info.setLatitude(this.mLat);
        info.setLongitude(this.mLon);
        setResult(info);
    }

    public String getTag() {
        return "TAG_MARKERINFO";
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
