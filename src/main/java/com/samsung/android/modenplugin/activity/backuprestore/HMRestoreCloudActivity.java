/*
 * Shows a restore screen for watch backups kept in the cloud, and drives the whole flow through
 * messages to and from the host manager service. onCreate registers a broadcast receiver and asks
 * the host manager for the list of backed-up devices. The reply is parsed into mDeviceItemsList,
 * one device is chosen, and its backup items fill a checkable list whose adapter array holds the
 * user's choices. Pressing restore sends those choices to the host manager, checks data connection
 * and storage, and then processRestore sends the restore request. Progress and results come back
 * both as broadcasts and as messages to UIHandler, and the shared currentStatus field decides the
 * button's label and whether the list and device picker are locked.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.StatusCheck;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup3.DataConnectionDialog;
import app.backup3.DeviceListAdapter;
/**
 * Extends BaseFragment, so it lives as a fragment in a host activity. The two overridden callbacks
 * isAvailable and closeScreen both lead to handleCloseScreen, so every way of leaving the screen
 * asks for confirmation while a restore runs.
 */
public class HMRestoreCloudActivity extends BaseFragment implements View.OnClickListener,
        ActionBarHelper.ActionBarListener, StatusCheck {

    /**
     * Compared with the error_status extra of a gmrestore_completed broadcast in mReceiver.
     */
    static final int NO_ERROR = 0;
    static final int ERROR = 1;
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    public static final String TAG = "[R]" + HMRestoreCloudActivity.class.getSimpleName();

    /**
     * Values of currentStatus. updateBottomBarText turns them into the restore button's state, and
     * onClick uses them to choose between starting a restore and asking to stop one.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RESTORE_INITIATED = 1;
    private static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    private static final int STATUS_RESTORE_GM_INITIATED = 3;

    /**
     * Views bound in onCreateView; they are bound again every time the view is rebuilt, while the
     * data fields below survive the rebuild.
     */
    private ListView backedupListView;
    private View deviceSelctionAnchor;
    private TextView selectedDeviceDisplayNameView;
    private TextView selectedDeviceBackedupDateView;
    private View selectAllLayout;
    private Button restoreNow;
    private TextView restoreInfo;
    private TextView restoreInfo1;
    private View restoreDetails;
    /**
     * Adapter for the shown device's items; its public selectedList array holds one check per item
     * and is the only place the user's choices live until a restore starts.
     */
    HMDeviceBackedupItemsAdapter hmDeviceBackedupItemsAdapter;
    private DeviceListAdapter mBackupDeviceListAdapter;
    AlertDialog.Builder mBuilderDeviceSelection;

    /**
     * Devices parsed from the host manager's reply plus those appended by findDeviceList. A
     * non-null value after a view rebuild lets onCreateView show the list at once instead of
     * waiting for it again.
     */
    private List<DeviceItem> mDeviceItemsList;
    private HostManagerInterface mHostManagerInterface;
    private Context mContext;

    private CommonDialog mStopRestoringDialog;
    private CommonDialog phase1restoredialog;

    /**
     * Set when the restore button starts a restore, cleared when the user confirms stopping or a
     * cancel is already in progress; processRestore does nothing while it is false.
     */
    boolean needToRestore = false;

    /**
     * Id of the connected watch, put into the requests sent to the host manager.
     */
    private String mDeviceId = null;
    /**
     * -1 means no device chosen yet; handleSelectedDeviceAndBackedupItems then picks one by name
     * match or by newest backup.
     */
    private int selectedDeviceIndex = -1;
    private int selectedItems = 0;
    /**
     * Holds one of the STATUS_ values; set when a restore starts or is cancelled, and reset to
     * STATUS_NONE by the broadcast and handler paths that end a restore.
     */
    private int currentStatus = STATUS_NONE;
    private DataConnectionDialog mDataConnectionDialog = null;
    ProgressBar restoreProgressBar;
    /**
     * Share of the progress bar already filled by finished or gm steps; handleGMAndGearRestore
     * resets it to 0 when a restore starts.
     */
    private int gmProgress = 0;
    private int cdrProgress = 0;
    /**
     * True when the shown device's name starts with SM; such devices have no select-all row.
     */
    private boolean iscdr = false;
    /**
     * Latch for the phase 1 stage 2 progress mapping in UIHandler.
     */
    private boolean isStage2over = false;

    /**
     * Set and cleared by the gmrestore_pause and gmrestore_resume broadcasts; processRestore
     * returns at once while it is true.
     */
    private boolean gmrestore_pause = false;
    /**
     * Set by a gmrestore_cancelled broadcast so a later 4100 message of type 2 is ignored;
     * intimateBGProcAboutGMRestore clears it.
     */
    private boolean wifiOffWhenGMRestore = false;

    /**
     * Host manager status read in onCreate, -1 until then. onCreateView and
     * checkRestoreStatusAndUpdateUI compare it with fixed values to resume a restore, show a
     * cancel in progress or skip the waiting spinner.
     */
    private int currentRestoreStatus = -1;
    /**
     * Extras copied from the device list broadcast when the host manager reports a restore that is
     * already running.
     */
    private String progressDataFromHM = "";
    private String restoreStartDataFromHM = "";
    private String indicesDataFromHM = "";
    /**
     * Region checks done once in onCreateView; they choose the wording of connection error
     * messages.
     */
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Cleared on every restore button press in onClick; while true, UIHandler uses the three-stage
     * progress mapping and processRestore returns at once.
     */
    private boolean isPhase1Restore = false;
    /**
     * Starts true and is cleared only in checkRestoreStatusAndUpdateUI; the 4100 handler case
     * merges the cloud list only after that.
     */
    private boolean loading = true;
    /**
     * Runs the two-minute wait for the device list; its callbacks are removed in onDestroyView.
     */
    private Handler dlgDismissHandler;
    /**
     * Kept so onCreateView can attach the same listener to a rebuilt list view.
     */
    AdapterView.OnItemClickListener backedupListViewItemClickListener = null;
    /**
     * Checks taken when the restore button is pressed, or rebuilt from host manager data for a
     * restore that is already running.
     */
    boolean[] selectedIndices;
    /**
     * Cloud entries from the latest 4100 message; findDeviceList merges them into the device list.
     */
    List<CloudBackupInfo> backupList = null;

    /**
     * Device names handed to the device dialog's adapter by findDeviceList.
     */
    private ArrayList<String> restoreDevices;
    /**
     * Set after a successful restore; decides which analytics events processRestore and
     * sendBackButtonClickSALog log.
     */
    private boolean isRestoreDoneOnce = false;
    /**
     * Static, so shared by every instance of this fragment; findDeviceList resets and counts them
     * per model family.
     */
    private static int s3count = 0;
    private static int s2count = 0;
    /**
     * Package names findDeviceList accepts from cloud entries; any entry with another name is
     * ignored.
     */
    private ArrayList<String> validGears = new ArrayList<String>(Arrays.asList("SM-R720", "SM-R730A", "SM-R730S",
            "SM-R730T", "SM-R730V", "SM-R732", "SM-R735", "SM-R735A", "SM-R735S", "SM-R735T", "SM-R735V", "SM-R760",
            "SM-R765", "SM-R765A", "SM-R765F", "SM-R765T", "SM-R765V", "SM-R770", "SM-R775S"));
    /**
     * Newest cloud entry per package name, rebuilt on every findDeviceList call.
     */
    private HashMap<String, CloudBackupInfo> deviceInfoList;


    String restoreDataDummy = "[{\"msgId\":\"bnr_restore_get_devices_list_info\",\"error_code\":0,\"error_message\":\"Success\",\"items\":[{\"device_name\":\"Galaxy Fit Mini\",\"device_id\":\"5f5b2f4793ef343c0fcdd979d87d2f87\",\"timestamp\":1542794298136,\"backup_item_list\":[{\"backup_item\":\"not\",\"timestamp\":1542794281804,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1542794281804}]},{\"backup_item\":\"set\",\"timestamp\":1542794298009,\"backup_size\":2796,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1542794285736},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1542794272977},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1542794298009},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1542794291742}]},{\"backup_item\":\"ala\",\"timestamp\":1542794290321,\"backup_size\":78,\"cid_list\":[{\"cid\":\"CJhG5xAlcC\",\"timestamp\":1542794290321}]},{\"backup_item\":\"wat\",\"timestamp\":1542794291682,\"backup_size\":14758,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1542794291682},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1542794285300},{\"cid\":\"xSEs5J2YWy\",\"timestamp\":1542794271432}]},{\"backup_item\":\"wid\",\"timestamp\":1542794298136,\"backup_size\":2409,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1542794298136}]}]},{\"device_name\":\"Galaxy Fit e\",\"device_id\":\"4cd83efa8dc5ece82ff438288ef80f3a\",\"timestamp\":1533902189009,\"backup_item_list\":[{\"backup_item\":\"not\",\"timestamp\":1533902166253,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1533902166253}]},{\"backup_item\":\"set\",\"timestamp\":1533902122537,\"backup_size\":2497,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1533902105387},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1533902095570},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1533902122537},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1533902113211}]},{\"backup_item\":\"ala\",\"timestamp\":1533902181302,\"backup_size\":668,\"cid_list\":[{\"cid\":\"wsGbvo4Bjh\",\"timestamp\":1533902181302}]},{\"backup_item\":\"wid\",\"timestamp\":1533902157972,\"backup_size\":2425,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1533902157972}]}]},{\"device_name\":\"Galaxy Fit e(F397)\",\"device_id\":\"15df48fe4624b3c31449a7b14aec7583\",\"timestamp\":1530275402234,\"backup_item_list\":[{\"backup_item\":\"wat\",\"timestamp\":1530275402234,\"backup_size\":11187,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1530275402234},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1530275393765}]}]}]}]";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        Activity activity = getActivity();
        mContext = activity;
        // Needed so the options menu overrides below are called for this fragment.
        setHasOptionsMenu(true);

        isJapanModel = SystemInfo.isJapanSalesCode();
        isUSModel = SystemInfo.isUsCarrierSalesCode();
        View root = inflater.inflate(R.layout.activity_hostmanager_restore_cloud, container, false);

        activity.setTitle(R.string.restore_data);

        restoreDetails = root.findViewById(R.id.restoreDetails);
        restoreInfo = (TextView) root.findViewById(R.id.restoreInfo);
        restoreInfo1 = (TextView) root.findViewById(R.id.restoreInfo1);
        restoreProgressBar = (ProgressBar) root.findViewById(R.id.restore_progressbar);
        deviceSelctionAnchor = root.findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceDisplayNameView = (TextView) root.findViewById(R.id.selectedDeviceDisplayName);
        Log.d(TAG, "selectedDeviceDisplayNameView=" + selectedDeviceDisplayNameView);
        selectedDeviceBackedupDateView = (TextView) root.findViewById(R.id.selectedDevicebackupDate);
        Log.d(TAG, "selectedDeviceBackedupDateView=" + selectedDeviceBackedupDateView);
        backedupListView = (ListView) root.findViewById(R.id.backedupList);

        selectAllLayout = root.findViewById(R.id.item_select_all_layout);
        restoreNow = (Button) root.findViewById(R.id.restoreNowButton);
        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        restoreNow.setOnClickListener(this);


        activity.getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));

        // The Japanese searching text is used when either the sales code or the mobile country
        // code points to Japan.
        if (isJapanModel || SystemInfo.isJapaneseMcc(mContext)) {
            Log.d(TAG, "initInfoText() japan model");
            restoreInfo1.setText(getResources().getText(R.string.searching_backup_data_japan));
        }
        dlgDismissHandler = new Handler();

        // Skip the loading spinner while a restore reported by the host manager is still in progress.
        if (mDeviceItemsList != null) {
            // the views were rebuilt after a configuration change, so show the device list, the
            // user's checks and a running restore again
            boolean[] checks = hmDeviceBackedupItemsAdapter != null ? hmDeviceBackedupItemsAdapter.getSelectedList() : null;
            restoreProgressBar.setVisibility(View.GONE);
            // handleSelectedDeviceAndBackedupItems creates a fresh adapter with every item
            // checked, which is why the checks were read from the old adapter first and are put
            // back below.
            handleSelectedDeviceAndBackedupItems();
            backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
            if (checks != null) {
                hmDeviceBackedupItemsAdapter.setSelectedList(checks);
                updateSelectAllLayoutBasedOnListItems();
                updateBottomBarStatus();
            }
            // Any status other than idle keeps the list and device picker locked after the
            // rebuild.
            if (currentStatus != STATUS_NONE) {
                setListAndDevieAnchorViewEnabled(false);
                updateBottomBarText();
            }
            // showRestoringDialog resets the bar to 0, so gmProgress has to be applied after it.
            if (currentStatus == STATUS_RESTORE_INITIATED || currentStatus == STATUS_RESTORE_GM_INITIATED) {
                showRestoringDialog();
                updateprogressbar(gmProgress);
            }
        } else if (currentRestoreStatus != 7 &&
                currentRestoreStatus != 8 &&
                currentRestoreStatus != 15 &&
                currentRestoreStatus != 16 &&
                currentRestoreStatus != 18) {
            // When no device list is held yet and the host manager's status is none of 7, 8, 15,
            // 16 or 18, the screen waits for the list behind an indeterminate spinner; for those
            // statuses no spinner and no timeout are started.
            showRestoreItemsProgressDialog();
            // After 1000 * 120 = 120000 ms, two minutes, a spinner that is still visible and
            // indeterminate means no list arrived, so the screen reports that there is no backup
            // and backs out. Paths that received data hide the bar or switch it to determinate
            // first, which makes this check false.
            dlgDismissHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if ((restoreProgressBar.getVisibility() == View.VISIBLE)
                            && restoreProgressBar.isIndeterminate()) {
                        restoreProgressBar.setVisibility(View.GONE);
                        Log.d(TAG, "dlgDismissHandler postDelayed handleEmptyList =" + backupList);
                        handleEmptyList();
                    }

                }
            }, 1000 * 120);
            // The restore button stays disabled until a device's items are shown, which enables
            // it.
            enableResotreButton(false);

            createDeviceListView();
        }

        return root;
    }

    private void showDummyData() {
        Log.d(TAG, "showDummyData");
        String data = null;
        try {
            JSONArray arr = new JSONArray(restoreDataDummy);
            JSONObject obk = arr.getJSONObject(0);
            data = obk.getJSONArray("items").toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateUIAsPerResponse(data);
    }

    /**
     * create menus.
     *
     * @param menu, menu to add.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * handle menu action.
     *
     * @param item, selected menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indeterminate mode marks the waiting-for-list state: updateUIAsPerResponse, the 4100 handler
     * case and the timeout all test isIndeterminate to tell this spinner apart from the restore
     * progress bar.
     */
    private void showRestoreItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        restoreProgressBar.setIndeterminate(true);
        restoreProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the same bar into determinate mode and resets it to 0, so a real progress value
     * must be set after this call, as onCreateView and checkRestoreStatusAndUpdateUI do.
     */
    private void showRestoringDialog() {
        Log.i(TAG, "showRestoringDialog()");
        restoreProgressBar.setIndeterminate(false);
        restoreProgressBar.setVisibility(View.VISIBLE);
        restoreInfo1.setVisibility(View.VISIBLE);
        updateprogressbar(0);
    }

    /**
     * Builds the stop dialog used while a restore runs. Cancel only dismisses it; OK clears
     * needToRestore before calling cancelRestore, so a processRestore reached later by a
     * completion or error message returns at its needToRestore guard instead of sending the next
     * request.
     */
    private void cancelConfirmationFromUser() {
        mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);
        mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();
            }
        });
        mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                needToRestore = false;
                mStopRestoringDialog.dismiss();
                cancelRestore();
            }
        });
    }

    /**
     * Stops a running restore, and before that switches off automatic cloud backup if the host
     * manager reports it as on, telling the user with a toast. The cancel request only moves the
     * screen to STATUS_RESTORE_CANCEL_INITIATED, which disables the button; the screen returns to
     * idle when the bnr_restore_cancel broadcast arrives.
     */
    private void cancelRestore() {
        // Boolean.parseBoolean is true only for the text true in any letter case; null or any
        // other value leaves auto backup untouched.
        String autoBackupResult = HostManagerInterface.getInstance().getPreference(mDeviceId, "auto_cloud_backup");

        if (Boolean.parseBoolean(autoBackupResult)) {
            JSONObject json = new JSONObject();
            try {
                json.put("msgId", "bnr_auto_backup_set_off");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored as the string false, matching how the value is read back as a string with
            // getPreference above.
            mHostManagerInterface
                    .updatePreference(mDeviceId, "auto_cloud_backup", String.valueOf(false));
            Toast.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.auto_backup_turned_off_to_prevent_data_loss),
                    Toast.LENGTH_LONG).show();
        }

        Log.d(TAG, "cancelRestore currentStatus : " + currentStatus);
        // Only a running restore needs a cancel request; when idle the list and device picker are
        // unlocked, and in STATUS_RESTORE_CANCEL_INITIATED nothing more is sent.
        if (currentStatus == STATUS_RESTORE_INITIATED || currentStatus == STATUS_RESTORE_GM_INITIATED) {
            Log.d(TAG, "cancelRestore initiated");
            JSONObject json1 = new JSONObject();
            try {
                json1.put("msgId", "bnr_restore_cancel");
                json1.put("deviceid", mDeviceId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sent with the same 8001 code that onCreate and processRestore use for their
            // requests; the message names the connected watch through mDeviceId.
            HostManagerInterface.getInstance().sendMessagetoHM(8001, json1.toString());

            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
            SALogUtil.insertSALog("771", 7442L, "Stop restore");
        } else if (currentStatus == STATUS_NONE) {
            setListAndDevieAnchorViewEnabled(true);
        }
        // The bar and its text are hidden in every case, before the host manager confirms
        // anything.
        restoreProgressBar.setVisibility(View.GONE);
        if (restoreInfo1 != null) {
            restoreInfo1.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the running-restore screen when the host manager reports that a restore is already
     * under way; it sends nothing itself. Without mobile or Wi-Fi connection it resets everything
     * to idle and shows the could-not-restore dialog instead.
     */
    private void continueRestore() {

        if (!(HostManagerUtils.isMobileConnected(mContext) || HostManagerUtils.isWiFiConnected(mContext))) {
            Log.d(TAG, "continueRestore mobile network is not connected!!");
            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                restoreProgressBar.setVisibility(View.GONE);
            }
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
            enableResotreButton(true);
            currentStatus = STATUS_NONE;
            setListAndDevieAnchorViewEnabled(true);
            updateBottomBarText();
            showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            return;
        }
        showRestoringDialog();
        setListAndDevieAnchorViewEnabled(false);
        // selectedIndices was rebuilt from host manager data by getSelectedIndicesListFromHMData,
        // so the checks shown match the restore in progress.
        hmDeviceBackedupItemsAdapter.setSelectedList(selectedIndices);
        updateSelectAllLayoutBasedOnListItems();
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        // Called for its side effect: it refreshes selectedItems, which the 4099 handler case
        // later divides by.
        getNumOfSelectedItems();
        currentStatus = STATUS_RESTORE_INITIATED;
        updateBottomBarText();
    }

    private void updateProgress() {
        if (progressDataFromHM.isEmpty()) {
            return;
        }
        JSONArray items = null;
        try {
            JSONArray arr = new JSONArray(progressDataFromHM);
            JSONObject obk = arr.getJSONObject(0);
            items = obk.getJSONArray("items");
            Log.d(TAG, "updateProgress items :: " + items);
            parseJSONAndProgressStatus(items);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler per fragment; it becomes the host manager's restore listener only in the
     * gmrestore_completed error branch of mReceiver, and onDestroy sets that listener back to
     * null.
     */
    private final UIHandler mUIHandler = new UIHandler(this);


    /**
     * isAdded is checked because getResources needs an attached fragment, and broadcasts and
     * handler messages can still arrive after the fragment is detached.
     */
    private void updateprogressbar(int progress) {
        if (!isAdded()) {
            return;
        }
        restoreProgressBar.setProgress(progress);
        restoreInfo1.setText(String.format(getResources().getString(R.string.text_restoring_progress), progress));
    }

    /**
     * Handles messages the host manager posts to the restore listener. Every case works on the
     * outer fragment's fields directly; the weak reference's value only decides whether a message
     * is handled at all.
     */
    class UIHandler extends Handler {
        private final WeakReference<HMRestoreCloudActivity> mActivity;

        public UIHandler(HMRestoreCloudActivity activity) {
            mActivity = new WeakReference<HMRestoreCloudActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMRestoreCloudActivity activity = mActivity.get();
            Log.d(TAG, "handleMessage" + msg.what);
            if (activity != null) {
                switch (msg.what) {
                    // Case 4100 carries the CloudBackupInfo for the restore and the full list of
                    // cloud backup entries. The list is merged into the device list only while the
                    // waiting spinner is still up and loading has been cleared by
                    // checkRestoreStatusAndUpdateUI.
                    case 4100:
                        Log.d(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");

                        Bundle b = msg.getData();
                        CloudBackupInfo mInfo = b.getParcelable("backupToRestore");
                        backupList = b.getParcelableArrayList("list");

                        if ((restoreProgressBar.getVisibility() == View.VISIBLE) &&
                                restoreProgressBar.isIndeterminate() && !loading) {
                            restoreProgressBar.setVisibility(View.GONE);
                            findDeviceList();

                        }

                        Log.d(TAG, "cloudInfo = " + mInfo);

                        // A null info or a nonzero type is an error. Type 3 resets the screen to
                        // idle, type 2 is ignored once wifiOffWhenGMRestore is set, and other
                        // nonzero types do nothing more. A null info resets to idle during a phase
                        // 1 restore and otherwise tries processRestore, which still returns early
                        // unless a restore was requested.
                        if (mInfo == null || (mInfo != null && mInfo.getType() != 0)) {
                            Log.d(TAG, "error = " + ((mInfo != null) ? mInfo.getType() : " NO coudinfo"));
                            // updateUI if getBackupInfo is not successful
                            if ((restoreProgressBar.getVisibility() == View.VISIBLE) &&
                                    restoreProgressBar.isIndeterminate() && !loading) {
                                restoreProgressBar.setVisibility(View.GONE);
                            }
                            if (mInfo != null) {
                                if (mInfo.getType() == 3) {
                                    Log.d(TAG, "errorcode is 3!! ");
                                    enableResotreButton(true);
                                    currentStatus = STATUS_NONE;
                                    setListAndDevieAnchorViewEnabled(true);
                                    updateBottomBarText();
                                    return;
                                } else if (mInfo.getType() == 2 &&
                                        wifiOffWhenGMRestore == true) {
                                    return;
                                }
                            } else if (isPhase1Restore == true) {
                                Log.d(TAG, "isPhase1Restore ");
                                enableResotreButton(true);
                                currentStatus = STATUS_NONE;
                                setListAndDevieAnchorViewEnabled(true);
                                updateBottomBarText();
                                return;
                            } else {
                                processRestore();
                            }
                        }

                        break;
                    // Case 4099 reports that a restore step finished. The selectedItems check
                    // comes first because the step below divides by selectedItems * 2, which would
                    // be zero.
                    case 4099:
                        Log.d(TAG, "RestoreComplete");
                        if (selectedItems == 0) {
                            return;
                        }
                        // In a phase 1 restore the bar is set to 100 and hidden, the completion
                        // text shown and the screen unlocked; the shared steps below still run,
                        // but processRestore then returns at its isPhase1Restore guard.
                        if (isPhase1Restore == true) {
                            Log.d(TAG, "RestoreComplete phase1");
                            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                updateprogressbar(100);
                                restoreProgressBar.setVisibility(View.GONE);
                            }
                            if (restoreInfo1 != null) {
                                restoreInfo1.setText(getResources().getString(R.string.noti_desc_restore_completed));
                            }
                            setListAndDevieAnchorViewEnabled(true);
                            enableResotreButton(true);
                            intimateBGProcAboutCDRRestore("bnr_cdr_restore_complete", 24);
                        }
                        // Each finished step fills half of one item's share of the bar: with 2
                        // items 100 / (2 * 2) = 25, with 3 items 100 / 6 = 16 in integer division.
                        // The value is kept in gmProgress and sent to the host manager with code
                        // 1003, and processRestore then sends the next restore request.
                        gmProgress = (100 / (selectedItems * 2));
                        updateprogressbar(gmProgress);
                        mHostManagerInterface.setSelectedList(String.valueOf(gmProgress), 1003);
                        processRestore();
                        break;
                    // Case 4098 carries progress with a description, a stage and app counters.
                    // Outside a phase 1 restore, an Error description with progress -1 makes
                    // processRestore send the request again; otherwise the progress is split
                    // across the selected items before onProgressUpdate, so 80 with 2 items gives
                    // 40.
                    case 4098:
                        if (!isPhase1Restore) {
                            if (hmDeviceBackedupItemsAdapter != null) {
                                Bundle bundle = msg.getData();
                                String desc = bundle.getString("desc");
                                int progress = bundle.getInt("progress");
                                int stage = bundle.getInt("stage");
                                int appCount = bundle.getInt("app_count");
                                int appNumber = bundle.getInt("app_number");
                                if (desc.equals("Error") && progress == -1) {
                                    Log.d(TAG, "Error happend");
                                    processRestore();
                                } else {
                                    if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                        onProgressUpdate(progress / getNumOfSelectedItems(), desc, stage, appCount,
                                                appNumber);
                                    }
                                }
                            }
                        } else {
                            // A phase 1 restore maps its three stages onto one bar: stage 1 shows
                            // progress / 3, stage 2 (progress + 100) / 3 and stage 3 (progress +
                            // 200) / 3, so 50 in stage 2 shows 50 and 100 in stage 3 shows 100. An
                            // Error report hides the bar and unlocks the screen instead.
                            if (isPhase1Restore == true) {
                                Bundle bundle = msg.getData();
                                String desc = bundle.getString("desc");
                                int progress = bundle.getInt("progress");
                                int stage = bundle.getInt("stage");
                                int appCount = bundle.getInt("app_count");
                                int appNumber = bundle.getInt("app_number");
                                if (desc.equals("Error") && progress == -1) {
                                    Log.d(TAG, "Error happend");
                                    if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                        restoreProgressBar.setVisibility(View.GONE);
                                    }
                                    if (restoreInfo1 != null) {
                                        restoreInfo1.setVisibility(View.GONE);
                                    }
                                    setListAndDevieAnchorViewEnabled(true);
                                    enableResotreButton(true);
                                } else {
                                    if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                        Log.d(TAG, "handleMessage isPhase1Restore appcount"
                                                + appCount + " progress : " + progress + " stage : " + stage);
                                        if (stage == 1) {
                                            updateprogressbar(progress / 3);
                                        } else if (stage == 2) {
                                            // Once stage 2 has reported 100, shown as 200 / 3 =
                                            // 66, isStage2over stays set and later stage 2 reports
                                            // no longer move the bar, so a repeated stage 2 report
                                            // cannot pull the bar back below 66.
                                            if (isStage2over == false) {
                                                updateprogressbar((progress + 100) / 3);
                                            }
                                            if (progress == 100) {
                                                isStage2over = true;
                                            }
                                        } else if (stage == 3) {
                                            updateprogressbar((progress + 200) / 3);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Registered in onCreate for the host manager's restore action and unregistered in onDestroy.
     * The what extra picks the kind: 8004 carries replies to this screen's requests, named by the
     * request extra, and any other value carries a restore_status string.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive broadcast");
            int messageType = intent.getIntExtra("what", -1);
            String status = intent.getStringExtra("restore_status");
            Log.d(TAG, "onReceive broadcast restore_status : " + status);
            if (!isAdded()) {
				/*keep this check , else it will lead to crash as we use context inside
				broadcast receiver .*/
                return;
            }
            if (messageType == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String request = intent
                        .getStringExtra("request");
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR request : "
                        + request);
                // The device list reply. An empty string means no backups and closes the screen
                // through handleEmptyList; otherwise the list is shown.
                // checkRestoreStatusAndUpdateUI then uses the status read in onCreate to resume or
                // mark a restore that was already running.
                if (request
                        .equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    String data = intent
                            .getStringExtra("restore_items");
                    Log.d(TAG, "data : " + data);
                    if ((data.equalsIgnoreCase(""))) {
                        handleEmptyList();
                    } else {
                        updateUIAsPerResponse(data);
                    }
                    checkRestoreStatusAndUpdateUI(intent);
                } else if (request.equalsIgnoreCase("bnr_restore_start")) {
                    boolean isRestoredWithoutError =
                            intent.getBooleanExtra("isRestoreSuccess", false);
                    if (mStopRestoringDialog != null) {
                        mStopRestoringDialog.dismiss();
                    }

                    if (isRestoredWithoutError) {
                        isRestoreDoneOnce = true;
                        if (restoreInfo1 != null) {
                            restoreInfo1.setText(getResources()
                                    .getString(R.string.noti_desc_restore_completed));
                        }
                    } else {
                        if (restoreInfo1 != null) {
                            restoreInfo1.setVisibility(View.GONE);
                        }
                        showDialog(R.string.couldnt_restore_band,
                                R.string.message_couldnt_restore_data, false);
                    }
                    restoreProgressBar.setVisibility(View.GONE);
                    enableResotreButton(true);
                    currentStatus = STATUS_NONE;
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                } else if (request.equalsIgnoreCase("bnr_restore_progress")) {
                    int progress = intent
                            .getIntExtra("progress", 0);
                    Log.d(TAG, "progress Received =" + progress);
                    updateprogressbar(progress);
                } else if (request.equalsIgnoreCase("bnr_restore_cancel")) {
                    // restore cancelled by the user
                    if (restoreInfo1 != null) {
                        restoreInfo1.setVisibility(View.GONE);
                    }
                    // Enabling comes before updateBottomBarText because
                    // STATUS_RESTORE_CANCEL_INITIATED had disabled the button, and the STATUS_NONE
                    // case there only sets the label.
                    enableResotreButton(true);
                    currentStatus = STATUS_NONE;
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                }
            } else {
                // Without the 8004 code the broadcast reports a restore status. Both cancelled
                // states reset the screen to idle with the could-not-restore dialog; the gm
                // variant also clears the pause flag and sets wifiOffWhenGMRestore.
                if (status != null && status.equals("restore_cancelled")) {
                    Log.d(TAG, "restore_cancelled");
                    restoreProgressBar.setVisibility(View.GONE);
                    if (restoreInfo1 != null) {
                        restoreInfo1.setVisibility(View.GONE);
                    }
                    showDialog(R.string.couldnt_restore_band,
                            R.string.message_couldnt_restore_data, false);
                    enableResotreButton(true);
                    currentStatus = STATUS_NONE;
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                } else if (status != null && status.equals("gmrestore_cancelled")) {
                    Log.d(TAG, "gmrestore_cancelled");
                    restoreProgressBar.setVisibility(View.GONE);
                    if (restoreInfo1 != null) {
                        restoreInfo1.setVisibility(View.GONE);
                    }
                    showDialog(R.string.couldnt_restore_band,
                            R.string.message_couldnt_restore_data, false);
                    gmrestore_pause = false;
                    enableResotreButton(true);
                    currentStatus = STATUS_NONE;
                    Log.d(TAG, "gmrestore_cancelled gmrestore_pause= " + gmrestore_pause +
                            " currentStatus : " + currentStatus);
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                    wifiOffWhenGMRestore = true;
                } else if (status != null && status.equals("gmrestore_pause")) {
                    // The pause flag only gates processRestore; the screen itself does not change.
                    gmrestore_pause = true;
                } else if (status != null && status.equals("gmrestore_resume")) {
                    gmrestore_pause = false;
                } else if (status != null && status.equals("gmrestore_completed")) {
                    // error_status defaults to -1, which matches neither ERROR nor NO_ERROR, so a
                    // broadcast without it does nothing. ERROR switches to
                    // STATUS_RESTORE_GM_INITIATED, asks the host manager for its cloud restore and
                    // registers mUIHandler for its messages; NO_ERROR goes on with processRestore.
                    int error_status = intent.getIntExtra("error_status", -1);
                    Log.d(TAG, "gmrestore_completed error : " + error_status);
                    if (error_status == ERROR) {
                        currentStatus = STATUS_RESTORE_GM_INITIATED;
                        HostManagerInterface.getInstance().doCloudBNRRestore(null, false);
                        HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
                        intimateBGProcAboutGMRestore();
                    } else if (error_status == NO_ERROR) {
                        processRestore();
                    }
                }
            }
        }
    };

    /**
     * Applies the status read from the host manager in onCreate once the device list is known.
     * Statuses 7, 15 and 16 rebuild the running restore from the intent's item list and progress;
     * 8 rebuilds the selection and shows a cancel in progress; any other status only clears
     * loading, and this is the only place loading is cleared.
     */
    private void checkRestoreStatusAndUpdateUI(Intent intent) {
        if (currentRestoreStatus == 7
                || currentRestoreStatus == 15
                || currentRestoreStatus == 16) {

            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            progressDataFromHM = intent.getStringExtra("restore_progress_data");

            Log.d(TAG, "checkRestoreStatusAndUpdateUI progressDataFromHM :: " + progressDataFromHM);
            getSelectedIndicesListFromHMData();
            // continueRestore resets the bar to 0, so the received progress is applied after it.
            continueRestore();
            int progress = intent
                    .getIntExtra("progress", 0);
            Log.d(TAG, "progress Received =" + progress);
            updateprogressbar(progress);
        } else if (currentRestoreStatus == 8) {
            Log.d(TAG, "currentRestoreStatus bnr_restore_cancel");

            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            getSelectedIndicesListFromHMData();
            // needToRestore is cleared so that no completion message starts the next request of
            // the restore being cancelled; STATUS_RESTORE_CANCEL_INITIATED makes
            // updateBottomBarText disable the button until the cancel broadcast arrives.
            needToRestore = false;
            setListAndDevieAnchorViewEnabled(false);
            hmDeviceBackedupItemsAdapter.setSelectedList(selectedIndices);
            updateSelectAllLayoutBasedOnListItems();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            getNumOfSelectedItems();
            restoreNow.setText(getResources().getText(R.string.cancel));
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
            restoreProgressBar.setVisibility(View.GONE);
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
        } else {
            loading = false;
        }

    }

    private void findSelectedDeviceIndex() {
        JSONObject json = null;
        String deviceId = null;
        try {
            json = new JSONObject(restoreStartDataFromHM);
            Log.d(TAG, "findSelectedDeviceIndex dataObject" + json);

            JSONArray data = json.getJSONArray("data");
            Log.d(TAG, "findSelectedDeviceIndex data" + data);
            json = data.getJSONObject(0);

            Log.d(TAG, "findSelectedDeviceIndex did" + json);

            deviceId = json.getString("device_id");
            Log.d(TAG, "findSelectedDeviceIndex id" + deviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showDialog(int error) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        if (error == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId() ||
                error == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            int msgid = 0;

            if (isJapanModel) {
                Log.d(TAG, "restore showDialog() japan model");
                msgid = R.string.couldnt_connect_to_galaxy_cloud_jp;
            } else if (isUSModel) {
                Log.d(TAG, "restore showDialog() US model");
                msgid = R.string.couldnt_connect_to_samsung_account_storage_us;
            } else {
                msgid = R.string.couldnt_connect_to_samsung_cloud;
            }

            alertDialog.setMessage(getString(msgid));

        } else {
            int msgID = R.string.something_went_wrong;
            if (error == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId() ||
                    error == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                msgID = R.string.no_network_connection_msg;
            } else if (error == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                msgID = R.string.status_insufficient_watch_memory;
            }
            alertDialog.setTitle(getString(R.string.couldnt_restore_watch));
            alertDialog.setMessage(getString(msgID));
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * title and msgIdResId are string resource ids. isCancelable only controls touches outside the
     * dialog; the single neutral button always dismisses it.
     */
    private void showDialog(int title, int msgIdResId, boolean isCancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(getString(msgIdResId));
        alertDialog.setCanceledOnTouchOutside(isCancelable);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Joins the names of the checked items in list order, each followed by a comma: checked items
     * a and c out of a, b, c give a,c, with the trailing comma kept, and nothing checked gives an
     * empty string.
     */
    public String getNameStringOfSelectedItems() {
        String names = "";
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                names += bcItem.itemName + ",";
            }
        }
        return names;
    }

    /**
     * Turns the host manager's device list reply into DeviceItems, replacing mDeviceItemsList. If
     * the waiting spinner is still up and cloud entries are already in backupList, findDeviceList
     * appends them before the spinner is hidden; the second check hides the spinner when there
     * were no cloud entries. The list is then shown and a click listener installed.
     */
    private void updateUIAsPerResponse(String data) {
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);

        if ((restoreProgressBar.getVisibility() == View.VISIBLE)
                && restoreProgressBar.isIndeterminate() && backupList != null) {
            findDeviceList();
            restoreProgressBar.setVisibility(View.GONE);
        }

        if ((restoreProgressBar.getVisibility() == View.VISIBLE)
                && restoreProgressBar.isIndeterminate()) {
            restoreProgressBar.setVisibility(View.GONE);
        }

        handleSelectedDeviceAndBackedupItems();
        backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Tapping position 2 flips selectedList[2]; the select-all box and the restore
                // button are then worked out again from the whole array before the list is
                // redrawn.
                hmDeviceBackedupItemsAdapter.selectedList[position] =
                        !hmDeviceBackedupItemsAdapter.selectedList[position];
                Log.d(TAG, "onItemClick at " + position + " is "
                        + hmDeviceBackedupItemsAdapter.selectedList[position]);

                updateSelectAllLayoutBasedOnListItems();
                updateBottomBarStatus();

                hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            }
        };
        backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
    }

    /**
     * Checks the select-all box only when every entry of the adapter's array is true; an empty
     * array counts as all selected. The result is stored in selectAllStatus, so the next tap on
     * the select-all row flips from what is shown.
     */
    private void updateSelectAllLayoutBasedOnListItems() {
        Log.d(TAG, "updateSelectAllLayoutBasedOnListItems");
        if (hmDeviceBackedupItemsAdapter != null && hmDeviceBackedupItemsAdapter.selectedList != null) {
            boolean allItemsSelected = true;
            for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                if (!hmDeviceBackedupItemsAdapter.selectedList[i]) {
                    allItemsSelected = false;
                    break;
                }
            }
            selectAllStatus = allItemsSelected;
            Log.d(TAG, "updateSelectAllLayoutBasedOnListItems = " + allItemsSelected);

            modifySelectAllStatus(allItemsSelected);
        }
    }

    private boolean selectAllStatus;

    /**
     * Chooses the device to show, fills the item list for it and enables the restore button; with
     * no devices it closes the screen through handleEmptyList. Every call builds a new adapter
     * with all items checked, so switching device or calling it again drops earlier checks, and
     * callers that must keep them put them back afterwards.
     */
    private void handleSelectedDeviceAndBackedupItems() {
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            restoreDetails.setVisibility(View.VISIBLE);
            restoreInfo.setText(getResources().getString(R.string.restore_caution));
            restoreInfo1.setVisibility(View.GONE);
            String currentDevice = HostManagerUtils.getOriginalBTName(mDeviceId, mContext);
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems currentDevice " + currentDevice);
            // With no choice yet, the device whose name equals what
            // HostManagerUtils.getOriginalBTName returns for mDeviceId wins; if none matches, the
            // newest backup wins. For timestamps 100, 300 and 200 index 1 is chosen, and on equal
            // timestamps the earlier entry stays because the comparison is strict.
            if (selectedDeviceIndex == -1) {
                for (int i = 0; i < mDeviceItemsList.size(); i++) {
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if (mDeviceItem.mDeviceName.equals(currentDevice)) {
                        Log.d(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName " + mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        break;
                    }
                }
                if (selectedDeviceIndex == -1) {
                    selectedDeviceIndex = 0;
                    long maxTime = mDeviceItemsList.get(0).mTimeStamp;
                    for (int i = 1; i < mDeviceItemsList.size(); i++) {
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if (mDeviceItem.mTimeStamp > maxTime) {
                            Log.d(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp "
                                    + mDeviceItem.mTimeStamp);
                            maxTime = mDeviceItem.mTimeStamp;
                            selectedDeviceIndex = i;
                        }
                    }
                }
            }
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceIndex " + selectedDeviceIndex);
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice " + selectedDevice);
            selectAllStatus = true;
            iscdr = false;
            // Names starting with SM mark cdr devices, as do the entries findDeviceList adds: the
            // select-all row is hidden for them and the shown name is a family display name picked
            // by model prefix. The model is added in parentheses unless the family counter from
            // findDeviceList is exactly 1.
            if (selectedDevice.mDeviceName.startsWith("SM")) {
                iscdr = true;
                String gearName;

                if (selectedDevice.mDeviceName.startsWith("SM-R76") ||
                        selectedDevice.mDeviceName.startsWith("SM-R77")) {
                    gearName = " Gear S3";
                } else {
                    gearName = " Gear S2";

                }

                gearName = gearName.trim();

                Log.d(TAG, "getView gearName : " + gearName +
                        " GearS3count : " + s3count + " GearS2count : " + s2count);

                if (gearName.equalsIgnoreCase("Gear S3") && s3count == 1) {
                    Log.d(TAG, "getView only 1 S3");
                    selectedDeviceDisplayNameView.setText(gearName);
                } else if (gearName.equalsIgnoreCase("Gear S2") && s2count == 1) {
                    Log.d(TAG, "getView only 1 S2");
                    selectedDeviceDisplayNameView.setText(gearName);
                } else {
                    selectedDeviceDisplayNameView.setText(gearName + "("
                            + selectedDevice.mDeviceName + ")");
                }
            } else {
                selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
            }
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(mContext, selectedDevice.mTimeStamp));
            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList "
                    + selectedDeviceBackupItemList);
            // Set default selection status to true when we populate a device List.
            hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter
                    (getActivity(), selectedDeviceBackupItemList, false);
            // select All option is only for phone backups.
            modifySelectedStatusOfAllItems(selectAllStatus);
            if (!iscdr) {
                modifySelectAllStatus(selectAllStatus);
            }
            backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);

            if (!iscdr) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectAllLayout gone");
                selectAllLayout.setVisibility(View.GONE);
            }

            enableResotreButton(true);
            // The listener is created only once; updateUIAsPerResponse may already have installed
            // its own, and onCreateView reattaches the stored one after a view rebuild.
            if (backedupListViewItemClickListener == null) {
                backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        hmDeviceBackedupItemsAdapter.selectedList[position] =
                                !hmDeviceBackedupItemsAdapter.selectedList[position];
                        Log.d(TAG, "onItemClick at " + position + " is "
                                + hmDeviceBackedupItemsAdapter.selectedList[position]);

                        updateSelectAllLayoutBasedOnListItems();
                        updateBottomBarStatus();

                        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                    }
                };
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
            }

            // Log the number of backed up devices.
            new LoggerUtil.Builder(mContext, "G062")
                    .setExtra(Integer.toString(mDeviceItemsList.size())).buildAndSend();

            // The anchor's accessibility description joins the select-device text, the dropdown
            // hint and the raw device name, not the display name shown above.
            String deviceSelectionAnchorDescription = mContext.getResources()
                    .getString(R.string.select_device) + "," +
                    mContext.getResources().getString(R.string.text_dropdown_list_tts) + "," +
                    selectedDevice.mDeviceName;
            deviceSelctionAnchor.setContentDescription(deviceSelectionAnchorDescription);
        } else {
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems handleEmptyList");
            handleEmptyList();
        }
    }

    /**
     * Shows the no-backup toast and leaves the screen with a back press. The activity check
     * matters because this also runs from the two-minute timeout and from broadcasts.
     */
    private void handleEmptyList() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity()
                            .getResources().getString(R.string.status_no_backup_data),
                    Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        }
    }

    /**
     * Builds a new adapter and single-choice dialog on every tap of the device anchor, with the
     * current device preselected. Picking an entry stores its index and rebuilds the item list,
     * which resets all checks to selected; onClick then calls show on the builder.
     */
    private void handleDeviceListDisplay() {
        mBackupDeviceListAdapter = new DeviceListAdapter(getActivity(),
                mDeviceItemsList, selectedDeviceIndex);
        mBuilderDeviceSelection = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDeviceListDialog);
        mBuilderDeviceSelection.setTitle(getActivity().getResources().getString(R.string.select_device));
        mBuilderDeviceSelection.setSingleChoiceItems(mBackupDeviceListAdapter, selectedDeviceIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selectedDeviceIndex = which;
                        handleSelectedDeviceAndBackedupItems();
                        dialogInterface.dismiss();
                    }
                });
        mBuilderDeviceSelection.create();
        Log.d(TAG, "parseJSONAndSetAdapter " + mDeviceItemsList.size());
    }

    private void parseJSONAndProgressStatus(JSONArray items) {

        int totalPercentage = 0;
        for (int i = 0; i < items.length(); i++) {
            try {
                String item = items.getJSONObject(i).getString("restore_item");

                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
                        if (item.equalsIgnoreCase(bcItem.itemName)) {
                            String status = items.getJSONObject(i).getString("status");
                            long timeStampString = items.getJSONObject(i).getLong("timestamp");
                            int percentage = items.getJSONObject(i).getInt("percentage");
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
        int selectedItemProgress = 0;
        selectedItemProgress = totalPercentage / selectedItems;
        Log.d(TAG, "totalPercentage : " + totalPercentage +
                " selectedItems : " + selectedItems +
                " percentOver : " + selectedItemProgress);

        updateprogressbar(selectedItemProgress += gmProgress);
        mHostManagerInterface.setSelectedList(String.valueOf(selectedItemProgress), 1003);
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();


    }

    /**
     * Runs before onCreateView. It takes the connected device id when none is held yet, reads the
     * host manager's current backup-and-restore status for later use, registers the receiver, and
     * sends the device list request whose reply arrives in mReceiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        HostManagerInterface mHostManagerInterface = this.mHostManagerInterface;

        if (mHostManagerInterface !=  null) {
            currentRestoreStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // Only broadcasts from senders holding the named permission are delivered; the receiver
        // stays registered until onDestroy, across view rebuilds.
        getActivity().registerReceiver(mReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // Request the list of backed up devices.
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", "bnr_restore_get_devices_list_info");
            json.put("deviceid", mDeviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostManagerInterface.getInstance().sendMessagetoHM(8001, json.toString());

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

    /**
     * The two-minute timeout is removed with the views, so it never touches a destroyed progress
     * bar.
     */
    @Override
    public void onDestroyView() {
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Clears the restore listener and unregisters the receiver; unregistering a receiver that is
     * not registered throws IllegalArgumentException, which is caught. mContext is set to null
     * last, which makes processRestore return at its context check.
     */
    @Override
    public void onDestroy() {

        Log.d(TAG, "onDestroy()");

        HostManagerInterface.getInstance().setRestoreListener(null);

        if (mReceiver != null) {
            try {
                Log.d(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
                e.printStackTrace();
            }
        }
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and attaching rebuilds the view, so layouts for the new configuration are
        // inflated. commitAllowingStateLoss avoids an exception when state is already saved.
        // onCreateView runs again and shows the device list that was already received.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
    }

    /**
     * All three clickable views share this method, told apart by id. The restore button starts a
     * restore only when idle, asks for confirmation to stop while a restore runs, and does nothing
     * in STATUS_RESTORE_CANCEL_INITIATED, when it is disabled anyway.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == deviceSelctionAnchor.getId()) {
            handleDeviceListDisplay();
            mBuilderDeviceSelection.show();
        } else if (view.getId() == selectAllLayout.getId()) {
            // The select-all row flips the remembered state and writes it to every item, then
            // works out the restore button again, so unchecking all items disables it.
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        } else if (view.getId() == restoreNow.getId()) {
            isPhase1Restore = false;
            if (currentStatus == STATUS_NONE) {
                Log.d(TAG, "onClick restoreNow");
                needToRestore = true;
                // The snapshot is taken before anything is sent: sendSelectedIndicesListToHM reads
                // it, and the host manager's copy lets checkRestoreStatusAndUpdateUI bring back
                // the same choices later.
                selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                sendSelectedIndicesListToHM();
                checkNetworkStatusBeforeCloudRestore();
            } else if (currentStatus == STATUS_RESTORE_INITIATED || currentStatus == STATUS_RESTORE_GM_INITIATED) {
                cancelConfirmationFromUser();
            }
        }

    }

    /**
     * Sends the user's choices to the host manager with code 1002 as a two-element array: the
     * first object maps each item name to its check, the second holds the device name under
     * deviceid and its list index under deviceindex. Items a and b checked true and false give
     * [{"a":true,"b":false},{"deviceid":name,"deviceindex":0}]. If two items share a name, the
     * later check replaces the earlier one.
     */
    private void sendSelectedIndicesListToHM() {
        Log.d(TAG, "sendSelectedIndicesListToHM selectedIndices");

        JSONArray data = new JSONArray();
        JSONObject deviceID = new JSONObject();
        JSONObject restoreItem = new JSONObject();
        JSONObject json = new JSONObject();

        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);


            try {
                {
                    restoreItem.put(bcItem.itemName, selectedIndices[i]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "sendSelectedIndicesListToHM restoreItem ; " + restoreItem.toString());
        DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);

        try {
            {
                deviceID.put("deviceid", selectedDevice.mDeviceName);
                deviceID.put("deviceindex", selectedDeviceIndex);
                data.put(restoreItem);
                data.put(deviceID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "sendSelectedIndicesListToHM restoreItem ; " + data.toString());
        mHostManagerInterface.setSelectedList(data.toString(), 1002);

    }

    /**
     * Reads the array written by sendSelectedIndicesListToHM back from indicesDataFromHM: element
     * 1 gives the device index, which is shown at once, and element 0 gives the checks, matched to
     * list positions by item name. If parsing fails before the array is made, selectedIndices
     * becomes null; if it fails midway, the remaining entries stay false.
     */
    private void getSelectedIndicesListFromHMData() {
        JSONArray data = null;
        boolean[] hmSelectedIndices = null;
        JSONObject deviceID = null;
        JSONObject restoreItem = null;

        String deviceID_HM = null;

        try {

            data = new JSONArray(indicesDataFromHM);

            deviceID = data.getJSONObject(1);
            deviceID_HM = deviceID.getString("deviceid");
            selectedDeviceIndex = deviceID.getInt("deviceindex");
            Log.d(TAG, "getSelectedIndicesListFromHMData deviceID ; " + deviceID_HM +
                    " selectedDeviceIndex : " + selectedDeviceIndex);
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;
            // This rebuilds the adapter for the stored device index, so the item names looked up
            // below come from that device's list.
            handleSelectedDeviceAndBackedupItems();
            Log.d(TAG, "getSelectedIndicesListFromHMData selectedDeviceBackupItemList "
                    + selectedDeviceBackupItemList);
            if (hmDeviceBackedupItemsAdapter == null) {
                hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter
                        (getActivity(), selectedDeviceBackupItemList, false);
            }
            Log.d(TAG, "getSelectedIndicesListFormHMData isPhase1Restore : " + isPhase1Restore);
            restoreItem = data.getJSONObject(0);

            // The array gets one entry per key of the first object, and entry i is looked up by
            // the name of list item i, so a name missing from the object ends parsing with a
            // JSONException.
            hmSelectedIndices = new boolean[restoreItem.length()];

            for (int i = 0; i < restoreItem.length(); i++) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                hmSelectedIndices[i] = restoreItem.getBoolean(bcItem.itemName);

                Log.d(TAG, "getSelectedIndicesListFromHMData bcItem.itemName ; " + bcItem.itemName
                        + " value : " + hmSelectedIndices[i]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        selectedIndices = hmSelectedIndices;

        Log.d(TAG, "getSelectedIndicesListFormHMData selectedIndices");

        if (selectedIndices != null) {
            for (int i = 0; i < selectedIndices.length; i++) {
                Log.d(TAG, "getSelectedIndicesListFormHMData index : " + i + " value ; " + selectedIndices[i]);
            }
        }
    }

    /**
     * Picks one of three paths before a restore. If a data-usage dialog is needed, it shows the
     * selected size and restores on allow or repeats this check on retry; otherwise, if a cloud
     * restore may run now, it checks phone storage and restores or shows the storage error;
     * otherwise it shows a no-Wi-Fi toast.
     */
    private void checkNetworkStatusBeforeCloudRestore() {
        boolean restoreFromCloudStatus = DataConnectionDialog.canDisplayBnrActivity(mContext);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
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
            // Data connection dialog
            String totalData = BackupUtils.getBackupSizeStringWithLocale(totalSizeToBackup());
            // The size string is expected as a number and a unit separated by one space. The
            // number is rounded to a whole value with DecimalFormat's default half-even rounding,
            // so 12,7 MB becomes 12.7 and then 13 with unit MB.
            String[] array = totalData.split(" ");

            // Parse the number part with '.' as decimal separator regardless of the locale.
            DecimalFormat fmt = new DecimalFormat("#");
            String formatted = fmt.format(Double.parseDouble(array[0].replace(',', '.')));

            long totalSizeLong = Long.parseLong(formatted);
            String totalUnit = array[1]; // Unit part!

            mDataConnectionDialog.showDataUsageWhileRestore(totalSizeLong, totalUnit);
        } else if (restoreFromCloudStatus) {
            long totalToBackup = totalSizeToBackup();

            if (BackupUtils.hasEnoughStorage(getActivity(), totalToBackup)) {
                handleGMAndGearRestore();
            } else {
                showDialog(R.string.couldnt_restore_band, R.string.status_restore_fail_insufficient_phone_memory, true);
            }
        } else {
            String mErrorMessage = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, mErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void handleCloseScreen() {
        // Ask for confirmation while a restore is running.
        if (currentStatus == STATUS_RESTORE_GM_INITIATED || currentStatus == STATUS_RESTORE_INITIATED) {
            mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
            mStopRestoringDialog.createDialog();
            mStopRestoringDialog.setMessage(getActivity().getResources()
                    .getString(R.string.stop_restoring_your_data));
            mStopRestoringDialog.setOkBtnEnable(true);
            mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mStopRestoringDialog.dismiss();
                }
            });
            // Confirming runs cancelRestore first, so by the time sendBackButtonClickSALog runs
            // the status is STATUS_RESTORE_CANCEL_INITIATED, for which no event is logged, and
            // then the activity is finished.
            mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelRestore();
                    mStopRestoringDialog.dismiss();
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
     * Starts the restore after the checks pass: the bar goes to 0 in determinate mode, the list
     * and picker are locked, gmProgress is reset so progress from an earlier run is not added in,
     * and processRestore sends the request.
     */
    private void handleGMAndGearRestore() {
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        Log.d(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName);
        // Send Message to restore.
        showRestoringDialog();
        setListAndDevieAnchorViewEnabled(false);
        gmProgress = 0;
        processRestore();
        updateBottomBarText();
    }

    private void intimateBGProcAboutGMRestore() {
        // Clearing this flag lets 4100 messages of type 2 be handled again now that a new gm
        // restore has been started.
        wifiOffWhenGMRestore = false;
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", "bnr_gm_restore_start");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void intimateBGProcAboutCDRRestore(String progressID, int progress) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", progressID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the backupSize of every checked item, in whatever unit BackupItem stores it; checked
     * items of 728 and 2796 give 3524. Both the data-usage dialog and the storage check use this
     * sum.
     */
    private long totalSizeToBackup() {
        long totalSize = 0;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                totalSize += bcItem.backupSize;
            }
        }
        return totalSize;
    }

    /**
     * Recounts the checked items into the selectedItems field as well as returning it, because the
     * 4099 handler case reads the field.
     */
    private int getNumOfSelectedItems() {
        selectedItems = 0;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                selectedItems++;
            }
        }
        return selectedItems;
    }

    /**
     * Sends the restore request for all checked items of the chosen device. It returns without
     * doing anything while a gm restore is paused, when no restore was requested, during a phase 1
     * restore, or after onDestroy; without mobile or Wi-Fi it resets the screen and shows the
     * error dialog. It runs again after each finished step, and each call builds the request from
     * the adapter's current checks.
     */
    private void processRestore() {
        Log.d(TAG, "processRestore needToRestore : " + needToRestore +
                " isPhase1Restore : " + isPhase1Restore + " Context =" + mContext +
                " gmrestore_pause : " + gmrestore_pause);
        if (gmrestore_pause) {
            return;
        }

        if (needToRestore == false) {
            return;
        }

        if (isPhase1Restore == true) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (!(HostManagerUtils.isMobileConnected(mContext) || HostManagerUtils.isWiFiConnected(mContext))) {
            Log.d(TAG, "processRestore mobile network is not connected!!");
            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                restoreProgressBar.setVisibility(View.GONE);
            }
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
            enableResotreButton(true);
            currentStatus = STATUS_NONE;
            setListAndDevieAnchorViewEnabled(true);
            updateBottomBarText();
            showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            return;
        }

        Log.d(TAG, "processRestore net is connected!!");
        DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
        JSONArray data = new JSONArray();
        JSONObject deviceID = selectedDevice.getDeviceIdJSSON();

        JSONArray arrayDataToRestore = new JSONArray();
        String backupItemsStr = "";
        String transStr = "";
        selectedItems = 0;

        // For each checked item the loop adds its restore JSON, its name from
        // BackupUtils.getItemName for logging and its display string, recounting selectedItems on
        // the way.
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                selectedItems++;
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                arrayDataToRestore.put(bcItem.getNameJSONForRestore());
                backupItemsStr += BackupUtils.getItemName(bcItem.itemName) + ",";
                transStr += BackupUtils.getDisplayString(mContext,
                        bcItem.itemName) + ",";
            }
        }

        // Drops the trailing comma of the display string, so A,B, becomes A,B.
        transStr = transStr.substring(0, transStr.length() - 1);
        Log.d(TAG, "processRestore selectedItemsTransString" + transStr);
        // Which analytics event is logged depends on whether a restore has already completed on
        // this screen.
        if (isRestoreDoneOnce == true) {
            // For second time
            SALogUtil.insertSALog("772", 7435L, "Restore twice");

        } else {
            SALogUtil.insertSALog("770", 7441L, "Restore now", backupItemsStr);

        }

        try {
            {
                deviceID.put("restore_item_list", arrayDataToRestore);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        data.put(deviceID);
        Log.d(TAG, "start REstore json=" + data);

        // deviceid names the connected watch from mDeviceId, while data carries the chosen backup
        // device's own id JSON with restore_item_list added, so the two can differ.
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", "bnr_restore_start");
            json.put("deviceid", mDeviceId);
            json.put("data",data );
            json.put("selected_items_display_string",transStr );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostManagerInterface.getInstance().sendMessagetoHM(8001, json.toString());
        currentStatus = STATUS_RESTORE_INITIATED;
        updateBottomBarText();

        String backupItemsStr1 = backupItemsStr;
        Log.d(TAG, "slectedItemsString is" + backupItemsStr1);
        new LoggerUtil.Builder(mContext, "G061")
                .setExtra(backupItemsStr1).buildAndSend();

    }

    private void setListViewEnabled(boolean enabled) {
        backedupListView.setEnabled(enabled);
        backedupListView.setItemsCanFocus(enabled);
        if (!iscdr) {
            selectAllLayout.setEnabled(enabled);
        }

        float viewAlpha = enabled ? 1f : .4f;
        backedupListView.setAlpha(viewAlpha);
        if (!iscdr) {
            selectAllLayout.setAlpha(viewAlpha);
        }

        backedupListView.setVerticalScrollBarEnabled(enabled);
    }

    /**
     * Locks or unlocks the item list, the select-all row and the device picker together, dimming
     * them to 0.4 alpha when locked. The select-all row is left alone for cdr devices, where it is
     * hidden.
     */
    private void setListAndDevieAnchorViewEnabled(boolean enabled) {
        backedupListView.setEnabled(enabled);
        backedupListView.setItemsCanFocus(enabled);
        if (!iscdr) {
            selectAllLayout.setEnabled(enabled);
        }

        float viewAlpha = enabled ? 1f : .4f;
        backedupListView.setAlpha(viewAlpha);
        if (!iscdr) {
            selectAllLayout.setAlpha(viewAlpha);
        }

        backedupListView.setVerticalScrollBarEnabled(enabled);

        deviceSelctionAnchor.setEnabled(enabled);
        deviceSelctionAnchor.setAlpha(viewAlpha);
    }

    /**
     * Does nothing for cdr devices. Otherwise it sets the box, highlights the row only when it is
     * checked, and updates the accessibility description with the selected or not-selected
     * wording.
     */
    private void modifySelectAllStatus(boolean status) {
        if (iscdr) {
            return;
        }
        CheckBox selectAllCheckBox = (CheckBox) selectAllLayout
                .findViewById(R.id.item_checkbox);
        selectAllCheckBox.setChecked(status);

        String checkedState;
        if (status) {
            selectAllLayout.setBackgroundResource(R.color.list_selected_color);

            checkedState = getString(R.string.accs_opt_selected_tts);
        } else {
            selectAllLayout.setBackgroundResource(0);

            checkedState = getString(R.string.accs_opt_not_selected_tts);
        }

        selectAllLayout.setContentDescription((getActivity()
                .getResources().getText(R.string.select_all_bnr)) +
                ", " + checkedState);
    }

    /**
     * Writes straight into the adapter's array, so callers must call notifyDataSetChanged or set a
     * new adapter before the list shows the change.
     */
    private void modifySelectedStatusOfAllItems(boolean status) {
        if (hmDeviceBackedupItemsAdapter != null && hmDeviceBackedupItemsAdapter.selectedList != null) {
            for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                hmDeviceBackedupItemsAdapter.selectedList[i] = status;
            }
        }
    }

    /**
     * Registering this fragment as the action bar listener is what routes isAvailable and
     * closeScreen here.
     */
    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        mActionBarHelper.setActionBarTitle(R.string.restore_data);
        mActionBarHelper.setActionBarListener(this);
    }

    /**
     * In STATUS_RESTORE_CANCEL_INITIATED the label is left as it was and the button is disabled;
     * code that returns to STATUS_NONE enables the button before calling this method.
     */
    private void updateBottomBarText() {
        switch (currentStatus) {
            case STATUS_NONE:
                restoreNow.setText(getResources().getText(R.string.bottom_button_restore));
                break;
            case STATUS_RESTORE_INITIATED:
            case STATUS_RESTORE_GM_INITIATED:
                restoreNow.setText(getResources().getText(R.string.cancel));
                break;
            case STATUS_RESTORE_CANCEL_INITIATED:
                enableResotreButton(false);
                break;
        }
    }

    /**
     * The restore button is enabled when at least one item is checked; an empty list leaves it
     * disabled.
     */
    private void updateBottomBarStatus() {
        boolean isItemSelected = false;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                isItemSelected = true;
                break;
            }
        }

        enableResotreButton(isItemSelected);
    }

    /**
     * A disabled button is shown at alpha 0.28 rather than hidden; an enabled one uses 0.85.
     */
    private void enableResotreButton(boolean state) {
        restoreNow.setEnabled(state);

        float viewAlpha = state ? 0.85f : 0.28f;
        restoreNow.setAlpha(viewAlpha);
    }

    /**
     * Case-insensitive match on the item name Settings among the checked items; false when nothing
     * is checked.
     */
    public boolean isSettingItemSelectedForRestore() {
        boolean isSettingsItemSelected = false;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem bcItem =
                        (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                if (bcItem.itemName.equalsIgnoreCase("Settings")) {
                    isSettingsItemSelected = true;
                    break;
                }
            }
        }
        return isSettingsItemSelected;
    }

    /**
     * Only stages 0 and 1 move the bar, to half the given value, so 60 shows 30. The value is kept
     * in gmProgress and sent to the host manager with code 1003; other stages are only logged.
     */
    private void onProgressUpdate(int progress, String desc, int processingStage,
                                  int numberOfAppsToBeProcessed, int processedItems) {
        Log.d(TAG, "progress=" + progress + " des=" + desc + " stage="
                + processingStage + " appCount="
                + numberOfAppsToBeProcessed + " appNumber" + processedItems);

        if (processingStage == 0 || processingStage == 1) {
            gmProgress = progress / 2;
            updateprogressbar(gmProgress);
            mHostManagerInterface.setSelectedList(String.valueOf(gmProgress), 1003);
        }
    }

    /**
     * Both action bar callbacks go to handleCloseScreen; this one always answers false.
     */
    @Override
    public boolean isAvailable() {
        handleCloseScreen();
        return false;
    }

    @Override
    public void closeScreen() {
        handleCloseScreen();
    }


    /**
     * True when the cloud entry's device id matches, ignoring case, the id of any device in the
     * host manager's list; a null or empty list gives false.
     */
    private boolean isPhase2BackupAvailable(CloudBackupInfo mInfo) {
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            for (int i = 0; i < mDeviceItemsList.size(); i++) {
                Log.d(TAG, "isPhase2BackupAvailable mInfo.getDeviceId() : " + mInfo.getDeviceId() +
                        "  mDeviceItemsList.get(i).mDeviceId ; " + mDeviceItemsList.get(i).mDeviceId);

                if (mInfo.getDeviceId().equalsIgnoreCase(mDeviceItemsList.get(i).mDeviceId)) {
                    Log.d(TAG, "isPhase2BackupAvailable ret : true");
                    return true;
                }
            }
        }
        Log.d(TAG, "isPhase2BackupAvailable ret : false");
        return false;
    }

    /**
     * Merges cloud entries from backupList into the device list. Only entries whose package name
     * is in validGears and whose device id is not already in the list are kept, and only the
     * newest per package name; each survivor becomes a DeviceItem with one backup item. The family
     * counters are rebuilt, the device dialog's adapter gets the new names, and the selected
     * device is shown again.
     */
    private void findDeviceList() {
        restoreDevices = new ArrayList<>();
        Log.d(TAG, "findDeviceList backupList : " + backupList);
        deviceInfoList = new HashMap<>();
        if (backupList == null) {
            Log.d(TAG, "mBackupInfo is null !!");
            return;
        }
        Log.d(TAG, "findDeviceList data present");
        for (CloudBackupInfo mInfo : backupList) {
            if (mInfo.getPackageName() != null &&
                    validGears.contains(mInfo.getPackageName())) {
                Log.d(TAG, "data : " + mInfo.getPackageName());
                if (!isPhase2BackupAvailable(mInfo)) {
                    Log.d(TAG, "phase1 backup size : " + mInfo.getSize() +
                            " device name : " + mInfo.getUserId());
                    // An entry is skipped when the stored one for the same package name is at
                    // least as new, so timestamps 100 then 200 keep 200, and equal timestamps keep
                    // the first.
                    if (deviceInfoList.containsKey(mInfo.getPackageName()) &&
                            (deviceInfoList.get(mInfo.getPackageName())).getTimestamp() >= mInfo.getTimestamp()) {
                        continue;
                    }
                    deviceInfoList.put(mInfo.getPackageName(), mInfo);
                }
            }
        }
        Log.d(TAG, "findDeviceList list : " + deviceInfoList);

        // The counters are reset here before counting; handleSelectedDeviceAndBackedupItems reads
        // them to decide whether a model needs to be named in parentheses.
        s3count = 0;
        s2count = 0;
        for (String key : deviceInfoList.keySet()) {
            JSONObject jo = new JSONObject();
            JSONArray backupItemList = new JSONArray();
            JSONObject jsonobj = new JSONObject();

            if (key.startsWith("SM-R76") || key.startsWith("SM-R77") ) {
                s3count++;
            } else {
                s2count++;
            }
            Log.d(TAG, "findDeviceList s3count : " + s3count + " s2count : " + s2count);

            try {
                jsonobj.put("backup_item", "Settings, apps, and watch faces");
                jsonobj.put("timestamp", deviceInfoList.get(key).getTimestamp());
                jsonobj.put("backup_size", deviceInfoList.get(key).getSize());
                // JSONObject.put with a null value removes the key, so cid_list is absent from the
                // item.
                jsonobj.put("cid_list", null);

                backupItemList.put(jsonobj);
                Log.d(TAG, "findDeviceList backup item  : " + backupItemList +
                        " jsonobj : " + jsonobj);

                jo.put("device_name", key);
                jo.put("device_id", deviceInfoList.get(key).getDeviceId());
                jo.put("timestamp", deviceInfoList.get(key).getTimestamp());
                jo.put("backup_item_list", backupItemList);
                Log.d(TAG, "findDeviceList jo : " + jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The device list is created here if the host manager's reply has not supplied one
            // yet.
            DeviceItem dItem = new DeviceItem(jo);
            if (mDeviceItemsList == null) {
                mDeviceItemsList = new ArrayList<DeviceItem>();
            }
            mDeviceItemsList.add(dItem);
            restoreDevices.add(key);
        }

        // An adapter made by an earlier handleDeviceListDisplay is reused; otherwise one is made
        // with index 0 preselected.
        if (mBackupDeviceListAdapter == null) {
            mBackupDeviceListAdapter = new DeviceListAdapter(getActivity(),
                    mDeviceItemsList, 0);
        }
        mBackupDeviceListAdapter.setDeviceNames(restoreDevices);
        mBackupDeviceListAdapter.notifyDataSetChanged();
        Log.d(TAG, "findDeviceList list : " + deviceInfoList);
        Log.d(TAG, "findDeviceList restoreDevices : " + restoreDevices);


        // For the case, only the CDR backup is present.
        handleSelectedDeviceAndBackedupItems();
    }

    private void createDeviceListView() {
    }

    private void showErrorDialog(int error) {
        switch (error) {
            case -1:
                showDialog(R.string.couldnt_restore_band, R.string.sa_network_error_text, false);
                break;

            case 1:
                showDialog(R.string.couldnt_restore_band, R.string.cloud_bnr_error_gear_disconnected, false);
                break;

            case 2:
                showDialog(R.string.couldnt_restore_band, R.string.cloud_nowifi_error_restore, false);
                break;

            default:
                break;
        }
    }

    /**
     * Picks the analytics event for leaving the screen from the current status and from whether a
     * restore has completed; STATUS_RESTORE_GM_INITIATED and STATUS_RESTORE_CANCEL_INITIATED log
     * nothing.
     */
    private void sendBackButtonClickSALog() {
        if (currentStatus == STATUS_NONE && isRestoreDoneOnce == true) {
            SALogUtil.insertSALog("772", 1000L, "Up button");
        } else if (currentStatus == STATUS_NONE) {
            SALogUtil.insertSALog("770", 1000L, "Up button");
        } else if (currentStatus == STATUS_RESTORE_INITIATED) {
            SALogUtil.insertSALog("771", 1000L, "Up button");
        }
    }

}
