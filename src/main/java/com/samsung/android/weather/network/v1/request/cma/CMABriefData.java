/*
 * Fetches observed brief data (type observe) for one location code or several; it follows
 * CMAGeoMarkerData and is followed by CMAMapForecast. Multi mode joins all codes into one query.
 * The reply is parsed into a list of BriefInfo, which is stored whole in multi mode. In single
 * mode only its first element is stored, or null when the list is empty. So the runtime type of
 * the result depends on the mode, not on T.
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

public class CMABriefData extends AbsCMARequestHelper<List<BriefInfo>> {
    private final boolean mIsMultiRequest;
    /**
     * Not final, because the list constructor builds it up in a loop; it stays null if that list
     * is empty.
     */
    private String mLocation;

    public CMABriefData(Context appContext, String location) {
        super(appContext);

        mLocation = location;

        mIsMultiRequest = false;
    }

    public CMABriefData(Context appContext, List<String> locations) {
        super(appContext);

        for (String location : locations) {
            // For example, ["A", "B", "C"] gives "A%7CB%7CC", where %7C is the percent-escaped
            // '|'.
            mLocation = mLocation == null ? location : mLocation + "%7C" + location;
        }

        mIsMultiRequest = true;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // in single mode the stored result is a single BriefInfo
        return mIsMultiRequest ? new CMAMapForecast<List<BriefInfo>>(getAppContext(), getResult(), mLocation) : new CMAMapForecast<BriefInfo>(getAppContext(),
                (BriefInfo) (Object) getResult(), mLocation);
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("data/");
        builder.appendParam("areaid", mLocation);
        builder.appendParam("type", "observe");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String json) {
        List<CMACommonLocalGSon> gsonList = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(json);
        // A fresh list is made on each parse, so a repeated parse keeps no old entries.
        List<BriefInfo> briefDataList = new ArrayList<>();
        CMAParser.getBriefData(briefDataList, gsonList);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(briefDataList);
        } else {
            setResult(briefDataList.isEmpty() ? null : briefDataList.get(0));
        }
    }
}
