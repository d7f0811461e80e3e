/*
 * Turns notification setting flags into SAMessageData packets and sends them to the wearable over
 * the connection manager on channel 11. sendDataToBand sends one changed setting, with a message
 * ID chosen by the setting, and sendSyncSettingsToBand sends all five flags in one message. Both
 * log the raw bytes with printByteArray before sending, and both skip the send if no connection
 * manager is available.
 */
package com.samsung.android.hostmanager.notification.data;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

public class NotiSettingsSender {
	
	public static final String TAG = "NotiSettingsSender";
	/**
	 * Parameter keys 21 to 25 name each flag inside a message, and the same keys are used in both
	 * methods.
	 */
	public static final byte NOTI_ONOFF = 21;
	public static final byte NOTI_SCREEN_ONOFF = 22;
	public static final byte NOTI_SHOW_WHILE_WEARING = 23;
	public static final byte NOTI_DETAIL_GESTURE = 24;
	public static final byte NOTI_INDICATOR = 25;
	public static final byte SYNC_NOTI_SETTINGS = 21;

	/**
	 * Message IDs 16 to 20 are used for single-setting messages, one per flag.
	 */
	public static final byte NOTI_ONOFF_INFO = 16;
	public static final byte NOTI_SCREEN_ONOFF_INFO = 17;
	public static final byte NOTI_SHOW_WHILE_WEARING_INFO = 18;
	public static final byte NOTI_DETAIL_GESTURE_INFO = 19;
	public static final byte NOTI_INDICATOR_INFO = 20;

	public static void sendDataToBand(int setting, boolean isOn) {
		NSHMLog.d(TAG, "sendDataToBand(setting: " + setting + ", value: " + isOn + ")");
		SAMessageData.Builder sBuilder = new SAMessageData.Builder();
		sBuilder.setMessageFormat((byte) 0);
		// Single-setting messages use format 0 and type 0; the full sync below uses type 1.
		sBuilder.setMessageType((byte) 0);

		// Each case pairs a message ID with the matching parameter key; for example
		// NOTI_SETTING_SCREEN_ONOFF gives ID 17 with parameter 22 carrying isOn.
		switch (setting) {
		case NSConstants.NOTI_SETTING_ONOFF:
			sBuilder.setMessageID(NOTI_ONOFF_INFO);
			sBuilder.addParam(NOTI_ONOFF, isOn);
			break;
		case NSConstants.NOTI_SETTING_SCREEN_ONOFF:
			sBuilder.setMessageID(NOTI_SCREEN_ONOFF_INFO);
			sBuilder.addParam(NOTI_SCREEN_ONOFF, isOn);
			break;
		case NSConstants.NOTI_SETTING_SHOW_WHILE_WEARING_BAND:
			sBuilder.setMessageID(NOTI_SHOW_WHILE_WEARING_INFO);
			sBuilder.addParam(NOTI_SHOW_WHILE_WEARING, isOn);
			break;
		case NSConstants.NOTI_SETTING_DETAIL_GESTURE:
			sBuilder.setMessageID(NOTI_DETAIL_GESTURE_INFO);
			sBuilder.addParam(NOTI_DETAIL_GESTURE, isOn);
			break;
		case NSConstants.NOTI_SETTING_INDICATOR:
			sBuilder.setMessageID(NOTI_INDICATOR_INFO);
			sBuilder.addParam(NOTI_INDICATOR, isOn);
			break;
		// An unrecognised setting sets neither an ID nor a parameter, and the packet is still
		// built and sent.
		default:
			break;
		}
		byte[] packet = sBuilder.build().getBytes();
		printByteArray(packet);
		IWConnectionManager iwConnectionManager = DataSyncManager.getWearableConnectionMgr2();
		// The cast assumes the manager is a WearableConnectionManager; here it sits outside any
		// try block, so a failure reaches the caller.
		if (iwConnectionManager != null) {
			((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(11, packet);
		}
		else {
			NSHMLog.e(TAG, "iwConnectionManager == null");
		}
	}

	public static void sendSyncSettingsToBand(NotificationSettings settings) {
		NSHMLog.FUNC_BEGIN(TAG, "sendSyncSettingsToBand");
		NSHMLog.d(TAG, settings.toString());
		SAMessageData.Builder sBuilder = new SAMessageData.Builder();
		sBuilder.setMessageFormat((byte) 0);
		sBuilder.setMessageType((byte) 1);
		sBuilder.setMessageID(SYNC_NOTI_SETTINGS);
		sBuilder.addParam(NOTI_ONOFF, settings.isOn());
		sBuilder.addParam(NOTI_SCREEN_ONOFF, settings.getScreenOnoff());
		sBuilder.addParam(NOTI_SHOW_WHILE_WEARING, settings.getShowWhileWearingGear());
		sBuilder.addParam(NOTI_DETAIL_GESTURE, settings.getDetailByGesture());
		sBuilder.addParam(NOTI_INDICATOR, settings.getIndicationOnoff());
		byte[] packet = sBuilder.build().getBytes();
		printByteArray(packet);
		// Send failures are caught and logged, so the caller never learns whether the sync went
		// out.
		try {
			IWConnectionManager iwConnectionManager = DataSyncManager.getWearableConnectionMgr2();
			if (iwConnectionManager != null) {
				((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(11, packet);
			}
			else {
				NSHMLog.e(TAG, "iwConnectionManager == null");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "sendSyncSettingsToBand() - error while sending");
		}
		NSHMLog.FUNC_END(TAG, "sendSyncSettingsToBand");
	}
	
	private static void printByteArray(byte[] packet) {
		NSHMLog.d(TAG, "printing byte array packet " + "-----------------------------------------------------------------");
		
		NSHMLog.d(TAG, "packetLen: " + packet.length);
		
		int i = 0;
		StringBuffer buffer = new StringBuffer("");
		// The index is advanced inside append, and a newline follows every tenth byte; a 12-byte
		// packet prints ten signed values, a line break, then two more.
		for (i = 0; i < packet.length; ) {
			buffer.append(packet[i++] + " ");
			if (i % 10 == 0) {
				buffer.append("\n");
			}
		}
		NSHMLog.d(TAG, "\n" + buffer.toString());
		
		NSHMLog.d(TAG, "********************************************************************************************");
	}
}
