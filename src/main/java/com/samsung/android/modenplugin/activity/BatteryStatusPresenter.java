/*
 * Drives a battery status view for the current wearable. The constructor subscribes a connection
 * listener, registers a receiver for battery-level broadcasts and opens the "battery_pref"
 * preferences. start refreshes the view and adds a screen-on receiver that refreshes it again
 * whenever the screen turns on. getBatteryStatus asks the host manager for wearable info through
 * fetchTask, on a worker or the main handler, and the view changes only when a level broadcast
 * arrives. onDestroy unregisters the receivers and the listener and drops the handler, which the
 * other paths check before posting.
 */
package com.samsung.android.modenplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;

import com.samsung.android.modenplugin.HostManagerApplication;

public class BatteryStatusPresenter implements BatteryStatus.Presenter {

	private static final String TAG = "BatteryStatusPresenter";
	private Context context;
	private String btAddress;
	/**
	 * Created in the constructor, so it binds to that thread's looper. onDestroy sets it to null,
	 * and from then on runTask and onDisconnected skip it.
	 */
	private Handler handler;
	private BatteryStatus.View connectBatteryPopUpView;
	private HostManagerInterface hostManagerInterface;
	private BatteryLevelReceiver batteryLevelReceiver;
	private SharedPreferences sp;

	@Override
	public void start() {
		connectBatteryPopUpView.refreshBatteryStatus();
		registerScreenOnReceiver();
	}

	private ScreenOnReceiver screenOnReceiver;
	private int counter = 0;
	/**
	 * On disconnect, removes any fetchTask still queued on the main handler and tells the view. A
	 * task already handed to the worker is not affected. onReceived is left empty.
	 */
	private ConnectionManager.IEvents connectionListener = new ConnectionManager.IEvents() {

		@Override
		public void onDisconnected() {
			// handler is null after onDestroy.
			if (handler != null) {
				handler.removeCallbacks(fetchTask);
			}
			connectBatteryPopUpView.deviceDisconnected();
		}

		@Override
		public void onReceived(Intent intent) {

		}

		@Override
		public void onConnected() {
			connectBatteryPopUpView.deviceConnected();
		}
	};


	@Override
	public void onDestroy() {
		Logger.info(TAG, "onDestroy()");
		// screenOnReceiver exists only after start, so this check avoids unregistering a receiver
		// that was never registered.
		if (context != null && screenOnReceiver != null) {
			context.unregisterReceiver(screenOnReceiver);
		}
		// Unsubscribes the same listener instance the constructor subscribed.
		ConnectionManager.getInstance().unsubscribe(connectionListener);
		if (handler != null) {
			handler.removeCallbacks(fetchTask);
			handler = null;
		}
		if (batteryLevelReceiver != null) {
			if (context != null)
				context.unregisterReceiver(batteryLevelReceiver);
		}
	}
	public void registerScreenOnReceiver() {
		if (screenOnReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_SCREEN_ON);
			screenOnReceiver = new ScreenOnReceiver();
			context.registerReceiver(screenOnReceiver, intentFilter);
		}
	}
	 class ScreenOnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				Logger.info(TAG, "ACTION_SCREEN_ON");
				connectBatteryPopUpView.refreshBatteryStatus();
			}
		}
			}


	/**
	 * Only asks the host manager for wearable info and returns no level; levels reach the view
	 * through BatteryLevelReceiver.
	 */
	private Runnable fetchTask = new Runnable() {
		@Override
		public void run() {
			Logger.info(TAG, "Trying to fetch battery information ");
			hostManagerInterface.getWearableInfo();
		}
	};

	public class BatteryLevelReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.info(TAG, "BatteryLevelReceiver:" + action);
			if ("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL".equals(intent.getAction())) {
				// A broadcast without "batterylevel" yields -1, which is passed to the view
				// unchanged.
				int currentBatteryLevel = intent.getIntExtra("batterylevel", -1);
				boolean isCharging = false;
				// Any nonzero "chargingmode" counts as charging; for example, 2 gives true, while
				// a missing extra defaults to 0 and gives false.
				int chargingStatus = intent.getIntExtra("chargingmode", 0);
				if (chargingStatus != 0)
					isCharging = true;
				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					// Records when a level was last received, in epoch milliseconds under "time";
					// apply writes asynchronously.
					editor.putLong("time", System.currentTimeMillis());
					editor.apply();
				} else {
					Logger.info(TAG, "SP is null");
				}
				Logger.info(TAG, "currentBatteryLevel " + currentBatteryLevel + " isCharging " + isCharging);
				connectBatteryPopUpView.setBatteryIconImage(currentBatteryLevel, isCharging);
				connectBatteryPopUpView.setBatteryDescriptionText(currentBatteryLevel, isCharging);
			}
		}
	}

	public BatteryStatusPresenter(BatteryStatus.View view, Context ctx) {
		// The view learns its presenter and the connection listener is subscribed before the
		// receivers are set up. The battery receiver is registered only when a
		// HostManagerInterface instance exists, and a NullPointerException there is only printed.
		this.context = ctx;
		this.btAddress = HostManagerUtils.getCurrentDeviceID(context);
		handler = new Handler();
		this.connectBatteryPopUpView = view;
		view.setPresenter(this);
		Logger.info(TAG, "mBTAddress : " + btAddress);
		ConnectionManager.getInstance().subscribe(connectionListener);
		hostManagerInterface = HostManagerInterface.getInstance();
		if (hostManagerInterface != null) {
			try {
				batteryLevelReceiver = new BatteryLevelReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
				context.registerReceiver(batteryLevelReceiver, intentFilter);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Opened last, after the receiver is registered; the receiver checks sp for null and skips
		// saving the time if it is missing.
		sp = context.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
	}

	/**
	 * Prefers the worker. If postToWorker returns false the task is posted on the main handler
	 * instead, and after onDestroy the handler is null so the task is dropped.
	 */
	private void runTask(Runnable task) {
			if (!HostManagerApplication.postToWorker(task)) {
				Logger.debug(TAG, "Unable to run task : " + task + " so running on main thread!!");
				if (handler != null) handler.post(task);
			}
	}
	@Override
	public void getBatteryStatus() {
		// Fetches the instance again and re-registers the battery receiver only when the field is
		// null, so repeated calls do not stack receivers.
		hostManagerInterface = HostManagerInterface.getInstance();
		Logger.info(TAG, "getBatteryStatus");
		if (hostManagerInterface != null) {
			try {
				if (batteryLevelReceiver == null) {
					Logger.info(TAG, "getBatteryStatus mBatteryLevelReceiver is NULL so making it again and registering");
					batteryLevelReceiver = new BatteryLevelReceiver();
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
					context.registerReceiver(batteryLevelReceiver, intentFilter);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		runTask(fetchTask);
	}
}
