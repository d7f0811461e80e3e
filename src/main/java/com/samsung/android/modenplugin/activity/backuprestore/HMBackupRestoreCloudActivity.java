/*
 * Runs the cloud backup and restore screen for a connected wearable. It shows the last backup and
 * restore times, starts backups and restores through HostManagerInterface, and reports progress in
 * dialogs and in one notification. On start it loads cached backup details from stored preferences
 * or, when a network is up, asks HostManagerInterface for them. That reply and restore progress
 * come back as messages to UIHandler, while backup completion and restore failure arrive as
 * broadcasts to mReceiver. mStatus, mCloudBackupInfo and the isBackingup and isRestoring flags are
 * the shared state these paths write, and setupCloudBackupLayout turns them into the enabled state
 * of the two buttons, whose views onStart must have looked up first.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import app.backup3.DataConnectionDialog;
/**
 * A fragment despite its name; it also listens to the action bar so closeScreen can finish the
 * hosting activity.
 */
public class HMBackupRestoreCloudActivity extends BaseFragment implements ActionBarHelper.ActionBarListener{

	public static final String TAG = HMBackupRestoreCloudActivity.class.getSimpleName();

	private Context mContext = null;

	/**
	 * Device id of the current wearable, read once in onCreateView; preference reads and writes
	 * and the connection checks are keyed by it.
	 */
	private String mConnBTAddrss;
	/**
	 * Filled only by the MSG_BACKUP_INTENT_RECEIVED message, which clears it and then walks the
	 * given path through readFilesList.
	 */
	private final ArrayList<String> mFilesList = new ArrayList<String>();
	/**
	 * Receives the cloud info reply and restore progress; it is handed to HostManagerInterface as
	 * restore listener and detached again when a restore ends or the fragment is destroyed.
	 */
	private final UIHandler mUIHandler = new UIHandler(HMBackupRestoreCloudActivity.this);

	private TextView backupTimeTV;
	private TextView backupText;
	private TextView restoreTimeTV;
	private TextView restoreText;
	private ProgressBar restorePB;
	private ProgressBar backupPB;

	/**
	 * Reflects the stored auto_cloud_backup preference and writes every toggle back to it.
	 */
	private SettingDoubleTextWithSwitchItem mAutoBackupSetting;

	public static final int MSG_BACKUP_INTENT_RECEIVED = 1;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;

	/**
	 * Volatile because background threads poll it: while true, the backup progress dialog and the
	 * loading spinners stay up, and clearing it from any path ends both waits.
	 */
	private volatile boolean mBackupProgress = false;

	private CommonDialog bakupNowCommonDialog;
	private CommonDialog restoreNowCommonDialog;
	/**
	 * Progress dialog for restore; it is recreated by prepareRestoreProgressDialog and fed by
	 * onProgressUpdate.
	 */
	private RestoreCommonDialog mRestoreCommonDialog;

	private boolean isJapanModel = false;
	private boolean isUSModel = false;

	/**
	 * Tells the cloud info reply (message 4100) and the progress messages whether a restore is
	 * running; set in doCloudRestore, cleared on completion, failure or error.
	 */
	private boolean isRestoring = false;
	/**
	 * Set in doCloudBackup so a cloud info reply can be treated as the backup's error report;
	 * cleared by that reply or by the completion broadcast.
	 */
	private boolean isBackingup = false;

	/**
	 * Latest backup details; null means no known backup, which keeps Restore disabled and shows
	 * the no-information texts.
	 */
	private CloudBackupInfo mCloudBackupInfo = null;
	/**
	 * Preference file name under which saveCloudBackupInfoToSharedPreferences and
	 * getCloudBackupInfoFromSharedPreferences keep the cached backup details.
	 */
	private static final String BACKUP_SCLOUD_SETTINGS = "backupSCloudSettings";
	/**
	 * Lifecycle of the cloud info request: NONE until a request or cache hit, PROGRESS while
	 * waiting, then SUCCESS or FAILURE from the reply.
	 */
	private int mStatus = RequestStatus.NONE;
	private RelativeLayout mBackupRestoreBackupNow;
	private RelativeLayout mBackupRestoreRestoreNow;

	/**
	 * Local selectors for alertDialogForConfirmation; they never come from the server.
	 */
	private static final int NETWORK_BACKUP_ERROR = 10;
	private static final int NETWORK_RESTORE_ERROR = 11;
	private static final int GEAR_RESTORE_DISCONNECTED_ERROR = 12;
	private static final int GEAR_BACKUP_DISCONNECTED_ERROR = 13;
	private static final int GEAR_RESTORE_UNKNOWN_ERROR = 14;

	/**
	 * Server error codes that arrive as the backup info type in the 4100 reply and are passed
	 * straight to alertDialogForConfirmation.
	 */
	private static final int SA_NO_NETWORK = 301;
	private static final int SA_SSL_ERROR = 302;
	private static final int SA_UPGRADE_PROCESS = 203;
	private static final int SA_INTERNAL_ERROR = 401;
	private static final int SA_AUTH_TOKEN_EXPIRED = 402;

	/**
	 * Restore progress already shown, kept so a late stage-2 update after stage 3 can be replaced
	 * by the remembered stage-3 values in onProgressUpdate.
	 */
	private int mCurrentRestoreStage = 0;
	private int mAppCnt = 0;
	private int mAppNum = 0;
	private String mDesc = "";

	/**
	 * Kept so onDestroy can release a data connection prompt that is still open.
	 */
	private DataConnectionDialog mDataConnectionDialog = null;

	/**
	 * Values for mStatus.
	 */
	private static class RequestStatus {
		public static final int NONE = 0;
		public static final int SUCCESS = 1;
		public static final int FAILURE = -1;
		public static final int PROGRESS = 2;
	}

	/**
	 * Values compared against HostManagerInterface.getCurrentBNRState to refuse a new backup or
	 * restore while one is running.
	 */
	private static class STATE {
		public static final int IDLE = 0;
		public static final int BACKUP = 2;
		public static final int RESTORE = 3;
		public static final int GET_DATA =4;
	}

	@Override
	protected void customizeActionBar() {
		// Clears any buttons left by another screen before setting this screen's title and
		// listener.
		mActionBarHelper.removeAllActionBarButtons();
		mActionBarHelper.setActionBarTitle(R.string.setting_backup_restore2);
		mActionBarHelper.setActionBarListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

		// Only inflates and prepares the notification objects; the views are looked up later in
		// onStart, after the view exists in the activity.
		mContext = getActivity();
		mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);
		View mBakupMainLayout = inflater.inflate(R.layout.activity_hostmanager_backup_restore_cloud_activity, container, false);
		notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// One builder is reused for backup and restore, and every post and cancel uses the same id
		// 9110, so only one progress notification exists at a time.
		notificationBuilder = new NotificationCompat.Builder(getActivity(), "a.GENERAL_NOTIFICATION_CHANNEL_ID");

		return mBakupMainLayout;
	}

	@Override
	 public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so completion broadcasts reach the
		// fragment even while it is stopped.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
		filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE");
		filter.addAction("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
		filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED");
		filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");

		// The permission argument makes the system deliver only broadcasts whose sender holds that
		// permission.
		getActivity().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		// Views are looked up through the activity rather than the fragment view, so this needs
		// the inflated layout attached already.
		mContext = getActivity();

		backupTimeTV = (TextView) getActivity().findViewById(R.id.tv_backup_time);
		restoreTimeTV = (TextView) getActivity().findViewById(R.id.tv_restore_time);
		backupText = (TextView) getActivity().findViewById(R.id.tv_backup);
		restoreText = (TextView) getActivity().findViewById(R.id.tv_restore);
		restorePB = (ProgressBar) getActivity().findViewById(R.id.progressbar_restore);
		backupPB = (ProgressBar) getActivity().findViewById(R.id.progressbar_backup);

		// Tints both spinners with the progress bar colour; the drawable can be null, which
		// setColorFilter skips.
		if (restorePB != null && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Drawable draw = restorePB.getIndeterminateDrawable();
			setColorFilter(mContext.getResources().getColor(R.color.progressbar_color), draw);
		}
		if (backupPB != null && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Drawable draw = backupPB.getIndeterminateDrawable();
			setColorFilter(mContext.getResources().getColor(R.color.progressbar_color), draw);
		}

		mBackupRestoreBackupNow = (RelativeLayout)getActivity().findViewById(R.id.BackupRestoreBackupNowLayout);
		mBackupRestoreBackupNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A second tap cancels the still-open confirmation dialog from the first before
				// starting again.
				if(bakupNowCommonDialog!=null && bakupNowCommonDialog.isShowing())
				{
					Log.d(TAG,"bakupNowCommonDialog is showing so cancel the old dialog");
					bakupNowCommonDialog.cancel();
				}

				// Backup needs the wearable connected over the transport checked by isBTConnected;
				// otherwise only an error dialog is shown.
				if (isBTConnected(mConnBTAddrss)) {
					onClickBackupResoreBackupNow(null);
				} else {
					alertDialogForConfirmation(GEAR_BACKUP_DISCONNECTED_ERROR);
				}
			}
		});

		mBackupRestoreRestoreNow = (RelativeLayout)getActivity().findViewById(R.id.BackupRestoreRestoreNowLayout);
		mBackupRestoreRestoreNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(restoreNowCommonDialog!=null && restoreNowCommonDialog.isShowing())
				{
					Log.d(TAG,"restoreNowCommonDialog is showing so cancel the old dialog");
					restoreNowCommonDialog.cancel();
				}

				// Same connection rule as Backup, with the restore wording in the error dialog.
				if (isBTConnected(mConnBTAddrss)) {
					onClickBackupResoreRestoreNow(null);
				} else {
					alertDialogForConfirmation(GEAR_RESTORE_DISCONNECTED_ERROR);
				}
			}
		});

		mAutoBackupSetting = (SettingDoubleTextWithSwitchItem)getActivity().findViewById(R.id.auto_cloud_backup);
		// Boolean.parseBoolean returns false for a missing (null) preference, so auto backup
		// starts unchecked until set.
		boolean autoBackup = Boolean
				.parseBoolean(HostManagerInterface.getInstance().getPreference(mConnBTAddrss, "auto_cloud_backup"));
		mAutoBackupSetting.setChecked(autoBackup);
		mAutoBackupSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item does not toggle itself, so the new state is computed from the old one,
				// shown, stored in the preference and sent to HostManagerInterface.
				boolean isChecked = !mAutoBackupSetting.isChecked();
				mAutoBackupSetting.setChecked(isChecked);
				String onOff = String.valueOf(isChecked);
				HostManagerInterface.getInstance().updatePreference(mConnBTAddrss, "auto_cloud_backup", onOff);
				HostManagerInterface.getInstance().setCloudBNRAutobackup( isChecked);
			}
		});
		isJapanModel = HostManagerUtils.isJapanModel(mContext);
		isUSModel = HostManagerUtils.isUSModel(mContext);

		// A cached backup skips the network request entirely and marks the status SUCCESS at once.
		CloudBackupInfo backupInfo = getCloudBackupInfoFromSharedPreferences();
		if (backupInfo != null) {
			mCloudBackupInfo = backupInfo;
			mStatus = RequestStatus.SUCCESS;
		} else {
			// Without Wi-Fi or mobile data nothing is requested and mStatus keeps its previous
			// value, which leaves both buttons disabled in setupCloudBackupLayout.
			if (HostManagerUtils.isWiFiConnected(mContext) || HostManagerUtils.isMobileConnected(mContext)) {
				mCloudBackupInfo = null;
				mStatus = RequestStatus.PROGRESS;

				// Spinners go up before the request, and the listener is set so the 4100 reply
				// reaches mUIHandler, which clears mBackupProgress and with it the spinners.
				launchProgressCloudDataUpdate();
				HostManagerInterface.getInstance().getCloudBNRInfo();
				HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
			}
		}
	}

	/**
	 * Disabled rows are dimmed to 37 percent alpha on both texts and stop taking clicks.
	 */
	private void changeBackupLayout(boolean enabled) {
		Log.d(TAG," changeBackupLayout enable:: " + enabled);
		if (enabled){
			mBackupRestoreBackupNow.setEnabled(true);
			backupTimeTV.setAlpha(1f);
			backupText.setAlpha(1f);
		}else{
			mBackupRestoreBackupNow.setEnabled(false);
			backupTimeTV.setAlpha(0.37f);
			backupText.setAlpha(0.37f);
		}
	}

	private void changeRestoreLayout(boolean enabled) {
		Log.d(TAG," changeRestoreLayout enable:: " + enabled);
		if (enabled){
			mBackupRestoreRestoreNow.setEnabled(true);
			restoreTimeTV.setAlpha(1f);
			restoreText.setAlpha(1f);
		}else{
			mBackupRestoreRestoreNow.setEnabled(false);
			restoreTimeTV.setAlpha(0.37f);
			restoreText.setAlpha(0.37f);
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		// Runs after onStart on every return to the screen, so button states always follow the
		// latest mStatus and connection.
		setupCloudBackupLayout();
		super.onResume();
	}

    private void setupCloudBackupLayout() {
        Log.d(TAG, "setupCloudBackupLayout() "+mStatus+" "+mConnBTAddrss);
        // An empty or null device id is handled like a disconnected wearable.
        if (mConnBTAddrss != null && !mConnBTAddrss.isEmpty() && isBTConnected(mConnBTAddrss)) {
            if (mStatus == RequestStatus.SUCCESS) {
                changeBackupLayout(true);
                // With a successful request Backup is always enabled, but Restore only when backup
                // details exist.
                changeRestoreLayout((mCloudBackupInfo != null));
                updateRestoreAndBackupTime();
            } else if (mStatus == RequestStatus.FAILURE) {
                changeBackupLayout(false);
                changeRestoreLayout(false);

                restoreTimeTV.setText(R.string.bnr_restore_no_information);
                backupTimeTV.setText(R.string.bnr_backup_no_information);
            } else {
                changeBackupLayout(false);
                changeRestoreLayout(false);

                restoreTimeTV.setText(R.string.bnr_restore_no_information);
                backupTimeTV.setText(R.string.bnr_backup_no_information);
            }
        } else {
            // When disconnected both rows are disabled but still show whatever times are known.
            changeBackupLayout(false);
            changeRestoreLayout(false);

            updateRestoreAndBackupTime();
        }
        updateText();


    }

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");

	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// Detaches first so no more progress messages arrive while dialogs and views are torn
		// down.
		HostManagerInterface.getInstance().setRestoreListener(null);

		try {
			if (mReceiver != null) {
					Log.d(TAG, "inside onPause() unregister the receiver");
					getActivity().unregisterReceiver(mReceiver);
			}
		}catch (IllegalArgumentException e) {
			Log.d(TAG,"catching IllegalArgumentException in onDestroy()");
			e.printStackTrace();
		}
		// No completion broadcast can arrive any more, so the progress waits are ended here.
		mBackupProgress = false;
		// From here mContext is null, so showToast and prepareRestoreProgressDialog do nothing if
		// reached later.
		mContext = null;

		if(mBackupRestoreBackupNow != null){
			mBackupRestoreBackupNow.setOnClickListener(null);
			mBackupRestoreBackupNow = null;
		}

		if(mBackupRestoreRestoreNow != null){
			mBackupRestoreRestoreNow.setOnClickListener(null);
			mBackupRestoreRestoreNow = null;
		}

		if (mDataConnectionDialog != null) {
			mDataConnectionDialog.release();
			mDataConnectionDialog = null;
		}

        if(bakupNowCommonDialog != null)
        {
            Log.d(TAG,"making bakupNowCommonDialog NULL");
            // An open backup dialog means a backup is still waited on, so its notification is
            // cancelled with it.
            if(bakupNowCommonDialog.isShowing())
            {
                cancelBackupNotification();
                bakupNowCommonDialog.cancel();
            }
            bakupNowCommonDialog = null;
        }

		if(mRestoreCommonDialog != null)
		{
			Log.d(TAG,"making mRestoreCommonDialog NULL");
			if(mRestoreCommonDialog.isShowing())
			{
				cancelRestoreNoti();
				mRestoreCommonDialog.cancel();
			}

			mRestoreCommonDialog = null;
		}

		if(restoreNowCommonDialog != null)
		{
			Log.d(TAG,"making restoreNowCommonDialog NULL");
			if(restoreNowCommonDialog.isShowing())
			{
				restoreNowCommonDialog.cancel();
			}
			restoreNowCommonDialog = null;
		}

		if(notificationManager != null)
		{
			// Removes any notification left on id 9110 before the notification objects are
			// dropped.
			notificationManager.cancel(9110);
		}
		notificationManager = null;
		notificationBuilder = null;

		super.onDestroy();
	}

	private void updateRestoreAndBackupTime() {
		// Device id is read again here rather than taken from mConnBTAddrss.
		String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
		String restoreTime = HostManagerInterface.getInstance().getPreference(deviceId, "last_restore_time");

		// Without backup details both times read no information, whatever restore time is stored.
		if (mCloudBackupInfo == null) {
			backupTimeTV.setText(R.string.bnr_backup_no_information);

			restoreTimeTV.setText(R.string.bnr_restore_no_information);
		} else {
			long backup = mCloudBackupInfo.getTimestamp();
			backupTimeTV.setText(HostManagerUtils.getStringTime(mContext, backup));
			// A missing restore time leaves the current text as it is; an empty one shows no
			// information; otherwise it is parsed as a long and formatted, e.g. a stored value
			// "1700000000000" is shown through HostManagerUtils.getStringTime.
			if (restoreTime != null) {
				restoreTimeTV.setText((restoreTime.length() == 0) ? getString(R.string.bnr_restore_no_information)
						: HostManagerUtils.getStringTime(mContext, Long.valueOf(restoreTime)));
			}
		}
	}

	/**
	 * Maps a code to a title and body; codes that match no case, such as an unknown server code,
	 * show nothing.
	 */
	protected void alertDialogForConfirmation(int errorCode) {
		switch (errorCode) {
			// -1 is the generic network error, chosen by the 4100 reply when the server code is
			// 33000.
			case -1: {
				showErrorDialog(getString(R.string.error_occurred),
					getString(R.string.sa_network_error_text));
				break;
			}
			case NETWORK_BACKUP_ERROR: {
				showErrorDialog(getString(R.string.cloud_backup_error),
					getString(R.string.cloud_backup_error_body));
				break;
			}
			case NETWORK_RESTORE_ERROR: {
				showErrorDialog(getString(R.string.cloud_restore_error),
					getString(R.string.cloud_restore_error_body));
				break;
			}
			case GEAR_RESTORE_UNKNOWN_ERROR: {
				showErrorDialog(getString(R.string.status_coundnt_restore_title),
					getString(R.string.message_couldnt_restore_data));
				break;
			}
			case GEAR_BACKUP_DISCONNECTED_ERROR: {
				showErrorDialog(getString(R.string.cloud_backup_error),
					getString(R.string.cloud_bnr_error_gear_disconnected));
				break;
			}
			case GEAR_RESTORE_DISCONNECTED_ERROR: {
				showErrorDialog(getString(R.string.cloud_restore_error),
					getString(R.string.cloud_bnr_error_gear_disconnected));
				break;
			}
			case SA_UPGRADE_PROCESS: {
				showErrorDialog(getString(R.string.sa_error_0203_title),
					getString(R.string.sa_error_0203_desc));
				break;
			}
			case SA_NO_NETWORK: {
				showErrorDialog(getString(R.string.sa_error_0301_title),
					getString(R.string.sa_error_0301_desc));
				break;
			}
			case SA_SSL_ERROR: {
				showErrorDialog(getString(R.string.sa_error_0302_title),
					getString(R.string.sa_error_0302_desc));
				break;
			}
			// Both server codes share one title and body.
			case SA_INTERNAL_ERROR:
			case SA_AUTH_TOKEN_EXPIRED: {
				showErrorDialog(getString(R.string.sa_error_0401_title),
					getString(R.string.sa_error_0401_desc));
				break;
			}
			// Code 3 comes from the restore failed broadcast and offers a retry that runs the
			// whole Restore Now checks again.
			case 3: {
				// Restore failed: offer to try again
				final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 1);
				commonDialog.createDialog();
				commonDialog.setCancelable(false);
				commonDialog.setTitle(getString(R.string.error_occurred));

				String restoreFailedBody = getString(R.string.restore_some_error);
				commonDialog.setMessage(restoreFailedBody);

				commonDialog.setTextToOkBtn(getString(R.string.restore_try_again));
				commonDialog.setOkBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickBackupResoreRestoreNow(null);
						commonDialog.dismiss();
					}
				});
				break;
			}
			default:
				break;
		}
	}

	private void showErrorDialog(String title, String body) {
		Log.d(TAG, "showErrorDialog = " + body);

		// Touch outside is turned off below, so the dialog ends only through its OK button, which
		// just dismisses it.
		final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 1);
		commonDialog.createDialog();
		commonDialog.setTitle(title);
		commonDialog.setMessage(body);

        commonDialog.setCanceledOnTouchOutside(false);

		commonDialog.setOkBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
	}

	private void updateText() {
		String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
		// All views are looked up fresh on each call, so it can run after onConfigurationChanged
		// rebuilds the layout.
		TextView description = (TextView) getActivity().findViewById(R.id.BackupRestoreDescription);
		TextView descriptionExceptions = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionExceptions);

		TextView descriptionRestoreWatchScreen = (TextView) getActivity()
				.findViewById(R.id.BackupRestoreRestoreData_watchscreen);
		TextView descriptionRestoreNotifications = (TextView) getActivity()
				.findViewById(R.id.BackupRestoreRestoreData_notifications);
		TextView descriptionRestoreDownlandedApps = (TextView) getActivity()
				.findViewById(R.id.BackupRestoreRestoreData_downladedapps);
		TextView bottomDescriptionString1 = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionBottomString1);
		TextView bottomDescriptionString2 = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionBottomString2);

		// The remote connection exception depends on a feature of the wearable, the auto lock one
		// on a feature of the phone.
		boolean isHavingRemoteConnectionSup = SystemInfo.isWearableFeatureSupported( deviceId, "scs");
		boolean isHavingAutoLockSup = HostManagerUtils.isSupportFeatureHost( "autolock");

		descriptionRestoreWatchScreen.setText(" - " + getString(R.string.menu_home_screen));
		descriptionRestoreNotifications.setText(" - " + getString(R.string.menu_notification));
		descriptionRestoreDownlandedApps.setText(" - " + getString(R.string.bnr_restore_data_downloaded_apps));

        int textDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        String dotString = "";
	    // For right-to-left locales the line starts with U+202B (right-to-left embedding) so the
	    // dash and text are laid out right to left.
	    if (textDirection == View.LAYOUT_DIRECTION_RTL) {
            dotString = "\u202B";
        }

		// With both features the result is the dot, " - ", then bnr_except formatted with the
		// import text and "remote, autolock" joined by ", "; with none it is the dot, " - " and
		// the import text alone.
		String exceptionsMsg = "";
		if (isHavingRemoteConnectionSup) {
			exceptionsMsg = exceptionsMsg + getString(R.string.bnr_except_remoteconnection);
		}
		if (isHavingAutoLockSup) {
			if (!TextUtils.isEmpty(exceptionsMsg)) {
				exceptionsMsg = exceptionsMsg + ", ";
			}
			exceptionsMsg = exceptionsMsg + getString(R.string.bnr_except_autolock);
		}

		if (!TextUtils.isEmpty(exceptionsMsg)) {
			exceptionsMsg = dotString + " - " + getString(R.string.bnr_except, getString(R.string.gear2_text_import3), exceptionsMsg);
		} else {
			exceptionsMsg = dotString + " - " + getString(R.string.gear2_text_import3);
		}

		// Only Japanese and US models replace the layout's default description.
		if (isJapanModel) {
			description.setText(R.string.cloud_you_can_backup_following_data_jp);
		} else if(isUSModel) {
			description.setText(R.string.cloud_you_can_backup_following_data_us);
		}
		descriptionExceptions.setText(exceptionsMsg);

		// With a backup known both bottom lines are set and the second made visible; without one
		// only the first line changes and the second keeps its earlier text and visibility.
		if (mCloudBackupInfo != null) {
			bottomDescriptionString1.setText(R.string.bnr_select_restore_to_restore_current_backup);
			bottomDescriptionString2.setText(R.string.bnr_backing_up_or_restoring_may_take_some_time);
			bottomDescriptionString2.setVisibility(View.VISIBLE);
		} else {
			bottomDescriptionString1.setText(R.string.bnr_backing_up_data_may_take_some_time);
		}
	}

    private int getNotificationIcon(){
        Log.v(TAG, "getNotificationIcon starts for device ["+mConnBTAddrss+"]");
        // The same icon is returned for every device; the device id appears only in the log.
        int resourceId =  R.drawable.quickpanel_ic_gear01;
        Log.v(TAG, "getNotificationIcon ends ["+resourceId+"]");
        return resourceId;
    }

	/**
	 * The matrix zeroes the drawable's own colour channels and puts the colour's red, green and
	 * blue into the offset column, keeping alpha, so every pixel takes the given colour; e.g. a
	 * red part of 0x12 gives (0x120000) / 0xffff = 18.
	 */
	private static void setColorFilter(int color, Drawable drawable) {
		if (drawable != null) {
			float[] matrix = { 0, 0, 0, 0, (0x00ff0000 & color) / 0x0000ffff, 0, 0, 0, 0, (0x0000ff00 & color) / 0x000000ff, 0, 0, 0,
					0, (0x000000ff & color), 0, 0, 0, 1, 0 };
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
			drawable.setColorFilter(colorFilter);
		}
	}

	public void onClickBackupResoreBackupNow(View v) {
		try {
			// On engineering builds a tap is ignored while the labels already show backing up or
			// restoring; any failure here, such as a missing view, is logged and the checks go on.
			CharSequence tmp = backupTimeTV.getText();
			if (tmp.equals(getString(R.string.backing_up)) && SystemInfo.isEngBuildSafe()) {
				return;
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
		}
		try {
			String tmp = restoreTimeTV.getText().toString();
			if (tmp.contains(getString(R.string.setting_restoring)) && SystemInfo.isEngBuildSafe()) {
				return;
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
		}

		// The host's own backup state is checked so a second request is refused while one backup
		// or restore is running.
		int nCurrentState = HostManagerInterface.getInstance().getCurrentBNRState();
		if (nCurrentState == STATE.BACKUP) {
			showToast(mContext.getResources().getString(R.string.backing_up));
			return;
		} else if (HostManagerInterface.getInstance().getCurrentBNRState() == STATE.RESTORE) {
			showToast(mContext.getResources().getString(R.string.cant_backup_while_restoring));
			return;
		} else {
			// No toast only if the network allows backup now or a data connection prompt can ask
			// the user; the prompt decides when backup actually starts.
			boolean canDisplayDatacommunication = DataConnectionDialog.canDisplayBnrActivity(mContext);
            boolean needToDisplayDataConnetionDialog =  DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)  ;

            if (!(canDisplayDatacommunication || needToDisplayDataConnetionDialog)) {
                showToast(mContext.getResources().getString(R.string.cloud_nowifi_error_restore));
            } else {
                if (needToDisplayDataConnetionDialog) {
                    mDataConnectionDialog = new DataConnectionDialog(mContext);
                    // Allow starts the backup; Retry runs the whole check again, which may show a
                    // new prompt.
                    mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doCloudBackup();
                        }
                    });
                    mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickBackupResoreBackupNow(null);
                        }
                    });
                    mDataConnectionDialog.show();
                }else{
					doCloudBackup();
				}
            }
		}
	}

	/**
	 * Mirrors the backup entry with restore wording and the restore action; both stop while either
	 * operation runs.
	 */
	public void onClickBackupResoreRestoreNow(View v) {
		try {
			CharSequence tmp = backupTimeTV.getText();
			if (tmp.equals(getString(R.string.backing_up)) && SystemInfo.isEngBuildSafe()) {
				return;
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
		}
		try {
			String tmp = restoreTimeTV.getText().toString();
			if (tmp.contains(getString(R.string.setting_restoring)) && SystemInfo.isEngBuildSafe()) {
				return;
			}
		} catch (Exception e) {
			Log.v(TAG, e.toString());
		}
		int nCurrentState = HostManagerInterface.getInstance().getCurrentBNRState();

		if (nCurrentState == STATE.BACKUP) {
			showToast(mContext.getResources().getString(R.string.cant_restore_while_backing_up));
			return;
		} else if (HostManagerInterface.getInstance().getCurrentBNRState() == STATE.RESTORE) {
			showToast(mContext.getResources().getString(R.string.setting_restoring));
			return;
		} else {
			boolean canDisplayDatacommunication = DataConnectionDialog.canDisplayBnrActivity(mContext);
			boolean needToDisplayDataConnetionDialog =  DataConnectionDialog.needToDisplayDataConnectionDialog(mContext);

			if (!(canDisplayDatacommunication || needToDisplayDataConnetionDialog)) {
				showToast(mContext.getResources().getString(R.string.cloud_nowifi_error_restore));
			} else {
				if (needToDisplayDataConnetionDialog) {
					mDataConnectionDialog = new DataConnectionDialog(mContext);
					mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the known backup file name, or null when no details exist.
							doCloudRestore((mCloudBackupInfo != null)? mCloudBackupInfo.getFileName():null);
						}
					});
					mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickBackupResoreRestoreNow(null);
						}
					});
					mDataConnectionDialog.show();
				}else {
					doCloudRestore((mCloudBackupInfo != null)? mCloudBackupInfo.getFileName():null);
				}
			}
		}
	}

	private void doCloudBackup() {
		Log.d(TAG, "doCloudBackup");
		// Posts an ongoing indeterminate notification; it is replaced and cancelled when the
		// completion broadcast arrives.
		if (notificationBuilder != null) {
			notificationBuilder.setContentTitle(getString(R.string.backing_up));
			notificationBuilder.setContentText("");
			notificationBuilder.setSmallIcon(getNotificationIcon());
			notificationBuilder.setOngoing(true);
			notificationBuilder.setProgress(0, 0, true);
			Notification noti = notificationBuilder.build();
			notificationManager.notify(9110, noti);
		}

		// The dialog's wait starts with mBackupProgress set to true, so the dialog stays until the
		// completion broadcast, a 4100 reply or onDestroy clears it.
		launchProgressDialog(getString(R.string.bnr_bakcup_title), getString(R.string.bnr_backup));

		// Set before the request so a 4100 error reply for this backup finds the flag.
		isBackingup = true;
		HostManagerInterface.getInstance().doCloudBNRBackup();
	}

	private void doCloudRestore(String id) {
		Log.d(TAG, "doCloudRestore");

		if (notificationBuilder != null) {
			notificationBuilder.setContentTitle(getString(R.string.setting_restoring));
			notificationBuilder.setSmallIcon(getNotificationIcon());
			notificationBuilder.setOngoing(true);
			notificationBuilder.setProgress(0, 0, true);
			notificationBuilder.setContentText("");
			Notification noti = notificationBuilder.build();
			notificationManager.notify(9110, noti);
		}

		// Creates a fresh restore dialog, then shows it if creation succeeded; with no context it
		// stays null and only the notification shows progress.
		prepareRestoreProgressDialog();

        isRestoring = true;

		if(mRestoreCommonDialog != null) {
			mRestoreCommonDialog.show();
		}
		HostManagerInterface.getInstance().doCloudBNRRestore(null,false);
		// The listener is set after the request, and a listener left from onStart is simply
		// replaced.
		HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
	}

	/**
	 * Posts the failure text then cancels id 9110 at once, which removes the ongoing restore
	 * notification, and detaches the restore listener.
	 */
	public void cancelRestoreNotification(){
		Log.d(TAG, "Restore Failed.");

		notificationBuilder.setContentText(getString(R.string.restore_some_error));
		notificationBuilder.setProgress(0, 0, false);
		notificationBuilder.setSmallIcon(getNotificationIcon());
		notificationManager.notify(9110, notificationBuilder.build());
		notificationManager.cancel(9110);
		HostManagerInterface.getInstance().setRestoreListener(null);
	}

    /**
     * Same notification handling as cancelRestoreNotification but keeps the restore listener, as
     * used from onDestroy, which detaches it itself.
     */
    public void cancelRestoreNoti(){
        Log.d(TAG, "Cancel Restore Failed Noti");

        notificationBuilder.setContentText(getString(R.string.restore_some_error));
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationManager.notify(9110, notificationBuilder.build());
        notificationManager.cancel(9110);
    }

    /**
     * Also clears mBackupProgress so the backup dialog's waiting thread ends.
     */
    public void cancelBackupNotification()
    {
        Log.d(TAG, "Backup Failed.");
        mBackupProgress = false;
        notificationBuilder.setContentText(getString(R.string.restore_some_error));
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationManager.notify(9110, notificationBuilder.build());
        notificationManager.cancel(9110);
    }

	/**
	 * Runs on the thread whose looper was current when the fragment was built; the weak reference
	 * guards the activity, while some branches also reach outer fields directly.
	 */
	class UIHandler extends Handler {
		private final WeakReference<HMBackupRestoreCloudActivity> mActivity;

		public UIHandler(HMBackupRestoreCloudActivity activity) {
			mActivity = new WeakReference<HMBackupRestoreCloudActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HMBackupRestoreCloudActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case HMBackupRestoreCloudActivity.MSG_BACKUP_INTENT_RECEIVED: {
						Bundle data = msg.getData();
						// Resets the file list and collects every file under the given location.
						String path = data.getString("EXTRAS_SYSTEM_BACKUP_LOCATION");
						activity.mFilesList.clear();
						activity.readFilesList(path);
						break;
					}
					// Progress updates are ignored unless this fragment started the restore.
					case 4098: {
						// Restore progress
						Bundle bundle = msg.getData();
						String desc = bundle.getString("desc");
						int progress = bundle.getInt("progress");
						int stage = bundle.getInt("stage");
						int appCnt = bundle.getInt("app_count");
						int appNum = bundle.getInt("app_number");
						if (activity.isRestoring) {
							// desc "Error" together with progress -1 marks a failed restore: close
							// the dialog, stop listening and show the restore error.
							if (desc.equals("Error") && progress == -1) {
								if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()){
									mRestoreCommonDialog.dismiss();
								}
								HostManagerInterface.getInstance().setRestoreListener(null);
								isRestoring = false;
								activity.alertDialogForConfirmation(GEAR_RESTORE_UNKNOWN_ERROR);
								activity.cancelRestoreNotification();
							} else if (activity.mRestoreCommonDialog != null &&
									activity.mRestoreCommonDialog.isShowing()) {
								activity.onProgressUpdate(progress, desc, stage, appCnt, appNum);
							} else {
								if (progress < 100) {
									if (activity.mRestoreCommonDialog == null) {
										prepareRestoreProgressDialog();
									} else {
										activity.mRestoreCommonDialog.show();
									}
								}
							}
						}
						break;
					}
					// Ends the restore: refreshes times and texts, swaps the notification for the
					// completion text, cancels it, stops listening and logs the event.
					case 4099: {
						// Restore completed

						if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
							mRestoreCommonDialog.dismiss();
						}

						updateRestoreAndBackupTime();
						updateText();
						Log.d(TAG, "Restore Completed.");
						notificationBuilder.setContentText(getString(R.string.restore_complete));
						notificationBuilder.setProgress(0, 0, false);
						notificationBuilder.setSmallIcon(getNotificationIcon());
						notificationManager.notify(9110, notificationBuilder.build());
						notificationManager.cancel(9110);
						HostManagerInterface.getInstance().setRestoreListener(null);
						isRestoring = false;
                        Toast.makeText(getActivity().getBaseContext(), getText(R.string.bnr_restored), Toast.LENGTH_LONG).show();
	                    LoggerUtil.insertLog(mContext, "G024");
						break;
					}
					case 4100:{
						Log.d(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");
						// One reply serves three cases in order: the initial info request while
						// mStatus is PROGRESS, an error during restore, and an error during
						// backup.
						CloudBackupInfo backupInfo = msg.getData().getParcelable("backupToRestore");

						if (mStatus == RequestStatus.PROGRESS) {
							mCloudBackupInfo = backupInfo;
							// A non-zero type is a server error code; 33000 shows the generic
							// network dialog, 19012 shows a dormant mode toast worded for the
							// model's region, and any other code goes to
							// alertDialogForConfirmation, which shows nothing for unknown codes.
							if (mCloudBackupInfo != null && mCloudBackupInfo.getType() != 0) {
								mStatus = RequestStatus.FAILURE;
								int errCode = mCloudBackupInfo.getType();

								if (errCode == 33000) {
									activity.alertDialogForConfirmation(-1);
								} else if (errCode == 19012) {
									String dormantModeError = getString(R.string.cloud_dormant_mode_error_backup);
									if (isJapanModel) {
										dormantModeError = getString(R.string.cloud_dormant_mode_error_backup_jp);
									} else if (isUSModel) {
										dormantModeError = getString(R.string.cloud_dormant_mode_error_backup_us);
									}

									showToast(dormantModeError);

								} else {
									activity.alertDialogForConfirmation(errCode);
								}
							} else {
								// A null info also counts as success, but nothing is cached and
								// Restore stays disabled.
								mStatus = RequestStatus.SUCCESS;
								if (mCloudBackupInfo != null) {
									saveCloudBackupInfoToSharedPreferences(backupInfo);
								}
							}
						} else if (isRestoring) {
							// During restore only error replies act here; a zero type leaves the
							// restore running.
							if (backupInfo != null && backupInfo.getType() != 0) {
								Log.d(TAG, "Show error restoring");
								if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
									mRestoreCommonDialog.dismiss();
								}
								activity.alertDialogForConfirmation(NETWORK_RESTORE_ERROR);
								isRestoring = false;
							}
						} else if (isBackingup) {
							Log.d(TAG, "Show error backing up");
							// The backup flag is cleared by any reply, though only a non-zero type
							// shows the error dialog.
							if (backupInfo != null && backupInfo.getType() != 0) {
								activity.alertDialogForConfirmation(NETWORK_BACKUP_ERROR);
							}
							isBackingup = false;
						}
						// Every reply ends the spinner and dialog waits and redraws the buttons
						// from the new status.
						mBackupProgress = false;
						setupCloudBackupLayout();
						break;
					}
					default:
						break;
				}
			}
		}
	}

	/**
	 * Walks the path depth first: a file is added with its absolute path, a directory is searched,
	 * and an unreadable directory (null listing) or a missing path adds nothing.
	 */
	void readFilesList(String pathName) {
		File path = new File(pathName);
		if (path.isFile()) {
			Log.d(TAG, "file=" + path.getAbsolutePath());
			mFilesList.add(path.getAbsolutePath());
		} else if (path.isDirectory()) {
			File[] allFiles = path.listFiles();
			if (allFiles != null) {
				for (int i = 0; i < allFiles.length; i++) {
					readFilesList(allFiles[i].getAbsolutePath());
				}
			}
		}
	}

	/**
	 * With no context nothing is created and mRestoreCommonDialog keeps its old value.
	 */
	public void prepareRestoreProgressDialog() {
		if (mContext == null){
			Log.e(TAG, "prepareRestoreProgressDialog() mContext is NULL");
			return;
		}

		mRestoreCommonDialog = new RestoreCommonDialog(mContext);
		if (!mRestoreCommonDialog.isShowing()) {
			mRestoreCommonDialog.createDialog();
			// Starts at stage 1 of 3 with the downloading text; onProgressUpdate recomputes the
			// step count later.
			String title = mContext.getString(R.string.cloud_restore_dialog_header, 1, 3);
			mRestoreCommonDialog.setTitle(title);

			String body = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
			mRestoreCommonDialog.setMessage(body);
		}
	}

	protected 	void onProgressUpdate(int progress, String desc, int stage, int appCnt, int appNum) {
		Log.d(TAG, "onProgressUpdate " + progress + " " + desc + " " + stage);

		String msg = null;
		int restoreSteps = 3;

		// Once stage 3 is reached a later stage-2 update is shown as stage 3 with the remembered
		// description and counts, so the dialog never goes back a stage.
		if (mCurrentRestoreStage == 3 && stage == 2) {
			stage = 3;
			desc = mDesc;
			appCnt = mAppCnt;
			appNum = mAppNum;
		}

		// Only a higher progress or a later stage changes the dialog; e.g. at 40 percent an update
		// of 35 in the same stage is dropped, while stage 3 at 5 percent is taken because the
		// stage advanced.
		if (mRestoreCommonDialog.getProgress() < progress || mCurrentRestoreStage < stage) {

			mCurrentRestoreStage = stage;
			mAppCnt = appCnt;
			mAppNum = appNum;
			mDesc = desc;

			msg = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
			switch (stage) {
				case 1:
					msg = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
					break;
				case 2:
					msg = mContext.getString(R.string.cloud_restore_dialog_content_restoring);
					break;
				case 3:
					// Stage 3 shows which app is being reinstalled, as app number, app count and
					// the description.
					msg = mContext.getString(R.string.cloud_restore_dialog_content_reinstalling, appNum, appCnt, desc);
					break;
			}

			// The retry count holds the app count, from the backup broadcast or the cache; more
			// than 0 apps adds the reinstall step, so the header reads stage of 3, otherwise stage
			// of 2.
			restoreSteps = (((mCloudBackupInfo == null) ? 0 : mCloudBackupInfo.getRetryCount()) > 0) ? 3 : 2;

			mRestoreCommonDialog.setTitle(mContext.getString(R.string.cloud_restore_dialog_header, stage, restoreSteps));
			mRestoreCommonDialog.setMessage(msg);
			mRestoreCommonDialog.updateProgressOnProgressBar(progress);
			mRestoreCommonDialog.updateProgressOnTextView(progress);
		}
	}

	public void launchProgressDialog(final String title, final String content) {
		final CommonDialog progressDialog = new CommonDialog(mContext, 1, 4, 0);
		progressDialog.createDialog();
		progressDialog.setTitle(title);
		progressDialog.setMessage(content);

        progressDialog.setCanceledOnTouchOutside(false);

		// The thread polls the volatile flag and dismisses the dialog once it turns false; only a
		// path that clears mBackupProgress ends this dialog.
		mBackupProgress = true;
		Thread dismiss = new Thread(new Runnable() {
			public void run() {
				try {
					while (mBackupProgress) {
						continue;
					}
				} catch (Exception e) {
					// Catch unchecked exceptions
				}
				progressDialog.dismiss();
			}
		}, "THR:HMBackup");
		dismiss.start();
	}

	public void launchProgressCloudDataUpdate() {
		// Spinners replace the two time texts until mBackupProgress is cleared, usually by the
		// 4100 reply or by onDestroy.
		mBackupProgress = true;
		restorePB.setVisibility(View.VISIBLE);
		backupPB.setVisibility(View.VISIBLE);

		backupTimeTV.setVisibility(View.INVISIBLE);
		restoreTimeTV.setVisibility(View.INVISIBLE);

		Thread dismiss = new Thread(new Runnable() {
			public void run() {
				// The activity is read before the wait and used afterwards to post the view
				// changes back to its UI thread; a null activity skips them.
				Activity activity = getActivity();
				try {
					while (mBackupProgress) {
						continue;
					}
				} catch (Exception e) {

				}
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							restorePB.setVisibility(View.GONE);
							backupPB.setVisibility(View.GONE);

							backupTimeTV.setVisibility(View.VISIBLE);
							restoreTimeTV.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}, "THR:HMBackup");
		dismiss.start();
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "onReceive:action=" + action);
			// A type of 4 is left alone here; any other type, including the default -1 when no
			// extras come, is handled as a completed backup.
			if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE")) {

				String backupTime = null;
				int miscellaneousBackupRestore = -1;
                // Any backup complete broadcast clears the restore flag, whatever its type.
                isRestoring = false;
				Bundle extras = intent.getExtras();
				if (extras != null) {
					miscellaneousBackupRestore = intent.getIntExtra("BACKUP_LOCAL_OR_CLOUD",
							-1);
					backupTime = intent.getStringExtra("LAST_BACKUP_TIME");
					Log.d(TAG, "Backup Type received as: " + miscellaneousBackupRestore);
					Log.d(TAG, "backup time recevied as: " + backupTime);
				}
				if (miscellaneousBackupRestore != 4) {
					Log.d(TAG, "SYSTEM_BACKUP_LOCAL");
					HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "last_backup_time",
							backupTime);
					updateRestoreAndBackupTime();
					updateText();
					changeRestoreLayout(true);

					// Posts the completion text and cancels id 9110 at once, which removes the
					// ongoing backup notification.
					notificationBuilder.setContentText(getString(R.string.backup_complete));
					notificationBuilder.setProgress(0, 0, false);
					notificationBuilder.setSmallIcon(getNotificationIcon());
					notificationManager.notify(9110, notificationBuilder.build());
					notificationManager.cancel(9110);

					mBackupProgress = false;
				}
			} else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE")) {
				// On success the new backup replaces mCloudBackupInfo, which enables Restore
				// through setupCloudBackupLayout.
				boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
				String fileId = intent.getStringExtra( "file_id");
				String backupTime = intent.getStringExtra("LAST_BACKUP_TIME");
				int appsCount = intent.getIntExtra( "appsCount", 0);

				Log.d(TAG,"backup success received as: " + isSuccess);
				Log.d(TAG,"backup time recevied as: " + backupTime);
				Log.d(TAG,"fileid recevied as: " + fileId);

				if (isSuccess) {
					HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "last_backup_time",
							backupTime);

					long checksum = 0;
					// An unparsable or missing time leaves 0; the parsed time goes in the fifth
					// constructor position, the same one the cache loader fills with the stored
					// time.
					try {
						checksum = Long.parseLong(backupTime);
					} catch (Exception e) {
					}

					mCloudBackupInfo = new CloudBackupInfo( fileId, "", "", 0L, checksum, "", "");
					// The app count is kept as retry count, which onProgressUpdate uses to add the
					// reinstall step.
					mCloudBackupInfo.setRetryCount(appsCount);
					setupCloudBackupLayout();
					updateRestoreAndBackupTime();
					updateText();
				}

				// The notification and flags are cleared whether or not the backup succeeded.
				notificationBuilder.setContentText(getString(R.string.backup_complete));
				notificationBuilder.setProgress(0, 0, false);
				notificationBuilder.setSmallIcon(getNotificationIcon());
				notificationManager.notify(9110, notificationBuilder.build());
				notificationManager.cancel(9110);

				mBackupProgress = false;
				isBackingup = false;

			} else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED")) {
				// Shows the retry dialog, removes the restore notification and stops listening for
				// progress.
				alertDialogForConfirmation(3);
				Log.d(TAG, "Restore Failed.");
				notificationBuilder.setContentText(getString(R.string.restore_some_error));
				notificationBuilder.setProgress(0, 0, false);
				notificationBuilder.setSmallIcon(getNotificationIcon());
				notificationManager.notify(9110, notificationBuilder.build());
				notificationManager.cancel(9110);
				HostManagerInterface.getInstance().setRestoreListener(null);
				isRestoring = false;
			}else if(action != null && action.equals("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")){
				Log.d(TAG,"Watchfaces loaded");
				changeBackupLayout(true);
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		// Detach and attach rebuilds the fragment's view for the new configuration; allowing state
		// loss lets the commit go through after state is saved.
		FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
        // The transaction is only scheduled, so this refreshes the texts of the views present now.
        updateText();
    }

	private boolean isWatchfacesLoaded(String deviceId) {

		// The file loaded state is stored per device type; any non-empty value counts as loaded.
		String deviceType = HostManagerUtils.getDeviceType(deviceId);
		String result = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "FileLoadedStatus",
				deviceType + "_isFileLoaded");

		if (result == null || result.isEmpty()) {
			return false;
		}
		return true;
	}

	private void showToast(final String message) {

		// After onDestroy mContext is null and the toast is skipped.
		if (mContext != null) {
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
	}

	private boolean isBTConnected(final String deviceId) {
		// True only when the connection manager reports a connection and the device's connected
		// type is 1.
		int connectedType = HostManagerUtils.getConnectedType(deviceId);
		boolean isBRConnected = ConnectionManager.getInstance().getConnectionStatus();

		boolean isBTConnected = false;
		if (isBRConnected && connectedType == 1) {
			isBTConnected = true;
		}
		return isBTConnected;
	}

	private void saveCloudBackupInfoToSharedPreferences(CloudBackupInfo backupInfo) {
		Log.d(TAG, "saveCloudBackupInfoToSharedPreferences");
		HostManagerInterface hmInt = HostManagerInterface.getInstance();
		if (hmInt != null) {
			// Each field is stored as text under its own key; the keys must match those read by
			// getCloudBackupInfoFromSharedPreferences, and numbers go through toString so the
			// loader can parse them back.
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "id", backupInfo.getFileName());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "hash", backupInfo.getFilePath());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "path", backupInfo.getChecksum());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "size_str",
					Long.valueOf(backupInfo.getSize()).toString());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "gearModel",
					backupInfo.getPackageName());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "HMVer",
					backupInfo.getVersion());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "time_str",
					Long.valueOf(backupInfo.getTimestamp()).toString());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneModel",
					backupInfo.getDeviceId());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneName",
					backupInfo.getUserId());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "deviceId",
					backupInfo.getDeviceId());
			hmInt.setPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "reinstallApps_str",
					Integer.valueOf(backupInfo.getRetryCount()).toString());
		} else {
			Log.e(TAG, "saveCloudBackupInfoToSharedPreferences hmInt is NULL");
		}
	}

	private CloudBackupInfo getCloudBackupInfoFromSharedPreferences() {

		HostManagerInterface hmInt = HostManagerInterface.getInstance();
		String id = null;
		String hash = null;
		String path = null;
		long size = 0;
		long time = 0;
		String gearModel = null;
		String phoneModel = null;
		String phoneName = null;
		String deviceId = null;
		int reinstallAppsCount = 0;

		if (hmInt != null) {
			id = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "id");
			hash = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "hash");
			path = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "path");
			String sizeStr = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "size_str");
			gearModel = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "gearModel");
			String timeStr = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "time_str");
			phoneModel = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneModel");
			phoneName = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneName");
			deviceId = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "deviceId");
			String reinstallAppsStr = hmInt.getPreferenceWithFilename(mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "reinstallApps_str");
			// One try covers all three numbers, so a bad or missing size leaves time at 0 too;
			// Long.parseLong(null) throws NumberFormatException, so a cache never written parses
			// nothing.
			try {
				size = Long.parseLong(sizeStr);
				time = Long.parseLong(timeStr);
				reinstallAppsCount = Integer.parseInt(reinstallAppsStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// A cached entry counts only with a non-empty id and a non-zero time; otherwise null sends
		// onStart to the network request.
		if (id != null && !id.isEmpty() && time != 0) {
			// The last constructor argument is null, and the credentials and app count are set
			// afterwards.
			CloudBackupInfo backupInfo = new CloudBackupInfo(id, hash, path, size, time, gearModel, null);
			backupInfo.setCredentials(phoneModel, phoneName, deviceId);
			backupInfo.setRetryCount(reinstallAppsCount);

			Log.d(TAG, "getCloudBackupInfoFromSharedPreferences " + backupInfo.toString());
			return backupInfo;
		}

		Log.d(TAG, "Stored CloudBackupInfo is empty");
		return null;
	}

	@Override
	public void closeScreen() {
		Log.d(TAG, "closeScreen");
		// Finishing the hosting activity also ends this fragment and runs onDestroy.
		getActivity().finish();
	}
}
