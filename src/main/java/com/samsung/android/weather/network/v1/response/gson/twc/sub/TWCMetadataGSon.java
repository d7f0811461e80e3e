/*
 * Holds the metadata block of a response as parsed by Gson: timing, language, coordinates, status,
 * transaction and units. Fields map by their @SerializedName keys, with primitives defaulting to 0
 * and objects to null when a key is missing.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCMetadataGSon {

    /**
     * A long so large values fit; it reads as 0 when the key is missing or null.
     */
    @Expose
    @SerializedName("expire_time_gmt")
    private long expireTimeGmt;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    /**
     * Boxed Integer, so a missing status key gives null rather than 0, letting callers tell no
     * status apart from a numeric one.
     */
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    @Expose
    @SerializedName("transaction_id")
    private String transactionId;
    @Expose
    @SerializedName("units")
    private String units;
    @Expose
    @SerializedName("version")
    private String version;

    public long getExpireTimeGmt() {
        return expireTimeGmt;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Can return null; unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUnits() {
        return units;
    }

    public String getVersion() {
        return version;
    }

    public void setExpireTimeGmt(long expireTimeGmt) {
        this.expireTimeGmt = expireTimeGmt;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Latitude and longitude are kept as text here too, and are not parsed or range-checked.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
