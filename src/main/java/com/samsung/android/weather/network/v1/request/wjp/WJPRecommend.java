/*
 * Fetches the recommended-city data from the fixed WJP host and stores the raw reply body in
 * shared preferences together with the time it was stored. The request result handed back is an
 * empty list, so readers get the data from preferences and not from getResult.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPRecommend extends AbsWJPRequestHelper<List<RecommendInfo>> {

    public WJPRecommend(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        builder.setHost("weathernews.jp");
        builder.appendMethod("api/recommand.cgi");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {

        // The body is stored unparsed. The next line stamps it with the device clock in
        // milliseconds, so the pair records what was received and when.
        WeatherCommonPreferences.setRecommendCities(getAppContext(), result);
        WeatherCommonPreferences.setRecommendUpdateTime(getAppContext(), System.currentTimeMillis());

        ArrayList<RecommendInfo> recommendList = new ArrayList<RecommendInfo>();

        setStatusCode(statusCode);
        setHeader(header);
        setResult(recommendList);
    }
}
