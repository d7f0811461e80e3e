/*
 * Sends a location search query and turns the reply into a list of SearchInfo. The constructor
 * URL-encodes the key and language once, and getUrl places them in the query unchanged. parseGSon
 * always stores a non-null list, which is empty when the body does not parse.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCSearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCSearch extends AbsTWCRequestHelper<List<SearchInfo>> {
    private final String mKey;
    private final String mLanguage;

    public TWCSearch(Context context, String key, String language) {
        super(context);
        // Encoded here so getUrl can append it directly; "new york" becomes "new%20york".
        this.mKey = Uri.encode(key);
        this.mLanguage = Uri.encode(language);
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        TWCSearchGSon gSon = new JsonParser<TWCSearchGSon>() {
        }.fromJson(response);
        List<SearchInfo> result = new ArrayList();
        // A null parse result still gives an empty list rather than null.
        if (gSon != null) {
            TWCParser.getSearch(getAppContext(), result, gSon.getTWCLocationGSon());
        }
        // Status and headers are recorded after parsing, whatever the parse outcome.
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(result);
    }

    public String getTag() {
        return "SEARCH";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("api.weather.com");
        builder.appendMethod("v3");
        builder.appendMethod("location");
        builder.appendMethod("searchflat");
        builder.appendParam("query", this.mKey);
        builder.appendParam("locationType", "locale");
        builder.appendParam("language", this.mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("apiKey", "YOUR_TWC_API_KEY");
        return builder.build().getUrl();
    }
}
