package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Height does not extend CommonTrackerData, so it carries its own create, start, update time and
 * time offset fields.
 */
public class Height {
    @SerializedName("create_time") private Long mCreateTime;
    @SerializedName("datauuid") private String mDatauuid;
    /**
     * A primitive float, unlike the boxed fields around it: an unset height holds 0 rather than
     * null, so a missing height cannot be told apart from zero.
     */
    @SerializedName("height") private float mHeight;
    @SerializedName("start_time") private Long mStartTime;
    @SerializedName("time_offset") private Long mTimeOffset;
    @SerializedName("update_time") private Long mUpdateTime;

    /**
     *
     * @return The create_time
     */
    public Long getCreateTime() {
        return mCreateTime;
    }

    /**
     *
     * @param mCreateTime
     * The create_time
     */
    public void setCreateTime(Long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    /**
     *
     * @return The datauuid
     */
    public String getDatauuid() {
        return mDatauuid;
    }

    /**
     *
     * @param mDatauuid
     * The datauuid
     */
    public void setDatauuid(String mDatauuid) {
        this.mDatauuid = mDatauuid;
    }

    /**
     *
     * @return The height
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     *
     * @param mHeight
     * The height
     */
    public void setHeight(float mHeight) {
        this.mHeight = mHeight;
    }

    /**
     *
     * @return The start_time
     */
    public Long getStartTime() {
        return mStartTime;
    }

    /**
     *
     * @param mStartTime
     * The start_time
     */
    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    /**
     *
     * @return The time_offset
     */
    public Long getTimeOffset() {
        return mTimeOffset;
    }

    /**
     *
     * @param mTimeOffset
     * The time_offset
     */
    public void setTimeOffset(Long mTimeOffset) {
        this.mTimeOffset = mTimeOffset;
    }

    /**
     *
     * @return The update_time
     */
    public Long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     *
     * @param mUpdateTime
     * The update_time
     */
    public void setUpdateTime(Long mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }


}
