/*
 * Holds one device's sync window and status as a Gson-mapped object. Each field is read and
 * written under the snake_case key in its @SerializedName annotation, and the getters and setters
 * pass values through with no checks or conversion.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    /**
     * Being a String, this is left out of Gson output while null. The primitive fields below are
     * always written, so an unset end_time goes out as 0 and an unset version as 0.0.
     */
    @SerializedName("device")
    private String mDevice;

    @SerializedName("device_type")
    private int mDeviceType;

    @SerializedName("end_time")
    private long mEndTime;

    /**
     * Starts as true, so an instance reports and serializes is_last_chunk as true until
     * setIsLastChunk(false) is called. Gson builds this class through its implicit no-argument
     * constructor, so the default also holds when incoming JSON has no is_last_chunk key.
     */
    @SerializedName("is_last_chunk")
    private boolean mIsLastChunk = true;

    @SerializedName("last_sync_time")
    private long mLastSyncTime;

    @SerializedName("reset_time")
    private long mResetTime;

    @SerializedName("start_time")
    private long mStartTime;

    @SerializedName("version")
    private double mVersion;

    public String getDevice() {
        return mDevice;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getLastSyncTime() {
        return mLastSyncTime;
    }

    public long getResetTime() {
        return mResetTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public double getVersion() {
        return mVersion;
    }

    public boolean isIsLastChunk() {
        return this.mIsLastChunk;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setIsLastChunk(boolean isLastChunk) {
        this.mIsLastChunk = isLastChunk;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.mLastSyncTime = lastSyncTime;
    }

    public void setResetTime(long resetTime) {
        this.mResetTime = resetTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setVersion(double version) {
        this.mVersion = version;
    }
}
