/*
 * Holds one broadcast entry from a JSON response: a name, a list count, and a title, image and
 * video string for a single item. Every field starts as "", so a missing key yields an empty
 * string instead of null.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIBroadcastGSon extends GSonBase {
    String listcnt = "";
    String name = "";
    /**
     * The _0_ is part of each key, so only these three keys are read; any JSON null still
     * overwrites the "" default with null.
     */
    String weather_0_title = "";
    String weather_0_img = "";
    String weather_0_vod = "";

    public String getListcnt() {
        return this.listcnt;
    }

    public String getName() {
        return this.name;
    }

    public String getWeather_0_img() {
        return this.weather_0_img;
    }

    public String getWeather_0_title() {
        return this.weather_0_title;
    }

    public String getWeather_0_vod() {
        return this.weather_0_vod;
    }

    public void setListcnt(String listcnt) {
        this.listcnt = listcnt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeather_0_img(String weather_0_img) {
        this.weather_0_img = weather_0_img;
    }

    public void setWeather_0_title(String weather_0_title) {
        this.weather_0_title = weather_0_title;
    }

    public void setWeather_0_vod(String weather_0_vod) {
        this.weather_0_vod = weather_0_vod;
    }
}
