/*
 * Fetches brief weather for the theme locations shown on a map and converts it into BriefInfo
 * entries. Unlike the search and theme list requests, no format parameter is appended here, and
 * the reply is parsed as the single object WNIBriefGSon.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIBriefGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIThemeMapData extends AbsWNIRequestHelper<List<BriefInfo>> {


    public WNIThemeMapData(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "THEMEMAPINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/theme_brief.cgi");
        return builder.build().getUrl();

    }


    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        JsonParser<WNIBriefGSon> parser = new JsonParser<WNIBriefGSon>(){};
        WNIBriefGSon wniBriefGSon = parser.fromJson(response);
        List<BriefInfo> wniThemeDataList = new ArrayList<>();
        // Only the theme section of the parsed brief object is handed to
        // WNIParser.getThemeMapData, which appends to the result list.
        WNIParser.getThemeMapData(wniThemeDataList, wniBriefGSon.getTheme());
        setStatusCode(statusCode);
        setHeader(headers);

        setResult(wniThemeDataList);

    }

}
