/*
 * Describes a whole capability message: Gson fills these fields and the ones inherited from
 * ModenCommonCapability from the same JSON object. Nested objects such as config, sync_address,
 * protocol_feature and device_feature are parsed into their own classes. Fields are public with no
 * accessors, and any key missing from the JSON leaves its field null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class. To parse capability response.
 */


public class ModenCapability extends ModenCommonCapability {


    @SerializedName("bluetooth_address")
    public String bluetoothAddress;

    @SerializedName("bluetooth_name")
    public String bluetoothName;

    @SerializedName("config")
    public ModenConfig config;

    @SerializedName("device_category")
    public Integer deviceCategory;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_manufacturer")
    public String deviceManufacturer;


    @SerializedName("device_type")
    public Integer deviceType;

    @SerializedName("model_name")
    public String modelName;

    @SerializedName("model_number")
    public String modelNumber;

    @SerializedName("sync_address")
    public SyncAddress mSyncAddress;

    @SerializedName("shealth_version")
    public Integer shealthVersion;

    @SerializedName("protocol_version")
    public Float protocolVersion;

    @SerializedName("protocol_feature")
    public ModenProtocolFeatures modenProtocolFeatures;
    @SerializedName("device_feature")
    public ModenDeviceFeatures modenDeviceFeatures;
    @SerializedName("launch_support")
    public ModenLaunchSupport modenLaunchSupport;
    /**
     * Filled only from the exact key binnig; no other key maps to modenBinning.
     */
    @SerializedName("binnig")
    public ModenBinning modenBinning;
    @SerializedName("tracker_feature")
    public ModenTrackerFeature modenTrackerFeature;
    @SerializedName("request_data_manifest")
    public ModenRequestDataManifest modenRequestDataManifest;
    /**
     * The key 2way_data starts with a digit, so it cannot be a Java field name and needs this
     * annotation to reach modenTwoWayDataSupport.
     */
    @SerializedName("2way_data")
    public ModenTwoWayDataSupport modenTwoWayDataSupport;

    @SerializedName("wearable_health_version")
    public String wearableHealthVersion;
}
