/*
 * Shows an account-and-backup settings screen for the current paired wearable, built from three
 * rows in the host activity's layout: an account row, a runestone row and a backup-and-restore
 * row. onCreateView inflates the layout and registers two receivers that stay until onDestroy.
 * onStart reads the current device id into btAddress, binds the rows, subscribes
 * connectionListener and registers bluetoothReceiver, which onStop unregisters. onStart, onResume,
 * the connection callbacks and the reconnect handler refresh the backup row through
 * updateBackupItemState and setConnectionText, which enable it while the device is connected and
 * disable it otherwise. Tapping the backup row makes it unclickable until a sign-in result other
 * than OK arrives, a data dialog is shown, or the fragment resumes or stops.
 */
package app.velvedex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingTripleTextItem;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.account.RequestCodes;
import app.account2.SamsungAccountManager;
import app.backup.ActivityLauncher;
import app.backup.AnalyticsLogger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.backup3.BackupRestoreFragment;
import app.backup3.DataConnectionDialog;
import app.broadcast.BroadcastSender;
import app.dialog.CustomDialog;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.registry.RegistryDbManagerWithProvider;
import app.registry.model.DeviceRegistryData;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;
import app.alreto.connection.ActivityStack;
import app.alreto.connection.DeviceConnector;
import app.sysinfo.SystemInfo;

import java.util.List;

/**
 * As the action bar callback, onAction logs an up-button event and finishes the host activity.
 */
public class AccountAndCloudFragment extends BaseFragment implements CustomActionBar.ActionCallback {
    private static final String TAG15 = AccountAndCloudFragment.class.getSimpleName();
    private SettingDoubleTextItem samsungAccountItem;
    private SettingTripleTextItem runestoneItem;
    private SettingSingleTextItem backupItem;
    /**
     * Host activity captured in onCreateView; most helpers read from it, so they assume
     * onCreateView has already run and it is null before that.
     */
    private Context activity ;

    /**
     * Subtexts for the runestone row, loaded from resources in onStart; onResume may replace the
     * second line with pausedSubText or unusedSubText depending on the reported state.
     */
    private String runestoneSubText;
    private String runestoneSubTextAccount;
    private String pausedSubText;
    private String unusedSubText;

    /**
     * Finishes the host activity whenever a configuration change is delivered; the action is
     * null-checked first so an intent without an action is ignored.
     */
    private final BroadcastReceiver configChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                Log.e(TAG15, "mConfigChangedReceiver - message : " + Intent.ACTION_CONFIGURATION_CHANGED);
                getActivity().finish();
            }
        }
    };

    private final BroadcastReceiver dataUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing from the constant's side lets an intent with no action fall through
            // without a NullPointerException.
            if("com.samsung.android.modenplugin.ACTION_SA_DATA_UPDATED".equals(intent.getAction())) {
                updateSamsungAccountItem();
            }
        }
    };

    /**
     * Wearable status for btAddress, refreshed in onStart, onConnected and after a successful
     * reconnect; updateDeviceModel is its only reader.
     */
    private DeviceInfo deviceInfo = null;
    /**
     * Current device id, set in onStart and used as the key for pairing, alias, registry, settings
     * and token calls, so it is null until the first onStart.
     */
    private String btAddress;
    private String deviceName;
    private String deviceModel;
    private HostManagerInterface hostManagerInterface;
    private int connectionType = 0;
    private View runestoneDivider = null;
    private View samsungAccountDivider = null;


    private PopupDialog circlePopup = null;
    private CustomDialog progressDialog = null;

    /**
     * When true at the next disconnect, the launch activity for this device is started and the
     * flag is reset.
     */
    private boolean pendingUnpair = false;
    /**
     * Gate for bluetoothReceiver: a Bluetooth-on broadcast starts a reconnect only while this is
     * true, and it is cleared before connecting so a burst of state changes starts one attempt.
     */
    private boolean waitingForBluetoothState = false;
    private boolean upsMode = false;

    private Dialog dialog = null;

    private boolean unusedFlag = false;

    private DataConnectionDialog runestoneDialog = null;
    /**
     * On the isSamsungDevice path the login popup intent is started, and if starting it throws,
     * the add-account intent is started instead; both use request code 1999. Other devices open
     * SAWebViewActivity asking for all tokens under request code 1998. Every result reaches
     * onActivityResult, which hands it to SamsungAccountManager.
     */
    private void startSamsungLogin() {
        Log.d(TAG15, "SALoginProcess()");
        if (StatusUtils.isSamsungDevice()) {
            try {
                startActivityForResult(StatusUtils.createSamsungAccountLoginPopupIntent(), 1999);
            } catch (Exception e) {
                startActivityForResult(StatusUtils.createSamsungAccountAddIntent(), 1999);
            }
        } else {
            Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
            intent.putExtra("requestMode", RequestCodes.RequestType.GET_TOKEN_ALL);
            startActivityForResult(intent, 1998);
        }
    }

    /**
     * Subscribed in onStart and unsubscribed in onDestroy; the callbacks recompute the backup row
     * and the connection status from current state rather than from any argument.
     */
    private ConnectionManager.ConnectionListener connectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onConnected() {
            Log.d(TAG15, "STATE_CONNECTED");
            DeviceConnector.cancelConnectDevice2();
            if (hostManagerInterface == null)
                hostManagerInterface = HostManagerInterface.getInstance3();
            deviceInfo = hostManagerInterface.getWearableStatus2(btAddress);
            updateDeviceModel();
            updateBackupItemState();
            setConnectionText(getConnectionStatus());
        }

        @Override
        public void onDisconnected3() {
            Log.d(TAG15, "STATE_DISCONNECTED");
            // Consumes the one-shot pendingUnpair request so the launch activity opens once per
            // request.
            if (pendingUnpair) {
                StatusUtils.launchHmLaunchActivity(activity, btAddress);
                pendingUnpair = false;
            }
            updateBackupItemState();
            setConnectionText(getConnectionStatus());
        }

        @Override
        public void onReceived(Intent data) {}
    };

    /**
     * Last answer from the auto-connection popup; it is written as the
     * "circle_autoconnection_popup" device setting when the popup closes, and a stored "true"
     * keeps showCircleAutoConnectionPopup3 from showing it again.
     */
    private boolean circlePopupConfirmed = false;
    /**
     * Registered in onStart for Bluetooth state changes and the auto-connection popup action, with
     * the host manager permission, and unregistered in onStop.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) && StatusUtils.isBluetoothEnabled() && waitingForBluetoothState) {
                Log.d(TAG15, "onReceive()::action = " + intent.getAction());
                waitingForBluetoothState = false;
                try {
                    // Waits 500 ms on the receiving thread before connecting; an interrupt only
                    // prints the trace and the connect still runs.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The Handler binds to the looper of the thread running onReceive, which for a
                // receiver registered without a scheduler is the main thread, so the connect
                // result is handled there.
                DeviceConnector.connectDevice3(btAddress, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // onDestroy nulls hostManagerInterface, so a result arriving after
                        // teardown is dropped here before any view is touched.
                        if (hostManagerInterface == null) {
                            Log.d(TAG15, "mHostManagerInterface is null. return this handler.");
                            return;
                        }
                        // what 1 refreshes deviceInfo and the model; 0 and any other value only
                        // reach the shared refresh below the switch.
                        switch (msg.what) {
                            case 1:
                                Log.d(TAG15, "success to connect");
                                deviceInfo = hostManagerInterface.getWearableStatus2(btAddress);
                                updateDeviceModel();
                                Log.d(TAG15, "call setConnectionText from connect success");
                                break;
                            case 0:
                                Log.d(TAG15, "call setConnectionText from connect fail");
                                break;
                        }
                        setConnectionText(getConnectionStatus());
                        updateBackupItemState();
                    }
                }, activity, null);
            } else if ("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(intent.getAction())) {
                showCircleAutoConnectionPopup3();
            } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                Log.e(TAG15, "mReceiver - message : " + Intent.ACTION_CONFIGURATION_CHANGED);
                getActivity().finish();
            }
        }
    };


    /**
     * Only the first version check gates the flow: with the app installed at or above version code
     * 150000000, checkRubinStatus runs; otherwise the tap only logs. The second check is logged
     * and nothing else.
     */
    private void checkRubinAvailability(){
        Log.d(TAG15,"checkAvailabilityAndStatus: ");
        boolean isVersionAbove1_5 = RunestoneHelper.isAppInstalledWithVersion(activity, "com.samsung.android.rubin.app", 150000000L);
        boolean isVersionAbove2_3 = RunestoneHelper.isAppInstalledWithVersion(activity, "com.samsung.android.rubin.app", 230000006L);
        Log.d(TAG15,"checkAvailabilityAndStatus: isVersionAbove1_5 " + isVersionAbove1_5);
        Log.d(TAG15,"checkAvailabilityAndStatus: isVersionAbove2_3 " + isVersionAbove2_3);
        if(isVersionAbove1_5) {
            Log.d(TAG15,"version is supported, so proceeding with showing Rubin UI ");
            checkRubinStatus();
        } else {
            Log.d(TAG15,"version is not supported, return");
        }
    }

    /**
     * Maps the value from RunestoneHelper.getRubinState to a launch value: 4 gives 2, 5 or 6 gives
     * 1, and anything else gives 0, so state 6 launches with 1. Without an active network a toast
     * is shown and nothing is launched.
     */
    private void checkRubinStatus() {
        Log.d(TAG15,"checkRubinStatus: ");
        int rubinStatus = RunestoneHelper.getRubinState(activity);
        int runeStoneValue = 0;

        if(rubinStatus == 4) {
            runeStoneValue = 2;
        } else if(rubinStatus == 5 || rubinStatus ==6) {
            runeStoneValue = 1;
        }
        Log.d(TAG15,"checkRubinStatus: " + runeStoneValue);

        if (!StatusUtils.isActiveNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_LONG).show();
        } else {
            launchRuneStoneSetting(runeStoneValue);
        }
    }

    /**
     * Requests an access token for btAddress. RESULT_OK opens BackupRestoreFragment and leaves the
     * backup row unclickable until onResume or onStop; every other code, including -3, makes it
     * clickable again, and the canceled and unexpected cases are also logged through the host
     * manager.
     */
    private void startSignIn() {
        Log.d(TAG15, "checkSALoginAndProcess");
        SamsungAccountManager.getInstance().requestAccessToken2(btAddress, getActivity(), new SamsungAccountManager.AccessTokenCallback() {
            @Override
            public void onResult(int resultCode, Bundle data) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        SecondFragmentLauncher.startHMFragment(activity, BackupRestoreFragment.class);
                        break;
                    case Activity.RESULT_CANCELED:
                        backupItem.setClickable(true);
                        HostManagerInterface.getInstance3().logMessage(TAG15, "RL::onActivityResult() Activity.RESULT_CANCELED");
                        break;
                    case -3:
                        backupItem.setClickable(true);
                        break;
                    default:
                        backupItem.setClickable(true);
                        HostManagerInterface.getInstance3().logMessage(TAG15, "RL::onActivityResult() sign in failed by unexpected reason");
                        break;
                }
            }
        });
    }

    /**
     * When a data-connection dialog is needed, the row is made clickable first so it stays usable
     * if the dialog is closed without a choice. Retry reruns this check and Allow goes straight to
     * startSignIn. The field keeps the newest dialog, which onDestroy releases.
     */
    private void showBackupRestoreDialog() {
        if (DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningPages(activity)) {
            backupItem.setClickable(true);
            runestoneDialog = new DataConnectionDialog(activity);
            runestoneDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackupRestoreDialog();
                }
            });

            runestoneDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSignIn();
                }
            });

            runestoneDialog.show();
        } else {
            startSignIn();
        }
    }

    /**
     * Returns 1 when ConnectionManager reports a connection and 0 otherwise; setConnectionText may
     * still turn this into -1 for an unpaired device.
     */
    private int getConnectionStatus() {
        if (ConnectionManager.getInstance().isConnected()) {
            Log.d(TAG15, "CM::HMPairedWearableActivity - isconnected is true");
            return 1;
        }

        Log.d(TAG15, "CM::HMPairedWearableActivity - isconnected is false");
        return 0;
    }

    /**
     * A null id skips the database and returns null; otherwise the first match is returned, and an
     * empty or null result list also gives null.
     */
    private DeviceRegistryData findDeviceRegistryData(String aDeviceId, Context aContext) {
        DeviceRegistryData data = null;
        if (null != aDeviceId) {
            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            List<DeviceRegistryData> deviceList = dbManager.queryDeviceByDeviceId(aDeviceId, aContext);
            if (deviceList != null && deviceList.size() > 0) {
                data = deviceList.get(0);
            }
        }
        Log.d(TAG15, "getDevicebyDeviceIdRegistryData, deviceId [" + aDeviceId + "], data [" + data + "]");
        return data;
    }

    /**
     * On the isSamsungDevice path it takes the name of the first account of type
     * "com.osp.app.signin", and an IllegalArgumentException from the query is printed and treated
     * as no account. Other devices read "login_id" from the "scs_pref_HM" host manager setting for
     * btAddress. Returns null when nothing is found.
     */
    private String getSamsungAccountId() {
        String sSaId = null;
        if (StatusUtils.isSamsungDevice()) {
            Account[] somcAcc = null;
            try {
                AccountManager accountManager = AccountManager.get(activity);
                somcAcc = accountManager.getAccountsByType("com.osp.app.signin");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (somcAcc != null && somcAcc.length > 0) {
                sSaId = somcAcc[0].name;
            }
        } else {
            sSaId = HostManagerInterface.getInstance3().getSettingString(btAddress, "scs_pref_HM", "login_id");
        }
        return sSaId;
    }

    private void launchRuneStoneSetting(int status) {
        Log.d(TAG15,"launchRuneStoneSettingPage: ");

        if (RunestoneHelper.isRunestoneAvailable(activity)) {
            RunestoneHelper.launchRunestoneSettings(activity, status);
        }
    }

    /**
     * A non-empty id is shown as the subtext. On the isSamsungDevice path the row's enabled state
     * is left as it was, and elsewhere the row is disabled. With no id the subtext is hidden and
     * the row is enabled so a tap can start sign-in.
     */
    private void updateSamsungAccountItem() {

        String accountText = getSamsungAccountId();
        boolean sam_accountID = !TextUtils.isEmpty(accountText);
        Log.d(TAG15, "SA::SCS::onStart() SA Login ID exists? : " + sam_accountID);
        if (sam_accountID) {
            samsungAccountItem.setSubTextVisibility(View.VISIBLE);
            samsungAccountItem.setSubText(accountText);
            if (StatusUtils.isSamsungDevice())
                return;
            samsungAccountItem.setEnabled(false);
        } else {
            samsungAccountItem.setSubTextVisibility(View.GONE);
            samsungAccountItem.setEnabled(true);
        }
    }

    /**
     * Enabled only when the host manager reports the current device id as connected. This sets the
     * enabled flag, while the backup click flow toggles the clickable flag, so the two are managed
     * separately.
     */
    private void updateBackupItemState() {
        HostManagerInterface hostManager = HostManagerInterface.getInstance3();
        String deviceId = StatusUtils.getCurrentDeviceId(activity);
        boolean isConnected = hostManager.isConnected4(deviceId);
        if (isConnected) {
            backupItem.setEnabled(true);
        } else {
            backupItem.setEnabled(false);
        }
    }

    /**
     * Stores the transport label under "AliasName" in a private preference file; sub is null when
     * the connected type is neither 1 nor 2, and putString with null removes the key.
     */
    private void saveAliasName(String aliasName) {
        SharedPreferences prf = getActivity().getSharedPreferences("ConnectStatusAliasName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString("AliasName", aliasName);
        editor.apply();
    }

    private void setConnectionText(int status) {
        // getString below needs the fragment attached, and connection callbacks can arrive while
        // it is detached.
        if (!isAdded()) {
            // fragment not attached to an activity
            Log.d(TAG15, "return getResource.");
            return;
        }
        Log.d(TAG15, "setConnectionText status : " + status);
        //update to real unpairing status
        if (StatusUtils.getPairedStatus(btAddress) == StatusUtils.notPairedResult) {
            status = -1;
        }
        Log.d(TAG15, "after isUnpaired(mBTAddress) setConnectionText status : " + status);
        // Example: status 1 with connected type 1 saves the Bluetooth label and enables the row;
        // type 2 saves the other label and leaves the row as it was; status 0 disables the row.
        if (status == 1) {
            String sub = null;
            int connectedType = StatusUtils.getConnectedType(btAddress);
            if (connectedType == 1) {
                sub = getString(R.string.connected_by_trasport_BT);
            } else if (connectedType == 2) {
                sub = getString(R.string.connected_by_trasport_SCS);
            }
            saveAliasName(sub);
            if (hostManagerInterface == null) {
                hostManagerInterface = HostManagerInterface.getInstance3();
            }
            Log.d(TAG15, "connected device Name - "+sub);
            if (connectedType != 2) {
                backupItem.setEnabled(true);
            }
        } else if (status == 0) {
            backupItem.setEnabled(false);
        }
    }

    /**
     * Returns at once when the device setting "circle_autoconnection_popup" reads "true".
     * Otherwise it sets "needToShowAutoConnectionPopup" to "false" before building the popup, and
     * setCancelable(false) makes the buttons the way to close it.
     */
    private void showCircleAutoConnectionPopup3() {

        Log.d(TAG15, "CA::showCircleAutoConnectionPopup()");

        if ("true".equals(hostManagerInterface.getStringForDevice(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "circle_autoconnection_popup"))) {
            Log.d(TAG15, "CA::Never show again is checked. Not to show popup.");
            return;
        }

        Log.d(TAG15, "CA::showPopup::" + hostManagerInterface.getStringForDevice(StatusUtils.getCurrentDeviceId(activity), "needToShowAutoConnectionPopup"));
        hostManagerInterface.setWearableSetting(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "needToShowAutoConnectionPopup","false");

        final PopupDialog popup = new PopupDialog(activity, 1, 1, 3);
        circlePopup = popup;
        popup.build();
        popup.setTitle("Title");
        popup.setMessage("Message");
        popup.setOkListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG15, "CA::showCircleAutoConnectionPopup()::OK clicked");
                // OK stores "true", so the popup is not shown again, and then broadcasts the
                // connectable-change request.
                circlePopupConfirmed = true;
                hostManagerInterface.setWearableSetting(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "circle_autoconnection_popup", String.valueOf(circlePopupConfirmed));
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                Log.d(TAG15, "sendCircleAutoConnectionRequestBR()::com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                BroadcastSender.send(activity, intent);
                popup.dismiss();
            }
        });
        popup.setCancelListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG15, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
                // Cancel stores the current flag as set by the checkbox, so a checked box also
                // suppresses later popups.
                hostManagerInterface.setWearableSetting(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "circle_autoconnection_popup", String.valueOf(circlePopupConfirmed));
                popup.cancel();
            }
        });
        popup.setCheckListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read before toggleChecked, so the flag takes the new checked state:
                // a box unchecked at the click becomes checked and sets the flag to true.
                if (popup.isChecked()) {
                    circlePopupConfirmed = false;
                } else {
                    circlePopupConfirmed = true;
                }
                popup.toggleChecked();
            }
        });
        popup.setCancelable(false);
        popup.show();
    }

    /**
     * Falls back to "No Name" when deviceInfo is null, for example before the first status read.
     */
    private void updateDeviceModel() {
        deviceModel = "No Name";
        if (deviceInfo != null) {
            deviceModel = deviceInfo.getModel();
        }
        Log.d(TAG15, "updatedDeviceInfo model= " + deviceModel);
    }

    @Override
    protected void onActivated() {
        activeComponent.clearViews();
        activeComponent.setTitle(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY);
    }

    @Override
    public void onAction() {
        // Logs the up-button event before finishing; the finish is skipped when the fragment has
        // no activity.
        SaLogger.logEventWithValue("254", 1000L, "Up button");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code, including 1998 and 1999 from the login flows, goes to
        // SamsungAccountManager together with btAddress.
        Log.d(TAG15, "onActivityResult() starts, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        SamsungAccountManager.getInstance().handleActivityResult(btAddress, getActivity(), requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG15, "onCreateView()");

        View v = inflater.inflate(R.layout.activity_account_and_cloud, container, false);
        // activity must be set before the registrations below, which go through it.
        activity = this.getActivity();
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY));
        Log.d(TAG15, "BTaddress1: "+btAddress);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // This receiver and dataUpdatedReceiver stay registered until onDestroy, across any number
        // of onStart and onStop cycles.
        activity.registerReceiver(
                configChangedReceiver,
                filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
                null);

        filter = new IntentFilter();
        filter.addAction("com.samsung.android.modenplugin.ACTION_SA_DATA_UPDATED");
        activity.registerReceiver(dataUpdatedReceiver, filter);

        HMKillableActivity.setupScrollView(v, R.id.aboutactivity_scrollview,getActivity());

        return v;
    }

    @Override
    public void onDestroy() {

        Log.d(TAG15, "CM::HMPairedWearableActivity onDestory");

        // bluetoothReceiver is normally already removed in onStop, so its unregister call throws
        // IllegalArgumentException; keeping it last stops that from skipping the other two, and
        // the catch absorbs it.
        try {
            getActivity().unregisterReceiver(configChangedReceiver);
            activity.unregisterReceiver(dataUpdatedReceiver);
            getActivity().unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectionManager.getInstance().unsubscribe(connectionListener);
        if (hostManagerInterface == null)
            hostManagerInterface = HostManagerInterface.getInstance3();
        // Listeners on the row and dialogs are cleared and the fields nulled so they hold no
        // callbacks into this fragment after destruction.
        if (backupItem != null) {
            backupItem.setOnClickListener(null);
            backupItem = null;
        }
        if (circlePopup != null) {
            if (circlePopup.isShowing()) {
                circlePopup.dismiss();
            }
            circlePopup.setOkListener(null);
            circlePopup.setCancelListener(null);
            circlePopup = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.setOkHandler(null);
            progressDialog.setCancelHandler(null);
            progressDialog = null;
        }
        HostManagerInterface.getInstance3().setPairedDeviceSetupListener(null);
        if (runestoneDialog != null) {
            runestoneDialog.release();
            runestoneDialog = null;
        }
        // Nulling this makes a reconnect result that arrives later return early in its handler.
        hostManagerInterface = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i(TAG15, "onPause()");
        // Registers configChangedReceiver with the same filter and permission used in onCreateView
        // before passing on to the superclass.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        activity.registerReceiver(
                configChangedReceiver,
                filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
                null);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG15, "onResume()");
        // Relies on onStart having bound backupItem; it undoes the unclickable state left by an
        // earlier backup tap.
        backupItem.setClickable(true);
        updateBackupItemState();
        String res = StatusUtils.getBtNameFromAlias(btAddress);
        Log.d(TAG15, "Current AliasName : " + res);
        DeviceRegistryData item =  findDeviceRegistryData(btAddress, getContext());
        // Example: a registry name that differs from the current alias renames the device to the
        // alias. A null alias makes equals return false, and the inner null check then skips the
        // rename.
        if (StatusUtils.isBluetoothEnabled() && item != null && !item.name.equals(res)) {
            if(res != null) {
                Log.d(TAG15, "Sync Names : " + item.name + " to " + res);
                DeviceConnector.renameDevice(btAddress, res, getContext());
            }
        }
        if (activeComponent!=null) {
            activeComponent.setTitle(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY);
        }

        upsMode = SystemInfo.isUpsModeEnabled(StatusUtils.getCurrentDeviceId(activity));
        Log.d(TAG15, "mUPSMode = " + upsMode);

        if (DeviceConnector.isBluetoothAvailable()) {
            if (!StatusUtils.isBluetoothEnabled()) {
                // With Bluetooth off, a device not recorded as paired on the previous resume sends
                // the user to the new-device screen and finishes the activity stack; getBoolean
                // defaults to false.
                SharedPreferences pairedStatePref = activity.getSharedPreferences("pairedStatePref", 0);
                if (!(pairedStatePref.getBoolean(btAddress, false))) {
                    ActivityLauncher.startNewDeviceActivity2(getActivity(), ConnectionManager.getInstance().isConnected());
                    ActivityStack.getInstance().finishAll();
                }
            }

            boolean isPaired = DeviceConnector.isPaired(btAddress);

            Log.d(TAG15, "deviceId = " + btAddress + ", isPaired = " + isPaired);

            SharedPreferences pairedStatePref = activity.getSharedPreferences("pairedStatePref", 0);
            SharedPreferences.Editor editor = pairedStatePref.edit();
            // clear() before putBoolean leaves the preference file holding only the current
            // address, so an entry for an earlier device is discarded.
            editor.clear();
            editor.putBoolean(btAddress, isPaired);
            editor.apply();

            if (!isPaired) {
                ActivityLauncher.startNewDeviceActivity2(getActivity(), ConnectionManager.getInstance().isConnected());
                ActivityStack.getInstance().finishAll();
            }
        }

        // Sets the title width after a 200 ms delay, checking activeComponent again because the
        // fragment may have been torn down by then.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if(activeComponent != null) activeComponent.setTitleWidth(activeComponent.getActionBarWidth2());
            }
        }, 200);
        boolean isAppAbove1_5 = RunestoneHelper.isAppInstalledWithVersion(activity, "com.samsung.android.rubin.app", 150000000L);
        Log.d(TAG15,"isVersionAbove1_5 : "+isAppAbove1_5);
        // States 5 and 6 replace the second subtext with the paused or unused text; any other
        // state keeps the account text set in onStart.
        if(isAppAbove1_5) {
            int runeStoneValue = RunestoneHelper.getRubinState(activity);
            if(runeStoneValue == 5) {
                runestoneItem.setSubText2(pausedSubText);
            }else if(runeStoneValue == 6) {
                runestoneItem.setSubText2(unusedSubText);
            }
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i(TAG15, "onStart()");
        super.onStart();
        if (hostManagerInterface == null)
            hostManagerInterface = HostManagerInterface.getInstance3();

        // The id is read through activity, so onCreateView must have run first.
        btAddress = StatusUtils.getCurrentDeviceId(activity);
        if (null == btAddress) {
            btAddress = StatusUtils.getCurrentDeviceId(activity);

        }
        Log.d(TAG15, "mBTAddress : " + btAddress);
        if (hostManagerInterface != null) {
            deviceInfo = hostManagerInterface.getWearableStatus2(btAddress);
        }
        if (hostManagerInterface != null) {
            String settingValue = hostManagerInterface.getThreeGSettingValue2(btAddress);
            Log.d(TAG15, "settingValue : " + settingValue);
        }

        // Looked up before the views are bound and reused for the connection-type retry further
        // down.
        DeviceRegistryData item = findDeviceRegistryData(btAddress, getContext());

        // Rows are found through the activity rather than the inflated view, so the layout from
        // onCreateView must already be in the activity's hierarchy.
        samsungAccountItem = (SettingDoubleTextItem) getActivity().findViewById(R.id.SamsungAccount);
        samsungAccountDivider = getActivity().findViewById(R.id.SamsungAccountDivider);
        samsungAccountItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaLogger.logEventWithValue("254", 2310L, "Samsung account");
                if (activity != null) {
                    // With an account of type "com.osp.app.signin" present, the account-settings
                    // action opens; with none, startSamsungLogin runs. Other devices always open
                    // the web view under request code 1998.
                    if (StatusUtils.isSamsungDevice()) {
                        AccountManager accountManager = AccountManager.get(getContext());
                        Account[] account = accountManager.getAccountsByType("com.osp.app.signin");
                        if (account.length > 0) {
                            Intent intent = new Intent("com.msc.action.samsungaccount.accountsetting");
                            getContext().startActivity(intent);
                        } else {
                            startSamsungLogin();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
                        intent.putExtra("requestMode", RequestCodes.RequestType.GET_TOKEN_ALL);
                        startActivityForResult(intent, 1998);
                    }
                }
            }

        });


        String sSaId = getSamsungAccountId();
        updateSamsungAccountItem();

        runestoneItem =(SettingTripleTextItem) getActivity().findViewById(R.id.runestoneLayout);
        runestoneDivider = getActivity().findViewById(R.id.runestoneDivider);
        runestoneSubText = getResources().getString(R.string.runestone_subtext);
        // sSaId may be null when not signed in, and an empty string is formatted in its place.
        runestoneSubTextAccount = getResources().getString(R.string.runestone_subtext_account, sSaId != null ? sSaId : "");
        pausedSubText = getResources().getString(R.string.runestone_subtext_paused);
        unusedSubText = getResources().getString(R.string.runestone_subtext_unused);
        int symphony = StatusUtils.getDeviceTypeInt3(getContext());
        boolean isRunestoneAvailable = RunestoneHelper.isRunestoneAvailable(activity);
        // Either condition hides the row and its divider, but the row is still configured below;
        // its visibility later decides the rounded backgrounds.
        if(symphony == 375 || !isRunestoneAvailable) {
            runestoneItem.setVisibility(View.GONE);
            runestoneDivider.setVisibility(View.GONE);
        }

        runestoneItem.setSubText(runestoneSubText);
        runestoneItem.setSubText2(runestoneSubTextAccount);
        runestoneItem.setEnabled(true);
        runestoneItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG15, "onclick runestone setting");
                checkRubinAvailability();
            }

        });
        backupItem = (SettingSingleTextItem) getActivity().findViewById(R.id.watch_backup_restore);
        Log.d(TAG15, "mSwUpgrademSwUpgrademSwUpgrademSwUpgrade");
        deviceName = StatusUtils.getBtNameForAddress(btAddress);
        Log.d(TAG15, "mDeviceName : " + deviceName);

        backupItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps until a non-OK sign-in result, the data dialog, onResume or
                // onStop makes the row clickable again.
                backupItem.setClickable(false);
                Log.d(TAG15, "Back up and restore :: onClick");
                SaLogger.logEventWithValue("254", 2311L, "Back up and restore");
                new AnalyticsLogger.BackupRestoreLogger(activity, "Back up and restore").send();
                showBackupRestoreDialog();
            }
        });


        connectionType= StatusUtils.getConnectedType(btAddress);
        // When the type is unknown (-1), status is read again. If a registry entry exists,
        // connectedType 1 maps to 1 and anything else maps to -1.
        if (connectionType == -1 && hostManagerInterface != null) {
            Log.d(TAG15, "connect type none : retry to get it");
            deviceInfo = hostManagerInterface.getWearableStatus2(btAddress);

            if (item != null) {
                item = findDeviceRegistryData(btAddress,getContext());
                if (item != null) {
                    connectionType =  (item.connectedType == 1 ? 1 : -1);
                }
            }
        }

        updateBackupItemState();

        Drawable itemBackground;
        // Backgrounds depend on which rows are visible. With all three shown, runestone gets the
        // top-rounded, account the plain and backup the bottom-rounded selector. With runestone
        // hidden and account shown, account is top and backup bottom. With only backup shown, it
        // gets the all-rounded one.
        if (runestoneItem.getVisibility() == View.VISIBLE) {
            itemBackground = activity.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple);
            runestoneItem.setBackground(itemBackground);
            if(samsungAccountItem.getVisibility() == View.VISIBLE){
                itemBackground = activity.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_ripple);
                samsungAccountItem.setBackground(itemBackground);
            }
            itemBackground = activity.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple);
            backupItem.setBackground(itemBackground);
        } else {
            if(samsungAccountItem.getVisibility() == View.VISIBLE){
                itemBackground = activity.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple);
                samsungAccountItem.setBackground(itemBackground);
                itemBackground = activity.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple);
                backupItem.setBackground(itemBackground);
            }else{
                itemBackground = activity.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple);
                backupItem.setBackground(itemBackground);
            }
        }

        // The listener is unsubscribed only in onDestroy, not in onStop.
        ConnectionManager.getInstance().subscribe(connectionListener);
        updateDeviceModel();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        // Only broadcasters holding the host manager permission reach this receiver. It is
        // unregistered in onStop.
        getActivity().registerReceiver(bluetoothReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        Log.d(TAG15, "onStart mConnectionStatus : " + getConnectionStatus());
        Log.d(TAG15, "call setConnectionText from onStart");
        // The cast requires the host to be an HMSecondFragmentActivity, or it throws
        // ClassCastException.
        setConnectionText(getConnectionStatus());
        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection2(AccountAndCloudFragment.class);
    }

    @Override
    public void onStop() {

        super.onStop();
        // Restores clickability so a pending backup tap does not leave the row blocked on return,
        // then removes the receiver registered in onStart, keeping one registration per start.
        if (backupItem != null) backupItem.setClickable(true);
        getActivity().unregisterReceiver(bluetoothReceiver);
    }

}
