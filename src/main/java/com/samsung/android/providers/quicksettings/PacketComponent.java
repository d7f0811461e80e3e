package com.samsung.android.providers.quicksettings;

/**
 * Plain holder with no validation. paramCount is never checked against the length of paramNames.
 */
public class PacketComponent {
    private int    messageType;
    private int    frameType;
    private byte   messageId;
    private int    paramCount;
    private int[]  paramNames;
    
    /**
     * @return the frameType
     */
    public int getFrameType() {
        return frameType;
    }
    /**
     * @return the messageId
     */
    public byte getMessageId() {
        return messageId;
    }
    /**
     * @return the messageType
     */
    public int getMessageType() {
        return messageType;
    }
    /**
     * @return the paramCount
     */
    public int getParamCount() {
        return paramCount;
    }
    /**
     * @return the paramNames
     */
    public int[] getParamNames() {
        // Returns the stored array itself, so changes made by the caller show up here.
        return paramNames;
    }
    /**
     * @param frameType
     *            the frameType to set
     */
    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }
    /**
     * @param messageId
     *            the messageId to set
     */
    public void setMessageId(byte messageId) {
        this.messageId = messageId;
    }
    /**
     * @param messageType
     *            the messageType to set
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
    /**
     * @param paramCount
     *            the paramCount to set
     */
    public void setParamCount(int paramCount) {
        this.paramCount = paramCount;
    }
    /**
     * @param paramNames
     *            the paramNames to set
     */
    public void setParamNames(int[] paramNames) {
        this.paramNames = paramNames;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PacketComponent----->");
        sb.append("\nmessageType: " + messageType);
        sb.append("\nframeType: " + frameType);
        sb.append("\n----------------------------------");
        return (sb.toString());
    }
}
