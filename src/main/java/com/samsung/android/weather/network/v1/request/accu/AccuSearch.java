/*
 * Runs a location search for a query and turns the returned JSON array into a list of SearchInfo.
 * It mirrors AccuAutoComplete: the query and language are URL-encoded in the constructor and
 * placed into the URL by getUrl. parseGSon then fills a new list through AccuParser.getSearch and
 * stores it with the status code and headers.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccuSearch extends AbsAccuRequestHelper<List<SearchInfo>> {

    private final String mKey;
    private final String mLanguage;

    public AccuSearch(Context context, String key, String language) {
        super(context);
        // Encoding once here keeps spaces and non-ASCII characters in the query valid inside the q
        // parameter.
        mKey = Uri.encode(key);
        mLanguage = Uri.encode(language);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.setProtocol("https");
        builder.setPort(SSL_PORT);
        builder.appendMethod("locations").appendMethod(
                API_VERSION).appendMethod("search");
        builder.appendParam("q", mKey);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
                             String gSonStrings) {
        ArrayList<AccuLocationGSon> gSon = new JsonParser<ArrayList<AccuLocationGSon>>() {
        }.fromJson(gSonStrings);
        // AccuParser.getSearch adds its entries into this new list, which is then stored as the
        // result.
        ArrayList<SearchInfo> result = new ArrayList<>();
        AccuParser.getSearch(getAppContext(), result, gSon);
        setStatusCode(statusCode);
        setHeader(header);
        setResult(result);
    }
}
