package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import json.ToolbarHost;
import json.JsonName;

/**
 * Three independent strings with no checks; each stays null when not set.
 */
public class TWCLinksGSon {

    @JsonName("web")
    @ToolbarHost
    private String web;

    @JsonName("webForecastDaily10")
    @ToolbarHost
    private String webForecastDaily10;

    @JsonName("webForecastHourly")
    @ToolbarHost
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
