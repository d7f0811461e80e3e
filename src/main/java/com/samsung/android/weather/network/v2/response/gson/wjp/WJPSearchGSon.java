/*
 * Holds one search result as a mutable record: a Key string, EngName and LocalizedName strings,
 * two WJPAreaGSon parts and a WJPLocGSon. Each part is read and replaced through its own getter
 * and setter, and no step depends on another, so no call order is needed.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPLocGSon;

public class WJPSearchGSon extends GSonBase {
    /**
     * Both area fields use the WJPAreaGSon type. Nothing here checks how the two relate, and
     * either stays null until it is assigned.
     */
    WJPAreaGSon AdministrativeArea;
    WJPAreaGSon Country;
    String EngName;
    String Key;
    String LocalizedName;
    WJPLocGSon loc;

    public WJPAreaGSon getAdministrativeArea() {
        return this.AdministrativeArea;
    }

    public WJPAreaGSon getCountry() {
        return this.Country;
    }

    public String getEngName() {
        return this.EngName;
    }

    public String getKey() {
        return this.Key;
    }

    public WJPLocGSon getLoc() {
        return this.loc;
    }

    public String getLocalizedName() {
        return this.LocalizedName;
    }

    public void setAdministrativeArea(WJPAreaGSon administrativeArea) {
        this.AdministrativeArea = administrativeArea;
    }

    public void setCountry(WJPAreaGSon country) {
        this.Country = country;
    }

    public void setEngName(String engName) {
        this.EngName = engName;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    /**
     * Stores the reference as given, including null. Later changes to the passed WJPLocGSon
     * therefore show through getLoc.
     */
    public void setLoc(WJPLocGSon loc) {
        this.loc = loc;
    }

    public void setLocalizedName(String localizedName) {
        this.LocalizedName = localizedName;
    }
}
