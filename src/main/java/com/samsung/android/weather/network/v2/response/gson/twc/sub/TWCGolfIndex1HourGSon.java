/*
 * Holds an hourly golf-index forecast as a set of column lists that Gson fills from JSON arrays
 * with the same key names, plus a metadata object of the v1 type. Every list starts as an empty
 * ArrayList, so a missing key yields an empty list, while an explicit JSON null replaces it with
 * null. Getters hand out the live lists and setters swap in the caller's list without copying.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCGolfIndex1HourGSon {
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;
    @Expose
    @SerializedName("fcstValid")
    private List<Long> fcstValid = new ArrayList<>();
    @Expose
    @SerializedName("fcstValidLocal")
    private List<String> fcstValidLocal = new ArrayList<>();
    @Expose
    @SerializedName("num")
    private List<Integer> num = new ArrayList<>();
    @Expose
    @SerializedName("dow")
    private List<String> dow = new ArrayList<>();
    @Expose
    @SerializedName("dayInd")
    private List<String> dayInd = new ArrayList<>();
    @Expose
    @SerializedName("golfIndex")
    private List<Integer> golfIndex = new ArrayList<>();
    @Expose
    @SerializedName("golfCategory")
    private List<String> golfCategory = new ArrayList<>();

    public List<String> getDayInd() {
        return this.dayInd;
    }

    public List<String> getDow() {
        return this.dow;
    }

    public List<Long> getFcstValid() {
        return this.fcstValid;
    }

    public List<String> getFcstValidLocal() {
        return this.fcstValidLocal;
    }

    public List<String> getGolfCategory() {
        return this.golfCategory;
    }

    public List<Integer> getGolfIndex() {
        return this.golfIndex;
    }

    public List<Integer> getNum() {
        return this.num;
    }

    /**
     * The accessor name differs from the JSON key metadata; Gson reads and writes the field
     * directly, not through these methods.
     */
    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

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

    public void setGolfCategory(List<String> golfCategory) {
        this.golfCategory = golfCategory;
    }

    public void setGolfIndex(List<Integer> golfIndex) {
        this.golfIndex = golfIndex;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }
}
