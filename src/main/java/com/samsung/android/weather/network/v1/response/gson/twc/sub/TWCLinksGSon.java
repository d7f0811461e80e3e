/*
 * Holds three strings that Gson reads from the JSON keys web, webForecastDaily10 and
 * webForecastHourly, with plain getters and setters around them.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * These keys are camelCase, unlike the snake_case keys of the forecast classes. No format check is
 * made on any of the values.
 */
public class TWCLinksGSon {

    @SerializedName("web")
    @Expose
    private String web;

    @SerializedName("webForecastDaily10")
    @Expose
    private String webForecastDaily10;

    @SerializedName("webForecastHourly")
    @Expose
    private String webForecastHourly;

    public String getWeb() {
        return web;
    }

    public String getWebForecastDaily10() {
        return webForecastDaily10;
    }

    public String getWebForecastHourly() {
        return webForecastHourly;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setWebForecastDaily10(String webForecastDaily10) {
        this.webForecastDaily10 = webForecastDaily10;
    }

    public void setWebForecastHourly(String webForecastHourly) {
        this.webForecastHourly = webForecastHourly;
    }
}
