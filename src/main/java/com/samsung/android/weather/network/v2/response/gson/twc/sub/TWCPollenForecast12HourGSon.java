/*
 * Holds a 12-hour pollen forecast as column lists: timing columns, plus a category list and an
 * index list for each of grass, ragweed and tree pollen. Gson fills each list from the JSON array
 * with the matching key; every list starts empty, so a missing key gives an empty list and an
 * explicit null gives null. Getters return the live lists and setters replace them without
 * copying.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCPollenForecast12HourGSon {
    /**
     * Separate from the metadata on TWCLifeIndexPollenGSon; Gson fills this one only when the
     * forecast object itself carries a metadata key.
     */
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
    @SerializedName("dayInd")
    private List<String> dayInd = new ArrayList<>();
    @Expose
    @SerializedName("daypartName")
    private List<String> daypartName = new ArrayList<>();
    /**
     * Category and index lists are filled independently; nothing ties element i of one to element
     * i of the other or checks their lengths, so look-ups by position need a size check on each
     * list.
     */
    @Expose
    @SerializedName("grassPollenCategory")
    private List<String> grassPollenCategory = new ArrayList<>();
    /**
     * Index lists hold boxed Integer, so an element written as null in the JSON array stays null,
     * and int v = getGrassPollenIndex().get(0) throws NullPointerException when that element is
     * null.
     */
    @Expose
    @SerializedName("grassPollenIndex")
    private List<Integer> grassPollenIndex = new ArrayList<>();
    @Expose
    @SerializedName("ragweedPollenCategory")
    private List<String> ragweedPollenCategory = new ArrayList<>();
    @Expose
    @SerializedName("ragweedPollenIndex")
    private List<Integer> ragweedPollenIndex = new ArrayList<>();
    @Expose
    @SerializedName("treePollenCategory")
    private List<String> treePollenCategory = new ArrayList<>();
    @Expose
    @SerializedName("treePollenIndex")
    private List<Integer> treePollenIndex = new ArrayList<>();

    public List<String> getDayInd() {
        return this.dayInd;
    }

    public List<String> getDaypartName() {
        return this.daypartName;
    }

    /**
     * Returns the list itself, so adding to or clearing it changes this object's state.
     */
    public List<Long> getFcstValid() {
        return this.fcstValid;
    }

    public List<String> getFcstValidLocal() {
        return this.fcstValidLocal;
    }

    public List<String> getGrassPollenCategory() {
        return this.grassPollenCategory;
    }

    public List<Integer> getGrassPollenIndex() {
        return this.grassPollenIndex;
    }

    public List<Integer> getNum() {
        return this.num;
    }

    public List<String> getRagweedPollenCategory() {
        return this.ragweedPollenCategory;
    }

    public List<Integer> getRagweedPollenIndex() {
        return this.ragweedPollenIndex;
    }

    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

    public List<String> getTreePollenCategory() {
        return this.treePollenCategory;
    }

    public List<Integer> getTreePollenIndex() {
        return this.treePollenIndex;
    }

    public void setDayInd(List<String> dayInd) {
        this.dayInd = dayInd;
    }

    public void setDaypartName(List<String> daypartName) {
        this.daypartName = daypartName;
    }

    /**
     * Stores the caller's list as is; passing null makes getFcstValid return null, unlike the
     * empty default.
     */
    public void setFcstValid(List<Long> fcstValid) {
        this.fcstValid = fcstValid;
    }

    public void setFcstValidLocal(List<String> fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public void setGrassPollenCategory(List<String> grassPollenCategory) {
        this.grassPollenCategory = grassPollenCategory;
    }

    public void setGrassPollenIndex(List<Integer> grassPollenIndex) {
        this.grassPollenIndex = grassPollenIndex;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }

    public void setRagweedPollenCategory(List<String> ragweedPollenCategory) {
        this.ragweedPollenCategory = ragweedPollenCategory;
    }

    public void setRagweedPollenIndex(List<Integer> ragweedPollenIndex) {
        this.ragweedPollenIndex = ragweedPollenIndex;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public void setTreePollenCategory(List<String> treePollenCategory) {
        this.treePollenCategory = treePollenCategory;
    }

    public void setTreePollenIndex(List<Integer> treePollenIndex) {
        this.treePollenIndex = treePollenIndex;
    }
}
