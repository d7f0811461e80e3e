/*
 * Fetches world brief weather in JSON form from weathernews.jp at api/world_brief.cgi. It converts
 * the region data of the reply into a list of BriefInfo. It relies on the base class for the http
 * protocol and port 80. parseGSon stores the status, header and list.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPBriefGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPBriefData extends AbsWJPRequestHelper<List<BriefInfo>> {
    public WJPBriefData(Context appContext) {
        super(appContext);
    }

    public String getTag() {
        return "MAPINFO";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setHost(HOST);
        b.appendMethod(API + METHOD_WORLDBRIEF);
        b.appendParam("format", "JSON");
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        JsonParser<WJPBriefGSon> localParser =
                new JsonParser<WJPBriefGSon>() {
                };
        WJPBriefGSon data = localParser.fromJson(response);
        List<BriefInfo> ret = new ArrayList<>();
        // Only the region part of the parsed reply goes to WJPParser.getBriefData, which fills the
        // new list.
        WJPParser.getBriefData(ret, data.getRegion());
        setStatusCode(status);
        setHeader(header);
        setResult(ret);
    }
}
