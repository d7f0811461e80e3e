package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The headline of a daily forecast: a short text for the coming days.
 */
public class HuaHeadlineGSon extends GSonBase {
    long EffectiveEpochDate;
    String Text;
    String Category;
    String MobileLink;

    public String getText() {
        return Text;
    }

    public String getCategory() {
        return Category;
    }

    public String getMobileLink() {
        return MobileLink;
    }

}
