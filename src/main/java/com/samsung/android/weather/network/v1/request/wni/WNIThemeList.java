/*
 * Fetches one level of the theme hierarchy from the themelist endpoint: the categories, the
 * regions of a category, or places. getUrl must run before parseGSon because it sets themeStep,
 * and that value decides both the query parameters and how parseGSon reads the reply.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIThemeList extends AbsWNIRequestHelper<List<ThemeInfo>> {

    private String mCategory;
    private String mRegion;
    private String mPlace;
    // 1: categories only, 2: category given, 3: region given, 4: place given
    int themeStep;

    public WNIThemeList(Context context, String category, String region, String place) {
        super(context);
        mCategory = category;
        mRegion = region;
        mPlace = place;
        themeStep = 1;
    }

    @Override
    public String getTag() {
        return "THEMELIST";
    }

    @Override
    protected String getUrl(UrlC.Builder builder) {
        builder.setHost("galaxy.wni.com");
        builder.appendMethod("api/themelist.cgi");

        // The three checks run in order and each non-empty value raises themeStep, so the last
        // non-empty one wins; with category "x", an empty region and place "y", the URL carries
        // category and place, and themeStep ends at 4.
        if (!TextUtils.isEmpty(mCategory)) {
            themeStep = 2;
            builder.appendParam("category", mCategory);
        }

        if (!TextUtils.isEmpty(mRegion)) {
            themeStep = 3;
            builder.appendParam("region", mRegion);
        }

        if (!TextUtils.isEmpty(mPlace)) {
            themeStep = 4;
            builder.appendParam("place", mPlace);
        }

        // Only when all three values are empty is categoryonly=1 added, which is the case that
        // parseGSon reads as a categories object.
        if(1 == themeStep) {
            builder.appendParam("categoryonly", "1");
        }

        builder.appendParam("format", "JSON");

        return builder.build().getUrl();
    }


    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {

        List<ThemeInfo> lstThemeInfo = new ArrayList<>();

        // Step 1 replies with a categories object that is mapped using the app context; every
        // other step replies with an array of theme entries.
        if(1 == themeStep) {
            JsonParser<WNIThemeCategoriesGSon> parser = new JsonParser<WNIThemeCategoriesGSon>() {
            };
            WNIThemeCategoriesGSon wniThemeCategoriesGSon = parser.fromJson(response);
            WNIParser.getThemeListCategory(getAppContext(), lstThemeInfo, wniThemeCategoriesGSon);


        } else {
            JsonParser<List<WNIThemeGSon>> parser = new JsonParser<List<WNIThemeGSon>>() {
            };
            List<WNIThemeGSon> wniThemeGSon = parser.fromJson(response);

            // Step 2 maps the array as regions, while steps 3 and 4 both map it as places.
            if (themeStep == 2) {
                WNIParser.getThemeListRegion(lstThemeInfo, wniThemeGSon);

            } else {
                WNIParser.getThemeListPlace(lstThemeInfo, wniThemeGSon);

            }
        }
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(lstThemeInfo);
    }


}
