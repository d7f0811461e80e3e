/*
 * Shows the cloud backups of the user's watches, lets the user pick one device and the items to
 * restore, and drives the restore through HostManagerInterface by sending JSON requests and
 * reacting to what comes back. onCreate registers restoreReceiver and asks for the device list;
 * the reply fills deviceItems, and updateSelectedDeviceUi chooses a device and builds
 * backupItemAdapter, whose checkedStates array holds the user's selection. Pressing restore stores
 * that selection with the service, then runs startRestore, startGearRestore and processRestore,
 * which sends the start request. Replies arrive both as broadcasts to restoreReceiver and as
 * messages to RestoreHandler, and both move the shared restoreStatus field. That field decides the
 * button text, the stop behaviour and the analytics events.
 */
package app.backup3;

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

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.AnalyticsLogger;
import app.backup.BackupUtils;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import app.alreto.connection.StatusCheck;
import app.sysinfo.SystemInfo;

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
 * onClick handles three views: the device anchor, the select-all row and the restore button.
 * onAction from the action bar and isAvailable from StatusCheck both go to handleStopRequest, so
 * every exit path asks for confirmation while a restore is running.
 */
public class RestoreCloudFragment extends BaseFragment implements View.OnClickListener, CustomActionBar.ActionCallback, StatusCheck {
    public static final String TAG = "[R]" + RestoreCloudFragment.class.getSimpleName();
    /**
     * These counts are static, so they are shared by every instance. buildDeviceList resets and
     * refills them, and updateSelectedDeviceUi reads them to decide whether a device label needs
     * its model code appended.
     */
    private static int gearS3Count = 0;
    private static int gearS2Count = 0;
    ProgressBar progressBar;
    AlertDialog.Builder deviceDialogBuilder;
    BackupItemAdapter backupItemAdapter;
    String sampleBackupJson = "[{\"msgId\":\"bnr_restore_get_devices_list_info\",\"error_code\":0,\"error_message\":\"Success\",\"items\":[{\"device_name\":\"Galaxy Fit Mini\",\"device_id\":\"5f5b2f4793ef343c0fcdd979d87d2f87\",\"timestamp\":1542794298136,\"backup_item_list\":[{\"backup_item\":\"not\",\"timestamp\":1542794281804,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1542794281804}]},{\"backup_item\":\"set\",\"timestamp\":1542794298009,\"backup_size\":2796,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1542794285736},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1542794272977},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1542794298009},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1542794291742}]},{\"backup_item\":\"ala\",\"timestamp\":1542794290321,\"backup_size\":78,\"cid_list\":[{\"cid\":\"CJhG5xAlcC\",\"timestamp\":1542794290321}]},{\"backup_item\":\"wat\",\"timestamp\":1542794291682,\"backup_size\":14758,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1542794291682},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1542794285300},{\"cid\":\"xSEs5J2YWy\",\"timestamp\":1542794271432}]},{\"backup_item\":\"wid\",\"timestamp\":1542794298136,\"backup_size\":2409,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1542794298136}]}]},{\"device_name\":\"Galaxy Fit e\",\"device_id\":\"4cd83efa8dc5ece82ff438288ef80f3a\",\"timestamp\":1533902189009,\"backup_item_list\":[{\"backup_item\":\"not\",\"timestamp\":1533902166253,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1533902166253}]},{\"backup_item\":\"set\",\"timestamp\":1533902122537,\"backup_size\":2497,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1533902105387},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1533902095570},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1533902122537},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1533902113211}]},{\"backup_item\":\"ala\",\"timestamp\":1533902181302,\"backup_size\":668,\"cid_list\":[{\"cid\":\"wsGbvo4Bjh\",\"timestamp\":1533902181302}]},{\"backup_item\":\"wid\",\"timestamp\":1533902157972,\"backup_size\":2425,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1533902157972}]}]},{\"device_name\":\"Galaxy Fit e(F397)\",\"device_id\":\"15df48fe4624b3c31449a7b14aec7583\",\"timestamp\":1530275402234,\"backup_item_list\":[{\"backup_item\":\"wat\",\"timestamp\":1530275402234,\"backup_size\":11187,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1530275402234},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1530275393765}]}]}]}]";
    /**
     * Holds the checks as one boolean per backup item, in adapter order. It is taken from the
     * adapter when restore is pressed, or rebuilt by restoreSelectionFromHM when a restore is
     * already running.
     */
    boolean[] selectedIndices;
    private View selectAllLayout;
    private Button restoreButton;
    private TextView restoreCautionText;
    private View restoreDetailsView;
    private ListView backupListView;
    private View deviceSelectionAnchor;
    private TextView selectedDeviceNameView;
    private TextView backupDateView;
    private TextView progressText;
    private DeviceListAdapter deviceAdapter;
    private Context context;
    private HostManagerInterface service;
    /**
     * The handler holds the fragment only weakly. It becomes the service's restore listener only
     * on the gmrestore_completed path with error 1, and onDestroy unregisters it.
     */
    private final RestoreHandler restoreHandler = new RestoreHandler(this);
    private List<DeviceItem> deviceItems;
    private Handler uiHandler;
    /**
     * Acts as the first gate in processRestore. It is set on a restore click and cleared when the
     * user confirms a cancel or when the service reports a cancelled state, so later completion or
     * retry messages stop starting new work.
     */
    boolean needToRestore = false;
    private String deviceId = null;
    /**
     * An index of -1 means no device has been chosen yet, and updateSelectedDeviceUi then picks
     * one. selectedItemCount is rewritten by countSelectedItems and processRestore, and
     * RestoreHandler divides by it.
     */
    private int selectedDeviceIndex = -1, selectedItemCount = 0;
    private boolean selectAllChecked;
    /**
     * Value 0 means idle and the button reads restore. Values 1 and 3 mean a restore is running
     * and the button reads cancel; 1 is set after the start request and 3 after the
     * gmrestore_completed error 1 path. Value 2 means a cancel was sent, and the button is
     * disabled.
     */
    private int restoreStatus = 0;
    private DataConnectionDialog restoreProgressDialog = null;

    /**
     * progressValue is the last percentage pushed to the bar. onCreateView reapplies it when the
     * views are rebuilt during a running restore.
     */
    private int progressValue = 0, lastProgress = 0;
    /**
     * isGearSelected is true when the chosen device name starts with "SM"; that hides the
     * select-all row and skips its updates. stageTwoComplete latches once stage 2 reports 100,
     * which stops further stage-2 progress updates.
     */
    private boolean isGearSelected = false, stageTwoComplete = false;
    private PopupDialog restoringDialog;

    /**
     * restorePaused is set and cleared by the gmrestore_pause and gmrestore_resume broadcasts.
     * While it is set, processRestore returns without sending anything.
     */
    private boolean restorePaused = false;
    private boolean gmRestoreCancelled = false;
    /**
     * Read once in onCreate from the service. onCreateView uses it to skip the loading spinner,
     * and handleRestoreStatusIntent uses it to resume or show a restore the service already knows
     * about.
     */
    private int currentRestoreStatusFromHM = -1;
    private String restoreProgressData = "", pendingData = "";
    /**
     * This is the JSON array written by sendSelectedIndicesToHM. Element 0 maps each item name to
     * its check, and element 1 holds the device name and index.
     */
    private String restoreItemsList = "";
    private boolean isJapanModel = false, isSpecialModel = false;

    /**
     * isPhase1Restore is reset to false on every restore click and selects the three-stage
     * progress path in RestoreHandler. waitingForBackupInfo starts true, and only the default
     * branch of handleRestoreStatusIntent clears it; until then, the 4100 message stores the
     * backup list without building devices from it.
     */
    private boolean isPhase1Restore = false, waitingForBackupInfo = true;
    private ArrayList<String> restoreDeviceIds;
    /**
     * Keyed by package name. After filtering, this map keeps the newest CloudBackupInfo for each
     * supported model, and restoreDeviceIds lists the same keys in iteration order.
     */
    private HashMap<String, CloudBackupInfo> backupInfoByDevice;

    /**
     * Brings the screen into the running state for a restore the service reported in progress. It
     * relies on restoreSelectionFromHM having just set selectedIndices and the adapter. With
     * neither mobile data nor Wi-Fi, it instead returns everything to idle (status 0, list and
     * button enabled) and shows the error dialog.
     */
    private void continueRestore() {
        if (!StatusUtils.isMobileNetworkConnected(context) && !StatusUtils.isWifiConnected(context)) {
            Logger.e(TAG, "continueRestore mobile network is not connected!!");
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (progressText != null) {
                progressText.setVisibility(View.GONE);
            }
            setRestoreButtonEnabled(true);
            restoreStatus = 0;
            setRestoreListEnabled(true);
            updateRestoreButtonText();
            showErrorDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            return;
        }

        // Progress views come first so the bar is visible. The checks are then copied back into
        // the adapter, so the list shows what is being restored while it stays disabled.
        showRestoringProgress();
        setRestoreListEnabled(false);
        backupItemAdapter.setCheckedStates(selectedIndices);
        updateSelectAllState();
        backupItemAdapter.notifyDataSetChanged();
        countSelectedItems();
        // Status 1 makes updateRestoreButtonText show cancel and makes handleStopRequest ask
        // before leaving.
        restoreStatus = 1;
        updateRestoreButtonText();
    }

    private void hideRestoreHint() {
    }

    /**
     * An enabled button is drawn at 0.85 alpha and a disabled one at 0.28, so the state is visible
     * without a separate drawable.
     */
    private void setRestoreButtonEnabled(boolean enabled) {
        restoreButton.setEnabled(enabled);
        float alpha = enabled ? 0.85f : 0.28f;
        restoreButton.setAlpha(alpha);
    }


    /**
     * Adds one DeviceItem per supported model from cloudBackupInfos to the devices already parsed
     * from the device-list reply. It must run after deviceItems is set: isPhase2BackupAvailable
     * drops infos whose session key matches a parsed device id, so a device is not listed twice. A
     * null cloudBackupInfos leaves the list untouched, apart from fresh empty maps.
     */
    private void buildDeviceList() {
        JSONObject jo;
        List<CloudBackupInfo> backupList;

        restoreDeviceIds = new ArrayList<String>();
        backupList = cloudBackupInfos;
        Logger.e(TAG, "findDeviceList backupList : " + backupList);
        backupInfoByDevice = new HashMap<String, CloudBackupInfo>();
        if (backupList == null) {
            Logger.e(TAG, "mBackupInfo is null !!");
            return;
        }
        Logger.e(TAG, "findDeviceList data present");
        for (CloudBackupInfo info : backupList) {
            if (info.getPackageName() != null) {
                if (supportedGearModels.contains(info.getPackageName())) {
                    Logger.e(TAG, "data : " + info.getPackageName());
                    if (!isPhase2BackupAvailable(info)) {
                        Logger.e(TAG, "phase1 backup size : " + info.getSize() + " device name : " + info.getUserId());
                        // When one model appears several times, the newest timestamp wins. For two
                        // "SM-R760" infos at 100 and 200, the second replaces the first; at equal
                        // timestamps, the first one stays.
                        if (backupInfoByDevice.containsKey(info.getPackageName())) {
                            long timeStamp = backupInfoByDevice.get(info.getPackageName()).getTimestamp();
                            if (timeStamp >= info.getTimestamp()) {
                                continue;
                            }
                        }
                        backupInfoByDevice.put(info.getPackageName(), info);
                    }
                }
            }
        }
        Logger.e(TAG, "findDeviceList list : " + backupInfoByDevice);
        // The counts are rebuilt from the map keys on every call, so repeated calls do not add up.
        // For example, keys "SM-R760", "SM-R770" and "SM-R720" give 2 and 1.
        gearS3Count = 0;
        gearS2Count = 0;
        for (String s : backupInfoByDevice.keySet()) {
            jo = new JSONObject();
            JSONArray backupItemList = new JSONArray();
            JSONObject jsonObj = new JSONObject();

            if (s.startsWith("SM-R76") || s.startsWith("SM-R77")) {
                gearS3Count++;
            } else {
                gearS2Count++;
            }
            Logger.e(TAG, "findDeviceList s3count : " + gearS3Count + " s2count : " + gearS2Count);
            try {
                // Each cloud backup becomes a device with exactly one item, using this fixed
                // label, the backup's timestamp and size, and no cid list. The session key becomes
                // the device id.
                jsonObj.put("backup_item", "Settings, apps, and watch faces");
                jsonObj.put("timestamp", backupInfoByDevice.get(s).getTimestamp());
                jsonObj.put("backup_size", backupInfoByDevice.get(s).getSize());
                jsonObj.put("cid_list", null);
                backupItemList.put(jsonObj);
                Logger.e(TAG, "findDeviceList backup item  : " + backupItemList + " jsonobj : " + jsonObj);
                jo.put("device_name", s);
                jo.put("device_id", backupInfoByDevice.get(s).getSessionKey());
                jo.put("timestamp", backupInfoByDevice.get(s).getTimestamp());
                jo.put("backup_item_list", backupItemList);
                Logger.e(TAG, "findDeviceList jo : " + jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            DeviceItem mDeviceItem = new DeviceItem(jo);
            // The list is appended to rather than replaced, so the parsed devices from the reply
            // come first and the cloud-only models follow.
            if (deviceItems == null) {
                deviceItems = new ArrayList<DeviceItem>();
            }
            deviceItems.add(mDeviceItem);
            restoreDeviceIds.add(s);
        }

        // The adapter is created here only once; showDeviceDialog later builds its own adapter
        // each time the dialog opens.
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceListAdapter(getActivity(), deviceItems, 0);
        }
        deviceAdapter.setDeviceNames(restoreDeviceIds);
        deviceAdapter.notifyDataSetChanged();
        Logger.e(TAG, "findDeviceList list : " + backupInfoByDevice);
        Logger.e(TAG, "findDeviceList restoreDevices : " + restoreDeviceIds);
        updateSelectedDeviceUi();
    }

    /**
     * Counts the true entries in the adapter's checks and also stores the result in
     * selectedItemCount. RestoreHandler uses it to scale per-item progress and to spot a restore
     * with nothing selected.
     */
    private int countSelectedItems() {
        selectedItemCount = 0;
        for (int i = 0; i < backupItemAdapter.checkedStates.length; i++) {
            if (backupItemAdapter.checkedStates[i]) {
                selectedItemCount++;
            }
        }
        return selectedItemCount;

    }

    /**
     * Parses restoreItemsList. Element 1 gives the device index, and element 0 maps item names to
     * checks, which are looked up in the order of the adapter's items. For example,
     * {"not":true,"set":false} with adapter items not then set gives [true, false]. The deviceId
     * read here is only logged; the field keeps its value.
     */
    private void restoreSelectionFromHM() {
        boolean[] indices = null;
        try {
            JSONArray jsonArray = new JSONArray(restoreItemsList);
            JSONObject jsonObject = jsonArray.getJSONObject(1);
            String deviceId = jsonObject.getString("deviceid");
            selectedDeviceIndex = jsonObject.getInt("deviceindex");
            Logger.e(TAG, "getSelectedIndicesListFromHMData deviceID ; " + deviceId + " selectedDeviceIndex : " + selectedDeviceIndex);
            List<BackupItem> selectedDeviceBackupItemList = deviceItems.get(selectedDeviceIndex).backupItems;
            // This rebuilds backupItemAdapter for the stored device index, so the item names read
            // below belong to that device and not to the one shown before.
            updateSelectedDeviceUi();
            Logger.e(TAG, "getSelectedIndicesListFromHMData selectedDeviceBackupItemList " + selectedDeviceBackupItemList);
            if (backupItemAdapter == null) {
                backupItemAdapter = new BackupItemAdapter(getActivity(), selectedDeviceBackupItemList, false);
            }
            Logger.e(TAG, "getSelectedIndicesListFormHMData isPhase1Restore : " + isPhase1Restore);

            jsonObject = jsonArray.getJSONObject(0);
            // The array length is the number of names in the stored map. A JSONException before
            // this line leaves selectedIndices null; one inside the loop leaves the remaining
            // entries false.
            indices = new boolean[jsonObject.length()];
            for (int i = 0; i < jsonObject.length(); i++) {
                BackupItem bcItem = (BackupItem) backupItemAdapter.getItem(i);
                indices[i] = jsonObject.getBoolean(bcItem.name);
                Logger.e(TAG, "getSelectedIndicesListFromHMData bcItem.itemName ; " + bcItem.name + " value : " + indices[i]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedIndices = indices;
        Logger.e(TAG, "getSelectedIndicesListFormHMData selectedIndices");
        if (selectedIndices != null) {
            for (int i = 0; i < selectedIndices.length; i++) {
                Logger.e(TAG, "getSelectedIndicesListFormHMData index : " + i + " value ; " + selectedIndices[i]);
            }
        }
    }


    /**
     * While status is 1 or 3, a confirm dialog is shown. Its positive button cancels the restore,
     * logs the up-button event and closes the activity, and its negative button only dismisses. In
     * any other status, the activity closes at once after logging.
     */
    private void handleStopRequest() {
        if (restoreStatus == 1 || restoreStatus == 3) {
            restoringDialog = new PopupDialog(context, 0, 0, 3);
            restoringDialog.show();
            restoringDialog.setMessage(getActivity().getResources().getString(R.string.stop_restoring_your_data));
            restoringDialog.setCancelable(true);
            restoringDialog.setNegativeButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    restoringDialog.dismiss();

                }
            });

            restoringDialog.setPositiveButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelRestore();
                    restoringDialog.dismiss();
                    logUpButtonEvent();
                    getActivity().finish();

                }
            });


        } else {
            logUpButtonEvent();
            getActivity().finish();
        }
    }

    /**
     * Builds a new single-choice builder around a fresh adapter marked with the current index; the
     * caller in onClick shows it. Choosing a row reruns updateSelectedDeviceUi, which replaces the
     * adapter and checks every item again, so earlier checks on the other device are lost.
     */
    private void showDeviceDialog() {
        deviceAdapter = new DeviceListAdapter(getActivity(), deviceItems, selectedDeviceIndex);
        deviceDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeDeviceListDialog);
        deviceDialogBuilder.setTitle(getActivity().getResources().getString(R.string.select_device));
        deviceDialogBuilder.setSingleChoiceItems(deviceAdapter, selectedDeviceIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedDeviceIndex = which;
                updateSelectedDeviceUi();
                dialog.dismiss();
            }
        });
        deviceDialogBuilder.create();

        Logger.e(TAG, "parseJSONAndSetAdapter " + deviceItems.size());
    }

    /**
     * Shows a toast and leaves through the back press. The getActivity check keeps the delayed
     * timeout and late broadcasts from touching a detached fragment.
     */
    private void showNoBackupData() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.status_no_backup_data), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        }
    }


    /**
     * Reached from the data-usage dialog's allow button or directly from startRestore. It shows a
     * determinate bar at 0 and zeroes progressValue before processRestore, which may still return
     * early through its own gates.
     */
    private void startGearRestore() {
        DeviceItem selectedItem = deviceItems.get(selectedDeviceIndex);
        Logger.e(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.name);


        showRestoringProgress();
        setRestoreListEnabled(false);
        progressValue = 0;
        processRestore();
        updateRestoreButtonText();
    }


    /**
     * Fills the screen for one device and builds a fresh backupItemAdapter with every item checked
     * and the restore button enabled. With no devices, it leaves through showNoBackupData instead.
     * selectedDeviceIndex is only chosen here when it is -1: first by matching the current
     * device's Bluetooth name, then by the newest timestamp.
     */
    private void updateSelectedDeviceUi() {

        if (deviceItems != null && deviceItems.size() > 0) {
            restoreDetailsView.setVisibility(View.VISIBLE);
            restoreCautionText.setText(getResources().getString(R.string.restore_caution));
            progressText.setVisibility(View.GONE);
            String currentDevice = null;

            // Set the Data to the UI
            currentDevice = StatusUtils.getOriginalBtName(deviceId, context);
            Logger.e(TAG, "handleSelectedDeviceAndBackedupItems currentDevice " + currentDevice);
            if (selectedDeviceIndex == -1) {
                for (int i = 0; i < deviceItems.size(); i++) {
                    DeviceItem mDeviceItem = deviceItems.get(i);
                    if (mDeviceItem.name.equals(currentDevice)) {
                        Logger.e(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName " + mDeviceItem.name);
                        selectedDeviceIndex = i;
                        break;
                    }
                }

                // if the current device is not in the list, pick the backup with the latest timestamp.
                if (selectedDeviceIndex == -1) {
                    // For timestamps [100, 300, 200], the loop ends with index 1. Only a strictly
                    // larger value moves the index, so the earliest of equal timestamps is kept.
                    long timeStamp = deviceItems.get(0).timestamp;
                    selectedDeviceIndex = 0;
                    for (int i = 1; i < deviceItems.size(); i++) {
                        DeviceItem mDeviceItem = deviceItems.get(i);
                        if (mDeviceItem.timestamp > timeStamp) {
                            Logger.e(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp " + mDeviceItem.timestamp);
                            timeStamp = mDeviceItem.timestamp;
                            selectedDeviceIndex = i;
                        }
                    }
                }
            }

            Logger.e(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceIndex " + selectedDeviceIndex);
            DeviceItem selectedDevice = deviceItems.get(selectedDeviceIndex);
            Logger.e(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice " + selectedDevice);
            selectAllChecked = true;
            isGearSelected = false;
            // Names starting with "SM" get a model label. The label depends on whether the code
            // begins "SM-R76"/"SM-R77" or not, and the model code is appended in parentheses
            // unless that family counted exactly one device. For example, devices "SM-R760" and
            // "SM-R765" both count toward the same family, so each shows its code.
            if (selectedDevice.name.startsWith("SM")) {
                String model = " Gear S2";
                isGearSelected = true;
                if (selectedDevice.name.startsWith("SM-R76") || selectedDevice.name.startsWith("SM-R77")) {
                    model = " " + "Gear S3";
                }
                model = model.trim();
                Logger.e(TAG, "getView gearName : " + model + " GearS3count : " + gearS3Count + " GearS2count : " + gearS2Count);
                if (model.equalsIgnoreCase("Gear S3") && gearS3Count == 1) {
                    Logger.e(TAG, "getView only 1 S3");
                    selectedDeviceNameView.setText(model);
                } else if (model.equalsIgnoreCase("Gear S2") && gearS2Count == 1) {
                    Logger.e(TAG, "getView only 1 S2");
                    selectedDeviceNameView.setText(model);
                } else {
                    selectedDeviceNameView.setText(model + "(" + selectedDevice.name + ")");
                }
            } else {
                selectedDeviceNameView.setText(selectedDevice.name);
            }
            backupDateView.setText(StatusUtils.getFormattedDateTime(context, selectedDevice.timestamp));

            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.backupItems;
            Logger.e(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList " + selectedDeviceBackupItemList);
            // A new adapter per call means the checks always restart as all checked here. That is
            // why onCreateView copies the old checks before calling this and writes them back
            // afterwards.
            backupItemAdapter = new BackupItemAdapter(getActivity(), selectedDeviceBackupItemList, false);
            setAllItemsChecked(selectAllChecked);
            if (!isGearSelected) {
                setSelectAllState(selectAllChecked);
            }
            backupListView.setAdapter(backupItemAdapter);
            if (!isGearSelected) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                Logger.e(TAG, "handleSelectedDeviceAndBackedupItems selectAllLayout gone");
                selectAllLayout.setVisibility(View.GONE);
            }

            setRestoreButtonEnabled(true);
            // The listener is attached only once, here, and onDeviceListReceived replaces it. It
            // reads the field backupItemAdapter at click time, so it follows later adapter
            // replacements without being reattached.
            if (itemClickListener == null) {
                itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // Flipping the check in place and then refreshing select-all and the
                        // button keeps the three consistent. When the last check is cleared, the
                        // restore button turns off.
                        backupItemAdapter.checkedStates[position] = !backupItemAdapter.checkedStates[position];
                        Logger.e(TAG, "onItemClick at " + position + " is " + backupItemAdapter.checkedStates[position]);
                        updateSelectAllState();
                        updateRestoreButtonState();
                        backupItemAdapter.notifyDataSetChanged();
                    }
                };
                backupListView.setOnItemClickListener(itemClickListener);
            }

            // Sends an analytics event with the number of devices on offer; it fires on every
            // call, including reselection from the dialog.
            new AnalyticsLogger.BackupRestoreLogger(context, "G062").setDetail(Integer.toString(deviceItems.size())).send();
            String deviceKeyAccessibilityString = context.getResources().getString(R.string.select_device) + "," + context.getResources().getString(R.string.text_dropdown_list_tts) + "," + selectedDevice.name;
            deviceSelectionAnchor.setContentDescription(deviceKeyAccessibilityString);
        } else {
            Logger.e(TAG, "handleSelectedDeviceAndBackedupItems handleEmptyList");
            showNoBackupData();
        }
    }

    private void sendMessageWithMsgId(String msgId, int restoreStatus) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("msgId", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendGmRestoreStart() {
        gmRestoreCancelled = false;
        JSONObject jo = new JSONObject();
        try {
            jo.put("msgId", "bnr_gm_restore_start");
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns true when the info's session key equals, ignoring case, the id of any device already
     * parsed from the reply. For example, key "ABC" against a parsed id "abc" is true. Such infos
     * are skipped in buildDeviceList. A null or empty deviceItems gives false, so every supported
     * info passes.
     */
    private boolean isPhase2BackupAvailable(CloudBackupInfo mInfo) {
        if (deviceItems != null && deviceItems.size() > 0) {
            for (int i = 0; i < deviceItems.size(); i++) {
                Logger.e(TAG, "isPhase2BackupAvailable mInfo.getDeviceId() : " + mInfo.getSessionKey() + "  mDeviceItemsList.get(i).mDeviceId ; " + deviceItems.get(i).id);
                if (mInfo.getSessionKey().equalsIgnoreCase(deviceItems.get(i).id)) {
                    Logger.e(TAG, "isPhase2BackupAvailable ret : true");
                    return true;
                }
            }
        }

        Logger.e(TAG, "isPhase2BackupAvailable ret : false");
        return false;
    }

    /**
     * Does nothing for watch devices because their select-all row is hidden. Otherwise it syncs
     * the checkbox, the highlight colour and the spoken description with the given state.
     */
    private void setSelectAllState(boolean selectAllChecked) {
        if (isGearSelected) { //item selection is disabled for GM or Gear
            return;
        }
        ((CheckBox) selectAllLayout.findViewById(R.id.item_checkbox)).setChecked(selectAllChecked);
        int resId;
        if (selectAllChecked) {
            selectAllLayout.setBackgroundResource(R.color.list_selected_color);
            resId = R.string.accs_opt_selected_tts;
        } else {
            selectAllLayout.setBackgroundResource(0);
            resId = R.string.accs_opt_not_selected_tts;
        }
        String selected = getString(resId);
        selectAllLayout.setContentDescription(getActivity().getResources().getText(R.string.select_all_bnr) + ", " + selected);
    }

    /**
     * Writes straight into the adapter's array without refreshing the list, so callers follow it
     * with notifyDataSetChanged. A missing adapter or array is ignored.
     */
    private void setAllItemsChecked(boolean selectAllChecked) {
        if (backupItemAdapter == null || backupItemAdapter.checkedStates == null) return;
        for (int i = 0; i < backupItemAdapter.checkedStates.length; i++) {
            backupItemAdapter.checkedStates[i] = selectAllChecked;
        }
    }

    /**
     * Only stages 0 and 1 reach the bar, and their value is halved. For example, 80 becomes 40 on
     * screen and is also passed to the service as a string under setting 1003.
     */
    private void onRestoreProgress(int progress, String des, int stage, int appCount, int appNumber) {
        Logger.e(TAG, "progress=" + progress + " des=" + des + " stage=" + stage + " appCount=" + appCount + " appNumber" + appNumber);
        if (stage == 0 || stage == 1) {
            int cur = progress / 2;
            setRestoreProgress(cur);
            progressValue = cur;
            service.setIntSetting(String.valueOf(progressValue), 1003);
        }
    }

    /**
     * Sends the restore start request for the selected device and checked items. It returns
     * without sending when paused, not requested, in the three-stage path, after onDestroy cleared
     * context, or offline; offline also resets the screen to idle. RestoreHandler calls it again
     * after errors and completions, so these gates decide whether another request goes out.
     */
    private void processRestore() {
        Logger.e(TAG, "processRestore needToRestore : " + needToRestore + " isPhase1Restore : " + isPhase1Restore + " Context =" + context + " gmrestore_pause : " + restorePaused);
        if (restorePaused) // gm restore paused
        {
            return;
        }
        if (!needToRestore) {
            return;
        }
        if (isPhase1Restore) {
            return;
        }
        if (context == null) { // activity destroying
            return;
        }
        if (!StatusUtils.isMobileNetworkConnected(context) && !StatusUtils.isWifiConnected(context)) {
            Logger.e(TAG, "processRestore mobile network is not connected!!");
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (progressText != null) {
                progressText.setVisibility(View.GONE);
            }
            setRestoreButtonEnabled(true);
            restoreStatus = 0;
            setRestoreListEnabled(true);
            updateRestoreButtonText();
            showErrorDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            return;
        }
        Logger.e(TAG, "processRestore net is connected!!");
        DeviceItem selectedItem = deviceItems.get(selectedDeviceIndex);
        JSONArray restoreJsonAry = new JSONArray();
        JSONObject deviceJson = selectedItem.toJson();

        JSONArray itemJson = new JSONArray();
        String selectedItemsStringForLog = "";
        String selectedItemsTransString = "";

        // Recounted here so RestoreHandler's per-item scaling uses the checks sent in this
        // request.
        selectedItemCount = 0;

        for (int i = 0; i < backupItemAdapter.checkedStates.length; i++) {
            if (backupItemAdapter.checkedStates[i]) {
                selectedItemCount++;
                BackupItem x = (BackupItem) backupItemAdapter.getItem(i);

                // For checks [true, false, true] on items not, set and ala, the list carries not
                // and ala. The two strings collect their names followed by commas.
                itemJson.put(x.toRestoreJson());
                selectedItemsStringForLog += BackupUtils.getItemName(x.name) + ",";
                selectedItemsTransString += BackupUtils.getDisplayString(context, x.name) + ",";
            }
        }

        // Drops the trailing comma. This relies on at least one item being checked, which the
        // restore button's enabled state normally ensures.
        selectedItemsTransString = selectedItemsTransString.substring(0, selectedItemsTransString.length() - 1);
        Logger.e(TAG, "processRestore selectedItemsTransString" + selectedItemsTransString);
        // restoredOnce is set by a successful start reply, so a second restore in the same screen
        // logs a different event.
        if (restoredOnce) {
            SaLogger.logEventWithValue("772", 7435L, "Restore twice");
        } else {
            SaLogger.logEventWithDetail("770", 7441L, "Restore now", selectedItemsStringForLog);
        }

        try {
            deviceJson.put("restore_item_list", itemJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        restoreJsonAry.put(deviceJson);

        Logger.e(TAG, "start REstore json=" + restoreJsonAry);

        // The request carries the current device id, the device JSON with its restore_item_list,
        // and the display string for the chosen items; it goes out under request code 8001.
        JSONObject jo = new JSONObject();
        try {
            jo.put("msgId", "bnr_restore_start");
            jo.put("deviceid", deviceId);
            jo.put("data", restoreJsonAry);
            jo.put("selected_items_display_string", selectedItemsTransString);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostManagerInterface.getInstance3().isRequestAccepted(8001, jo.toString());
        restoreStatus = 1;
        updateRestoreButtonText();
        Logger.e(TAG, "slectedItemsString is" + selectedItemsStringForLog);
        new AnalyticsLogger.BackupRestoreLogger(context, "G061").setDetail(selectedItemsStringForLog).send();
    }

    /**
     * Maps the status to an analytics event: 0 gives 772 after an earlier success and 770
     * otherwise, and 1 gives 771. Statuses 2 and 3 log nothing.
     */
    private void logUpButtonEvent() {
        String event = null;
        String detail = "Up button";

        if (restoreStatus == 0 && restoredOnce) {
            event = "772";
        } else if (restoreStatus == 0) {
            event = "770";
        } else if (restoreStatus == 1) {
            event = "771";
        } else {
            return;
        }
        SaLogger.logEventWithValue(event,
                1000L, detail);
    }

    /**
     * Saves the selection with the service under setting 1002 as a two-element array: names mapped
     * to checks, then the device name and index. restoreSelectionFromHM reads the same shape back.
     * selectedIndices must already hold the adapter's checks, because its length drives the loop.
     */
    private void sendSelectedIndicesToHM() {

        Logger.e(TAG, "sendSelectedIndicesListToHM selectedIndices");

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectDeviceInfo = new JSONObject();
        JSONObject jsonObjectSelectedIndices = new JSONObject();
        JSONObject jsonObjectRestoreItem = new JSONObject();

        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) backupItemAdapter.getItem(i);
            try {
                jsonObjectSelectedIndices.put(bcItem.name, selectedIndices[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Logger.e(TAG, "sendSelectedIndicesListToHM restoreItem ; " + jsonObjectSelectedIndices.toString());
        DeviceItem selectedItem = deviceItems.get(selectedDeviceIndex);
        try {
            jsonObjectDeviceInfo.put("deviceid", selectedItem.name);
            jsonObjectDeviceInfo.put("deviceindex", selectedDeviceIndex);
            jsonArray.put(jsonObjectSelectedIndices);
            jsonArray.put(jsonObjectDeviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Logger.e(TAG, "sendSelectedIndicesListToHM restoreItem ; " + jsonArray.toString());
        service.setIntSetting(jsonArray.toString(), 1002);
    }

    /**
     * The disabled state dims to 0.4 alpha and also locks the device anchor, so the device cannot
     * change mid-restore. The select-all row is skipped for watch devices because it is hidden.
     */
    private void setRestoreListEnabled(boolean enabled) {
        backupListView.setEnabled(enabled);
        backupListView.setItemsCanFocus(enabled);

        if (!isGearSelected) {
            selectAllLayout.setEnabled(enabled);
        }

        float alpha = enabled ? 1f : 0.4f;
        backupListView.setAlpha(alpha);
        if (!isGearSelected) {
            selectAllLayout.setAlpha(alpha);
        }
        backupListView.setVerticalScrollBarEnabled(enabled);
        deviceSelectionAnchor.setEnabled(enabled);
        deviceSelectionAnchor.setAlpha(alpha);
    }

    /**
     * fromActivity only controls whether a touch outside closes the dialog; the single OK button
     * always just dismisses it.
     */
    private void showErrorDialog(int title, int message, boolean fromActivity) {

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(getString(message));
        alertDialog.setCanceledOnTouchOutside(fromActivity);
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * An indeterminate, visible bar is the marker other methods use for "device list still
     * loading": the 4100 message, onDeviceListReceived and the timeout in onCreateView all test
     * for it.
     */
    private void showBackupProgress() {
        Logger.e(TAG, "showBackupItemsProgressDialog()");
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Switches the bar to determinate at 0, so later progress messages no longer look like the
     * loading spinner.
     */
    private void showRestoringProgress() {
        Logger.e(TAG, "showRestoringDialog()");
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        setRestoreProgress(0);
    }

    /**
     * Sums the sizes of the checked items. For example, checked sizes 728 and 2796 give 3524. The
     * result feeds both the data-usage dialog and the storage check.
     */
    private long getSelectedDataSize() {
        long size = 0;
        for (int i = 0; i < backupItemAdapter.checkedStates.length; i++) {
            if (backupItemAdapter.checkedStates[i]) {
                BackupItem x = (BackupItem) backupItemAdapter.getItem(i);
                size += x.size;
            }
        }
        return size;
    }

    /**
     * The button is enabled as soon as one entry is true, and disabled when none are, including
     * when the array is empty.
     */
    private void updateRestoreButtonState() {
        boolean enabled = false;
        for (int i = 0; i < backupItemAdapter.checkedStates.length; i++) {
            if (backupItemAdapter.checkedStates[i]) {
                enabled = true;
                break;
            }
        }

        setRestoreButtonEnabled(enabled);
    }

    /**
     * Status 2 disables the button instead of changing its text, so the cancel text set earlier
     * stays visible but greyed out. Values outside 0 to 3 leave the button as it is.
     */
    private void updateRestoreButtonText() {
        switch (restoreStatus) {
            case 0:
                restoreButton.setText(getResources().getText(R.string.bottom_button_restore));
                break;
            case 1:
            case 3:
                restoreButton.setText(getResources().getText(R.string.cancel));
                break;
            case 2:

                setRestoreButtonEnabled(false);
                break;
        }
    }

    /**
     * Select-all is on only if every entry is true; an empty array counts as all checked. The
     * result is stored in selectAllChecked and applied to the row.
     */
    private void updateSelectAllState() {
        Logger.e(TAG, "updateSelectAllLayoutBasedOnListItems");
        if (backupItemAdapter == null || backupItemAdapter.checkedStates == null)
            return;
        boolean checked = true;
        for (boolean b : backupItemAdapter.checkedStates) {
            if (!b) {
                checked = false;
                break;
            }
        }
        selectAllChecked = checked;
        Logger.e(TAG, "updateSelectAllLayoutBasedOnListItems = " + selectAllChecked);
        setSelectAllState(selectAllChecked);
    }

    /**
     * Replaces deviceItems with the parsed reply. If the list is still loading and the cloud infos
     * have already arrived, they are merged in. The spinner is then hidden even when no infos
     * came, the UI is rebuilt for the chosen device, and a new click listener replaces the old
     * one.
     */
    private void onDeviceListReceived(String backupData) {
        deviceItems = BackupUtils.parseItems(backupData);
        if (progressBar.getVisibility() == View.VISIBLE && progressBar.isIndeterminate()) {
            if (cloudBackupInfos != null) {
                buildDeviceList();
                progressBar.setVisibility(View.GONE);
            }
        }
        if ((progressBar.getVisibility() == View.VISIBLE) && progressBar.isIndeterminate()) {
            progressBar.setVisibility(View.GONE);
        }

        updateSelectedDeviceUi();
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                backupItemAdapter.checkedStates[position] = !backupItemAdapter.checkedStates[position];
                Logger.e(TAG, "onItemClick at " + position + " is " + backupItemAdapter.checkedStates[position]);
                updateSelectAllState();
                updateRestoreButtonState();
                backupItemAdapter.notifyDataSetChanged();
            }
        };
        backupListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The isAdded check drops updates from broadcasts or handler messages that arrive after the
     * fragment is detached, because getResources needs an attached fragment.
     */
    private void setRestoreProgress(int finished) {
        if (!isAdded()) {
            return;
        }
        progressBar.setProgress(finished);
        progressText.setText(String.format(getResources().getString(R.string.text_restoring_progress), finished));
    }

    /**
     * Asks before cancelling a running restore, and touching outside does not close the dialog.
     * Confirming clears needToRestore before cancelRestore, so later completion or error messages
     * no longer start another request.
     */
    private void showCancelRestoreDialog() {
        restoringDialog = new PopupDialog(context, 0, 0, 3);
        restoringDialog.show();
        restoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        restoringDialog.setCanceledOnTouchOutside(false);
        restoringDialog.setNegativeButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restoringDialog.dismiss();
            }
        });

        restoringDialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                needToRestore = false;
                restoringDialog.dismiss();
                cancelRestore();
            }
        });
    }

    /**
     * Turns auto cloud backup off for the device first when it is on, with a toast. Only statuses 1
     * and 3 send the cancel request and move to status 2; at status 0 the list is just re-enabled. The
     * progress views are hidden in every case.
     */
    private void cancelRestore() {
        // The device's auto_cloud_backup setting is read as a string; anything other than "true",
        // ignoring case, counts as off. When it is on, it is written back as "false" and a toast
        // tells the user.
        if (Boolean.parseBoolean(HostManagerInterface.getInstance3().getStringForDevice(deviceId, "auto_cloud_backup"))) {

            JSONObject jo = new JSONObject();
            try {
                jo.put("msgId", "bnr_auto_backup_set_off");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            service.setWearableSetting(deviceId, "auto_cloud_backup", String.valueOf(false));
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.auto_backup_turned_off_to_prevent_data_loss), Toast.LENGTH_LONG).show();
        }

        Logger.e(TAG, "cancelRestore currentStatus : " + restoreStatus);
        if (restoreStatus == 1 || restoreStatus == 3) {
            Logger.e(TAG, "cancelRestore initiated");
            JSONObject jo = new JSONObject();
            try {
                jo.put("msgId", "bnr_restore_cancel");
                jo.put("deviceid", deviceId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HostManagerInterface.getInstance3().isRequestAccepted(8001, jo.toString());
            restoreStatus = 2;
            updateRestoreButtonText();
            SaLogger.logEventWithValue("771", 7442L, "Stop restore");
        }
        else if (restoreStatus == 0) {
            setRestoreListEnabled(true);
        }
        progressBar.setVisibility(View.GONE);
        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
    }


    /**
     * Chooses between three paths. If a data-usage warning is needed, a dialog shows the selected
     * size, and allowing it starts the restore, which skips the phone storage check. If the
     * restore may proceed, storage is checked first. Otherwise a no-Wi-Fi toast is shown and
     * nothing starts.
     */
    private void startRestore() {
        boolean isDataConnectivityMsgNeeded = DataConnectionDialog.canDisplayBnrActivity(context);
        if ((DataConnectionDialog.needToDisplayDataConnectionDialog(context))) {
            restoreProgressDialog = new DataConnectionDialog(context);
            restoreProgressDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGearRestore();
                }
            });
            restoreProgressDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRestore();
                }
            });
            // The formatted size is split into number and unit at the space. A decimal comma
            // becomes a dot before parsing, and pattern "#" rounds to a whole number with
            // half-even rounding. For example, "2,5 MB" gives 2 and "MB".
            String[] reformatData = BackupUtils.formatSizeWithUnit(getSelectedDataSize()).split(" ");
            DecimalFormat space = new DecimalFormat("#");
            double sizeBeforeformat = Double.parseDouble((reformatData[0]).replace(',', '.'));
            long size = Long.parseLong(space.format(sizeBeforeformat));
            restoreProgressDialog.showDataUsageWhileRestore(size, reformatData[1]);
        } else if (isDataConnectivityMsgNeeded) {
            long s = getSelectedDataSize();
            if (!BackupUtils.hasEnoughStorage2(getActivity(), s)) {
                showErrorDialog(R.string.couldnt_restore_band, R.string.status_restore_fail_insufficient_phone_memory, true);
                return;
            }
            startGearRestore();
        } else {
            String restoreError = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(context, restoreError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the restore state the service reported in onCreate. States 7, 15 and 16 rebuild the
     * selection and resume the running-restore view with the sent progress. State 8 shows a
     * cancelled restore with the list locked and the button disabled. Any other state clears
     * waitingForBackupInfo, so the next 4100 message can build the device list.
     */
    private void handleRestoreStatusIntent(Intent intent) {
        switch (currentRestoreStatusFromHM) {
            case 7:
            case 15:
            case 16:
                restoreItemsList = intent.getStringExtra("restore_items_list");
                restoreProgressData = intent.getStringExtra("restore_progress_data");
                Logger.e(TAG, "checkRestoreStatusAndUpdateUI progressDataFromHM :: " + restoreProgressData);
                restoreSelectionFromHM();
                continueRestore();
                int progress = intent.getIntExtra("progress", 0);
                Logger.e(TAG, "progress Received =" + progress);
                setRestoreProgress(progress);
                break;

            case 8:
                Logger.e(TAG, "currentRestoreStatus bnr_restore_cancel");
                restoreItemsList = intent.getStringExtra("restore_items_list");
                restoreSelectionFromHM();
                needToRestore = false;
                setRestoreListEnabled(false);
                backupItemAdapter.setCheckedStates(selectedIndices);
                updateSelectAllState();
                backupItemAdapter.notifyDataSetChanged();
                countSelectedItems();
                // The cancel text is set before status 2 is applied, so the button keeps that text
                // while updateRestoreButtonText disables it.
                restoreButton.setText(getResources().getText(R.string.cancel));
                restoreStatus = 2;
                updateRestoreButtonText();
                progressBar.setVisibility(View.GONE);
                if (progressText != null) {
                    progressText.setVisibility(View.GONE);
                }
                break;
            default:
                waitingForBackupInfo = false;
                break;
        }

    }


    /**
     * Sets the action bar title and routes its action to onAction, and from there to
     * handleStopRequest.
     */
    @Override
    protected void onActivated() {
        super.onActivated();
        customActionBar.setTitle(R.string.restore_data);
        customActionBar.setActionCallback(this);
    }

    @Override
    public void onAction() {
        handleStopRequest();
    }

    @Override
    public void onClick(View v) {

        // The device anchor builds and shows the chooser. The select-all row flips every check at
        // once and then refreshes the button and list. The restore button either starts a restore
        // at status 0 or asks to cancel at status 1 or 3; at status 2 it does nothing.
        if (v.getId() == deviceSelectionAnchor.getId()) {
            showDeviceDialog();
            deviceDialogBuilder.show();
        } else if (v.getId() == selectAllLayout.getId()) {
            selectAllChecked = !selectAllChecked;
            setSelectAllState(selectAllChecked);
            setAllItemsChecked(selectAllChecked);
            updateRestoreButtonState();
            backupItemAdapter.notifyDataSetChanged();
        } else if (v.getId() == restoreButton.getId()) {

            // Every click starts on the non-three-stage path, so the phase-1 branches in
            // RestoreHandler apply only if something sets the flag afterwards.
            isPhase1Restore = false;
            if (restoreStatus == 0) {
                Logger.e(TAG, "onClick restoreNow");
                needToRestore = true;
                // The selection is stored with the service before startRestore, so a later screen
                // can rebuild the same checks through restoreSelectionFromHM.
                selectedIndices = backupItemAdapter.getCheckedStates();
                sendSelectedIndicesToHM();
                startRestore();
            } else if (restoreStatus == 1 || restoreStatus == 3) {
                showCancelRestoreDialog();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // re-attach the fragment so its views are rebuilt for the new configuration
        getFragmentManager().i().l(this).h(this).j();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the receiver before sending the device-list request, so the reply cannot
        // arrive before anything is listening. The receiver requires the host manager permission,
        // so only senders holding it are delivered.
        super.onCreate(savedInstanceState);


        this.context = getActivity();
        this.service = HostManagerInterface.getInstance3();
        // deviceId is looked up only when unset, and the saved restore status is read only when
        // the service is available; otherwise it stays -1.
        if (deviceId == null) {
            deviceId = StatusUtils.getCurrentDeviceId(context);
        }
        if (service != null) {
            currentRestoreStatusFromHM = service.getRestoreStatus();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        getActivity().registerReceiver(restoreReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        JSONObject jo = new JSONObject();
        try {
            jo.put("msgId", "bnr_restore_get_devices_list_info");
            jo.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostManagerInterface.getInstance3().isRequestAccepted(8001, jo.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.e(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Binds the views and wires clicks. If deviceItems already exists, the views are rebuilt with
     * the earlier state. If the service reports none of states 7, 8, 15, 16 or 18, it shows the
     * loading spinner with a two-minute timeout and keeps restore disabled. For those states, the
     * broadcast handled by handleRestoreStatusIntent sets up the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e(TAG, "onCreateView()");
        Activity activity = getActivity();
        context = activity;

        setHasOptionsMenu(true);
        isJapanModel = SystemInfo.isJapanSalesCode();
        isSpecialModel = SystemInfo.isUsCarrierSalesCode();
        View rootView = inflater.inflate(R.layout.activity_hostmanager_restore_cloud, container, false);
        activity.setTitle(R.string.restore_data);
        restoreDetailsView = rootView.findViewById(R.id.restoreDetails);
        restoreCautionText = (TextView) rootView.findViewById(R.id.restoreInfo);
        progressText = (TextView) rootView.findViewById(R.id.restoreInfo1);
        progressBar = (ProgressBar) rootView.findViewById(R.id.restore_progressbar);
        deviceSelectionAnchor = rootView.findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceNameView = (TextView) rootView.findViewById(R.id.selectedDeviceDisplayName);
        Logger.e(TAG, "selectedDeviceDisplayNameView=" + selectedDeviceNameView);
        backupDateView = (TextView) rootView.findViewById(R.id.selectedDevicebackupDate);
        Logger.e(TAG, "selectedDeviceBackedupDateView=" + backupDateView);
        backupListView = (ListView) rootView.findViewById(R.id.backedupList);
        selectAllLayout = rootView.findViewById(R.id.item_select_all_layout);
        restoreButton = (Button) rootView.findViewById(R.id.restoreNowButton);
        deviceSelectionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        activity.getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        // Japanese models, or a Japanese mobile country code, get a different searching message in
        // the progress text.
        if (isJapanModel || SystemInfo.isJapaneseMcc(context)) {
            Logger.e(TAG, "initInfoText() japan model");
            progressText.setText(getResources().getText(R.string.searching_backup_data_japan));
        }
        uiHandler = new Handler();
        if (deviceItems != null) {
            // the views were rebuilt after a configuration change, so show the device list, the
            // user's checks and a running restore again
            boolean[] checks = backupItemAdapter != null ? backupItemAdapter.getCheckedStates() : null;
            progressBar.setVisibility(View.GONE);
            updateSelectedDeviceUi();
            backupListView.setOnItemClickListener(itemClickListener);
            if (checks != null) {
                backupItemAdapter.setCheckedStates(checks);
                updateSelectAllState();
                updateRestoreButtonState();
            }
            if (restoreStatus != 0) {
                setRestoreListEnabled(false);
                updateRestoreButtonText();
            }
            if (restoreStatus == 1 || restoreStatus == 3) {
                showRestoringProgress();
                setRestoreProgress(progressValue);
            }
        } else if (currentRestoreStatusFromHM != 7 &&
                currentRestoreStatusFromHM != 8 &&
                currentRestoreStatusFromHM != 15 &&
                currentRestoreStatusFromHM != 16 &&
                currentRestoreStatusFromHM != 18) {
            showBackupProgress();
            // After 120000 ms (two minutes), the screen closes with a no-backup toast, but only if
            // the spinner is still the loading one, meaning no device list arrived. onDestroyView
            // removes this callback.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getVisibility() == View.VISIBLE && progressBar.isIndeterminate()) {
                        progressBar.setVisibility(View.GONE);

                        Logger.e(TAG, "dlgDismissHandler postDelayed handleEmptyList =" + cloudBackupInfos);
                        showNoBackupData();
                    }
                }
            }, 120000);
            setRestoreButtonEnabled(false);
            hideRestoreHint();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing all callbacks stops the two-minute timeout from running against views that are
        // gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy()");

        // Detaching the restore listener and unregistering the receiver stop further callbacks.
        // The IllegalArgumentException catch covers a receiver that is no longer registered.
        // Setting context to null makes any later processRestore call return early.
        HostManagerInterface.getInstance3().setRestoreListener(null);
        try {
            if (null != restoreReceiver) {
                Logger.e(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(restoreReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        context = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.e(TAG, "onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause()");
    }

    @Override
    public void onResume() {
        Logger.e(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    /**
     * Runs on the thread whose Looper was current when the fragment was constructed. The weak
     * reference lets the fragment be collected while messages are still queued, and a collected
     * fragment makes every message a no-op.
     */
    private static class RestoreHandler extends Handler {
        private final WeakReference<RestoreCloudFragment> fragmentRef;

        public RestoreHandler(RestoreCloudFragment fragment) {
            this.fragmentRef = new WeakReference<RestoreCloudFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            RestoreCloudFragment fragment = fragmentRef.get();
            Logger.e(TAG, "handleMessage" + msg.what);

            if (fragment == null)
                return;
            switch (msg.what) {
                // Always stores the backup list. It builds the device list immediately only while
                // the loading spinner is showing and waitingForBackupInfo is false. A missing
                // info, or a type other than 0, triggers recovery: type 3 resets to idle, a
                // missing info in the phase-1 path also resets, and otherwise processRestore runs
                // again.
                case 4100: // backup info received
                    Logger.e(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");
                    Bundle b = msg.getData();
                    CloudBackupInfo info = b.getParcelable("backupToRestore");
                    fragment.cloudBackupInfos = b.getParcelableArrayList("list");
                    if (fragment.progressBar.getVisibility() == View.VISIBLE && fragment.progressBar.isIndeterminate() && !fragment.waitingForBackupInfo) {
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.buildDeviceList();
                    }
                    Logger.e(TAG, "cloudInfo = " + info);
                    if (info == null || info.getType() != 0) {
                        Logger.e(TAG, "error = " + (info != null ? info.getType() : " NO coudinfo"));
                        if (fragment.progressBar.getVisibility() == View.VISIBLE && fragment.progressBar.isIndeterminate() && !fragment.waitingForBackupInfo) {
                            fragment.progressBar.setVisibility(View.GONE);
                        }

                        if (info != null) {
                            if (info.getType() == 3) {

                                Logger.e(TAG, "errorcode is 3!! ");
                                fragment.setRestoreButtonEnabled(true);
                                fragment.restoreStatus = 0;
                                fragment.setRestoreListEnabled(true);
                                fragment.updateRestoreButtonText();
                            }
                        } else {
                            if (fragment.isPhase1Restore) {
                                Logger.e(TAG, "isPhase1Restore ");
                                fragment.setRestoreButtonEnabled(true);
                                fragment.restoreStatus = 0;
                                fragment.setRestoreListEnabled(true);
                                fragment.updateRestoreButtonText();
                            } else {
                                fragment.processRestore();
                            }
                        }
                    }
                    break;

                case 4098: // restore progress
                    Bundle data = msg.getData();
                    String des = data.getString("desc");
                    int progress = data.getInt("progress");
                    int stage = data.getInt("stage");
                    int subStageCnt = data.getInt("app_count");
                    int subStageNum = data.getInt("app_number");
                    // This outer branch covers the three-stage path or a missing adapter. Without
                    // an adapter and outside that path, the message is ignored.
                    if (fragment.isPhase1Restore || fragment.backupItemAdapter == null) {
                        if (fragment.isPhase1Restore) {
                            if (des.equals("Error") && progress == -1) {
                                Logger.e(TAG, "Error happend");
                                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                                    fragment.progressBar.setVisibility(View.GONE);
                                }
                                if (fragment.progressText != null) {
                                    fragment.progressText.setVisibility(View.GONE);
                                }
                                fragment.setRestoreListEnabled(true);
                                fragment.setRestoreButtonEnabled(true);
                            } else {
                                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                                    Logger.e(TAG, "handleMessage isPhase1Restore appcount" + subStageCnt + " progress : " + progress + " stage : " + stage);
                                    // The three stages share the bar in thirds. Stage 1 maps 0 to
                                    // 100 onto 0 to 33, stage 2 onto 33 to 66, and stage 3 onto 66
                                    // to 100. For example, 50 in stage 2 gives (50 + 100) / 3 =
                                    // 50.
                                    switch (stage) {
                                        case 1:
                                            fragment.setRestoreProgress(progress / 3);
                                            break;
                                        case 2:
                                            if (!fragment.stageTwoComplete) {
                                                fragment.setRestoreProgress((progress + 100) / 3);
                                            }
                                            if (progress == 100) {
                                                fragment.stageTwoComplete = true;
                                            }
                                            break;
                                        case 3:
                                            fragment.setRestoreProgress((progress + 200) / 3);
                                            break;
                                    }

                                }
                            }
                        }
                    } else {
                        // An error report with progress -1 sends the restore request again through
                        // processRestore's gates instead of stopping.
                        if (des.equals("Error") && progress == -1) {
                            Logger.e(TAG, "Error happend");
                            fragment.processRestore();
                        } else if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                            // progress is reported per item, so scale it by the number of checked items
                            progress /= fragment.countSelectedItems();
                            // Two checked items and a reported 80 give 40 here, and
                            // onRestoreProgress halves that to 20 on the bar.
                            fragment.onRestoreProgress(progress, des, stage, subStageCnt, subStageNum);
                        }
                    }

                    break;

                case 4099: // restore complete
                    Logger.e(TAG, "RestoreComplete");
                    // With nothing counted as selected, the completion is ignored, which also
                    // keeps the division below from using zero.
                    if (fragment.selectedItemCount == 0) {
                        return;
                    }
                    if (fragment.isPhase1Restore) {
                        Logger.e(TAG, "RestoreComplete phase1");
                        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                            fragment.setRestoreProgress(100);
                            fragment.progressBar.setVisibility(View.GONE);
                        }
                        if (fragment.progressText != null) {
                            fragment.progressText.setText(fragment.getResources().getString(R.string.noti_desc_restore_completed));
                        }
                        fragment.setRestoreListEnabled(true);
                        fragment.setRestoreButtonEnabled(true);
                        fragment.sendMessageWithMsgId("bnr_cdr_restore_complete", 24);

                    }
                    // The bar is set to half of one item's share. With 2 items, 100 / 4 gives 25;
                    // with 3 items, integer division gives 16. The value also goes to the service
                    // under setting 1003 before processRestore is tried again.
                    fragment.progressValue = 100 / (fragment.selectedItemCount * 2);
                    fragment.setRestoreProgress(fragment.progressValue);
                    fragment.service.setIntSetting(String.valueOf(fragment.progressValue), 1003);
                    fragment.processRestore();
                    break;
            }
        }
    }

    /**
     * Bails out once the fragment is detached. Extra what 8004 carries replies to this screen's
     * requests, told apart by their request type. Other broadcasts may carry an HTTP status and a
     * restore_status string that drive cancel, pause, resume and completion.
     */
    BroadcastReceiver restoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e(TAG, "onReceive broadcast");
            int what = intent.getIntExtra("what", -1);
            String status = intent.getStringExtra("restore_status");
            Logger.e(TAG, "onReceive broadcast restore_status : " + status);
            if (!isAdded()) {
                return;
            }

            if (what == 8004) { // response to restore items request from gear
                Logger.e(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String request_type = intent.getStringExtra("request");
                Logger.e(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR request : " + request_type);
                // An empty restore_items string closes the screen with the no-backup toast;
                // otherwise the list is parsed. handleRestoreStatusIntent runs in both cases, so
                // the saved service state is applied right after the list.
                if (request_type.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    String data = intent.getStringExtra("restore_items");
                    Logger.e(TAG, "data : " + data);
                    if (data.equalsIgnoreCase("")) {
                        showNoBackupData();
                    } else {
                        onDeviceListReceived(data);
                    }
                    handleRestoreStatusIntent(intent);
                } else if (request_type.equalsIgnoreCase("bnr_restore_start")) {
                    // Whatever the outcome, the screen returns to idle with the list and button
                    // enabled. Success also sets restoredOnce and shows the completed text;
                    // failure hides the text and shows the error dialog.
                    boolean isRestoreSuccess = intent.getBooleanExtra("isRestoreSuccess", false);
                    if (restoringDialog != null) {
                        restoringDialog.dismiss();
                    }
                    if (isRestoreSuccess) {
                        restoredOnce = true;
                        if (progressText != null) {
                            progressText.setText(getResources().getString(R.string.noti_desc_restore_completed));
                        }
                    } else {
                        if (progressText != null) {
                            progressText.setVisibility(View.GONE);
                        }
                        showErrorDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
                    }
                    progressBar.setVisibility(View.GONE);
                    setRestoreButtonEnabled(true);
                    restoreStatus = 0;
                    setRestoreListEnabled(true);
                    updateRestoreButtonText();
                } else if (request_type.equalsIgnoreCase("bnr_restore_progress")) {
                    int progress = intent.getIntExtra("progress", 0);
                    Logger.e(TAG, "progress Received =" + progress);
                    setRestoreProgress(progress);
                } else if (request_type.equalsIgnoreCase("bnr_restore_cancel")) {

                    if (progressText != null) {
                        progressText.setVisibility(View.GONE);
                    }
                    restoreStatus = 0;
                    setRestoreButtonEnabled(true);
                    setRestoreListEnabled(true);
                    updateRestoreButtonText();
                }

            } else {

                if (intent.hasExtra("http_status")) {
                    int http_status = intent.getIntExtra("http_status", 0);
                    Logger.e(TAG, "onReceive Broadcast http_status : " + http_status);
                    // A 403 status shows the forbidden dialog, whose button closes the activity.
                    // The restore_status checks below still run for the same broadcast.
                    if (http_status == 403) {
                        final PopupDialog popup = BackupUtils.showForbiddenDialog(RestoreCloudFragment.this.context);
                        popup.setPositiveButtonListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                                getActivity().finish();
                            }
                        });
                    }
                }
                // A cancellation reported from outside resets the screen to idle and shows the
                // error dialog, just as a failed start reply does.
                if (status != null && status.equals("restore_cancelled")) {

                    Logger.e(TAG, "restore_cancelled");
                    progressBar.setVisibility(View.GONE);
                    if (progressText != null) {
                        progressText.setVisibility(View.GONE);
                    }
                    showErrorDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
                    setRestoreButtonEnabled(true);
                    restoreStatus = 0;
                    setRestoreListEnabled(true);
                    updateRestoreButtonText();

                } else if (status != null && status.equals("gmrestore_cancelled")) {

                    Logger.e(TAG, "gmrestore_cancelled");
                    progressBar.setVisibility(View.GONE);

                    if (progressText != null) {
                        progressText.setVisibility(View.GONE);
                    }

                    showErrorDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);

                    // As restore_cancelled above, this returns the screen to status 0 with list and
                    // button enabled.
                    restorePaused = false;
                    setRestoreButtonEnabled(true);
                    restoreStatus = 0;
                    Logger.e(TAG, "gmrestore_cancelled gmrestore_pause= " + restorePaused + " currentStatus : " + restoreStatus);
                    setRestoreListEnabled(true);
                    updateRestoreButtonText();

                    gmRestoreCancelled = true;

                } else if (status != null && status.equals("gmrestore_pause")) {

                    // Pause and resume only flip the gate. Resuming does not call processRestore,
                    // so the next handler message or completion broadcast sends the request.
                    restorePaused = true;

                } else if (status != null && status.equals("gmrestore_resume")) {

                    restorePaused = false;

                } else if (status != null && status.equals("gmrestore_completed")) {
                    // Error status 1 moves to status 3, starts the cloud restore through the
                    // service and registers RestoreHandler so its 4100, 4098 and 4099 messages
                    // arrive. Error status 0 goes straight to processRestore. Any other value,
                    // including a missing extra (-1), does nothing.
                    int errorStatus = intent.getIntExtra("error_status", -1);
                    Logger.e(TAG, "gmrestore_completed error : " + errorStatus);
                    if (errorStatus == 1) {

                        restoreStatus = 3;

                        HostManagerInterface.getInstance3().doCloudBNRRestore(null, false);
                        HostManagerInterface.getInstance3().setRestoreListener(restoreHandler);

                        sendGmRestoreStart();

                    } else if (errorStatus == 0) {

                        processRestore();
                    }
                }

            }
        }
    };
    /**
     * Shared by updateSelectedDeviceUi, onDeviceListReceived and onCreateView, which reattaches it
     * to the rebuilt list view.
     */
    AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * Written by RestoreHandler's 4100 message and read by buildDeviceList and
     * onDeviceListReceived. It stays null until that message arrives.
     */
    List<CloudBackupInfo> cloudBackupInfos = null;
    private boolean restoredOnce = false;

    /**
     * Always reports false, after routing to handleStopRequest, so the caller's check fails while
     * the user is asked to stop or the screen closes.
     */
    @Override
    public boolean isAvailable() {
        handleStopRequest();
        return false;
    }

    /**
     * buildDeviceList keeps only cloud backups whose package name exactly equals one of these
     * model codes; a case difference or extra suffix excludes it.
     */
    private ArrayList<String> supportedGearModels = new ArrayList<String>(Arrays.asList(
            "SM-R720",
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
            "SM-R775S"
    ));
}
