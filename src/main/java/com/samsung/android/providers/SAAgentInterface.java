/*
 * Sends raw byte payloads and passes inbound events to a registered callback.
 */
package com.samsung.android.providers;

public interface SAAgentInterface {
	
	public abstract void send(byte[] txData);
    public abstract void setSAMessageCallBack(SAMessageCallBack saMessageCallBack);
}
