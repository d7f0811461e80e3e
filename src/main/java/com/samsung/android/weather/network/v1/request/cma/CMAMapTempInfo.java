/*
 * Requests the temp type for an area id and writes the parsed values into the BriefInfo objects it
 * was given, returning the whole list or the single entry. It defines no getNextRequest of its own
 * and tags itself TAG_MARKERINFO rather than LOCALWEATHER. The response is reshaped into one JSON
 * array before decoding, and getMapTemperate then merges it into mInfoList.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMATempInfoGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAMapTempInfo<T> extends AbsCMARequestHelper<T> {
    private final String mLocation;
    private final List<BriefInfo> mInfoList;
    private final boolean mIsMultiRequest;

    public CMAMapTempInfo(Context context, BriefInfo info, String location) {
        super(context);
        mInfoList = new ArrayList<>();
        mInfoList.add(info);
        mLocation = location;
        mIsMultiRequest = false;
    }

    public CMAMapTempInfo(Context context, List<BriefInfo> infoList, String location) {
        super(context);
        mInfoList = new ArrayList<>();
        mInfoList.addAll(infoList);
        mLocation = location;
        mIsMultiRequest = true;
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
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
        // gson parsing. - convert whole return data as json array.
        String temp = "[" + response + "]";
        // Each run of one or more closing braces followed by a comma is rewritten to exactly
        // "}},{", so "}," and "}}}," both become "}},{". The bracketed text is then decoded as an
        // ArrayList of CMATempInfoGSon.
        temp = temp.replaceAll("\\}+,", "}},{");

        List<CMATempInfoGSon> dataList = new JsonParser<ArrayList<CMATempInfoGSon>>(){}.fromJson(temp);

        // parsing.
        CMAParser.getMapTemperate(mInfoList, dataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);

        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // If the list is empty after parsing, no result is set, which avoids get(0) throwing.
            if (mInfoList.isEmpty()) {
                return;
            }
            setResult(mInfoList.get(0));
        }
    }
}
