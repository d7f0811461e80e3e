/*
 * Fetches the broadcast video list as JSON and converts each entry into a BroadCastInfo. The URL
 * carries only format=JSON, and parseGSon reads the reply as an array of WNIBroadcastGSon before
 * WNIParser.getVideo fills the result list.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIBroadcastGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIVideo extends AbsWNIRequestHelper<List<BroadCastInfo>> {

    public WNIVideo(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "BROADCAST";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/video.cgi");
        builder.appendParam("format", "JSON");

        return builder.build().getUrl();

    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        JsonParser<List<WNIBroadcastGSon> > parser = new JsonParser<List<WNIBroadcastGSon> >(){};
        List<WNIBroadcastGSon> wniBroadCastGSon = parser.fromJson(response);

        List<BroadCastInfo> wniBroadCastDataList = new ArrayList<>();
        WNIParser.getVideo(wniBroadCastDataList, wniBroadCastGSon);

        // The result is always the list created above, whether or not anything was added to it, so
        // this request always sets a list object as its result.
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(wniBroadCastDataList);
    }

}
