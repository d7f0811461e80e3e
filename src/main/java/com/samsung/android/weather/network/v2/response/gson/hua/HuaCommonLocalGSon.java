/*
 * Models one location entry after Gson parsing: identity and names, a rank, nested area objects, a
 * geo position and time zone, and current-condition fields such as weather text, icon and
 * temperature. One type covers both location data and observation data, so in a given response
 * some groups may stay unset. Every accessor is a plain field read or write. Lists and nested
 * objects are handed over by reference, so a change made through a returned list shows up in this
 * object.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaGeoPositionGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTimeZoneGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitGSon;

import java.util.List;

public class HuaCommonLocalGSon extends GSonBase {

    /**
     * Field names are spelled to match JSON keys, which Gson uses as is unless configured
     * otherwise. Absent keys leave ints at 0, booleans false and references null.
     */
    int Version;
    String Key;
    String Type;
    int Rank;
    String LocalizedName;
    String EnglishName;
    String PrimaryPostalCode;
    /**
     * Region, Country and AdministrativeArea are separate nested objects, and each is null when
     * its key is missing from the response.
     */
    HuaAreaGSon Region;
    HuaAreaGSon Country;
    HuaAreaGSon AdministrativeArea;
    /**
     * Holds any number of extra administrative levels beyond AdministrativeArea. It is null when
     * the key is missing, so callers check it before iterating.
     */
    List<HuaAreaGSon> SupplementalAdminAreas;
    List<String> DataSets;

    HuaGeoPositionGSon GeoPosition;
    HuaTimeZoneGSon TimeZone;
    /**
     * EpochTime is a numeric timestamp kept alongside the LocalObservationDateTime text. A value
     * of 0 is also what an absent key leaves.
     */
    long EpochTime;
    String WeatherText;
    int WeatherIcon;
    boolean IsAlias;
    String MobileLink;
    String Link;

    String LocalObservationDateTime;
    /**
     * Kept as a String, unlike the boolean IsAlias, so callers compare its text rather than test
     * it as a flag.
     */
    String IsDayTime;
    HuaUnitGSon Temperature;

    public HuaAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public HuaAreaGSon getCountry() {
        return Country;
    }

    public List<String> getDataSets() {
        return DataSets;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public long getEpochTime() {
        return EpochTime;
    }

    public HuaGeoPositionGSon getGeoPosition() {
        return GeoPosition;
    }

    public String getIsDayTime() {
        return IsDayTime;
    }

    public String getKey() {
        return Key;
    }

    public String getLink() {
        return Link;
    }

    public String getLocalObservationDateTime() {
        return LocalObservationDateTime;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public String getPrimaryPostalCode() {
        return PrimaryPostalCode;
    }

    public int getRank() {
        return Rank;
    }

    public HuaAreaGSon getRegion() {
        return Region;
    }

    public List<HuaAreaGSon> getSupplementalAdminAreas() {
        return SupplementalAdminAreas;
    }

    public HuaUnitGSon getTemperature() {
        return Temperature;
    }

    public HuaTimeZoneGSon getTimeZone() {
        return TimeZone;
    }

    public String getType() {
        return Type;
    }

    public int getVersion() {
        return Version;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    /**
     * Gson fills IsAlias through the field, not through this getter or setIsAlias, so these
     * accessors serve only application code.
     */
    public boolean isAlias() {
        return IsAlias;
    }

    public void setAdministrativeArea(HuaAreaGSon administrativeArea) {
        AdministrativeArea = administrativeArea;
    }

    public void setCountry(HuaAreaGSon country) {
        Country = country;
    }

    public void setDataSets(List<String> dataSets) {
        DataSets = dataSets;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }

    public void setEpochTime(long epochTime) {
        EpochTime = epochTime;
    }

    public void setGeoPosition(HuaGeoPositionGSon geoPosition) {
        GeoPosition = geoPosition;
    }

    public void setIsAlias(boolean alias) {
        IsAlias = alias;
    }

    public void setIsDayTime(String isDayTime) {
        IsDayTime = isDayTime;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        LocalObservationDateTime = localObservationDateTime;
    }

    public void setLocalizedName(String localizedName) {
        LocalizedName = localizedName;
    }

    public void setMobileLink(String mobileLink) {
        MobileLink = mobileLink;
    }

    public void setPrimaryPostalCode(String primaryPostalCode) {
        PrimaryPostalCode = primaryPostalCode;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public void setRegion(HuaAreaGSon region) {
        Region = region;
    }

    public void setSupplementalAdminAreas(List<HuaAreaGSon> supplementalAdminAreas) {
        SupplementalAdminAreas = supplementalAdminAreas;
    }

    public void setTemperature(HuaUnitGSon temperature) {
        Temperature = temperature;
    }

    public void setTimeZone(HuaTimeZoneGSon timeZone) {
        TimeZone = timeZone;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public void setWeatherIcon(int weatherIcon) {
        WeatherIcon = weatherIcon;
    }

    public void setWeatherText(String weatherText) {
        WeatherText = weatherText;
    }
}
