/*
 * Requests the forecast type for an area id, merges the answer into the caller's BriefInfo
 * objects, and then chains to CMAMapTempInfo with the same objects. Both constructors copy the
 * input into a fresh mInfoList, so later changes to the caller's list do not reach this request,
 * but the BriefInfo objects themselves are shared. getMapForecast receives that list and the
 * decoded JSON array. The result is the whole list for a multi request or its first entry
 * otherwise.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAMapForecast<T> extends AbsCMARequestHelper<T> {
    private final String mLocation;
    private final List<BriefInfo> mInfoList;
    private final boolean mIsMultiRequest;

    public CMAMapForecast(Context context, BriefInfo info, String location) {
        super(context);
        // Single mode still keeps the one info in a list, so parseGSon hands getMapForecast the
        // same argument type in both modes.
        mInfoList = new ArrayList<>();
        mInfoList.add(info);
        mLocation = location;
        mIsMultiRequest = false;
    }

    public CMAMapForecast(Context context, List<BriefInfo> infoList, String location) {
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
        builder.appendParam("type", "forecast");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // gson parsing.
        List<CMACommonLocalGSon> dataList = new JsonParser<ArrayList<CMACommonLocalGSon>>(){}.fromJson(response);

        // parsing.
        CMAParser.getMapForecast(mInfoList, dataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);

        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // Guards get(0) in case the list is empty after getMapForecast; in that case no result
            // is set.
            if (mInfoList.isEmpty()) {
                return;
            }
            setResult(mInfoList.get(0));
        }


    }

    @Override
    public IRequestHelper getNextRequest() {
        Context context = getAppContext();

        // The cast follows the mode chosen in the constructor, which matches what parseGSon passed
        // to setResult.
        if (mIsMultiRequest) {
            return new CMAMapTempInfo<>(context, (List) getResult(), mLocation);
        } else {
            return new CMAMapTempInfo<>(context, (BriefInfo)getResult(), mLocation);
        }
    }
}
