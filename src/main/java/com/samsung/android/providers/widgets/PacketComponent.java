package com.samsung.android.providers.widgets;

/** This class consists of the packet parameters. */
public class PacketComponent
{
    /** to know which message has arrived */
    private int messageType;

    /** to know the frame type */
    private int frameType;

    /** message id */
    private byte messageId;

    /** param count */
    private int paramCount;

    /** array of param ids */
    private int[] paramNames;

    /**
     * 0 or 1, taken from bit 0x80 of the header byte by PacketParser.parseHeader.
     */
    public int getFrameType()
    {
        return frameType;
    }

    /** @return the messageId */
    public byte getMessageId()
    {
        // Holds the low six bits of the header byte, so it ranges from 0 to 63.
        return messageId;
    }

    /**
     * 0 or 1, taken from bit 0x40 of the header byte.
     */
    public int getMessageType()
    {
        return messageType;
    }

    public int getParamCount()
    {
        return paramCount;
    }

    public int[] getParamNames()
    {
        return paramNames;
    }

    public void setFrameType(final int frameType)
    {
        this.frameType = frameType;
    }

    /** @param messageId the messageId to set */
    public void setMessageId(final byte messageId)
    {
        this.messageId = messageId;
    }

    public void setMessageType(final int messageType)
    {
        this.messageType = messageType;
    }

    /** @param paramCount the paramCount to set */
    public void setParamCount(final int paramCount)
    {
        this.paramCount = paramCount;
    }

    /** @param paramNames the paramNames to set */
    public void setParamNames(final int[] paramNames)
    {
        this.paramNames = paramNames;
    }

    /**
     * Prints only the message type and frame type. The id and parameters are left out.
     */
    @Override
    public String toString()
    {
        final StringBuffer toString = new StringBuffer();

        toString.append("PacketComponent----->").append("\nmessageType: " + messageType)
                .append("\nframeType: " + frameType).append("\n----------------------------------");

        return toString.toString();
    }
}
