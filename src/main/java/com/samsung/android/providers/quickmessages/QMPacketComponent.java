/*
 * Holds the fields that QuickMessagePacketParser.parseHeader decodes from a packet's header byte.
 */
package com.samsung.android.providers.quickmessages;

public class QMPacketComponent {
	
	/**
	 * 0 or 1, taken from bit 6 of the header.
	 */
	private int messageType = 0;
	private int frameType = 0;  /* 0-1 bool */
	/**
	 * The lower six bits of the header byte, so 0 to 63.
	 */
	private byte messageId = 0x00;
	private int paramCount = 0;
	private int[] paramNames;

	public int getFrameType() {
		return frameType;
	}
	public byte getMessageId() {
		return messageId;
	}
	public int getMessageType() {
		return messageType;
	}
	public int getParamCount() {
		return paramCount;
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

	@Override
	public String toString() {
		// Only the message type and frame type are printed.
		StringBuffer s = new StringBuffer("PacketComponent----->");
		s.append("\nmessageType: " + this.messageType);
		s.append("\nframeType: " + this.frameType);
		
		s.append("\n----------------------------------");
		
		return s.toString();
	}

}
