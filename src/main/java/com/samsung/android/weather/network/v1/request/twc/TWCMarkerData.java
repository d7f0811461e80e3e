/*
 * Builds the request for current conditions, a 7-day daily forecast and links for one place id or
 * several, and parses the reply into a BriefInfo or, in multi mode, a list of them. The
 * constructor chosen fixes the mode, and getUrl sends mLocation as placeid or placeids. parseGSon
 * stores status, headers and the result, or a null result when TWCParser reports failure.
 * getNextRequest returns null while there is no result. Otherwise, if every entry has an all-digit
 * name, it chains a TWCGeoMarkerData request with the returned coordinates.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCMarkerData extends AbsTWCRequestHelper<BriefInfo> {
    /**
     * Set only by the constructors; it decides list versus single handling in parseGSon,
     * getNextRequest and getUrl.
     */
    private final boolean mIsMultiRequest;
    private final String mLanguage;
    private final String mLocation;

    public TWCMarkerData(Context context, String location, String language) {
        super(context);
        this.mLocation = location;
        this.mLanguage = language;
        this.mIsMultiRequest = false;
    }

    /**
     * Joins the ids with ";" in list order, so ["x","y"] gives "x;y"; an empty list leaves
     * mLocation null.
     */
    public TWCMarkerData(Context context, List<String> locations, String language) {
        super(context);
        String location = null;
        for (String locationId : locations) {
            if (location == null) {
                location = locationId;
            } else {
                location = location + ";" + locationId;
            }
        }
        this.mLocation = location;
        this.mLanguage = language;
        this.mIsMultiRequest = true;
    }

    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        boolean isAvailable = false;
        setStatusCode(statusCode);
        setHeader(headers);
        if (this.mIsMultiRequest) {
            List<BriefInfo> infos = new ArrayList();
            // The parser fills infos in place and reports success. On failure the list is dropped
            // and the result becomes null.
            if (TWCParser.getMarkerData(getAppContext(), (List) infos, (ArrayList) new JsonParser<ArrayList<TWCMarkerDataGSon>>() {
            }.fromJson(response))) {
                isAvailable = true;
            }
            if (isAvailable) {
                setResult(infos);
                return;
            }
            setResult(null);
            return;
        }
        // Single mode parses one object and fills a fresh BriefInfo; a false return from TWCParser
        // leaves the result null.
        TWCMarkerDataGSon gSon = new JsonParser<TWCMarkerDataGSon>() {
        }.fromJson(response);
        BriefInfo info = new BriefInfo();
        if (TWCParser.getMarkerData(getAppContext(), info, gSon)) {
            isAvailable = true;
        }
        if (isAvailable) {
            setResult(info);
        } else {
            setResult(null);
        }
    }

    public IRequestHelper getNextRequest() {
        // A failed parse leaves a null result, so this guard stops the casts below from reaching
        // it.
        if (getResult() == null) {
            return null;
        }
        if (this.mIsMultiRequest) {
            boolean hasGeoInfo = true;
            List<Pair<String, String>> geoInfos = new ArrayList();
            for (Object item : (List) getResult()) {
                BriefInfo info = (BriefInfo) item;
                // TextUtils.isDigitsOnly returns true for an empty string, hence the isEmpty
                // check. One failing entry cancels the whole follow-up.
                if (TextUtils.isEmpty(info.getName()) || !TextUtils.isDigitsOnly(info.getName())) {
                    hasGeoInfo = false;
                    break;
                } else {
                    geoInfos.add(new Pair(info.getLatitude(), info.getLongitude()));
                }
            }
            // geoInfos holds one (latitude, longitude) pair per result entry, in result order.
            if (hasGeoInfo) {
                return new TWCGeoMarkerData(getAppContext(), (List) geoInfos, this.mLanguage);
            }
            return null;
        }
        BriefInfo result = getResult();
        // The same all-digit name test decides whether the single-mode geo follow-up is built.
        if (TextUtils.isEmpty(result.getName()) || !TextUtils.isDigitsOnly(result.getName())) {
            return null;
        }
        return new TWCGeoMarkerData(getAppContext(), result.getLatitude(), result.getLongitude(), this.mLanguage);
    }

    public String getTag() {
        return "TAG_MARKERINFO";
    }

    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("api.weather.com");
        builder.appendMethod("v2").appendMethod("aggcommon");
        // Same aggregate method as the local weather request, but without the hourly forecast.
        builder.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current").appendSubMethod("v2fcstdaily7s").appendSubMethod("v3-links");
        if (this.mIsMultiRequest) {
            builder.appendParam("placeids", this.mLocation);
        } else {
            builder.appendParam("placeid", this.mLocation);
        }
        // Units are fixed to "m" and the format to JSON; language goes in as given.
        builder.appendParam("units", "m");
        builder.appendParam("language", this.mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("par", "YOUR_TWC_PARTNER_CODE");
        builder.appendParam("apiKey", "YOUR_TWC_API_KEY");
        return builder.build().getUrl();
    }
}
