/*
 * Builds a wrong-city report request to the WCN server and turns its JSON reply into a result. The
 * constructor stores the report fields. getUrl sends them as query parameters to api/wrongcity.cgi
 * over https. parseGSon, reached through parseResponse, parses the reply and records the status,
 * header and result.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNReportWrongCityGSon;

import java.util.List;
import java.util.Map;

public class WCNReportWrongCity extends AbsWCNRequestHelper<List<ReportWrongCityInfo>> {

    private String mKey;
    private String mLatitude;
    private String mLongitude;
    private String mAsis;
    private String mTobe;
    private String mComment;

    public WCNReportWrongCity(Context appContext, String key, String lat, String lon, String asis,
                              String tobe, String comment) {
        super(appContext);
        // The city id, the as-is value, the to-be value and the comment go through Uri.encode, so
        // "New York" is stored as "New%20York". Latitude and longitude are stored unchanged.
        mKey = Uri.encode(key);
        mLatitude = lat;
        mLongitude = lon;
        mAsis = Uri.encode(asis);
        mTobe = Uri.encode(tobe);
        mComment = Uri.encode(comment);
    }

    public String getTag() {
        return "REPORTWRONGCITY";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        b.setProtocol("https");
        b.setHost("api.cn-weathernews.cn");
        b.appendMethod("api/wrongcity.cgi");
        // The stored values are sent, already encoded, as lat, lon, asis, tobe, cityid and etc, in
        // that order.
        b.appendParam("lat", mLatitude);
        b.appendParam("lon", mLongitude);
        b.appendParam("asis", mAsis);
        b.appendParam("tobe", mTobe);
        b.appendParam("cityid", mKey);
        b.appendParam("etc", mComment);
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        // The empty anonymous subclass keeps the concrete generic type argument available at
        // runtime.
        JsonParser<WCNReportWrongCityGSon> localParser =
                new JsonParser<WCNReportWrongCityGSon>() {
                };
        WCNReportWrongCityGSon data = localParser.fromJson(response);
        // setResult stores this one ReportWrongCityInfo object, after WCNParser.getReportWrongCity
        // fills it from the parsed reply.
        ReportWrongCityInfo ret = new ReportWrongCityInfo();
        WCNParser.getReportWrongCity(ret, data);
        setStatusCode(status);
        setHeader(header);
        setResult(ret);
    }
}
