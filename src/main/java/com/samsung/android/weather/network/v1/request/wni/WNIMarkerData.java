/*
 * Requests weather for one location or several at once from the WNI weather endpoint and converts
 * the JSON array reply into BriefInfo entries. The constructor that is used sets both the loc
 * value and, through mIsMultiRequest, the shape of the result: the list form yields the whole
 * list, and the single form yields just its first entry.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

public class WNIMarkerData<T> extends AbsWNIRequestHelper<T>{
    private String mLocation;
    private final boolean mIsMultiRequest;

    public WNIMarkerData(Context context, String location) {
        super(context);
        this.mLocation = location;
        mIsMultiRequest = false;
    }

    /**
     * Builds a single loc value by appending each location after a %2C separator, so for ["a",
     * "b", "c"] mLocation becomes a%2Cb%2Cc; with an empty list mLocation stays null.
     */
    public WNIMarkerData(Context context, List<String> locations) {
        super(context);
        // Locations are joined with a URL-encoded comma
        for (String location : locations) {

            if (mLocation != null) {
                location = mLocation + "%2C" + location;
            }
            mLocation = location;
        }
        mIsMultiRequest = true;
    }


    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/weather.cgi");
        builder.appendParam("loc", mLocation);
        builder.appendParam("format", "JSON");

        return builder.build().getUrl();

    }


    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        JsonParser<List<WNICommonLocalGSon>> parser = new JsonParser<List<WNICommonLocalGSon>>(){};
        List<WNICommonLocalGSon> wniCommonGSon = parser.fromJson(response);

        List<BriefInfo> wniMarkerDataList = new ArrayList<>();
        WNIParser.getMarkerData(wniMarkerDataList, wniCommonGSon);
        setStatusCode(statusCode);
        setHeader(headers);

        // The multi form hands back the list, while the single form takes element 0 and leaves the
        // result unset when the reply held no entries.
        if(mIsMultiRequest) {
            setResult(wniMarkerDataList);
        } else {
            if(!wniMarkerDataList.isEmpty()) {
                setResult(wniMarkerDataList.get(0));
            }
        }
    }

}
