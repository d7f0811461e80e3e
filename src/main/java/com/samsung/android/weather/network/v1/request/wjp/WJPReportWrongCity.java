/*
 * Sends a wrong-city report to the WJP host as an https query and turns the JSON reply into a
 * ReportWrongCityInfo. The constructor encodes the free-text values once, and getUrl places them
 * as query parameters. After the reply arrives, parseGSon fills in the status, header and result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;

import java.util.List;
import java.util.Map;

/**
 * WJP에 잘못된 도시 정보를 보고하는 class
 */

public class WJPReportWrongCity extends AbsWJPRequestHelper<List<ReportWrongCityInfo>> {
    private String mKey;
    private String mAsis;
    private String mTobe;
    private String mComment;
    private String mLatitude;
    private String mLongitude;

    public WJPReportWrongCity(Context context, String key, String lat, String lon, String asis, String tobe, String comment) {
        super(context);
        // The key, asis, tobe and comment values are URI-encoded here, so getUrl appends them as
        // they are; latitude and longitude are kept unchanged.
        mKey = Uri.encode(key);
        mLatitude = lat;
        mLongitude = lon;
        mAsis = Uri.encode(asis);
        mTobe = Uri.encode(tobe);
        mComment = Uri.encode(comment);
    }

    @Override
    public String getTag() {
        return "REPORTWRONGCITY";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setPort(SSL_PORT);
        builder.setHost("weathernews.jp");
        builder.appendMethod("api/wrongcity.cgi");
        builder.appendParam("lat", mLatitude);
        builder.appendParam("lon", mLongitude);
        builder.appendParam("asis", mAsis);
        builder.appendParam("tobe", mTobe);
        // The city key goes out under the cityid parameter and the free-text comment under etc.
        builder.appendParam("cityid", mKey);
        builder.appendParam("etc", mComment);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {
        WJPReportWrongCityGSon info = new JsonParser<WJPReportWrongCityGSon>() {
        }.fromJson(result);

        ReportWrongCityInfo backInfo = new ReportWrongCityInfo();

        // WJPParser.getReportWrongCity copies the parsed reply into the new info object, which
        // then becomes the result.
        WJPParser.getReportWrongCity(backInfo, info);
        setStatusCode(statusCode);
        setHeader(header);
        setResult(backInfo);
    }
}
