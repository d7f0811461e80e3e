/*
 * Maps a TWC top cities reply holding an id and three city sets under keys v2-topcities-50,
 * v2-topcities-100 and v2-topcities-150. Gson parses each set into its own sub type. Fields are
 * declared in a different order from the keys, which does not matter because Gson matches by name.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCities100GSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCities150GSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCities50GSon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class TWCTopCitiesGSon extends GSonBase {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("v2-topcities-100")
    private TWCTopCities100GSon v2Topcities100;
    @Expose
    @SerializedName("v2-topcities-150")
    private TWCTopCities150GSon v2Topcities150;
    @Expose
    @SerializedName("v2-topcities-50")
    private TWCTopCities50GSon v2Topcities50;

    /**
     * No-argument constructor for Gson; nothing is preset.
     */
    public TWCTopCitiesGSon() {
    }

    public String getId() {
        return id;
    }

    public TWCTopCities100GSon getTWCTopCities100GSon() {
        return v2Topcities100;
    }

    public TWCTopCities150GSon getTWCTopCities150GSon() {
        return v2Topcities150;
    }

    public TWCTopCities50GSon getTWCTopCities50GSon() {
        return v2Topcities50;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTWCTopCities100GSon(TWCTopCities100GSon v2Topcities100) {
        this.v2Topcities100 = v2Topcities100;
    }

    public void setTWCTopCities150GSon(TWCTopCities150GSon v2Topcities150) {
        this.v2Topcities150 = v2Topcities150;
    }

    public void setTWCTopCities50GSon(TWCTopCities50GSon v2Topcities50) {
        this.v2Topcities50 = v2Topcities50;
    }
}
