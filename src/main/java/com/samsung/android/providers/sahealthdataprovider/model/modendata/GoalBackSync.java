/*
 * Groups four BackSyncData objects under the JSON keys caffeine, floor, pedometer and water so
 * Gson can read or write them as one object. Each entry is independent: a key missing from the
 * JSON leaves that getter returning null, and each setter stores the reference it is given without
 * copying.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class GoalBackSync {
    @SerializedName("caffeine")
    private BackSyncData caffeine;
    @SerializedName("floor")
    private BackSyncData floor;
    @SerializedName("pedometer")
    private BackSyncData pedometer;
    @SerializedName("water")
    private BackSyncData water;

    public BackSyncData getCaffeine() {
        return this.caffeine;
    }

    public BackSyncData getFloor() {
        return this.floor;
    }

    public BackSyncData getPedometer() {
        return this.pedometer;
    }

    public BackSyncData getWater() {
        return this.water;
    }

    public void setCaffeine(BackSyncData caffeine) {
        this.caffeine = caffeine;
    }

    public void setFloor(BackSyncData floor) {
        this.floor = floor;
    }

    public void setPedometer(BackSyncData pedometer) {
        this.pedometer = pedometer;
    }

    public void setWater(BackSyncData water) {
        this.water = water;
    }
}
