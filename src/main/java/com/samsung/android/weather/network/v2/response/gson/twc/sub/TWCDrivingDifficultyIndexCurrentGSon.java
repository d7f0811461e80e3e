/*
 * Holds one current driving-difficulty reading as Gson maps it from a JSON object, each field
 * bound to the key given in its SerializedName annotation, with plain getters and setters and no
 * logic of its own. Every field carries Expose, so a Gson instance built to exclude unexposed
 * fields still reads and writes all of them; a field added without Expose would be skipped in that
 * setup.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCDrivingDifficultyIndexCurrentGSon {
    /**
     * dayInd and dow are stored as the raw JSON strings; nothing here parses or validates them.
     */
    @Expose
    @SerializedName("dayInd")
    private String dayInd;
    @Expose
    @SerializedName("dow")
    private String dow;
    @Expose
    @SerializedName("drivingDifficultyCategory")
    private String drivingDifficultyCategory;
    /**
     * A primitive int, so a missing or null drivingDifficultyIndex key leaves it at 0, which
     * cannot be told apart from a real reading of 0.
     */
    @Expose
    @SerializedName("drivingDifficultyIndex")
    private int drivingDifficultyIndex;
    /**
     * Primitive long as well: an absent obsTime reads back as 0 rather than null.
     */
    @Expose
    @SerializedName("obsTime")
    private long obsTime;
    @Expose
    @SerializedName("obsTimeLocal")
    private String obsTimeLocal;

    public String getDayInd() {
        return this.dayInd;
    }

    public String getDow() {
        return this.dow;
    }

    public String getDrivingDifficultyCategory() {
        return this.drivingDifficultyCategory;
    }

    public int getDrivingDifficultyIndex() {
        return this.drivingDifficultyIndex;
    }

    public long getObsTime() {
        return this.obsTime;
    }

    public void setDayInd(String dayInd) {
        this.dayInd = dayInd;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public void setDrivingDifficultyCategory(String drivingDifficultyCategory) {
        this.drivingDifficultyCategory = drivingDifficultyCategory;
    }

    public void setDrivingDifficultyIndex(int drivingDifficultyIndex) {
        this.drivingDifficultyIndex = drivingDifficultyIndex;
    }

    public void setObsTime(long obsTime) {
        this.obsTime = obsTime;
    }

    // Despite its name, this overload reads the local observation time.
    public String setObsTimeLocal() {
        return this.obsTimeLocal;
    }

    public void setObsTimeLocal(String obsTimeLocal) {
        this.obsTimeLocal = obsTimeLocal;
    }
}
