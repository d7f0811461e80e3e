/*
 * Holds one location record parsed by Gson, mostly as strings, plus a boolean flag and a nested
 * locale object. Gson sets the fields by reflection from the keys named in @SerializedName, so the
 * accessor names, including the mismatched setIsDisputedArea, do not affect parsing. An absent key
 * leaves its String or object field null and the boolean false.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLocationGSon {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("adminDistrict")
    private String adminDistrict;
    @Expose
    @SerializedName("adminDistrictCode")
    private String adminDistrictCode;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    /**
     * A primitive boolean, so a missing or null key reads as false and cannot be told apart from
     * an explicit false.
     */
    @Expose
    @SerializedName("disputedArea")
    private boolean disputedArea;
    @Expose
    @SerializedName("dstEnd")
    private String dstEnd;
    @Expose
    @SerializedName("dstStart")
    private String dstStart;
    @Expose
    @SerializedName("ianaTimeZone")
    private String ianaTimeZone;
    /**
     * Coordinates are stored as text, like longitude, so a JSON number arrives as its string form
     * and callers must parse it and handle null.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    /**
     * Gson builds a TWCLocaleGSon from the nested JSON object under "locale"; if the key is absent
     * or null, this stays null, so callers must check before reading locale1 to locale4.
     */
    @Expose
    @SerializedName("locale")
    private TWCLocaleGSon locale;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("neighborhood")
    private String neighborhood;
    @Expose
    @SerializedName("placeId")
    private String placeId;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("postalKey")
    private String postalKey;

    public String getAddress() {
        return address;
    }

    public String getAdminDistrict() {
        return adminDistrict;
    }

    public String getAdminDistrictCode() {
        return adminDistrictCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDstEnd() {
        return dstEnd;
    }

    public String getDstStart() {
        return dstStart;
    }

    public String getIanaTimeZone() {
        return ianaTimeZone;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Returns the same nested instance Gson built, so changes made through it show up in this
     * location.
     */
    public TWCLocaleGSon getLocale() {
        return locale;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPostalKey() {
        return postalKey;
    }

    /**
     * Boolean getter using the is-prefix; its name differs from setIsDisputedArea, but both touch
     * the same field.
     */
    public boolean isDisputedArea() {
        return disputedArea;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminDistrict(String adminDistrict) {
        this.adminDistrict = adminDistrict;
    }

    public void setAdminDistrictCode(String adminDistrictCode) {
        this.adminDistrictCode = adminDistrictCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDstEnd(String dstEnd) {
        this.dstEnd = dstEnd;
    }

    public void setDstStart(String dstStart) {
        this.dstStart = dstStart;
    }

    public void setIanaTimeZone(String ianaTimeZone) {
        this.ianaTimeZone = ianaTimeZone;
    }

    public void setIsDisputedArea(boolean disputedArea) {
        this.disputedArea = disputedArea;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Stores the given reference without copying, and null is accepted.
     */
    public void setLocale(TWCLocaleGSon locale) {
        this.locale = locale;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPostalKey(String postalKey) {
        this.postalKey = postalKey;
    }
}
