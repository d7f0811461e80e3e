/*
 * Carries a wearable device's status snapshot across process boundaries as an Android Parcelable:
 * identity strings, two int codes, and battery, memory and storage figures held as strings.
 * writeToParcel and readFromParcel walk the same 21 fields in the same fixed order, which is how
 * the Parcel constructor and CREATOR rebuild an object field for field. A field added, removed or
 * moved must change both methods in the same way, or later reads land on the wrong fields. Getters
 * are public and setters protected, so code outside this package and its subclasses cannot change
 * values after construction or unparcelling.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableStatusInfo implements Parcelable {

    /**
     * Every value except connectStatus and transportType is a String, so numbers such as battery
     * level or memory sizes arrive already formatted and are neither parsed nor given units here.
     */
    private String address;
    private String packageName;
    private String modelName;
    private String binaryVersion;
    private String platform;
    private String deviceType;
    /**
     * connectStatus and transportType are the only int fields and are written with writeInt
     * between deviceType and batteryLevel; this class does not define what their codes mean.
     */
    private int connectStatus;
    private int transportType;
    private String batteryLevel;
    private String memoryRemain;
    private String memoryTotal;
    private String externalMemoryRemain;
    private String externalMemoryTotal;

    /**
     * These storage-breakdown strings follow the memory totals in the parcel, with systemSize
     * written before otherSize even though otherSize is declared first.
     */
    private String appSize;
    private String imageSize;
    private String videoSize;
    private String audioSize;
    private String otherSize;
    private String systemSize;
    private String memoryUsed;
    private String cacheSize;

    /**
     * systemSize comes before otherSize here, the same order as the parcel rather than the field
     * declarations; both are Strings, so callers that swap them by position still compile and
     * store the values in the wrong fields.
     */
    public WearableStatusInfo(String address, String packageName, String modelName, String binaryVersion,
                              String platform, String deviceType, int connectStatus,int transportType, String batteryLevel,
                              String memoryRemain, String memoryTotal, String externalMemoryRemain, String externalMemoryTotal,
                              String appSize, String imageSize, String videoSize,
                              String audioSize, String systemSize, String otherSize,
                              String memoryUsed, String cacheSize) {
        this.address = address;
        this.packageName = packageName;
        this.modelName = modelName;
        this.binaryVersion = binaryVersion;
        this.platform = platform;
        this.deviceType = deviceType;
        this.connectStatus = connectStatus;
        this.transportType = transportType;
        this.batteryLevel = batteryLevel;
        this.memoryRemain = memoryRemain;
        this.memoryTotal = memoryTotal;
        this.externalMemoryRemain = externalMemoryRemain;
        this.externalMemoryTotal = externalMemoryTotal;
        this.appSize = appSize;
        this.imageSize = imageSize;
        this.videoSize = videoSize;
        this.audioSize = audioSize;
        this.otherSize = otherSize;
        this.systemSize = systemSize;
        this.memoryUsed = memoryUsed;
        this.cacheSize = cacheSize;
    }

    /**
     * Leaves every String null and both ints 0; such an object can still be parcelled, because
     * Parcel.writeString accepts null and readString gives it back as null.
     */
    public WearableStatusInfo() {
    }
    /**
     * Used by CREATOR; it delegates to readFromParcel so that unparcelling follows a single
     * reading order.
     */
    public WearableStatusInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; each field is written exactly once, in the same order in which
     * readFromParcel reads it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(packageName);
        dest.writeString(modelName);
        dest.writeString(binaryVersion);
        dest.writeString(platform);
        dest.writeString(deviceType);
        dest.writeInt(connectStatus);
        dest.writeInt(transportType);
        dest.writeString(batteryLevel);
        dest.writeString(memoryRemain);
        dest.writeString(memoryTotal);
        dest.writeString(externalMemoryRemain);
        dest.writeString(externalMemoryTotal);
        dest.writeString(appSize);
        dest.writeString(imageSize);
        dest.writeString(videoSize);
        dest.writeString(audioSize);
        dest.writeString(systemSize);
        dest.writeString(otherSize);
        dest.writeString(memoryUsed);
        dest.writeString(cacheSize);
    }

    /**
     * Overwrites every field starting from the parcel's current position. Parcel data carries no
     * field names, so the input must come from writeToParcel using this same layout. Being public,
     * it can also refill an existing instance.
     */
    public void readFromParcel(Parcel in) {
        address = in.readString();
        packageName = in.readString();
        modelName = in.readString();
        binaryVersion = in.readString();
        platform = in.readString();
        deviceType = in.readString();
        connectStatus = in.readInt();
        transportType = in.readInt();
        batteryLevel = in.readString();
        memoryRemain = in.readString();
        memoryTotal = in.readString();
        externalMemoryRemain = in.readString();
        externalMemoryTotal = in.readString();
        appSize = in.readString();
        imageSize = in.readString();
        videoSize = in.readString();
        audioSize = in.readString();
        systemSize = in.readString();
        otherSize = in.readString();
        memoryUsed = in.readString();
        cacheSize = in.readString();
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild instances; newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<WearableStatusInfo> CREATOR = new Creator<WearableStatusInfo>() {
        @Override
        public WearableStatusInfo createFromParcel(Parcel in) {
            return new WearableStatusInfo(in);
        }

        @Override
        public WearableStatusInfo[] newArray(int size) {
            return new WearableStatusInfo[size];
        }
    };

    public String getAddress() {
        return address;
    }

    protected void setAddress(String address) {
        this.address = address;
    }

    public String getPackageName() {
        return packageName;
    }

    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getModelName() {
        return modelName;
    }

    protected void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBinaryVersion() {
        return binaryVersion;
    }

    protected void setBinaryVersion(String binaryVersion) {
        this.binaryVersion = binaryVersion;
    }

    public String getPlatform() {
        return platform;
    }

    protected void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    protected void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the raw int exactly as it was set or unparcelled.
     */
    public int getConnectStatus() {
        return connectStatus;
    }

    protected void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getTransportType() {
        return transportType;
    }

    protected void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    protected void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getMemoryRemain() {
        return memoryRemain;
    }

    protected void setMemoryRemain(String memoryRemain) {
        this.memoryRemain = memoryRemain;
    }

    public String getMemoryTotal() {
        return memoryTotal;
    }

    protected void setMemoryTotal(String memoryTotal) {
        this.memoryTotal = memoryTotal;
    }

    public String getExternalMemoryRemain() {
        return externalMemoryRemain;
    }

    protected void setExternalMemoryRemain(String externalMemoryRemain) {
        this.externalMemoryRemain = externalMemoryRemain;
    }

    public String getExternalMemoryTotal() {
        return externalMemoryTotal;
    }

    protected void setExternalMemoryTotal(String externalMemoryTotal) {
        this.externalMemoryTotal = externalMemoryTotal;
    }

    public String getAppSize() {
        return appSize;
    }

    protected void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getImageSize() {
        return imageSize;
    }

    protected void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getVideoSize() {
        return videoSize;
    }

    protected void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getAudioSize() {
        return audioSize;
    }

    protected void setAudioSize(String audioSize) {
        this.audioSize = audioSize;
    }

    public String getSystemSize() {
        return systemSize;
    }

    protected void setSystemSize(String systemSize) {
        this.systemSize = systemSize;
    }

    public String getOtherSize() {
        return otherSize;
    }

    protected void setOtherSize(String otherSize) {
        this.otherSize = otherSize;
    }

    public String getMemoryUsed() {
        return memoryUsed;
    }

    protected void setMemoryUsed(String memoryUsed) {
        this.memoryUsed = memoryUsed;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    /**
     * Like every setter here, this changes only this instance; a copy already written to a Parcel
     * keeps the old value.
     */
    protected void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }
}
