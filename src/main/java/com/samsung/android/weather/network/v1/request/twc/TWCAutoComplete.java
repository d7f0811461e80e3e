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

/**
 * Completes a typed place name to cities; the result is a list of SearchInfo.
 */
public class TWCAutoComplete extends AbsTWCRequestHelper<List<SearchInfo>> {
    private final String mKey;
    private final String mLanguage;

    public TWCAutoComplete(Context context, String key, String language) {
        super(context);
        this.mKey = Uri.encode(key);
        this.mLanguage = Uri.encode(language);
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        TWCSearchGSon gSon = new JsonParser<TWCSearchGSon>() {
        }.fromJson(response);
        List<SearchInfo> result = new ArrayList<>();
        if (gSon != null) {
            TWCParser.getAutoComplete(getAppContext(), result, gSon.getTWCLocationGSon());
        }
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(result);
    }

    public String getTag() {
        return "AUTOCOMPLETE";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);
        builder.appendMethod("v3");
        builder.appendMethod("location");
        builder.appendMethod("searchflat");
        builder.appendParam("query", this.mKey);
        builder.appendParam("locationType", "city");
        builder.appendParam("language", this.mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("apiKey", API_KEY);
        return builder.build().getUrl();
    }
}
