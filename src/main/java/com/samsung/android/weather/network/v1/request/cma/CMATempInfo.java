/*
 * Requests the temp type for an area id, merges the answer into the WeatherInfo objects it was
 * given, and chains to CMALifeIndex with the same area id. It follows CMAMapTempInfo step for
 * step, including the response reshaping, but works on WeatherInfo and calls getTemperate.
 * CMAPastWeather's getNextRequest builds this request from its own result.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMATempInfoGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMATempInfo<T> extends AbsCMARequestHelper<T> {
    private final String mLocation;
    private final List<WeatherInfo> mInfoList;
    private final boolean mIsMultiRequest;

    public CMATempInfo(Context context, WeatherInfo info, String location) {
        super(context);
        // Both modes keep their entries in a fresh list, so getTemperate always receives a List
        // and the caller's list object is not changed.
        mInfoList = new ArrayList<>();
        mInfoList.add(info);
        mLocation = location;
        mIsMultiRequest = false;
    }

    public CMATempInfo(Context context, List<WeatherInfo> infoList, String location) {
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
        builder.appendParam("type", "temp");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // gson parsing - convert whole return data as json array.
        String temp = "[" + response + "]";
        // Each run of '}' followed by a comma becomes exactly "}},{", so "}}}," turns into "}},{".
        // With the surrounding brackets, the text is then decoded as an ArrayList of
        // CMATempInfoGSon.
        temp = temp.replaceAll("\\}+,", "}},{");

        List<CMATempInfoGSon> dataList = new JsonParser<ArrayList<CMATempInfoGSon>>(){}.fromJson(temp);

        // parsing.
        CMAParser.getTemperate(mInfoList, dataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);

        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // When the list is empty no result is set, and getNextRequest then casts whatever
            // getResult returns.
            if (mInfoList.isEmpty()) {
                return;
            }
            setResult(mInfoList.get(0));
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        Context context = getAppContext();

        // The cast relies on parseGSon having stored a List in multi mode and a single WeatherInfo
        // otherwise.
        if (mIsMultiRequest) {
            return new CMALifeIndex<>(context, (List) getResult(), mLocation);
        } else {
            return new CMALifeIndex<>(context, (WeatherInfo) getResult(), mLocation);
        }
    }
}
