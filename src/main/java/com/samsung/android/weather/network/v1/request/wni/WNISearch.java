/*
 * Runs a free-text search against the city-and-theme search endpoint over HTTPS and converts the
 * JSON object reply into SearchInfo entries. The query is encoded once at construction and reused
 * by each getUrl call.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNISearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNISearch extends AbsWNIRequestHelper<List<SearchInfo>> {

    private final String mKey;

    public WNISearch(Context context, String key) {
        super(context);
        mKey = Uri.encode(key);
    }

    @Override
    public String getTag() {
        // WNISearchCity returns the same tag, so both searches share it.
        return "SEARCH";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/searchcityntheme.cgi");
        builder.appendParam("query", mKey);
        builder.appendParam("format", "JSON");

        return builder.build().getUrl();

    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // This endpoint replies with a single object, parsed as WNISearchGSon, and
        // WNIParser.getSearch appends its contents to the result list.
        JsonParser<WNISearchGSon> parser = new JsonParser<WNISearchGSon>(){};
        WNISearchGSon wniSearchGSon = parser.fromJson(response);
        List<SearchInfo> lstSearchInfo = new ArrayList<>();
        WNIParser.getSearch(lstSearchInfo, wniSearchGSon);
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(lstSearchInfo);
    }
    
}
