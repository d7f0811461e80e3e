package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import s2.a_2;
import s2.c_2;

/**
 * Holder for one location entry. Setters assign without checks, and no field is derived from
 * another.
 */
public class TWCLocationGSon {

    @a_2
    @c_2("address")
    private String address;
    @a_2
    @c_2("adminDistrict")
    private String adminDistrict;
    @a_2
    @c_2("adminDistrictCode")
    private String adminDistrictCode;
    @a_2
    @c_2("city")
    private String city;
    @a_2
    @c_2("country")
    private String country;
    @a_2
    @c_2("countryCode")
    private String countryCode;
    @a_2
    @c_2("displayName")
    private String displayName;
    /**
     * Primitive boolean, so it reads false when never set. Its getter is isDisputedArea but its
     * setter is setIsDisputedArea, so both names must be kept in step when renaming.
     */
    @a_2
    @c_2("disputedArea")
    private boolean disputedArea;
    @a_2
    @c_2("dstEnd")
    private String dstEnd;
    @a_2
    @c_2("dstStart")
    private String dstStart;
    /**
     * Only stored here; no time-zone lookup or check against dstStart and dstEnd happens in this
     * class.
     */
    @a_2
    @c_2("ianaTimeZone")
    private String ianaTimeZone;
    /**
     * latitude and longitude are text, not numbers. Parse them before use and expect null when
     * unset.
     */
    @a_2
    @c_2("latitude")
    private String latitude;
    /**
     * Nested object that is null until set, so getLocale().getLocale1() throws
     * NullPointerException unless getLocale() is checked first.
     */
    @a_2
    @c_2("locale")
    private TWCLocaleGSon locale;
    @a_2
    @c_2("longitude")
    private String longitude;
    @a_2
    @c_2("neighborhood")
    private String neighborhood;
    @a_2
    @c_2("placeId")
    private String placeId;
    @a_2
    @c_2("postalCode")
    private String postalCode;
    @a_2
    @c_2("postalKey")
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
