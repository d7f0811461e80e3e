package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCTopCitiesGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCitiesResponseGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Current conditions of the top cities, in lists of 50, 100 or 150 cities (any other count asks
 * for 150); the result is a list of BriefInfo.
 */
public class TWCBriefData extends AbsTWCRequestHelper<ArrayList<BriefInfo>> {
    private final String mLanguage;
    private final int mCount;

    public TWCBriefData(Context context, String language, int count) {
        super(context);
        this.mLanguage = language;
        this.mCount = (count == 50 || count == 100) ? count : 150;
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        setStatusCode(statusCode);
        setHeader(headers);
        TWCTopCitiesGSon gSon = new JsonParser<TWCTopCitiesGSon>() {
        }.fromJson(response);
        List<TWCTopCitiesResponseGSon> cities = null;
        if (gSon != null) {
            if (mCount == 50 && gSon.getTWCTopCities50GSon() != null) {
                cities = gSon.getTWCTopCities50GSon().getTWCTopCitiesResponseGSon();
            } else if (mCount == 100 && gSon.getTWCTopCities100GSon() != null) {
                cities = gSon.getTWCTopCities100GSon().getTWCTopCitiesResponseGSon();
            } else if (gSon.getTWCTopCities150GSon() != null) {
                cities = gSon.getTWCTopCities150GSon().getTWCTopCitiesResponseGSon();
            }
        }
        ArrayList<BriefInfo> result = new ArrayList<>();
        if (cities != null && TWCParser.getBriefData(result, cities)) {
            setResult(result);
        } else {
            setResult(new ArrayList<BriefInfo>());
        }
    }

    public String getTag() {
        return "TAG_MARKERINFO";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);
        builder.appendMethod("v2").appendMethod("aggcommon").appendMethod("v2-topcities-" + mCount);
        builder.appendParam("units", "m");
        builder.appendParam("language", this.mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("par", PARTNER_CODE);
        builder.appendParam("apiKey", API_KEY);
        return builder.build().getUrl();
    }
}
