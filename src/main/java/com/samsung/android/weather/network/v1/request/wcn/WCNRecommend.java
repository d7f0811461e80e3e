/*
 * Fetches the recommended-cities data and stores the raw response body and the current time in
 * WeatherCommonPreferences instead of parsing it. The result set here is always an empty list, so
 * the data itself is kept only in the preferences.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNRecommend extends AbsWCNRequestHelper<List<RecommendInfo>> {
    public WCNRecommend(Context appContext) {
        super(appContext);
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // The body is saved unchanged, before status and headers are recorded.
        WeatherCommonPreferences.setRecommendCities(getAppContext(), response);
        // The update time is the moment this response is parsed, in epoch milliseconds.
        WeatherCommonPreferences.setRecommendUpdateTime(getAppContext(), System.currentTimeMillis());
        List<RecommendInfo> result = new ArrayList();
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(result);
    }

    public String getTag() {
        // This request has no tag; null is returned.
        return null;
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setHost("api.cn-weathernews.cn");
        builder.appendMethod("api/recommand.cgi");
        return builder.build().getUrl();
    }
}
