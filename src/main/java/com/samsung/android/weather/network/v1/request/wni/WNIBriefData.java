/*
 * Requests the world brief from the WNI host in JSON and turns its region section into a list of
 * BriefInfo. getUrl only adds the host, method and format to the https builder from the base
 * class. parseGSon parses the reply, fills the list and records the status, header and result.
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

public class WNIBriefData extends AbsWNIRequestHelper<List<BriefInfo>> {

    public WNIBriefData(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/world_brief2.cgi");
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {
        WNIBriefGSon info = new JsonParser<WNIBriefGSon>() {
        }.fromJson(result);

        ArrayList<BriefInfo> backInfo = new ArrayList<BriefInfo>();

        // Only the region part of the parsed reply reaches WNIParser.getBriefData, which fills
        // backInfo in place.
        WNIParser.getBriefData(backInfo, info.getRegion());
        setStatusCode(statusCode);
        setHeader(header);
        setResult(backInfo);
    }
}
