/*
 * Describes how wearable messages are exchanged (compression and its format, size, support and
 * version), read by Gson from the wearable_message object of a capability response. Fields are
 * public and also have getters and setters, so both routes change the same values.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenCapabilityWearableMessage {

    /**
     * Every field is boxed, so a key missing from the JSON leaves null rather than false or zero;
     * check for null before unboxing.
     */
    @SerializedName("message_compression")
    public Boolean mIsMessageCompressed;

    @SerializedName("message_compression_format")
    public String mMessageCompressionFormat;

    @SerializedName("message_size")
    public Integer mMessageSize;

    @SerializedName("message_support")
    public Boolean mMessageSupport;

    @SerializedName("message_version")
    public Float mMessageVersion;

    public Boolean getIsMessageCompressed() { return mIsMessageCompressed; }

    public String getMessageCompressionFormat() { return mMessageCompressionFormat; }

    public Integer getMessageSize() { return mMessageSize; }

    public Boolean getMessageSupport() { return mMessageSupport; }

    public Float getMessageVersion() { return mMessageVersion; }

    public void setIsMessageCompressed(Boolean isMessageCompressed) { mIsMessageCompressed = isMessageCompressed; }

    public void setMessageCompressionFormat(String messageCompressionFormat) { mMessageCompressionFormat = messageCompressionFormat; }

    public void setMessageSize(Integer messageSize) { mMessageSize = messageSize; }

    public void setMessageSupport(Boolean messageSupport) { mMessageSupport = messageSupport; }

    public void setMessageVersion(Float messageVersion) { mMessageVersion = messageVersion; }
}
