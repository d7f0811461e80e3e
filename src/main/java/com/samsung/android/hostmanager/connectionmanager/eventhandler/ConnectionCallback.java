/*
 * Callback interface for reporting connections, disconnections and errors, each identified by an
 * address string.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

public interface ConnectionCallback {
	public void onDisconnected(String address);
	public void onConnected(String address);
	public void onError(String address, int error);
} // ConnectionCallback
