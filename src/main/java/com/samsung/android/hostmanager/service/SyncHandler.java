/*
 * Reacts to two sync message codes by reading the device id, plus either the package name or the
 * smart-relay value, from the message's data bundle and logging the value. Other codes are
 * ignored, and no state is kept between messages.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.log.Log;

public class SyncHandler extends Handler {

	private static final String TAG = SyncHandler.class.getSimpleName();

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		Bundle resultBundle;
		// A message whose what matches neither case falls through the switch with no effect.
		switch (msg.what) {
		case 6001: // idle clock sync
			Log.d(TAG, "SyncHandler :: GlobalConst.SYNC_IDLE_CLOCK");
			resultBundle = msg.getData();
			String mPackage = resultBundle.getString("packageName");
			String mDevice  = resultBundle.getString("DEVICEID");
			Log.d(TAG, "IDLE_CLOCK = " + mPackage);
			break;
		case 6003: // setting list sync
			Log.d(TAG, "SyncHandler :: GlobalConst.SYNC_SETTING_LIST");
			resultBundle = msg.getData();
			mDevice  = resultBundle.getString("DEVICEID");
			String mSmartRelay = resultBundle.getString("smartrelay");
			Log.d(TAG, "SmartRelay = " + mSmartRelay);
			break;
		}


	}

}
