/*
 * Carries three numeric values that Gson fills from the JSON keys elapsed_time, segment and
 * start_time, each read and written through a plain getter and setter pair.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class. To parse location data.
 */

public class LocationDataInternal {
    @SerializedName("elapsed_time")
    private Long mElapsed_time;

    @SerializedName("segment")
    private Integer mSegment;

    @SerializedName("start_time")
    private Long mStart_time;

    public Long getElapsed_time() {
        return this.mElapsed_time;
    }

    /**
     * The segment value is read through getSegmentn but written through setSegment; both use
     * mSegment.
     */
    public Integer getSegmentn() {
        return this.mSegment;
    }

    public Long getStart_time() {
        return this.mStart_time;
    }

    public void setElapsed_time(Long elapsed_time) {
        this.mElapsed_time = elapsed_time;
    }

    public void setSegment(Integer segment) {
        this.mSegment = segment;
    }

    public void setStart_time(Long start_time) {
        this.mStart_time = start_time;
    }
}
