/*
 * Holds one hourly run-index response as nine separate JSON arrays, each bound by @SerializedName
 * to a key with the same spelling, so Gson fills every list directly from its array. The
 * constructor seeds every list empty, so a key missing from the response leaves an empty list
 * rather than null. Nothing ties the lists together or checks that they have the same length, so a
 * caller that reads them side by side by position must compare sizes itself. Getters return the
 * stored list itself, so changes a caller makes to it show up here.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCRunWeatherIndex1HourGSon {

    @Expose
    @SerializedName("fcstValid")
    private List<Long> fcstValid;

    @Expose
    @SerializedName("fcstValidLocal")
    private List<String> fcstValidLocal;

    @Expose
    @SerializedName("num")
    private List<Integer> num;

    @Expose
    @SerializedName("dow")
    private List<String> dow;

    @Expose
    @SerializedName("dayInd")
    private List<String> dayInd;

    @Expose
    @SerializedName("longRunWeatherIndex")
    private List<Integer> longRunWeatherIndex;

    @Expose
    @SerializedName("longRunWeatherCategory")
    private List<String> longRunWeatherCategory;

    @Expose
    @SerializedName("shortRunWeatherIndex")
    private List<Integer> shortRunWeatherIndex;

    @Expose
    @SerializedName("shortRunWeatherCategory")
    private List<String> shortRunWeatherCategory;

    /**
     * Gson fills fields on an instance made by this no-argument constructor, which is why the
     * empty lists survive for any key the JSON lacks. A key present in the JSON replaces the whole
     * list rather than adding to it.
     */
    public TWCRunWeatherIndex1HourGSon() {
        this.fcstValid = new ArrayList<>();
        this.fcstValidLocal = new ArrayList<>();
        this.num = new ArrayList<>();
        this.dow = new ArrayList<>();
        this.dayInd = new ArrayList<>();
        this.longRunWeatherIndex = new ArrayList<>();
        this.longRunWeatherCategory = new ArrayList<>();
        this.shortRunWeatherIndex = new ArrayList<>();
        this.shortRunWeatherCategory = new ArrayList<>();
    }

    public List<String> getDayInd() {
        return dayInd;
    }

    public List<String> getDow() {
        return dow;
    }

    public List<Long> getFcstValid() {
        return fcstValid;
    }

    public List<String> getFcstValidLocal() {
        return fcstValidLocal;
    }

    public List<String> getLongRunWeatherCategory() {
        return longRunWeatherCategory;
    }

    public List<Integer> getLongRunWeatherIndex() {
        return longRunWeatherIndex;
    }

    public List<Integer> getNum() {
        return num;
    }

    public List<String> getShortRunWeatherCategory() {
        return shortRunWeatherCategory;
    }

    public List<Integer> getShortRunWeatherIndex() {
        return shortRunWeatherIndex;
    }

    /**
     * Each setter stores the given reference as is, with no copy and no null check, so passing
     * null makes the matching getter return null despite the constructor's defaults.
     */
    public void setDayInd(List<String> dayInd) {
        this.dayInd = dayInd;
    }

    public void setDow(List<String> dow) {
        this.dow = dow;
    }

    public void setFcstValid(List<Long> fcstValid) {
        this.fcstValid = fcstValid;
    }

    public void setFcstValidLocal(List<String> fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public void setLongRunWeatherCategory(List<String> longRunWeatherCategory) {
        this.longRunWeatherCategory = longRunWeatherCategory;
    }

    public void setLongRunWeatherIndex(List<Integer> longRunWeatherIndex) {
        this.longRunWeatherIndex = longRunWeatherIndex;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }

    public void setShortRunWeatherCategory(List<String> shortRunWeatherCategory) {
        this.shortRunWeatherCategory = shortRunWeatherCategory;
    }

    public void setShortRunWeatherIndex(List<Integer> shortRunWeatherIndex) {
        this.shortRunWeatherIndex = shortRunWeatherIndex;
    }
}
