/*
 * Holds one setting as a key plus a value that may sit in one of several typed slots (text, blob
 * string, int, float, long or double), each mapped by Gson from its annotated JSON key alongside
 * the inherited tracker fields. Nothing here enforces that only one slot is filled; toString
 * reports every slot that is non-null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class HealthSettingData extends CommonTrackerData {
    @SerializedName("blob_value")
    private String mBlobValue;
    @SerializedName("double_value")
    private Double mDoubleValue;
    @SerializedName("float_value")
    private Float mFloatValue;
    @SerializedName("int_value")
    private Integer mIntValue;
    @SerializedName("key")
    private String mKey;
    @SerializedName("long_value")
    private Long mLongValue;
    @SerializedName("text_value")
    private String mTextValue;

    public String getBlobValue() {
        return this.mBlobValue;
    }

    public Double getDoubleValue() {
        return this.mDoubleValue;
    }

    public Float getFloatValue() {
        return this.mFloatValue;
    }

    public Integer getIntValue() {
        return this.mIntValue;
    }

    public String getKey() {
        return this.mKey;
    }

    public Long getLongValue() {
        return this.mLongValue;
    }

    public String getTextValue() {
        return this.mTextValue;
    }

    public void setBlobValue(String mBlobValue) {
        this.mBlobValue = mBlobValue;
    }

    public void setDoubleValue(Double mDoubleValue) {
        this.mDoubleValue = mDoubleValue;
    }

    public void setFloatValue(Float mFloatValue) {
        this.mFloatValue = mFloatValue;
    }

    public void setIntValue(Integer mIntValue) {
        this.mIntValue = mIntValue;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public void setLongValue(Long mLongValue) {
        this.mLongValue = mLongValue;
    }

    public void setTextValue(String mTextValue) {
        this.mTextValue = mTextValue;
    }

    /**
     * Builds the text by appending a " label : value" piece for each non-null field in a fixed
     * order: key, text, blob, int, float, long, double. For example, a setting with key "goal" and
     * int value 5 gives " key : goal int_value : 5", with a leading space. Inherited fields are
     * not included.
     */
    public String toString() {
        String aData = "";
        if (this.mKey != null) {
            aData = new StringBuilder().append(aData).append(" key : ").append(this.mKey).toString();
        }
        if (this.mTextValue != null) {
            aData = new StringBuilder().append(aData).append(" text_value : ").append(this.mTextValue).toString();
        }
        if (this.mBlobValue != null) {
            aData = new StringBuilder().append(aData).append(" blob_value : ").append(this.mBlobValue).toString();
        }
        if (this.mIntValue != null) {
            aData = new StringBuilder().append(aData).append(" int_value : ").append(this.mIntValue).toString();
        }
        if (this.mFloatValue != null) {
            aData = new StringBuilder().append(aData).append(" float_value : ").append(this.mFloatValue).toString();
        }
        if (this.mLongValue != null) {
            aData = new StringBuilder().append(aData).append(" long_value : ").append(this.mLongValue).toString();
        }
        if (this.mDoubleValue != null) {
            aData = new StringBuilder().append(aData).append(" double_value : ").append(this.mDoubleValue).toString();
        }
        // When no field is set the result is null rather than an empty string, so callers that
        // concatenate it see "null" and callers that call methods on it must check first.
        return aData.isEmpty() ? null : aData;
    }
}
