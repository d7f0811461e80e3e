/*
 * Integer codes for the two SAP connection states, shared by implementing classes.
 */
package com.samsung.android.hostmanager.manager;

public interface HMConstants {
	
	public static final int SAP_CONNECTED = 1;
	public static final int SAP_DISCONNECTED = 2;
}
