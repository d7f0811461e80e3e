/*
 * Holds one parsed CMA weather response for a location. Each nested section is stored as its own
 * Gson-mapped object, and the life index section is a list. Gson fills the package-private fields
 * directly by reflection, matching each JSON key to the field with the identical name. The getters
 * and setters therefore serve only other code, and no call order is required. A key absent from
 * the JSON leaves its field null, so any getter here can return null.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAAreaGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMACityInfoGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMACurrentConditionGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMADailyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAHourlyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMALifeIndexGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMASWADataGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMATemperatureGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAUVIndexGSon;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class CMACommonLocalGSon extends GSonBase {
    // Field names are the JSON keys read by Gson
    CMAAreaGSon c;
    CMACityInfoGSon cityinfo;
    CMADailyForecastGSon f;
    /**
     * Declared as a generic List so Gson builds each element as a CMALifeIndexGSon; a JSON array
     * of any length, including empty, maps here, while a missing key leaves null.
     */
    List<CMALifeIndexGSon> i;
    CMAHourlyForecastGSon j;
    CMACurrentConditionGSon l;
    CMASWADataGSon p;
    CMATemperatureGSon t;
    /**
     * Renaming any of these fields, tqzs included, changes the key Gson looks for, and that
     * section then stays null without any error.
     */
    CMAUVIndexGSon tqzs;

    /**
     * Gson can use this no-argument constructor; it sets nothing, so every field starts null.
     */
    public CMACommonLocalGSon() {
    }

    public CMAAreaGSon getC() {
        return c;
    }

    public CMACityInfoGSon getCityinfo() {
        return cityinfo;
    }

    public CMADailyForecastGSon getF() {
        return f;
    }

    public List<CMALifeIndexGSon> getI() {
        return i;
    }

    public CMAHourlyForecastGSon getJ() {
        return j;
    }

    public CMACurrentConditionGSon getL() {
        return l;
    }

    public CMASWADataGSon getP() {
        return p;
    }

    public CMATemperatureGSon getT() {
        return t;
    }

    public CMAUVIndexGSon getTqzs() {
        return tqzs;
    }

    public void setC(CMAAreaGSon c) {
        this.c = c;
    }

    public void setCityinfo(CMACityInfoGSon cityinfo) {
        this.cityinfo = cityinfo;
    }

    public void setF(CMADailyForecastGSon f) {
        this.f = f;
    }

    public void setI(List<CMALifeIndexGSon> i) {
        this.i = i;
    }

    public void setJ(CMAHourlyForecastGSon j) {
        this.j = j;
    }

    public void setL(CMACurrentConditionGSon l) {
        this.l = l;
    }

    public void setP(CMASWADataGSon p) {
        this.p = p;
    }

    public void setT(CMATemperatureGSon t) {
        this.t = t;
    }

    public void setTqzs(CMAUVIndexGSon tqzs) {
        this.tqzs = tqzs;
    }
}
