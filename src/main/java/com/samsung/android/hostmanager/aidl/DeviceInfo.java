package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Status of one device (the host or a wearable), as the device status XML holds it: identity,
 * platform and software, carrier codes, screen, and the connectivity, feature, security,
 * notification and settings maps with the device's app list.
 */
public class DeviceInfo implements Parcelable {
    private String deviceID;
    private String deviceName;
    private String devicePlatform;
    private String devicePlatformVersion;
    private String deviceType;
    private String modelNumber;
    private String swVersion;
    private String salesCode;
    private String countryCode;
    private String serialNumber;
    private String mcc;
    private String mnc;
    private String sdkVersion;
    private String resolution;
    private HashMap<String, String> connectivity = new HashMap<>();
    private ArrayList<AppInfo> appInfoList = new ArrayList<>();
    private HashMap<String, String> deviceFeature = new HashMap<>();
    private HashMap<String, String> security = new HashMap<>();
    private HashMap<String, String> notification = new HashMap<>();
    private HashMap<String, String> settings = new HashMap<>();

    public DeviceInfo() {
    }

    public DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Sets every field at once, in the order of the getters that HostStatus.copyFrom reads.
     */
    public void setValues(String deviceID, String deviceName, String devicePlatform, String devicePlatformVersion, String deviceType, String modelNumber, String swVersion, String salesCode, String countryCode, String serialNumber, String mcc, String mnc, String sdkVersion, String resolution, HashMap<String, String> connectivity, ArrayList<AppInfo> appInfoList, HashMap<String, String> deviceFeature, HashMap<String, String> security, HashMap<String, String> notification, HashMap<String, String> settings) {
        this.deviceID = deviceID;
        this.deviceName = deviceName;
        this.devicePlatform = devicePlatform;
        this.devicePlatformVersion = devicePlatformVersion;
        this.deviceType = deviceType;
        this.modelNumber = modelNumber;
        this.swVersion = swVersion;
        this.salesCode = salesCode;
        this.countryCode = countryCode;
        this.serialNumber = serialNumber;
        this.mcc = mcc;
        this.mnc = mnc;
        this.sdkVersion = sdkVersion;
        this.resolution = resolution;
        this.connectivity = connectivity;
        this.appInfoList = appInfoList;
        this.deviceFeature = deviceFeature;
        this.security = security;
        this.notification = notification;
        this.settings = settings;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDevicePlatformVersion() {
        return devicePlatformVersion;
    }

    public void setDevicePlatformVersion(String devicePlatformVersion) {
        this.devicePlatformVersion = devicePlatformVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMCC() {
        return mcc;
    }

    public void setMCC(String mcc) {
        this.mcc = mcc;
    }

    public String getMNC() {
        return mnc;
    }

    public void setMNC(String mnc) {
        this.mnc = mnc;
    }

    public String getSDKVersion() {
        return sdkVersion;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public HashMap<String, String> getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(HashMap<String, String> connectivity) {
        this.connectivity = connectivity;
    }

    public ArrayList<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(ArrayList<AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    public HashMap<String, String> getDeviceFeature() {
        return deviceFeature;
    }

    public void setDeviceFeature(HashMap<String, String> deviceFeature) {
        this.deviceFeature = deviceFeature;
    }

    public HashMap<String, String> getSecurity() {
        return security;
    }

    public void setSecurity(HashMap<String, String> security) {
        this.security = security;
    }

    public HashMap<String, String> getNotification() {
        return notification;
    }

    public void setNotification(HashMap<String, String> notification) {
        this.notification = notification;
    }

    public HashMap<String, String> getSettings() {
        return settings;
    }

    public void setSettings(HashMap<String, String> settings) {
        this.settings = settings;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeString(deviceName);
        dest.writeString(devicePlatform);
        dest.writeString(devicePlatformVersion);
        dest.writeString(deviceType);
        dest.writeString(modelNumber);
        dest.writeString(swVersion);
        dest.writeString(salesCode);
        dest.writeString(countryCode);
        dest.writeString(serialNumber);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(sdkVersion);
        dest.writeString(resolution);
        dest.writeMap(connectivity);
        dest.writeTypedList(appInfoList);
        dest.writeMap(deviceFeature);
        dest.writeMap(security);
        dest.writeMap(notification);
        dest.writeMap(settings);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        deviceID = in.readString();
        deviceName = in.readString();
        devicePlatform = in.readString();
        devicePlatformVersion = in.readString();
        deviceType = in.readString();
        modelNumber = in.readString();
        swVersion = in.readString();
        salesCode = in.readString();
        countryCode = in.readString();
        serialNumber = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        sdkVersion = in.readString();
        resolution = in.readString();
        connectivity = in.readHashMap(HashMap.class.getClassLoader());
        appInfoList = in.createTypedArrayList(AppInfo.CREATOR);
        deviceFeature = in.readHashMap(HashMap.class.getClassLoader());
        security = in.readHashMap(HashMap.class.getClassLoader());
        notification = in.readHashMap(HashMap.class.getClassLoader());
        settings = in.readHashMap(HashMap.class.getClassLoader());
    }
}
