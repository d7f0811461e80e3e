/*
 * Three-hour forecast step (type forecast3h) of the local-weather chain, built by CMADailyForecast
 * and followed by CMAAQI. CMAParser.getHourlyForecast works on the held WeatherInfo objects. The
 * same objects pass from step to step, so anything a parser writes into them is seen by later
 * steps. mIsMultiRequest is fixed by which constructor ran, and picks the list or single form of
 * both the result and the next step.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAHourlyForecast<T> extends AbsCMARequestHelper<T> {
    /**
     * Holds references to the infos handed in by the previous step, not copies of the objects.
     */
    private final List<WeatherInfo> mInfoList;
    private final String mLocation;

    private final boolean mIsMultiRequest;

    public CMAHourlyForecast(Context appContext, WeatherInfo info, String location) {
        super(appContext);

        mInfoList = new ArrayList<>();
        mInfoList.add(info);

        mLocation = location;
        mIsMultiRequest = false;
    }

    public CMAHourlyForecast(Context appContext, List<WeatherInfo> infoList, String location) {
        super(appContext);

        mInfoList = new ArrayList<>();
        mInfoList.addAll(infoList);

        mLocation = location;
        mIsMultiRequest = true;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // mLocation travels on unchanged; CMAAQI queries it only when no info passes its country
        // filter.
        return mIsMultiRequest ? new CMAAQI<List<WeatherInfo>>(getAppContext(), (List<WeatherInfo>) getResult(), mLocation) : new CMAAQI<WeatherInfo>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("data/");
        builder.appendParam("areaid", mLocation);
        // Only the type parameter differs from the request built in CMADailyForecast.
        builder.appendParam("type", "forecast3h");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String json) {
        List<CMACommonLocalGSon> gsonList = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(json);

        CMAParser.getHourlyForecast(mInfoList, gsonList);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            if (mInfoList.isEmpty()) {
                return;
            }
            setResult(mInfoList.get(0));
        }
    }
}
