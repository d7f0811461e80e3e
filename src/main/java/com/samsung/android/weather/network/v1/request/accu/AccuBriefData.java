/*
 * Requests current conditions for the top cities at a given zoom level and converts the returned
 * JSON array into a list of BriefInfo. getUrl puts the zoom level into the path. parseGSon fills a
 * new list through AccuParser, then stores it with the status code and headers. No follow-up
 * request is defined, so this is a single call.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccuBriefData extends AbsAccuRequestHelper<List<BriefInfo>> {

    private final String mLanguage;
    private int mZoomLevel;

    public AccuBriefData(Context context, String language, int zoomLevel) {
        super(context);
        mLanguage = language;
        mZoomLevel = zoomLevel;
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("currentconditions").appendMethod(
                API_VERSION).appendMethod("topcities").appendMethod(mZoomLevel + "");
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
                             String gSonStrings) {
        ArrayList<AccuCommonLocalGSon> gSon = new JsonParser<ArrayList<AccuCommonLocalGSon>>() {
        }.fromJson(gSonStrings);
        ArrayList<BriefInfo> result = new ArrayList<>();
        // AccuParser fills the empty list in place from the parsed array, and that list is then
        // stored as the result.
        AccuParser.getBriefData(result, gSon);
        setStatusCode(statusCode);
        setHeader(header);
        setResult(result);
    }
}
