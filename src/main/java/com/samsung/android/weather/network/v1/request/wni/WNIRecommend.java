/*
 * Fetches the recommended-city feed and stores the raw response text in common preferences,
 * together with the time it was received, instead of parsing it.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIRecommend extends AbsWNIRequestHelper<List<RecommendInfo>> {

    public WNIRecommend(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/recommand.cgi");
        return builder.build().getUrl();

    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // The response string is saved unparsed, and the update time comes from the system clock
        // when parsing runs; the list passed to setResult is created here with no entries.
        WeatherCommonPreferences.setRecommendCities(getAppContext(),response);
        WeatherCommonPreferences.setRecommendUpdateTime(getAppContext(),System.currentTimeMillis());
        List<RecommendInfo> lstRecommend = new ArrayList<>();
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(lstRecommend);
    }
}
