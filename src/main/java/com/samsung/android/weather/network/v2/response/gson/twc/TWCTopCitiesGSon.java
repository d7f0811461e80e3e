/*
 * Decodes a top-cities response holding an id and three city lists under the keys v2-topcities-50,
 * v2-topcities-100 and v2-topcities-150. Gson binds each list to its own sub-package type through
 * the annotations. The three parts are separate fields, so any of them is null when the response
 * omits its key, and callers pick the one they need through the matching getter.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCities100GSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCities150GSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCities50GSon;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class TWCTopCitiesGSon extends GSonBase {
    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "v2-topcities-100")
    private TWCTopCities100GSon v2Topcities100;

    @Expose
    @SerializedName(value = "v2-topcities-150")
    private TWCTopCities150GSon v2Topcities150;

    /**
     * Declared after the 100 and 150 fields. Gson matches by key name rather than field order, so
     * the order of keys in the JSON has no effect.
     */
    @Expose
    @SerializedName(value = "v2-topcities-50")
    private TWCTopCities50GSon v2Topcities50;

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

    public void setTWCTopCities100GSon(TWCTopCities100GSon gSon) {
        this.v2Topcities100 = gSon;
    }

    public void setTWCTopCities150GSon(TWCTopCities150GSon gSon) {
        this.v2Topcities150 = gSon;
    }

    public void setTWCTopCities50GSon(TWCTopCities50GSon gSon) {
        this.v2Topcities50 = gSon;
    }
}
