/*
 * Sends a wrong-city report to the WNI service as query parameters on an HTTPS request and turns
 * the JSON reply into a ReportWrongCityInfo. The constructor prepares every value once, and getUrl
 * only places those stored values on the builder under the service's parameter names.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v2.response.gson.wni.WNIReportWrongCityGSon;

import java.util.List;
import java.util.Map;

public class WNIReportWrongCity extends AbsWNIRequestHelper<List<ReportWrongCityInfo>> {

    private String mLatitude;

    private String mLongitude;

    private String mAsis;

    private String mTobe;

    private String mKey;

    private String mComment;

    /**
     * Key, asis, tobe and comment are URI-encoded here so that free text, such as a comment with
     * spaces, travels as one parameter value; latitude and longitude are stored as given.
     */
    public WNIReportWrongCity(Context context, String key, String latitude, String longitude, String asis, String tobe, String comment) {
        super(context);
        mKey = Uri.encode(key);
        mLatitude = latitude;
        mLongitude = longitude;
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
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/wrongcity.cgi");
        builder.appendParam("lat", mLatitude);
        builder.appendParam("lon", mLongitude);
        builder.appendParam("asis", mAsis);
        builder.appendParam("tobe", mTobe);
        // The constructor's key argument is sent as cityid, and the comment is sent as etc.
        builder.appendParam("cityid", mKey);
        builder.appendParam("etc", mComment);

        return builder.build().getUrl();

    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        JsonParser<WNIReportWrongCityGSon> parser = new JsonParser<WNIReportWrongCityGSon>(){};
        WNIReportWrongCityGSon wniReportWrongCityGSon = parser.fromJson(response);
        ReportWrongCityInfo info = new ReportWrongCityInfo();
        // A single info object is filled from the parsed reply and set as the result.
        WNIParser.getReportWrongCity(info, wniReportWrongCityGSon);
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(info);
    }
}
