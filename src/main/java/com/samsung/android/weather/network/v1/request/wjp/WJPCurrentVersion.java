/*
 * Asks weathernews.jp for the current version through api/CurrentVersion.cgi. It stores as the
 * result the string that WJPParser.getCurrentVersion takes from the JSON reply.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCurrentVersionGSon;

import java.util.Map;

public class WJPCurrentVersion extends AbsWJPRequestHelper<String> {

    public WJPCurrentVersion(Context appContext) {
        super(appContext);
    }

    @Override
    public String getTag() {
        // This request gives no tag.
        return null;
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setHost(HOST);
        // Protocol and port are set again to http and 80, the same as the base getUrl() defaults.
        // Any builder passed in therefore ends with these two settings.
        b.setProtocol("http");
        b.setPort(PORT);
        b.appendMethod(METHOD_API + METHOD_CURRENTVERSION);
        b.appendParam("format", "JSON");
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        JsonParser<WJPCurrentVersionGSon> localParser =
                new JsonParser<WJPCurrentVersionGSon>() {
                };
        WJPCurrentVersionGSon data = localParser.fromJson(response);

        String ret = WJPParser.getCurrentVersion(data);

        setStatusCode(status);
        setHeader(header);
        setResult(ret);
    }
}
