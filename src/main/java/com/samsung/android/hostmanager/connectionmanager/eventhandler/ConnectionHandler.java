/*
 * Runs request messages on the given Looper and turns each msg.what code into a call on the SAP
 * controller interface. Connect and disconnect requests from the host side carry an address string
 * in msg.obj, while MSG_CONNECT and the post-creation path use the current device held by the
 * DeviceData singleton. MSG_CREATE_SAP_OBJECT asks the controller to create its object and, only
 * when that reports success and Bluetooth is on, connects the current device straight away.
 * MSG_DISCONNECT and MSG_PAIRING match no case, so such messages are only logged.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.SAPControllerInterface;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import connection.BluetoothUtil;
import connection.ConnectionLog;

public class ConnectionHandler extends Handler {
	private static final String TAG = "ConnectionHandler";
	private static ConnectionHandler mHandler;
	
	/**
	 * Request codes carried in msg.what.
	 */
	public static final int MSG_CREATE_SAP_OBJECT = 1000;
	public static final int MSG_HM_CONNECT = 1001;
	public static final int MSG_HM_DISCONNECT = 1002;
	public static final int MSG_CONNECT = 1003;
	public static final int MSG_DISCONNECT = 1004;
	public static final int MSG_PAIRING = 1005;
	
	private SAPControllerInterface mSapControllerInterface;

	private Context mContext = null;
	
	

	public ConnectionHandler(Looper looper, SAPControllerInterface sapControllerInterface) {
		super(looper);
		ConnectionLog.logInfo(TAG, "ConnectionHandler");
		mSapControllerInterface = sapControllerInterface;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg==null){
			ConnectionLog.logCaught(TAG, "msg is null");
			return;
		}
		ConnectionLog.logInfo(TAG, "handleMessage - " + msg.what);
		switch(msg.what){
			case MSG_CONNECT:
			{
				ConnectionLog.logInfo(TAG, "MSG_CONNECT");
				// The device may be null when none has been set; it is handed to connectDevice
				// unchanged.
				BluetoothDevice device = DeviceData.getInstance().getDevice();
				mSapControllerInterface.connectDevice(device);
				break;
			}
			case MSG_HM_CONNECT://request from Host Manager
			{
				ConnectionLog.logInfo(TAG, "MSG_HM_CONNECT");
				// Senders must put a String address in msg.obj; any other type fails the cast with
				// a ClassCastException.
				String storedAddress = (String) msg.obj;
				mSapControllerInterface.requestConnectDevice(storedAddress);
				break;
			}
			case MSG_HM_DISCONNECT:
			{
				ConnectionLog.logInfo(TAG, "MSG_HM_DISCONNECT");
				String storedAddress = (String) msg.obj;
				mSapControllerInterface.requestDisconnectDevice(storedAddress);
				break;
			}

			case MSG_CREATE_SAP_OBJECT:
			{
				ConnectionLog.logInfo(TAG, "MSG_CREATE_SAP_OBJECT");
				// A false result ends handling with no connect attempt.
				if(mSapControllerInterface.createSAPObject()){
					// With Bluetooth off the object stays created but no connection is tried here.
					if(BluetoothUtil.isBluetoothOn()){
						ConnectionLog.logInfo(TAG, "object was created. so we should connect to stored device.");
						BluetoothDevice device = DeviceData.getInstance().getDevice();
						mSapControllerInterface.connectDevice(device);
					}else{
						ConnectionLog.logInfo(TAG, "bluetooth is turned off. do nothing.");
					}
				}
				
			}
			// Ends the switch after the creation block.
			break;
		}
	}

}
