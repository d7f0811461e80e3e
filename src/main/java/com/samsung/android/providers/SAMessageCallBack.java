/*
 * Receives byte payloads tagged with a channel id, plus integer-coded events for peer connection,
 * readiness and disconnection.
 */
package com.samsung.android.providers;

public interface SAMessageCallBack {
	
	public abstract void onReceive(int channelId, byte[] data);
	public abstract void onPeerDisconnected(int result);
	public abstract void onPeerConnected(int status);
	public abstract void onPeerReady(int status);

}
