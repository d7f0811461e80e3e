/*
 * Wraps a bound host-manager service behind one shared instance so callers can query wearable
 * status, notification settings and number-sync flags by device ID. init must run first: it stores
 * the context, starts the service and binds to it, and the connection callback later fills the
 * interface field. Each query gets the interface through a helper that re-runs init while the
 * interface is still null, then calls the remote method. When the interface is null or the remote
 * call fails, the exception is printed and the query returns null or false.
 */
package com.samsung.android.modenplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.modenplugin.util.Log;

public class ICHostManager {
	private static final ICHostManager mICHostManager = new ICHostManager();
	protected final static String TAG = ICHostManager.class.getSimpleName();
	public Context mContext;

	/**
	 * Set only in onServiceConnected and cleared in onServiceDisconnected, so it stays null
	 * between a bind request and its callback.
	 */
	private hostmanager.HostManagerInterface mICHostManagerInterface;

	public static ICHostManager getInstance() {
		return mICHostManager;
	}

	private ICHostManager() {
	}
	

	private ServiceConnection mHMServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "IC::onServiceDisconnected()");
			mICHostManagerInterface = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "IC::onServiceConnected()");
			mICHostManagerInterface = hostmanager.HostManagerInterface.Stub
					.asInterface(service);
		}
	};

	/**
	 * Can still return null right after a rebind, because the bind completes later through the
	 * callback; with no stored context it returns the current value unchanged.
	 */
	private hostmanager.HostManagerInterface getICHostManagerInterface() {
		// Rebind when the service interface is not available yet
		if (mICHostManagerInterface == null) {
			if (mContext != null) {
				init(mContext);
			}
		}
		return mICHostManagerInterface;
	}

	public void init(Context context) {
		Log.i(TAG, "init()");
		mContext = context;

		Intent hmIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
		hmIntent.setPackage(context.getPackageName());

		ServiceHelper.startService(context, hmIntent);

		hmIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
		hmIntent.setPackage(context.getPackageName());

		// BIND_AUTO_CREATE creates the service if it is not already running when the bind is
		// requested.
		context.bindService(hmIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);

	}



	public DeviceInfo getWearableStatus(String deviceID) {
		DeviceInfo deviceinfo = null;
		// A null interface surfaces here as a NullPointerException, so the caller gets null
		// instead of a crash.
		try {
			deviceinfo = getICHostManagerInterface()
					.getWearableStatus(deviceID);
		} catch (NullPointerException | RemoteException e) {
			e.printStackTrace();
		}
		return deviceinfo;
	}

	public NotificationSettings getNotificationSettings(String deviceId) {
		NotificationSettings notificationSettings = null;
		try {
			notificationSettings = getICHostManagerInterface()
					.getNotificationSettings(deviceId);
		} catch (NullPointerException | RemoteException e) {
			e.printStackTrace();
		}

		return notificationSettings;

	}

	public boolean isNumbersyncActivated(String deviceID) {
		// Stays false when the service is unreachable, so that case looks the same to the caller
		// as a deactivated feature.
		boolean isActivated = false;
		try {
			isActivated = getICHostManagerInterface().isNumbersyncActivated(deviceID);
		} catch (NullPointerException | RemoteException e) {
			e.printStackTrace();
		}
		return isActivated;
	}

	public boolean isNumbersyncOn(String deviceID) {
		boolean isOn = false;
		try {
			isOn = getICHostManagerInterface().isNumbersyncOn(deviceID);
		} catch (NullPointerException | RemoteException e) {
			e.printStackTrace();
		}
		return isOn;
	}
}
