/*
 * Requests city database updates for a given version from weathernews.jp through api/UpdateDB.cgi.
 * It turns the JSON reply into a list of CityDBInfoJP records. The version given to the
 * constructor is sent as the ver parameter. parseGSon fills a new list through
 * WJPParser.getDBUpdate and stores it with the status and header.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.CityDBInfoJP;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPDBUpdateGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPDBUpdate extends AbsWJPRequestHelper<List<CityDBInfoJP>> {

    private final String mVersion;

    public WJPDBUpdate(Context appContext, String version) {
        super(appContext);
        mVersion = version;
    }

    @Override
    public String getTag() {
        // This request gives no tag.
        return null;
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setHost(HOST);
        b.appendMethod(API + METHOD_UPDATEDB);
        // The version string is appended exactly as the constructor received it, with no encoding
        // done in this class.
        b.appendParam("ver", mVersion);
        b.appendParam("format", "JSON");
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        JsonParser<WJPDBUpdateGSon> localParser = new JsonParser<WJPDBUpdateGSon>() {};
        WJPDBUpdateGSon data = localParser.fromJson(response);

        List<CityDBInfoJP> ret = new ArrayList<>();
        WJPParser.getDBUpdate(ret, data);

        setStatusCode(status);
        setHeader(header);
        setResult(ret);
    }
}
