package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Sync address of the capability message: the node that common sync data is sent to.
 */
public class SyncAddress {
    @SerializedName("common_sync")
    private String commonSync;

    public SyncAddress(String commonSync) {
        this.commonSync = commonSync;
    }

    public String getCommonSync() {
        return commonSync;
    }
}
