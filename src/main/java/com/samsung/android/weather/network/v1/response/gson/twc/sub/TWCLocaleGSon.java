/*
 * Gson target for a nested locale object, holding four optional strings that map one-to-one to the
 * keys locale1 through locale4.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLocaleGSon {

    /**
     * Any of the four fields stays null when its key is missing from the JSON object.
     */
    @Expose
    @SerializedName("locale1")
    private String locale1;
    @Expose
    @SerializedName("locale2")
    private String locale2;
    @Expose
    @SerializedName("locale3")
    private String locale3;
    @Expose
    @SerializedName("locale4")
    private String locale4;

    public String getLocale1() {
        return locale1;
    }

    public String getLocale2() {
        return locale2;
    }

    public String getLocale3() {
        return locale3;
    }

    public String getLocale4() {
        return locale4;
    }

    public void setLocale1(String locale1) {
        this.locale1 = locale1;
    }

    public void setLocale2(String locale2) {
        this.locale2 = locale2;
    }

    public void setLocale3(String locale3) {
        this.locale3 = locale3;
    }

    public void setLocale4(String locale4) {
        this.locale4 = locale4;
    }
}
