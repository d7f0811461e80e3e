/*
 * Fetches current weather from the WNI weather endpoint for one location key or for several at
 * once. The constructor used decides the mode. The WeatherInfo and String forms make a single
 * request whose result is one WeatherInfo. The List form joins the keys into a multi request whose
 * result is the whole List<WeatherInfo>, and T must match that shape.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WNIParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

/**
 * 실시간 날씨 정보를 요청하는 class
 */
public class WNILocalWeather<T> extends AbsWNIRequestHelper<T> {
    private final WeatherInfo mBaseInfo;
    private String mLocation;
    /**
     * Fixed by the constructor and read in parseGSon to choose between a single result and the
     * list.
     */
    private final boolean mIsMultiRequest;

    /**
     * 단일 실시간 날씨 정보를 응답하는 request 객체
     *
     * @param context   어플리케이션의 context
     * @param baseInfo 전 단계에서 받은 geo 정보
     */
    public WNILocalWeather(Context context, WeatherInfo baseInfo) {
        super(context);
        mBaseInfo = baseInfo;
        // The location key comes from the earlier geo lookup's result, which is kept so its
        // coordinates can be copied into the answer later.
        mLocation = mBaseInfo.getLocation();
        mIsMultiRequest = false;
    }

    /**
     * 단일 실시간 날씨 정보를 응답하는 request 객체
     *
     * @param context      어플리케이션의 context
     * @param marketIdList 요청할 location 정보
     */
    public WNILocalWeather(Context context, String marketIdList) {
        super(context);
        mBaseInfo = null;
        mLocation = marketIdList;
        mIsMultiRequest = false;
    }

    /**
     * 다중 실시간 요청 응답을 위한 request 객체
     *
     * @param context 어플리케이션의 context
     * @param addList 요청할 location 목록
     */
    public WNILocalWeather(Context context, List<String> addList) {
        super(context);
        mBaseInfo = null;

        for (String key : addList) {
            if (mLocation != null) {
                // Keys are joined with the encoded comma %2C. For example, ["A","B","C"] gives
                // "A", then "A%2CB", then "A%2CB%2CC". An empty list leaves mLocation null.
                key = mLocation + "%2C" + key;
            }
            mLocation = key;
        }
        mIsMultiRequest = true;
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        builder.setHost(HOST);
        builder.appendMethod("api/weather.cgi");
        builder.appendParam("loc", mLocation);
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {

        List<WNICommonLocalGSon> localList = new JsonParser<ArrayList<WNICommonLocalGSon>>() {
        }.fromJson(result);
        List<WeatherInfo> weatherList = new ArrayList<WeatherInfo>();

        WNIParser.getLocalWeather(weatherList, localList);

        setStatusCode(statusCode);
        setHeader(header);


        if (mIsMultiRequest) {
            // In multi mode the list is the result even when it is empty. In single mode, an empty
            // list sets no result, so getResult stays null.
            setResult(weatherList);
        } else if (!weatherList.isEmpty()) {
            WeatherInfo weatherInfo = weatherList.get(0);
            // Coordinates from the base info are copied only when ParserUtil.hasGeoPosition
            // accepts it; the String constructor leaves mBaseInfo null.
            if( ParserUtil.hasGeoPosition(mBaseInfo) ) {
                weatherInfo.setLatitude(mBaseInfo.getLatitude());
                weatherInfo.setLongitude(mBaseInfo.getLongitude());
            }
            setResult(weatherInfo);
        }
    }
}
