/*
 * Shows the items that can be backed up from the current device to cloud storage, lets the user
 * pick them, and starts, tracks and cancels that backup. onCreate registers a broadcast receiver
 * and asks for the item list through HostManagerInterface with message id 8001; replies arrive as
 * broadcasts whose "what" extra is 8002 and whose "request" extra names the step. The item-list
 * reply builds the adapter, and then checkBackupStatusAndUpdateUI uses the status read in onCreate
 * to restore a backup that is running or being cancelled. The checks live in the adapter's
 * selectedList and are copied into selectedIndices when a backup starts or is restored; the start,
 * progress and cancel parsers then match incoming item names against those selected rows.
 * currentStatus moves from none to initiated when a backup starts or is restored, then to
 * cancel-initiated when the user stops it, and back to none when a start result or cancel reply
 * arrives.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.StatusCheck;
import com.samsung.android.modenplugin.activity.Navigator;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup3.DataConnectionDialog;
/**
 * Also acts as the action bar and status-check listener, so closing the screen goes through
 * handleCloseScreen, which can ask the user to confirm stopping a running backup.
 */
public class HMBackupCloudActivity extends BaseFragment implements OnClickListener,
        ActionBarHelper.ActionBarListener, StatusCheck {
    public static final String TAG = "[R]" + HMBackupCloudActivity.class.getSimpleName();
    /**
     * currentStatus takes these three values: it becomes 1 in processBackup or continueBackup,
     * becomes 2 when the user cancels, and returns to 0 when a start result or cancel reply
     * arrives.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_BACKUP_INITIATED = 1;
    private static final int STATUS_BACKUP_CANCEL_INITIATED = 2;

    private Context mContext = null;
    private Switch mAutoBackupSwitch = null;
    private ListView backupAppListview = null;
    private Button backupNow = null;
    private View emptyListView = null;
    private View mAutoBackupLayout = null;
    private TextView currentWatchName = null;
    private TextView currentWatchLastBackedupTime = null;
    private String mDeviceId = null;
    private String mAutobackupStateDescrtiption = "";
    private HMDeviceBackedupItemsAdapter hmBackupItemsAdapter = null;
    /**
     * Snapshot of which adapter rows were checked for the backup in flight, indexed like the
     * adapter; the start, progress and cancel parsers fall back to the adapter's list when it is
     * still null.
     */
    boolean[] selectedIndices;
    // 1 - backup, 2 - cancel
    private int currentStatus = 0;

    /**
     * Newest backup time seen, kept as a running maximum over the item list and over start
     * results, so it never moves backwards; 0 means no history is shown.
     */
    private long mLastBackedupTimeStamp = 0;

    /**
     * Default used when no auto-backup preference is stored yet, so a first visit writes true and
     * turns auto backup on.
     */
    private boolean isAutoBackupChecked = true;
    private boolean isJapanModel = false;
    private boolean isUSModel = false;

    private HostManagerInterface mHostManagerInterface = null;

    private View selectAllLayout = null;
    private ProgressBar backupProgress = null;
    private Handler dlgDismissHandler;

    /**
     * Mirrors whether every row is checked; the initial true makes a freshly loaded list start
     * fully selected.
     */
    private boolean selectAllStatus = true;
    private TextView deviceHeaderTextView = null;
    private View backupAppHeader = null;
    private TextView totalSizeView = null;
    private CommonDialog backupCancelDialog = null;

    /**
     * Backup status code read from HostManagerInterface in onCreate and again on configuration
     * change; -1 until then.
     */
    private int currentBackupStatus = -1;
    private int backupPercent = 0;
    private String progressDataFromHM = "";
    /**
     * Raw JSON of item-name to checked-flag pairs from the broadcast, turned into selectedIndices
     * by getSelectedIndicesListFormHMData.
     */
    private  String indicesDataFromHM = "";
    /**
     * Set after a successful backup; together with currentStatus it picks which event code the
     * analytics calls use.
     */
    private boolean isBackupDoneOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        // Needed for onCreateOptionsMenu to be called so the info item appears.
        setHasOptionsMenu(true);

        Activity activity = getActivity();
        mContext = activity;
        isJapanModel = SystemInfo.isJapanSalesCode();
        isUSModel = SystemInfo.isUsCarrierSalesCode();

        View v = inflater.inflate(R.layout.activity_hostmanager_backup_cloud, container, false);
        activity.setTitle(R.string.back_up_data);
        initSubHeaders(v);

        backupProgress = (ProgressBar) v.findViewById(R.id.backup_progressbar);
        mAutoBackupSwitch = (Switch) v.findViewById(R.id.switch_autobackup);
        backupAppListview = (ListView) v.findViewById(R.id.backupAppsList);
        backupNow = (Button) v.findViewById(R.id.backupNowButton);
        backupNow.setOnClickListener(this);

        emptyListView = v.findViewById(R.id.emptyListView);
        mAutoBackupLayout = v.findViewById(R.id.auto_backup_layout);
        currentWatchName = (TextView) v.findViewById(R.id.currentWatchName);
        currentWatchLastBackedupTime = (TextView) v.findViewById(R.id.currentWatchLastBackedupTime);
        // mDeviceId was already filled in by onCreate, which runs before onCreateView.
        String deviceName = HostManagerUtils.getOriginalBTName(mDeviceId, mContext);
        currentWatchName.setText(deviceName);
        selectAllLayout = v.findViewById(R.id.item_select_all_layout);
        selectAllLayout.setOnClickListener(this);

        activity.getActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));

        updateDeviceBackupInfoTextViewStyle();

        // Status codes 2, 3, 13, 14 and 17 are the ones checkBackupStatusAndUpdateUI restores as a
        // running or cancelling backup, so the loading spinner is skipped for them; any other
        // value shows it until the item list arrives.
        if(currentBackupStatus != 2 &&
                currentBackupStatus != 3 &&
                currentBackupStatus != 13 &&
                currentBackupStatus != 14 &&
                currentBackupStatus != 17) {
            showBackupItemsProgressDialog();
            updateSubHeaders(mContext.getString(R.string.selected_calculating));
        }

        // The preference is stored as the text "true" or "false"; Boolean.valueOf gives false for
        // null, so an unset preference is logged as "0".
        String autobackupValue = mHostManagerInterface.getPreference(mDeviceId, "auto_cloud_backup");
        Log.d(TAG, "autobackupValue =" + autobackupValue);
        SALogUtil.insertSALog("760", 7021L,
                "Auto back up_status", (Boolean.valueOf(autobackupValue)) ? "1" : "0");

        // No stored value: push the default (true) to the auto-backup setting and save it, so
        // later visits take the else branch.
        if (autobackupValue == null || autobackupValue.equalsIgnoreCase("")) {
            Log.d(TAG, "autobackupValue is true so updating prefs ");
            mHostManagerInterface.setCloudBNRAutobackup(isAutoBackupChecked);
            mHostManagerInterface.updatePreference(mDeviceId, "auto_cloud_backup",
                    String.valueOf(isAutoBackupChecked));
        } else if (!(Boolean.valueOf(autobackupValue))) {
            Log.d(TAG, "autobackupValue set to false ");
            mAutoBackupSwitch.setChecked(false);
            isAutoBackupChecked = false;
        }
        setAutoBackupLayoutBackground();
        mAutoBackupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onCheckedChanged() : isAutoBackupChecked : " +
                        isAutoBackupChecked);
                // The whole row acts as the switch: the flag flips first, and the switch,
                // analytics, setting, preference and accessibility text all follow the new value.
                isAutoBackupChecked = !isAutoBackupChecked;
                mAutoBackupSwitch.setChecked(isAutoBackupChecked);
                // Turning auto backup on gives 1 here, which is passed to the preference analytics
                // call below.
                int autoBackupValue = (isAutoBackupChecked) ? 1 : 0;
                SALogUtil.insertSALog("760", 7432L, "Auto Back up",
                        (autoBackupValue == 0 ? "On" : "Off") + "->" + (autoBackupValue == 0 ? "Off" : "On"));

                SALogUtil.registerPrefDetailSALog(mContext, "7021", autoBackupValue);
                mHostManagerInterface.setCloudBNRAutobackup(isAutoBackupChecked);
                mHostManagerInterface.updatePreference(mDeviceId, "auto_cloud_backup",
                        String.valueOf(isAutoBackupChecked));
                // Rebuilds the accessibility text from resources, for example "<auto backup
                // label>, <on text>, <switch text>".
                mAutobackupStateDescrtiption = isAutoBackupChecked ? mContext.getResources().getString(R.string.on_text).toString() :
                        mContext.getResources().getString(R.string.off_text).toString();
                mAutoBackupLayout.setContentDescription(mContext.getResources().getString(R.string.cloud_auto_backup) + ", " +
                        mAutobackupStateDescrtiption + ", "+ mContext.getResources().getString(R.string.text_switch_tts));
                setAutoBackupLayoutBackground();
            }
        });
        // Starts disabled; it is enabled later only when the checked rows add up to a size above
        // zero.
        enableBackupButton(false);

        String[] dummyData = {"Notifications","Watch faces","Widgets","Alarm","Settings"};

        // Initial accessibility text uses the literal words "On", "Off" and "Switch"; the click
        // handler later replaces it with resource strings.
        mAutobackupStateDescrtiption = (isAutoBackupChecked) ? "On" : "Off";
        mAutoBackupLayout.setContentDescription((getActivity().getResources().getString(R.string.cloud_auto_backup)) +
                ", " + mAutobackupStateDescrtiption + ", " + "Switch");
        return v;
    }

    private void setAutoBackupLayoutBackground() {
        // The drawable follows the auto-backup flag, so this is called after each change of
        // isAutoBackupChecked.
        mAutoBackupLayout.setBackground((isAutoBackupChecked) ? getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled) :
                getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
    }

    private void updateDeviceBackupInfoTextViewStyle() {
        // A repeat limit of -1 makes the marquee scroll forever; setSelected(true) is what starts
        // it for a TextView.
        currentWatchName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        currentWatchName.setMarqueeRepeatLimit(-1);
        currentWatchName.setSelected(true);
        currentWatchLastBackedupTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        currentWatchLastBackedupTime.setMarqueeRepeatLimit(-1);
        currentWatchLastBackedupTime.setSelected(true);
    }

    /**
     * Runs right after the item list arrives, so the adapter exists; it restores the screen for a
     * backup that was already running or being cancelled when the fragment was created or
     * recreated.
     */
    private void checkBackupStatusAndUpdateUI(Intent intent) {
        Log.d(TAG, "checkBackupStatusAndUpdateUI ");
        // Codes 2, 13 and 14 lead to the running-backup screen: the list, progress and checks come
        // from this broadcast's extras.
        if (currentBackupStatus == 2 ||
                currentBackupStatus == 13 ||
                currentBackupStatus == 14) {
            // This means that back up started already
            Log.d(TAG, "checkBackupStatusAndUpdateUI backup started");
            indicesDataFromHM = intent.getStringExtra("backup_items_list");
            progressDataFromHM = intent.getStringExtra("backup_progress_data");
            backupPercent = intent.getIntExtra("progress", 0);
            // continueBackup must run before the progress parse because it rebuilds
            // selectedIndices from the broadcast, and the parser matches names only against
            // selected rows.
            continueBackup();
            try {
                // The progress data is a JSON array whose first object holds the per-item "items"
                // array; a malformed payload is only logged and leaves item states unchanged.
                JSONArray values = new JSONArray(progressDataFromHM);
                JSONArray backupItems = values.getJSONObject(0).getJSONArray("items");
                Log.d(TAG, "items :: " + backupItems);
                parseJSONAndProgressStatus(backupItems);
            } catch (JSONException je) {
                je.printStackTrace();
            }

        } else {
            // No running backup: unlock the list and hide any leftover progress bar.
            changeLayoutForBackup(true);
            if (backupProgress != null && backupProgress.getVisibility() == View.VISIBLE) {
                backupProgress.setVisibility(View.GONE);
            }
        }
        // Codes 3 and 17 restore the cancelling state: the checks come from the broadcast, the
        // selected rows are marked as cancelling, and the button is disabled.
        if (currentBackupStatus == 3 || currentBackupStatus == 17) {
            Log.d(TAG, "currentBackupStatus bnr_backup_cancel ");
            indicesDataFromHM = intent.getStringExtra("backup_items_list");
            getSelectedIndicesListFormHMData();
            hmBackupItemsAdapter.setSelectedList(selectedIndices);

            updateSelectAllLayoutBasedOnListItems();

            hmBackupItemsAdapter.notifyDataSetChanged();
            changeLayoutForBackup(false);
            updateCancellingStatus();
            // The text is set to cancel directly, because updateBottomBarText in the
            // cancel-initiated state only disables the button and leaves its text unchanged.
            backupNow.setText(getResources().getText(R.string.cancel));
            currentStatus = STATUS_BACKUP_CANCEL_INITIATED;
            updateBottomBarText();
        }
    }

    /**
     * Shows an indeterminate spinner while waiting for the item list, with a 120 second timeout.
     */
    private void showBackupItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        backupProgress.setVisibility(View.VISIBLE);
        backupProgress.setIndeterminate(true);
        dlgDismissHandler = new Handler();
        dlgDismissHandler.postDelayed(new Runnable() {
            public void run() {
                // Only a spinner that is still indeterminate times out; processBackup and
                // continueBackup switch it to determinate, so a started backup is not hidden here.
                if ((backupProgress.getVisibility() == View.VISIBLE) && (backupProgress.isIndeterminate())) {
                    backupProgress.setVisibility(View.GONE);
                    enableBackupButton(false);
                    emptyListView.setVisibility(View.VISIBLE);
                    backupAppListview.setEmptyView(emptyListView);
                }
                // Runs whether or not the timeout fired, so auto backup can still be toggled after
                // 120 seconds.
                updateAutoBackupLayout(true);
            }
        }, 120 * 1000);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_bnr_backup_info, menu);
        // Wraps each menu title in a white color span so it shows on the dark action bar set in
        // onCreateView.
        for (int menu_index = 0; menu_index < menu.size(); menu_index++) {
            MenuItem menuItem = menu.getItem(menu_index);
            SpannableString menuTitle = new SpannableString(menu.getItem(menu_index).getTitle().toString());
            menuTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, menuTitle.length(), 0);
            menuItem.setTitle(menuTitle);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.backup_info) {
            // The event code depends on state: after a completed backup, idle, or while backing
            // up; in the cancel-initiated state nothing is logged.
            if (currentStatus == STATUS_NONE && isBackupDoneOnce) {
                SALogUtil.insertSALog("763", 7431L, "More Information");
            } else if (currentStatus == STATUS_NONE) {
                SALogUtil.insertSALog("760", 7431L, "More Information");
            } else if (currentStatus == STATUS_BACKUP_INITIATED) {
                SALogUtil.insertSALog("762", 7431L, "More Information");
            }
            // Opens the backup information screen as a second-level fragment.
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSubHeaders(View v) {
        deviceHeaderTextView = (TextView) v.findViewById(R.id.subHeaderText);

    }

    private void updateSubHeaders(String headerText) {
        Log.d(TAG, "updateSubHeaders string : " + headerText);
        deviceHeaderTextView.setText(headerText);
        // Only the accessibility text gets the header suffix; the visible text stays as passed in.
        headerText += ", " + mContext.getResources().getText(R.string.text_header_tts);
        deviceHeaderTextView.setContentDescription(headerText);
    }

    /**
     * Maps a backup error code from the start result to a dialog message; codes not matched,
     * including the -1 default, show the generic message.
     */
    private void showDialog(final int errorState) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        int message = R.string.something_went_wrong;
        // The two cloud server errors use a region-specific message and no title; the checks run
        // in order, so Japan wins over the US check.
        if (errorState == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId() ||
                errorState == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            if (isJapanModel) {
                message = R.string.couldnt_connect_to_galaxy_cloud_jp;
                Log.d(TAG, "backup showDialog() japan model");
            } else if (isUSModel) {
                message = R.string.couldnt_connect_to_samsung_account_storage_us;
                Log.d(TAG, "backup showDialog() US model");
            } else
                message = R.string.couldnt_connect_to_samsung_cloud;
            dialog.setMessage(getString(message));
        } else {
            // All other errors get the couldn't-back-up title with a network, device storage,
            // cloud storage or generic message.
            if (errorState == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId() ||
                    errorState == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                message = R.string.sa_network_error_text;
            } else if (errorState == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                message = R.string.status_insufficient_gear_memory;
            } else if (errorState == ErrorCodeBackupRestore.NOT_ENOUGH_CLOUD_STORAGE.getId()) {
                message = R.string.no_storage_in_cloud_storage;
            }
            dialog.setTitle(getString(R.string.couldnt_back_up_watch));
            dialog.setMessage(getString(message));
        }

        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Plain dialog with a single OK button; with cancable false, touches outside do not close it.
     */
    private void showDialog(int title, int message, boolean cancable) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setTitle(title);
        dialog.setMessage(getString(message));
        dialog.setCanceledOnTouchOutside(cancable);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the device side to stop the running backup; the result comes back as a
     * "bnr_backup_cancel" broadcast, which resets the screen.
     */
    private void sendBackupCancelMessageToHM() {
        JSONObject backupCancel = new JSONObject();
        try {
            backupCancel.put("msgId", "bnr_backup_cancel");
            backupCancel.put("deviceid", mDeviceId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // A JSON error is only logged, so the message is still sent with whatever fields were
        // added.
        HostManagerInterface.getInstance().sendMessagetoHM(8001,
                backupCancel.toString());
        SALogUtil.insertSALog("762", 7434L, "Stop Back Up");
    }

    /*
        Handles backup responses and status broadcasts from the host manager.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive Broadcast");
            // Every reply carries its kind in "what"; the -1 default means no kind was sent, and
            // such a broadcast only reaches the backup_status check at the end.
            int msgId = intent.getIntExtra("what", -1);
            String backupIntentStatus = intent.getStringExtra("backup_status");
            // After the fragment is detached, resources and views can no longer be used, so the
            // broadcast is ignored.
            if (!isAdded()) {
                return;
            }
            if (msgId == 8002) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
                if (intent.hasExtra("request")) {
                    String request = intent.getStringExtra("request");
                    // Item-list reply: build the list, reset to idle, then restore any running or
                    // cancelling backup.
                    if (request.equalsIgnoreCase("bnr_backup_get_items")) {
                        String backupItems = intent.getStringExtra("backupItems");
                        parseJSONAndSetAdapter(backupItems);
                        Log.d(TAG, "onReceive Broadcast backupItems : " + intent.getStringExtra("backupItems"));
                        currentStatus = STATUS_NONE;
                        updateBottomBarText();
                        // show based on currentBackupStatus value if it isn't none
                        checkBackupStatusAndUpdateUI(intent);
                        return;
                    } else if (request.equalsIgnoreCase("bnr_backup_progress")) {
                        JSONArray values = null;
                        try {
                            values = new JSONArray(intent.getStringExtra("backup_items"));
                            parseJSONAndProgressStatus(values);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        int percentage = intent.getIntExtra("progress", 0);
                        Log.d(TAG, "backup progress = " + percentage);
                        backupProgress.setProgress(percentage);
                        currentWatchLastBackedupTime.setText(String.format(getResources().getString(R.string.text_backingup_progress), percentage));
                        return;
                    } else if (request.equalsIgnoreCase("bnr_backup_start")) {
                        if (intent.hasExtra("isBackupSuccess")) {
                            if (intent.getBooleanExtra("isBackupSuccess", false)) {
                                // Success marks the fresh item states and times; failure shows the
                                // error dialog only when an error code was sent.
                                isBackupDoneOnce = true;
                                // backup succeeded, so update the status of the backed up items
                                if (intent.hasExtra("backedup_items")) {
                                    try {
                                        JSONArray values = new JSONArray(intent.getStringExtra("backedup_items"));
                                        parseJSONAndUpdateStatus(values);
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                }
                            } else {
                                if (intent.hasExtra("error_code")) {
                                    int errorCode = intent.getIntExtra("error_code", -1);
                                    showDialog(errorCode);
                                }
                            }
                            // Either way the screen returns to idle, and any open stop-backup
                            // dialog is closed because there is nothing left to stop.
                            enableBackupButton(true);
                            currentStatus = STATUS_NONE;
                            updateBottomBarText();
                            changeLayoutForBackup(true);
                            backupProgress.setVisibility(View.GONE);
                            if (backupCancelDialog != null && backupCancelDialog.isShowing()) {
                                backupCancelDialog.dismiss();
                            }
                            return;
                        }
                    } else if (request.equalsIgnoreCase("bnr_backup_cancel")) {
                        JSONArray values = null;
                        try {
                            values = new JSONArray(intent.getStringExtra("backup_items"));
                            parseJSONAndCancel(values);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        enableBackupButton(true);
                        currentStatus = STATUS_NONE;
                        updateBottomBarText();
                        changeLayoutForBackup(true);
                        // For example, a stored time above 0 gives the "last backed up" text with
                        // that time formatted; 0 gives the no-history text.
                        String statusText = (mLastBackedupTimeStamp > 0) ?
                                mContext.getResources().getString(R.string.status_last_backedup,
                                        HostManagerUtils.getStringTime(mContext, mLastBackedupTimeStamp)) :
                                mContext.getResources().getString(R.string.no_backup_history);
                        currentWatchLastBackedupTime.setText(statusText);
                        backupProgress.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            // A separate status broadcast for a backup cancelled by the device side shows a
            // network error dialog.
            if (backupIntentStatus != null && backupIntentStatus.equals("backup_cancelled")) {
                showDialog(R.string.couldnt_back_up_band, R.string.sa_network_error_text, false);
            }
        }
    };

    /**
     * Same event code choice as the info menu item: after a backup, idle, or while backing up.
     */
    private void sendBackButtonClickSALog() {
        if (currentStatus == 0 && isBackupDoneOnce) {
            SALogUtil.insertSALog("763", 1000L, "Up button");
        } else if (currentStatus == STATUS_NONE) {
            SALogUtil.insertSALog("760", 1000L, "Up button");
        } else if (currentStatus == STATUS_BACKUP_INITIATED) {
            SALogUtil.insertSALog("762", 1000L, "Up button");
        }
    }

    @Override
    public boolean isAvailable() {
        handleCloseScreen();
        return false;
    }

    @Override
    public void closeScreen() {
        Log.d(TAG, "closeScreen currentStatus = " + currentStatus);
        handleCloseScreen();
    }

    /**
     * During a running backup the user must confirm stopping it before the screen closes; in every
     * other state, including cancel-initiated, the screen closes at once.
     */
    private void handleCloseScreen() {
        if (currentStatus == STATUS_BACKUP_INITIATED) {
            backupCancelDialog = new CommonDialog(mContext, 0, 0, 3);
            backupCancelDialog.createDialog();
            backupCancelDialog.setMessage(getActivity().getResources().getString(R.string.stop_backing_up_your_data));
            backupCancelDialog.setOkBtnEnable(true);
            // Not cancelable, so only the two buttons can close the dialog.
            backupCancelDialog.setCancelable(false);
            backupCancelDialog.setCancelBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    backupCancelDialog.dismiss();
                }
            });
            backupCancelDialog.setOkBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel message is sent before the activity finishes, so the device side
                    // is told even though this screen will not receive the reply.
                    sendBackupCancelMessageToHM();
                    backupCancelDialog.dismiss();
                    sendBackButtonClickSALog();
                    getActivity().finish();
                }
            });
        } else {
            sendBackButtonClickSALog();
            getActivity().finish();
        }
    }

    /**
     * Builds a fresh adapter from the item-list JSON, applies the selection, wires row clicks, and
     * shows size and last backup time.
     */
    private void parseJSONAndSetAdapter(String backupItemsString) {
        List<BackupItem> backupItemList = BackupUtils.getBackupItemsFromJSON(backupItemsString);
        // A list asked for again after a configuration change keeps the user's checks.
        boolean[] checks = hmBackupItemsAdapter != null ? hmBackupItemsAdapter.getSelectedList() : null;
        hmBackupItemsAdapter = new HMDeviceBackedupItemsAdapter(getActivity(), backupItemList, false);

        backupAppListview.setAdapter(hmBackupItemsAdapter);
        emptyListView.setVisibility(View.GONE);
        // Every row first gets selectAllStatus; the saved checks below then override this only
        // when the item count is unchanged.
        modifySelectAllStatus(selectAllStatus);
        modifySelectedStatusOfAllItems(selectAllStatus);
        // For example, five saved checks with a five-item list restore the user's picks; a
        // six-item list keeps the uniform default instead.
        if (checks != null && checks.length == hmBackupItemsAdapter.selectedList.length) {
            hmBackupItemsAdapter.setSelectedList(checks);
        }
        selectAllLayout.setVisibility(View.VISIBLE);
        Log.d(TAG, "parseJSONAndSetAdapter setting adapter for list view backupAppListview : " + backupAppListview);
        // Each row click flips that row's check, then the size, button, select-all box and list
        // are refreshed from the whole array.
        backupAppListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick at " + position
                        + " is "
                        + hmBackupItemsAdapter.selectedList[position]);
                hmBackupItemsAdapter.selectedList[position] = !hmBackupItemsAdapter.selectedList[position];

                List<BackupItem> selList = new ArrayList<BackupItem>();
                boolean[] selectedArray = hmBackupItemsAdapter.selectedList;
                boolean isAnyItemChecked = false;
                for (int i = 0; i < selectedArray.length; i++) {
                    if (selectedArray[i]) {
                        selList.add((BackupItem) hmBackupItemsAdapter.getItem(i));
                        isAnyItemChecked = true;
                    }
                }
                long selSize = calculateAndUpdatesizeOfBackupItems(selList);
                // The button needs at least one checked row and a nonzero total; checking only
                // zero-size items leaves it disabled.
                enableBackupButton((isAnyItemChecked && (selSize > 0)) ? true : false);
                updateSelectAllLayoutBasedOnListItems();
                hmBackupItemsAdapter.notifyDataSetChanged();
            }
        });
        // Shows the total size of all items first; for a non-empty list updateBottomBarStatus
        // right after replaces it with the size of the checked items only.
        calculateAndUpdatesizeOfBackupItems(backupItemList);

        // A null list has already been handled as size 0 above, and stops here before the
        // timestamp scan.
        if (backupItemList == null)
            return;
        if (backupItemList.size() > 0)
            updateBottomBarStatus();

        // Keeps the newest item backup time; the field is never reset, so a newer time from an
        // earlier pass stays.
        for (int i = 0; i < backupItemList.size(); i++) {
            if (mLastBackedupTimeStamp < backupItemList.get(i).lastBackupTimeStamp)
                mLastBackedupTimeStamp = backupItemList.get(i).lastBackupTimeStamp;
        }
        String statusText = (mLastBackedupTimeStamp > 0) ? mContext.getResources().getString(R.string.status_last_backedup,
                HostManagerUtils.getStringTime(mContext, mLastBackedupTimeStamp)) : mContext.getResources().getString(R.string.no_backup_history);
        currentWatchLastBackedupTime.setText(statusText);
        Log.d(TAG, "parseJSONAndSetAdapter " + backupItemList.size() + currentWatchName + currentWatchLastBackedupTime);
    }

    /**
     * Sums backupSize over the list, returns the sum, and shows it in the header split into number
     * and unit; null or empty lists give 0.
     */
    private long calculateAndUpdatesizeOfBackupItems(List<BackupItem> itemList) {
        long totalSize = 0;
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                totalSize += itemList.get(i).backupSize;
            }
        }
        String displayString = BackupUtils.getBackupSizeString(mContext, totalSize);
        // getBackupSizeLength gives where the number ends in the display string; if the display
        // were "12.5 MB" with 4 returned, size is "12.5" and unit becomes "MB" after spaces are
        // removed.
        int firstSpace = BackupUtils.getBackupSizeLength(totalSize);
        String size = displayString.substring(0, firstSpace);
        String unit = displayString.substring(firstSpace);
        unit = unit.replace(" ", "");
        updateSubHeaders(mContext.getString(R.string.selected_size, size, unit));
        return totalSize;
    }

    /*
        update select all layout status based item statuses
     */
    private void updateSelectAllLayoutBasedOnListItems() {
        Log.d(TAG, "updateSelectAllLayoutBasedOnListItems");
        if (hmBackupItemsAdapter == null || hmBackupItemsAdapter.selectedList == null)
            return;
        selectAllStatus = true;
        for (int i = 0; i < hmBackupItemsAdapter.selectedList.length; i++) {
            if (hmBackupItemsAdapter.selectedList[i] == false) {
                selectAllStatus = false;
                break;
            }
        }
        Log.d(TAG, "updateSelectAllLayoutBasedOnListItems = " + selectAllStatus);
        modifySelectAllStatus(selectAllStatus);
    }

    private void modifySelectAllStatus(boolean status) {
        CheckBox checkBox = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
        checkBox.setChecked(status);
        String statusMsg;
        if (status) {
            selectAllLayout.setBackgroundResource(R.color.list_selected_color);
            statusMsg = getString(R.string.accs_opt_selected_tts);
        } else {
            // Resource id 0 clears the highlight shown for the checked state.
            selectAllLayout.setBackgroundResource(0);
            statusMsg = getString(R.string.accs_opt_not_selected_tts);
        }
        selectAllLayout.setContentDescription((getActivity().getResources().getText(R.string.select_all_bnr)) + ", "
                + statusMsg);
    }

    /**
     * Sets every row to the same value without redrawing; callers call notifyDataSetChanged
     * themselves.
     */
    private void modifySelectedStatusOfAllItems(boolean status) {
        if (hmBackupItemsAdapter == null || hmBackupItemsAdapter.selectedList == null)
            return;
        for (int i = 0; i < hmBackupItemsAdapter.selectedList.length; i++) {
            hmBackupItemsAdapter.selectedList[i] = status;
        }
    }

    /*
        parsing backed up items after the backup finished and
        updating the matching selected items
     */
    private void parseJSONAndUpdateStatus(JSONArray backedUpItems) {
        // With no snapshot yet, the adapter's current checks serve as the selection; nothing is
        // updated if that is null too.
        if (selectedIndices == null) {
            Log.d(TAG, "parseJSONAndUpdateStatus() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.d(TAG, "parseJSONAndUpdateStatus() selectedIndices is null, returning");
                return;
            }
        }

        for (int i = 0; i < backedUpItems.length(); i++) {
            try {
                String resultStatus = backedUpItems.getJSONObject(i).getString("result");
                String nameOfItem = backedUpItems.getJSONObject(i).getString("backup_item");
                long backupTimeStamp = backedUpItems.getJSONObject(i).getLong("timestamp");
                long backupSize = backedUpItems.getJSONObject(i).getLong("backup_size");
                if (backupTimeStamp > mLastBackedupTimeStamp) {
                    mLastBackedupTimeStamp = backupTimeStamp;
                }
                // Names match without regard to case, and only the first selected row with that
                // name is updated.
                for (int j = 0; j < selectedIndices.length; j++) {
                    if(selectedIndices[j]) {
                        BackupItem item = (BackupItem) hmBackupItemsAdapter.getItem(j);
                        if (nameOfItem.equalsIgnoreCase(item.itemName)) {
                            item.status = resultStatus;
                            item.lastBackupTimeStamp = backupTimeStamp;
                            item.backupSize = backupSize;
                            // Stage 104 is the same value the cancel parser sets for rows it
                            // visits.
                            item.stage = 104;
                            break;
                        }
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        hmBackupItemsAdapter.notifyDataSetChanged();
        // The header time is refreshed from the running maximum, which the loop may have just
        // raised.
        String statusText = (mLastBackedupTimeStamp > 0) ? mContext.getResources().getString(R.string.status_last_backedup,
                HostManagerUtils.getStringTime(mContext, mLastBackedupTimeStamp)) : mContext.getResources().getString(R.string.no_backup_history);
        currentWatchLastBackedupTime.setText(statusText);
    }

    /*
        progress Parsing, we are continue to take latest progress
     */
    private void parseJSONAndProgressStatus(JSONArray backedUpItems) {
        int totalCount = 0;
        int totalPer = 0;
        if (selectedIndices == null) {
            Log.d(TAG, "parseJSONAndProgressStatus() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.d(TAG, "parseJSONAndProgressStatus() selectedIndices is null, returning");
                return;
            }
        }

        for (int i = 0; i < backedUpItems.length(); i++) {
            try {
                String nameOfItem = backedUpItems.getJSONObject(i).getString("backup_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                        if(selectedIndices[j]) {
                        BackupItem item = (BackupItem) hmBackupItemsAdapter.getItem(j);
                        if (!nameOfItem.equalsIgnoreCase(item.itemName))
                            continue;
                        // Status, timestamp and percentage are read only after a name match, so a
                        // non-matching entry with missing keys does not throw.
                        String status = backedUpItems.getJSONObject(i).getString("status");
                        long backupTimeStamp = backedUpItems.getJSONObject(i).getLong("timestamp");
                        int percentage = backedUpItems.getJSONObject(i).getInt("percentage");
                        item.status = status;
                        // Only a finished or successful item gets its last backup time moved
                        // forward.
                        if (item.status.equalsIgnoreCase("finished") || item.status.equalsIgnoreCase("success")) {
                            item.lastBackupTimeStamp = backupTimeStamp;
                        }
                        totalCount++;
                        // The row's percentage is stored only while progressing, so a finished row
                        // keeps its last progress value.
                        if (status.equalsIgnoreCase("progressing")) {
                            item.percentage = percentage;
                        }
                        Log.d(TAG, "percentage for " + item.itemName + " is " + percentage);
                        // These totals are only logged; the overall bar uses the broadcast's own
                        // "progress" extra.
                        totalPer += percentage;
                        break; //break since item found
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        Log.d(TAG, "totalCoun=" + totalCount + " totalPer=" + totalPer);
        hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /*
        cancel response parsing
     */
    private void parseJSONAndCancel(JSONArray backedUpItems) {
        if (selectedIndices == null) {
            Log.d(TAG, "parseJSONAndCancel() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.d(TAG, "parseJSONAndCancel() selectedIndices is null, returning");
                return;
            }
        }
        for (int i = 0; i < backedUpItems.length(); i++) {
            try {
                String nameOfItem = backedUpItems.getJSONObject(i).getString("backup_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem item = (BackupItem) hmBackupItemsAdapter.getItem(j);
                        item.stage = 104;
                        if (!nameOfItem.equalsIgnoreCase(item.itemName))
                            continue;
                        long backupTimeStamp = backedUpItems.getJSONObject(i).getLong("timestamp");
                        item.status = "cancel";
                        break;
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        hmBackupItemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // mDeviceId starts as null, so it is read here once for each fragment instance and reused
        // on recreation.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.d(TAG, "onCreate mHostManagerInterface" + mHostManagerInterface);
        if (mHostManagerInterface != null) {
            // Read on fragment creation and again on a configuration change. It decides in onCreateView whether the spinner
            // shows, and later whether a running or cancelling backup is restored.
            currentBackupStatus = mHostManagerInterface.getCurrentBNRStatus();
            Log.d(TAG, "onCreate currentBackupStatus" + currentBackupStatus);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        // Registered with a permission, so broadcasts from senders that do not hold it are not
        // delivered to this receiver.
        mContext.registerReceiver(mReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // The reply arrives through mReceiver as "what" 8002 with request "bnr_backup_get_items".
        sendGetBackupItemsMessageToHM();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught so onDestroy always reaches super.
        try {
            if (mReceiver != null) {
                Log.d(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
            illegalArgumentException.printStackTrace();
        }
        // Dropped so the destroyed activity is not held by this fragment.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        // Allows the commit even after state is saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
        if (mHostManagerInterface != null) {
            currentBackupStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        sendGetBackupItemsMessageToHM();
    }

    private void sendGetBackupItemsMessageToHM() {
        // Request body with msgId "bnr_backup_get_items" and the device id; a JSON error is only
        // logged and the message is still sent.
        JSONObject getResponse = new JSONObject();
        try {
            getResponse.put("msgId", "bnr_backup_get_items");
            getResponse.put("deviceid", mDeviceId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        HostManagerInterface.getInstance().sendMessagetoHM(8001, getResponse.toString());
    }

    @Override
    public void onClick(View v) {
        // Select-all flips every row at once; the size and button state are recomputed from the
        // new checks.
        if (v.getId() == selectAllLayout.getId()) {
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmBackupItemsAdapter.notifyDataSetChanged();
        } else if (v.getId() == backupNow.getId()) {
            // Idle: snapshot the checks, send them to HostManagerInterface, then go through the
            // network check, which may start the backup.
            if (currentStatus == STATUS_NONE) {
                Log.d(TAG, "clicked on button hmBackupItemsAdapter=" + hmBackupItemsAdapter);
                // A click before the item list has arrived does nothing.
                if (hmBackupItemsAdapter == null)
                    return;
                selectedIndices = hmBackupItemsAdapter.getSelectedList();
                sendSelectedIndicesListToHM();
                checkNetworkStatusBeforeBackupThroughGear();
            } else if (currentStatus == STATUS_BACKUP_INITIATED) {
                sendBackupCancelMessageToHM();
                updateCancellingStatus();
                currentStatus = STATUS_BACKUP_CANCEL_INITIATED;
                updateBottomBarText();
            }
        }
    }

    /*
        updating selectedItems with respect to android spec boolean array
        with HM device spec JSON structure
     */
    private void sendSelectedIndicesListToHM() {
        Log.d(TAG, "sendSelectedIndicesListToHM selectedIndices");
        JSONObject backupIndices = new JSONObject();
        for (int index = 0; index < selectedIndices.length; index++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(index);
            try {
                backupIndices.put(bcItem.itemName, selectedIndices[index]);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        Log.d(TAG, "sendSelectedIndicesListToHM backupIndices ; " + backupIndices.toString());
        mHostManagerInterface.setSelectedList(backupIndices.toString(), 1001);
    }

    /*
        Constructing selectedIndices based on HM response JSON structure with
        android boolean array
     */
    private void getSelectedIndicesListFormHMData() {
        JSONObject backupIndices = new JSONObject();
        boolean[] boolIndices = null;
        try {
            backupIndices = new JSONObject(indicesDataFromHM);
            // The array length comes from the JSON key count, so it assumes one key per adapter
            // row; row i is looked up by its item name.
            boolIndices = new boolean[backupIndices.length()];
            for (int index = 0; index < backupIndices.length(); index++) {
                BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(index);
                boolIndices[index] = backupIndices.getBoolean(bcItem.itemName);
                Log.d(TAG, "getSelectedIndicesListFormHMData bcItem.itemName ; " + bcItem.itemName + " value : " + boolIndices[index]);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        selectedIndices = boolIndices;
        Log.d(TAG, "getSelectedIndicesListFormHMData end !!");
    }

    // force the status to cancel started for cancel
    private void updateCancellingStatus() {
        // Falls back to the adapter's checks when there is no snapshot; returns without changes if
        // both are null.
        if (selectedIndices == null) {
            Log.d(TAG, "updateCancellingStatus() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.d(TAG, "updateCancellingStatus() selectedIndices is null, returning");
                return;
            }
        }
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
            if (selectedIndices[i]) {
                bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
                Log.d(TAG, "will make stage as cancel started for" + bcItem.itemName);
                // Stage 103 is set only on selected rows, and the list is redrawn once after the
                // loop.
                bcItem.stage = 103;
            }
        }
        hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Dims to 0.4 alpha and disables the list, select-all row and auto-backup row while a backup
     * runs; true restores all three.
     */
    private void changeLayoutForBackup(boolean status) {
        float alpha = (status) ? 1f : 0.4f;
        backupAppListview.setAlpha(alpha);
        backupAppListview.setEnabled(status);
        selectAllLayout.setEnabled(status);
        selectAllLayout.setAlpha(alpha);
        backupAppListview.setItemsCanFocus(status);
        backupAppListview.setVerticalScrollBarEnabled(status);
        mAutoBackupLayout.setAlpha(alpha);
        mAutoBackupLayout.setEnabled(status);
    }

    /**
     * Same dimming as above but only for the auto-backup row, used when the spinner times out.
     */
    private void updateAutoBackupLayout(boolean status) {
        float alpha = (status) ? 1f : 0.4f;
        mAutoBackupLayout.setAlpha(alpha);
        mAutoBackupLayout.setEnabled(status);
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        mActionBarHelper.setActionBarTitle(R.string.back_up_data);
        mActionBarHelper.setActionBarListener(this);
    }

    /**
     * Idle and running only change the button text; cancel-initiated keeps the text and disables
     * the button until the cancel reply.
     */
    private void updateBottomBarText() {
        switch (currentStatus) {
            case STATUS_NONE:
                backupNow.setText(getResources().getText(R.string.back_up_button));
                break;
            case STATUS_BACKUP_INITIATED:
                backupNow.setText(getResources().getText(R.string.cancel));
                break;
            case STATUS_BACKUP_CANCEL_INITIATED:
                enableBackupButton(false);
                break;
        }
    }

    /**
     * Recomputes the header size and the button state from the adapter's current checks; requires
     * the adapter to exist.
     */
    private void updateBottomBarStatus() {
        boolean[] selectedArray = hmBackupItemsAdapter.selectedList;
        boolean isAnyItemChecked = false;
        List<BackupItem> selList = new ArrayList<BackupItem>();
        for (int i = 0; i < selectedArray.length; i++) {
            if (selectedArray[i]) {
                selList.add((BackupItem) hmBackupItemsAdapter.getItem(i));
                isAnyItemChecked = true;
            }
        }
        long selSize = calculateAndUpdatesizeOfBackupItems(selList);
        enableBackupButton((isAnyItemChecked && (selSize > 0)) ? true : false);
    }

    /**
     * Enabled shows the button at 0.85 alpha and disabled at 0.28.
     */
    private void enableBackupButton(boolean enable) {
        backupNow.setEnabled(enable);
        float alpha = (enable) ? 0.85f : 0.28f;
        backupNow.setAlpha(alpha);
    }

    private DataConnectionDialog mDataConnectionDialog = null;

    /**
     * Three outcomes: show the data-usage dialog, start at once when the network allows, or show a
     * no-network toast and stay idle.
     */
    private void checkNetworkStatusBeforeBackupThroughGear() {
        boolean mNetworkEnabled = DataConnectionDialog.canDisplayBnrActivity(mContext);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnAllowListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    processBackup();
                }
            });
            mDataConnectionDialog.setOnRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry runs the whole check again, so the dialog can appear again with the
                    // size recomputed.
                    checkNetworkStatusBeforeBackupThroughGear();
                }
            });
            long sizeToDisplay;
            // The dialog shows the checked size, including zero-size rows, as a whole number plus
            // unit.
            long totalSize = totalSizeToBackup();
            String sizeOfBackup = BackupUtils.getBackupSizeStringWithLocale(totalSize);
            String sizeOfBackSplit[] = sizeOfBackup.split(" ");
            DecimalFormat decimalFormat = new DecimalFormat("#");
            Log.d(TAG, "checkNetworkStatusBeforeCloudRestore size : " + totalSize + " size_of_backup = " + sizeOfBackup);
            // The number is taken before the first space and a comma becomes a dot, so "2,5 MB"
            // gives 2.5; DecimalFormat("#") rounds half to even, so 2.5 shows as 2 and 3.5 as 4.
            double doubleSize = Double.parseDouble(sizeOfBackSplit[0].replace(',', '.'));
            sizeToDisplay = Long.parseLong(decimalFormat.format(doubleSize));
            Log.d(TAG, "checkNetworkStatusBeforeCloudRestore sizeToDisplay " + sizeToDisplay);
            mDataConnectionDialog.showDataUsageWhileBackup(sizeToDisplay, sizeOfBackSplit[1]);
        } else {
            if (mNetworkEnabled) {
                processBackup();
            } else {
                String noNetwork = getResources().getString(R.string.cloud_nowifi_error_restore);
                Toast.makeText(mContext, noNetwork, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds backupSize for every checked row, whether or not it is above zero.
     */
    private long totalSizeToBackup() {
        long totalSize = 0;
        for (int i = 0; i < hmBackupItemsAdapter.selectedList.length; i++) {
            if (hmBackupItemsAdapter.selectedList[i]) {
                totalSize += ((BackupItem) hmBackupItemsAdapter.getItem(i)).backupSize;
            }
        }
        return totalSize;
    }

    /**
     * Rebuilds the running-backup screen for a backup that was already under way: determinate bar
     * at the broadcast percentage, locked list, the broadcast's checks applied, and selected rows
     * at stage 102.
     */
    private void continueBackup() {
        Log.d(TAG, "continueBackup");

        backupProgress.setIndeterminate(false);
        backupProgress.setVisibility(View.VISIBLE);
        backupProgress.setProgress(backupPercent);
        currentWatchLastBackedupTime.setText(String.format(getResources().getString(R.string.text_backingup_progress), backupPercent));
        changeLayoutForBackup(false);
        // Must run before setSelectedList, which takes the array rebuilt from the broadcast JSON.
        getSelectedIndicesListFormHMData();
        Log.d(TAG, "continueBackup currentStatus == GlobalConst.BNR_BACKUP_START");
        hmBackupItemsAdapter.setSelectedList(selectedIndices);

        updateSelectAllLayoutBasedOnListItems();

        hmBackupItemsAdapter.notifyDataSetChanged();
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
            if (selectedIndices[i]) {
                bcItem.stage = 102;
            }
        }
        // The button then shows cancel, so the user can stop the restored backup.
        currentStatus = STATUS_BACKUP_INITIATED;
        updateBottomBarText();
    }

    /**
     * Starts the backup: shows a 0% bar, locks the list, builds comma-joined name lists from the
     * checks, and sends the start message.
     */
    private void processBackup() {
        Log.d(TAG, "processBackup");
        backupProgress.setIndeterminate(false);
        backupProgress.setVisibility(View.VISIBLE);
        backupProgress.setProgress(0);
        changeLayoutForBackup(false);
        selectedIndices = hmBackupItemsAdapter.getSelectedList();
        //send items.
        String selectedItemsTransString = "";
        String slectedItemsString = "";
        String selectedItemsSAString = "";
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
            // Only rows that are checked and have a size above zero are sent; other rows are just
            // logged.
            if (selectedIndices[i] && bcItem.backupSize > 0) {
                slectedItemsString += bcItem.itemName + ",";
                Log.d(TAG, bcItem.itemName + " is true");
                selectedItemsSAString += BackupUtils.getItemName(bcItem.itemName) + ",";
                selectedItemsTransString += BackupUtils.getDisplayString(mContext, bcItem.itemName) + ",";
            } else {
                Log.d(TAG, bcItem.itemName + " is false");
            }
        }

        // Each list ends in a trailing comma that is cut off here. The button is enabled only
        // while a selected item has backupSize above 0, so no list is empty.
        selectedItemsTransString = selectedItemsTransString.substring(0, selectedItemsTransString.length() - 1);
        slectedItemsString = slectedItemsString.substring(0, slectedItemsString.length() - 1);
        selectedItemsSAString = selectedItemsSAString.substring(0, selectedItemsSAString.length() - 1);
        Log.d(TAG, "processBackup selectedItemsTransString" + selectedItemsTransString);

        // A repeat backup in the same screen logs a different event, without the item list.
        if(isBackupDoneOnce) {
            SALogUtil.insertSALog("763", 7435L, "Back up twice");
        } else {
            SALogUtil.insertSALog("760", 7433L, "Back up Now", selectedItemsSAString);
        }
        // Start request with msgId "bnr_backup_start", the device id, the internal item names and
        // their display names; progress and the result come back as broadcasts.
        JSONObject startBackup = new JSONObject();
        try {
            startBackup.put("msgId", "bnr_backup_start");
            startBackup.put("deviceid", mDeviceId);
            startBackup.put("selected_items_string", slectedItemsString);
            startBackup.put("selected_items_display_string", selectedItemsTransString);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        HostManagerInterface.getInstance().sendMessagetoHM(8001,
                startBackup.toString());
        hmBackupItemsAdapter.notifyDataSetChanged();
        // Set after the message is sent, so the button turns into cancel for the running backup.
        currentStatus = STATUS_BACKUP_INITIATED;
        updateBottomBarText();
        Log.d(TAG, "slectedItemsString is" + slectedItemsString);
        // Also reports the internal item names through the logger under event code G060.
        new LoggerUtil.Builder(mContext, "G060").setExtra(slectedItemsString).buildAndSend();
    }
}
