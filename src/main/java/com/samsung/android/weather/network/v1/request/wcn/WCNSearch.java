/*
 * Sends a city search query to the WCN server's api/searchcity.cgi over https and asks for JSON
 * output. It converts the reply into a list of SearchInfo. The constructor encodes the query text
 * once and getUrl reuses it. parseGSon fills a fresh list through WCNParser.getSearch and stores
 * it with the status and header.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNSearch extends AbsWCNRequestHelper<List<SearchInfo>> {

    private final String mKey;

    public WCNSearch(Context appContext, String key) {
        super(appContext);
        // Uri.encode turns spaces and reserved characters into percent escapes, so "san jose"
        // becomes "san%20jose".
        mKey = Uri.encode(key);
    }

    public String getTag() {
        return "SEARCH";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setProtocol("https");
        b.setHost("api.cn-weathernews.cn");
        b.appendMethod("api/searchcity.cgi");
        b.appendParam("query", mKey);
        b.appendParam("format", "JSON");
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        JsonParser<WCNSearchGSon> localParser =
                new JsonParser<WCNSearchGSon>() {
                };
        WCNSearchGSon data = localParser.fromJson(response);
        // Each parse builds its own new list, so one reply's entries are never mixed with an
        // earlier one.
        List<SearchInfo> ret = new ArrayList<>();
        WCNParser.getSearch(ret, data);
        setStatusCode(status);
        setHeader(header);
        setResult(ret);
    }
}
