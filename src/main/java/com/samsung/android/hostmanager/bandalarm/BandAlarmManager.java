/*
 * Keeps alarms in a phone-side database in step with a connected wearable, using an
 * accessory-protocol agent. UI requests to add, update or delete alarms are checked against the
 * DBProvider, wrapped in request objects inside Messages and pushed through the service. The
 * database changes only when the matching ack method is called back, and BandAlarmUIUpdater then
 * tells the UI. A single instance owns two handler threads: one runs restore and delayed sync
 * work, the other hosts the handler that requests are given for acknowledgements. Database-backed
 * calls work only after setConnectedDeviceId has supplied a device id.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.data.DBProvider;
import com.samsung.android.hostmanager.bandalarm.define.AddUpdateRequest;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmPacketConstants;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmUIUpdater;
import com.samsung.android.hostmanager.bandalarm.define.DeleteRequest;
import com.samsung.android.hostmanager.bandalarm.define.RestoreRequest;
import com.samsung.android.hostmanager.bandalarm.define.SyncRequest;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;
import com.samsung.android.hostmanager.bandalarm.util.BandAlarmUtil;
import com.samsung.android.sdk.accessory.SAAgentV2;

import com.samsung.android.hostmanager.info.BandInfoManager;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import app.resources3.DataSyncManager;

public class BandAlarmManager {
	public static final String TAG = "BandAlarmManager";

	private static BandAlarmManager mInstance = null;
	private BandAlarmSAPService mBandAlarmSAPService = null;
	private String mDeviceId = null;
	/**
	 * Default model used until setConnectedDeviceId overwrites it with the looked-up model, which
	 * may be null; getDBProvider looks the model up again only when this is null.
	 */
	private String mDeviceType = "SM-R375";
	private Context mContext = null;
	private DBProvider mDBProvider = null;
	private BandAlarmHandler mBandAlarmHandler = null;
	private HandlerThread mHandlerThread = null;
	/**
	 * Written on the acknowledgement thread once its looper is ready and read on other threads
	 * when requests are built, hence volatile; it stays null until onLooperPrepared has run.
	 */
	private volatile Handler mAckHandler = null;

	private BandAlarmManager() {
		// Fetched first because binding and receiver registration below both use the context.
		mContext = DataSyncManager.getContext();
		bindToBandAlarmSAPService();
		mHandlerThread = new HandlerThread("AlarmHandlerThread");
		mHandlerThread.start();
		// onLooperPrepared runs on the new thread, so the no-argument Handler constructor binds to
		// this thread's looper.
		HandlerThread ackHandlerThread = new HandlerThread("AckHandlerThread") {
			@Override
			public void onLooperPrepared() {
				mAckHandler = new Handler();
			}
		};
		ackHandlerThread.start();
		// getLooper blocks until the thread started above has prepared its looper, so the handler
		// is built on a live looper.
		mBandAlarmHandler = new BandAlarmHandler(mHandlerThread.getLooper());
		registerSAPConnectReceiver();
	}

	/**
	 * Sets the service reference that every send path shares; when it is null, pushes return false
	 * and a pending restore fails.
	 */
	private SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			BALog.FUNC_BEGIN(TAG, "onAgentAvailable");
			mBandAlarmSAPService = (BandAlarmSAPService)agent;
		}

		@Override
		public void onError(final int errorCode, final String message) {
			BALog.i(TAG, "onError: " + message);
			mBandAlarmSAPService = null;
		}
	};

	/**
	 * Posted by handleRestore so that the sleeping wait in checkForRestore blocks the alarm thread
	 * and not the caller.
	 */
	private Runnable mRestoreRunnable = new Runnable() {
		@Override
		public void run() {
			BALog.FUNC_BEGIN(TAG, "mRestoreRunnable");
			checkForRestore();
			BALog.FUNC_END(TAG, "mRestoreRunnable");
		}
	};

	private BroadcastReceiver mSAPConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			BALog.i(TAG, "[mSAPConnectReceiver] - onReceive : " + action);
			if (action != null && action.equals("com.samsung.android.app.watchmanager.widget.SAPCONNECT")) {
				processSAPConnection();
			}
		}
	};

	/**
	 * Asynchronous: the agent arrives later through mConnectionCallback, so mBandAlarmSAPService
	 * may still be null right after construction.
	 */
	private void bindToBandAlarmSAPService() {
		BALog.FUNC_BEGIN(TAG, "bindToBandAlarmSAPService");
		SAAgentV2.requestAgent(mContext, BandAlarmSAPService.class.getName(),
				mConnectionCallback);
	}

	private void checkForRestore() {
		BALog.FUNC_BEGIN(TAG, "checkForRestore");
		// A restored database sits beside the live one under a "res_" prefix; whether that file
		// exists is all that decides if a restore is pending.
		boolean fileExists = mContext.getDatabasePath(
				"res_"
						+ DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId)).exists();
		if (fileExists) {
			BALog.i(TAG, "res db file exists, need to restore data");
			DBProvider tempDBProvider = DBProvider.getInstance(mDeviceType, mDeviceId, mContext,
					true);
			ArrayList<BandAlarm> resAlarmList = tempDBProvider.getAllBandAlarms();
			// One budget of 20 polls, 50 ms apart (about one second in all), shared by both wait
			// loops. If the service is already bound, the first check leaves 19 polls for the peer
			// wait. If the service never binds, the post-decrement ends the count at -1.
			int waitToConnect = 20;
			BALog.i(TAG, "resAlarmList size: " + resAlarmList.size());
			while (waitToConnect-- > 0 && mBandAlarmSAPService == null) {
				try {
					BALog.i(TAG, "mBandAlarmSAPService not available, going to sleep. waitToConnect: " + waitToConnect);
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					BALog.e(TAG, "checkForRestore : ", e);
					Thread.currentThread().interrupt();
				}
			}
			// Requiring a positive count sends the failure path whenever the first loop used up
			// the whole budget, even if the service bound on its last check.
			if (mBandAlarmSAPService != null && waitToConnect > 0) {
				while (waitToConnect-- > 0
						&& mBandAlarmSAPService.isPeerAvailable() == false) {
					try {
						BALog.i(TAG, "Peer not available, going to sleep. waitToConnect: " + waitToConnect);
						Thread.sleep(50L);
					} catch (InterruptedException e) {
						BALog.e(TAG, "checkForRestore : ", e);
						Thread.currentThread().interrupt();
					}
				}
				// Checked again because the loop above may have stopped when the budget ran out
				// and not because the peer appeared.
				if (mBandAlarmSAPService.isPeerAvailable()) {
					processRestore(resAlarmList);
				} else {
					BALog.e(TAG, "checkForRestore() - isPeerAvailable() == false");
					sendRestoreFailed();
				}
			} else {
				BALog.e(TAG, "checkForRestore() - mBandAlarmSAPService == null");
				sendRestoreFailed();
			}
		} else {
			BALog.i(TAG, "res db file does not exist");
		}
	}

	/**
	 * Sends an add or update with no UI flag and no old id to remove; the -1 means "none".
	 */
	private Message createAddUpdateRequest(BandAlarm ba) {
		BALog.FUNC_BEGIN(TAG, "createAddUpdateRequest-1");
		// defaulting to update with false and -1(no need)
		return createAddUpdateRequest(ba, false, -1);
	}

	/**
	 * arg2 carries the packet type and obj carries the request, which also holds the ack handler
	 * and the alarm handler for the reply. updateAlarmRequestFromUI passes the edited alarm's
	 * former id as oldId.
	 */
	private Message createAddUpdateRequest(BandAlarm ba, boolean notifyUI, int oldId) {
		BALog.FUNC_BEGIN(TAG, "createAddUpdateRequest");
		AddUpdateRequest addUpdateReq = new AddUpdateRequest(ba, mBandAlarmSAPService, mAckHandler,
				notifyUI, oldId, mBandAlarmHandler);
		Message message = Message.obtain();
		message.arg1 = 0;
		message.arg2 = BandAlarmPacketConstants.ADD_UPDATE_ALARM;
		message.obj = addUpdateReq;
		return message;
	}

	private Message createDeleteRequest(int[] alarmIdList) {
		BALog.FUNC_BEGIN(TAG, "createDeleteReuest");
		DeleteRequest deleteReq = new DeleteRequest(mBandAlarmSAPService, mAckHandler, alarmIdList);
		Message message = Message.obtain();
		message.arg1 = 0;
		message.arg2 = BandAlarmPacketConstants.DELETE_ALARM_LIST;
		message.obj = deleteReq;
		return message;
	}

	private Message createRestoreRequest(ArrayList<BandAlarm> list) {
		BALog.FUNC_BEGIN(TAG, "createRestoreReuest");
		RestoreRequest restoreReq = new RestoreRequest(mBandAlarmSAPService, mAckHandler, list, mBandAlarmHandler);
		Message message = Message.obtain();
		message.arg1 = 0;
		message.arg2 = BandAlarmPacketConstants.BNR_REQUEST;
		message.obj = restoreReq;
		return message;
	}

	private Message createSyncRequest() {
		BALog.FUNC_BEGIN(TAG, "createSyncRequest");
		SyncRequest syncReq = new SyncRequest(mBandAlarmSAPService, mAckHandler);
		Message message = Message.obtain();
		message.arg1 = 0;
		message.arg2 = BandAlarmPacketConstants.SYNC_ALARMS;
		message.obj = syncReq;
		return message;
	}

	/**
	 * Opened lazily and cached. The result stays null until mDeviceId is set and a model number is
	 * known.
	 */
	private DBProvider getDBProvider() {
		if (mDBProvider == null) {
			BALog.i(TAG, "getDBProvider() - mDeviceId: " + mDeviceId + ", mDeviceType: " + mDeviceType);
			if (mDeviceId != null) {
				if (mDeviceType == null) {
					mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
				}
				if (mDeviceType != null) {
					mDBProvider = DBProvider.getInstance(mDeviceType, mDeviceId, mContext, false);
				} else {
					BALog.e(TAG, "getDBProvider() - mDeviceType == null");
				}
			} else {
				BALog.e(TAG, "getDBProvider() - mDeviceId == null");
			}
		}
		return mDBProvider;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance, with one pair of
	 * threads and one registered receiver.
	 */
	public static synchronized BandAlarmManager getInstance() {
		if (mInstance == null) {
			mInstance = new BandAlarmManager();
		}
		return mInstance;
	}

	/**
	 * Dates are moved forward before sending; the database itself is written only in
	 * processRestoreAck.
	 */
	private void processRestore(ArrayList<BandAlarm> list) {
		BALog.i(TAG, "processRestore() - alarms: " + list.size());
		if (mBandAlarmSAPService != null) {
			for (BandAlarm ba : list) {
				BandAlarmUtil.checkAndUpdateDateToNearestFuture(ba);
			}
			sendMsgToDataService(createRestoreRequest(list));
		} else {
			BALog.e(TAG, "processRestore() - mBandAlarmSAPService == null");
			sendRestoreFailed();
		}
	}

	private void registerSAPConnectReceiver() {
		BALog.FUNC_BEGIN(TAG, "registerSAPConnectReceiver");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
		mContext.registerReceiver(mSAPConnectReceiver, intentFilter);
	}

	private void sendMsgToDataService(Message msg) {
		pushMsgToDataService(msg);
	}

	/**
	 * Callers treat false as an immediate failure and notify the UI themselves, because no ack
	 * will follow.
	 */
	private boolean pushMsgToDataService(Message msg) {
		BALog.FUNC_BEGIN(TAG, "sendMsgToDataService");
		try {
			// When the service is not bound, the message is dropped and false is returned.
			// Exceptions are only logged.
			if (mBandAlarmSAPService != null) {
				return mBandAlarmSAPService.pushMessage(msg);
			} else {
				BALog.i(TAG, "mBandAlarmSAPService == null");
			}
		} catch (RemoteException|RuntimeException e) {
			BALog.e(TAG, "sendMsgToDataService : ", e);
		} catch (Exception e) {
			BALog.e(TAG, "sendMsgToDataService : ", e);
		}
		return false;
	}

	private void sendRestoreFailed() {
	}

	/**
	 * The duplicate check decides the path. -1 sends nothing and reports the alarm as enabled. -2
	 * gives it a fresh id and sends an add. Any other value reuses that id and sends with notifyUI
	 * set.
	 */
	public void addAlarmRequestFromUI(final BandAlarm ba) {
		BALog.FUNC_BEGIN(TAG, "addAlarmRequestFromUI");
		// The date is normalized before the duplicate check so that the comparison sees the date
		// that will be sent.
		BandAlarmUtil.checkAndUpdateDateToNearestFuture(ba);
		if (getDBProvider() != null) {
			// getDBProvider has just set mDBProvider, so the field is used directly here.
			int checkDuplicateRetVal = mDBProvider.checkForDuplicate(ba);
			BALog.i(TAG, "checkDuplicate ret val: " + checkDuplicateRetVal);
			if (checkDuplicateRetVal != -1) {
				Message message = null;
				if (checkDuplicateRetVal == -2) {
					int newAlarmId = mDBProvider.getNewAlarmId();
					BALog.i(TAG, "newAlarmId: " + newAlarmId);
					ba.setAlarmId(newAlarmId);
					message = createAddUpdateRequest(ba);
				} else {
					ba.setAlarmId(checkDuplicateRetVal);
					message = createAddUpdateRequest(ba, true, -1);
				}
				if (!pushMsgToDataService(message)) {
					proessAddUpdateFailureAck(ba);
				}
			} else {
				ba.setEnabled(true);
				BandAlarmUIUpdater.notifyAdd(ba, true);
			}
		} else {
			BALog.i(TAG, "addAlarmRequestFromUI() - mDBProvider == null");
			ba.setEnabled(false);
			BandAlarmUIUpdater.notifyAdd(ba, false);
		}
	}

	/**
	 * Only the request is sent here; rows are removed in processDeleteListAck once the device
	 * confirms.
	 */
	public void deleteAlarmRequestFromUI(final int[] alarmId) {
		BALog.FUNC_BEGIN(TAG, "deleteAlarmRequestFromUI");
		if (getDBProvider() != null) {
			if (!pushMsgToDataService(createDeleteRequest(alarmId))) {
				BandAlarmUIUpdater.notifyDelete(false);
			}
		} else {
			BALog.i(TAG, "deleteAlarmRequestFromUI() - mDBProvider == null");
			BandAlarmUIUpdater.notifyDelete(false);
		}
	}

	public void dumpAlarmData(PrintWriter pw) {
		BALog.i2(TAG, "run filedump from dumpstate");
		if (pw == null) {
			return;
		}
		try {
			// May return null when no device is set; the header and footer are still printed.
			ArrayList<BandAlarm> allBandAlarms = getAllBandAlarms();
			pw.println("\n[BandAlarm db]");

			if (allBandAlarms != null) {
				pw.println("\nno of alarms: " + allBandAlarms.size());
				for (BandAlarm b : allBandAlarms) {
					pw.println(b.toString());
				}
			}
			pw.println("\n[BandAlarm db - completed]");
		} catch (Exception e) {
			BALog.e(TAG, "dumpAlarmData : ", e);
		}
	}

	/**
	 * May open the provider lazily; it returns null when no device id has been set.
	 */
	public ArrayList<BandAlarm> getAllBandAlarms() {
		BALog.FUNC_BEGIN(TAG, "getAllBandAlarms");
		if (getDBProvider() != null) {
			return mDBProvider.getAllBandAlarms();
		} else {
			BALog.i(TAG, "getAllBandAlarms() - mDBProvider == null");
			return null;
		}
	}

	public BandAlarm getBandAlarmByAlarmId(final int alarmId) {
		BALog.FUNC_BEGIN(TAG, "getBandAlarmByAlarmId");
		if (getDBProvider() != null) {
			return mDBProvider.getBandAlarmByAlarmId(alarmId);
		} else {
			BALog.i(TAG, "getBandAlarmByAlarmId() - mDBProvider == null");
			return null;
		}
	}

	/**
	 * Returns the complete path of band alarm db file
	 */
	public ArrayList<String> getFilesForBNR() {
		BALog.FUNC_BEGIN(TAG, "getFilesForBNR");
		ArrayList<String> files = new ArrayList<String>();
		if (mDeviceId != null && mDeviceType != null) {
			// Dropping the last five characters removes the "files" folder name and leaves its
			// parent path with a trailing slash, so appending "databases/" and the database name
			// gives the live database file. The list is empty when the id or type is null.
			String path = mContext.getFilesDir().getPath();
			// Doing substring because the context return path of files dir
			// instead of database.
			path = path.substring(0, path.length() - 5);
			path += "databases/"
					+ DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId);
			BALog.i(TAG, "db path: " + path);
			files.add(path);
		} else {
			BALog.e(TAG, "cannot get name because devieType/deviceId null");
		}
		return files;
	}

	/**
	 * Returns at once; the restore runs later on the alarm thread.
	 */
	public void handleRestore() {
		BALog.FUNC_BEGIN(TAG, "handleRestore");
		// running the restore in the alarm thread
		mBandAlarmHandler.post(mRestoreRunnable);
	}

	/**
	 * Algo followed: Take the list of alarm from the database in a hashmap
	 * keyed by alarm id and compare it with the passed list 1) Both contain -
	 * no action 2) Present in passed list and not present in db - added 3)
	 * Present in passed list and present in db with different active value -
	 * updated 4) Present in db and not present in the passed list - deleted
	 */
	public void handleSyncData(final ArrayList<BandAlarm> alarmList) {
		// Example: the db holds ids 1 and 2, and the list holds 1 with only its active flag
		// changed, plus 3. Id 1 is updated from the db copy, 3 is inserted and 2 is deleted.
		BALog.FUNC_BEGIN(TAG, "handleSyncData");
		if (getDBProvider() != null) {
			try {
				ArrayList<BandAlarm> oldAlarmList = mDBProvider.getAllBandAlarms();
				HashMap<Integer, BandAlarm> hashMapOld = new HashMap<Integer, BandAlarm>();

				// An empty list clears every stored alarm before any map is built.
				if (alarmList.size() == 0) {
					resetAlarmData();
					BALog.i(TAG, "deleted all alarms");
					return;
				}

				for (BandAlarm b : oldAlarmList) {
					hashMapOld.put(b.getAlarmId(), b);
				}

				ArrayList<BandAlarm> updateList = new ArrayList<BandAlarm>();
				for (BandAlarm ba : alarmList) {
					BALog.i(TAG, "handleSyncData() - checking for alarm: " + ba.getAlarmId());
					// Only alarms with repeat value 0 get date adjustment: active ones move to the
					// nearest future date, inactive ones to the nearest past date.
					if (ba.getRepeatValue() == 0) {
						if (ba.isAlarmActive()) {
							BandAlarmUtil.checkAndUpdateDateToNearestFuture(ba);
						} else {
							BandAlarmUtil.checkAndUpdateDateToNearestPast(ba);
						}
					}
					// Removing rather than getting leaves only the db-only alarms in the map,
					// which become the delete list. A second incoming entry with the same id finds
					// nothing and is queued as an add.
					BandAlarm bd = hashMapOld.remove(ba.getAlarmId());
					if (bd != null) {
						// if alarm is present in db
						if (bd.getAlarmHour() != ba.getAlarmHour()
								|| bd.getAlarmMinute() != ba.getAlarmMinute()
								|| bd.getRepeatValue() != ba.getRepeatValue()) {
							// if one of the above req parameters is presently
							// different then this alarm need to be updated
							BALog.i(TAG, "alarm different in db, so updating db alarm");
						} else {
							// Time and repeat match, so the stored copy is kept and only its
							// active flag changes, plus the date fields when its repeat value is
							// 0.
							if (bd.isAlarmActive() != ba.isAlarmActive()) {
								BALog.i(TAG, "same alarm present in db but with opp active value, so updating db alarm");
								bd.setAlarmActive(ba.isAlarmActive());
								if (bd.getRepeatValue() == 0) {
									bd.setAlarmYear(ba.getAlarmYear());
									bd.setAlarmMonth(ba.getAlarmMonth());
									bd.setAlarmDay(ba.getAlarmDay());
								}
								updateList.add(bd);
							} else {
								BALog.i(TAG, "same alarm present in db, so no action");
							}
							// Skips the add below so the incoming object does not replace the
							// stored copy.
							continue;
						}
					} else {
						BALog.i(TAG, "alarm not present in db, so add this");
					}
					// Reached for new alarms and for alarms whose hour, minute or repeat changed;
					// the incoming object overwrites the stored row.
					updateList.add(ba);
				}

				ArrayList<BandAlarm> deleteList = new ArrayList<BandAlarm>(hashMapOld.values());
				BALog.i(TAG, "update list size: " + updateList.size());
				BALog.i(TAG, "delete list size: " + deleteList.size());
				// Inserts and updates run before deletes. A failure partway through is only
				// logged, so earlier writes stay.
				for (BandAlarm b : updateList) {
					mDBProvider.insertOrUpdate(b);
				}
				// Delete the alarms present only in db and not present in the passed list
				for (BandAlarm b : deleteList) {
					mDBProvider.deleteAlarm(b.getAlarmId());
				}
			} catch (Exception e) {
				BALog.e(TAG, "handleSyncData() - error in syncing : ", e);
			}
		} else {
			BALog.i(TAG, "handleSyncData() - mDBProvider == null");
		}
	}

	/**
	 * The byte id widens to int for the database call; the UI is notified only if the dismiss did
	 * not throw.
	 */
	public void onDismissReceived(final byte alarmId) {
		BALog.i(TAG, "onDismissReceived(alarmId: " + alarmId + ")");
		if (getDBProvider() != null) {
			try {
				mDBProvider.dismissAlarm(alarmId);
				BandAlarmUIUpdater.notifyDismiss(alarmId);
			} catch (Exception e) {
				BALog.e(TAG, "onDismissReceived : ", e);
			}
		} else {
			BALog.i(TAG, "getAllBandAlarms() - mDBProvider == null");
		}
	}

	public void processDeleteListAck(
			final int[] deleteAlarmIdList, final boolean success) {
		BALog.i(TAG, "proessDeleteListAck(success: " + success + ")");
		// Uses the cached provider without opening one. The UI is notified of the result even when
		// nothing was deleted.
		if (success) {
			// Delete only when success is true
			if (mDBProvider != null) {
				for (int id : deleteAlarmIdList) 
					mDBProvider.deleteAlarm(id);
			} else {
				BALog.i(TAG, "proessDeleteListAck() - mDBProvider == null");
			}
		} 
		BandAlarmUIUpdater.notifyDelete(success);
	}

	/**
	 * Writes the restored alarms only on success, through the cached provider.
	 */
	public void processRestoreAck(ArrayList<BandAlarm> alarmList, boolean success) {
		BALog.i(TAG, "processRestoreAck() - success: " + success);
		if (success) {
			if (mDBProvider != null) {
				for (BandAlarm b : alarmList) {
					mDBProvider.insertOrUpdate(b);
				}
			} else {
				BALog.i(TAG, "proessAddUpdateAck() - mDBProvider == null");
			}
		}
		// The restored file is deleted whatever the outcome, so a later checkForRestore finds
		// nothing and does not retry.
		File f = mContext.getDatabasePath("res_"
						+ DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId));
		if (f.exists()) {
			boolean isDeleted = f.delete();
			BALog.i(TAG, "processRestore() - deleting restored file: " + isDeleted);
		}
	}

	/**
	 * Triggered by the broadcast. The sync request is built and sent on the alarm thread after one
	 * second, and only if the service was bound when the broadcast arrived.
	 */
	public void processSAPConnection() {
		BALog.FUNC_BEGIN(TAG, "processSAPConnection");
		if (mBandAlarmSAPService != null) {
			mBandAlarmHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendMsgToDataService(createSyncRequest());
				}
			}, 1000);
		} else {
			BALog.e(TAG, "processSAPConnection() - mBandAlarmSAPService == null");
		}
	}

	/**
	 * Marks the alarm disabled and reports failure, both when a push is refused and when the
	 * device rejects the change.
	 */
	public void proessAddUpdateFailureAck(BandAlarm ba) {
		BALog.i(TAG, "proessAddUpdateFailureAck(alarmId: " + ba.getAlarmId() + ")");
		ba.setEnabled(false);
		BandAlarmUIUpdater.notifyAdd(ba, false);
	}

	/**
	 * isAdd sets the enabled flag and decides whether the database is written; notifyUI is passed
	 * through to the UI unchanged.
	 */
	public void proessAddUpdateSuccessAck(BandAlarm ba, boolean isAdd, boolean notifyUI, int newAlarmId) {
		BALog.i(TAG, "proessAddUpdateSuccessAck(alarmId: " + ba.getAlarmId() + ", success: " + isAdd + ")");
		ba.setEnabled(isAdd);
		if (isAdd) {
			if (mDBProvider != null) {
				mDBProvider.insertOrUpdate(ba);
				// When an id other than -1 is supplied, that row is removed after the insert, so
				// an update merged into a duplicate leaves one row.
				if (newAlarmId != -1) {
					mDBProvider.deleteAlarm(newAlarmId);
				}
			} else {
				BALog.i(TAG, "proessAddUpdateAck() - mDBProvider == null");
			}
		}
		BandAlarmUIUpdater.notifyAdd(ba, notifyUI);
	}

	public void resetAlarmData() {
		BALog.FUNC_BEGIN(TAG, "resetAlarmData");
		if (getDBProvider() != null) {
			mDBProvider.resetAllData();
		}
	}

	/**
	 * Switching devices drops the cached provider and opens one for the new model. If the model is
	 * unknown, the provider stays null and peer discovery is skipped.
	 */
	public void setConnectedDeviceId(String deviceId) {
		mDeviceId = deviceId;
		mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
		mDBProvider = null;
		if (mDeviceType != null) {
			mDBProvider = DBProvider.getInstance(mDeviceType, mDeviceId, mContext, false);
		} else {
			BALog.e(TAG, "setConnectedDeviceId() - mDeviceType == null");
			return;
		}
		if (mBandAlarmSAPService != null) {
			mBandAlarmSAPService.findPeers();
		}
		getFilesForBNR();
	}

	/**
	 * This is to update an existing alarm
	 */
	public void updateAlarmRequestFromUI(final BandAlarm ba) {
		// Unlike the add path, this method tells no one when no provider is available.
		BALog.FUNC_BEGIN(TAG, "updateAlarmRequestFromUI");
		BandAlarmUtil.checkAndUpdateDateToNearestFuture(ba);
		if (getDBProvider() != null) {
			BandAlarm duplicateAlarm = mDBProvider.getDuplicateAlarmInUpdate(ba);
			Message message = null;
			if (duplicateAlarm == null) {
				BALog.i(TAG, "duplicateAlarm == null");
				message = createAddUpdateRequest(ba);
			} else {
				BALog.i(TAG, "duplicateAlarm found");
				// When the edited alarm matches an existing one, it takes over that alarm's id and
				// carries its former id so the success ack can delete the old row.
				int oldId = ba.getAlarmId();
				ba.setAlarmId(duplicateAlarm.getAlarmId());
				message = createAddUpdateRequest(ba, true, oldId);
			}
			if (!pushMsgToDataService(message)) {
				proessAddUpdateFailureAck(ba);
			}
		}
	}
}
