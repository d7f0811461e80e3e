package com.samsung.android.providers.fullsettings;

/**
 * Holds the components that describe a packet.
 */
public class PacketComponent {

    private int messageType;
    private int frameType;
    private byte messageId;
    private int paramCount;
    /**
     * paramCount is stored separately and is not checked against the length of paramNames.
     */
    private int[] paramNames;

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
        return paramNames;
    }

    /**
     * @param frameType the frameType to set
     */
    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }


    /**
     * @param messageId the messageId to set
     */
    public void setMessageId(byte messageId) {
        this.messageId = messageId;
    }


    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * @param paramCount the paramCount to set
     */
    public void setParamCount(int paramCount) {
        this.paramCount = paramCount;
    }

    /**
     * @param paramNames the paramNames to set
     */
    public void setParamNames(int[] paramNames) {
        this.paramNames = paramNames;
    }

    /**
     * Only messageType and frameType are printed. messageId and the param fields are left out.
     */
    @Override
    public String toString() {

        StringBuffer strBuff = new StringBuffer("PacketComponent----->");

        strBuff.append("\n" + "messageType: " + messageType);
        strBuff.append("\n" + "frameType: " + frameType);

        strBuff.append("\n----------------------------------");

        return strBuff.toString();
    }

}
