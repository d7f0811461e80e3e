/*
 * Lists the devices that have cloud backups, lets the user pick several of them and asks the host
 * manager to delete their backups, then updates the list from broadcast replies. onCreate sends
 * the device-list request and registers resultReceiver, and onCreateView shows a loading dialog
 * that a two-minute timer can close. The receiver turns the list reply into deviceItems and a
 * DeviceListAdapter2 whose checkedStates array matches deviceItems index for index. The delete
 * button runs a connection check, a confirm dialog, the delete request and a progress dialog.
 * Delete and cancel replies prune deviceItems and rebuild checkedStates.
 */
package app.backup3;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.BackupUtils;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import app.alreto.connection.StatusCheck;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works as the host screen's action-bar callback and as a StatusCheck. Any of its exit paths
 * (onAction, isAvailable, or the restriction popup) closes the whole activity, not just this
 * fragment.
 */
public class CloudRestoreFragment extends BaseFragment implements CustomActionBar.ActionCallback, StatusCheck {

    public static final String TAG = CloudRestoreFragment.class.getSimpleName();
    private Context context;
    /**
     * Stays null until a list reply holds at least one device, and is reset to null when a reply
     * is empty. Each method that reads checkedStates through it therefore depends on a non-empty
     * list having loaded.
     */
    private DeviceListAdapter2 deviceAdapter;
    private ListView deviceListView;
    private View selectAllLayout, deleteButton, emptyView;
    private PopupDialog loadingDialog, cancelDialog, deleteProgressDialog;
    private CheckBox selectAllCheckBox;
    /**
     * Holds the two-minute timeout for the loading dialog, so that onDestroy can drop the pending
     * runnable.
     */
    private Handler dismissHandler;
    /**
     * Null means no list reply has arrived yet; onCreateView relies on this to choose between the
     * loading dialog, reattaching the adapter and the empty view.
     */
    private List<DeviceItem> deviceItems;
    private HostManagerInterface cloudManager;
    String sampleBackupJson = "[{\"device_name\":\"aaabbbccc1\",\"device_id\":\"xxxyyyzzz1\",\"timestamp\":100004,\"backup_item_list\":"
            + "[{\"backup_item\":\"phone\",\"timestamp\":100004,\"backup_size\":128462,"
            +   "\"cid_list\":["
                +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
            +"{\"backup_item\":\"clock\",\"timestamp\":100005,\"backup_size\":168462,"
            +"\"cid_list\":["
                +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
            +"{\"backup_item\":\"message\",\"timestamp\":100005,\"backup_size\":16862,"
            +"\"cid_list\":["
                +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                +"{\"cid\":\"cid4\",\"timestamp\":100004}]}]},\n "
            + "{\"device_name\":\"aaabbbccc2\",\"device_id\":\"xxxyyyzzz2\",\"timestamp\":100005,\"backup_item_list\":"
                    + "[{\"backup_item\":\"Call\",\"timestamp\":100004,\"backup_size\":128462,"
                    +   "\"cid_list\":["
                        +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                        +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                        +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                        +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
                    +"{\"backup_item\":\"Dialer\",\"timestamp\":100005,\"backup_size\":168462,"
                    +"\"cid_list\":["
                        +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                        +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                        +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                        +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
                    +"{\"backup_item\":\"Alarm\",\"timestamp\":100005,\"backup_size\":16862,"
                    +"\"cid_list\":["
                        +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                        +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                        +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                        +"{\"cid\":\"cid4\",\"timestamp\":100004}]}]},\n "
            +"{\"device_name\":\"aaabbbccc3\",\"device_id\":\"xxxyyyzzz3\",\"timestamp\":100005,\"backup_item_list\":"
                +"[{\"backup_item\":\"Whatsapp\",\"timestamp\":100004,\"backup_size\":128462,"
                    +"\"cid_list\":["
                    +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                    +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                    +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                    +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
                +"{\"backup_item\":\"WhatsImage\",\"timestamp\":100004,\"backup_size\":128462,"
                    +"\"cid_list\":["
                    +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                    +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                    +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                    +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
                +"{\"backup_item\":\"Facebook\",\"timestamp\":100005,\"backup_size\":168462,"
                    +"\"cid_list\":["
                    +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                    +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                    +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                    +"{\"cid\":\"cid4\",\"timestamp\":100004}]},"
                +"{\"backup_item\":\"Hike\",\"timestamp\":100005,\"backup_size\":16862,"
                    +"\"cid_list\":["
                    +"{\"cid\":\"cid1\",\"timestamp\":100001},"
                    +"{\"cid\":\"cid2\",\"timestamp\":100002},"
                    +"{\"cid\":\"cid3\",\"timestamp\":100003},"
                    +"{\"cid\":\"cid4\",\"timestamp\":100004}]}]}\n"
            + "]";
    String sampleDeviceListJson = "[{\"msgId\":\"bnr_restore_get_devices_list_info\",\"error_code\":0,\"error_message\":\"Success\",\"items\":[{\"device_name\":\"Galaxy Watch (0390)\",\"device_id\":\"5f5b2f4793ef343c0fcdd979d87d2f87\",\"timestamp\":1542794298136,\"backup_item_list\":[{\"backup_item\":\"Quick settings\",\"timestamp\":1542794281804,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1542794281804}]},{\"backup_item\":\"Settings\",\"timestamp\":1542794298009,\"backup_size\":2796,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1542794285736},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1542794272977},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1542794298009},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1542794291742}]},{\"backup_item\":\"Messages\",\"timestamp\":1542794290321,\"backup_size\":78,\"cid_list\":[{\"cid\":\"CJhG5xAlcC\",\"timestamp\":1542794290321}]},{\"backup_item\":\"Apps and watch faces\",\"timestamp\":1542794291682,\"backup_size\":14758,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1542794291682},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1542794285300},{\"cid\":\"xSEs5J2YWy\",\"timestamp\":1542794271432}]},{\"backup_item\":\"Alti-Barometer\",\"timestamp\":1542794271253,\"backup_size\":184,\"cid_list\":[{\"cid\":\"qEpfvhbkjV\",\"timestamp\":1542794271253}]},{\"backup_item\":\"Phone\",\"timestamp\":1542794279719,\"backup_size\":97,\"cid_list\":[{\"cid\":\"tQB0fB5cgV\",\"timestamp\":1542794279719}]},{\"backup_item\":\"Samsung Health\",\"timestamp\":1542794277248,\"backup_size\":776,\"cid_list\":[{\"cid\":\"wsGbvo4Bjh\",\"timestamp\":1542794277248}]},{\"backup_item\":\"Widgets\",\"timestamp\":1542794298136,\"backup_size\":2409,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1542794298136}]}]},{\"device_name\":\"Gear S3 (E371)\",\"device_id\":\"4cd83efa8dc5ece82ff438288ef80f3a\",\"timestamp\":1533902189009,\"backup_item_list\":[{\"backup_item\":\"Quick settings\",\"timestamp\":1533902166253,\"backup_size\":728,\"cid_list\":[{\"cid\":\"2yRwdip74a\",\"timestamp\":1533902166253}]},{\"backup_item\":\"Settings\",\"timestamp\":1533902122537,\"backup_size\":2497,\"cid_list\":[{\"cid\":\"7IC1MkDbIN\",\"timestamp\":1533902105387},{\"cid\":\"Kk21Sch5Wo\",\"timestamp\":1533902095570},{\"cid\":\"hq17XjGcvI\",\"timestamp\":1533902122537},{\"cid\":\"qpa66ZLvoD\",\"timestamp\":1533902113211}]},{\"backup_item\":\"Messages\",\"timestamp\":1533902086384,\"backup_size\":57,\"cid_list\":[{\"cid\":\"CJhG5xAlcC\",\"timestamp\":1533902086384}]},{\"backup_item\":\"Apps and watch faces\",\"timestamp\":1533902149525,\"backup_size\":12360,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1533902149525},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1533902139607},{\"cid\":\"xSEs5J2YWy\",\"timestamp\":1533902130481}]},{\"backup_item\":\"Alti-Barometer\",\"timestamp\":1533902189009,\"backup_size\":184,\"cid_list\":[{\"cid\":\"qEpfvhbkjV\",\"timestamp\":1533902189009}]},{\"backup_item\":\"Phone\",\"timestamp\":1533902077403,\"backup_size\":55,\"cid_list\":[{\"cid\":\"tQB0fB5cgV\",\"timestamp\":1533902077403}]},{\"backup_item\":\"Samsung Health\",\"timestamp\":1533902181302,\"backup_size\":668,\"cid_list\":[{\"cid\":\"wsGbvo4Bjh\",\"timestamp\":1533902181302}]},{\"backup_item\":\"Widgets\",\"timestamp\":1533902157972,\"backup_size\":2425,\"cid_list\":[{\"cid\":\"x6wnB9eQAb\",\"timestamp\":1533902157972}]}]},{\"device_name\":\"Gear Sport (09CC)\",\"device_id\":\"15df48fe4624b3c31449a7b14aec7583\",\"timestamp\":1530275402234,\"backup_item_list\":[{\"backup_item\":\"Apps and watch faces\",\"timestamp\":1530275402234,\"backup_size\":11187,\"cid_list\":[{\"cid\":\"THCTOMDWrf\",\"timestamp\":1530275402234},{\"cid\":\"bWYYRYVkkq\",\"timestamp\":1530275393765}]}]}]}]";
    /**
     * Records the value that the last select-all tap wrote into every row.
     */
    private boolean allSelected = false;
    /**
     * Resolved once in onCreate, only while still null, and then sent as "deviceid" with each
     * list, delete and cancel request.
     */
    private String deviceId = null;
    private int retryCount = 0;
    /**
     * Kept only for the most recent connection dialog opened by startRestore; a retry replaces it
     * with a new one.
     */
    private DataConnectionDialog restoreHelper = null;

    @Override
    protected void onActivated() {
        super.onActivated();
        // Sets the title through the inherited activeComponent each time the fragment is
        // activated, not only when its view is built.
        activeComponent.setTitle(R.string.manage_cloud_storage);
    }

    @Override
    public void onAction() {
        // The action-bar action finishes the host activity rather than popping this fragment.
        getActivity().finish();
    }

    /**
     * Syncs the select-all box and the delete button with checkedStates; with no adapter both
     * counts stay 0.
     */
    public void updateSelectionState() {
        int totalCount = 0, checkedCount = 0;
        if (deviceAdapter != null && deviceAdapter.checkedStates != null) {
            totalCount = deviceAdapter.checkedStates.length;
            checkedCount = getCheckedCount();
        }
        Logger.debug(TAG, "updateSelectionMenu() starts ... totalCount : " + totalCount + " checkedCount : " + checkedCount);
        // With 0 of 0 rows the counts are equal, so the box shows checked even on an empty list;
        // with 2 of 3 it is cleared.
        if (checkedCount == totalCount) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        // The delete button is disabled and dimmed to 40% opacity whenever nothing is checked;
        // deleteSelectedDevices relies on this to get at least one id.
        if (checkedCount == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setAlpha(0.4f);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setAlpha(1f);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFragmentManager().i().l(this).h(this).j();
    }

    @Override
    public void onCreate(final Bundle instate){
        super.onCreate(instate);
        context = getActivity();
        cloudManager = HostManagerInterface.getInstance3();
        // Keeps a device id that is already set and looks one up from StatusUtils only when none
        // is present.
        if (deviceId == null) {
            deviceId = StatusUtils.getCurrentDeviceId(context);
        }

        JSONObject devRequest = new JSONObject();
        try {
            devRequest.put("msgId", "bnr_restore_get_devices_list_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject DevListRequest = new JSONObject();
        try {
            DevListRequest.put("msgId", "bnr_restore_get_devices_list");
            DevListRequest.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the device-list request is sent; its answer comes back later through resultReceiver
        // as a broadcast.
        HostManagerInterface.getInstance3().requestToken2(8001, DevListRequest.toString());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // The receiver is tied to the activity with a permission string, so only senders that hold
        // that permission can deliver to it; onDestroy unregisters it.
        getActivity().registerReceiver(resultReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup root, final Bundle instate){
        Logger.debug(TAG, "onCreateView()");
        setHasOptionsMenu(true);

        Activity context = getActivity();
        this.context = context;
        final View v = inflater.inflate(R.layout.activity_manage_cloud_storage, root, false);

        context.setTitle(R.string.manage_cloud_storage);
        deviceListView = (ListView) v.findViewById(R.id.cloudDeviceList);
        deleteButton = (View) v.findViewById(R.id.deleteButton);
        emptyView = (View) v.findViewById(R.id.emptyListView);
        selectAllCheckBox = (CheckBox) v.findViewById(R.id.item_checkbox);
        selectAllLayout = (View) v.findViewById(R.id.item_select_all_layout);
        // No reply yet means a loading dialog; a view rebuilt after a non-empty reply reuses the
        // existing adapter; otherwise the empty view shows.
        if (deviceItems == null) {
            showLoadingDialog();
        } else if (deviceAdapter != null && deviceItems.size() > 0) {
            deviceListView.setAdapter(deviceAdapter);
            selectAllLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            refreshAdapter();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        dismissHandler = new Handler();
        // After 2 * 60 * 1000 = 120000 ms, a loading dialog that is still open is closed and the
        // empty view takes over. This stops the screen from staying blocked if no list reply
        // arrives.
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "dlgDismissHandler()");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    emptyView.setVisibility(View.VISIBLE);
                    deviceListView.setEmptyView(emptyView);
                }
            }
        }, 2 * 60 * 1000);

        // Row taps flip that row's flag in checkedStates, then refresh the select-all box, the
        // delete button and the row views.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                deviceAdapter.checkedStates[position] = !deviceAdapter.checkedStates[position];
                updateSelectionState();
                deviceAdapter.notifyDataSetChanged();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Deletion goes through startRestore, so every delete first passes the connection
                // check.
                startRestore();

            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the row count with the checked count to decide between selecting all
                // and clearing all.
                int count = deviceAdapter.checkedStates.length;
                int checkedCount = getCheckedCount();

                // Any unchecked row means "select all": with 3 rows and 1 checked, all three
                // become checked. Only when 3 of 3 are checked does a tap clear them all.
                if( count > checkedCount ) {
                    allSelected = true;
                }
                else {
                    allSelected = false;
                }

                selectAllCheckBox.setChecked(allSelected);

                for (int i = 0; i < count; i++) {
                    deviceAdapter.checkedStates[i] = allSelected;
                }

                deviceAdapter.notifyDataSetChanged();
                updateSelectionState();
            }
        } );

        // Set the action bar background colour
        ActionBar bar = getActivity().getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));

        return v;
    }

    @Override
    public void onDestroy(){
        Logger.debug(TAG, "onDestroy()");
        if (dismissHandler != null) {
            // Drops the pending loading timeout so it cannot touch views or dialogs after the
            // fragment is gone.
            dismissHandler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and ignored.
        try {
            if (resultReceiver != null) {
                Logger.debug(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(resultReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }

        // Clears the stored context last, after the dialogs and the receiver are released.
        context = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause()");
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    /**
     * Handles two kinds of broadcast. When "what" is 8004, the "request" extra names which reply
     * it is. Otherwise an "http_status" extra can bring up the personal-data restriction popup.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.debug(TAG, "onRecieve broadcast");
            int request = intent.getIntExtra("what", -1);

            // Replies that arrive while the fragment is detached are ignored, because the handlers
            // below use resources and views.
            if( isAdded() == false ) {
                return;
            }
            if (request == 8004) {
                Logger.debug(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String msgId = intent.getStringExtra("request");
                // The list reply fills the list and then closes the loading dialog, so the dialog
                // stays up until the data is in place.
                if (msgId.equalsIgnoreCase("bnr_restore_get_devices_list")) {
                    String strPref = intent.getStringExtra("restore_items");
                    Logger.debug(TAG, "data : " + strPref);
                    loadDeviceList(strPref);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (msgId.equalsIgnoreCase("bnr_delete_device")) {
                    String strPref = intent.getStringExtra("deleted_items");
                    Logger.debug(TAG, "data : " + strPref);
                    JSONArray deletedDevices = null;
                    // A reply that does not parse leaves deletedDevices null: no device is
                    // removed, but the progress dialog still completes and closes.
                    try {
                        deletedDevices = new JSONArray(strPref);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (deletedDevices != null) {
                        removeDeletedDevices(deletedDevices);
                    }
                    // complete the progress, then dismiss the delete progress dialog shortly after
                    deleteProgressDialog.setProgress(100);

                    Handler completeDelay = new Handler();
                    completeDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(TAG, "progressDisplayhandler()");
                            // Checks again whether the dialog is showing, because it may have
                            // closed during the 500 ms wait.
                            if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                                deleteProgressDialog.dismiss();
                            }
                        }
                    }, 500);
                    return;
                } else if (msgId.equalsIgnoreCase("bnr_delete_cancel")) {
                    String strPref = intent.getStringExtra("deleted_items");
                    Logger.debug(TAG, "data : " + strPref);
                    JSONArray cancelledDevices = null;
                    try {
                        cancelledDevices = new JSONArray(strPref);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (cancelledDevices != null) {
                        removeCanceledDevices(cancelledDevices);
                    }
                    if (cancelDialog != null && cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    }
                    if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                        deleteProgressDialog.dismiss();
                    }
                    return;
                }
                return;
            }
            if (intent.hasExtra("http_status") == true) {
                int status = intent.getIntExtra("http_status", 0);
                Logger.debug(TAG, "onReceive Broadcast http_status : " + status);

                // HTTP 403 means forbidden; the popup's positive button closes the popup and
                // finishes the activity.
                if (status == 403) {
                    final PopupDialog dialog = BackupUtils.showPersonalDataRestrictionPopup(CloudRestoreFragment.this.context);
                    dialog.setPositiveButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            CloudRestoreFragment.this.getActivity().finish();
                        }
                    });
                }
            }
        }
    };

    /**
     * Checks in this order: the data-connection dialog when needed, then the canDisplayBnrActivity
     * result, then a toast saying no Wi-Fi is available for restore.
     */
    private void startRestore() {
        boolean bConnectedOverWifi = DataConnectionDialog.canDisplayBnrActivity(context);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(context)) {
            restoreHelper = new DataConnectionDialog(context);
            // "Allow" goes straight to the confirm dialog. "Retry" runs startRestore again, which
            // checks the connection anew and may open a new dialog.
            restoreHelper.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirmDialog();
                }
            });
            restoreHelper.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRestore();
                }
            });
            restoreHelper.show();
        } else if (bConnectedOverWifi) {
            showDeleteConfirmDialog();
        } else {
            String notextmsg = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(context, notextmsg, Toast.LENGTH_LONG).show();
        }
    }

    private void showDeleteConfirmDialog() {
        final PopupDialog dialog = new PopupDialog(context, 0, 0, 4);
        dialog.show();
        // The count serves both as the plural selector and as the format argument, so 2 selected
        // rows pick the plural form showing "2".
        int count = getSelectedCount();
        dialog.setMessage(getActivity().getResources().getQuantityString(R.plurals.delete_backup_item, count, count));
        dialog.setNegativeButtonText(context.getString(R.string.cancel));
        dialog.setNegativeButtonVisible(true);
        dialog.setNegativeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the progress dialog opened before this confirm dialog
                // closes.
                deleteSelectedDevices();
                dialog.dismiss();
            }
        });
    }

    /**
     * Counts the true entries in checkedStates; this needs a non-null adapter.
     */
    private int getCheckedCount() {
        boolean[] checks = deviceAdapter.checkedStates;
        int count = 0;
        for (boolean check : checks)
            if (check) count++;
        return count;
    }

    /**
     * Counts the selected rows by index; callers use it while the checks from before the delete
     * are still set.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < deviceAdapter.checkedStates.length; i++) {
            if (deviceAdapter.checkedStates[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Switches the adapter into multi-select mode, redraws the rows and then resyncs the
     * select-all box and the delete button.
     */
    private void refreshAdapter() {
        Logger.debug(TAG, "prepare() starts, ");
        deviceAdapter.multiSelectMode = true;
        deviceAdapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * Joins the ids of the checked rows into a comma-separated list. For example, rows 0 and 2
     * with ids "a" and "c" build "a,c,", and the trailing comma is then cut to give "a,c".
     */
    private void deleteSelectedDevices() {
        String data = "";
        int index = 0;
        for (int i = 0; i < deviceAdapter.checkedStates.length; i++) {
            Logger.debug(TAG, " " + i + " " + deviceAdapter.checkedStates[i]);
            if (deviceAdapter.checkedStates[i] == true) {
                // The id is read from deviceItems at the same index as the flag, which relies on
                // checkedStates and deviceItems having the same length and order.
                data = data + deviceItems.get(i).id + ",";
                index++;
            }
        }
        SaLogger.logEventWithDetail("751", 7422L, "Delete", "" + index);
        // Needs at least one checked row: with none, data is "" and substring(0, -1) throws. The
        // disabled delete button prevents that case.
        data = data.substring(0, data.length() - 1);
        Logger.debug(TAG, "onOptionsItemSelected() data count to delete : " + data);
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", "bnr_delete_device");
            json.put("deviceid", deviceId);
            json.put("delete_items", data);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "onOptionsItemSelected() JSONEXception occured, it is unexpected situation");
        }
        HostManagerInterface.getInstance3().requestToken2(8001, json.toString());

        // Shown after the request is sent, while the checks are still set, so the progress message
        // can pick the single or the multiple wording.
        showDeleteProgressDialog();
    }

    private void showDeleteProgressDialog() {
        Logger.debug(TAG, "showBackupItemsProgressDialog()");
        deleteProgressDialog = new PopupDialog(context, 0, 5, 2);
        deleteProgressDialog.show();
        int selectedCount = getSelectedCount();
        if (selectedCount > 1) {
            deleteProgressDialog.setMessage(getResources().getString(R.string.info_delete_progress_multiple));
        } else {
            deleteProgressDialog.setMessage(getResources().getString(R.string.info_delete_progress_one));
        }
        // The dialog cannot be dismissed by the user; it closes through the delete reply, the
        // cancel reply or its own negative button.
        deleteProgressDialog.setProgressBackgroundColor(R.color.progress_bg_color);
        deleteProgressDialog.setCancelable(false);
        deleteProgressDialog.setProgress(0);
        // Cancel sends a cancel request with the same device id, swaps the progress dialog for a
        // non-cancelable "cancelling" dialog and waits. The cancel reply in resultReceiver closes
        // that dialog.
        deleteProgressDialog.setNegativeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject cancelDeleteRequest = new JSONObject();
                try {
                    cancelDeleteRequest.put("msgId", "bnr_delete_cancel");
                    cancelDeleteRequest.put("deviceid", deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "delete cancel JSONEXception occured, it is unexpected situation");
                }
                HostManagerInterface.getInstance3().requestToken2(8001, cancelDeleteRequest.toString());
                cancelDialog = new PopupDialog(context, 0, 4, 0);
                deleteProgressDialog.dismiss();
                cancelDialog.show();
                cancelDialog.setMessage(getResources().getString(R.string.info_cancel_deletion));
                cancelDialog.setCancelable(false);
            }
        });
    }

    private void showLoadingDialog() {
        Logger.debug(TAG, "showBackupItemsProgressDialog()");
        // Returns early if a loading dialog is already showing, so a second call does not stack
        // another dialog or lose the first one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new PopupDialog(context, 0, 4, 0);
        loadingDialog.show();
        loadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Removes each item whose id matches a "device_id" in the cancel reply, ignoring case and not
     * reading any result field. It walks backwards so that removals do not shift indexes still to
     * be checked.
     */
    private void removeCanceledDevices(JSONArray deletedDevices) {
        for (int i = deviceItems.size() - 1; i >= 0; i--) {
            DeviceItem item = deviceItems.get(i);
            for (int j = 0; j < deletedDevices.length(); j++) {
                try {
                    JSONObject json = deletedDevices.getJSONObject(j);
                    if (item.id.equalsIgnoreCase(json.getString("device_id"))) {
                        // The break stops comparing this item once it is gone; an entry that fails
                        // to parse is logged and skipped, and the other entries are still checked.
                        deviceItems.remove(item);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing every check and resizing the array to the new list keeps the indexes aligned;
        // the selection is reset even for devices that remain.
        deviceAdapter.checkedStates = new boolean[deviceItems.size()];
        if (deviceItems.size() == 0) {
            selectAllLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        refreshAdapter();
    }

    /**
     * For each entry in the delete reply, removes the items with an exactly equal id, unless the
     * entry's result is "failed" (ignoring case). A bad entry stops the loop, but the items
     * removed so far stay removed.
     */
    private void removeDeletedDevices(JSONArray deletedDevices) {
        try {
            for (int i = 0; i < deletedDevices.length(); i++) {
                JSONObject json = (JSONObject)deletedDevices.get(i);
                Logger.debug(TAG, "delete json " + json.getString("device_id"));
                // Scans from the end so that remove(index) never skips the item that slides into a
                // freed slot.
                for (int index = deviceItems.size() - 1; index >= 0; index--) {
                    Logger.debug(TAG, "scan item at" + index + " " + deviceItems.get(index).id);
                    if(json.getString("device_id").equals(deviceItems.get(index).id) == true){
                        if(json.getString("result").equalsIgnoreCase("failed") == false) {
                            Logger.debug(TAG, "delete item at" + index + " " + deviceItems.get(index).id);
                            deviceItems.remove(index);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rebuilds the check array at the new size with every flag false, so any rows that remain
        // start unselected.
        deviceAdapter.checkedStates = new boolean[deviceItems.size()];
        Logger.debug(TAG, "updateUIAfterDelete mDeviceItemsList.size() : " + deviceItems.size());
        // When no device is left, the controls are hidden.
        if (deviceItems.size() == 0) {
            deviceAdapter.notifyDataSetChanged();
            selectAllLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            refreshAdapter();
        }
    }

    private void loadDeviceList(String strPref) {
        // BackupUtils.parseItems can yield null or an empty list; both lead to the empty view with
        // no adapter.
        deviceItems = BackupUtils.parseItems(strPref);
        if (deviceItems != null && deviceItems.size() > 0) {

            SaLogger.logPage(context, "7421", deviceItems.size());

            // A new adapter is built for each list reply, with fresh checks, and attached before
            // the controls become visible.
            deviceAdapter = new DeviceListAdapter2(context, deviceItems);
            deviceListView.setAdapter(deviceAdapter);
            selectAllLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            refreshAdapter();
        } else {
            deviceAdapter = null;
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isAvailable() {
        Logger.debug(TAG, "onBackPressed() starts : ");
        SaLogger.logEventWithValue("750", 1000L, "Up button");
        getActivity().finish();
        return true;
    }
}
