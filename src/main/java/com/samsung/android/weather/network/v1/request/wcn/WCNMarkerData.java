/*
 * Requests brief marker weather for one location or for several joined into one loc parameter. The
 * result is a BriefInfo in single mode and a List<BriefInfo> in multi mode. parseGSon reads either
 * an array or a single-object body and converts every entry with WCNParser.getMarkerData; single
 * mode keeps only the first. No follow-up request is chained, because the base getNextRequest
 * returns null.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNMarkerData<T> extends AbsWCNRequestHelper<T> {
    private final boolean mIsMultiRequest;
    /**
     * In multi mode this holds all locations joined by "%2C", the URL-encoded comma.
     */
    private String mLocation;

    public WCNMarkerData(Context appContext, String location) {
        super(appContext);
        this.mLocation = location;
        this.mIsMultiRequest = false;
    }

    public WCNMarkerData(Context appContext, List<String> locations) {
        super(appContext);
        String location = null;
        // Joins in list order, so ["p","q"] gives "p%2Cq"; an empty list leaves mLocation null.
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
            List<BriefInfo> results = new ArrayList();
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
            WCNParser.getMarkerData(results, gsons);
            setStatusCode(statusCode);
            setHeader(headers);
            // Multi mode always stores the list, even when it is empty.
            setResult(results);
            return;
        }
        List<BriefInfo> infos = new ArrayList();
        List<WCNCommonLocalGSon> gsons = new ArrayList();
        if (response.startsWith("[")) {
            gsons.addAll((ArrayList) new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
            }.fromJson(response));
        } else {
            gsons.add(new JsonParser<WCNCommonLocalGSon>() {
            }.fromJson(response));
        }
        WCNParser.getMarkerData(infos, gsons);
        setStatusCode(statusCode);
        setHeader(headers);
        // Single mode leaves the result unset, null on a fresh instance, when nothing was parsed.
        if (!infos.isEmpty()) {
            setResult(infos.get(0));
        }
    }

    public String getTag() {
        return "TAG_MARKERINFO";
    }

    protected String getUrl(UrlC.Builder builder) {
        builder.setHost("api.cn-weathernews.cn");
        builder.appendMethod("api/weather.cgi");
        // The joined location string is sent as is, with "%2C" separators.
        builder.appendParam("loc", this.mLocation);
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }
}
