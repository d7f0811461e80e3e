/*
 * Holds the fields shared by capability messages: capability type, data-sync flag, sender,
 * receiver and the nested wearable message settings. ModenCapability inherits them, so Gson fills
 * them from the same JSON object. Fields are private and reached only through the accessors below.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class. To parse common capability response.
 */


public class ModenCommonCapability {

    @SerializedName("capability_type")
    private String mCapabilityType;

    @SerializedName("data_sync_support")
    private Boolean mDataSyncSupport;

    @SerializedName("receiver")
    private String mReceiver;

    @SerializedName("sender")
    private String mSender;

    @SerializedName("wearable_message")
    private ModenCapabilityWearableMessage mWearableMessage;

    public String getCapabilityType() {
        return mCapabilityType;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public String getSender() {
        return mSender;
    }

    public ModenCapabilityWearableMessage getWearableMessage() {
        return mWearableMessage;
    }

    /**
     * Returns the stored Boolean as is, so the result is null, not false, when data_sync_support
     * was absent from the JSON.
     */
    public Boolean isDataSyncSupport() {
        return mDataSyncSupport;
    }

    public void setCapabilityType(String capabilityType) { mCapabilityType = capabilityType; }

    public void setDataSyncSupport(Boolean isDataSyncSupport) { mDataSyncSupport = isDataSyncSupport; }

    public void setReceiver(String receiver) { mReceiver = receiver; }

    public void setSender(String sender) { mSender = sender; }

    public void setWearableMessage(ModenCapabilityWearableMessage wearableMessage) { mWearableMessage = wearableMessage; }

}
