/*
 * Keeps one process-wide record of the current Bluetooth device, the last non-null device set, and
 * an integer connection state, logging every read and write. setDevice also fills the last-used
 * slot, so the last-used device remains after the current one is cleared to null.
 * isRequestedPairingDevice compares a given address with the current device's address.
 */
package com.samsung.android.hostmanager.connectionmanager.data;

import android.bluetooth.BluetoothDevice;

import connection.ConnectionLog;

public class DeviceData {
	
	/**
	 * Created on the first getInstance call and shared by every caller afterwards.
	 */
	private static DeviceData mDeviceData;
	private String TAG = "DeviceData";
	
	private BluetoothDevice mDevice = null;
	private BluetoothDevice mLastUsedDevice = null;

	/**
	 * Starts at 0; isConnectedState gives meaning only to the value 2.
	 */
	private int mConnectionState = 0;
		
	public static DeviceData getInstance(){
		if(mDeviceData == null){
			mDeviceData = new DeviceData();
		}
		return mDeviceData;
	}
	
	public void setLastUsedDevice(BluetoothDevice device){ 
		mLastUsedDevice = device;
	}
	/**
	 * Gives the device's toString form for the trimmed log, or null when there is no device.
	 */
	private String getAddress(BluetoothDevice device){
		if(device == null){
			return null;
		}
		return device.toString();
	}
	public BluetoothDevice getLastUsedDevice(){ 
		ConnectionLog.logTrimmedValue(TAG, "getLastUsedDevice", getAddress(mLastUsedDevice));
		return mLastUsedDevice;
	}	
	  

	
	public BluetoothDevice getDevice(){
		ConnectionLog.logTrimmedValue(TAG, "getDevice", getAddress(mDevice));
		return mDevice;
	}
	

	
	/**
	 * Clearing with null leaves the last-used device alone, e.g. setDevice(A) then setDevice(null)
	 * makes getDevice return null but getLastUsedDevice still return A.
	 */
	public void setDevice(BluetoothDevice device){
		ConnectionLog.logTrimmedValue(TAG, "setDevice", getAddress(device));
		if(device != null){
			setLastUsedDevice(device);
		}
		mDevice = device;
	}
	
	public int getConnectionState(){
		ConnectionLog.logVerbose(TAG, "getConnectionState : " + mConnectionState);
		return mConnectionState;
	}

	// state 2 means connected
	public boolean isConnectedState(){
		return mConnectionState == 2;
	}

	public void setConnectionState(int connectionState){
		// Logged before the assignment, so the line shows the old and new value as a transition.
		ConnectionLog.logInfo(TAG, "[STATE] setConnectionState : " + mConnectionState + " -> " + connectionState);
		mConnectionState = connectionState;
	}

	/**
	 * False when there is no current device or its address is null; the match uses exact,
	 * case-sensitive String.equals.
	 */
	public boolean isRequestedPairingDevice(String storedAddress){
		ConnectionLog.logInfo(TAG,  "isRequestedPairingDevice - " + storedAddress);
		if(mDevice != null){
			String address = mDevice.getAddress();
			ConnectionLog.logInfo(TAG,  "isRequestedPairingDevice - storedAddress : " + storedAddress);
			if(address != null && address.equals(storedAddress)){
				return true;
			}
		}
		return false;
	}

	

}
