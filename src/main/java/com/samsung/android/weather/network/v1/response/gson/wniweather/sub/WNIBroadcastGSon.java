/*
 * Holds five strings, listcnt, name and three weather_0_ values (title, img, vod), each with a
 * getter and setter that pass the value through unchanged.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WNIBroadcastGSon extends GSonBase {

    /**
     * Every field starts as "", so a getter returns empty text until set. A null passed to a
     * setter is stored as is.
     */
    String listcnt = "";
    String name = "";
    /**
     * Only index 0 has fields here. listcnt is kept as text, and nothing ties it to how many
     * weather_ entries exist.
     */
    String weather_0_title = "";
    String weather_0_img = "";
    String weather_0_vod = "";

    public String getListcnt() {
        return listcnt;
    }

    public String getName() {
        return name;
    }

    public String getWeather_0_img() {
        return weather_0_img;
    }

    public String getWeather_0_title() {
        return weather_0_title;
    }

    public String getWeather_0_vod() {
        return weather_0_vod;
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
