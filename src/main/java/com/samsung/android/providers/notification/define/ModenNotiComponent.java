/*
 * Mutable holder for one message descriptor: frame type, message id, message type, parameter count
 * and parameter name bytes. The byte array is copied on both set and get, so no caller shares the
 * stored array.
 */
package com.samsung.android.providers.notification.define;

public class ModenNotiComponent {
    private int frameType;
    private byte messageId;
    private int messageType;
    private int paramCount;
    private byte[] paramNames;

    public int getFrameType() {
        return this.frameType;
    }

    public byte getMessageId() {
        return this.messageId;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public int getParamCount() {
        return this.paramCount;
    }

    /**
     * Returns a fresh copy on each call, or null if nothing was set; editing the result does not
     * change this object.
     */
    public byte[] getParamNames() {
        if (this.paramNames != null) {
            return this.paramNames.clone();
        }
        return null;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setMessageId(byte messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setParamCount(int paramCount) {
        this.paramCount = paramCount;
    }

    /**
     * Clears the field first and then copies a non-null input, so passing null leaves the field
     * null.
     */
    public void setParamNames(byte[] paramNames) {
        this.paramNames = null;
        if (paramNames != null) {
            this.paramNames = paramNames.clone();
        }
    }

    @Override
    public String toString() {
        // The message id is rendered through NotiPacketConstants.CommandType.toString, and
        // paramCount and paramNames are left out of the text.
        return new StringBuffer("NotiComponent----->").append("\nmessageType: " + messageType).append("\nframeType: " + frameType).append("\nmessageId: " + NotiPacketConstants.CommandType.toString(messageId)).append("\n----------------------------------").toString();
    }
}
