/*
 * Restores a paired wearable from backup in two phases driven by main-thread Handler messages.
 * RestoreStepHandler restores backed-up app data one entry per message, skipping entries that
 * isNextAppInstalled does not match against the wapplist.xml parsed by readXml. RestoreHandler
 * then runs a timed chain: message 1 calls restoreSettings2, message 3 reports final progress, and
 * message 2 records the restore time and sends the success intent. Progress goes to an external
 * Handler set through setHandler, and per-step callbacks go to the RestoreListener set through
 * setListener. startRestoreTask must run first, because it creates restoreHandler, which
 * initAutomaticBackup and the step handler both post to.
 */
package restore;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.br.WatchAppsInfo;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import util.SettingsUtils;
import app.gearsetup.DeviceInfo2;
import app.hoststatus.StatusUtils;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import device.DeviceBackupManager;
import wearable.device.ManagerAccess;
import wearable.device.WearableDeviceFactory;

import exception.ConnectionException;
import broadcast.BroadcastSender;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppDataRestoreManager implements RestoreListener {


	private static final String TAG = "b";

	/**
	 * Backup entries restored in order by RestoreStepHandler; appListIndex points at the next one
	 * to consider.
	 */
	private List<BackupInfo> backupInfoList;
	/**
	 * Only ever increases, by one per skipped or restored entry, and is never reset in this class.
	 */
	private int appListIndex = 0;
	/**
	 * Overwritten on every restoreSettings2 run from the wearable's phase-1 cloud backup feature
	 * flag.
	 */
	private boolean scloudPhs1Supported = true;
	/**
	 * Static so the static RestoreHandler can reach it; each new instance replaces the value for
	 * all.
	 */
	static Context appContext;
	private final DeviceBackupManager deviceInfo;
	/**
	 * External receiver of progress (6004) and completion (6002) messages; when null, those
	 * messages are skipped.
	 */
	private Handler handler;
	/**
	 * Passed to setAutoBackup; it stays null unless setRequestId is called before the restore
	 * starts.
	 */
	private String requestId;
	private RestoreListener listener;
	/**
	 * Created by startRestoreTask; posting to it before then throws a NullPointerException.
	 */
	private RestoreHandler restoreHandler;

	public AppDataRestoreManager(Context cxt, DeviceBackupManager dev) {
		appContext = cxt;
		this.deviceInfo = dev;
	}

	/**
	 * Appends one WatchAppsInfo per "item" element of the XML file to the caller's list; a missing
	 * file leaves the list unchanged. AppName, ClassName, PackageName, ImageFileName,
	 * SettingFileName, PreLoad, Version, IsAppWidget and IsRemovable are read with item(0), so an
	 * item lacking one throws, and the catch below keeps only the entries added before it.
	 */
	private void readXml(String filePath, ArrayList<com.samsung.android.hostmanager.br.WatchAppsInfo> installedClockList) throws IOException {

		FileInputStream is;
		File file = new File(filePath);
		SafeLog.logDebug(TAG, "readXML file = " + file);

		if (file.exists()) {
			is = null;

			try {
				is = new FileInputStream(file);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				Document doc = documentBuilder.parse(bufferedInputStream);
				NodeList nodeList = doc.getElementsByTagName("item");
				SafeLog.logDebug(TAG, "nodelist size = " + nodeList.getLength());
				int j = nodeList.getLength();
				int i = 0;

				while (i < j) {
					Element node = (Element) nodeList.item(i);
					String deviceModel = node.getElementsByTagName("AppName").item(0).getTextContent();
					String displayClass = node.getElementsByTagName("ClassName").item(0).getTextContent();
					String path = node.getElementsByTagName("PackageName").item(0).getTextContent();
					String imageFileName = node.getElementsByTagName("ImageFileName").item(0).getTextContent();
					String settingFileName = node.getElementsByTagName("SettingFileName").item(0).getTextContent();
					String preLoad = node.getElementsByTagName("PreLoad").item(0).getTextContent();
					String version = node.getElementsByTagName("Version").item(0).getTextContent();
					// A flag is true only for the text "true" in any letter case; any other text,
					// such as "yes", gives false.
					boolean mPreLoad = preLoad.equalsIgnoreCase("true");
					boolean mIsWidget = node.getElementsByTagName("IsAppWidget").item(0).getTextContent().equalsIgnoreCase("true");
					NodeList preCheckSettingConditionNodeList = node.getElementsByTagName("PreCheckSettingsCondition");
					boolean preCheckSettingConditionState = false;
					if (preCheckSettingConditionNodeList.getLength() > 0) {
						preCheckSettingConditionState = "true".equalsIgnoreCase(preCheckSettingConditionNodeList.item(0).getTextContent());
						SafeLog.logDebug(TAG, "preCheckSettingConditionState" + preCheckSettingConditionState);
					}

					// AppCategory is optional: if it is absent, the category stays "unused"
					// instead of throwing like the required tags.
					String appCategory = "unused";
					NodeList appCategnodeList = node.getElementsByTagName("AppCategory");
					if (appCategnodeList == null || appCategnodeList.getLength() <= 0 || appCategnodeList.item(0) == null) {
						appCategory = "unused";
					} else {
						appCategory = node.getElementsByTagName("AppCategory").item(0).getTextContent();
					}

					String isRemovable = node.getElementsByTagName("IsRemovable").item(0).getTextContent();
					boolean result = isRemovable.equalsIgnoreCase("true");

					// The AppName text is passed first and PackageName second; isNextAppInstalled
					// compares getDeviceModel() of these entries with backup paths.
					installedClockList.add(new com.samsung.android.hostmanager.br.WatchAppsInfo(deviceModel,
							path, displayClass, imageFileName, settingFileName, mIsWidget, mPreLoad,
							preCheckSettingConditionState, version, appCategory, result));
					i++;
				}

				SafeLog.logDebug(TAG, "readXML() installedClockList size = " + installedClockList.size());
				is.close();
			} catch (ParserConfigurationException e) {
				SafeLog.logError(TAG, "ParserConfigurationException e = " + e);
			} catch (Exception e) {
				// Parse and missing-tag failures are only logged, so the caller sees a partial or
				// empty list rather than an exception.
				SafeLog.logError(TAG, "Exception e = " + e);
			} finally {
				if (is != null) {
					is.close();
				}

			}
		}

	}

	@Override
	public void onProgressChanged(int progress) {


	}

	public void resetState() {


	}

	/**
	 * Forwards each per-app or per-settings-step report to the registered listener, or only logs
	 * it if none is set.
	 */
	@Override
	public void onAppRestored(String path, int count) {

		if (this.listener != null) {
			SafeLog.logDebug(TAG, "mListener is  NOT NULL");
			this.listener.onAppRestored(path, count);
		} else {
			SafeLog.logDebug(TAG, "mListener is NULL");
		}
	}

	/**
	 * Holds the manager explicitly and reads it through the static appContext, so the class needs
	 * no implicit outer reference.
	 */
	private static class RestoreHandler extends Handler {
		private final AppDataRestoreManager manager;

		public RestoreHandler(AppDataRestoreManager manager, Looper looper) {
			super(looper);
			this.manager = manager;
		}

		// 1: restore settings, 3: report final progress, 2: store restore time and notify completion
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					try {
						SafeLog.logDebug(TAG, "entered in the try of RESTORE_SETTINGS");
						if (this.manager != null) {
							this.manager.restoreSettings2();
						} else {
							SafeLog.logDebug(TAG, "mAppDataRestoreManager is null!!!");
						}
					} catch (Exception e) {
						// A failure in restoreSettings2 ends the chain here: no 99/100 progress is
						// sent and no restore time is saved.
						e.printStackTrace();
						final Intent failIntent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE");
						failIntent.putExtra("IsSuccess", false);
						k0.a_2.b(appContext).d(failIntent);
						break;
					}

					if (this.manager != null)
						this.manager.sendProgress(99);
					else
						SafeLog.logDebug(TAG, "mAppDataRestoreManager is null!!!");

					// Waiting 3 s before 100% and another 3 s before completion means the whole
					// tail takes at least 6 s after the settings restore.
					sendEmptyMessageDelayed(3, 3000);
					break;
				case 3:

					if (this.manager != null)
						this.manager.sendProgress(100);
					else
						SafeLog.logDebug(TAG, "mAppDataRestoreManager is null!!!");

					sendEmptyMessageDelayed(2, 3000);
					break;
				case 2:
					if (this.manager != null) {
						// The same timestamp is written both under the backup path key with a
						// "_restore_time" suffix and as the device's "last_restore_time"
						// preference, so the two records match.
						final String time = String.valueOf(System.currentTimeMillis());
						SafeLog.logDebug(TAG, "createRestoreTimePreference2" + this.manager.deviceInfo.getBackupPath());
						BackupManager.saveRestoreTimePreference(appContext, this.manager.deviceInfo.getBackupPath() + "_restore_time", time);
						PreferenceUtils.updatePreference(appContext, this.manager.deviceInfo.deviceId, "last_restore_time", time);

						if (this.manager.handler != null) {
							Message.obtain(this.manager.handler, 6002).sendToTarget();
						}
						final Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE");
						intent.putExtra("IsSuccess", true);

						k0.a_2.b(appContext).d(intent);
						SafeLog.logDebug(TAG, "RESTORE_COMPLETE: TIME: " + time);
					} else {
						SafeLog.logDebug(TAG, "mAppDataRestoreManager is null!!!");
					}
					break;
			}

		}
	}

	/**
	 * Disables auto backup, then walks the setup manager through backup steps 1 to 6 in order. It
	 * then schedules the settings chain after 500 ms, which requires restoreHandler to exist
	 * already.
	 */
	public void initAutomaticBackup() {
		this.resetState();
		String deviceId = this.deviceInfo.deviceId;
		SafeLog.logDebug(TAG, "NewDeviceIdAPI:initAutomaticBackup deviceID=" + deviceId);
		final DeviceInfo2 setupMgr = ManagerAccess.getSetupManager(deviceId);
		setupMgr.setAutoBackup(requestId, false);

		for (int step = 1; step <= 6; ++step) {
			setupMgr.setBackupStep(step);
		}

		restoreHandler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * Each message restores at most one app; once no entries remain, it broadcasts completion and
	 * starts the same settings chain as initAutomaticBackup.
	 */
	private class RestoreStepHandler extends Handler {
		public RestoreStepHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SafeLog.logInfo(TAG, "handleMessage msg:" + msg.what);
			String macId = deviceInfo.deviceId;
			SafeLog.logDebug(TAG, "NewDeviceIdAPI:handleMessage macid=" + macId);
			int size = backupInfoList.size();
			// Skips entries with no match in wapplist.xml. For example, with 3 entries and index
			// 0, if entry 0 has no match but entry 1 does, entry 1 is restored. The file is parsed
			// again on every check.
			while ((size > 0) && size > appListIndex && !isNextAppInstalled()) {
				appListIndex++;
			}

			if (size > appListIndex) {
				SafeLog.logDebug(TAG, "Value of appListIndex: " + appListIndex);
				deviceInfo.restoreBackup(backupInfoList.get(appListIndex), macId, "1", "1");
				SafeLog.logDebug(TAG, "name: " + backupInfoList.get(appListIndex).getPath());
				// Reports the restored entry's own index, so in the example above the listener
				// gets (path, 1) and appListIndex then becomes 2.
				onAppRestored(backupInfoList.get(appListIndex).getPath(), appListIndex);
				appListIndex++;
			} else {
				SafeLog.logInfo(TAG, "App Data Restore Completed");
				final Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE");
				final String time = String.valueOf(System.currentTimeMillis());
				SafeLog.logDebug(TAG, "createRestoreTimePreference1" + deviceInfo.getBackupPath());
				BackupManager.saveRestoreTimePreference(appContext, deviceInfo.getBackupPath() + "_restore_time", time);
				intent.putExtra("LAST_RESTORE_TIME", time);
				// The completion intent carries LAST_RESTORE_TIME and is delivered only to
				// receivers holding the named permission.
				BroadcastSender.send(appContext, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
				resetState();
				SafeLog.logDebug(TAG, "sendRestoreCompleteIntent: TIME: " + time);
				DeviceInfo2 setupMgr = ManagerAccess.getSetupManager(macId);
				setupMgr.setAutoBackup(requestId, false);

				for (int step = 1; step <= 6; ++step) {
					setupMgr.setBackupStep(step);
				}
				restoreHandler.sendEmptyMessageDelayed(1, 500);
			}
		}
	}

	/**
	 * Returns true only if some entry parsed from wapplist.xml reports a getDeviceModel() equal to
	 * the path of the current backup entry. A missing or empty file, an empty backup list or an
	 * index past the end gives false.
	 */
	public boolean isNextAppInstalled() {
		String bIndivIconDIR = "bnr_wearableinfoforsamsungapps";
		String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
		// The model name read here is used only to name the preference file for the logged hPkg
		// lookup; the match itself uses only bPkg.
		String model = PreferenceUtils.getStringFromFile(appContext, deviceId, bIndivIconDIR, "MODELNAME");
		String fileName = "wapplist.xml";
		String filePath = BackupPaths.getBackupDir(appContext, deviceInfo) + File.separator + fileName;
		ArrayList<WatchAppsInfo> backupList = new ArrayList<>();
		try {
			readXml(filePath, (backupList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		int count = backupList.size();
		SafeLog.logDebug(TAG, "FileName: " + fileName + " filePath: " + filePath + " count:" + count);

		for (int i = 0; i < count; i++) {
			if (backupInfoList.size() <= 0) {
				SafeLog.logDebug(TAG, "Exit 1");
				break;
			} else if (backupInfoList.size() > appListIndex) {
				String bPkg = backupList.get(i).getDeviceModel();
				String hPkg = StorageContextUtils.getDeviceProtectedContext(appContext)
						.getSharedPreferences(model + "_bnr_installed_wapp_app",
								Context.MODE_PRIVATE).getString(bPkg, "empty");
				SafeLog.logDebug(TAG,
						" bPkg: " + bPkg + " hPkg:" + hPkg + " value of array: " + backupInfoList.get(appListIndex));
				if (backupInfoList.get(appListIndex).getPath().equals(bPkg)) {
					SafeLog.logDebug(TAG, "Exit 3  -->" + bPkg);
					return true;
				} else {
					SafeLog.logDebug(TAG, "Count++  -->" + bPkg);
				}

			} else {
				SafeLog.logDebug(TAG, "Exit 2");
				break;
			}
		}
		return false;
	}

	/**
	 * Each missing prerequisite (device id, setup manager, settings setup, host service) is logged
	 * and returns without throwing. In that case RestoreHandler still goes on to report 99 and 100
	 * percent and completion.
	 */
	public void restoreSettings2() {
		String macId = deviceInfo.deviceId;
		if (macId == null) {
			SafeLog.logError(TAG, "restoreSettings() deviceID is null");
		} else {
			DeviceInfo2 setupMgr = ManagerAccess.getSetupManager(macId);
			if (setupMgr == null) {
				SafeLog.logError(TAG, "restoreSettings() setupMgr is null");
			} else {
				SettingsSetup sSetup = setupMgr.getSettingsSetup();
				if (sSetup == null) {
					SafeLog.logError(TAG, "restoreSettings() settingsSetup is null");
				} else {
					HostManagerServiceImpl hostManagerFunctions = HostManagerServiceImpl.getInstance();
					if (hostManagerFunctions == null) {
						SafeLog.logError(TAG, "restoreSettings() mIUHostManager is null");
					} else {
						// Progress steps are reported as "Sync" with counts 1, 2, 4, 5, 6, 7, 8
						// and 9; count 3 is never sent.
						onAppRestored("Sync", 1);
						SafeLog.logDebug(TAG, "restoreSettings() deviceID: " + macId);
						SafeLog.logDebug(TAG, "restore Settings result");
						setupMgr.setRestoreStep(5);
						// Restore step 6 is set only when the wearable supports fonts; otherwise
						// step 5 is the last one set.
						if (StatusUtils.isSupportFeatureWearable2(macId, "support.font")) {
							SafeLog.logDebug(TAG, "restore Font");
							setupMgr.setRestoreStep(6);
						}

						onAppRestored("Sync", 2);
						boolean sound = sSetup.isSoundEnabled();
						try {
							SafeLog.logDebug(TAG, "restore Smart Relay : " + sound);
							// The sound setting is sent as the string "true" or "false"; a
							// RemoteException is printed and the restore continues.
							hostManagerFunctions.registerApp(macId, "smartrelay", sound ? "true" : "false");
						} catch (RemoteException e) {
							e.printStackTrace();
						}

						onAppRestored("Sync", 4);
						onAppRestored("Sync", 5);
						int version = Build.VERSION.SDK_INT;
						Context context = DataSyncManager.getContext();
						// Below API level 23 both values come straight from Settings.System; from
						// API 23 on they are read through SettingsUtils, with 0 as the default in
						// both paths.
						int voiceCommand = version < 23 ? Settings.System.getInt(context.getContentResolver(), "send_vocrec", 0) : SettingsUtils.SettingsAccessor.getIntSetting(context, "send_vocrec", 0);
						int smartMsg = version < 23 ? Settings.System.getInt(DataSyncManager.getContext().getContentResolver(), "safety_enable", 0) : SettingsUtils.SettingsAccessor.getIntSetting(DataSyncManager.getContext(), "safety_enable", 0);
						String phoneSmartMsg = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext())
								.getSharedPreferences("bnr_hm_shared_preference",
										Context.MODE_PRIVATE).getString("send_help_pref", "0");
						SafeLog.logDebug(TAG, "restore Send Help message on/off : " + phoneSmartMsg + " voice : " + voiceCommand);
						onAppRestored("Sync", 6);
						String smartReply = hostManagerFunctions.queryProperty(macId, "setting_smart_reply_pref");
						// An empty or null smart-reply value is logged as "true"; the queried
						// value is not applied here.
						SafeLog.logDebug(TAG, "restore Smart Reply : " + (TextUtils.isEmpty(smartReply) ? "true" : smartReply));
						onAppRestored("Sync", 7);
						scloudPhs1Supported = StatusUtils.isSupportFeatureWearable2(deviceInfo.deviceId, "support.scloudbackup.phase1");
						SafeLog.logDebug(TAG, "restoreSettings mSCloudBNRPHS1Supported = " + scloudPhs1Supported);
						// App settings restore is started only on devices reporting the phase-1
						// cloud backup feature.
						if (scloudPhs1Supported) {
							setupMgr.startRestoreAppSettings(deviceInfo.deviceId);
						} else {
							SafeLog.logDebug(TAG, "CDR Case: startRestoreAppSettings is not needed");
						}

						onAppRestored("Sync", 8);

						try {
							SafeLog.logDebug(TAG, "restore Text Template and Call Reject message");
							hostManagerFunctions.unregisterApp(macId);
						} catch (RemoteException e) {
							e.printStackTrace();
						}

						onAppRestored("Sync", 9);
						this.restoreNotifications(macId);
					}
				}
			}
		}
	}

	/**
	 * Asks the device manager for this device to restore notifications; a ConnectionException is
	 * printed and does not stop the chain.
	 */
	private void restoreNotifications(String macid) {
		SafeLog.logDebug(TAG, "restoring notifications...");

		try {
			WearableDeviceFactory.getInstance().getDeviceManager2(macid).restore();
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends message 6004 with progress and stage 2 in its data bundle; with no handler set, the
	 * progress is dropped.
	 */
	private void sendProgress(int progress) {
		if (handler != null) {
			Message msg = Message.obtain(handler, 6004);
			Bundle bundle = new Bundle();
			bundle.putString("desc", "");
			bundle.putInt("progress", progress);
			bundle.putInt("stage", 2);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setRequestId(String inputRequestId) {
		this.requestId = inputRequestId;
	}

	@Override
	public void onAppListLoaded(int serviceMessage, ArrayList<String> data) {

	}

	public void setListener(RestoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Both handlers use the main looper, so restore steps and the timed chain run on the UI
	 * thread, one message at a time.
	 */
	public void startRestoreTask() {
		SafeLog.logDebug(TAG, "startRestoreTask");
		new RestoreStepHandler(Looper.getMainLooper());
		restoreHandler = new RestoreHandler(this, Looper.getMainLooper());

		this.initAutomaticBackup();
	}
}
