/*
 * Air-quality step of the local-weather chain, built by CMAHourlyForecast and followed by
 * CMAPastWeather. It takes one WeatherInfo or a list, and queries air data only for the infos
 * whose country equals the literal tested in getAQILocations. When none match, it falls back to
 * the parent location code. CMAParser.getAQI receives the matching infos in mRequestList, which
 * are the same objects held in mInfoList, so the stored result is the whole list or its first
 * info.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAAQI<T> extends AbsCMARequestHelper<T> {
    private final List<WeatherInfo> mInfoList;
    /**
     * Subset of mInfoList sent in the query, kept in query order; it is rebuilt on each call to
     * getAQILocations.
     */
    private final List<WeatherInfo> mRequestList;
    private final String mLocation;

    private final boolean mIsMultiRequest;

    public CMAAQI(Context appContext, WeatherInfo info, String parentLocation) {
        super(appContext);

        mInfoList = new ArrayList<>();
        mInfoList.add(info);

        mRequestList = new ArrayList<>();

        mLocation = parentLocation;
        mIsMultiRequest = false;
    }

    public CMAAQI(Context appContext, List<WeatherInfo> infoList, String parentLocation) {
        super(appContext);

        mInfoList = new ArrayList<>();
        mInfoList.addAll(infoList);

        mRequestList = new ArrayList<>();

        mLocation = parentLocation;
        mIsMultiRequest = true;
    }

    /**
     * Joins location codes with %7C, the escaped '|'. For example, matching infos with codes A and
     * B give "A%7CB". Null entries and other countries are skipped.
     */
    private String getAQILocations() {
        String locations = null;

        // The base getUrl calls getUrl(builder) twice, so clearing the list here keeps each info
        // from being added twice.
        mRequestList.clear();

        for (WeatherInfo info : mInfoList) {
            if (info != null && "中国".equals(info.getCountry())) {
                locations = TextUtils.isEmpty(locations) ? info.getLocation() : locations + "%7C" + info.getLocation();

                mRequestList.add(info);
            }
        }

        // When no info matches, the parent location is queried instead and mRequestList stays
        // empty.
        if (TextUtils.isEmpty(locations)) {
            locations = mLocation;
        }

        return locations;
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Passes on whatever setResult stored: the list in multi mode, the single info otherwise,
        // or null if no parse ever stored one.
        return mIsMultiRequest ? new CMAPastWeather<List<WeatherInfo>>(getAppContext(), (List<WeatherInfo>) getResult(),
                mLocation) : new CMAPastWeather<WeatherInfo>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("data/");
        builder.appendParam("areaid", getAQILocations());
        builder.appendParam("type", "air");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String json) {
        // Each run of closing braces followed by a comma becomes "}},{", and the whole text is
        // wrapped in square brackets so it is read as a JSON array of CMACommonLocalGSon.
        String sameBracket = json.replaceAll("\\}+,", "}},{");
        String wrapped = "[" + sameBracket + "]";
        List<CMACommonLocalGSon> gsonList = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(wrapped);

        CMAParser.getAQI(mRequestList, gsonList);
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
