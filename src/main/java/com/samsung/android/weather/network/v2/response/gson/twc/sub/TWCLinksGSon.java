/*
 * Holds link strings from a response, each bound by Gson to the key of the same name.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLinksGSon {
    @Expose
    @SerializedName("web")
    private String web;
    @Expose
    @SerializedName("webForecastDaily10")
    private String webForecastDaily10;
    @Expose
    @SerializedName("webForecastHourly")
    private String webForecastHourly;
    /**
     * webRadar and webAllergy start as empty strings, so a missing key gives "" while web and the
     * forecast links give null; an explicit JSON null still overwrites the default with null, so
     * callers need both checks.
     */
    @Expose
    @SerializedName("webRadar")
    private String webRadar = "";
    @Expose
    @SerializedName("webAllergy")
    private String webAllergy = "";

    public String getWeb() {
        return this.web;
    }

    public String getWebAllergy() {
        return this.webAllergy;
    }

    public String getWebForecastDaily10() {
        return this.webForecastDaily10;
    }

    public String getWebForecastHourly() {
        return this.webForecastHourly;
    }

    public String getWebRadar() {
        return this.webRadar;
    }

    /**
     * Setters accept null, so a caller can clear any link, including the two that default to
     * empty.
     */
    public void setWeb(String web) {
        this.web = web;
    }

    public void setWebAllergy(String webAllergy) {
        this.webAllergy = webAllergy;
    }

    public void setWebForecastDaily10(String webForecastDaily10) {
        this.webForecastDaily10 = webForecastDaily10;
    }

    public void setWebForecastHourly(String webForecastHourly) {
        this.webForecastHourly = webForecastHourly;
    }

    public void setWebRadar(String webRadar) {
        this.webRadar = webRadar;
    }
}
