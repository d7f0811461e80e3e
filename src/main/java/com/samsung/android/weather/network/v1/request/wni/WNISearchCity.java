/*
 * Searches city names only, over HTTPS, and converts the JSON array reply into SearchInfo entries,
 * with the query encoded once at construction.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNICityGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNISearchCity extends AbsWNIRequestHelper<List<SearchInfo>> {

    private final String mKey;

    public WNISearchCity(Context context, String key) {
        super(context);
        // Because of this encoding, a query such as "New York" goes out as New%20York in the query
        // parameter.
        mKey = Uri.encode(key);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/searchcity.cgi");
        builder.appendParam("query", mKey);
        builder.appendParam("format", "JSON");

        return builder.build().getUrl();

    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // Unlike WNISearch, this endpoint returns a bare array, so the type given is
        // ArrayList<WNICityGSon>; WNIParser.getSearchCity fills the result list from it.
        JsonParser<ArrayList<WNICityGSon>> parser = new JsonParser<ArrayList<WNICityGSon>>(){};
        List<WNICityGSon> wniCityGSon = parser.fromJson(response);
        List<SearchInfo> lstSearchInfo = new ArrayList<>();
        WNIParser.getSearchCity(lstSearchInfo, wniCityGSon);
        // Status and headers are recorded before the result is set, as in the other WNI requests
        // here.
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(lstSearchInfo);
    }
}
