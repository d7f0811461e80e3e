/*
 * Requests yesterday's weather for a location code from the WCN server and ties the reply to
 * WeatherInfo objects the caller already holds. One constructor takes a single WeatherInfo and
 * yields that object as the result. The other takes a list and yields the whole list. parseGSon
 * accepts either a JSON array or a single JSON object and gathers the parsed objects into one
 * list. It passes that list, with the held WeatherInfo objects, to WCNParser.getYesterdayWeather.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNYesterdayWeather<T> extends AbsWCNRequestHelper<T> {
    /**
     * Chooses the result shape: true gives a List<WeatherInfo>, false gives the first WeatherInfo.
     */
    private final boolean mIsMultiRequest;
    /**
     * Holds the same WeatherInfo references the caller passed in. Only the list container is new.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();

    private final String mLocation;

    public WCNYesterdayWeather(Context appContext, WeatherInfo baseInfo, String loc) {
        super(appContext);
        mInfoList.add(baseInfo);
        mLocation = loc;
        mIsMultiRequest = false;
    }

    public WCNYesterdayWeather(Context appContext, List<WeatherInfo> baseInfoList, String loc) {
        super(appContext);
        mInfoList.addAll(baseInfoList);
        mLocation = loc;
        mIsMultiRequest = true;
    }

    public String getTag() {
        return "YESTERDAYWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder b) {
        // No protocol or port is set here, so they come from the builder the caller supplies.
        b.setHost("api.cn-weathernews.cn");
        b.appendMethod("api/yesterday.cgi");
        b.appendParam("loc", mLocation);
        return b.build().getUrl();
    }

    protected void parseGSon(int status, Map<String, String> header, String response) {
        List<WCNCommonLocalGSon> gsonList = new ArrayList<>();
        // A reply that begins with "[" is read as an array and anything else as one object, so
        // both shapes end up in gsonList. For example, "[{...},{...}]" gives two entries and
        // "{...}" gives one.
        if (response.startsWith("[")) {
            JsonParser<ArrayList<WCNCommonLocalGSon>> localParser =
                    new JsonParser<ArrayList<WCNCommonLocalGSon>>() {};
            gsonList.addAll(localParser.fromJson(response));
        } else {
            JsonParser<WCNCommonLocalGSon> localParser = new JsonParser<WCNCommonLocalGSon>() {};
            WCNCommonLocalGSon data = localParser.fromJson(response);
            gsonList.add(data);
        }
        setStatusCode(status);
        setHeader(header);

        // In multi mode the result is mInfoList itself, holding the caller's objects, not the list
        // the caller passed.
        if (mIsMultiRequest) {
            WCNParser.getYesterdayWeather(mInfoList, gsonList);
            setResult(mInfoList);
        } else {
            if(mInfoList.isEmpty()) {
                return;
            } else {
                WCNParser.getYesterdayWeather(mInfoList, gsonList);
                setResult(mInfoList.get(0));
            }
        }
    }
}
