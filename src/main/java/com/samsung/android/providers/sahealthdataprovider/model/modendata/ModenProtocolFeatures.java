/*
 * Holds the protocol options a device reports in its protocol_feature object: compression,
 * long-term sync, wearable messaging, message chunk size, sync duration and the wm_body_key flag.
 * Every value is boxed, so each missing key stays null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class. To parse protocol_feature response.
 */


public class ModenProtocolFeatures {

    /**
     * Unlike the four fields below, sync_duration and wm_body_key carry no SerializedName annotation.
     */
    private Integer sync_duration;

    /**
     * With no annotation, Gson's default naming matches this field and sync_duration by field
     * name, so the JSON keys are sync_duration and wm_body_key as written.
     */
    private Boolean wm_body_key;

    @SerializedName("compression")
    private Boolean mIsCompressionSupport;

    @SerializedName("long_term_sync")
    private Boolean mIsLongTermSyncSupport;

    @SerializedName("wearable_messaging")
    private Boolean mWearableMessagingSupport;

    @SerializedName("wm_chunk_size")
    private Integer mWmChunkSize;

    public Integer getSync_duration() {
        return sync_duration;
    }

    public Boolean getWm_body_key() {
        return wm_body_key;
    }

    public Boolean isCompressionSupport() {
        return mIsCompressionSupport;
    }

    public Boolean isLongTermSyncSupport() {
        return mIsLongTermSyncSupport;
    }

    public Boolean isWearableMessagingSupport() {
        return mWearableMessagingSupport;
    }

    /**
     * isWm_body_key and getWm_body_key both return the same wm_body_key field.
     */
    public Boolean isWm_body_key() {
        return wm_body_key;
    }

    public void setIsCompressionSupport(Boolean isCompressionSupport) { mIsCompressionSupport = isCompressionSupport; }

    public void setIsLongTermSyncSupport(Boolean isLongTermSyncSupport) { mIsLongTermSyncSupport = isLongTermSyncSupport; }

    public void setSync_duration(Integer sync_duration) {
        this.sync_duration = sync_duration;
    }

    public void setWearableMessagingSupport(Boolean wearableMessagingSupport) { mWearableMessagingSupport = wearableMessagingSupport; }

    public void setWmChunkSize(Integer wmChunkSize) {
        mWmChunkSize = wmChunkSize;
    }

    public void setWm_body_key(Boolean wm_body_key) {
        this.wm_body_key = wm_body_key;
    }

    /**
     * Returns null when wm_chunk_size was absent, so check for null before using it in arithmetic.
     */
    public Integer getWmChunkSize() {
        return mWmChunkSize;
    }

}
