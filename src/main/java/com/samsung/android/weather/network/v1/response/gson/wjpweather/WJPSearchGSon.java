/*
 * Carries one location search result: a key, localized and English names as strings, two area
 * objects and a location object. Each field has one getter and one setter and no other logic.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPLocGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPSearchGSon extends GSonBase {
    /**
     * Capitalized field names are kept as they stand, and their setters assign them without this
     * because the parameter names differ only in case. No field has an initializer, so every
     * getter returns null until its field is set.
     */
    String Key;
    String LocalizedName;
    String EngName;
    /**
     * AdministrativeArea and Country share one type and are told apart only by which field holds
     * them.
     */
    WJPAreaGSon AdministrativeArea;
    WJPAreaGSon Country;
    WJPLocGSon loc;

    public WJPAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public WJPAreaGSon getCountry() {
        return Country;
    }

    public String getEngName() {
        return EngName;
    }

    public String getKey() {
        return Key;
    }

    public WJPLocGSon getLoc() {
        return loc;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public void setAdministrativeArea(WJPAreaGSon administrativeArea) {
        AdministrativeArea = administrativeArea;
    }

    public void setCountry(WJPAreaGSon country) {
        Country = country;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setLoc(WJPLocGSon loc) {
        this.loc = loc;
    }

    public void setLocalizedName(String localizedName) {
        LocalizedName = localizedName;
    }

}
