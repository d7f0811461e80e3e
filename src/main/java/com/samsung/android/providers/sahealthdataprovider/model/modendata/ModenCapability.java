package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

/**
 * POJO class. To parse capability response.
 */


public class ModenCapability extends ModenCommonCapability {


    /**
     * Fields are public and read directly. This class adds no accessors beyond those inherited
     * from ModenCommonCapability.
     */
    @c_2("bluetooth_address")
    public String bluetoothAddress;

    @c_2("bluetooth_name")
    public String bluetoothName;

    @c_2("config")
    public ModenConfig config;

    @c_2("device_category")
    public Integer deviceCategory;

    @c_2("device_id")
    public String deviceId;

    @c_2("device_manufacturer")
    public String deviceManufacturer;


    @c_2("device_type")
    public Integer deviceType;

    @c_2("model_name")
    public String modelName;

    @c_2("model_number")
    public String modelNumber;

    @c_2("sync_address")
    public SyncAddress mSyncAddress;

    @c_2("shealth_version")
    public Integer shealthVersion;

    /**
     * This is a boxed Float, so comparing versions needs a null check before unboxing.
     */
    @c_2("protocol_version")
    public Float protocolVersion;

    /**
     * Each nested feature object here is null until assigned, so check it before calling its
     * getters.
     */
    @c_2("protocol_feature")
    public ModenProtocolFeatures modenProtocolFeatures;
    @c_2("device_feature")
    public ModenDeviceFeatures modenDeviceFeatures;
    @c_2("launch_support")
    public ModenLaunchSupport modenLaunchSupport;
    @c_2("binnig")
    public ModenBinning modenBinning;
    @c_2("tracker_feature")
    public ModenTrackerFeature modenTrackerFeature;
    @c_2("request_data_manifest")
    public ModenRequestDataManifest modenRequestDataManifest;
    @c_2("2way_data")
    public ModenTwoWayDataSupport modenTwoWayDataSupport;

    @c_2("wearable_health_version")
    public String wearableHealthVersion;
}
