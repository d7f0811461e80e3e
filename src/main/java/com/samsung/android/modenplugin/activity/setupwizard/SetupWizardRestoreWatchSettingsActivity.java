/*
 * Runs the setup-wizard step that restores backed-up data to the connected device or skips it.
 * Next asks the host manager for backed-up devices and waits two minutes at most on
 * mRestoreReceiver, offering Skip/Retry on timeout. The reply becomes DeviceItem entries; one
 * device is preselected and its items listed, all ticked, and Restore checks the data connection
 * before sending bnr_restore_start, whose progress, cancel and completion come back as broadcasts.
 * currentStatus decides what each button, broadcast and bar label does; setNextActivity picks the
 * next screen. mHandler serves a second, dialog-based restore path.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.backup3.DeviceListAdapter;
import com.samsung.android.modenplugin.activity.backuprestore.BackupItem;
import app.backup3.DataConnectionDialog;
import com.samsung.android.modenplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.modenplugin.activity.backuprestore.ErrorCodeBackupRestore;
import com.samsung.android.modenplugin.activity.backuprestore.HMDeviceBackedupItemsAdapter;
import com.samsung.android.modenplugin.activity.backuprestore.RestoreCommonDialog;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick dispatches by view id for the bottom-bar buttons, the restore button, the device
 * anchor and the select-all row, and each branch then switches on currentStatus, so the same
 * button does different things in each screen state.
 */
public class SetupWizardRestoreWatchSettingsActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "[R]" + SetupWizardRestoreWatchSettingsActivity.class
        .getSimpleName();
    /**
     * Fallback intent-extra key for the device address: initAfterHostManagerConnected reads it
     * only when no deviceId extra is present. It is public and not final, so any class can
     * reassign it.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Listed in both the onCreate and onRestart filters; mReceiver answers it with dialog 0 of
     * alertDialogForConfirmation, marks notification 0 as failed, cancels it and detaches the
     * restore listener.
     */
    public static final String ACTION_SYSTEM_RESTORE_FAILED
        = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED";

    /**
     * Broadcast action added to both filters that register mReceiver.
     */
    public static String RESTORE_ACTIVITY_STOP = "restore_activity_stop";
    /**
     * Key under which processRestoreThroughGearButton nests the JSONArray of chosen items inside
     * the selected device's id object, before wrapping that object in the bnr_restore_start data
     * array.
     */
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    private static final String [] PP_AGREEMENT_ARR = {
            "S-Voice", "FMD&FMG", "HERE", "ErrorLog"};

    /**
     * Ids for setView: VIEW_INITIAL shows the two option rows; VIEW_PHASE2_RESTORE_ITEMS shows the
     * searching caption, registers mRestoreReceiver and leads to the device and item list.
     */
    private static final int VIEW_INITIAL = 1001;
    private static final int VIEW_PHASE2_RESTORE_ITEMS = 1002;

    /**
     * Static, so shared by every instance: findDeviceList zeroes both and then counts each kept
     * model key, with SM-R76 and SM-R77 prefixes going to s3count and all others to s2count.
     */
    private static int s3count = 0;
    private static int s2count = 0;

    /**
     * Values of currentStatus. SELECT_OPTIONS is the option screen, NONE the item list,
     * RESTORE_INITIATED after bnr_restore_start is sent, CANCEL_INITIATED after bnr_restore_cancel
     * is sent, RETRY_OPTION after the list request timed out. updateBottomBarText relabels the bar
     * from this value.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RESTORE_INITIATED = 1;
    private static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    private static final int STATUS_RETRY_OPTION = 4;
    private static final int STATUS_SELECT_OPTIONS = 5;

    /**
     * Handles what codes 4098 (progress bundle), 4099 (logged as RestoreComplete) and 4100 (cloud
     * backup list). Being an inner class, it reads and writes the activity's fields directly.
     */
    private final UIHandler mUIHandler = new UIHandler(this);

    /**
     * Registered only by setView(VIEW_PHASE2_RESTORE_ITEMS), for one action and with the
     * host-manager permission, and unregistered by setView(VIEW_INITIAL) and onDestroy; it carries
     * the replies to the list, start, progress and cancel requests this screen sends.
     */
    BroadcastReceiver mRestoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onRecieve mRestoreReceiver broadcast");
            // Defaults to -1 so a broadcast without a what extra can never match 8004 and falls
            // through to the restore_status check.
            int what = intent.getIntExtra("what", -1);
            String restore_status = intent.getStringExtra("restore_status");
            // On the option screen every broadcast is dropped, so a list reply arriving after the
            // user went back through setView(VIEW_INITIAL) cannot redraw the list.
            if (currentStatus == STATUS_SELECT_OPTIONS) {
                Log.d(TAG, "onRecieve mRestoreReceiver broadcast on select option screen!!");
            } else if (what == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String request = intent.getStringExtra("request");
                Log.d(TAG, "onReceive request : " + request);
                if (request.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    String data = intent.getStringExtra("restore_items");
                    Log.d(TAG, "data : " + data);
                    // An empty restore_items string means there is nothing to list, so the screen
                    // exits at once; while mDeviceItemsList is still null, setNextActivity then
                    // opens the auto-backup screen when the restore option is ticked. A reply
                    // received after a timeout first resets RETRY_OPTION to NONE so the bar reads
                    // Cancel/Restore again.
                    if (data.equalsIgnoreCase("")) {
                        setNextActivity();
                    } else {
                        if (currentStatus == STATUS_RETRY_OPTION) {
                            currentStatus = STATUS_NONE;
                            updateBottomBarText();
                        }
                        updateUIAsPerResponse(data);
                    }
                    // The reply arrived, so the two-minute timeout posted by onClick is withdrawn;
                    // nulling the handler tells setView and onDestroy there is nothing left to
                    // cancel. This runs for empty and non-empty replies alike.
                    if (dlgDismissHandler != null) {
                        Log.d(TAG, "bnr_restore_get_devices_list_info dlgDismissHandler");
                        dlgDismissHandler.removeCallbacks(myRunnable);
                        dlgDismissHandler = null;
                    }
                } else if (request.equalsIgnoreCase("bnr_restore_start")) {
                    // A bnr_restore_start reply ends the restore here: the stop-confirmation
                    // dialog, if one was built, is closed, the progress bar hidden, the list
                    // re-enabled and the status returned to NONE before leaving through
                    // setNextActivity.
                    if (mStopRestoringDialog != null) {
                        mStopRestoringDialog.dismiss();
                    }
                    loadingItemsProgressBar.setVisibility(View.GONE);
                    currentStatus = STATUS_NONE;
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                    setNextActivity();
                } else if (request.equalsIgnoreCase("bnr_restore_progress")) {
                    // The percentage goes straight into the shared progress bar, which
                    // showRestoringDialog switched to determinate mode; a missing extra reads as
                    // 0.
                    int progress = intent.getIntExtra("progress", 0);
                    Log.d(TAG, "progress Received =" + progress);
                    loadingItemsProgressBar.setProgress(progress);
                } else if (request.equalsIgnoreCase("bnr_restore_cancel")) {
                    // Confirms the cancel sent by cancelRestore: status drops from
                    // CANCEL_INITIATED to NONE, the list is re-enabled, and the screen still exits
                    // through setNextActivity rather than returning to the list.
                    Log.d(TAG, "bnr_restore_cancel");
                    currentStatus = STATUS_NONE;
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                    setNextActivity();
                }
            } else if (restore_status != null && restore_status.equals("restore_cancelled")) {
                // A restore_cancelled status is checked only when what is not 8004; it hides the
                // progress bar and shows a title-and-message dialog whose OK only dismisses it,
                // leaving the screen in place.
                if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                    loadingItemsProgressBar.setVisibility(View.GONE);
                }
                showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            }
        }
    };

    /**
     * Two parts of the combined bar value: GMRestoreProgress comes from onProgressUpdate as
     * progress/2, GearProgress from the per-item average in parseJSONAndProgressStatus. Example:
     * host progress 60 gives 30, an item average of 40 gives 40, and the bar shows 70.
     */
    int GMRestoreProgress = 0;
    int GearProgress = 0;

    private View deviceSelctionAnchor;
    private TextView selectedDeviceDisplayNameView;
    private TextView selectedDeviceBackedupDateView;
    private View selectAllLayout;
    private LinearLayout restoreDeviceAndItems;
    boolean appsAndWatchfacesRestore = false;

    /**
     * selectedIndices is the tick array taken from the adapter when Restore is pressed;
     * parseJSONAndProgressStatus and sendSelectedIndicesListToHM index adapter items with it, so
     * its length must not exceed the adapter's item count.
     */
    JSONArray restoreItemsLater = new JSONArray();
    boolean[] selectedIndices;

    /**
     * Both are rebuilt on each findDeviceList call: restoreDevices holds the kept model keys in
     * map iteration order, and deviceInfoList maps each model key to its newest CloudBackupInfo.
     */
    private ArrayList<String> restoreDevices;
    private HashMap<String,CloudBackupInfo> deviceInfoList;

    /**
     * Device id used in every request JSON and host-manager call; taken from the deviceId or
     * device_address extra and left null when neither is present.
     */
    private String mBTAddress;
    HostManagerInterface mHostManagerInterface;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private TextView restoreCaption;
    private ProgressBar loadingItemsProgressBar;
    private ListView backedupListView;
    private DeviceListAdapter mBackupDeviceListAdapter;
    private SetupwizardBottomLayout mBottomLayout;
    private LinearLayout mButtonRestore;
    private LinearLayout restoreOptions;
    /**
     * Rebuilt by handleDeviceListDisplay on every anchor tap and shown by onClick right after.
     */
    AlertDialog.Builder mBuilderDeviceSelection;
    /**
     * False once the user skips; when a pending data exchange finishes, mReceiver starts a reset
     * instead of a restore while it is false. processRestoreButton sets it back to true.
     */
    private boolean mRestoreEnabled = true;
    HMDeviceBackedupItemsAdapter hmDeviceBackedupItemsAdapter;
    private long startTime = 0;
    private CommonDialog mWaitingProgressDialog = null;
    private CommonDialog mDisconnectDialog = null;
    private DataConnectionDialog mDataConnectionDialog = null;

    private CommonDialog phase1restoredialog;

    private TextView skipNow;
    private LinearLayout mButtonSkip;
    private TextView restoreNow;
    private RelativeLayout showRestore;
    private RelativeLayout skipRestore;
    private CheckBox showRestoreCheckBox;
    private CheckBox skipRestoreCheckBox;
    private CommonDialog restoreProgressDialog;
    /**
     * Progress dialog of the startRestoreProcess path; prepareRestoreProgressDilog replaces it
     * with a new instance on each restore attempt, and mHandler feeds it progress while it is
     * showing.
     */
    private RestoreCommonDialog mRestoreCommonDialog ;
    /**
     * Built by cancelConfirmationFromUser; the bnr_restore_start branch of mRestoreReceiver
     * dismisses it if it exists.
     */
    private CommonDialog mStopRestoringDialog;
    /**
     * Cloud-restore switches: when mSCloudBNRSupported is true the restore goes through
     * doCloudRestore and onCloudProgressUpdate, otherwise through doLocalRestore and
     * onLocalProgressUpdate. doCloudRestore does nothing while mCloudBackupInfo is null.
     */
    private CloudBackupInfo mCloudBackupInfo = null;
    private boolean mSCloudBNRSupported = false;
    private boolean mSCloudBNRPHS1Supported = false;
    private boolean mSCloudBNRPHS2Supported = false;
    /**
     * Last accepted cloud progress report. onCloudProgressUpdate compares against them to drop
     * stale reports and reuses them when a stage-2 report arrives after stage 3 has begun.
     */
    private int mCurrentRestoreStage = 0;
    private int mAppCnt = 0;
    private int mAppNum = 0;
    private String mDesc = "";
    /**
     * Backed-up devices shown in the list; null until a non-empty list reply or findDeviceList
     * fills it. setNextActivity treats null with the restore option ticked as nothing to restore.
     */
    private List<DeviceItem> mDeviceItemsList = null;
    /**
     * selectedDeviceIndex is the device whose items are listed, -1 until
     * handleSelectedDeviceAndBackedupItems picks one; currentDeviceIndex records that first
     * automatic pick so processRestoreThroughGearButton can tell whether the user switched
     * devices.
     */
    private int selectedDeviceIndex = -1;
    private int currentDeviceIndex = -1;
    /**
     * Starts on the option screen, which is why mRestoreReceiver ignores broadcasts until
     * setView(VIEW_PHASE2_RESTORE_ITEMS) sets NONE.
     */
    private int currentStatus=STATUS_SELECT_OPTIONS;
    /**
     * Mirrors the select-all checkbox; processRestoreThroughGearButton reads it to decide which
     * choice to log.
     */
    private boolean selectAllStatus;
    /**
     * Recounted by processRestoreThroughGearButton and used as the divisor for per-item progress.
     */
    private int selectedItems = 0;

    /**
     * Set from the sales code in initAfterHostManagerConnected; they pick region-specific captions
     * and cloud error messages.
     */
    private boolean isJapanModel = false;
    private boolean isUSModel = false;

    private boolean isGMRestoreInProgress = false;
    private int cdrProgress = 0;
    /**
     * While iscdr is true, the select-all row keeps its own enabled state, alpha and checkbox;
     * handleSelectedDeviceAndBackedupItems resets it to false for each device shown.
     */
    private boolean iscdr = false;
    /**
     * Latch for the phase-1 stage-2 mapping in UIHandler: once stage 2 reports 100, the bar stops
     * taking stage-2 values.
     */
    private boolean isStage2over=false;
    /**
     * Selects between the phase-1 and phase-2 branches in UIHandler;
     * processRestoreThroughGearButton returns right after logging when it is true. Both restore
     * clicks set it to false.
     */
    private boolean isPhase1Restore = false;
    /**
     * The 4100 handler builds the device list from backupList only when this is false.
     */
    private boolean loading = true;
    /**
     * Cleared when a new list request is sent, set when UIHandler receives a 4100 cloud backup
     * list.
     */
    private boolean phase1DataReceived = false;

    /**
     * Builds one of two dialogs by id. Dialog 0 offers Next, which leaves the screen, and Try
     * again, which repeats startRestoreProcess's steps unless cloud restore is on and neither
     * Wi-Fi nor mobile data is up, in which case it opens dialog 14. Dialog 14 reports that the
     * data couldn't be restored, and its OK re-enables the restore and skip buttons. The network
     * state is read once, when the dialog is built, not when Try again is tapped.
     */
    protected void alertDialogForConfirmation(int dialogId) {
        boolean WifiConnected = HostManagerUtils.isWiFiConnected(this);
        boolean NetworkConnected = HostManagerUtils.isMobileConnected(this);
        boolean isNetworkConnected = (WifiConnected || NetworkConnected);

        switch (dialogId){
            case 0:
                final CommonDialog commonDialog = new CommonDialog(this, 1, 0, 3);
                commonDialog.createDialog();
                commonDialog.setTitle(getString(R.string.bnr_error_occurred));
                commonDialog.setMessage(getString(R.string.restore_some_error));
                commonDialog.setTextToCancelBtn(getString(R.string.restore_try_again));
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setTextToOkBtn(getString(R.string.bnr_next));
                commonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        setNextActivity();
                    }
                });
                commonDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.cancel();
                        if (mSCloudBNRSupported && !isNetworkConnected) {
                            alertDialogForConfirmation(14);
                        } else {
                            prepareRestoreProgressDilog();
                            notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                                    .setSmallIcon(R.drawable.w_manager)
                                    .setOngoing(true)
                                    .setProgress(0, 0, true);
                            notificationBuilder.setOnlyAlertOnce(true);
                            if (mSCloudBNRSupported) {
                                doCloudRestore();
                            } else {
                                doLocalRestore();
                            }
                            mButtonRestore.setEnabled(false);
                            if (mButtonSkip != null) {
                                mButtonSkip.setEnabled(false);
                            }
                        }
                    }
                });
                break;
            case 14:
                // Closes a showing progress dialog first so it is not left under the error dialog.
                if ((mRestoreCommonDialog != null) && (mRestoreCommonDialog.isShowing())) {
                    mRestoreCommonDialog.dismiss();
                }
                final CommonDialog retryDialog = new CommonDialog(this, 1, 0, 1);
                retryDialog.createDialog();
                retryDialog.setTitle(getString(R.string.status_coundnt_restore_title));
                retryDialog.setMessage(getString(R.string.message_couldnt_restore_data));
                retryDialog.setCanceledOnTouchOutside(false);
                retryDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDialog.dismiss();
                        mButtonRestore.setEnabled(true);
                        if (mButtonSkip != null) {
                            mButtonSkip.setEnabled(true);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Maps an ErrorCodeBackupRestore id to dialog text. Both cloud-server codes set only a
     * message, chosen by region (Japan, US carrier, other); every other code sets the
     * couldn't-restore title plus a network, storage or generic message. Example:
     * NOT_ENOUGH_DEVICE_STORAGE gives the insufficient-memory message. OK always leaves the screen
     * through setNextActivity.
     */
    private void showErrorDialog(int error_code){
        int title, message;
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        if(error_code == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId()
                || error_code == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            if(isJapanModel) {
                Log.d(TAG, "restore showDialog() japan model");
                message = R.string.couldnt_connect_to_galaxy_cloud_jp;
            } else if(isUSModel) {
                Log.d(TAG, "restore showDialog() US model");
                message = R.string.couldnt_connect_to_samsung_account_storage_us;
            } else {
                message = R.string.couldnt_connect_to_samsung_cloud;
            }
            alertDialog.setMessage(getString(message));
        } else {
            if(error_code == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()
                    || error_code == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                title = R.string.couldnt_restore_watch;
                message = R.string.no_network_connection_msg;
            } else if (error_code == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                title = R.string.couldnt_restore_watch;
                message = R.string.status_insufficient_watch_memory;
            } else {
                title = R.string.couldnt_restore_watch;
                message = R.string.something_went_wrong;
            }
            alertDialog.setTitle(getString(title));
            alertDialog.setMessage(getString(message));
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setNextActivity();
                    }
                });
        alertDialog.show();

    }

    /**
     * Starts the non-cloud restore: shows the progress dialog, posts notification 0 from the
     * builder the caller prepared, asks the host manager for a system restore with mode 99, and
     * registers mHandler as the restore listener so its 4098 and 4099 messages drive the dialog
     * and the exit.
     */
    private void doLocalRestore() {

        if ((mRestoreCommonDialog != null) && (!mRestoreCommonDialog.isShowing())) {
            mRestoreCommonDialog.show();
        }

        int mode = 99;

        if (notificationBuilder != null) {
            Notification f = notificationBuilder.build();
            // Id 0 is shared by every notification update in this class; onStop, mHandler and
            // mReceiver overwrite and then cancel the same id.
            notificationManager.notify(0, f);
        }

        HostManagerInterface.getInstance().startSystemRestore(mBTAddress, mode);
        HostManagerInterface.getInstance().setRestoreListener(mHandler);
        LoggerUtil.insertLog(getApplicationContext(), "G031");
    }

    /**
     * Cloud variant of doLocalRestore with the same dialog, notification and listener steps; every
     * step is skipped while mCloudBackupInfo is null.
     */
    private void doCloudRestore() {
        Log.d(TAG, "doCloudRestore() " + mCloudBackupInfo);

        if (mCloudBackupInfo != null) {
            if ((mRestoreCommonDialog != null) && (!mRestoreCommonDialog.isShowing())) {
                mRestoreCommonDialog.show();
            }

            if (notificationBuilder != null) {
                Notification f = notificationBuilder.build();
                notificationManager.notify(0, f);
            }

            HostManagerInterface.getInstance().doCloudBNRRestore(null, true);
            HostManagerInterface.getInstance().setRestoreListener(mHandler);
        }
    }

    /**
     * Single exit of the screen. It unregisters mReceiver first, catching the
     * IllegalArgumentException thrown when an earlier call already did so. With no device list and
     * the restore option ticked it opens the auto-backup setting screen in a cleared task;
     * otherwise, on Android M and later, it opens the battery-optimization screen when the fixed
     * package is not exempt, and only else the completion screen. The current intent is reused for
     * the first two targets, so its extras travel along.
     */
    private void setNextActivity() {
        try {
            if (mReceiver != null) {
                Log.d(TAG,"inside setNextActivity unregister the receiver");
                this.unregisterReceiver(mReceiver);
            }
        } catch( IllegalArgumentException e ) {
            Log.d(TAG,"catching IllegalArgumentException in setNextActivity()");
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if ((mDeviceItemsList == null) && (showRestoreCheckBox.isChecked())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this, SetupWizardAutoBackupSettingActivity.class);
            startActivity(intent);
            finish();
        } else {
            if(mHostManagerInterface == null)
                mHostManagerInterface = HostManagerInterface.getInstance();
            // The contact count is fetched only to be written to the host-manager log.
            int number_of_contacts = mHostManagerInterface.getNumberOfContacts(mBTAddress);
            mHostManagerInterface.logging(TAG, "setNextActivity()::number_of_contacts = "+number_of_contacts);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isIgnoringBatteryOptimizations = true;

                PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
                String packagename = "com.samsung.accessory";
                isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packagename);

                if(!isIgnoringBatteryOptimizations) {
                    // setFlags replaces the whole flag set, so the battery screen starts in a new
                    // cleared task whatever flags the reused intent carried.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(this, SetupWizardBatteryOptimizingActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            callCompletedActivity();
            Log.d(TAG, "launch activity - Gear Manager");
        }
    }

    /**
     * Forwards exactly one device id to SetupWizardCompleteActivity: the deviceid extra if
     * present, else device_address, else mBTAddress under deviceid. Extra keys are case-sensitive,
     * so deviceid here is a different key from the deviceId read in initAfterHostManagerConnected.
     * This screen is not finished here.
     */
    private void callCompletedActivity() {
        Intent intent = new Intent();
        if (getIntent().hasExtra("deviceid")) {
            intent.putExtra("deviceid", getIntent().getStringExtra("deviceid"));
        } else if (getIntent().hasExtra("device_address")) {
            intent.putExtra("device_address", getIntent().getStringExtra("device_address"));
        } else {
            intent.putExtra("deviceid", mBTAddress);
        }
        intent.setClass(this, SetupWizardCompleteActivity.class);
        startActivity(intent);
    }

    /**
     * The callback is set before init so a connection completing during init still reaches
     * initAfterHostManagerConnected, which builds the layout.
     */
    private void connectHostManager() {
        mHostManagerInterface.connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "connectHostManager connectCallback");
                initAfterHostManagerConnected();
            }
        };
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait before super.onCreate; tablets keep free rotation.
        if (!HostManagerUtils.isTablet()) {
            HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        brandGlowEffect();
        startTime = System.currentTimeMillis();

        HostManagerInterface.getInstance().logging(TAG, "onCreate()");
        mHostManagerInterface = HostManagerInterface.getInstance();
        // The layout is built by initAfterHostManagerConnected, either now or later from the
        // connect callback, so view fields stay null until the host manager is available.
        if (!mHostManagerInterface.IsAvailable()) {
            Log.d(TAG, "onCreate(), connectHostManager");
            connectHostManager();
        } else {
            Log.d(TAG, "onCreate(), initAfterHostManagerConnected");
            initAfterHostManagerConnected();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RESTORE_ACTIVITY_STOP);
        intentFilter.addAction("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED");
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");
        intentFilter.addAction(ACTION_SYSTEM_RESTORE_FAILED);
        // The permission argument limits delivery to senders that hold it. setNextActivity and
        // onDestroy undo this registration.
        registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Builder and manager are shared with the restore paths; skip, reset and onDestroy null
        // them, which is why later users check for null.
        notificationBuilder = new NotificationCompat.Builder(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Sets tips flag 4 on entry; both restore clicks in onClick clear it again.
        TipsSetting.setFlag(getApplicationContext(), true, 4);
    }

    /**
     * Reads the device id, preferring deviceId over device_address, fixes the region flags and
     * builds the layout; with no extras at all the layout is not built and only the bond-state
     * listener is registered.
     */
    public void initAfterHostManagerConnected(){
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (getIntent().hasExtra("deviceId")) {
                mBTAddress = b.getString("deviceId");
            } else if (getIntent().hasExtra(EXTRA_DEVICE_ADDRESS)) {
                mBTAddress = b.getString(EXTRA_DEVICE_ADDRESS);
            }
            HostManagerInterface.getInstance().logging(TAG, "initAfterHostManagerConnected from onCreate(), btAddress = " + mBTAddress);

            isJapanModel=SystemInfo.isJapanSalesCode();
            isUSModel=SystemInfo.isUsCarrierSalesCode();
            setContent();
        }
        mHostManagerInterface.setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");

    }


    /**
     * Registers mReceiver again when the screen comes back from the background. This filter lists
     * SYSTEM_RESTORE_COMPLETE where the onCreate filter lists DATA_EXCHANGE_FINISHED.
     */
    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RESTORE_ACTIVITY_STOP);
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE");
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");
        intentFilter.addAction(ACTION_SYSTEM_RESTORE_FAILED);
        registerReceiver(mReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Withdraws the pending list timeout so it cannot touch views after destruction, detaches
     * buttons, closes showing dialogs, clears the listeners held by the host-manager singleton and
     * unregisters both receivers. Each unregister is wrapped because it throws
     * IllegalArgumentException when the receiver is not registered, e.g. mRestoreReceiver when
     * Next was never pressed with the restore option, or mReceiver after setNextActivity.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");

        mCMBondStateChangedSetupListener = null;
        if (dlgDismissHandler != null) {
            Log.d(TAG, "onDestroy dlgDismissHandler");
            dlgDismissHandler.removeCallbacks(myRunnable);
            dlgDismissHandler = null;
        }

        if (mButtonSkip != null) {
            mButtonSkip.setOnClickListener(null);
            mButtonSkip = null;
        }
        if (mButtonRestore != null) {
            mButtonRestore.setOnClickListener(null);
            mButtonRestore = null;
        }
        if ((mRestoreCommonDialog != null) && (mRestoreCommonDialog.isShowing())) {
            mRestoreCommonDialog.cancel();
            mRestoreCommonDialog = null;
        }
        if((mWaitingProgressDialog != null)&&(mWaitingProgressDialog.isShowing()))
        {
            mWaitingProgressDialog.dismiss();
            mWaitingProgressDialog = null;
        }
        if((mDisconnectDialog != null )&&(mDisconnectDialog.isShowing()))
        {
            mDisconnectDialog.dismiss();
            mDisconnectDialog = null;
        }
        if( mDataConnectionDialog != null) {
            mDataConnectionDialog.release();
            mDataConnectionDialog = null;
        }
        HostManagerInterface.getInstance().setRestoreListener(null);
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        mHandler = null;
        notificationManager = null;
        notificationBuilder = null;
        Log.d(TAG, "going to Unregistering the receiver");
        try {
            if (mReceiver != null) {
                Log.d(TAG,"inside onDestroy() unregister the receiver");
                this.unregisterReceiver(mReceiver);
            }
        } catch( IllegalArgumentException e ) {
            Log.d(TAG,"catching IllegalArgumentException in onDestroy()");
        }

        try {
            if (mRestoreReceiver != null) {
                Log.d(TAG,"inside onPause() unregister the receiver");
                this.unregisterReceiver(mRestoreReceiver);
            }
        } catch( IllegalArgumentException e ) {
            Log.d(TAG,"catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Skip, reset and onDestroy null these, so a stop after those paths posts nothing.
        if (notificationBuilder == null || notificationManager == null) {
            return;
        }
        try {
            // Each stop overwrites notification 0 with the completion text and cancels it right
            // away, so no restore notification outlives the stopped screen. Any exception is
            // caught and only printed.
            notificationBuilder.setContentText(getString(R.string.restore_complete))
                .setProgress(0, 0, false);
            notificationBuilder.setOnlyAlertOnce(true);

            // Android O and later requires a channel id, so this fixed id is set only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
            }

            notificationManager.notify(0, notificationBuilder.build());
            notificationManager.cancel(0);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Does not call super, so the back key does nothing; the bottom-bar buttons are the only way
     * out.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    /**
     * Re-inflates the layout and rebinds every view field and listener through setContent; fields
     * such as currentStatus keep their values, while text, visibility and adapters set on the old
     * views are not copied to the new ones.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContent();
    }

    /**
     * Inflates the layout, binds the restore label and option views, and lets content draw under
     * the status bar with a stable layout; on Lollipop and later the navigation bar takes the
     * dark-theme background colour.
     */
    private void setContent() {
        setContentView(R.layout.activity_setupwizard_restorefromgear);
        getResources().getConfiguration();
        restoreNow = (TextView)findViewById(R.id.textview_next);

        // Initialize all the option views
        loadRestoreOptions();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        }
    }

    /**
     * Binds the views and listeners of both screen states. The bar starts with button 0 hidden and
     * Next disabled until an option row is ticked; Japanese models or networks get the Japan
     * searching caption.
     */
    private void loadRestoreOptions() {
        deviceSelctionAnchor = findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceDisplayNameView = (TextView) findViewById(R.id.selectedDeviceDisplayName);
        Log.d(TAG,"selectedDeviceDisplayNameView="+selectedDeviceDisplayNameView);
        selectedDeviceBackedupDateView = (TextView) findViewById(R.id.selectedDevicebackupDate);
        Log.d(TAG,"selectedDeviceBackedupDateView="+selectedDeviceBackedupDateView);
        backedupListView = (ListView) findViewById(R.id.backedupList);
        Log.d(TAG,"backedupListView="+backedupListView);

        selectAllLayout = findViewById(R.id.item_select_all_layout);
        restoreCaption = (TextView) findViewById(R.id.restore_caption);
        restoreDeviceAndItems = (LinearLayout)findViewById(R.id.restoreDataLayout);

        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);

        loadingItemsProgressBar = (ProgressBar) findViewById(R.id.laoding_progressbar);

        mBottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);

        showRestore = (RelativeLayout) findViewById(R.id.select_from_samsung_cloud);
        skipRestore = (RelativeLayout) findViewById(R.id.skip_restore);
        showRestoreCheckBox = (CheckBox) findViewById(R.id.checkbox_show_restore);
        skipRestoreCheckBox = (CheckBox) findViewById(R.id.checkbox_skip);
        restoreOptions = (LinearLayout) findViewById(R.id.layout_options_restore);

        // Index 0 acts as the prev button and 1 as the next button, matching the
        // prev_button_layout and next_button_layout branches in onClick.
        mBottomLayout.setOnClickButtonListener(1, this);
        mBottomLayout.setOnClickButtonListener(0, this);
        mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
        mButtonRestore = (LinearLayout) findViewById(R.id.layout_restore_button);

        if (isJapanModel || SystemInfo.isJapaneseMcc(this)) {
            restoreCaption.setText(getResources().getString(R.string.searching_backup_data_japan));
        }

        mBottomLayout.setNextButtonEnabled(false);

        // The two option rows behave as a pair where at most one is ticked. Trace: skip ticked,
        // show unticked; tapping show copies show's false into skip, then toggles show to true,
        // leaving only show ticked and Next enabled. Tapping show again unticks it, leaving both
        // unticked and Next disabled.
        showRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "showRestore onClick");
                if (skipRestoreCheckBox.isChecked()) {
                    skipRestoreCheckBox.setChecked(showRestoreCheckBox.isChecked());
                }
                showRestoreCheckBox.setChecked(!showRestoreCheckBox.isChecked());
                if (!showRestoreCheckBox.isChecked() && !skipRestoreCheckBox.isChecked()) {
                    mBottomLayout.setNextButtonEnabled(false);
                } else {
                    mBottomLayout.setNextButtonEnabled(true);
                }
            }
        });

        // Mirror of the show row: ticking skip unticks show first, and Next stays enabled while
        // either box is ticked.
        skipRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "skipRestore onClick");
                if (showRestoreCheckBox.isChecked()) {
                    showRestoreCheckBox.setChecked(skipRestoreCheckBox.isChecked());
                }
                skipRestoreCheckBox.setChecked(!skipRestoreCheckBox.isChecked());
                if(!showRestoreCheckBox.isChecked() && !skipRestoreCheckBox.isChecked()) {
                    mBottomLayout.setNextButtonEnabled(false);
                } else {
                    mBottomLayout.setNextButtonEnabled(true);
                }
            }
        });

        createDeviceListView();
    }

    private void createDeviceListView() {

    }

    /**
     * Timeout task posted on dlgDismissHandler; kept in a field so the reply, setView and
     * onDestroy can withdraw it and Retry can post the same task again.
     */
    private Runnable myRunnable;


    /**
     * Despite its name it shows no dialog: it switches the shared progress bar to determinate mode
     * at 0 and makes it visible for restore progress.
     */
    private void showRestoringDialog() {
        Log.i(TAG, "showRestoringDialog()");
        loadingItemsProgressBar.setIndeterminate(false);
        loadingItemsProgressBar.setVisibility(View.VISIBLE);
        loadingItemsProgressBar.setProgress(0);
    }

    /**
     * Called from the stop-confirmation dialog. If the auto_cloud_backup preference parses as true
     * it is turned off with a toast; any other value, null included, parses as false and is left
     * alone. While a restore is initiated it sends bnr_restore_cancel and moves to
     * CANCEL_INITIATED, disabling prev until mRestoreReceiver gets the cancel reply; in state NONE
     * it only re-enables the list. The progress bar is hidden in every case.
     */
    private void cancelRestore(){

        String autoCloudBackupVal = HostManagerInterface.getInstance().getPreference(mBTAddress, "auto_cloud_backup");
        boolean autoCloudBackup = Boolean.parseBoolean(autoCloudBackupVal);
        if (autoCloudBackup) {
            JSONObject bnr_disable = new JSONObject();
            try {
                bnr_disable.put("msgId","bnr_auto_backup_set_off");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHostManagerInterface.updatePreference(mBTAddress, "auto_cloud_backup", String.valueOf(false));
            Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.auto_backup_turned_off_to_prevent_data_loss), Toast.LENGTH_LONG);
            toast.show();
        }

        appsAndWatchfacesRestore = false;
        if (currentStatus == SetupWizardRestoreWatchSettingsActivity.STATUS_RESTORE_INITIATED){
            JSONObject cancelmsgid = new JSONObject();
            Log.d(TAG,"cancelRestore initiated");
            try {
                cancelmsgid.put("msgId", "bnr_restore_cancel");
                cancelmsgid.put("deviceid", mBTAddress);
            }catch(JSONException e){
                e.printStackTrace();
            }
            HostManagerInterface.getInstance().sendMessagetoHM(8001, cancelmsgid.toString());
            currentStatus = SetupWizardRestoreWatchSettingsActivity.STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
        }else if (currentStatus == SetupWizardRestoreWatchSettingsActivity.STATUS_NONE) {
            setListAndDevieAnchorViewEnabled(true);
        }

        loadingItemsProgressBar.setVisibility(View.GONE);
    }

    /**
     * Only on KitKat and earlier, tints the platform overscroll glow drawable. getIdentifier
     * returns 0 when that resource is missing, getDrawable then throws
     * Resources.NotFoundException, and the RuntimeException catch absorbs it.
     */
    public void brandGlowEffect() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)  {
            try {
                int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
                Drawable androidGlow = getResources().getDrawable(glowDrawableId);
                androidGlow.setColorFilter(Color.parseColor("#f7bd70"), PorterDuff.Mode.SRC_IN);
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateText() {

    }

    /**
     * Looks up the restore button again and routes its clicks to onClick.
     */
    private void updateNextButton(){
        Log.d(TAG,"updateNextButton()");

        mButtonRestore = (LinearLayout) findViewById(R.id.layout_restore_button);
        if (mButtonRestore != null) {
            mButtonRestore.setOnClickListener(this);
        }
    }

    /**
     * Restore button: in NONE it snapshots the ticks and runs the network check, in
     * RESTORE_INITIATED it asks to stop; either way tips flag 4 is cleared. Prev button:
     * RETRY_OPTION skips out, NONE returns to the option screen, RESTORE_INITIATED asks to stop.
     * Next button: on the option screen it requests the list or skips, in RETRY_OPTION it repeats
     * the request, in NONE it acts like the restore button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_restore_button) {
            isPhase1Restore = false;
            if (currentStatus == STATUS_NONE) {
                // No list has been received yet, or setView dropped the adapter, so there are no
                // ticks to restore.
                if (hmDeviceBackedupItemsAdapter == null) {
                    Log.d(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                    return;
                }
                selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                checkNetworkStatusBeforeCloudRestore();
            } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                cancelConfirmationFromUser();
            }
            TipsSetting.setFlag(getApplicationContext(), false, 4);
        } else if (v.getId() == R.id.prev_button_layout) {
            if (currentStatus == STATUS_RETRY_OPTION) {
                Log.d(TAG, "onClick reset");
                // Skipping: mRestoreEnabled false makes a later data-exchange finish start a
                // reset, and nulling the notification objects keeps onStop from posting.
                mRestoreEnabled = false;
                notificationManager = null;
                notificationBuilder = null;
                setNextActivity();
            } else if (currentStatus == STATUS_NONE) {
                Log.d(TAG, "onClick going back to previous screen");
                setView(VIEW_INITIAL);
            } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                cancelConfirmationFromUser();
            }
        } else if (v.getId() == R.id.next_button_layout) {
            if (currentStatus == STATUS_SELECT_OPTIONS) {
                if (showRestoreCheckBox.isChecked()) {
                    Log.d(TAG, "open restore page");
                    SALogUtil.insertSALog("740", 7401, "Select_Restore", "Check for backup");
                    // setView registers mRestoreReceiver before the request below is sent, so the
                    // reply cannot arrive unheard.
                    setView(VIEW_PHASE2_RESTORE_ITEMS);
                    phase1DataReceived = false;
                    Log.d(TAG, "initAfterHostManagerConnected onCreate mUIHandler : " + mUIHandler);
                    enableRestoreButton(false);

                    JSONObject jsonToRequestBackupItems = new JSONObject();
                    try {
                        jsonToRequestBackupItems.put("msgId", "bnr_restore_get_devices_list_info");
                        jsonToRequestBackupItems.put("deviceid", mBTAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonToRequestBackupItems.toString());

                    // A fresh Handler on the UI thread carries the timeout. After 1000 * 120 =
                    // 120000 ms, two minutes, without a reply the caption reports no data, the bar
                    // hides and status becomes RETRY_OPTION, which relabels the buttons Skip and
                    // Retry. The reply branch in mRestoreReceiver withdraws it when data arrives
                    // in time.
                    dlgDismissHandler = new Handler();
                    loadingItemsProgressBar.setIndeterminate(true);
                    dlgDismissHandler.postDelayed(myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(isJapanModel || SystemInfo.isJapaneseMcc(getApplicationContext())) {
                                restoreCaption.setText(getResources().getString(R.string.restore_data_not_received_japan));
                            } else {
                                restoreCaption.setText(getResources().getString(R.string.restore_data_not_received));
                            }
                            loadingItemsProgressBar.setVisibility(View.GONE);
                            currentStatus = STATUS_RETRY_OPTION;
                            updateBottomBarText();
                        }
                    }, 1000 * 120);
                } else {
                    Log.d(TAG, "skipping restore page");
                    SALogUtil.insertSALog("740", 7401, "Select_Restore", "Skip for now");
                    Log.d(TAG, "onClick reset");
                    mRestoreEnabled = false;
                    notificationManager = null;
                    notificationBuilder = null;
                    setNextActivity();
                }
            } else if (currentStatus == STATUS_RETRY_OPTION) {
                // Retry resends the same request and reposts the same runnable on the handler
                // created by the first request, restarting the two-minute window; Next stays
                // disabled until a reply arrives.
                Log.d(TAG, "retry on restore page");
                if (isJapanModel || SystemInfo.isJapaneseMcc(this)) {
                    restoreCaption.setText(getResources().getString(R.string.searching_backup_data_japan));
                } else {
                    restoreCaption.setText(getResources().getString(R.string.searching_backup_data));
                }
                loadingItemsProgressBar.setVisibility(View.VISIBLE);

                JSONObject jsonToRequestBackupItems = new JSONObject();
                try {
                    jsonToRequestBackupItems.put("msgId", "bnr_restore_get_devices_list_info");
                    jsonToRequestBackupItems.put("deviceid", mBTAddress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonToRequestBackupItems.toString());
                dlgDismissHandler.postDelayed(myRunnable, 1000 * 120);
                enableRestoreButton(false);
            } else if (currentStatus == STATUS_NONE) {
                isPhase1Restore = false;
                if (currentStatus == STATUS_NONE) {
                    if (hmDeviceBackedupItemsAdapter == null) {
                        Log.d(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                        return;
                    }
                    selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                    checkNetworkStatusBeforeCloudRestore();
                }
                TipsSetting.setFlag(getApplicationContext(), false, 4);
            }
        } else if (v.getId() == deviceSelctionAnchor.getId()) {
            // The device dialog is rebuilt on each tap so it reflects the current list and
            // selection.
            handleDeviceListDisplay();
            mBuilderDeviceSelection.show();
        } else if (v.getId() == selectAllLayout.getId()) {
            // Toggles select-all, redraws its checkbox and highlight, sets every item to the same
            // value, re-evaluates whether Restore may be enabled, then redraws the list because
            // the adapter's array was changed in place.
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * VIEW_INITIAL undoes phase 2: unregisters mRestoreReceiver, ignoring the error if it was not
     * registered, withdraws the timeout, unticks the restore option, hides the list, shows the
     * options with a single Next, detaches the restore listener and drops the adapter.
     * mDeviceItemsList and selectedDeviceIndex are kept, so a later list keeps the same device
     * index.
     */
    private void setView(int id) {
        Log.d(TAG, "setView()::id = " + id);
        switch (id) {
            case VIEW_INITIAL:
                try {
                    if (mRestoreReceiver != null) {
                        Log.d(TAG,"inside setView() unregister the receiver");
                        this.unregisterReceiver(mRestoreReceiver);
                    }
                } catch( IllegalArgumentException e ) {
                    Log.d(TAG,"setView() catching IllegalArgumentException in onDestroy()");
                }
                if (dlgDismissHandler != null) {
                    Log.d(TAG, "setView() bnr_restore_get_devices_list_info dlgDismissHandler");
                    dlgDismissHandler.removeCallbacks(myRunnable);
                    dlgDismissHandler = null;
                }
                showRestoreCheckBox.setChecked(false);
                restoreDeviceAndItems.setVisibility(View.GONE);
                loadingItemsProgressBar.setVisibility(View.GONE);
                restoreOptions.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
                mBottomLayout.setButtonText(1, getResources().getString(R.string.bnr_next));
                mBottomLayout.setNextButtonEndPadding(24);
                restoreCaption.setText(getResources().getString(R.string.select_backed_up_data_to_restore));
                HostManagerInterface.getInstance().setRestoreListener(null);
                hmDeviceBackedupItemsAdapter = null;
                currentStatus = STATUS_SELECT_OPTIONS;
                backedupListView.setFocusable(false);
                break;
            case VIEW_PHASE2_RESTORE_ITEMS:
                // Registered here, ahead of the list request the caller sends next. Status NONE
                // gives the bar Cancel and Restore labels, and Restore stays disabled until a list
                // is shown.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                registerReceiver(mRestoreReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
                currentStatus = STATUS_NONE;
                updateBottomBarText();
                mBottomLayout.setNextButtonEnabled(false);
                restoreOptions.setVisibility(View.GONE);
                loadingItemsProgressBar.setVisibility(View.VISIBLE);
                int captionId = ((isJapanModel || SystemInfo.isJapaneseMcc(this)) ? R.string.searching_backup_data_japan : R.string.searching_backup_data);
                restoreCaption.setText(getResources().getString(captionId));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-element array, item map first and device second, and passes it to the host
     * manager with code 1002. Only the item named apps and watch faces (case-insensitive) carries
     * its tick; every other item is sent as false. Example: settings and apps and watch faces,
     * both ticked, give settings false and apps and watch faces true. The device entry carries the
     * backup's device name under deviceid plus its index.
     */
    private void sendSelectedIndicesListToHM() {
        Log.d(TAG, "sendSelectedIndicesListToHM selectedIndices");
        JSONArray restoreData = new JSONArray();
        JSONObject selectedDevice = new JSONObject();
        JSONObject restoreItem = new JSONObject();
        JSONObject jsonObjectSelected = new JSONObject();
        for (int j = 0; j < selectedIndices.length; j++) {
            BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
            try {
                if (bcItem.itemName.equalsIgnoreCase("apps and watch faces")) {
                    restoreItem.put(bcItem.itemName, selectedIndices[j]);
                } else {
                    restoreItem.put(bcItem.itemName, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "sendSelectedIndicesListToHM restoreItem ; " + restoreItem.toString());
        DeviceItem item = mDeviceItemsList.get(selectedDeviceIndex);
        try {
            selectedDevice.put("deviceid", item.mDeviceName);
            selectedDevice.put("deviceindex", selectedDeviceIndex);

            // Always insert restore item before selected device.

            restoreData.put(restoreItem);
            restoreData.put(selectedDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "sendSelectedIndicesListToHM restoreItem ; " + restoreData.toString());
        mHostManagerInterface.setSelectedList(restoreData.toString(), 1002);
    }

    /**
     * Builds the stop-restoring dialog: Cancel only closes it, OK logs the choice and calls
     * cancelRestore.
     */
    private void cancelConfirmationFromUser() {
        mStopRestoringDialog = new CommonDialog(this, 0, 0, 3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);
        mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();
            }
        });
        mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();
                SALogUtil.insertSALog("742", 7403, "Select_Cancel");
                cancelRestore();
            }
        });
    }

    /**
     * Three outcomes, checked in order: if the data-connection dialog is needed, it is shown with
     * the selected size, where Allow starts the restore and Retry runs this check again; else if a
     * restore may run, it starts directly; else a no-Wi-Fi toast is shown and nothing starts.
     */
    private void checkNetworkStatusBeforeCloudRestore() {
        boolean canDoRestore = DataConnectionDialog.canDisplayBnrActivity(getApplicationContext());
        boolean needToDisplayDataConnectDialog = DataConnectionDialog.needToDisplayDataConnectionDialog(getApplicationContext());

        if ((needToDisplayDataConnectDialog)) {
            mDataConnectionDialog = new DataConnectionDialog(this);
            mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleGMAndGearRestore();
                }
            });
            mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeCloudRestore();
                }
            });
            long size = totalSizeToBackup();
            // The locale size string must be a number and a unit separated by a space. A decimal
            // comma becomes a point and DecimalFormat("#") rounds to a whole number, half-even by
            // default. Example: "12,6 MB" gives 13 and "MB"; "12.5 MB" gives 12.
            String[] sizeValue = BackupUtils.getBackupSizeStringWithLocale(size).split(" ");
            DecimalFormat decimalFormat = new DecimalFormat("#");
            long sizeToDisplay = Long.parseLong(decimalFormat.format(Double.parseDouble(sizeValue[0].replace(',','.'))));
            mDataConnectionDialog.showDataUsageWhileRestore(sizeToDisplay, sizeValue[1]);
        } else if(canDoRestore) {
            handleGMAndGearRestore();
        } else {
            String msg = getApplicationContext().getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Sums backupSize of the ticked items in adapter order; with none ticked the total is 0.
     * Example: ticked sizes 300 and 700 give 1000.
     */
    private long totalSizeToBackup() {
        long total_size = 0;

        for (int j = 0; j < hmDeviceBackedupItemsAdapter.selectedList.length; j++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[j] == true) {
                total_size += ((BackupItem) hmDeviceBackedupItemsAdapter.getItem(j)).backupSize;
            }
        }

        return total_size;
    }

    /**
     * Dims and disables the skip button, marks restore as wanted, and starts restoring at once
     * unless the host manager is exchanging data; then it shows a waiting dialog, and mReceiver
     * starts the restore when DATA_EXCHANGE_FINISHED arrives while that dialog shows.
     */
    private void processRestoreButton(){
        mButtonSkip.setEnabled(false);
        mButtonSkip.setAlpha((float) 0.28);
        mRestoreEnabled = true;
        Log.d(TAG, "onClick restore");
        if (!mHostManagerInterface.isDataExchanging()) {
            startRestoreProcess();
        } else {
            Log.d(TAG, "doing dataExchange...start waiting progress...");
            startWaitingProgress();
        }
    }

    /**
     * Joins the display names of ticked items with commas, drops the final comma and hands the
     * string to the host manager with code 1004, then shows the progress bar, locks the list and
     * starts the restore. Example: Settings and Contacts ticked give "Settings,Contacts," and then
     * "Settings,Contacts". Dropping the last character assumes at least one ticked item.
     */
    private void handleGMAndGearRestore(){
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);

        Log.d(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName);
        String selectedItemsTransString = "";
        for (int j = 0; j < hmDeviceBackedupItemsAdapter.selectedList.length; j++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[j] == true) {
                BackupItem bcItem = (BackupItem)hmDeviceBackedupItemsAdapter.getItem(j);
                selectedItemsTransString = selectedItemsTransString + BackupUtils.getDisplayString(this,bcItem.itemName) + ",";
            }
        }

        selectedItemsTransString = selectedItemsTransString.substring(0, selectedItemsTransString.length() -1 );
        mHostManagerInterface.setSelectedList(selectedItemsTransString, 1004);

        showRestoringDialog();
        setListAndDevieAnchorViewEnabled(false);
        processRestoreThroughGearButton();
        updateBottomBarText();
    }

    /**
     * Locks or unlocks the item list, the device anchor and, unless iscdr, the select-all row;
     * locked views are dimmed to alpha 0.4 and the list's scroll bar is hidden.
     */
    private void setListAndDevieAnchorViewEnabled(boolean value) {
        backedupListView.setEnabled(value);
        backedupListView.setItemsCanFocus(value);

        if (!iscdr) {
            selectAllLayout.setEnabled(value);
        }

        float alphaFloat = value ? 1.0f : 0.4f;
        backedupListView.setAlpha(alphaFloat);
        if (!iscdr) {
            selectAllLayout.setAlpha(alphaFloat);
        }
        backedupListView.setVerticalScrollBarEnabled(value);

        deviceSelctionAnchor.setEnabled(value);
        deviceSelctionAnchor.setAlpha(alphaFloat);
    }

    /**
     * Count from the last processRestoreThroughGearButton; 0 until then.
     */
    private int getNumOfSelectedItems(){
        return selectedItems;
    }

    /**
     * Only stages 0 and 1 count, at half weight, because the rest of the bar belongs to
     * GearProgress. Example: progress 80 gives GMRestoreProgress 40. Other stages are only logged.
     */
    private void onProgressUpdate(int progress, String desc, int stage, int appCount, int appNumber) {
        Log.d(TAG,"progress="+progress +" des="+desc + " stage="+stage+" appCount="+appCount+" appNumber"+appNumber);
        if((stage == 0) || (stage == 1)) {
            GMRestoreProgress = progress/2;
            updateProgressOnProgressBarGMAndGearRestore();
        }
    }

    /**
     * Shows the sum of both parts and reports the same value to the host manager as a string with
     * code 1003. Example: 40 + 25 shows 65 and sends "65".
     */
    private void updateProgressOnProgressBarGMAndGearRestore(){
        loadingItemsProgressBar.setProgress(GMRestoreProgress + GearProgress);
        mHostManagerInterface.setSelectedList(String.valueOf(GMRestoreProgress + GearProgress), 1003);
    }

    /**
     * Logs which default the user changed: another device with not all items gives Both, another
     * device with all items gives Backup device, the first device with not all items gives Backup
     * data, and the untouched default logs nothing. A phase-1 restore stops after logging.
     * Otherwise it builds the bnr_restore_start request from the ticked items, or leaves the
     * screen when none are ticked.
     */
    private void processRestoreThroughGearButton() {
        if (currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex && !selectAllStatus) {
            Log.d(TAG, "GSIM logs both");
            LoggerUtil.insertLog(getApplicationContext(), "G063", "Both");
        } else if (currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex) {
            Log.d(TAG, "GSIM logs backup device");
            LoggerUtil.insertLog(getApplicationContext(), "G063", "Backup device");
        } else if (!selectAllStatus) {
            Log.d(TAG, "GSIM logs backup data");
            LoggerUtil.insertLog(getApplicationContext(), "G063", "Backup data");
        }

        if (isPhase1Restore) {
            return;
        }

        DeviceItem deviceItem = mDeviceItemsList.get(selectedDeviceIndex);
        JSONArray jsonArrayData = new JSONArray();
        JSONObject jsonObjectSelected = deviceItem.getDeviceIdJSSON();
        JSONArray restoreItemsSelected = new JSONArray();
        // Recounted from the current ticks because per-item progress divides by this value.
        selectedItems = 0;
        String selectedItemsString = "";
        String selectedItemsTransString = "";

        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i] == true) {
                selectedItems++;
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                restoreItemsSelected.put(bcItem.getNameJSONForRestore());
                selectedItemsString = selectedItemsString + BackupUtils.getItemName(bcItem.itemName) + ",";
                selectedItemsTransString = selectedItemsTransString + BackupUtils.getDisplayString(this, bcItem.itemName) + ",";
            }
        }

        // Dropping the trailing comma assumes at least one ticked item.
        selectedItemsString = selectedItemsString.substring(0,selectedItemsString.length() -1 );
        selectedItemsTransString = selectedItemsTransString.substring(0,selectedItemsTransString.length() -1 );
        Log.d(TAG, "processRestoreThroughGearButton selectedItemsTransString" + selectedItemsTransString );
        SALogUtil.insertSALog("742", 7404, "Select_Restore",selectedItemsString);

        try {
            jsonObjectSelected.put(RESTORE_KEY_ITEM_LIST, restoreItemsSelected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArrayData.put(jsonObjectSelected);
        Log.d(TAG, "start REstore json=" + jsonArrayData);
        Log.d(TAG, "Items Selected for current Restore =" + restoreItemsSelected.length());
        if(restoreItemsSelected.length() == 0){
            setNextActivity();
        } else {
            JSONObject jsonToStartRestore = new JSONObject();
            try {

                // The request carries the device id, a one-element array holding the device object
                // with its item list, the setup flag and the comma-joined display names; its
                // replies come back through mRestoreReceiver.
                jsonToStartRestore.put("msgId", "bnr_restore_start");
                jsonToStartRestore.put("deviceid", mBTAddress);
                jsonToStartRestore.put("data", jsonArrayData);
                jsonToStartRestore.put("isOOBERestore",true);
                jsonToStartRestore.put("selected_items_display_string", selectedItemsTransString );

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonToStartRestore.toString());

            showRestoringDialog();
            // RESTORE_INITIATED turns the restore label into Cancel, disables Next, and makes the
            // restore and prev buttons ask before stopping.
            currentStatus = STATUS_RESTORE_INITIATED;
            updateBottomBarText();
        }
    }

    /**
     * Deletes every call-reject entry (type 2) and then every text template (type 1). counter -
     * changeIndex is always 0: pass one gives 0 - 0, pass two 1 - 1, and so on, so each call
     * deletes index 0, which empties the list as long as each delete shifts the remaining entries
     * down. The counts are read again and logged afterwards.
     */
    private void clearGeneralMessagesDB(){
        Log.d(TAG, "clearGeneralMessagesDB called ");
        int countTextTemplates = mHostManagerInterface.getTextupdateCount(mBTAddress, 1);
        int countCallReject = mHostManagerInterface.getTextupdateCount(mBTAddress, 2);

        Log.d(TAG, "countTextTemplates : " + countTextTemplates + " countCallReject :" + countCallReject);
        int counter = -1;
        int changeIndex = 0;
        for( int i = 1; i <= countCallReject; i++){
            counter++;
            mHostManagerInterface.getTextinputDelete(mBTAddress, counter - changeIndex, 2);
            changeIndex++;
        }
        counter = -1;
        changeIndex = 0;
        for( int i = 1; i <= countTextTemplates; i++){
            counter++;
            mHostManagerInterface.getTextinputDelete(mBTAddress, counter - changeIndex, 1);
            changeIndex++;
        }
        countTextTemplates = mHostManagerInterface.getTextupdateCount(mBTAddress, 1);
        countCallReject = mHostManagerInterface.getTextupdateCount(mBTAddress, 2);
        Log.d(TAG, "countTextTemplates after delete: " + countTextTemplates + " countCallReject after delete:" + countCallReject);

    }

    /**
     * Refills text templates (type 1) and call-reject texts (type 2) from resource arrays, using
     * the new arrays when the device reports the vp1 template feature. Each array is written from
     * its last element down; new templates go to index i + 12 and new rejects to i + 5, old ones
     * to i. Example: three new templates are written to 14, 13 and 12 in that order.
     */
    private void fillDBGeneralMessage(){
        Log.d(TAG, "fillDBGeneralMessage called ");
        String[] texts = null, texts_cr = null;
        boolean isNewGearBinaryVP1 = SystemInfo.isWearableFeatureSupported(mBTAddress, "support.texttemplate.default.vp1");
        Log.v(TAG, "isNewGearBinaryVP1" + isNewGearBinaryVP1);
        if(isNewGearBinaryVP1) {
            texts = getApplicationContext().getResources().getStringArray(R.array.templates_b3_new);
            texts_cr = getApplicationContext().getResources().getStringArray(R.array.templates_wc_new);

            if (texts != null) {
                for (int i = texts.length - 1; i >= 0; i--) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mBTAddress, texts[i], 1, i + 12);
                }
            }
            if(texts_cr != null) {
                for (int i = texts_cr.length - 1; i >= 0; i--) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mBTAddress, texts_cr[i], 2, i + 5);
                }
            }
        }else {
            texts = getApplicationContext().getResources().getStringArray(R.array.templates_b3);
            texts_cr = getApplicationContext().getResources().getStringArray(R.array.templates_wc);

            if (texts != null) {
                for (int i = texts.length - 1; i >= 0; i--) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mBTAddress, texts[i], 1, i);
                }
            }

            if (texts_cr != null) {
                for (int i = texts_cr.length - 1; i >= 0; i--) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mBTAddress, texts_cr[i], 2, i);
                }
            }
        }

    }


    /**
     * Bond-state listener registered with the host manager. It acts only on what 100 with state 3
     * and type 6, logged as a disconnect, for this device or when no device id is known, and only
     * while this screen is on top: it calls turnOffACMode and builds a non-cancellable dialog
     * whose OK restarts the setup wizard for the address and whose Cancel opens the welcome
     * screen, each then finishing this screen. A different device id is only logged.
     */
    private Handler mCMBondStateChangedSetupListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:

                    String BTAddress = (msg.getData()).getString("BTAddress");
                    int type = (msg.getData()).getInt("type");
                    int state = (msg.getData()).getInt("state");

                    HostManagerInterface.getInstance().logging(TAG, "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress
                                                                    + "type = " + type + " state = " + state);

                    if(3 == state && 6 == type) {
                            HostManagerInterface.getInstance().logging(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");

                            if (mBTAddress == null || mBTAddress.equals(BTAddress)) {
                                if (HostManagerUtils.isTopActivity(SetupWizardRestoreWatchSettingsActivity.this, SetupWizardRestoreWatchSettingsActivity.class.getName())) {
                                    if(mHostManagerInterface != null) {
                                        mHostManagerInterface.turnOffACMode(mBTAddress, false);
                                    }
                                    mDisconnectDialog = new CommonDialog(SetupWizardRestoreWatchSettingsActivity.this, 1, 0, 3);
                                    mDisconnectDialog.createDialog();
                                    mDisconnectDialog.setTitle(getString(R.string.settings_sbody_disconnected));
                                    mDisconnectDialog.setMessage(getString(R.string.bt_disconnect_dialog_message));
                                    mDisconnectDialog.setCancelable(false);
                                    mDisconnectDialog.setOkBtnListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            HostManagerUtils.startSetupwizardWithAddress(SetupWizardRestoreWatchSettingsActivity.this, mBTAddress, false);
                                            mDisconnectDialog.dismiss();
                                            finish();
                                        }

                                    });
                                    mDisconnectDialog.setCancelBtnListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            HostManagerUtils.startTUHMWelcomeActivity(SetupWizardRestoreWatchSettingsActivity.this, mBTAddress);
                                            finish();

                                        }

                                    });
                                } else {
                                    Log.d(TAG, "SetupWizardRestoreWatchSettingsActivity is not the topActivity, so ignore DISCONNECTED message");
                                }

                            }else{
                                HostManagerInterface.getInstance().logging(TAG, "Disconnected deviceID is different with requested deviceID...requested : " + mBTAddress + ", disconnected : " + BTAddress);
                            }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a non-cancellable please-wait dialog; mReceiver closes it and continues when the data
     * exchange finishes.
     */
    public void startWaitingProgress(){

        mWaitingProgressDialog = new CommonDialog(this, 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);

    }

    /**
     * Creates a fresh progress dialog, makes notification 0 an ongoing, indeterminate restoring
     * notice that alerts only once, picks the cloud or local restore, and disables the restore and
     * skip buttons until an error dialog re-enables them.
     */
    public void startRestoreProcess(){
        Log.d(TAG,"startRestoreProcess()");
        prepareRestoreProgressDilog();
        notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                .setSmallIcon(R.drawable.w_manager)
                .setOngoing(true)
                .setProgress(0, 0, true);
        notificationBuilder.setOnlyAlertOnce(true);

        if (mSCloudBNRSupported) {
            doCloudRestore();
        } else {
            doLocalRestore();
        }

        mButtonRestore.setEnabled(false);
        mButtonSkip.setEnabled(false);
    }

    /**
     * Has the public void (View) form Android requires of a layout android:onClick handler; it
     * only logs.
     */
    public void OnClickCheckBox3(View v) {
        Log.d(TAG, "OnClickCheckBox3 CHECK");
    }

    /**
     * Local progress goes to both the dialog's bar and its percentage text; desc is not used.
     */
    protected void onLocalProgressUpdate(int progress, String desc) {
        Log.d(TAG, "onProgressUpdate" + progress);

        mRestoreCommonDialog.updateProgressOnProgressBar(progress);
        mRestoreCommonDialog.updateProgressOnTextView(progress);
    }

    /**
     * Once stage 3 has begun, a late stage-2 report is rewritten with the stored stage-3 values so
     * the dialog never falls back. A report is then dropped when its progress is not above the
     * dialog's and its stage not above the current one. Example: at stage 2 showing 50, a stage-2
     * report of 40 is dropped, while a stage-3 report of 10 is accepted because the stage rose.
     * The title counts stages out of 3 when the backup has a retry count above 0, else out of 2.
     */
    protected void onCloudProgressUpdate(int progress, String desc, int stage, int appCount, int appNumber) {
        Log.d(TAG, "onProgressUpdate " + progress + " " + desc + " " + stage);
        String body_text = getApplicationContext().getString(R.string.cloud_restore_dialog_content_downloading);
        int max_stage;

        if (mCurrentRestoreStage == 3 && stage == 2) {
            stage = mCurrentRestoreStage;
            appCount = mAppCnt;
            appNumber = mAppNum;
            desc = mDesc;
        }

        if ((mRestoreCommonDialog.getProgress() >= progress) && (mCurrentRestoreStage >= stage)) {
            return ;
        } else {
            mCurrentRestoreStage = stage;
            mAppCnt = appCount;
            mAppNum = appNumber;
            mDesc = desc;

            switch (stage) {
                case 1:
                    body_text = getApplicationContext().getString(R.string.cloud_restore_dialog_content_downloading);
                    break;
                case 2:
                    body_text = getApplicationContext().getString(R.string.cloud_restore_dialog_content_restoring);
                    break;
                case 3:
                    body_text = getApplicationContext().getString(R.string.cloud_restore_dialog_content_reinstalling, appNumber, appCount, desc);
                    break;
            }

            max_stage = (mCloudBackupInfo == null) ? 2 :
                (mCloudBackupInfo.getRetryCount() > 0) ? 3 : 2;

            mRestoreCommonDialog.setTitle(getApplicationContext().getString(R.string.cloud_restore_dialog_header, stage, max_stage));
            mRestoreCommonDialog.setMessage(body_text);
            mRestoreCommonDialog.updateProgressOnProgressBar(progress);
            mRestoreCommonDialog.updateProgressOnTextView(progress);
        }
    }

    /**
     * Replaces the progress dialog with a new one each time; for cloud restore it starts at stage
     * 1 of 3 with the downloading text.
     */
    public void prepareRestoreProgressDilog() {
        mRestoreCommonDialog = new RestoreCommonDialog(this);
        mRestoreCommonDialog.createDialog();

        if(mSCloudBNRSupported){
            mRestoreCommonDialog.setTitle(getApplicationContext().getString(R.string.cloud_restore_dialog_header, 1, 3));
            mRestoreCommonDialog.setMessage(getApplicationContext().getString(R.string.cloud_restore_dialog_content_downloading));
        }
    }

    /**
     * Popup width is 96.7% of the screen width, capped at 570 dp. Example: 1080 px at density 3.0
     * gives 1044 against a cap of 1710; 2560 px at density 2.0 gives 2475, capped to 1140.
     */
    private int calcPopupWidth() {
		/* DPI Decision */
        int nWidth = (int) (getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels * 0.967);
        if (nWidth > convertDipToPixels(570f)) {
            nWidth = convertDipToPixels(570f);
        }
        return nWidth;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel. Example: 570 dp at
     * density 2.625 is 1496.25, and adding 0.5 then truncating gives 1496.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Restore listener for startSystemRestore and doCloudBNRRestore. For 4098, desc Error with
     * progress -1 shows dialog 14, marks notification 0 failed and detaches the listener;
     * otherwise progress goes to the local or cloud updater while the dialog shows, and a hidden
     * dialog is shown instead, so that one report is not drawn. For 4099 it closes the dialog,
     * marks the notification complete, detaches, counts a success for app rating and leaves the
     * screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg == null) {
                return;
            }
            if (msg.what == 4098) {
                Bundle b = msg.getData();
                if (b == null) {
                    return;
                }

                String desc = b.getString("desc");
                int progress = b.getInt("progress");
                int stage = b.getInt("stage", 0);
                int app_cnt = b.getInt("app_count", 0);
                int app_number = b.getInt("app_number", 0);

                Log.d(TAG,"Progress: "+progress);
                if(desc != null && desc.equals("Error") && progress == -1){
                    alertDialogForConfirmation(14);
                    Log.d(TAG,"Restore Failed.");
                    notificationBuilder.setContentText(getString(R.string.restore_some_error)).setProgress(0, 0, false);
                    notificationBuilder.setOnlyAlertOnce(true);
                    notificationManager.notify(0, notificationBuilder.build());
                    notificationManager.cancel(0);
                    HostManagerInterface.getInstance().setRestoreListener(null);
                }else if((mRestoreCommonDialog != null) && (mRestoreCommonDialog.isShowing() )) {
                    if(!mSCloudBNRSupported) {
                        onLocalProgressUpdate(progress, desc);
                    } else {
                        onCloudProgressUpdate(progress, desc, stage, app_cnt, app_number);
                    }
                } else if((mRestoreCommonDialog != null) && ( !mRestoreCommonDialog.isShowing() )){
                    Log.d(TAG,"inside elseif show the dialog");
                    mRestoreCommonDialog.show();
                }
            }
            else if (msg.what == 4099) {
                if ((mRestoreCommonDialog != null) && (mRestoreCommonDialog.isShowing())) {
                    mRestoreCommonDialog.cancel();
                }

                if (notificationBuilder != null) {
                    notificationBuilder.setContentText(getString(R.string.restore_complete)).setProgress(0, 0, false);
                    notificationBuilder.setOnlyAlertOnce(true);
                    notificationManager.notify(0, notificationBuilder.build());
                    notificationManager.cancel(0);
                } else {
                    Log.e(TAG, "notificationManager is NULL");
                }
                HostManagerInterface.getInstance().setRestoreListener(null);

                AppRatingSettings.addCount(getApplicationContext(), 2, true);
                setNextActivity();
            }
        }
    };


    /**
     * OK moves to RETRY_OPTION so the bar offers Skip and Retry.
     */
    private void showAlertDialog(int stringId){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(stringId));
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        currentStatus = STATUS_RETRY_OPTION;
                        updateBottomBarText();
                    }
                });
        alertDialog.show();
    }

    //isCancelable = true to allow cancel on click outside
    private void showDialog(int titleId, int bodyId, boolean isCancelable){

        // Used for the restore_cancelled broadcast; OK only dismisses and leaves currentStatus
        // unchanged.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(titleId);
        alertDialog.setMessage(getString(bodyId));

        alertDialog.setCanceledOnTouchOutside(isCancelable);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Controls the next-position button, labelled Next on the option screen and Restore in state
     * NONE.
     */
    private void enableRestoreButton(boolean enable){
        mBottomLayout.setNextButtonEnabled(enable);
    }

    /**
     * Receiver registered in onCreate and onRestart. A restore failure opens dialog 0 and marks
     * notification 0 failed; a reset completion drops the notification objects so onStop posts
     * nothing, then leaves the screen; a finished data exchange matters only while the please-wait
     * dialog shows, and then starts the reset if restore was declined or the restore otherwise,
     * logging which.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                HostManagerInterface.getInstance().logging(TAG, "Action = " + action);

                if (action != null && action.equals(ACTION_SYSTEM_RESTORE_FAILED)) {
                    alertDialogForConfirmation(0);
                    HostManagerInterface.getInstance().logging(TAG,"Restore Failed.");
                    if (notificationBuilder != null) {
                        notificationBuilder.setContentText(getString(R.string.restore_some_error)).setProgress(0, 0, false);
                        notificationBuilder.setOnlyAlertOnce(true);
                        notificationManager.notify(0,notificationBuilder.build());
                        notificationManager.cancel(0);
                    } else {
                        Log.e(TAG, "notificationManager is NULL");
                    }
                    HostManagerInterface.getInstance().setRestoreListener(null);
                } else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                    notificationManager = null;
                    notificationBuilder = null;
                    setNextActivity();
                } else if (action != null && action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")) {
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                        LoggerUtil.insertLog(getApplicationContext(), "C002", mRestoreEnabled ? "Check" : "Uncheck");
                        if (mRestoreEnabled == false) {
                            HostManagerInterface.getInstance().logging(TAG, "from broadcast receiver start reset");
                            HostManagerInterface.getInstance().startReset(mBTAddress);
                        } else {
                            HostManagerInterface.getInstance().logging(TAG, "from broadcast receiver start restore");
                            startRestoreProcess();
                        }
                    }
                }
            }
        }
    };



    /**
     * Non-null only while a list-request timeout may still be pending; the reply,
     * setView(VIEW_INITIAL) and onDestroy remove the runnable and null it.
     */
    private Handler dlgDismissHandler;

    /**
     * Routes progress by restore phase. In phase 2, with an adapter present, progress is divided
     * by the number of ticked items and then halved by onProgressUpdate: 90 with three items gives
     * 30, then 15. In phase 1 each of three stages fills a third of the bar, and an error shows a
     * toast and unlocks the list.
     */
    class UIHandler extends Handler {
        private final WeakReference<SetupWizardRestoreWatchSettingsActivity> mActivity;

        public UIHandler(SetupWizardRestoreWatchSettingsActivity activity) {
            this.mActivity = new WeakReference<SetupWizardRestoreWatchSettingsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, ("handleMessage") + msg.what);

            if (this != null) {
                switch (msg.what) {
                    case 4098: {
                        Bundle b = msg.getData();
                        String desc = b.getString("desc");
                        int progress = b.getInt("progress");
                        int stage = b.getInt("stage");
                        int app_cnt = b.getInt("app_count");
                        int app_number = b.getInt("app_number");

                        if (!isPhase1Restore && hmDeviceBackedupItemsAdapter != null) {
                            if (desc.equals("Error") && progress == -1) {
                                Log.d(TAG, "Error happend");
                            } else {
                                if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                    // Reports are drawn only while the progress bar is visible.
                                    onProgressUpdate(progress / getNumOfSelectedItems(), desc, stage, app_cnt, app_number);
                                }
                            }
                        } else if (isPhase1Restore) {
                            if (desc.equals("Error") && progress == -1) {
                                Log.d(TAG, "Error happend");
                                String message = "Error while restoring";
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                    loadingItemsProgressBar.setVisibility(View.GONE);
                                }
                                setListAndDevieAnchorViewEnabled(true);
                                enableRestoreButton(true);
                            } else {
                                if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                    Log.d(TAG, "handleMessage isPhase1Restore appcount" + app_cnt + " progress : " + progress + " stage : " + stage);
                                    // Stage 1 maps 0..100 to 0..33, stage 2 to 33..66 and stage 3
                                    // to 66..100. Example: stage 2 at 50 gives (50 + 100) / 3 =
                                    // 50; stage 3 at 100 gives 100. After stage 2 reports 100,
                                    // later stage-2 values are ignored.
                                    if (stage == 1) {
                                        loadingItemsProgressBar.setProgress(progress / 3);
                                    } else if (stage == 2) {
                                        if(!isStage2over) {
                                            loadingItemsProgressBar.setProgress((progress + 100) / 3);
                                        }
                                        if (progress == 100) {
                                            isStage2over = true;
                                        }
                                    } else if (stage == 3) {
                                        loadingItemsProgressBar.setProgress((progress + 200) / 3);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 4099: {
                        Log.d(TAG, "RestoreComplete");
                        // Only a phase-1 completion fills the bar, unlocks the list and leaves the
                        // screen; the in-progress flag is cleared in both phases.
                        if (isPhase1Restore) {
                            Log.d(TAG, "RestoreComplete phase1");
                            String message = "RestoreComplete phase1";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                loadingItemsProgressBar.setProgress(100);
                                loadingItemsProgressBar.setVisibility(View.GONE);
                            }
                            setListAndDevieAnchorViewEnabled(true);
                            enableRestoreButton(true);
                            setNextActivity();
                        }
                        isGMRestoreInProgress = false;
                        break;
                    }
                    case 4100: {
                        Log.d(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");
                        Bundle b = msg.getData();
                        // Stores the cloud backup list; findDeviceList runs only if the
                        // indeterminate searching bar is still visible and loading is false.
                        CloudBackupInfo cloudInfo = b.getParcelable("backupToRestore");
                        Log.d(TAG, "cloudInfo = " + cloudInfo);
                        backupList = b.getParcelableArrayList("list");
                        phase1DataReceived = true;
                        if (loadingItemsProgressBar.getVisibility() == View.VISIBLE && loadingItemsProgressBar.isIndeterminate() && !loading) {
                            loadingItemsProgressBar.setVisibility(View.GONE);
                            findDeviceList();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Model identifiers accepted by findDeviceList; matching against getPackageName() is exact and
     * case-sensitive.
     */
    private ArrayList<String> validGears = new ArrayList<>(Arrays.asList("SM-R720",
            "SM-R730A",
            "SM-R730S",
            "SM-R730T",
            "SM-R730V",
            "SM-R732",
            "SM-R735",
            "SM-R735A",
            "SM-R735S",
            "SM-R735T",
            "SM-R735V",
            "SM-R760",
            "SM-R765",
            "SM-R765A",
            "SM-R765F",
            "SM-R765T",
            "SM-R765V",
            "SM-R770",
            "SM-R775S"));

    /**
     * Kept so handleSelectedDeviceAndBackedupItems installs an item listener only once;
     * updateUIAsPerResponse replaces it on every reply.
     */
    AdapterView.OnItemClickListener backedupListViewItemClickListener = null;
    List<CloudBackupInfo> backupList = null;

    /**
     * Parses the reply into DeviceItem entries, hides the searching bar if it is still
     * indeterminate, lists the chosen device's items, and installs a listener that toggles the
     * tapped item, syncs select-all and re-evaluates the Restore button.
     */
    private void updateUIAsPerResponse(String data){
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);
        if (loadingItemsProgressBar != null && loadingItemsProgressBar.getVisibility() == View.VISIBLE&& loadingItemsProgressBar.isIndeterminate()) {
            loadingItemsProgressBar.setVisibility(View.GONE);
        }
        handleSelectedDeviceAndBackedupItems();

        backedupListView.setOnItemClickListener(backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                Log.d(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                updateSelectAllLayout();
                updateBottomBarStatus();
                hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Ticks select-all only when every item is ticked; an empty list counts as all ticked. Only
     * the checkbox changes; modifySelectAllStatus also sets the highlight and spoken text.
     */
    private void updateSelectAllLayout(){
        Log.d(TAG, "updateSelectAllLayout");

        if(hmDeviceBackedupItemsAdapter== null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }


        selectAllStatus = true;
        for(int i=0; i<hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if( hmDeviceBackedupItemsAdapter.selectedList[i] == false ) {
                selectAllStatus = false;
                break;
            }
        }

        Log.d(TAG, "updateSelectAllLayout = " + selectAllStatus);
        CheckBox checkBoxSelectAll = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
        checkBoxSelectAll.setChecked(selectAllStatus);
    }

    /**
     * Chooses which backup to show. A previously chosen index is kept; otherwise the backup whose
     * name equals the connected device's original name wins, and failing that the newest
     * timestamp, with ties going to the earlier entry. Example: timestamps 100, 300, 300 select
     * index 1. An empty or missing list shows a no-backup toast and leaves the screen.
     */
    private void handleSelectedDeviceAndBackedupItems() {
        if ((mDeviceItemsList != null) && (mDeviceItemsList.size() > 0)) {
            restoreCaption.setText(getResources().getString(R.string.restore_caution));
            restoreDeviceAndItems.setVisibility(View.VISIBLE);
            String currentDevice = HostManagerUtils.getOriginalBTName(mBTAddress, this);
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems currentDevice " + currentDevice);
            if (selectedDeviceIndex == -1) {
                for (int i = 0; i < mDeviceItemsList.size(); i++) {
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if (mDeviceItem.mDeviceName.equals(currentDevice)) {
                        Log.d(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName " + mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        currentDeviceIndex = i;
                        break;
                    }
                }
                if (selectedDeviceIndex == -1) {
                    // No backup of the connected device: pick the most recent backup
                    selectedDeviceIndex = 0;
                    long latestBackupTime = mDeviceItemsList.get(0).mTimeStamp;
                    for (int i = 1; i < mDeviceItemsList.size(); i++) {
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if (mDeviceItem.mTimeStamp > latestBackupTime) {
                            Log.d(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp " + mDeviceItem.mTimeStamp);
                            latestBackupTime = mDeviceItem.mTimeStamp;
                            selectedDeviceIndex = i;
                        }
                    }
                    currentDeviceIndex = selectedDeviceIndex;
                }
            }

            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice " + selectedDevice);
            selectAllStatus = true;
            iscdr=false;

            selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(this, selectedDevice.mTimeStamp));

            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;

            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList " + selectedDeviceBackupItemList);

            hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter(this, selectedDeviceBackupItemList, true);

            // Every tick is set to true and select-all matches, so switching devices discards
            // earlier choices; Next is then enabled.
            modifySelectedStatusOfAllItems(selectAllStatus);
            modifySelectAllStatus(selectAllStatus);
            backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);

            selectAllLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setNextButtonEnabled(true);

            if( backedupListViewItemClickListener == null ) {
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                        Log.d(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                        updateSelectAllLayout();
                        updateBottomBarStatus();
                        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Spoken description for the anchor: the select-device label, the dropdown hint and
            // the chosen device name, comma-separated.
            String contentDescription = getResources().getString(R.string.select_device).toString()+","+ getResources().getString(R.string.text_dropdown_list_tts).toString()+","+ selectedDevice.mDeviceName;
            deviceSelctionAnchor.setContentDescription(contentDescription);

        } else {
            String msg = getApplicationContext().getResources().getString(R.string.status_no_backup_data);
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
            setNextActivity();
        }
    }

    /**
     * Sizes the list to its children and hides its scroll bar.
     */
    private void adjustListViewParams(){

        BackupUtils.setListViewHeightBasedOnChildren(backedupListView);
        backedupListView.setVerticalScrollBarEnabled(false);
    }
    /**
     * Builds a single-choice dialog over the backed-up devices with the current one checked;
     * picking one relists that device's items, all ticked, and closes the dialog. onClick shows
     * it.
     */
    private void handleDeviceListDisplay() {
        mBackupDeviceListAdapter = new DeviceListAdapter(this, mDeviceItemsList, selectedDeviceIndex);
        mBuilderDeviceSelection = new AlertDialog.Builder(this, R.style.ThemeDeviceListDialog);
        mBuilderDeviceSelection.setTitle(getResources().getString(R.string.select_device));
        mBuilderDeviceSelection.setSingleChoiceItems(mBackupDeviceListAdapter, selectedDeviceIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedDeviceIndex = which;
                handleSelectedDeviceAndBackedupItems();
                dialog.dismiss();
            }
        });
        mBuilderDeviceSelection.create();
        Log.d(TAG,"parseJSONAndSetAdapter " + mDeviceItemsList.size());
    }

    /**
     * For each status entry, finds the ticked item with the same name, ignoring case, stores its
     * status and percentage, and adds the percentage to a total, counting the settings item at
     * half. The total divided by selectedItems becomes GearProgress. Example: settings at 80
     * (counted 40) and contacts at 60 with two items ticked give (40 + 60) / 2 = 50. A malformed
     * entry is skipped; selectedItems must be above 0.
     */
    private void parseJSONAndProgressStatus(JSONArray data) {
        int totalPercentage = 0;
        for (int i = 0; i < data.length(); i++) {
            try {
                String item = data.getJSONObject(i).getString("restore_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j] == true) {
                        BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
                        if (item.equalsIgnoreCase(bcItem.itemName)) {

                            String status = data.getJSONObject(i).getString("status");
                            long timestamp = data.getJSONObject(i).getLong("timestamp");
                            int percentage = data.getJSONObject(i).getInt("percentage");
                            if (bcItem.itemName.equalsIgnoreCase("settings")) {
                                percentage = percentage / 2;
                            }
                            bcItem.status = status;
                            bcItem.percentage = percentage;
                            totalPercentage += percentage;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int percentOver = totalPercentage / selectedItems;
        Log.d(TAG, "totalPercentage : " + totalPercentage + " selectedItems : " + selectedItems + " percentOver : " + percentOver);
        GearProgress = percentOver;
        updateProgressOnProgressBarGMAndGearRestore();
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Unless iscdr, sets the select-all checkbox, highlights the row when ticked (resource 0
     * clears the background) and updates its spoken text.
     */
    private void modifySelectAllStatus(boolean selectAllStatus) {
        if (!iscdr) {
            CheckBox checkBoxSelectAll = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
            checkBoxSelectAll.setChecked(selectAllStatus);
            String selectedDescription;
            if (selectAllStatus) {
                selectAllLayout.setBackgroundResource(R.color.list_selected_color);
                selectedDescription = getString(R.string.accs_opt_selected_tts);
            } else {
                selectAllLayout.setBackgroundResource(0);
                selectedDescription = getString(R.string.accs_opt_not_selected_tts);
            }
            selectAllLayout.setContentDescription(getResources().getText(R.string.select_all_bnr) + ", " + selectedDescription);
        }
    }

    /**
     * Writes straight into the adapter's array, so callers must call notifyDataSetChanged; does
     * nothing before an adapter exists.
     */
    private void modifySelectedStatusOfAllItems(boolean status) {

        if(hmDeviceBackedupItemsAdapter== null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }

        for(int i=0; i<hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            hmDeviceBackedupItemsAdapter.selectedList[i] = status;
        }
    }

    /**
     * Relabels the bottom bar for currentStatus. RESTORE_INITIATED shows Cancel on the restore
     * label and disables Next; CANCEL_INITIATED disables prev; NONE shows both buttons as Cancel
     * and Restore; RETRY_OPTION shows Skip and Retry with Retry enabled; the option screen is left
     * as setView drew it.
     */
    private void updateBottomBarText(){

        switch (currentStatus){
            case STATUS_SELECT_OPTIONS:
                break;
            case STATUS_RESTORE_INITIATED:
                restoreNow.setText(getResources().getText(R.string.cancel));
                mBottomLayout.setNextButtonEnabled(false);
                break;
            case STATUS_RESTORE_CANCEL_INITIATED:
                mBottomLayout.setPrevButtonEnabled(false);
                break;
            case STATUS_NONE:
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setButtonVisibility(0, View.VISIBLE);
                mBottomLayout.setPrevButtonEnabled(true);
                mBottomLayout.setButtonText(0, getResources().getString(R.string.cancel));
                mBottomLayout.setButtonText(1, getResources().getString(R.string.bottom_button_restore));
                mBottomLayout.setNextButtonEndPadding(0);
                break;
            case STATUS_RETRY_OPTION:
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setButtonVisibility(0, View.VISIBLE);
                mBottomLayout.setButtonText(0, getResources().getString(R.string.sa_account_oobe_skip));
                mBottomLayout.setButtonText(1, getResources().getString(R.string.button_retry));
                mBottomLayout.setNextButtonEnabled(true);
                mBottomLayout.setNextButtonEndPadding(0);
                break;
            default:
                break;
        }
    }

    /**
     * Restore is enabled when at least one item is ticked and disabled otherwise, including for an
     * empty list.
     */
    private void updateBottomBarStatus() {
        boolean restoreButtonWillBeEnabled = false;

        boolean[] selectedArray = hmDeviceBackedupItemsAdapter.selectedList;
        for(int i=0; i<selectedArray.length; i++) {
            if( selectedArray[i] == true ) {
                restoreButtonWillBeEnabled = true;
                break;
            }
        }

        Log.d(TAG, "restore Button will be " + restoreButtonWillBeEnabled);

        enableRestoreButton(restoreButtonWillBeEnabled);
    }

    /**
     * Turns the cloud backup list into device entries. Only backups of accepted models whose
     * device id is not already in mDeviceItemsList are kept, and per model only the newest. Each
     * kept model becomes a DeviceItem with one apps-and-watch-faces item, appended to the list in
     * HashMap order, which is unspecified. Example: two SM-R760 backups stamped 5 and 9 keep the
     * 9. With no backup list it only reruns the device selection.
     */
    private void findDeviceList() {
        restoreDevices = new ArrayList<>();
        Log.d(TAG, "findDeviceList backupList : " + backupList);

        deviceInfoList = new HashMap<>();

        if(backupList == null) {
            Log.d(TAG, "mBackupInfo is null !!");
            handleSelectedDeviceAndBackedupItems();
        } else {
            Log.d(TAG, "findDeviceList data present");
            for (CloudBackupInfo data : backupList) {
                if ((data.getPackageName() != null) && (validGears.contains(data.getPackageName()))) {
                    Log.d(TAG, "data : " + data.getPackageName());
                    if(!isPhase2BackupAvailable(data)) {
                        Log.d(TAG, "phase1 backup size : " + data.getSize() + " device name : " + data.getUserId());

                        if ((!deviceInfoList.containsKey(data.getPackageName()))
                                || ((deviceInfoList.containsKey(data.getPackageName()))
                                && (deviceInfoList.get(data.getPackageName()).getTimestamp() < data.getTimestamp()))) {

                            deviceInfoList.put(data.getPackageName(), data);
                        }
                    }
                }
            }
            Log.d(TAG, "findDeviceList list : " + deviceInfoList);

            s3count = 0;
            s2count = 0;
            for(String key : deviceInfoList.keySet())   {
                JSONObject jo = new JSONObject();
                JSONArray ja = new JSONArray();
                JSONObject bjo = new JSONObject();

                if(key.startsWith("SM-R76") || key.startsWith("SM-R77")) {
                    s3count++;
                } else {
                    s2count++;
                }

                Log.d(TAG, "findDeviceList s3count : " + s3count + " s2count : " + s2count);

                try {
                    bjo.put("backup_item",getApplicationContext().getString(R.string.settings_app_and_watch_faces));
                    bjo.put("timestamp",deviceInfoList.get(key).getTimestamp());
                    bjo.put("backup_size",deviceInfoList.get(key).getSize());
                    // org.json removes a key when put is given null, so cid_list is absent from
                    // the item.
                    bjo.put("cid_list",null);
                    ja.put(bjo);
                    Log.d(TAG, "findDeviceList backup item  : " + ja + " jsonobj : " + bjo );

                    jo.put("device_name", key);
                    jo.put("device_id",deviceInfoList.get(key).getDeviceId());
                    jo.put("timestamp",deviceInfoList.get(key).getTimestamp());
                    jo.put("backup_item_list", ja);

                    Log.d(TAG, "findDeviceList jo : " + jo );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DeviceItem di = new DeviceItem(jo);
                if(mDeviceItemsList == null) {
                    mDeviceItemsList = new ArrayList<>();
                }
                mDeviceItemsList.add(di);
                restoreDevices.add(key);
            }
            // The adapter is created here only if the device dialog was never opened; it then gets
            // the kept model keys as names.
            if (mBackupDeviceListAdapter == null) {
                mBackupDeviceListAdapter = new DeviceListAdapter(getApplicationContext(),mDeviceItemsList,0);
            }
            mBackupDeviceListAdapter.setDeviceNames(restoreDevices);
            mBackupDeviceListAdapter.notifyDataSetChanged();
            Log.d(TAG, "findDeviceList list : " + deviceInfoList);
            Log.d(TAG, "findDeviceList restoreDevices : " + restoreDevices);
            handleSelectedDeviceAndBackedupItems();
        }
    }

    /**
     * True when an entry already in mDeviceItemsList has the same device id, ignoring case; with
     * no list it is false. findDeviceList uses it to skip backups already listed.
     */
    private boolean isPhase2BackupAvailable(CloudBackupInfo mInfo) {
        if(mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            for (int i=0; i < mDeviceItemsList.size(); i++) {

                Log.d(TAG,"isPhase2BackupAvailable mInfo.getDeviceId() : " + mInfo.getDeviceId() +
                        "  mDeviceItemsList.get(i).mDeviceId ; " + mDeviceItemsList.get(i).mDeviceId);

                if (mInfo.getDeviceId().equalsIgnoreCase(mDeviceItemsList.get(i).mDeviceId)) {
                    Log.d(TAG,"isPhase2BackupAvailable ret : true");
                    return true;
                }
            }
        }
        Log.d(TAG,"isPhase2BackupAvailable ret : false");
        return false;
    }
}
