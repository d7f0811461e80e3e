/*
 * Looks up places by a search key. The key is URL-encoded once in the constructor and sent as the
 * city parameter to the search path, and getSearch turns the JSON array reply into SearchInfo
 * entries. Unlike the weather requests, its type is fixed to List<SearchInfo>, and it always sets
 * a result, even when that result is an empty list.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMASearch extends AbsCMARequestHelper<List<SearchInfo>> {
    private String mKey;

    public CMASearch(Context context, String key) {
        super(context);
        // key must be non-null, or encoding throws. If encoding fails, mKey stays null, and that
        // null becomes the "city" parameter.
        try {
            // URLEncoder turns spaces into '+', so they are rewritten as %20: "new york" becomes
            // "new+york" and then "new%20york". A literal '+' in the key is already encoded as
            // %2B, so this replace does not touch it.
            mKey = URLEncoder.encode(key, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }

    /**
     * The no-argument form always starts from a builder created with the http scheme.
     */
    @Override
    public String getUrl() {
        return getUrl(new UrlC.Builder("http"));
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/search/");
        builder.appendParam("city", mKey);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {

        // gson parsing - turn into data list.
        ArrayList<CMACommonLocalGSon> jsonDataList = new JsonParser<ArrayList<CMACommonLocalGSon>>(){}.fromJson(response);

        // parsing
        ArrayList<SearchInfo> searchInfoList = new ArrayList<>();
        CMAParser.getSearch(getAppContext(), searchInfoList, jsonDataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(searchInfoList);
    }
}
