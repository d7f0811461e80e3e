package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A named part of a location: its region, country or administrative area, or the compass
 * direction of a wind (whose names come as Localized and English).
 */
public class HuaAreaGSon extends GSonBase {
    String ID;
    @SerializedName(value = "LocalizedName", alternate = {"Localized"})
    String LocalizedName;
    @SerializedName(value = "EnglishName", alternate = {"English"})
    String EnglishName;

    public String getID() {
        return ID;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

}
