/*
 * Shows the cloud backups stored for each device under the account and lets the user select and
 * delete them. onCreate sends a device-list request with message code 8001 and registers
 * mReceiver, which handles code 8004 replies. Each reply is routed by its "request" extra to
 * updateUIAsPerResponse, updateUIAfterDelete or updateUIAfterCancel. Selection is a boolean array
 * in the list adapter, indexed like mDeviceItemsList, so it is reallocated whenever that list
 * changes. Deleting runs from the delete button through checkNetworkStatusBeforeDeletingBackup,
 * confirmAndDelete and processDelete, then shows a progress dialog that the matching reply closes.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.StatusCheck;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup3.DataConnectionDialog;
import app.backup3.DeviceListAdapter;
/**
 * This screen is responsible 
 * 1) To display all devices backups under cloud account for current watch. 
 * 2) Supports deleting backup for the selected devices.
 */
public class HMManageCloudStorageActivity extends BaseFragment implements ActionBarHelper.ActionBarListener,StatusCheck {
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    private static final int STATE_DISPLAY = 0;
    private static final int STATE_SELECT_DELETE = 1;
    private ListView mDeviceListView;
    /**
     * Built from mDeviceItemsList once the list reply arrives, and set to null when that reply
     * holds no devices. Its selectedList flags line up by position with mDeviceItemsList.
     */
    private HMManageCloudStorageListAdapter hmManageCloudStorageListAdapter;
    private DeviceListAdapter mBackupDeviceListAdapter;
    /**
     * Stays null until the first list reply. onCreateView uses that null to choose between showing
     * the loading dialog and reusing the current data.
     */
    private List<DeviceItem> mDeviceItemsList;
    private HostManagerInterface mHostManagerInterface;
    /**
     * changeActionBar rebinds this field and selectAllView to views in the action bar, so
     * updateSelectionMenu updates whichever checkbox was bound last.
     */
    private CheckBox selectAllCheckBox;
    private View selectAllView;
    private View mDeleteView;
    /**
     * UI handle
     */
    Menu deleteMenu;
    private View emptyListView;
    /**
     * Loading dialog shown while the device list is requested. It is dismissed by the list reply,
     * the two-minute timeout or onDestroy.
     */
    private CommonDialog showRestoreDevicesProgress;
    /**
     * Delete progress dialog, recreated on each delete. The delete reply sets it to 100 and closes
     * it, and its cancel button replaces it with cancelDeleteDevicesProgress.
     */
    private CommonDialog deleteProgressDialog;
    /**
     * Shown after a cancel request is sent, and dismissed when the bnr_delete_cancel reply
     * arrives.
     */
    private CommonDialog cancelDeleteDevicesProgress;
    /**
     * Runs the loading timeout posted in onCreateView. onDestroy clears its callbacks so the
     * runnable cannot touch views after teardown.
     */
    private Handler dlgDismissHandler;
    /**
     * Set in onCreate and again in onCreateView, and cleared in onDestroy.
     */
    private Context mContext;
    public static final String TAG = HMManageCloudStorageActivity.class.getSimpleName();


    /**
     * Mock data for testing.
     */
    String jsonItems = "[{\"device_name\":\"aaabbbccc1\",\"device_id\":\"xxxyyyzzz1\",\"timestamp\":100004,\"backup_item_list\":[{\"backup_item\":\"phone\",\"timestamp\":100004,\"backup_size\":128462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"clock\",\"timestamp\":100005,\"backup_size\":168462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"message\",\"timestamp\":100005,\"backup_size\":16862,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]}]},\n {\"device_name\":\"aaabbbccc2\",\"device_id\":\"xxxyyyzzz2\",\"timestamp\":100005,\"backup_item_list\":[{\"backup_item\":\"Call\",\"timestamp\":100004,\"backup_size\":128462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"Dialer\",\"timestamp\":100005,\"backup_size\":168462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"Alarm\",\"timestamp\":100005,\"backup_size\":16862,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]}]},\n {\"device_name\":\"aaabbbccc3\",\"device_id\":\"xxxyyyzzz3\",\"timestamp\":100005,\"backup_item_list\":[{\"backup_item\":\"Whatsapp\",\"timestamp\":100004,\"backup_size\":128462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"WhatsImage\",\"timestamp\":100004,\"backup_size\":128462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"Facebook\",\"timestamp\":100005,\"backup_size\":168462,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]},{\"backup_item\":\"Hike\",\"timestamp\":100005,\"backup_size\":16862,\"cid_list\":[{\"cid\":\"cid1\",\"timestamp\":100001},{\"cid\":\"cid2\",\"timestamp\":100002},{\"cid\":\"cid3\",\"timestamp\":100003},{\"cid\":\"cid4\",\"timestamp\":100004}]}]}\n]";

    String restoreDataDummy = "[{\"msgId\":\"bnr_restore_get_devices_list_info\",\"error_code\":0,\"error_message\":\"Success\",\"items\":[{\"device_name\":\"Galaxy Watch (0390)\",\"device_id\":\"5f5b2f4793ef343c0fcdd979d87d2f87\",\"timestamp\":1542794298136,\"backup_item_list\":[{\"backup_item\":\"Quick settings\",\"timestamp\":1542794281804,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1542794281804}]},{\"backup_item\":\"Settings\",\"timestamp\":1542794298009,\"backup_size\":2796,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1542794285736},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1542794272977},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1542794298009},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1542794291742}]},{\"backup_item\":\"Messages\",\"timestamp\":1542794290321,\"backup_size\":78,\"cid_list\":[{\"cid\":\"CJhG5xAlcC\",\"timestamp\":1542794290321}]},{\"backup_item\":\"Apps and watch faces\",\"timestamp\":1542794291682,\"backup_size\":14758,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1542794291682},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1542794285300},{\"cid\":\"xSEs5J2YWy\",\"timestamp\":1542794271432}]},{\"backup_item\":\"Alti-Barometer\",\"timestamp\":1542794271253,\"backup_size\":184,\"cid_list\":[{\"cid\":\"qEpfvhbkjV\",\"timestamp\":1542794271253}]},{\"backup_item\":\"Phone\",\"timestamp\":1542794279719,\"backup_size\":97,\"cid_list\":[{\"cid\":\"tQB0fB5cgV\",\"timestamp\":1542794279719}]},{\"backup_item\":\"Samsung Health\",\"timestamp\":1542794277248,\"backup_size\":776,\"cid_list\":[{\"cid\":\"wsGbvo4Bjh\",\"timestamp\":1542794277248}]},{\"backup_item\":\"Widgets\",\"timestamp\":1542794298136,\"backup_size\":2409,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1542794298136}]}]},{\"device_name\":\"Gear S3 (E371)\",\"device_id\":\"4cd83efa8dc5ece82ff438288ef80f3a\",\"timestamp\":1533902189009,\"backup_item_list\":[{\"backup_item\":\"Quick settings\",\"timestamp\":1533902166253,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1533902166253}]},{\"backup_item\":\"Settings\",\"timestamp\":1533902122537,\"backup_size\":2497,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1533902105387},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1533902095570},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1533902122537},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1533902113211}]},{\"backup_item\":\"Messages\",\"timestamp\":1533902086384,\"backup_size\":57,\"cid_list\":[{\"cid\":\"CJhG5xAlcC\",\"timestamp\":1533902086384}]},{\"backup_item\":\"Apps and watch faces\",\"timestamp\":1533902149525,\"backup_size\":12360,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1533902149525},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1533902139607},{\"cid\":\"xSEs5J2YWy\",\"timestamp\":1533902130481}]},{\"backup_item\":\"Alti-Barometer\",\"timestamp\":1533902189009,\"backup_size\":184,\"cid_list\":[{\"cid\":\"qEpfvhbkjV\",\"timestamp\":1533902189009}]},{\"backup_item\":\"Phone\",\"timestamp\":1533902077403,\"backup_size\":55,\"cid_list\":[{\"cid\":\"tQB0fB5cgV\",\"timestamp\":1533902077403}]},{\"backup_item\":\"Samsung Health\",\"timestamp\":1533902181302,\"backup_size\":668,\"cid_list\":[{\"cid\":\"wsGbvo4Bjh\",\"timestamp\":1533902181302}]},{\"backup_item\":\"Widgets\",\"timestamp\":1533902157972,\"backup_size\":2425,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1533902157972}]}]},{\"device_name\":\"Gear Sport (09CC)\",\"device_id\":\"15df48fe4624b3c31449a7b14aec7583\",\"timestamp\":1530275402234,\"backup_item_list\":[{\"backup_item\":\"Apps and watch faces\",\"timestamp\":1530275402234,\"backup_size\":11187,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1530275402234},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1530275393765}]}]}]}]";
    private boolean selectedAllStatus = false;
    /**
     * Id of the current device, resolved once in onCreate. It is sent as "deviceid" in the list,
     * delete and cancel messages, while the ids to delete travel separately in "delete_items".
     */
    private String mDeviceId = null;
    private int currentState = STATE_DISPLAY;
    private DataConnectionDialog mDataConnectionDialog = null;

    private void checkNetworkStatusIfNetworkError() {

        // check for network error cases
        boolean canDisplayBNRActivity = DataConnectionDialog.canDisplayBnrActivity(mContext);

        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "For bnr_delete_device errorcode 1");
                }
            });
            mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeDeletingBackup();
                }
            });
            mDataConnectionDialog.show();
        } else if (canDisplayBNRActivity) {
            Log.d(TAG, "For bnr_delete_device errorcode 1");
        } else {
            String message = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Removes each listed device whose id matches, ignoring case, any "device_id" in the cancel
     * reply, then clears every selection. Example: list [A, B, C] and a reply naming A and C leave
     * [B] with selectedList {false}.
     */
    private void updateUIAfterCancel(JSONArray jsonItemsArray) {

        // Walks the list backwards so removing an entry does not shift entries that have not been
        // visited yet.
        for (int index1 = mDeviceItemsList.size() - 1; index1 >= 0; index1--) {
            DeviceItem deviceItem1 = mDeviceItemsList.get(index1);
            for (int index2 = 0; index2 < jsonItemsArray.length(); index2++) {
                JSONObject x = null;
                try {
                    // An entry that cannot be read is printed and skipped, and the remaining
                    // entries are still compared.
                    x = jsonItemsArray.getJSONObject(index2);
                    if (deviceItem1.mDeviceId.equalsIgnoreCase(x.getString("device_id"))) {
                        /// removing item from adapter
                        mDeviceItemsList.remove(deviceItem1);
                        // The current item has been removed, so the inner loop stops and no
                        // further reply entries are compared against it.
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        // A fresh array is all false, which clears every selection. Its length must equal the list
        // size because item clicks, select-all and the counters index it by list position.
        hmManageCloudStorageListAdapter.selectedList = new boolean[mDeviceItemsList.size()];

        // With no devices left, the select-all row and delete button are hidden and the empty view
        // is shown. prepare still runs afterwards to refresh the selection state.
        if (mDeviceItemsList.size() == 0) {
            selectAllView.setVisibility(View.GONE);
            emptyListView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.GONE);
        }
        prepare();
    }




    private void updateProgressForDelete(JSONArray jsonitems) {
        int total = 0;
        int deleteCount = 0;
        for (int index1 = 0; index1 < jsonitems.length(); index1++, total++) {
            try {
                JSONObject x = jsonitems.getJSONObject(index1);
                if ("success".equalsIgnoreCase(x.getString("status")))
                    deleteCount++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "total=" + total + " deleted=" + deleteCount);
        int percent = deleteCount * 100 / total;
        deleteProgressDialog.setProgressForProgressBar(percent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        setHasOptionsMenu(true);
        // Refreshed here because onConfigurationChanged detaches and reattaches the fragment,
        // which rebuilds the view after onCreate.
        mContext = getActivity();
        Activity activity = getActivity();
        View view = inflater.inflate(R.layout.activity_manage_cloud_storage, container, false);
        activity.setTitle(R.string.manage_cloud_storage);

        mDeviceListView = (ListView) view.findViewById(R.id.cloudDeviceList);
        mDeleteView = view.findViewById(R.id.deleteButton);
        emptyListView = view.findViewById(R.id.emptyListView);
        selectAllCheckBox = view.findViewById(R.id.item_checkbox);
        selectAllView = view.findViewById(R.id.item_select_all_layout);
        // With no reply yet, shows the loading dialog. When a rebuilt view already has a non-empty
        // list, reattaches the kept adapter so its selections survive. Otherwise shows the empty
        // view.
        if (mDeviceItemsList == null) {
            this.showRestoreItemsProgressDialog();
        } else if (hmManageCloudStorageListAdapter != null && mDeviceItemsList.size() > 0) {
            mDeviceListView.setAdapter(hmManageCloudStorageListAdapter);
            selectAllView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.VISIBLE);
            prepare();
        } else {
            emptyListView.setVisibility(View.VISIBLE);
        }

        // Give up waiting for the device list after two minutes
        dlgDismissHandler = new Handler();
        // Fires once after 120000 ms, which is two minutes. It acts only if the loading dialog is
        // still up, so a reply that already arrived is left alone.
        dlgDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "dlgDismissHandler()");
                if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
                    showRestoreDevicesProgress.dismiss();
                    emptyListView.setVisibility(View.VISIBLE);
                    mDeviceListView.setEmptyView(emptyListView);
                }
            }
        }, 120000L);

        // Toggles the tapped row's flag, then syncs the checkbox and delete button before
        // redrawing the rows.
        mDeviceListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hmManageCloudStorageListAdapter.selectedList[position] = !hmManageCloudStorageListAdapter.selectedList[position];
                updateSelectionMenu();
                hmManageCloudStorageListAdapter.notifyDataSetChanged();
            }
        });

        // Deleting always starts with the network check, which leads to the confirmation dialog.
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkStatusBeforeDeletingBackup();
            }
        });

        // If any row is unchecked, selects all rows; otherwise clears them all. Example: 3 rows
        // with 1 checked gives 3 > 1, so all become true, and tapping again with 3 checked clears
        // all.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int totalItems = hmManageCloudStorageListAdapter.selectedList.length;
                if (totalItems > getCountChecked()) {
                    selectedAllStatus = true;
                } else {
                    selectedAllStatus = false;
                }
                selectAllCheckBox.setChecked(selectedAllStatus);
                for (int index = 0; index < totalItems; index++) {
                    hmManageCloudStorageListAdapter.selectedList[index] = selectedAllStatus;
                }
                hmManageCloudStorageListAdapter.notifyDataSetChanged();
                updateSelectionMenu();
            }
        });

        activity.getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));

        return view;

    }

    /**
     * Turns on the adapter's selection mode, redraws the rows and syncs the select-all checkbox
     * and delete button. It needs a non-null adapter, so callers run it only after one exists.
     */
    private void prepare() {
        Log.d(TAG, "prepare() starts, ");
        hmManageCloudStorageListAdapter.selectionEnabled = true;
        hmManageCloudStorageListAdapter.notifyDataSetChanged();
        updateSelectionMenu();
    }

    /**
     * Replaces the action bar title with a select-all checkbox view
     */
    public void changeActionBar(int selectionMode) {
        // Runs the base action bar setup first, then hides the home icon and title so only the
        // custom checkbox view shows.
        customizeActionBar();

        final ActionBar actionBar = getActivity().getActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customActionBarView = inflater.inflate(R.layout.actionbar_checkbox_view, null);

        // From here on, selectAllCheckBox and selectAllView refer to the action-bar views instead
        // of the ones in the fragment layout.
        selectAllCheckBox = (CheckBox) customActionBarView.findViewById(R.id.select_all_checkbox);
        selectAllView = customActionBarView.findViewById(R.id.custom_layout);

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same rule as the select-all row: if any row is unchecked, all become
                // checked, otherwise all are cleared.
                int totalItems = hmManageCloudStorageListAdapter.selectedList.length;
                if (totalItems > getCountChecked()) {
                    selectedAllStatus = true;
                } else {
                    selectedAllStatus = false;
                }

                selectAllCheckBox.setChecked(selectedAllStatus);

                for (int index = 0; index < totalItems; index++) {
                    hmManageCloudStorageListAdapter.selectedList[index] = selectedAllStatus;
                }

                hmManageCloudStorageListAdapter.notifyDataSetChanged();
                updateSelectionMenu();

            }
        });

        actionBar.setCustomView(customActionBarView);
        actionBar.setDisplayShowCustomEnabled(true);


    }

    /**
     * Update the enable/disable state of the delete button and the select-all checkbox as per the checked count
     */
    public void updateSelectionMenu() {
        int totalCount = 0;
        int checkedCount = 0;
        // With no adapter or array, both counts stay 0. That counts as 0 of 0, which checks the
        // select-all box and disables delete.
        if (hmManageCloudStorageListAdapter != null && hmManageCloudStorageListAdapter.selectedList != null) {
            totalCount = hmManageCloudStorageListAdapter.selectedList.length;
            checkedCount = getCountChecked();
        }


        Log.d(TAG, "updateSelectionMenu() starts ... totalCount : " + totalCount + " checkedCount : " + checkedCount);
        // The box is checked only when every row is selected. Example: 2 of 3 leaves it unchecked.
        if (checkedCount == totalCount) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }


        // Enable the delete button only if anything is selected
        if (checkedCount == 0) {
            mDeleteView.setEnabled(false);
            mDeleteView.setAlpha(0.4f);
        } else {
            mDeleteView.setEnabled(true);
            mDeleteView.setAlpha(1.0f);
        }

    }

    /**
     * Returns the number of items that are checked
     */
    private int getCountChecked() {
        int checkedCount = 0;
        boolean[] selectedList = hmManageCloudStorageListAdapter.selectedList;
        int totalCount = selectedList.length;
        for (int index = 0; index < totalCount; index++) {
            if (selectedList[index]) {
                checkedCount++;
            }
        }

        return checkedCount;
    }

    /**
     * Display the dialog to inform the user while the device list is loaded
     */

    private void showRestoreItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        // If the dialog is already showing, it is not created twice.
        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
            return;
        }
        showRestoreDevicesProgress = new CommonDialog(mContext, 0, 4, 0);
        showRestoreDevicesProgress.createDialog();
        showRestoreDevicesProgress.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        showRestoreDevicesProgress.setCanceledOnTouchOutside(false);
        showRestoreDevicesProgress.setCancelable(false);
    }


    /**
     * Builds the delete progress dialog at 0%. It runs after the delete request is sent but before
     * any reply, so the selection count still reflects what was sent and picks the singular or
     * plural message.
     */
    private void showDeleteProgress() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        deleteProgressDialog = new CommonDialog(mContext, 0, 5, 2);
        deleteProgressDialog.createDialog();
        if (getNumberOfItemsSelected() > 1) {
            deleteProgressDialog.setMessage(getResources().getString(R.string.info_delete_progress_multiple));
        } else {
            deleteProgressDialog.setMessage(getResources().getString(R.string.info_delete_progress_one));
        }
        deleteProgressDialog.setProgressBarBgTint(R.color.progress_bg_color);
        deleteProgressDialog.setCanceledOnTouchOutside(false);
        deleteProgressDialog.setProgressForProgressBar(0);
        // Cancelling sends bnr_delete_cancel for the current device with code 8001, closes the
        // progress dialog and shows a waiting dialog. The receiver closes that dialog when the
        // cancel reply arrives.
        deleteProgressDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject cancelJson = new JSONObject();
                try {
                    cancelJson.put("msgId", "bnr_delete_cancel");
                    cancelJson.put("deviceid", mDeviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "delete cancel JSONEXception occured, it is unexpected situation");
                }
                HostManagerInterface.getInstance().sendMessagetoHM(8001, cancelJson.toString());
                cancelDeleteDevicesProgress = new CommonDialog(mContext, 0, 4, 0);
                deleteProgressDialog.dismiss();
                cancelDeleteDevicesProgress.createDialog();
                cancelDeleteDevicesProgress.setMessage(getResources().getString(R.string.info_cancel_deletion));
                cancelDeleteDevicesProgress.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * For each reply entry, removes local devices with exactly that "device_id" unless its
     * "result" is "failed". Example: [A, B, C] with A not failed and C failed becomes [B, C].
     */
    private void updateUIAfterDelete(JSONArray jsonItemsArray) {
        // The try surrounds the whole loop, so one unreadable entry stops the remaining entries
        // from being applied. The selection reset below still runs.
        try {
            for (int index = 0; index < jsonItemsArray.length(); index++) {
                JSONObject y = (JSONObject) jsonItemsArray.get(index);

                Log.d(TAG, "delete json " + y.getString("device_id"));
                // Walks backwards so remove(index) does not shift entries that have not been
                // checked yet.
                for (int index1 = mDeviceItemsList.size() - 1; index1 >= 0; index1--) {
                    Log.d(TAG, "scan item at" + index1 + " " + mDeviceItemsList.get(index1).mDeviceId);
                    if ((y.getString("device_id").equals(mDeviceItemsList.get(index1).mDeviceId)) &&
                            (!y.getString("result").equalsIgnoreCase("failed"))) {
                        Log.d(TAG, "delete item at" + index1 + " " + mDeviceItemsList.get(index1).mDeviceId);
                        mDeviceItemsList.remove(index1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clears all selections and resizes the array to the new list length, keeping the
        // adapter's indices in line with the list.
        hmManageCloudStorageListAdapter.selectedList = new boolean[mDeviceItemsList.size()];
        Log.d(TAG, "updateUIAfterDelete mDeviceItemsList.size() : " + mDeviceItemsList.size());
        // With no devices left, the controls are hidden and the empty view shown, and prepare is
        // skipped. Otherwise prepare re-syncs the checkbox and delete button.
        if (mDeviceItemsList.size() == 0) {
            hmManageCloudStorageListAdapter.notifyDataSetChanged();
            selectAllView.setVisibility(View.GONE);
            emptyListView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.GONE);
        } else {
            prepare();
        }
    }


    /**
     * Replaces the list with the parsed reply. An absent or empty result nulls the adapter and
     * shows the empty view, so onCreateView later takes its empty branch.
     */
    private void updateUIAsPerResponse(String items) {

        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(items);

        if (mDeviceItemsList == null || mDeviceItemsList.size() <= 0) {
            hmManageCloudStorageListAdapter = null;
            emptyListView.setVisibility(View.VISIBLE);
            return;
        }

        // Records the number of devices with the logging utility before the adapter is built.
        SALogUtil.registerPrefDetailSALog(mContext, "7421", mDeviceItemsList.size());

        // A new adapter is built from the freshly parsed list, so selection starts from the
        // adapter's initial array.
        hmManageCloudStorageListAdapter = new HMManageCloudStorageListAdapter(mContext, mDeviceItemsList);
        mDeviceListView.setAdapter(hmManageCloudStorageListAdapter);

        selectAllView.setVisibility(View.VISIBLE);
        mDeleteView.setVisibility(View.VISIBLE);

        prepare();

    }

    /*
        Receiver for the device list, delete and delete-cancel responses
        from the host manager
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onRecieve broadcast");
            int whatID = intent.getIntExtra("what", -1);

            // Ignores replies while the fragment is not attached, because every branch touches its
            // views or resources.
            if (!isAdded()) {
                return;
            }

            // Only code 8004 is handled, and the "request" extra selects one of the three
            // branches.
            switch (whatID) {
                case 8004:
                    Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                    String requetsType = intent.getStringExtra("request");
                    if (requetsType.equalsIgnoreCase("bnr_restore_get_devices_list")) {
                        String items = intent.getStringExtra("restore_items");
                        Log.d(TAG, "data : " + items);
                        // The list is shown before the loading dialog is dismissed, so the empty
                        // view or rows are already in place when it closes.
                        updateUIAsPerResponse(items);
                        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
                            showRestoreDevicesProgress.dismiss();
                        }
                    } else if (requetsType.equalsIgnoreCase("bnr_delete_device")) {
                        String items = intent.getStringExtra("deleted_items");
                        Log.d(TAG, "data : " + items);
                        JSONArray jsonItemsArray = null;
                        try {
                            jsonItemsArray = new JSONArray(items);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // If the reply cannot be parsed, the list stays unchanged, but the
                        // progress dialog still finishes below.
                        if (jsonItemsArray != null) {
                            updateUIAfterDelete(jsonItemsArray);
                        }

                        // The bar jumps to 100% and the dialog closes 500 ms later, so the full
                        // bar is briefly visible. The isShowing check skips a dialog that is
                        // already closed.
                        deleteProgressDialog.setProgressForProgressBar(100);
                        Handler progressDisplayhandler = new Handler();
                        progressDisplayhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "progressDisplayhandler()");
                                if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                                    deleteProgressDialog.dismiss();
                                }
                            }
                        }, 500);


                    } else if (requetsType.equalsIgnoreCase("bnr_delete_cancel")) {
                        String items = intent.getStringExtra("deleted_items");
                        Log.d(TAG, "data : " + items);
                        JSONArray jsonItemsArray = null;
                        try {
                            jsonItemsArray = new JSONArray(items);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonItemsArray != null) {
                            // Removes devices named in the cancel reply, then closes both the
                            // waiting dialog and any delete progress dialog that is still open.
                            updateUIAfterCancel(jsonItemsArray);
                        }

                        if (cancelDeleteDevicesProgress != null && cancelDeleteDevicesProgress.isShowing()) {
                            cancelDeleteDevicesProgress.dismiss();
                        }
                        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                            deleteProgressDialog.dismiss();
                        }

                    }
                    break;
            }


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context and the host interface are cached here, before any view exists, so the request
        // can go out immediately.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // Resolved only while still null, so a fragment instance that is reused keeps the same id.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        JSONObject root = new JSONObject();
        try {
            root.put("msgId", "bnr_restore_get_devices_list_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject root3 = new JSONObject();
        try {
            root3.put("msgId", "bnr_restore_get_devices_list");
            root3.put("deviceid", mDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the device-list request with code 8001. Its reply arrives as code 8004 with
        // request "bnr_restore_get_devices_list".
        HostManagerInterface.getInstance().sendMessagetoHM(8001, root3.toString());


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // Registered with a permission, so only senders holding that permission reach mReceiver.
        // It stays registered from onCreate to onDestroy and outlives view rebuilds.
        getActivity().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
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

        // Cancels the pending loading timeout so it cannot run against a destroyed view.
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }

        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
            showRestoreDevicesProgress.dismiss();
            showRestoreDevicesProgress = null;
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and logged here.
        try {
            if (mReceiver != null) {
                Log.d(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        mContext = null;
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching the same instance rebuilds its view with the new
        // configuration's resources. The list, adapter and selections are kept in the instance's
        // fields. commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.detach(this).attach(this).commitAllowingStateLoss();
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        // Sets the manage-cloud-storage title after the base class has configured the action bar.
        mActionBarHelper.setActionBarTitle(R.string.manage_cloud_storage);
    }


    /**
     * Has three outcomes. If a data-connection prompt is needed, Allow proceeds to confirmation
     * and Retry repeats this check. Otherwise, if backup activity may run, it confirms directly.
     * Otherwise it shows a no-Wi-Fi toast.
     */
    private void checkNetworkStatusBeforeDeletingBackup() {
        boolean canDisplayBNRActivity = DataConnectionDialog.canDisplayBnrActivity(mContext);

        // check for network error cases
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmAndDelete();
                }
            });
            mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeDeletingBackup();
                }
            });
            mDataConnectionDialog.show();
        } else if (canDisplayBNRActivity) {
            confirmAndDelete();
        } else {
            String message = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    private void confirmAndDelete() {

        // The message uses a plural resource for the selected count. Example: 2 selected picks the
        // plural form with 2.
        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 4);
        commonDialog.createDialog();
        int totalCount = getNumberOfItemsSelected();
        String displayString = getActivity().getResources().
                getQuantityString(R.plurals.delete_backup_item, totalCount, totalCount);
        commonDialog.setMessage(displayString);
        commonDialog.setTextToCancelBtn(mContext.getString(R.string.cancel));
        commonDialog.setOkBtnEnable(true);
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });


        // OK sends the request and opens the progress dialog before this dialog is dismissed.
        // Cancel only dismisses it.
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDelete();
                commonDialog.dismiss();
            }
        });

    }

    /**
     * Joins the ids of selected devices in list order with commas and drops the trailing comma.
     * Example: A and C selected gives "A,C," and then "A,C". At least one device must be selected:
     * with none, the end index is -1 and substring throws.
     */
    private void processDelete() {
        int count = 0;
        String deleteItems = "";
        for (int index = 0; index < hmManageCloudStorageListAdapter.selectedList.length; index++) {
            Log.d(TAG, " " + index + " " + hmManageCloudStorageListAdapter.selectedList[index]);
            if (hmManageCloudStorageListAdapter.selectedList[index]) {
                deleteItems = deleteItems + mDeviceItemsList.get(index).mDeviceId + ",";
                count++;
            }
        }
        // Records the number of devices being deleted with the logging utility.
        SALogUtil.insertSALog("751", 7422L, "Delete", count + "");

        // drop the trailing comma
        deleteItems = deleteItems.substring(0, deleteItems.length() - 1);
        Log.d(TAG, "onOptionsItemSelected() data count to delete : " + deleteItems);

        JSONObject root = new JSONObject();
        try {
            root.put("msgId", "bnr_delete_device");
            root.put("deviceid", mDeviceId);
            root.put("delete_items", deleteItems);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "onOptionsItemSelected() JSONEXception occured, it is unexpected situation");
        }


        // Sends the delete request with code 8001. Its reply arrives as code 8004 with request
        // "bnr_delete_device" and updates the list and progress dialog.
        HostManagerInterface.getInstance().sendMessagetoHM(8001, root.toString());

        showDeleteProgress();
    }

    //Utility function for getting number of selected to delete
    private int getNumberOfItemsSelected() {
        int totalCount = 0;
        for (int index = 0; index < hmManageCloudStorageListAdapter.selectedList.length; index++) {
            if (hmManageCloudStorageListAdapter.selectedList[index]) {
                totalCount++;
            }
        }
        return totalCount;
    }

    @Override
    public void closeScreen() {
        // Finishes the host activity, which takes this fragment with it.
        getActivity().finish();
    }

    @Override
    public boolean isAvailable() {
        Log.d(TAG,"onBackPressed() starts : ");
        SALogUtil.insertSALog("750", 1000L, "Up button");
        getActivity().finish();
        return true;
    }
}
