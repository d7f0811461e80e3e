/*
 * Handles broadcast intents that arrive as msg.obj on the given Looper, routing each by its action
 * to one private method. An adapter state change first asks the controller to reload the device
 * from preferences, then resets the connection state on STATE_OFF or reconnects on STATE_ON; boot
 * completion reuses that STATE_ON path when Bluetooth is already on. Bond changes disconnect when
 * the current device is unbonded and connect when the newly bonded device has the current device's
 * address, and user unlock reconnects the current device. ACL connect and disconnect events are
 * only logged. Each path that acts on a device reads DeviceData's current device and does nothing
 * when it is null.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.SAPControllerInterface;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import connection.BluetoothUtil;
import connection.ConnectionLog;

public class IntentEventHandler extends Handler {

	private SAPControllerInterface mSapControllerInterface;
	private static String TAG = "IntentEventHandler";
	
	public IntentEventHandler(Looper looper, SAPControllerInterface sapControllerInterface) {
		super(looper);
		ConnectionLog.logInfo(TAG, "ConnectionHandler");
		mSapControllerInterface = sapControllerInterface;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be an Intent or null; a null intent or action is logged and dropped.
		Intent intent = (Intent) msg.obj;
		if(intent==null){
			ConnectionLog.logCaught(TAG, "Intent is null");
			return;
		}
		String action = intent.getAction();
		if(action==null){
			ConnectionLog.logCaught(TAG, "Intent action is null");
			return;
		}
		if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
			actionACLConnected(intent);
		}else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
			actionACLDisconnected(intent);
		}else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
			actionAdapterStateChanged(intent);
		}else if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
			actionBootComplete();
		}else if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
			actionBondStateChanged(intent);
		}else if (action.equals(Intent.ACTION_USER_UNLOCKED)){
			actionUserUnlocked(intent);
		}else {
			ConnectionLog.logCaught(TAG, "unexpected intent enter here");
		}
	}

	/**
	 * Returns before the switch when there is no current device, so even STATE_OFF then skips
	 * resetConnectionState. Transitional states such as turning on or off fall to default and are
	 * ignored.
	 */
	private void handleConnectionEvent(int state){
		BluetoothDevice device = DeviceData.getInstance().getDevice();
		if(device == null) return;
		ConnectionLog.logInfo(TAG, "actionAdapterStateChanged");
		switch(state){
			case BluetoothAdapter.STATE_OFF:
				mSapControllerInterface.resetConnectionState();
				break;
			case BluetoothAdapter.STATE_ON:
				mSapControllerInterface.connectDeviceWithStateReset(device);
				break;
			default:
				break;
		}
	}

	private void actionAdapterStateChanged(Intent intent) {
		// The default of 100 equals neither STATE_OFF nor STATE_ON, so an intent without the extra
		// causes only the reload.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 100);
		ConnectionLog.logInfo(TAG, "[EVENT] BluetoothAdapter.ACTION_STATE_CHANGED : " + state);
		// Runs before handleConnectionEvent, which then reads DeviceData's current device.
		mSapControllerInterface.initDeviceFromPref();
		handleConnectionEvent(state);
	}
	private void actionACLDisconnected(Intent intent) {
		// Only the device name is logged; no state changes.
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		ConnectionLog.logInfo(TAG, "[EVENT] BluetoothDevice.ACTION_ACL_DISCONNECTED : "+device.getName());
	}
	private void actionACLConnected(Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		ConnectionLog.logInfo(TAG, "[EVENT] BluetoothDevice.ACTION_ACL_CONNECTED : "+device.getName());
	}

	private void actionBondStateChanged(Intent intent){
		// ERROR as the default keeps a missing extra from matching BOND_NONE or BOND_BONDED.
		int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
		int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if(device==null){
			ConnectionLog.logInfo(TAG, "actionBondStateChanged: BluetoothDevice is null");
			return;
		}
		ConnectionLog.logInfo(TAG, "[EVENT] BluetoothDevice.ACITON_BOND_STATE_CHANGED : "+device.getName());
		ConnectionLog.logInfo(TAG, "actionBondStateChanged : " + prevState + " -> " + state);
		
		BluetoothDevice storedDevice = DeviceData.getInstance().getDevice();
		// Unbonding of any device other than the current one (compared by address) is ignored.
		if(state == BluetoothDevice.BOND_NONE){
			if(storedDevice!=null){
				if(storedDevice.getAddress().equals(device.getAddress())){
					ConnectionLog.logInfo(TAG, "actionBondStateChanged : BOND_NONE - unbonded request disconnect");
					mSapControllerInterface.requestDisconnectDevice(device.getAddress());
				}
			}
		}else if(state == BluetoothDevice.BOND_BONDED){
			// Connects only when the bonded address equals the current device's address; other
			// bonds are just logged.
			boolean isRequestedPairing = DeviceData.getInstance().isRequestedPairingDevice(device.getAddress());
			if(isRequestedPairing){
				ConnectionLog.logInfo(TAG, "actionBondStateChanged : BOND_BONDED - bonded request connect");
				mSapControllerInterface.requestConnectDevice(device.getAddress());
			}
		}
	}

	
	private void actionBootComplete() {
		ConnectionLog.logInfo(TAG, "[EVENT] Intent.ACTION_BOOT_COMPLETED");
		// With Bluetooth off nothing happens at boot.
		if(BluetoothUtil.isBluetoothOn()){
			handleConnectionEvent(BluetoothAdapter.STATE_ON);
		}
	}
	private void actionUserUnlocked(Intent intent) {
		ConnectionLog.logInfo(TAG, "[EVENT] Intent.ACTION_USER_UNLOCKED");
		BluetoothDevice device = DeviceData.getInstance().getDevice();
		if(device == null) return;
		// Passes the current device read from DeviceData.
		mSapControllerInterface.connectDeviceAfterUserUnlocked(device);
	}

}
