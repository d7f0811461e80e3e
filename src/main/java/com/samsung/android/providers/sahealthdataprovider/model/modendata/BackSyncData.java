/*
 * Back-sync settings serialized with Gson as back_sync_support and default_target. The flag
 * defaults to false and the target to null until their setters are called.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class BackSyncData {
    @SerializedName("back_sync_support")
    private boolean mBackSyncSupport;
    @SerializedName("default_target")
    private Integer mDefaultTarget = null;

    public Integer getDefaultTarget() {
        return mDefaultTarget;
    }

    public boolean ismBackSyncSupport() {
        return mBackSyncSupport;
    }

    public void setBackSyncSupport(boolean support) {
        mBackSyncSupport = support;
    }

    public void setmDefaultTarget(Integer defaultTarget) {
        mDefaultTarget = defaultTarget;
    }
}
