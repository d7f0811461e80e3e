/*
 * Requests the indexuv type for an area id, and getUVIndex merges the decoded JSON array into the
 * WeatherInfo objects it was given. Unlike the temp and past-weather requests, the response is
 * decoded as it arrives, with no bracket wrapping or brace rewriting. The result is the whole list
 * for a multi request or its first entry otherwise, and this class defines no getNextRequest of
 * its own.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAUVIndex<T> extends AbsCMARequestHelper<T> {
    private final String mLocation;
    private final List<WeatherInfo> mInfoList;
    private final boolean mIsMultiRequest;

    public CMAUVIndex(Context context, WeatherInfo info, String location) {
        super(context);
        // Single mode wraps the one info in a list, so getUVIndex gets the same argument type in
        // both modes.
        mInfoList = new ArrayList<>();
        mInfoList.add(info);
        mLocation = location;
        mIsMultiRequest = false;
    }

    public CMAUVIndex(Context context, List<WeatherInfo> infoList, String location) {
        super(context);
        mInfoList = new ArrayList<>();
        mInfoList.addAll(infoList);
        mLocation = location;
        mIsMultiRequest = true;
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");

        builder.appendParam("areaid", mLocation);
        builder.appendParam("type", "indexuv");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // gson parsing
        List<CMACommonLocalGSon> dataList = new JsonParser<ArrayList<CMACommonLocalGSon>>(){}.fromJson(response);

        // parsing.
        CMAParser.getUVIndex(mInfoList, dataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);

        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // Skips setResult rather than failing on get(0) when the list is empty.
            if (mInfoList.isEmpty()) {
                return;
            }
            setResult(mInfoList.get(0));
        }
    }
}
