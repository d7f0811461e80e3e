/*
 * Runs cloud backup, restore, device listing and backup deletion for a connected wearable as a
 * chain of Handler messages on one worker thread. Each public entry point stores the context and
 * Bluetooth address, sets currentState and requestedTask, and queues message 1, which loads
 * account auth data. Message 2 then dispatches to requestedTask, and each HTTP request posts its
 * reply back through SCloudAPICallback under a code that selects the next handler case. Per-run
 * state such as itemNo, dataList, restoreItems and the device lists lives in fields shared by the
 * handler, the HTTP and BackupHelper callbacks, and a connectivity receiver that pauses or cancels
 * work when the network drops. Results reach the UI as broadcasts, and progress is shown in a
 * single notification with id 9110.
 */
package com.samsung.android.hostmanager.br.scloud;

import app.backup4.TokenManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.backup.BackupHelper;
import com.samsung.android.hostmanager.backup.BackupUtils;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.br.scloud.util.BackupDataItem;
import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import app.gear.ApiUtils;
import com.samsung.android.hostmanager.br.scloud.util.LifetimeLog;
import com.samsung.android.hostmanager.br.scloud.util.OKHTTPClientRequest;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCloudBNRManagerV2 {

	/**
	 * JSON field names used in request bodies and when reading replies; upload_token and hash also
	 * serve as Bundle keys that carry a reply's value into the next handler step.
	 */
	private static final String UPLOAD_TOKEN = "upload_token";
	private static final String UPLOAD_CHECKSUM = "checksum";
	private static final String UPLOAD_FILEHASH = "hash";
	private static final String UPLOAD_FILEPATH = "filePath";
	private static final String UPLOAD_FILE_SIZE = "size";
	private static final String UPLOAD_URL = "url";
	private static final String DEVICE_TYPE = "device_type";
	private static final String MODEL = "model";
	private static final String DEVICE_ALIAS = "alias";
	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String TDID = "tdid";
	private static final String INCLUDE_CONTENTS = "include_contents";

	private static final String PATH = "path";
	/**
	 * Values carried in Message.arg1 on replies. NO_ERROR is 0, so a Message whose arg1 is never
	 * set reads as success.
	 */
	static final int NO_ERROR = 0;
	static final int NO_ERROR_RETRY = -1;
	static final int ERROR = 1;

	/**
	 * Built eagerly as the one shared instance; most public methods write its fields, so backup,
	 * restore and delete requests all share one set of run state.
	 */
	private static SCloudBNRManagerV2 sInstance = new SCloudBNRManagerV2();


	private static String TAG = "SCloudBNRManagerV2";

	/**
	 * Case 24 with arg1 0 sets mHandler to null and quits this thread; initWorkerThread builds
	 * both again on the next request.
	 */
	private HandlerThread mWorkerThread = null;
	private Handler mHandler = null;
	private Context mContext;
	private AuthParams mAuthData = null;
	private String mFilePth = null;
	private long mFileSize = 0;
	/**
	 * Message code that case 2 runs once auth data is available: 101 reads backup info, 102 lists
	 * devices, 104 backs up, 105 restores and 111 deletes.
	 */
	private int requestedTask = -1;
	/**
	 * currentMessage copies the what and data of the message being handled. When Wi-Fi drops, the
	 * connectivity receiver saves it into savedMessage and replays it on reconnect, so the
	 * interrupted step runs again. arg1 is not copied, so the replay carries 0, which is NO_ERROR.
	 */
	Message currentMessage;
	Message savedMessage;
	String mBTAddress;
	private LocalBroadcastReceiver mBroadcastReceiver = null;


	/**
	 * Third '%'-separated field of the file name in makeSetItemsBody; it starts at 0 and is not
	 * changed in this class.
	 */
	private int mReinstallAppsCount = 0;

	/**
	 * Type name of the last active network. It is updated only while a network is present, so
	 * after a drop it still names the kind that was lost, and that decides between pausing (WIFI)
	 * and cancelling (MOBILE).
	 */
	String mobileDataType;
	NetworkInfo currentNetwork;
	/**
	 * Counts auth retries on the non-branded path; requestSamsungAccountData gives up after three
	 * and resets it to 0.
	 */
	private int mSAAccessCodeRequestCounter;

	private static final String FILE_LIST = "file_list";

	private static final String TIMESTAMP = "timestamp";
	private static final String KEY = "key";

	private static final long WAIT_INTERVAL_ON_WIFI_DISCONNNECTION = 60 * 1000;
	private static final long ONE_MINUTE = 60 * 1000;
	/**
	 * The five backup item keys. prepareBackup receives them, and sizes and prefs are looked up by
	 * them. sendBackupDataInErrorCase and getBackupDataFromResponse index the first five directly,
	 * so the array must keep at least five entries.
	 */
	String[] keylist = new String[]{"not", "wat", "wid", "ala", "set"};

	BackupHelper mBackupHelper;
	Map<String, String> itemName;
	NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	/**
	 * itemNo indexes dataList during a backup and restoreItems during a restore; both flows share
	 * it. totalItems is set by backupPrepared or by case 105.
	 */
	int totalItems = 0;
	int itemNo = 0;
	/**
	 * One entry per selected backup key, created in backupPrepared. The reply parsers write the
	 * upload token, file hash and server timestamp into dataList[itemNo].
	 */
	private BackupDataItem[] dataList;

	private String[] devices;
	String[] restoreItems;
	/**
	 * Follow-up message codes that case 201 runs after the device list arrives, taken in order
	 * through taskNo.
	 */
	private int[] tasks;
	private int taskNo = 0;
	/**
	 * Sum of the sizes of the selected items. It is the denominator of the backup percentage and
	 * is reset to 0 on completion and on stop.
	 */
	private long backupItemsTotalSize = 0;
	String restoreDID;
	JSONArray deviceList;
	JSONArray restoreData;
	/**
	 * restoreResponseNo counts per-device item replies and deleteResponseNo counts delete replies.
	 * Each is compared against its array length to detect the last one.
	 */
	private int restoreResponseNo = 0;
	private int deleteResponseNo = 0;
	Bundle data;
	private String[] deviceItems;
	boolean isBackupOngoing = false;
	boolean errorWhileBackupGetItems = false;
	private String[] backupItems;
	/**
	 * State code read by the entry points and the connectivity receiver: 0 idle, 1 reading backup
	 * info, 2 backup running, 3 backup cancelling, 7 restore running, 8 restore cancelling, 13
	 * backup paused, 15 restore paused. 16 and 17 are tested here but can only be set through
	 * setCurrentState or the status broadcast.
	 */
	int currentState = 0;
	/**
	 * Selection strings stored by setSelectedList and sent back to the UI when it asks for state
	 * during a run.
	 */
	String backupItemsList = null;
	String restoreItemsList = null;
	private BroadcastReceiver connectionBroadcastReceiver;
	Handler connectionHandler;
	Runnable pauseTimer = null;
	/**
	 * Maps a device id to the items parsed from that device's items query; getFileHash reads the
	 * entry for restoreDID.
	 */
	private HashMap<String, BackupDataItem[]> restoreItemList;
	String notiDisplayItemsString = null;
    /**
     * Last JSON strings sent to the UI. getBackupData and getRestoreData send them again when the
     * UI asks while a run is active.
     */
    String backupData = "";
    String backupItemData = "";
    String backupProgressData = "";
    String restoringData = "";
    String restoreItemData = "";
    String restoreProgressData = "";
    String restoreStartData = "";
    /**
     * Set only by doRestore and kept afterwards, so it also affects later backup notifications.
     * When true, notifications get no tap intent.
     */
    private boolean isOOBERestore;
    int actualPerBackedUp = 0;
    int actualPerRestored = 0;
    String backupItemResponse;
	/**
	 * Size per item key, supplied by BackupHelper through backupPrepared.
	 */
	Map<String, Long> itemSize;
	final String BACKUP_DATA_ITEMS_SHARED_PREF = "backupDataItems";

	/**
	 * Fills itemName with a display name for each item key and starts with an empty restore item
	 * map.
	 */
	public SCloudBNRManagerV2() {
		itemName = new HashMap<>();
		itemName.put("not", "notifications");
		itemName.put("wat", "watch faces");
		itemName.put("wid", "widgets");
		itemName.put("ala", "alarm");
		itemName.put("set", "settings");

		mSAAccessCodeRequestCounter = 0;
		restoreItemList = new HashMap<>();
	}

	public static SCloudBNRManagerV2 getInstance(){
		return sInstance;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	/**
	 * Builds the body for the item PUT (case 108). It uses the current item's key, the hash
	 * returned by the upload reply, mFilePth and mFileSize, and the current time as timestamp. It
	 * needs dataList[itemNo], so it only works after backupPrepared.
	 */
	private String makeSetItemsBody(Bundle data) {
		JSONObject json = new JSONObject();
		JSONObject fileItem = null;
		JSONArray fileList = new JSONArray();
		String fileHash = null;
		if (data != null) {
			fileHash = data.getString(UPLOAD_FILEHASH);
		}
		try {
			json.put(KEY, dataList[itemNo].fileKey);
			json.put(TIMESTAMP, System.currentTimeMillis());

			fileItem = new JSONObject();
			fileItem.put(UPLOAD_FILEHASH, fileHash);
			fileItem.put(PATH, String.format(mFilePth));
			fileItem.put(TYPE, String.format("application/octet-stream"));

			// The file name packs three '%'-separated fields: the manager version from DebugFlags,
			// getGearVersion() and mReinstallAppsCount.
			fileItem.put(NAME, getGearManagerVersion() + "%" + getGearVersion() + "%" + mReinstallAppsCount);
			fileItem.put(UPLOAD_FILE_SIZE, mFileSize);

			fileList.put(fileItem);
			json.put(FILE_LIST, fileList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "makeSetItemsBody() JSON: " + json.toString());
		return json.toString();
	}

	/**
	 * Commit body that identifies the wearable by the model number and Bluetooth name looked up
	 * for mBTAddress; device_type is a fixed code string.
	 */
	private String makeCommitBody(Bundle data) {
		JSONObject json = null;
		try {
			json = new JSONObject();

			json.put(DEVICE_TYPE, "12");
			json.put(MODEL, getGearType(mBTAddress));
			json.put(DEVICE_ALIAS, getGearDeviceAlias(mBTAddress));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "makeCommitBody JSON : " + json.toString());
		return json.toString();
	}
	/**
	 * Token request body for one file: the SHA-256 of the file, a checksum derived from that hash
	 * and the current access token, and the size. mAuthData must already be loaded.
	 */
	private String makeGetToTokenBody(String filePath, long fileSize) {
		Log.d(TAG, "makeGetToTokenBody filePath:" + filePath + ",fielSize : " + fileSize);
		String fileHash = null;
		String fileCheckSum = null;

		File file = new File(filePath);

		try {
			fileHash = ApiUtils.sha256File(file);
			// If reading the file throws IOException, hash and checksum stay null and the request
			// is still built and sent.
			fileCheckSum = ApiUtils.xorDecodeHex(fileHash, mAuthData.getAccessToken());
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "makeGetToTokenBody: fileHash : " + fileHash);
		Log.d(TAG, "makeGetToTokenBody: fileCheckSum : " + fileCheckSum);
		Log.d(TAG, "makeGetToTokenBody: fileSize : " + fileSize);

		JSONObject json = new JSONObject();
		JSONObject fileObj = null;
		JSONArray fileList = new JSONArray();
		try {

			fileObj = new JSONObject();
			fileObj.put(UPLOAD_FILEHASH, fileHash);
			fileObj.put(UPLOAD_CHECKSUM, fileCheckSum);
			fileObj.put(UPLOAD_FILE_SIZE, fileSize);
			fileList.put(fileObj);
			json.put(FILE_LIST, fileList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "makeGetToTokenBody() JSON: " + json.toString());
		return json.toString();
	}

	/**
	 * Loads auth data and queues the next message on nextMessage, which the caller obtained from
	 * mHandler. Success sends what 2 with arg1 0. A hard failure sends what 24 with arg1 1, which
	 * resets state in the error branch of case 24.
	 */
	private boolean requestSamsungAccountData(Message nextMessage) {

		// Returns without queueing anything, so the requested task never starts and currentState
		// keeps whatever the entry point set.
		if (!AuthParams.isDeviceSerialValid(mContext)) {
			Log.e(TAG,"Invalid device serial number");
			return true;
		}

		// On branded devices a stored token is used if it is still valid; otherwise a new one is
		// requested and the reply arrives as a local broadcast.
		if (DebugFlags.isSamsungDevice()) {

			mAuthData = TokenManager.loadHmAuth(mContext);
			if (mAuthData == null || !TokenManager.isAuthValid(mContext,mBTAddress)) {
				// A false return means no account is available and 24 is sent at once. The
				// receiver below is still registered either way.
				boolean ret = TokenManager.getInstance().requestToken(mContext);
				if (!ret) {
					Log.e(TAG, "There is no Samsung account");
					nextMessage.what = 24;
					nextMessage.arg1 = 1;
					nextMessage.arg2 = -1;
					nextMessage.obj = "There is no Samsung account";
					mHandler.sendMessage(nextMessage);
				}
				Log.e(TAG, "requestSamsungAccountData receiver");
				// Registered only once. Case 24 with arg1 0 unregisters it and clears the field.
				if (mBroadcastReceiver == null) {
					Log.e(TAG, "requestSamsungAccountData registering receiver");
					mBroadcastReceiver = new LocalBroadcastReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_FAILURE");
					filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
					LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);
				}

			} else {
				Log.d(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA " + mAuthData.toString());
				nextMessage.arg1 = 0;
				nextMessage.what = 2;
				mHandler.sendMessage(nextMessage);
			}

		} else {
			String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			mAuthData = TokenManager.getAuth(mContext, deviceID);
			if (mAuthData == null) {
				// Retries message 1 after one second, up to three times. With four null results in
				// a row, the counter goes 1, 2, 3 and the fourth attempt sends 24 and resets the
				// counter.
				if (mSAAccessCodeRequestCounter < 3) {
					TokenManager.clearAuthParams(mContext);

					nextMessage.what = 1;
					nextMessage.arg1 = 0;
					mSAAccessCodeRequestCounter++;

					mHandler.sendMessageDelayed(nextMessage, 1000);
				} else {
					nextMessage.what = 24;
					nextMessage.arg1 = 1;
					nextMessage.arg2 = -1;
					nextMessage.obj = "There is no Samsung account";
					mSAAccessCodeRequestCounter = 0;
					mHandler.sendMessage(nextMessage);
				}
			} else {
				Log.d(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA NON SAMSUNG" + mAuthData.toString());
				mSAAccessCodeRequestCounter = 0;
				nextMessage.arg1 = 0;
				nextMessage.what = 2;
				mHandler.sendMessage(nextMessage);
			}
		}
		return true;
	}

	/**
	 * Starts a new worker thread and handler when there is none, the thread has died, or mHandler
	 * was cleared by a cancel. Otherwise the existing pair is reused, so queued messages keep
	 * their order.
	 */
	private void initWorkerThread() {
		if (mWorkerThread == null || !mWorkerThread.isAlive() || mHandler == null) {
			Log.d(TAG, "intitWorkerThread");
			mWorkerThread = new HandlerThread("SCLOUD_V2_" + 1 );
			mWorkerThread.start();
			Looper looper = mWorkerThread.getLooper();
			mHandler = new Handler(looper, new MessagesHandler());
		}
	}
	private static String getGearVersion() {
		return "";
	}

	private static String getGearManagerVersion() {

		return DebugFlags.getHMVersion();
	}

	/**
	 * Looks up the model number for the given address; it is used in the commit body.
	 */
	private static String getGearType(String mBTAddress) {

		String model = BandInfoManager.getInstance().getModelNumber(mBTAddress);
		Log.d(TAG, "getGearType Model:" + model);
		return model;
	}


	/**
	 * Returns the Bluetooth device name for the address, or null if the lookup throws
	 * RemoteException.
	 */
	private static String getGearDeviceAlias(String mBTAddress) {

		StatusUtils.getDeviceType(mBTAddress);

		try {
			return DebugFlags.getBtDeviceName(mBTAddress);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Finds the server file hash for a restore item in the list stored for restoreDID. The key
	 * match ignores case, the last match wins, and "" is returned when nothing matches. restoreDID
	 * must have an entry from an earlier items query.
	 */
	private String getFileHash(String restoreItem) {
		BackupDataItem[] list = restoreItemList.get(restoreDID);
		String fileHash="";
		for (int i = 0; i< list.length; i++ ) {
			if(list[i].fileKey.equalsIgnoreCase(restoreItem)){
				fileHash = list[i].fileHash;
			}
		}
		return fileHash;
	}

	/**
	 * Maps an item key, ignoring case, to the local zip path the download is written to. For
	 * example "WAT" becomes "wat", then position 1, then the watch face folder plus ".zip". An
	 * unknown key leaves pos at -1 and returns "".
	 */
	private String getFilePath(String restoreItem) {
		BackupDataItem[] list = restoreItemList.get(restoreDID);
		String fPath="";
		int pos=-1;
		switch (restoreItem.toLowerCase()) {
			case "not":
				pos=0;
				break;
			case "wat":
				pos=1;
				break;
			case "wid":
				pos=2;
				break;
			case "ala":
				pos=3;
				break;
			case "set":
				pos=4;
				break;
		}
		switch(pos){
			case 0:
				fPath = BackupUtils.getNotificationsBackupFolder()+".zip";
				break;
			case 1:
				fPath = BackupUtils.getWatchFaceBackupFolder()+".zip";
				break;
			case 2:
				fPath = BackupUtils.getWidgetsBackupFolder()+".zip";
				break;
			case 3:
				fPath = BackupUtils.getAlarmsBackupFolder()+".zip";
				break;
			case 4:
				fPath = BackupUtils.getSettingsBackupFolder()+".zip";
				break;
		}
		return fPath;
	}

	/**
	 * Lists backed-up devices only. tasks is empty, so case 201 stops after
	 * getDeviceListDataFromResponse has broadcast the list.
	 */
	public void getDevicesList(Context context, String btAddress) {
		Log.d(TAG, "getDevicesList");
		mContext = context;
		mBTAddress = btAddress;
		initWorkerThread();
		registerForConnectionChanges(mContext);
		Log.d(TAG, "getDevicesList " + " will send message =" + mHandler);
		requestedTask = 102;
		tasks = new int[]{};
		taskNo = 0;
		Message message = mHandler.obtainMessage(1, 0, 0);
		mHandler.sendMessage(message);
	}

	/**
	 * Answers the UI's request for backup items. During a run or pause it sends the cached
	 * progress again, and during a cancel it sends the cached list. Otherwise it builds the list
	 * either from local prefs or from a server query.
	 */
	public void getBackupData(Context context, String btAddress) {
		Log.d(TAG, "getBackupData");
		mContext = context;
		mBTAddress = btAddress;

		switch (getCurrentState()) {
            // backup running or paused: report the progress so far
            case 2:
            case 13:
                Log.d(TAG, "status is bnr_backup_start backup data : " + backupItemData);
                Intent backupIntent = new Intent();
                backupIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                backupIntent.putExtra("what", 8002);
                backupIntent.putExtra("request", "bnr_backup_get_items");
                backupIntent.putExtra("backupItems", backupItemData);
                backupIntent.putExtra("backup_items_list", backupItemsList);
                backupIntent.putExtra("backup_progress_data", backupProgressData);
                backupIntent.putExtra("progress", actualPerBackedUp);
                BroadcastSender.sendBroadcast(mContext, backupIntent);
                break;
            // backup cancel states
            case 3:
            case 17:
                Log.d(TAG, "status is bnr_backup_cancel backup data : " + backupItemData);
                backupIntent = new Intent();
                backupIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                backupIntent.putExtra("what", 8002);
                backupIntent.putExtra("request", "bnr_backup_get_items");
                backupIntent.putExtra("backupItems", backupItemData);
                backupIntent.putExtra("backup_items_list", backupItemsList);
                BroadcastSender.sendBroadcast(mContext, backupIntent);
                break;
			default:
				// The prefs file is per connected device (model and address).
				// sendBackupCompleteIntent writes one timestamp per item key into it.
				SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE);
				Log.d(TAG, "getBackupData pref : " + prefs);
				boolean isBackedupDataAvailable = false;
				if (prefs != null && !prefs.equals("")) {
					// If any item key is present, a backup from this phone has completed before.
					// The list is then rebuilt from prefs and local sizes, and the network is not
					// used.
					for (String key : keylist) {
						if (prefs.contains(key)) {
							Log.d(TAG, "getBackupData pref exists");
							isBackedupDataAvailable = true;
							break;
						}
					}
				}
				if (isBackedupDataAvailable){
					getBackupItemSize("pick_data_from_prefs");
				} else {
					initWorkerThread();
					registerForConnectionChanges(mContext);
					isBackupOngoing = false;
					// State 1 tells SCloudAPICallback that an error reply belongs to this query,
					// so the UI still gets an item list.
					setCurrentState(1);
					Log.d(TAG, "getBackupData " + " will send message =" + mHandler);
					requestedTask = 101;
					Message message = mHandler.obtainMessage(1, 0, 0);
					mHandler.sendMessage(message);
				}
                break;
        }

	}



	/**
	 * Starts a backup of the comma-separated keys, for example "wat,set" gives two items. State 2
	 * is set before the worker runs so the connectivity receiver treats the run as a backup, and
	 * the notification opens at 0%.
	 */
	public void doBackup(Context context, String btAddress, String backup_items, String notiString) {
		Log.d(TAG, "doBackup items : " + backup_items);
		mContext = context;
		mBTAddress = btAddress;
		backupItems = backup_items.split(",");
		isBackupOngoing = true;
		setCurrentState(2);
		notiDisplayItemsString = notiString;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		initWorkerThread();
		registerForConnectionChanges(mContext);
		Log.d(TAG, "doBackup " + " will send message =" + mHandler);
		// 104 asks BackupHelper to prepare the files; backupPrepared then starts the per-item
		// upload loop at 110.
		requestedTask = 104;
		showNotification(String.format(mContext.getResources().getString(R.string.backing_up_noti_progress), 0)
				, notiDisplayItemsString, "d.BNR_CHANNEL_ID", "backup", true);
		Message message = mHandler.obtainMessage(1, 0, 0);
		mHandler.sendMessage(message);
	}

	/**
	 * Answers the UI's request for restore data. An active or paused restore sends cached progress
	 * again, a cancelling restore sends the cached lists, and otherwise the device list is fetched
	 * and each device's items are queried.
	 */
	public void getRestoreData(Context context, String btAddress) {
		Log.d(TAG, "getRestoreData");
		mContext = context;
		mBTAddress = btAddress;
		int currentState = getCurrentState();
		switch (currentState){
			// restore running or paused: report the progress so far
			case 7:
			case 15:
			case 16:
				Log.d(TAG, "status is bnr_restore_start backup data : " + backupItemData);
				Intent restoreIntent = new Intent();
				restoreIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				restoreIntent.putExtra("what", 8004);
				restoreIntent.putExtra("request", "bnr_restore_get_devices_list_info");
				restoreIntent.putExtra("restore_items", restoreItemData);
				restoreIntent.putExtra("restore_items_list", restoreItemsList);
				restoreIntent.putExtra("restore_progress_data", restoreProgressData);
				restoreIntent.putExtra("progress", actualPerRestored);
				BroadcastSender.sendBroadcast(mContext, restoreIntent);
				break;
			case 8:
				Log.d(TAG, "status is bnr_restore_cancel backup data : " + backupItemData);
				restoreIntent = new Intent();
				restoreIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				restoreIntent.putExtra("what", 8004);
				restoreIntent.putExtra("request", "bnr_restore_get_devices_list_info");
				restoreIntent.putExtra("restore_items", restoreItemData);
				restoreIntent.putExtra("restore_items_list", restoreItemsList);
				BroadcastSender.sendBroadcast(mContext, restoreIntent);
				break;
			default:
				initWorkerThread();
				registerForConnectionChanges(mContext);
				Log.d(TAG, "getRestoreData " + " will send message =" + mHandler);
				requestedTask = 102;
				// Queued for case 201, so the device ids it returns are passed to 103, which
				// requests the items of each device.
				tasks = new int[]{103};
				taskNo = 0;
				Message message = mHandler.obtainMessage(1, 0, 0);
				mHandler.sendMessage(message);
				break;
		}
	}


	/**
	 * Deletes the backups of the comma-separated device ids one at a time: 111 sends a request and
	 * 211 sends the next until deleteResponseNo reaches the count. This flow does not register the
	 * connectivity receiver.
	 */
	public void deleteDevices(Context context, String btAddress, String delete_items) {
		Log.d(TAG, "deleteDevices items : " + delete_items);
		mContext = context;
		mBTAddress = btAddress;
		deleteResponseNo = 0;
		deviceItems = delete_items.split(",");
		initWorkerThread();
		Log.d(TAG, "deleteDevices " + " will send message =" + mHandler);
		requestedTask = 111;
		Message message = mHandler.obtainMessage(1, 0, 0);
		mHandler.sendMessage(message);
	}

	/**
	 * Starts a restore. restore_items must be a JSON array whose first object has "device_id" and
	 * a "restore_item_list" of objects with "restore_item". Only the first device is used. If
	 * parsing fails, restoreDID and restoreItems keep their earlier values.
	 */
	public void doRestore(Context context, String btAddress, String restore_items, String notiString, boolean isOOBERestore) {
		Log.d(TAG, "doRestore items : " + restore_items);
		mContext = context;
		mBTAddress = btAddress;
		this.isOOBERestore = isOOBERestore;

		try {
			JSONArray devices = new JSONArray (restore_items);
			JSONObject device = devices.getJSONObject(0);
			restoreDID = device.getString("device_id");
			JSONArray array = device.getJSONArray("restore_item_list");
			restoreItems = new String[array.length()];
			for (int i = 0; i< array.length(); i++ ) {
				JSONObject item = array.getJSONObject(i);
				restoreItems[i] = item.getString("restore_item");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setCurrentState(7);

		notiDisplayItemsString = notiString;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		initWorkerThread();
		registerForConnectionChanges(mContext);
		Log.d(TAG, "doRestore " + " will send message =" + mHandler);
		// 105 sets totalItems and runs 107, which downloads each item in turn before 112 restores
		// them locally.
		requestedTask = 105;
		showNotification(String.format(mContext.getResources().getString(R.string.restoring_noti_progress), 0)
				, notiDisplayItemsString, "d.BNR_CHANNEL_ID", "restore", true);
		Message message = mHandler.obtainMessage(1, 0, 0);
		mHandler.sendMessage(message);
	}

	/**
	 * State 3 is set at once so the connectivity receiver no longer pauses or resumes. Message 24
	 * with arg1 0 waits behind any messages already queued, and then stops the worker and
	 * broadcasts the cancel.
	 */
	public void cancelBackup (Context context, String btAddress){
		Log.d(TAG, "cancelBackup");
		mContext = context;
		mBTAddress = btAddress;
		initWorkerThread();
		setCurrentState(3);
		Log.d(TAG, "cancelBackup " + " will send message =" + mHandler);
		showNotification(mContext.getResources().getString(R.string.cancelling_backup_noti)
				, mContext.getResources().getString(R.string.cancelling_backup_description), "d.BNR_CHANNEL_ID", "backup", true);
		Message message = mHandler.obtainMessage(24, 0, 0);
		Bundle data = new Bundle();
		data.putString("current_task", "backup");
		message.setData(data);
		mHandler.sendMessage(message);
	}

	/**
	 * Same stop sequence as cancelBackup; current_task "restore" makes case 24 send the restore
	 * cancel broadcast.
	 */
	public void cancelRestore (Context context, String btAddress){
		Log.d(TAG, "cancelRestore");
		mContext = context;
		mBTAddress = btAddress;
		initWorkerThread();
		setCurrentState(8);
		Log.d(TAG, "cancelRestore " + " will send message =" + mHandler);
		showNotification(mContext.getResources().getString(R.string.cancelling_restore_noti)
				, null, "d.BNR_CHANNEL_ID", "restore", true);
		Message message = mHandler.obtainMessage(24, 0, 0);
		Bundle data = new Bundle();
		data.putString("current_task", "restore");
		message.setData(data);
		mHandler.sendMessage(message);
	}


	/**
	 * Sends the stop message with current_task "delete" so case 24 reports which devices were
	 * already deleted. currentState is not changed.
	 */
	public void cancelDelete (Context context, String btAddress){
		Log.d(TAG, "cancelDelete");
		mContext = context;
		mBTAddress = btAddress;
		initWorkerThread();
		Log.d(TAG, "cancelDelete " + " will send message =" + mHandler);
		Message message = mHandler.obtainMessage(24, 0, 0);
		Bundle data = new Bundle();
		data.putString("current_task", "delete");
		message.setData(data);
		mHandler.sendMessage(message);
	}


	/**
	 * Used when the backup info query failed. It sends all five items with timestamp 0 and the
	 * local sizes so the UI can still offer a backup, and it clears the error flag first.
	 */
	private void sendBackupDataInErrorCase() {

		JSONObject item = null;
		JSONArray backupData = new JSONArray();

		errorWhileBackupGetItems = false;

		for (int i = 0; i < 5; i++) {
			item = createBackupItemJSONObject(keylist[i], 0, itemSize.get(keylist[i]));
			Log.d(TAG, "sendBackupDataInErrorCase item : " + item.toString());
			backupData.put(item);
			Log.d(TAG, "sendBackupDataInErrorCase inside backupData : " + backupData.toString());
		}

		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
		intent.putExtra("what", 8002);
		intent.putExtra("request", "bnr_backup_get_items");
		intent.putExtra("backupItems", backupData.toString());
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	/**
	 * Parses the device list reply, keeps only devices whose model matches the connected wearable
	 * (ignoring case), and broadcasts them. It returns their ids in "devices" for case 103, or
	 * null if the JSON does not parse, which onResult turns into ERROR.
	 */
	private Bundle getDeviceListDataFromResponse(String response) {
		Bundle data = null;

		try {
			String did="";
			long total_size=0;
			JSONArray json = new JSONArray(response);
			Log.d(TAG, "getDeviceListDataFromResponse json.length : " + json.length());
			int length = json.length();
			String[] dids = null;
			List<String> list = new ArrayList<>();
			JSONObject jsonDevice = null;
			deviceList = new JSONArray();
			String btAddr =  DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
			String connectedDeviceModel = BandInfoManager.getInstance().getModelNumber(btAddr);
			for (int i = 0; i < length; i++) {
				JSONObject jsonDeviceItem = json.getJSONObject(i);
				String device = getStringOrNull(jsonDeviceItem, DEVICE_ALIAS);
				did = getStringOrNull(jsonDeviceItem, "device_id");
				String deviceModel = getStringOrNull(jsonDeviceItem, MODEL);
				// Each device must have a non-empty contents_list; otherwise the exception
				// abandons the whole list.
				long timestamp = jsonDeviceItem.getJSONArray("contents_list").getJSONObject(0)
						.getLong("backup_time");
				total_size = jsonDeviceItem.getJSONArray("contents_list").getJSONObject(0)
						.getLong("usage");
				Log.d(TAG, "getDeviceListDataFromResponse deviceId : " + did);
				if (deviceModel!=null && deviceModel.equalsIgnoreCase(connectedDeviceModel)) {

					jsonDevice = new JSONObject();
					jsonDevice.put("device_name", device);
					jsonDevice.put("device_id", did);
					jsonDevice.put(TIMESTAMP, timestamp);
					jsonDevice.put("total_size", total_size);
					// deviceList keeps the same order as the returned ids, and
					// getDeviceItemListDataFromResponse relies on that order.
					deviceList.put(jsonDevice);
					// A missing id becomes "" only in the returned array; case 103 skips empty
					// ids.
					if (did == null) {
						did = "";
					}
					list.add(did);
					Log.d(TAG, "getDeviceListDataFromResponse deviceList : " + jsonDevice.toString());
				}
			}

			dids = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				dids[i] = list.get(i);
			}
			data = new Bundle();
			data.putStringArray("devices", dids);

			Intent intent = new Intent();
			intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
			intent.putExtra("what", 8004);
			intent.putExtra("request", "bnr_restore_get_devices_list");
			intent.putExtra("restore_items", deviceList.toString());
			BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Sends an empty restore item list when the filtered device list is empty.
	 */
	private void sendNoBackupsPresentResponse() {
		Log.d(TAG, "sendNoBackupsPresentResponse");
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
		intent.putExtra("what", 8004);
		intent.putExtra("request", "bnr_restore_get_devices_list_info");
		intent.putExtra("restore_items", "");
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	/**
	 * Records the reply, or the "pick_data_from_prefs" marker, and asks BackupHelper to prepare
	 * all five items so their sizes are known. The list is built later in backupPrepared. The null
	 * return makes onResult mark a 206 reply as ERROR, so case 206 only logs.
	 */
	private Bundle getBackupItemSize(String response) {
		mBackupHelper = BackupHelper.getInstance();
		mBackupHelper.setBRCallBack(new BackupRestoreCallback());
		backupItemResponse = response;
		mBackupHelper.prepareBackup(keylist);
		return null;
	}

	/**
	 * Builds the backup item list with one entry per key, using the timestamp of the last backup
	 * (0 if none) and the local size. It caches and broadcasts the list, then unregisters the
	 * connectivity receiver because this query is over.
	 */
	private Bundle getBackupDataFromResponse() {
		JSONObject item = null;
		JSONArray backupData = new JSONArray();
		SharedPreferences prefs = null;

		try {
			String key;
			long timestamp;
			List<String> keyList = new ArrayList<String>(Arrays.asList(keylist));

			if (backupItemResponse.equalsIgnoreCase("pick_data_from_prefs")) {

				prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE);
				for (int i = 0; i < keyList.size(); i++) {
					key = keyList.get(i);
					// Keys never backed up from this phone have no pref and get timestamp 0.
					timestamp = prefs.contains(key)? prefs.getLong(key, 0):0;

					item = createBackupItemJSONObject(key, timestamp, itemSize.get(key));
					Log.d(TAG, "getBackupDataFromResponse item : " + item.toString());
					backupData.put(item);
					Log.d(TAG, "getBackupDataFromResponse inside backupData : " + backupData.toString());
				}
			} else {
				JSONObject response = new JSONObject(backupItemResponse);
				JSONArray json = response.getJSONArray("list");
				Log.d(TAG, "getBackupDataFromResponse json.length : " + json.length());
				int length = json.length();


				// An empty server list means nothing is backed up yet, so all five keys are sent
				// with timestamp 0.
				if (length ==0) {

					for (int i = 0; i < 5; i++) {
						item = createBackupItemJSONObject(keylist[i], 0, itemSize.get(keylist[i]));
						Log.d(TAG, "getBackupDataFromResponse item : " + item.toString());
						backupData.put(item);
						Log.d(TAG, "getBackupDataFromResponse inside backupData : " + backupData.toString());
					}
				} else {

					for (int i = 0; i < length; i++) {
						JSONObject jsonDeviceItem = json.getJSONObject(i);
						// an item without a file list fails the parse
						jsonDeviceItem.getJSONArray(FILE_LIST);
						key = getStringOrNull(jsonDeviceItem, KEY);
						timestamp = jsonDeviceItem.getLong(TIMESTAMP);
						Log.d(TAG, "getBackupDataFromResponse key : " + key + " timestamp : " + timestamp);
						item = createBackupItemJSONObject(key, timestamp, itemSize.get(key));
						Log.d(TAG, "getBackupDataFromResponse item : " + item.toString());
						backupData.put(item);
						// Listed keys are removed so the loop below adds only the rest. If the
						// server lists "wat" and "set", the result is wat and set with their
						// timestamps, then not, wid and ala with 0.
						keyList.remove(key);
						Log.d(TAG, "getBackupDataFromResponse inside backupData : " + backupData.toString());
					}

					for (int i = 0; i < keyList.size(); i++) {
						key =  keyList.get(i);
						item = createBackupItemJSONObject(key, 0, itemSize.get(key));
						backupData.put(item);
					}
				}

			}

			backupItemData = backupData.toString();
			Log.d(TAG, "getBackupDataFromResponse backupData : " + backupData.toString());

			Intent intent = new Intent();
			intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
			intent.putExtra("what", 8002);
			intent.putExtra("request", "bnr_backup_get_items");
			intent.putExtra("backupItems", backupData.toString());
			BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (connectionBroadcastReceiver != null) {
			Log.d(TAG, "getBackupDataFromResponse unregistering");
			mContext.unregisterReceiver(connectionBroadcastReceiver);
			connectionBroadcastReceiver = null;
		}
		return null;
	}


	/**
	 * Builds one UI entry. When length is null, Android's JSONObject.put drops the "backup_size"
	 * mapping.
	 */
	private JSONObject createBackupItemJSONObject (String key, long timestamp, Long length) {
		JSONObject item = new JSONObject();
		try {
			item.put("backup_item", key);
			item.put("timestamp", timestamp);
			item.put("backup_size", length);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}


	/**
	 * Parses one device's item list (key, timestamp, first file's size and hash), stores the items
	 * in restoreItemList, and adds a device entry to restoreData. After the last expected reply it
	 * broadcasts everything. It returns null, so case 207 gets ERROR and does nothing more.
	 */
	private Bundle getDeviceItemListDataFromResponse(String response) {
		JSONObject jsonDevice = null;

		try {
			JSONObject response1 = new JSONObject(response);
			JSONArray json = response1.getJSONArray("list");
			Log.d(TAG, "getDeviceListDataFromResponse json.length : " + json.length());
			int length = json.length();
			String key = null;
			long timestamp;
			long filesize;
			String fileHash;
			JSONArray jsonArray = new JSONArray();
			BackupDataItem[] list = new BackupDataItem[length];

			for (int i = 0; i < length; i++) {
				JSONObject jsonDeviceItem = json.getJSONObject(i);
				JSONArray jsonFileArray = jsonDeviceItem.getJSONArray(FILE_LIST);
				key = getStringOrNull(jsonDeviceItem, KEY);
				BackupDataItem item = new BackupDataItem(key);
				timestamp = jsonDeviceItem.getLong(TIMESTAMP);
				filesize = jsonFileArray.getJSONObject(0).getLong(UPLOAD_FILE_SIZE);
				fileHash = jsonFileArray.getJSONObject(0).getString(UPLOAD_FILEHASH);
				Log.d(TAG, "getDeviceListDataFromResponse key : " + key + " timestamp : " + timestamp);
				JSONObject jsonObject = createBackupItemJSONObject(key, timestamp, filesize);
				Log.d(TAG, "getDeviceItemListDataFromResponse item : " + jsonObject.toString());
				jsonArray.put(jsonObject);
				item.fileTimestamp = timestamp;
				item.fileHash = fileHash;
				Log.d(TAG, "getDeviceItemListDataFromResponse inside backupData : " + jsonArray.toString());
				list[i] = item;
			}

			// Replies are paired with deviceList by arrival count, so this assumes they come back
			// in the order the requests were sent.
			jsonDevice = deviceList.getJSONObject(restoreResponseNo);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("device_name", jsonDevice.getString("device_name"));
			jsonObject.put("device_id", jsonDevice.getString("device_id"));
			jsonObject.put(TIMESTAMP, jsonDevice.getLong(TIMESTAMP));
			jsonObject.put("backup_item_list", jsonArray);
			restoreData.put(jsonObject);
			restoreItemList.put(jsonDevice.getString("device_id"), list);
			restoreResponseNo++;
			Log.d(TAG, "getDeviceListDataFromResponse backupData : " + jsonArray.toString() + " restoreResponseNo : " +restoreResponseNo + " devices.length : " +devices.length);
			// devices.length counts every id sent to case 103, including skipped empty ones.
			if(restoreResponseNo >= devices.length) {
				restoreItemData = restoreData.toString();
				Intent intent = new Intent();
				intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
				intent.putExtra("what", 8004);
				intent.putExtra("request", "bnr_restore_get_devices_list_info");
				intent.putExtra("restore_items", restoreData.toString());
				BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Called once for each delete reply. After the last one it broadcasts every requested id as
	 * "success". It always returns a Bundle with the most recent id, so onResult reports NO_ERROR
	 * and case 211 moves on.
	 */
	private Bundle getDeleteDataFromResponse(String response) {
		Bundle data = null;
		deleteResponseNo++;
		Log.d(TAG, "getDeleteDataFromResponse deleteResponseNo : " +deleteResponseNo);
		if (deleteResponseNo >= deviceItems.length) {
			JSONObject item = null;
			JSONArray backupData = new JSONArray();

			try {
				for (int i = 0; i < deviceItems.length; i++) {
					item = new JSONObject();
					item.put("device_id", deviceItems[i]);
					item.put("result", "success");
					Log.d(TAG, "getDeleteDataFromResponse item : " + item.toString());

					// If the phone's own backup was deleted, the cached backup timestamps in prefs
					// are cleared so getBackupData no longer reports it.
					if (deviceItems[i].equalsIgnoreCase(mAuthData.getPhoneID()))
					{
						Log.d(TAG, "getDeleteDataFromResponse deleted item : " + deviceItems[i] + " current device id : " + mAuthData.getPhoneID());
						SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE).edit();
						editor.clear();
						editor.apply();
					}

					backupData.put(item);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
			intent.putExtra("what", 8004);
			intent.putExtra("request", "bnr_delete_device");
			intent.putExtra("deleted_items", backupData.toString());
			BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
		}


		// Deleting "a,b": the first reply raises the count to 1 and returns a; the second raises
		// it to 2, broadcasts both and returns b; case 211 then sees 2 < 2 is false and stops.
		data = new Bundle();
		data.putString("deleted_deviceId", deviceItems[deleteResponseNo-1]);
		return data;
	}

	/**
	 * Returns null instead of throwing when the key is missing or is not a string.
	 */
	private static String getStringOrNull(JSONObject json, String key) {
		String value = null;
		try {
			value = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}


	/**
	 * Reports finished items and a percentage by size. Items 0 to itemNo-1 are finished. If the
	 * total is 400 and finished items have sizes 100 and 150, the result is 250 * 100 / 400 = 62
	 * after integer division. A zero total gives 0.
	 */
	private void sendBackupProgress() {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
		intent.putExtra("what", 8002);
		intent.putExtra("request", "bnr_backup_progress");
		JSONArray backupData = new JSONArray();
		JSONObject jsonObject = null;
		int backupPercent;
		long sizeOfItems = 0;
		try {
			for (int i = 0; i < itemNo; i++) {
				sizeOfItems += dataList[i].filesize;
				Log.d(TAG, "sendBackupProgress sizeOfItems : " + sizeOfItems);
				jsonObject = new JSONObject();
				jsonObject.put("backup_item", dataList[i].fileKey);
				jsonObject.put("timestamp", dataList[i].fileTimestamp);
				jsonObject.put("percentage", 100);
				jsonObject.put("status", "SUCCESS");
				Log.d(TAG, "sendBackupProgress item : " + jsonObject.toString());
				backupData.put(jsonObject);
				Log.d(TAG, "sendBackupProgress inside backupData : " + backupData.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "backupItemsTotalSize = " + backupItemsTotalSize);
		if (backupItemsTotalSize == 0) {
			backupPercent = 0;
		} else {
			backupPercent = (int) ((sizeOfItems * 100)/backupItemsTotalSize);
		}
		String contentTitle = String.format(mContext.getResources().getString(R.string.backing_up_noti_progress), backupPercent);

		showNotification(contentTitle, notiDisplayItemsString, "d.BNR_CHANNEL_ID", "backup", true);
		backupProgressData = backupData.toString();
		actualPerBackedUp = backupPercent;
		Log.d(TAG, "sendBackupProgress backupData : " + backupData.toString());
		Log.d(TAG, "sendBackupProgress backupPercent : " + backupPercent);
		intent.putExtra("backup_items", backupData.toString());
		intent.putExtra("progress", backupPercent);
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}


	/**
	 * Ends a backup run or a failed info query. The notification and error code are used only
	 * while a backup is running. On success each item's server timestamp is saved in prefs for
	 * getBackupData. It always resets state to 0 and itemNo to 0.
	 */
	private void sendBackupCompleteIntent(boolean success) {

		if (isBackupOngoing) {
			if (success){
				showNotification(mContext.getResources().getString(R.string.band_backed_up)
						, mContext.getResources().getString(R.string.data_backed_up_watch), "d.BNR_CHANNEL_ID", "backup", false);
			} else {
				showNotification(mContext.getResources().getString(R.string.couldnt_backup_band)
						, mContext.getResources().getString(R.string.something_went_wrong), "d.BNR_CHANNEL_ID", "backup", false);
			}
		}

		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
		intent.putExtra("what", 8002);
		intent.putExtra("request", "bnr_backup_start");
		intent.putExtra("isBackupSuccess", success);
		JSONArray backupData = new JSONArray();
		JSONObject jsonObject= null;

		if (success) {
			try {
				SharedPreferences.Editor
						editor = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
						getBackupPrefFileName(), Context.MODE_PRIVATE).edit();
				for (int i = 0; i < dataList.length; i++) {
					jsonObject = new JSONObject();
					jsonObject.put("backup_item", dataList[i].fileKey);
					jsonObject.put(TIMESTAMP, dataList[i].fileTimestamp);
					jsonObject.put("backup_size", dataList[i].filesize);
					jsonObject.put("result", "SUCCESS");
					Log.d(TAG, "sendBackupCompleteIntent item : " + jsonObject.toString());
					backupData.put(jsonObject);
					// Keyed by item key, such as "wat", with the timestamp from the item PUT
					// reply.
					editor.putLong(dataList[i].fileKey, dataList[i].fileTimestamp);
					Log.d(TAG, "sendBackupCompleteIntent inside backupData : " + backupData.toString());
				}
				editor.apply();
				Log.d(TAG, "sendBackupCompleteIntent backupData : " + backupData.toString());
				intent.putExtra("backedup_items", backupData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (!success && isBackupOngoing){
			intent.putExtra("error_code", ERROR);
		}

		// Only a running backup owns the receiver here; the info query path unregisters it in
		// getBackupDataFromResponse.
		if (isBackupOngoing && connectionBroadcastReceiver != null) {
			Log.d(TAG, "sendBackupCompleteIntent unregistering");
			mContext.unregisterReceiver(connectionBroadcastReceiver);
			connectionBroadcastReceiver = null;
		}

		isBackupOngoing = false;
		setCurrentState(0);
		itemNo = 0;

		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	/**
	 * Lists the items finished before the cancel, indexes 0 to itemNo-1, so case 24 must not reset
	 * itemNo before calling this. It also removes the progress notification.
	 */
	private void sendBackupCancelMessage() {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
		intent.putExtra("what", 8002);
		intent.putExtra("request", "bnr_backup_cancel");
		JSONArray backupData = new JSONArray();
		JSONObject jsonObject= null;
		try {
			for (int i = 0; i < itemNo; i++) {
				jsonObject = new JSONObject();
				jsonObject.put("backup_item", dataList[i].fileKey);
				Log.d(TAG, "sendBackupCancelMessage item : " + jsonObject.toString());
				backupData.put(jsonObject);
				Log.d(TAG, "sendBackupCancelMessage inside backupData : " + backupData.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "sendBackupCancelMessage backupData : " + backupData.toString());
		intent.putExtra("backup_items", backupData.toString());

		if (notificationManager!=null){
			notificationManager.cancel(9110);
		}

		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	/**
	 * A negative argument means derive the percentage from the item count; any other value is
	 * shown as given. It updates the notification, caches the value for getRestoreData and
	 * broadcasts it. No per-item entries are added, so the item list sent is an empty array.
	 */
	public void sendRestoreProgress(int actualBackup) {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
		intent.putExtra("what", 8004);
		intent.putExtra("request", "bnr_restore_progress");
		JSONArray backupData = new JSONArray();
		int backupPercent;
		// a negative value means: derive the progress from the downloaded items, up to 90%
		if (actualBackup < 0){
			// This runs before itemNo is incremented. With three items the steps are (0+1)*90/3 =
			// 30, 60 and then 90. Case 112 reports 90 again and restoreDone reports 100.
			backupPercent = ((itemNo+1)*90/totalItems);
		} else {
			backupPercent = actualBackup;
		}
		Log.d(TAG, "sendRestoreProgress backupData : " + backupData.toString());
		Log.d(TAG, "sendRestoreProgress backupPercent : " + backupPercent);
		String contentTitle = String.format(mContext.getResources().getString(R.string.restoring_noti_progress), backupPercent);
		showNotification(contentTitle, notiDisplayItemsString, "d.BNR_CHANNEL_ID", "restore", true);
		restoreProgressData = backupData.toString();
		this.actualPerRestored = backupPercent;
		intent.putExtra("backup_items", backupData.toString());
		intent.putExtra("progress", backupPercent);
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}


	/**
	 * Ends a restore. It shows a final notification that can be swiped away, unregisters the
	 * connectivity receiver, sets state 0 and broadcasts the result.
	 */
	private void sendRestoreCompleteIntent(boolean success) {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
		intent.putExtra("what", 8004);
		intent.putExtra("request", "bnr_restore_start");
		intent.putExtra("isRestoreSuccess", success);

		if (success){
			showNotification(mContext.getResources().getString(R.string.band_restored)
					, mContext.getResources().getString(R.string.band_restored_noti_description), "d.BNR_CHANNEL_ID", "restore", false);
		} else {
			showNotification(mContext.getResources().getString(R.string.couldnt_restore_band)
					, mContext.getResources().getString(R.string.something_went_wrong), "d.BNR_CHANNEL_ID", "restore", false);
		}

		if (connectionBroadcastReceiver != null) {
			Log.d(TAG, "sendRestoreCompleteIntent unregistering");
			mContext.unregisterReceiver(connectionBroadcastReceiver);
			connectionBroadcastReceiver = null;
		}
		setCurrentState(0);

		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	private void sendRestoreCancelMessage() {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
		intent.putExtra("what", 8004);
		intent.putExtra("request", "bnr_restore_cancel");
		if (notificationManager!=null){
			notificationManager.cancel(9110);
		}
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	/**
	 * Lists the device ids whose deletion was confirmed before the cancel, indexes 0 to
	 * deleteResponseNo-1.
	 */
	private void sendDeleteCancelMessage() {

		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
		intent.putExtra("what", 8004);
		intent.putExtra("request", "bnr_delete_cancel");
		JSONArray backupData = new JSONArray();
		JSONObject jsonObject= null;
		try {
			for (int i = 0; i < deleteResponseNo; i++) {
				jsonObject = new JSONObject();
				jsonObject.put("device_id", deviceItems[i]);
				Log.d(TAG, "sendDeleteCancelMessage item : " + jsonObject.toString());
				backupData.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("deleted_items", backupData.toString());
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
	}

	/**
	 * Backs up all five keys for the currently connected wearable with no item text in the
	 * notification.
	 */
	public void doAutoBackup() {
		String BTAddr =  DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
		doBackup(DataSyncManager.getContext(), BTAddr, "not,wat,wid,ala,set","");
	}


	/**
	 * Posts or replaces notification 9110, so each call overwrites the previous progress or
	 * result. Nothing is shown while notificationManager is null; it is set only by doBackup and
	 * doRestore. Tapping sends a broadcast carrying "backup" or "restore".
	 */
	private void showNotification(String contentTitle, String contentString, String channelID, String pendingIntentString, boolean isOnGoing) {
		Log.d(TAG, "contentTitle = " + contentTitle + " contentText=" + contentString  + " channelID=" + channelID + "pendingIntentKey = "+ pendingIntentString + " isOnGoing=" + isOnGoing);
		Notification noti;
		Intent intent = new Intent();
		if (mContext == null) {
			mContext = DataSyncManager.getContext();
		}
		notificationBuilder = new NotificationCompat.Builder(mContext, channelID);
		intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
		intent.putExtra("isBackupOrRestore", pendingIntentString);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra
		// with the latest value.
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setSmallIcon(R.drawable.wear_indicator);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setOngoing(isOnGoing);

		if (contentString != null) {
			notificationBuilder.setContentText(contentString);
		}

		if (!isOOBERestore) {
			notificationBuilder.setContentIntent(pIntent);
		}

		noti = notificationBuilder.build();

		Log.d(TAG, "Will Notify");
		if (notificationManager != null) {
			notificationManager.notify(9110, noti);
		}
	}

	/**
	 * Records the current network and registers a new receiver on every call, overwriting the
	 * field. The receiver pauses a run when Wi-Fi drops, resumes it when Wi-Fi returns, cancels at
	 * once when mobile data drops, and applies state codes sent with
	 * "setStatusOnGearConnectionChange".
	 */
	private void registerForConnectionChanges(Context context){
		currentNetwork = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		Log.d(TAG, "registerForConnectionChanges currentNetwork = " + currentNetwork);
		if (currentNetwork != null){
			mobileDataType = currentNetwork.getTypeName();
		}
		connectionBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Log.d(TAG," intent action : "+ action);
				// Applies a state code sent by another component without any other action.
				if (action.equalsIgnoreCase("setStatusOnGearConnectionChange")) {
					int status = intent.getIntExtra("status", 0);
					Log.d(TAG," intent status : "+ status);
					setCurrentState(status);
				} else {
					ConnectivityManager conManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					currentNetwork = conManager.getActiveNetworkInfo();
					Log.d(TAG, "currentNetwork = " + currentNetwork + " intent action : " + action);
					if (currentNetwork != null) {
						mobileDataType = currentNetwork.getTypeName();
						Log.d(TAG, "type = " + currentNetwork.getTypeName());
						Log.d(TAG, "status = " + currentNetwork.getDetailedState());
					}
					Log.d(TAG, "registerForConnectionChanges mobileDataType = " + mobileDataType);
					if (currentNetwork != null && currentNetwork.isConnected()) {
						String mobileType = currentNetwork.getTypeName();
						if (mobileType.equalsIgnoreCase("WIFI")) {
							// Wi-Fi is back: resume a paused backup or restore
							if (getCurrentState() == 13){
								Log.d(TAG, "backup pause to resume");
								if (connectionHandler != null){
									connectionHandler.removeCallbacks(pauseTimer);
									connectionHandler = null;
								}
								setCurrentState(2);
								Log.d(TAG, "backup pause to resume savedMessage.arg1 : "+savedMessage.arg1 +" savedMessage.what : "+savedMessage.what);
								Message message = mHandler.obtainMessage();
								message.what = savedMessage.what;
								message.setData(savedMessage.getData());
								mHandler.sendMessage(message);
							} else if (getCurrentState() == 15){
								Log.d(TAG, "restore pause to resume");
								if (connectionHandler != null){
									connectionHandler.removeCallbacks(pauseTimer);
									connectionHandler = null;
								}
								setCurrentState(7);
								Log.d(TAG, "restore pause to resume savedMessage.arg1 : "+savedMessage.arg1 +" savedMessage.what : "+savedMessage.what);
								Message message = mHandler.obtainMessage();
								message.what = savedMessage.what;
								message.setData(savedMessage.getData());
								mHandler.sendMessage(message);
							}
						}

					} else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) && mobileDataType !=null && mobileDataType.equalsIgnoreCase("WIFI")) {
						// Wi-Fi lost: pause and cancel if it does not come back within a minute
						if (getCurrentState() == 2) {
							Log.d(TAG, "backup pause start currentMessage : " + currentMessage.what);
							// Saves the step in progress so a reconnect can repeat it. The empty
							// message queued next has what 0.
							savedMessage = currentMessage;
							Message message = mHandler.obtainMessage();
							message.arg1 = NO_ERROR;
							mHandler.sendMessage(message);
							setCurrentState(13);
							// new Handler() uses the looper of the thread running onReceive, so
							// the timer runs on that thread, not on the worker.
							connectionHandler = new Handler();

							connectionHandler.postDelayed(pauseTimer = new Runnable() {
								@Override
								public void run() {
									// The state is checked again because a resume or cancel within
									// the minute changes it, which turns the timer into a no-op.
									if (getCurrentState() == 13) {
										Log.d(TAG, "One minute over in bnr_backup_pause");
										Intent intent = new Intent();
										intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
										intent.putExtra("backup_status", "backup_cancelled");
										BroadcastSender.sendBroadcast(mContext, intent);

										Message newMessage = mHandler.obtainMessage(24, 0, 0);
										Bundle data = new Bundle();
										data.putString("current_task", "backup");
										newMessage.setData(data);
										mHandler.sendMessage(newMessage);
									}
								}
							}, WAIT_INTERVAL_ON_WIFI_DISCONNNECTION);
						} else if (getCurrentState() == 7) {
							Log.d(TAG, "restore pause start currentMessage : " + currentMessage.what);
							savedMessage = currentMessage;
							Message message = mHandler.obtainMessage();
							message.arg1 = NO_ERROR;
							mHandler.sendMessage(message);
							setCurrentState(15);
							connectionHandler = new Handler();
							connectionHandler.postDelayed(pauseTimer = new Runnable() {
								@Override
								public void run() {
									if (getCurrentState() == 15) {
										Log.d(TAG, "One minute over in bnr_restore_pause");
										Intent intent = new Intent();
										intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
										intent.putExtra("restore_status", "restore_cancelled");
										BroadcastSender.sendBroadcast(mContext, intent);
										Message newMessage = mHandler.obtainMessage(24, 0, 0);
										Bundle data = new Bundle();
										data.putString("current_task", "restore");
										newMessage.setData(data);
										mHandler.sendMessage(newMessage);
									}
								}
							}, WAIT_INTERVAL_ON_WIFI_DISCONNNECTION);

						}
					} else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) && mobileDataType !=null && mobileDataType.equalsIgnoreCase("MOBILE")) {
						// Mobile data has no grace period: the run is cancelled immediately with
						// the same stop message a user cancel sends.
						if (getCurrentState() == 2) {

							Log.d(TAG, "Mobile data off so sending backup cancel!!");
							Intent cancelIntent = new Intent();
							cancelIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
							cancelIntent.putExtra("backup_status", "backup_cancelled");
							BroadcastSender.sendBroadcast(mContext, cancelIntent);

							Message newMessage = mHandler.obtainMessage(24, 0, 0);
							Bundle data = new Bundle();
							data.putString("current_task", "backup");
							newMessage.setData(data);
							mHandler.sendMessage(newMessage);
						} else if (getCurrentState() == 7) {

							Log.d(TAG, "Mobile data off so sending restore cancel!!");
							Intent cancelIntent = new Intent();
							cancelIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
							cancelIntent.putExtra("restore_status", "restore_cancelled");
							BroadcastSender.sendBroadcast(mContext, cancelIntent);
							Message newMessage = mHandler.obtainMessage(24, 0, 0);
							Bundle data = new Bundle();
							data.putString("current_task", "restore");
							newMessage.setData(data);
							mHandler.sendMessage(newMessage);
						}
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("setStatusOnGearConnectionChange");
		context.registerReceiver(connectionBroadcastReceiver, filter);
		Log.d(TAG, "registerForConnectionChanges registered");
	}

	/**
	 * One instance per request; actionCode becomes the what of the reply message. On success it
	 * calls the parser for that code, which may also write shared fields or broadcast, and puts
	 * the returned Bundle on the message.
	 */
	private class SCloudAPICallback implements HTTPRequest.JsonResultCallback {
		private int actionCode = 0;

		public SCloudAPICallback(int aCode) {
			actionCode = aCode;
		}

		@Override
		public void onResult(int resultCode, String response) {
			Log.d(TAG,"Result : " + resultCode + " response = " + response + " actionCode : " +actionCode);

				ConnectivityManager connect = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				currentNetwork = connect.getActiveNetworkInfo();
				Log.d(TAG, "onResult currentNetwork = " + currentNetwork + " getCurrentState() : " + getCurrentState());
				// while a backup or restore runs or is paused, results without a network are dropped
				if (getCurrentState() == 2 || getCurrentState() == 13 || getCurrentState() == 7 || getCurrentState() == 15) {
					if (currentNetwork == null || !currentNetwork.isConnected()) {
						return;
					}
				}


			Message message = mHandler.obtainMessage(actionCode);

			String data;
			Bundle b = null;

			// For a status of 400 or more, arg2 and obj take "rcode" and "rmsg" from the body, or
			// -1 and null if they are missing.
			if (resultCode >= 400) {
			    // A failed backup info query still triggers item preparation; backupPrepared then
			    // sends the fallback list through sendBackupDataInErrorCase.
			    if (getCurrentState() == 1) {
			        errorWhileBackupGetItems = true;
			        getBackupItemSize(response);
                }
				message.arg1 = ERROR;
				int rcode = getErrorCode(response);
				message.arg2 = rcode;
				message.obj = getErrorMessage(response);
			} else {
				switch (actionCode) {
					case 201:
						data = response;
						b = getDeviceListDataFromResponse(data);
						break;

					case 207:
						data = response;
						b = getDeviceItemListDataFromResponse(data);
						break;

					case 206:
						data = response;
						b = getBackupItemSize(data);
						break;

					case 202:
						data = response;
						b = getTokenListDataFromResponse(data);
						break;
					case 203:
						data = response;
						b = getUploadDataFromResponse(data);
						break;
					case 205:
						data = response;
						b = getSetItemsDataFromResponse(data);
						break;

					case 204:
						data = response;
						b = new Bundle();
						b.putString("commit_item", "success");
						break;
					case 211:
						data = response;
						b = getDeleteDataFromResponse(data);
						break;
					default:
						break;
				}
				// A null Bundle comes from a parse failure, from parsers that always return null
				// (206, 207), or from codes without a parser such as 208. Each is sent as ERROR
				// with arg2 -1 and the raw body.
				if (b == null) {
					message.arg1 = ERROR;
					int rcode = -1;
					message.arg2 = rcode;
					message.obj = response;
				} else {
					message.arg1 = NO_ERROR;
					message.setData(b);
				}
			}
			mHandler.sendMessage(message);
		}
		private int getErrorCode(String data) {
			int returnCode = -1;
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				returnCode = json.getInt("rcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return returnCode;
		}

		private String getErrorMessage(String data) {
			String errorMessage = null;
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				errorMessage = json.getString("rmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return errorMessage;
		}

		/**
		 * Stores the server timestamp of the current item and passes key and timestamp on to the
		 * commit step (109).
		 */
		private Bundle getSetItemsDataFromResponse(String response) {
			Bundle data = null;

			try {
				JSONObject json = new JSONObject(response);

				String key = json.getString(KEY);
				long timestamp = json.getLong(TIMESTAMP);
				dataList[itemNo].fileTimestamp = timestamp;
				Log.d(TAG, "getSetItemsDataFromResponse key : " + key + " fileTs = " + timestamp);
				data = new Bundle();
				data.putString(KEY, key);
				data.putLong(TIMESTAMP, timestamp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		/**
		 * Stores the hash returned by the upload and passes it to case 108, which puts it in the
		 * item body.
		 */
		private Bundle getUploadDataFromResponse(String result) {
			Bundle data = null;

			try {
				JSONObject json = new JSONObject(result);

				String hash = json.getString(UPLOAD_FILEHASH);
				dataList[itemNo].fileHash = hash;
				data = new Bundle();
				data.putString(UPLOAD_FILEHASH, hash);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		/**
		 * Reads the token of the first file entry and stores it on the current item; case 106 uses
		 * it in the upload path.
		 */
		private Bundle getTokenListDataFromResponse(String response) {
			Bundle data = null;

			try {
				JSONObject json = new JSONObject(response);
				JSONArray jsonArray = json.getJSONArray(FILE_LIST);
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				String token = jsonObj.getString(UPLOAD_TOKEN);
				dataList[itemNo].uploadToken = token;
				data = new Bundle();
				data.putString(UPLOAD_TOKEN, token);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}
	}

	/**
	 * Logs progress and, for code 16 (downloads) only, posts a message when the file is complete.
	 * MessagesHandler has no case 16; a restore moves on when the 208 reply arrives.
	 */
	private class FileProgressCallback implements HTTPRequest.ProgressCallback {
		private int actionCode = 0;

		public FileProgressCallback(int action) {
			actionCode = action;
		}

		@Override
		public void onProgress(long sent, long total, long step) {
			Log.d(TAG,"ProgressCallback " + sent + " " + total + " "+ step);
		}

		@Override
		public void onComplete(String path, long size) {
			Log.d(TAG,"ProgressCallback COMPLETE " + path + " "+ size);
			// only a finished download is reported
			if (actionCode == 16) {
				Message message = mHandler.obtainMessage(actionCode);
				message.arg1 = NO_ERROR;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Runs every step on the worker thread. Each case either starts a request whose reply comes
	 * back under a response code, or queues the next step through nextMessage.
	 */
	private class MessagesHandler implements Handler.Callback {
		@Override
		public boolean handleMessage(Message m) {
			Log.d(TAG, "handleMessage" + m.what);
			// A copy is needed because Android recycles the Message once it has been handled,
			// while the copy must outlive it for pause and resume.
			currentMessage = mHandler.obtainMessage();
			currentMessage.what = m.what;
			currentMessage.setData(m.getData());

			String fileSystemPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + File.separator;
			Log.d(TAG, "handleMessage before switch");
			Message nextMessage = mHandler.obtainMessage();
			switch (m.what) {
				// stop the manager
				case 24:
					Log.d(TAG, "STOP_SCLOUD_BACKUP_MANAGER m.arg1 : " + m.arg1);
					// arg1 0 is a user or timer cancel: tear down the worker and send a cancel
					// broadcast for current_task. Any other arg1 is an error stop, which resets
					// state and removes the notification but keeps the thread.
					if (m.arg1 == 0) {

						if (mBackupHelper != null) {
							mBackupHelper.stopBackupHelper();
						}
						backupItemsTotalSize = 0;
						isBackupOngoing = false;
						setCurrentState(0);
						mHandler = null;
						if (mBroadcastReceiver != null) {
							LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
							mBroadcastReceiver = null;
						}
						mWorkerThread.quit();
						mWorkerThread = null;
						Bundle dataBundle = m.getData();
						String currentTask = dataBundle.getString("current_task");
						if (currentTask.equalsIgnoreCase("backup")){
							sendBackupCancelMessage();
						} else if (currentTask.equalsIgnoreCase("restore")){
							sendRestoreCancelMessage();
						} else if (currentTask.equalsIgnoreCase("delete")){
							sendDeleteCancelMessage();
						}
						// reset only now: the backup cancel message lists items 0 to itemNo-1
						itemNo = 0;
					} else {
						if (mBackupHelper != null) {
							mBackupHelper.stopBackupHelper();
						}
						itemNo = 0;
						backupItemsTotalSize = 0;
						isBackupOngoing = false;
						setCurrentState(0);
						if (notificationManager!=null){
							notificationManager.cancel(9110);
						}
					}
					break;
                case 207:
                    Log.d(TAG, "GET_ALL_DEVICES_INFO_V2_RESP message.arg1 : " + m.arg1);
                    if (m.arg1 == ERROR) {
                        Log.d(TAG, "GET_ALL_DEVICES_INFO_V2_RESP error");
                    } else {
                        Log.d(TAG, "GET_ALL_DEVICES_INFO_V2_RESP no error");
                        nextMessage.arg1 = NO_ERROR;
                        nextMessage.setData(m.getData());
                        mHandler.sendMessage(nextMessage);
                    }
                    break;

				case 2:
					Log.d(TAG, "SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED m.arg1 : " + m.arg1);
					// arg1 0 means auth data is loaded; anything else stops with ERROR.
					if (m.arg1 == 0) {
						nextMessage.arg1 = NO_ERROR;
						nextMessage.what = requestedTask;
						mHandler.sendMessage(nextMessage);
					} else {
						nextMessage.arg1 = ERROR;
						nextMessage.what = 24;
						mHandler.sendMessage(nextMessage);
					}
					break;

				case 1:
					Log.d(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA");
					requestSamsungAccountData(nextMessage);
					break;

				case 107:
					Log.d(TAG, "DOWNLOAD_BACKEDUP_FILE_V2");
					// Downloads the current restore item by its hashed key, using the stored hash
					// and the source device id, into the path from getFilePath. The JSON reply
					// arrives as 208.
					String restoreItemHash = getFileHash(restoreItems[itemNo]);
					Log.d(TAG, "DOWNLOAD_BACKEDUP_FILE_V2 item_key : " + ApiUtils.generateItemKey(restoreItems[itemNo]));
					SCloudAPICallback mTaskCallback = new SCloudAPICallback(208);
					OKHTTPClientRequest request = new OKHTTPClientRequest("/backup/v2.1/items/" + ApiUtils.generateItemKey(restoreItems[itemNo]) + "/binary", "GET")
							.addURLParams(mAuthData.params())
							.addURLParam(UPLOAD_FILEHASH, restoreItemHash)
							.addURLParam(TDID, restoreDID)
							.addURLParam(INCLUDE_CONTENTS, "true")
							.setJsonCallback(mTaskCallback);

					String item_path = getFilePath(restoreItems[itemNo]);
					FileProgressCallback mProgressCallback = new FileProgressCallback(16);
					request.setFileDownloadParams(item_path, mProgressCallback).execute();
					break;

				case 104:
					Log.d(TAG, "inside case PERFORM_BACKUP_V2");
					mBackupHelper = BackupHelper.getInstance();
					mBackupHelper.setBRCallBack(new BackupRestoreCallback());
					// Only starts preparation; the upload loop begins when backupPrepared sends
					// 110.
					String WFBackup = mBackupHelper.prepareBackup(backupItems);
					Log.d(TAG, "inside case PERFORM_BACKUP_V2 WFBackup : " + WFBackup);
					break;

				case 105:
					Log.d(TAG, "inside case PERFORM_RESTORE_V2");
					totalItems = restoreItems.length;
					itemNo = 0;
					Log.d(TAG, "inside case PERFORM_RESTORE_V2 totalItems : " + totalItems);
					// With no items nothing is queued, which also keeps the percentage in case 208
					// from dividing by zero.
					if (totalItems > 0) {
						nextMessage.what = 107;
						nextMessage.arg1 = NO_ERROR;
						nextMessage.setData(m.getData());
						mHandler.sendMessage(nextMessage);
					}
					break;
				case 102:
					Log.d(TAG, "inside case GET_DEVICES_LIST_V2");
					HTTPRequest request2 = new HTTPRequest("/backup/v2.1/devices", "GET")
							.addURLParams(mAuthData.params())
							.setJsonCallback(new SCloudAPICallback(201));
					request2.execute();
					break;
				case 201:
					Log.d(TAG, "GET_DEVICES_LIST_V2_RESP message.arg1 : " + m.arg1);
					// getRestoreData queues 103 here to fetch each device's items; getDevicesList
					// queues nothing.
					if (m.arg1 == ERROR) {
						Log.d(TAG, "GET_DEVICES_LIST_V2_RESP error");
					} else if (taskNo < tasks.length) {
						nextMessage.what = tasks[taskNo++];
						nextMessage.arg1 = NO_ERROR;
						nextMessage.setData(m.getData());
						mHandler.sendMessage(nextMessage);
					}
					break;
				case 103:
					Log.d(TAG, "GET_ALL_DEVICES_INFO_V2 message.arg1 : " + m.arg1);
					data = m.getData();

					// null means case 103 ran without the Bundle from 201; an empty array means no
					// matching devices.
					devices = data.getStringArray("devices");
					if (devices == null) {
						nextMessage.arg1 = ERROR;
						mHandler.sendMessage(nextMessage);
					} else if (devices.length == 0) {
						nextMessage.arg1 = NO_ERROR;
						sendNoBackupsPresentResponse();
						mHandler.sendMessage(nextMessage);
					} else {
						restoreData = new JSONArray();
						restoreResponseNo = 0;
						mTaskCallback = new SCloudAPICallback(207);
						// One shared callback for all devices; every reply arrives as 207 and is
						// counted by restoreResponseNo.
						for (String d : devices) {
							if (d != null && !d.isEmpty()) {
								HTTPRequest apiRequest = new HTTPRequest("/backup/v2.1/items", "GET")
										.addURLParams(mAuthData.params())
										.addURLParam(TDID, d)
										.addURLParam(INCLUDE_CONTENTS, "true")
										.setJsonCallback(mTaskCallback);
								apiRequest.execute();
							}

						}

					}
					break;
				case 101:
					Log.d(TAG, "inside case GET_BACKUPDATA_V2");
					// Queries the items backed up from this phone; the reply goes to
					// getBackupItemSize through 206.
					request2 = new HTTPRequest("/backup/v2.1/items/", "GET")
							.addURLParams(mAuthData.params())
							.addURLParam("tdid", mAuthData.getPhoneID())
							.addURLParam("include_contents", "true")
							.setJsonCallback(new SCloudAPICallback(206));
					request2.execute();
					break;
				case 206:
					Log.d(TAG, "GET_BACKUPDATA_V2_RESP message.arg1 : " + m.arg1);
					if (m.arg1 == ERROR) {
						Log.d(TAG, "GET_BACKUPDATA_V2_RESP error");
					} else {
						Log.d(TAG, "GET_BACKUPDATA_V2_RESP no error");
					}
					break;

				case 110:
					Log.d(TAG, "GETTOKEN_BACKUP_ITEM_V2");
					mFilePth = dataList[itemNo].filePath;
					mFileSize = dataList[itemNo].filesize;
					// An item with no file or zero size skips the upload and goes straight to 204,
					// which counts it as done.
					if (mFilePth == null || mFileSize == 0) {
						// nothing to upload for this item: go straight to the commit response
						Log.d(TAG, "GETTOKEN_BACKUP_ITEM_V2 ignoring backup for : " + dataList[itemNo].fileName);
						nextMessage.what = 204;
						nextMessage.arg1 = NO_ERROR;
						mHandler.sendMessage(nextMessage);
					} else {
						String tokenJson = makeGetToTokenBody(mFilePth, mFileSize);

						request2 = new HTTPRequest("/backup/v2.1/binaries/tokens", "POST")
								.addURLParams(mAuthData.params())
								.addURLParam("tdid", mAuthData.getPhoneID())
								.setJSONPayload(tokenJson)
								.setJsonCallback(new SCloudAPICallback(202));
						request2.execute();

					}
					break;

				case 202:
					Log.d(TAG, "GETTOKEN_BACKUP_ITEM_V2_RESP message.arg1 : " + m.arg1);
					if (m.arg1 == ERROR) {
						Log.d(TAG, "GETTOKEN_BACKUP_ITEM_V2_RESP error");
						// Any failed step from here to the commit ends the whole backup; items
						// already committed stay on the server.
						sendBackupCompleteIntent(false);
					} else {
						Log.d(TAG, "GETTOKEN_BACKUP_ITEM_V2_RESP no error");
						nextMessage.what = 106;
						nextMessage.arg1 = NO_ERROR;
						nextMessage.setData(m.getData());
						mHandler.sendMessage(nextMessage);
					}
					break;
				case 106:
					data = m.getData();

					String tokenName = data.getString(UPLOAD_TOKEN);
					String actualTokenName = tokenName;

					// The token from 202 selects the upload path, and the file at mFilePth is sent
					// as the payload.
					HTTPRequest apiRequest = new HTTPRequest("/file/v2/tokens/" + actualTokenName, "PUT")
							.addURLParams(mAuthData.params())
							.addURLParam("tdid", mAuthData.getPhoneID())
							.setFilePayload(mFilePth, new FileProgressCallback(8))
							.setJsonCallback(new SCloudAPICallback(203));
					apiRequest.execute();


					break;
				case 203:
					Log.d(TAG, "UPLOAD_BACKUP_FILE_V2_RESP");
					if (m.arg1 == ERROR) {
						nextMessage.what = 24;
						nextMessage.arg1 = ERROR;
						sendBackupCompleteIntent(false);
					} else {
						data = m.getData();
						nextMessage.arg1 = NO_ERROR;
						nextMessage.what = 108;
						nextMessage.setData(data);
						mHandler.sendMessage(nextMessage);
					}
					break;

				case 108:
					data = m.getData();
					String body = makeSetItemsBody(data);
					String client_key = dataList[itemNo].fileKey;
					Log.d(TAG, "client_key :" + client_key);
					// The item URL uses ApiUtils.generateItemKey of the key, the same form the
					// restore download uses.
					String client_key_hash = ApiUtils.generateItemKey(client_key);
					Log.d(TAG, "SET_BACKUP_ITEM_V2 client_key has is : " + client_key_hash);
					Log.d(TAG, body);
					OKHTTPClientRequest okHTTPClientRequestRequest = new OKHTTPClientRequest("/backup/v2.1/items/" + client_key_hash, "PUT")
							.addURLParams(mAuthData.params())
							.addURLParam("tdid", mAuthData.getPhoneID())
							.setJSONPayload(body)
							.setJsonCallback(new SCloudAPICallback(205));
					okHTTPClientRequestRequest.execute();
					break;
				case 205:
					Log.d(TAG, "SET_BACKUP_ITEM_V2_RESP");
					if (m.arg1 == ERROR) {
						nextMessage.what = 24;
						nextMessage.arg1 = ERROR;
						sendBackupCompleteIntent(false);
					} else {
						nextMessage.what = 109;
						nextMessage.arg1 = NO_ERROR;
						nextMessage.setData(m.getData());
					}
					// On error this sends 24 with ERROR after sendBackupCompleteIntent(false), so
					// the error branch of case 24 runs.
					mHandler.sendMessage(nextMessage);
					break;

				case 109:
					Log.d(TAG, "COMMIT_BACKUP_ITEM_V2");
					data = m.getData();
					body = makeCommitBody(data);

					HTTPRequest commitReq = new HTTPRequest("/backup/v2.1/items/commit", "POST")
							.addURLParams(mAuthData.params())
							.addURLParam("tdid", mAuthData.getPhoneID())
							.setJSONPayload(body)
							.setJsonCallback(new SCloudAPICallback(204));
					commitReq.execute();
					break;

				case 204:
					Log.d(TAG, "COMMIT_BACKUP_ITEM_V2_RESP");
					if (m.arg1 == ERROR) {
						nextMessage.what = 24;
						nextMessage.arg1 = ERROR;
						sendBackupCompleteIntent(false);
					} else {
						// With two items, the first commit makes itemNo 1 and starts 110 for the
						// second; the second makes it 2, and the run completes.
						itemNo++;


						if (itemNo < totalItems) {
							Log.d(TAG, "COMMIT_BACKUP_ITEM_V2_RESP itemNo : " +itemNo);
							sendBackupProgress();
							nextMessage.arg1 = NO_ERROR;
							nextMessage.what = 110;
							mHandler.sendMessage(nextMessage);
						} else {
							itemNo = 0;
							backupItemsTotalSize = 0;
							sendBackupCompleteIntent(true);
						}

					}
					break;

				case 208:
					Log.d(TAG, "DOWNLOAD_BACKEDUP_FILE_V2_RESP");
					// Runs whatever arg1 the reply carries, so a download reply always moves to
					// the next item.
					sendRestoreProgress(-1);
					itemNo++;


					if (itemNo < totalItems) {
						Log.d(TAG, "DOWNLOAD_BACKEDUP_FILE_V2_RESP itemNo : " +itemNo);
						nextMessage.arg1 = NO_ERROR;
						nextMessage.what = 107;
						mHandler.sendMessage(nextMessage);
					} else {
						itemNo = 0;
						nextMessage.what = 112;
						nextMessage.arg1 = NO_ERROR;
						mHandler.sendMessage(nextMessage);
					}

					break;

				case 112:
					Log.d(TAG, "LOCAL_RESTORE_V2");
					sendRestoreProgress(90);
					mBackupHelper = BackupHelper.getInstance();
					mBackupHelper.setBRCallBack(new BackupRestoreCallback());
					// The local restore result returns through restoreDone.
					mBackupHelper.doRestore(restoreItems);
					break;

				case 211:
					Log.d(TAG, "DELETE_BACKUP_V2_RESP message.arg1 : " + m.arg1);
					if (m.arg1 == ERROR) {
						Log.d(TAG, "DELETE_BACKUP_V2_RESP error");
					} else {
						Log.d(TAG, "DELETE_BACKUP_V2_RESP no error");
						// deleteResponseNo was already raised in onResult, so it now indexes the
						// next device id.
						if (deleteResponseNo < deviceItems.length) {
							nextMessage.arg1 = NO_ERROR;
							nextMessage.what = 111;
							mHandler.sendMessage(nextMessage);
						}
					}
					break;
				case 111:
					Log.d(TAG, "inside case DELETE_BACKUP_V2");
					mTaskCallback = new SCloudAPICallback(211);
					// deleteResponseNo selects the device id for this request; deleteDevices
					// resets it to 0.
					String device_id = deviceItems[deleteResponseNo];
					if (device_id != null) {
						device_id.isEmpty();
					}
					Log.d(TAG, "inside case DELETE_BACKUP_V2 devId : " + device_id);
					apiRequest = new HTTPRequest("/backup/v2.1/devices/" + device_id, "DELETE")
							.addURLParams(mAuthData.params())
							.addURLParam(TDID, device_id)
							.addURLParam(INCLUDE_CONTENTS, "true")
							.addRequestProperty("Content-Type","application/json")
							.setJsonCallback(mTaskCallback);

					apiRequest.execute();
					break;

			}

		return true;
		}

	}

	private class BackupRestoreCallback implements BackupHelper.BRCallBack {

		@Override
		public void backupPrepared(boolean result, HashMap<String, Long> list) {
			Log.d(TAG, "BackupRestoreCallback backupDone result : " + result);
			itemSize = list;
			if (isBackupOngoing) {
				totalItems = backupItems.length;

				dataList = new BackupDataItem[totalItems];
				for (int i = 0; i < backupItems.length; i++) {
					Log.d(TAG, "BackupRestoreCallback inside case PERFORM_BACKUP_V2 backupItems : " + backupItems[i]);
					dataList[i] = new BackupDataItem(backupItems[i]);
					// Every selected key needs an entry in the size map, because the Long is
					// unboxed when added.
					backupItemsTotalSize += itemSize.get(backupItems[i]);
				}

				if (result) {
					Message message = mHandler.obtainMessage();
					message.arg1 = NO_ERROR;
					message.what = 110;
					mHandler.sendMessage(message);
				} else {
					sendBackupCompleteIntent(false);
				}

			} else {
				if (errorWhileBackupGetItems) {
					sendBackupDataInErrorCase();
				} else {
					getBackupDataFromResponse();
				}
			}
		}

		@Override
		public void restoreDone(boolean result) {
			Log.d(TAG, "BackupRestoreCallback restoreDone result : " + result);
			if (result) {
				sendRestoreProgress(100);
			}
			sendRestoreCompleteIntent(result);
		}
	}

	/**
	 * Receives the token result requested by requestSamsungAccountData and turns it into message 2
	 * on the worker. It is ignored when the worker has been torn down.
	 */
	private class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LifetimeLog.d(TAG, "LocalBroadcastReceiver " + intent.getAction());

			Message message = null;
			if (mHandler != null) {
				message = mHandler.obtainMessage();
			} else {
				Log.e(TAG, "LocalBroadcastReceiver mHandler is NULL");
				return;
			}
			switch (intent.getAction()) {
				case "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED":
					Bundle bundle = intent.getBundleExtra("bundle");
					message.what = 2;
					message.arg1 = ERROR;
					if (bundle != null) {
						try {
							// Building AuthParams from the bundle can throw
							// IllegalArgumentException; arg1 then stays ERROR.
							mAuthData = new AuthParams(bundle, mContext);
							message.arg1 = NO_ERROR;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}

					}
					mHandler.sendMessage(message);

					break;

				case "com.samsung.android.hostmanager.SA_TOKEN_FAILURE":
					int rcode = NO_ERROR;
					Bundle b = intent.getBundleExtra("bundle");
					String errorCode;

					if (b != null) {
						errorCode = b.getString("error_code");
						if (errorCode != null && !errorCode.isEmpty()) {
							// Known error codes map to the number in their suffix, for example
							// "SAC_0203" to 203; any other code leaves 0.
							if ("SAC_0102".equals(errorCode)) {
								rcode = 102;
							}
							if ("SAC_0203".equals(errorCode)) {
								rcode = 203;
							}
							if ("SAC_0204".equals(errorCode)) {
								rcode = 204;
							}
							if ("SAC_0205".equals(errorCode)) {
								rcode = 205;
							}

							if ("SAC_0301".equals(errorCode)) {
								rcode = 301;
							}
							if ("SAC_0302".equals(errorCode)) {
								rcode = 302;
							}
							if ("SAC_0401".equals(errorCode)) {
								rcode = 401;
							}
							if ("SAC_0402".equals(errorCode)) {
								rcode = 402;
							}
							if ("SAC_0501".equals(errorCode)) {
								rcode = 501;
							}
						}
					}
					message.what = 2;
					message.arg1 = ERROR;
					message.arg2 = rcode;
					mHandler.sendMessage(message);

					break;
			}
		}

	}

	/**
	 * Names the prefs file after the currently connected wearable, not mBTAddress. For model M and
	 * address A the name is "M_A_backupDataItems".
	 */
	private String getBackupPrefFileName() {
		String btAddress = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
		String model = BandInfoManager.getInstance().getModelNumber(btAddress);
		String prefFileName = model+"_"+btAddress+"_"+ BACKUP_DATA_ITEMS_SHARED_PREF;
		Log.d(TAG,"getBackupPrefFileName prefFile : "+prefFileName);
		return prefFileName;
	}

	/**
	 * Applies the stored auto backup setting. A missing or empty value is saved as "true" and
	 * starts auto backup. Otherwise Boolean.valueOf decides, so any value other than "true"
	 * (ignoring case) stops it.
	 */
	public void handleInitialBackupSetting(String BTAddr) {

		mBTAddress = BTAddr;
		String autoBackupValue =  PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(), mBTAddress, "auto_cloud_backup");
		Log.d(TAG,"handleInitialBackupSetting autoBackupValue : "+ autoBackupValue);

		if (autoBackupValue == null || autoBackupValue.equalsIgnoreCase("")){
			PreferenceUtils.updatePreference(DataSyncManager.getContext(), mBTAddress, "auto_cloud_backup", "" + true);
			AutoBackupTriggerService.requestInitAutoUpdate(DataSyncManager.getContext());
		}
		else{
			Boolean autoBackup = Boolean.valueOf(autoBackupValue);
			if (!autoBackup)
			{
				AutoBackupTriggerService.requestStopAutoUpdate(DataSyncManager.getContext());
			}
			else {
				AutoBackupTriggerService.requestInitAutoUpdate(DataSyncManager.getContext());
			}
		}

	}


	/**
	 * Any other ongoing_case value is ignored.
	 */
	public void setSelectedList(String selected_list, int ongoing_case) {
		Log.d(TAG,"setSelectedList() ongoing_case : "+ongoing_case);
		// 1001: backup, 1002: restore
		if (ongoing_case == 1001){
			backupItemsList = selected_list;
		} else if (ongoing_case == 1002){
			restoreItemsList = selected_list;
		}
	}
}
