/*
 * Runs notification-settings database work for one device on the looper it is given. Callers post
 * messages whose what selects an operation, with arg1 and obj as arguments. The handler keeps one
 * DBManager, created lazily, either from a device type sent with MSG_CONNECT_DB or, when an
 * operation needs it, from the model number BandInfoManager reports for mDeviceId. The device type
 * is kept in mDeviceType and used both to open the database and to save preference-backed settings
 * before they are sent to the band.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.notification.data.DBManager;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.notification.data.NotificationSettingsUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationHandler extends Handler {
	private final static String TAG = "NotificationHandler";
	private Context mContext = null;
	private String mDeviceId = null;
	/**
	 * Set by MSG_CONNECT_DB, connectDatabase or MSG_SAVE_NOTIFICATION_SETTING. It can change after
	 * the database is open without reopening it.
	 */
	private String mDeviceType = null;

	/**
	 * Null until the first successful connect; once set it is never replaced, because every
	 * connect path checks for null first.
	 */
	private DBManager mDBManager = null;
	/**
	 * No lookup or database access happens here. The connection waits for the first message that
	 * needs it.
	 */
	public NotificationHandler(Looper looper, Context context, String deviceId) {
		super(looper);
		mContext = context;
		mDeviceId = deviceId;
		
		NSHMLog.FUNC_END(TAG, "NotificationHandler");
	}
	
	/**
	 * Uses whatever mDeviceType holds, so callers set it first.
	 */
	private void connectDB() {
		mDBManager = new DBManager(mDeviceType, mDeviceId, mContext);
	}
	
	/**
	 * When the model number is unknown, returns false and leaves both fields untouched, so the
	 * caller skips its database step.
	 */
	private boolean connectDatabase() {
		String deviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
		if (deviceType == null) {
			NSHMLog.e(TAG, "connectDatabase() - deviceType is null... cannot get deviceType!!");
			return false;
		}
		mDeviceType = deviceType;
		connectDB();
		return true;
	}
	
	/**
	 * Fills the caller's map in place, keyed by package name and user id. The map is left as it
	 * was if no database can be opened or the query returns null.
	 */
	private void readAppListFromDb(int notiType, HashMap<NotificationApp.Key, NotificationApp> notiList) {
		if (mDBManager == null) {
			if(!connectDatabase()) {
				return;
			}
		}
		ArrayList<NotificationApp> dbListByType = mDBManager.getAppListByType(notiType);
		if (dbListByType != null) {
			// Clearing happens before any filtering. For a notiType other than 1 or 2, the caller
			// therefore receives an empty map.
			notiList.clear();
			final boolean support_messaging_feature = StatusUtils.supportMessaging(mContext);
            final boolean support_telephony_feature = StatusUtils.supportTelephony(mContext);
            final boolean supportMassFeature = StatusUtils.isSupportFeatureWearable2(mDeviceId, "support.mass");
		    
			for (NotificationApp item : dbListByType) {
				String pkgName = item.getPackageName();
                if( pkgName == null ){
                    continue;
                }
                int itemUid = item.getUserId();
                // Entries with appId -1 are dropped. "messages" is dropped without messaging
                // support, and call, missedcall and voicemail are dropped without telephony
                // support.
                if ( item.getAppId() == -1 ||
                     (!support_messaging_feature && pkgName.equals("messages")) ||
                     (!support_telephony_feature && (pkgName.equals("call") || pkgName.equals("missedcall") || pkgName.equals("voicemail")))) {
                    continue;
                }
				// Uninstalled apps are only skipped in the returned map; their rows stay in the
				// database.
				if (!Utils.isInstalledDefaultApp(mContext, pkgName, itemUid)) {
					NSHMLog.e(TAG, "App not installed, removing from list: " + pkgName + ", uid: " + itemUid);
					continue;
				}

				// For type 1, only entries for user id 0 are kept.
				if(notiType == 1) {
					if(itemUid != 0){
						continue;
					}
				}
				
				// The support.mass feature on the wearable chooses which mass-model check applies.
				// When that check is true, email is left out.
				if(pkgName.equals("email") && (supportMassFeature ? Utils.isMassModelEmail() : DebugFlags.isMassModelforPlugin())) {
				    NSHMLog.d(TAG, "Email as panel noti for mass model");
				    continue;
				}
				
				// only list types 1 and 2 are filled
				if(notiType != 1 && notiType != 2) {
				    continue;
				}
				// On Android O and later, the weather package is never added to either list.
				if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && pkgName.equalsIgnoreCase("com.samsung.android.weather") ){
				    NSHMLog.d(TAG, "ReadDataFromDB :: do not add com.samsung.android.weather  to normal list from oos");
			        continue;
                }
				
				// A later item with the same package and user id overwrites an earlier one.
				notiList.put(new NotificationApp.Key(item.getPackageName(), item.getUserId()), item);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The base Handler.handleMessage does nothing, so this call has no effect on the dispatch
		// below.
		super.handleMessage(msg);
		if (msg == null) {
			NSHMLog.w(TAG, "msg is null");
			return;			
		}
		// arg1 carries the list type for most messages, the mark for MSG_UPDATE_MARK_ALL, and the
		// setting id for MSG_SAVE_NOTIFICATION_SETTING.
		int arg1 = msg.arg1;
		switch (msg.what) {
		// This only connects when no DBManager exists yet. A null obj is ignored, so a later
		// operation falls back to connectDatabase.
		case NSConstants.MSG_CONNECT_DB:
			if (mDBManager == null) {
				String deviceType = (String) msg.obj;
				if (deviceType != null) {
					mDeviceType = deviceType;
					connectDB();
				}
			}
			break;
		case NSConstants.MSG_READ_APP_LIST:
			NSHMLog.d(TAG, "MSG_READ_APP_LIST - " + NSConstants.getNotiTypeString(arg1));
			// Unchecked cast: the sender must pass a HashMap. The sender sees the results only
			// after this message has been handled on the looper thread.
			HashMap<NotificationApp.Key, NotificationApp> notiList = (HashMap<NotificationApp.Key, NotificationApp>) msg.obj;
			readAppListFromDb(arg1, notiList);
			break;
		// Both save messages share one path; arg1 picks which list type is replaced with the map
		// in obj.
		case NSConstants.MSG_SAVE_PROVIDER_SUPPORTED_APP_LIST:
		case NSConstants.MSG_SAVE_NS_SUPPORTED_APP_LIST:
			NSHMLog.d(TAG, "MSG_SAVE_APP_LIST - " + NSConstants.getNotiTypeString(arg1));
			HashMap<NotificationApp.Key, NotificationApp> saveList = (HashMap<NotificationApp.Key, NotificationApp>) msg.obj;
			try {
				if (mDBManager == null) {
					if (!connectDatabase()) {
						NSHMLog.e(TAG, "failed to connect db");
						// This break leaves the switch, so the database call below is skipped.
						break;
					}
				}
				mDBManager.replaceAppList(arg1, saveList);
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while saving app list - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_UPDATE_APP_MARK:
			NotificationApp appItem = (NotificationApp) msg.obj;
			NSHMLog.d(TAG, "MSG_UPDATE_MARK_ALL");
			try {
				// if deviceType is not set
				if (mDBManager == null) {
					if (!connectDatabase()) {
						NSHMLog.e(TAG, "failed to connect db");
						break;
					}
				}
				mDBManager.updateAppMark(appItem);
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while update app mark - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_UPDATE_MARK_ALL:
			String topPkgName = (String) msg.obj;
			NSHMLog.d(TAG, "MSG_UPDATE_MARK_ALL - mark: " + arg1 + " lastUpdateTime: " + topPkgName);
			try {
				if (mDBManager == null) {
					if (!connectDatabase()) {
						NSHMLog.e(TAG, "failed to connect db");
						break;
					}
				}
				mDBManager.updateMarkForAll(arg1, topPkgName);
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while update mark all - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_UPDATE_APP:
			NSHMLog.d(TAG, "MSG_UPDATE_APP");
			NotificationApp updateApp = (NotificationApp) msg.obj;
			try {
				if (mDBManager == null) {
					if (!connectDatabase()) {
						NSHMLog.e(TAG, "failed to connect db");
						break;
					}
				}
				mDBManager.replaceApp(arg1, updateApp);
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while update app mark - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_DELETE_ALL_DATA:
			NSHMLog.d(TAG, "MSG_DELETE_ALL_DATA");
			try {
				// Unlike the other cases, a failed connect does not stop here. The stored
				// notification settings are still deleted below.
				if (mDBManager == null && !connectDatabase()) {
					NSHMLog.e(TAG, "failed to connect db");
				} else {
					mDBManager.deleteAllData();
				}
				// Deletion uses a fresh model-number lookup rather than mDeviceType, and it is
				// skipped when that lookup returns null.
				String deviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
				if (deviceType != null) {
					NotificationSettingsUtil.deleteAllNotificationSettings(mContext, deviceType, mDeviceId);
				}
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while delete all data - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_DELETE_APP:
			NSHMLog.d(TAG, "MSG_DELETE_APP");
			NotificationApp deleteApp = (NotificationApp) msg.obj;
			try {
				if (mDBManager == null) {
					if (!connectDatabase()) {
						NSHMLog.e(TAG, "failed to connect db");
						break;
					}
				}
				mDBManager.deleteApp(deleteApp);
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while delete app - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_DELETE_APP_LIST:
			NSHMLog.d(TAG, "MSG_DELETE_APP_LIST");
			try {
				if (mDBManager == null) {
					if (!connectDatabase()) {
						NSHMLog.e(TAG, "failed to connect db");
						break;
					}
				}
				mDBManager.deleteAppListByType(arg1);
			} catch (Exception e) {
				NSHMLog.e(TAG, "Exception while delete app - " + e.getMessage(), e);
			}
			break;
		case NSConstants.MSG_SAVE_NOTIFICATION_SETTING:
			NSHMLog.d(TAG, "MSG_SAVE_NOTIFICATION_SETTING");
			// arg1 is the setting id. arg2 equal to 1 means true, and any other value means false.
			int setting = msg.arg1;
			int settingVal = msg.arg2;
			String deviceType = (String) msg.obj;
			boolean bValue = (settingVal == 1);
			
			// A null obj keeps the previous mDeviceType, which may still be null if nothing has
			// set it.
			if (deviceType != null) {
				mDeviceType = deviceType;
			}
			saveSettingAndSendToBand(setting, bValue);
			break;
		default:
			NSHMLog.e(TAG, "never enter here. this is not defined MSG : " + msg.what);
			break;
		}
	}
	/**
	 * For the five known setting ids, stores the value under a fixed preference key for this
	 * device type and id, then sends it to the band. The save must finish first, because the send
	 * runs after it.
	 */
	private void saveSettingAndSendToBand(int setting, boolean settingVal) {
		NSHMLog.d(TAG, "saveSettingAndSendToBand(setting: " + setting + ", settingVal: " + settingVal
						+ ", deviceType: " + mDeviceType + ", deviceId: " + mDeviceId + ")");
		// save to pref
		switch(setting) {
			case NSConstants.NOTI_SETTING_ONOFF:
				NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "IS_ENABLED", settingVal);
				break;
			case NSConstants.NOTI_SETTING_SCREEN_ONOFF:
				NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "SCREEN_ONOFF", settingVal);
				break;
			case NSConstants.NOTI_SETTING_SHOW_WHILE_WEARING_BAND:
				NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "SHOW_WHILE_WEARING_GEAR", settingVal);
				break;
			case NSConstants.NOTI_SETTING_DETAIL_GESTURE:
				NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "DETAIL_GESTURE", settingVal);
				break;
			case NSConstants.NOTI_SETTING_INDICATOR:
				NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId, "NOTIFICATION_INDICATION", settingVal);
				break;
			default:
				// Unknown setting ids return here, so nothing is saved and nothing is sent.
				return;
		}
		
		//sendToBand
		NotiSettingsSender.sendDataToBand(setting, settingVal);
	}
}
