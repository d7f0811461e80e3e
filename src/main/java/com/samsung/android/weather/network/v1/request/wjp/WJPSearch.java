/*
 * Runs a partial-name city search against the WJP host and converts the JSON array reply into a
 * list of SearchInfo. The constructor encodes the query and language, and getUrl builds the https
 * URL with fixed format and version parameters. Once the reply is parsed, parseGSon fills in the
 * status, header and list.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPSearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPSearch extends AbsWJPRequestHelper<List<SearchInfo>> {

    private final String mKey;
    private final String mLanguage;

    public WJPSearch(Context context, String key, String language) {
        super(context);
        // Both values are URI-encoded once here, so getUrl does not encode them again.
        mKey = Uri.encode(key);
        mLanguage = Uri.encode(language);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        // This request uses https, like the requests beside it.
        builder.setProtocol("https");
        builder.setPort(SSL_PORT);
        builder.setHost("weathernews.jp");
        builder.appendMethod("api/partialSearch.fcgi");
        builder.appendParam("q", mKey);
        builder.appendParam("format", "JSON");
        // The language is lower-cased after encoding; for example, "EN" goes out as "en".
        builder.appendParam("language", mLanguage.toLowerCase());
        builder.appendParam("ver", "2");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {
        List<WJPSearchGSon> info = new JsonParser<ArrayList<WJPSearchGSon>>() {
        }.fromJson(result);

        ArrayList<SearchInfo> backInfo = new ArrayList<SearchInfo>();

        // WJPParser.getSearch fills backInfo in place from the parsed entries; the list object
        // itself is created just above.
        WJPParser.getSearch(backInfo, info);
        setStatusCode(statusCode);
        setHeader(header);
        setResult(backInfo);
    }
}
