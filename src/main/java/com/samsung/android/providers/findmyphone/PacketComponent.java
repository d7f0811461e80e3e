/*
 * Holds the values decoded from a packet's header byte, filled in by PacketParser.parseHeader. The
 * array getter and setter each clone, so callers never share the stored array. Calling either with
 * no array set, or passing null, throws NullPointerException. toString prints only messageType and
 * frameType.
 */
package com.samsung.android.providers.findmyphone;

public class PacketComponent {

	private byte messageId;
	private int frameType;
	private int messageType;
	private int paramNames[];
	private int paramCount;
	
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
	public int[] getParamNames() {
		return paramNames.clone();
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
	public void setParamNames(int[] paramNames) {
		this.paramNames = paramNames.clone();
	}
	
	@Override
	public String toString(){
		StringBuffer str = new StringBuffer("PacketComponent----->");
		str.append("\nmessageType: "+ messageType);
		str.append("\nframeType: "+ frameType);
		str.append("\n----------------------------------");
		return str.toString();
	}
}
