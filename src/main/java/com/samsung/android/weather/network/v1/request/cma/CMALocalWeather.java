/*
 * Fetches current observed weather for one or several area ids and then hands off to the daily
 * forecast request. It is built from a location string, from a WeatherInfo whose location and
 * coordinates are reused, or from a list of locations that makes it a multi request. getUrl asks
 * for the observe type, and parseGSon turns the JSON array into WeatherInfo objects, keeping
 * either the whole list or its first entry. getNextRequest passes that result and the same area id
 * string to CMADailyForecast.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMALocalWeather<T> extends AbsCMARequestHelper<T> {
    /**
     * Set only by the WeatherInfo constructor, so it is null for the other two constructors; its
     * coordinates may be copied onto the parsed result.
     */
    private final WeatherInfo mBaseInfo;
    private final boolean mIsMultiRequest;
    /**
     * Area id query value, which the next request reuses unchanged; it is not final because the
     * list constructor builds it in a loop.
     */
    private String mLocation;

    public CMALocalWeather(Context context, String location) {
        super(context);
        mLocation = location;
        mIsMultiRequest = false;
        mBaseInfo = null;
    }

    public CMALocalWeather(Context context, WeatherInfo baseInfo) {
        super(context);
        mLocation = baseInfo.getLocation();
        mIsMultiRequest = false;
        mBaseInfo = baseInfo;
    }

    public CMALocalWeather(Context context, List<String> locationList) {
        super(context);
        // join the locations with an encoded vertical bar
        for (String location : locationList) {
            // For ["a", "b", "c"] this gives "a%7Cb%7Cc"; an empty list leaves mLocation null.
            mLocation = (mLocation == null) ? location : mLocation + "%7C" + location;
        }

        mIsMultiRequest = true;
        mBaseInfo = null;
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
        builder.appendParam("type", "observe");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // gson parsing - turn into data list.
        List<CMACommonLocalGSon> dataList = new JsonParser<ArrayList<CMACommonLocalGSon>>(){}.fromJson(response);

        // parsing
        List<WeatherInfo> parsedLocalWeatherList = new ArrayList<>();
        CMAParser.getLocalWeather(parsedLocalWeatherList, dataList);

        // set data
        setStatusCode(statusCode);
        setHeader(headers);

        // A multi request keeps every parsed entry, and a single request keeps only the first;
        // when nothing was parsed, a single request sets no result at all.
        if (mIsMultiRequest) {
            setResult(parsedLocalWeatherList);
        } else {
            if (!parsedLocalWeatherList.isEmpty()) {
                final WeatherInfo localWeather = parsedLocalWeatherList.get(0);

                // The parsed entry's latitude and longitude are replaced with the caller's only
                // when hasGeoPosition accepts mBaseInfo.
                if (ParserUtil.hasGeoPosition(mBaseInfo)) {
                    localWeather.setLatitude(mBaseInfo.getLatitude());
                    localWeather.setLongitude(mBaseInfo.getLongitude());
                }


                setResult(parsedLocalWeatherList.get(0));
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        Context context = getAppContext();

        // The cast must match what parseGSon stored: a List for a multi request, a single
        // WeatherInfo otherwise.
        if (mIsMultiRequest) {
            return new CMADailyForecast<>(context, (List) getResult(), mLocation);
        } else {
            return new CMADailyForecast<>(context, (WeatherInfo)getResult(), mLocation);
        }
    }
}
