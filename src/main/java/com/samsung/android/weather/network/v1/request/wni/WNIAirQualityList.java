/*
 * Builds the https request for the air-quality list and produces a list of AirQualityInfo for the
 * caller. parseGSon does not read the reply body. Instead it parses a JSON literal held in the
 * method and passes the parsed object to WNIParser.getAirQualityList to fill the list. It then
 * records the reply's status code and header, with that list as the result. The parsed input is
 * therefore the same on every call, whatever the server sends back.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIAirQualityGson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WNI에서 대기질 정보를 가져오는 class
 */


public class WNIAirQualityList extends AbsWNIRequestHelper<List<AirQualityInfo>> {

    /**
     * Only the application context is taken. The request has no parameters of its own, so every
     * instance builds the same URL.
     */
    public WNIAirQualityList(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "AIR_QUALITY";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        // This repeats the https protocol the base getUrl already chose; port 443 also comes from
        // the base getUrl.
        builder.setProtocol("https");
        builder.setHost(HOST);
        // The path carries its own "api/" prefix. Combining the API constant with
        // METHOD_AIRPOLUTION from the base class would spell the same text, "api/airpolution.cgi".
        builder.appendMethod("api/airpolution.cgi");
        // format=JSON is the only query parameter.
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String result) {
        // 서버 응답 대신 고정된 샘플 데이터를 파싱한다
        String jsonString = "{\"region_cnt\":17,\"date\":\"2016041105\",\n" +
                "\"state_city\":[\n" +
                "{\"id\":1,\"state_city_name\":\"Seoul\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Incheon\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Daejeon\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Daegu\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Sejong\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Busan\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Ulsan\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Jeju\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":2,\"state_city_name\":\"Gwangju\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]}]}";

        // The literal holds a state_city array of region objects. Each region has an id, a
        // state_city_name and a four-element day array whose entries carry pm10, pm2.5,
        // yellowdust, o3 and uv as two-digit strings such as "02". This text, not the result
        // argument, is what gets parsed into WNIAirQualityGson.
        WNIAirQualityGson info = new JsonParser<WNIAirQualityGson>() {
        }.fromJson(jsonString);
        // The list is created empty here and filled in place by WNIParser.getAirQualityList, which
        // receives the whole parsed object.
        ArrayList<AirQualityInfo> backInfo = new ArrayList<AirQualityInfo>();

        WNIParser.getAirQualityList(backInfo, info);
        // The status code and header still come from the real reply, so a caller sees the server's
        // status alongside list content built from the literal.
        setStatusCode(statusCode);
        setHeader(header);
        // Each call creates a new list, so the results of separate calls are never the same list
        // object.
        setResult(backInfo);
    }
}
