/*
 * Requests past weather only for entries whose country equals a fixed value, decodes the reshaped
 * response, and chains to CMATempInfo. getUrl must run before parseGSon, because
 * getPastWeatherLocations, called from getUrl, rebuilds mRequestList, the subset of mInfoList that
 * getPastWeather fills. mRequestList holds the same objects as mInfoList, so whatever
 * getPastWeather writes onto them shows in the result. The result is always built from mInfoList,
 * including entries that were never requested.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAPastWeatherGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAPastWeather<T> extends AbsCMARequestHelper<T> {
    private final String mLocation;
    private final List<WeatherInfo> mInfoList;
    /**
     * Filled only by getPastWeatherLocations, so it stays empty until getUrl has run.
     */
    private final List<WeatherInfo> mRequestList;
    private final boolean mIsMultiRequest;

    public CMAPastWeather(Context context, WeatherInfo info, String location) {
        super(context);
        mInfoList = new ArrayList<>();
        mRequestList = new ArrayList<>();
        mInfoList.add(info);
        mLocation = location;
        mIsMultiRequest = false;
    }

    public CMAPastWeather(Context context, List<WeatherInfo> infoList, String location) {
        super(context);
        mInfoList = new ArrayList<>();
        mRequestList = new ArrayList<>();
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

        builder.appendParam("areaid", getPastWeatherLocations());
        builder.appendParam("type", "pastweather");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // gson parsing. - convert whole return data as json array.
        String temp = "[" + response + "]";
        // A closing brace followed by one or more ']' and a comma becomes exactly "}]},{", so
        // "}]," and "}]]]," both turn into "}]},{". The bracketed text is then decoded as an
        // ArrayList of CMAPastWeatherGSon.
        temp = temp.replaceAll("\\}\\]+,", "}]},{");

        List<CMAPastWeatherGSon> dataList = new JsonParser<ArrayList<CMAPastWeatherGSon>>(){}.fromJson(temp);

        // parsing.
        CMAParser.getPastWeather(mRequestList, dataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);

        // Results come from mInfoList, not mRequestList, so callers get back every entry they
        // passed in, in the order they passed it.
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            if (mInfoList.isEmpty()) {
                return;
            }
            setResult(mInfoList.get(0));
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        Context context = getAppContext();

        if (mIsMultiRequest) {
            return new CMATempInfo<>(context, (List) getResult(), mLocation);
        } else {
            return new CMATempInfo<>(context, (WeatherInfo) getResult(), mLocation);
        }
    }

    /**
     * Builds the areaid value from the matching entries; two matching infos with locations "a" and
     * "b" give "a%7Cb".
     */
    private String getPastWeatherLocations() {
        // Clearing first keeps repeated getUrl calls from adding the same infos twice.
        mRequestList.clear();
        String location = null;
        for (WeatherInfo info : mInfoList) {
            // Null entries and entries with any other country are skipped, and they are not handed
            // to getPastWeather.
            if (info != null && "\u4e2d\u56fd".equals(info.getCountry())) {
                //case region is in China
                if (TextUtils.isEmpty(location)) {
                    location = info.getLocation();
                } else {
                    location += "%7C" + info.getLocation();
                }
                mRequestList.add(info);
            }
        }

        // When nothing matched, the constructor's location is used instead and mRequestList stays
        // empty, so getPastWeather receives an empty request list.
        if (TextUtils.isEmpty(location)) {
            return mLocation;
        }

        return location;
    }
}
