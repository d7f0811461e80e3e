/*
 * Runs the account-and-backup settings screen as a fragment. It shows the signed-in account ID, a
 * Runestone settings row and a Backup and restore row, and keeps the rows' enabled state in step
 * with the watch connection. onCreateView registers the configuration and account-data receivers.
 * onStart resolves the current device ID, wires the click listeners, picks rounded row
 * backgrounds, subscribes to ConnectionManager and registers the Bluetooth/auto-connection
 * receiver; onStop and onDestroy release those registrations. Connection callbacks, the reconnect
 * handler and the lifecycle methods all meet in refreshUI and setConnectionText, which share
 * mBTAddress, mDeviceInfo and mHostManagerInterface. Backup and restore passes a data-connection
 * check and an access-token request before it opens the cloud backup fragment.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.DeviceConnector;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import app.backup3.DataConnectionDialog;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreCloudFragment;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingTripleTextItem;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import app.dialog.CustomDialog;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.List;

import app.alreto.connection.ActivityStack;
/**
 * Hosted by HMSecondFragmentActivity: onStart casts getActivity() to that type, so any other host
 * throws ClassCastException. As the ActionBarListener, closeScreen finishes the host activity.
 */
public class HMAccountAndCloudActivity extends BaseFragment implements ActionBarHelper.ActionBarListener {
    /**
     * Status codes compared in setConnectionText and stored in connType; getConnectionStatus only
     * ever returns CONNECTED or DISCONNECTED.
     */
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 0;
    private static final String PREF_ITEM_LOGIN_TO_SAMSUNG_ACCOUNT_DIALOG_DO_NOT_AGAIN = "PrefLoginToSamsungAccountDoNotAgain";
    private static final String PREF_ITEM_UNKNOWN_DIALOG_DO_NOT_AGAIN = "PrefUnknownAgain";
    private static final String PREF_SETTING = "PrefSettings";
    private static final String PREF_SETTING_UNKNOWN = "PrefSettingsUnknown";
    /**
     * Request code used for the sign-in activity, both from SALoginProcess and from the login
     * popup. onActivityResult does not filter on it and forwards every code to
     * SamsungAccountManager.
     */
    private static final int REQUEST_CODE_SA_SIGNIN = 1999;
    /**
     * Equals Activity.RESULT_OK (-1) and is matched against the status delivered to the
     * access-token callback in checkSALoginAndProcess.
     */
    private static final int RESULT_OK_SA_SIGNIN = -1;
    /**
     * Also the value that HostManagerUtils.getConnectedType is compared against in onStart to
     * decide whether to retry through the registry.
     */
    public static final int UNPAIRED = -1;
    private static final String TAG = HMAccountAndCloudActivity.class.getSimpleName();
    private SettingDoubleTextItem mAccountlayout;
    private String mBTAddress;
    private SettingSingleTextItem mBackupAndRestore;
    private Context mContext;
    private String mDeviceName;
    private HostManagerInterface mHostManagerInterface;
    private String mModel;
    private SettingTripleTextItem mRunestoneLayout;
    private String subtextAccount;
    private String subtextMain;
    private String subtextPaused;
    private String subtextUnused;
    /**
     * Finishes the whole host activity on any configuration change instead of letting the fragment
     * rebuild. Registered with the host-manager permission, so only senders holding that
     * permission reach it; unregistered in onDestroy.
     */
    private final BroadcastReceiver mConfigChangedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
                Log.e(HMAccountAndCloudActivity.TAG, "mConfigChangedReceiver - message : android.intent.action.CONFIGURATION_CHANGED");
                HMAccountAndCloudActivity.this.getActivity().finish();
            }
        }
    };

    /**
     * Re-reads the login ID and redraws the account row whenever account data changes, for example
     * after sign-in completes in another activity. Registered in onCreateView without a permission
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver mLoginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.android.modenplugin.ACTION_SA_DATA_UPDATED".equals(intent.getAction())) {
                refreshAccountUI();
            }
        }
    };
    /**
     * Status for mBTAddress from getWearableStatus; updatedDeviceInfo reads the model number from
     * it, and null yields the "No Name" model.
     */
    private DeviceInfo mDeviceInfo = null;
    private View mRuneStoneDivider = null;
    private View mAccountDivider = null;
    private CommonDialog disconnect_dialog = null;
    private CustomDialog go_to_setupwizard_dialog = null;
    /**
     * One-shot flag: when true, the next onDisconnected starts the setup wizard for mBTAddress and
     * then clears it.
     */
    private boolean mIsDisconnectForSetupWizard = false;
    /**
     * Gate so that only a Bluetooth state change following a plugin-initiated enable triggers a
     * reconnect; mReceiver clears it on first use so one enable causes one connect attempt.
     */
    private boolean isEnableBTbyPlugin = false;
    private boolean mUPSMode = false;
    private int connType = DISCONNECTED;
    /**
     * Created lazily and reused by runRemoteTurnOnDialog; cleared only after the delayed dismiss
     * actually closes it.
     */
    private Dialog mRemoteConnTurnOnDialog = null;
    private boolean mIsSamsungAccountSigninRequestedBySCloudBackup = false;
    /**
     * Kept so onDestroy can release it; replaced each time displayCloudBNRFragment needs to show
     * it again.
     */
    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Subscribed in onStart and unsubscribed in onDestroy. Both state callbacks end by
     * re-evaluating the backup row through refreshUI and setConnectionText.
     */
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {

        @Override
        public void onDisconnected() {
            Log.d(TAG, "STATE_DISCONNECTED");
            // Clears the flag after launching, so later disconnects only refresh the UI.
            if(mIsDisconnectForSetupWizard){
                HostManagerUtils.startSetupwizardWithAddress(mContext, mBTAddress);
                mIsDisconnectForSetupWizard = false;
            }
            refreshUI();
            setConnectionText(getConnectionStatus());
        }

        @Override
        public void onConnected() {
            Log.d(TAG, "STATE_CONNECTED");
            DeviceConnector.cancelConnectDevice2();
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            // Refetched on every connect so mModel reflects the watch that just connected rather
            // than the status read in onStart.
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
            updatedDeviceInfo();
            refreshUI();
            setConnectionText(getConnectionStatus());

        }

        @Override
        public void onReceived(Intent message) {
        }
    };
    /**
     * Value written to the "circle_autoconnection_popup" host preference by both popup buttons;
     * showCircleAutoConnectionPopup skips the popup entirely once that preference reads "true".
     */
    private boolean circlePopupChecked = false;
    /**
     * Registered in onStart and unregistered in onStop, so it only acts while the screen is
     * started. It handles the Bluetooth adapter state change, the auto-connection popup request
     * and configuration changes.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // All three checks must hold: the action is an adapter state change, Bluetooth now
            // reports enabled, and the plugin asked for the enable. Other adapter transitions fall
            // through to the other branches and are ignored.
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction()) && HostManagerUtils.isBluetoothEnable()
                    && isEnableBTbyPlugin) {
                Log.d(TAG, "onReceive()::action = " + intent.getAction());
                isEnableBTbyPlugin = false;
                try{
                    // onReceive of a context-registered receiver runs on the main thread by
                    // default, so this pause blocks that thread for 500 ms before the connect
                    // request is issued.
                    Thread.sleep(500);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
                // The Handler binds to the thread running onReceive. msg.what 1 means success and
                // refreshes mDeviceInfo; 0 means failure. Any other value skips the switch but
                // still refreshes the UI below.
                DeviceConnector.connectDevice3(mBTAddress ,new Handler() {
                    public void handleMessage(Message msg) {
                        // onDestroy nulls mHostManagerInterface, so a connect result that arrives
                        // after destruction is dropped here instead of touching released views.
                        if (mHostManagerInterface == null) {
                            Log.d(TAG, "mHostManagerInterface is null. return this handler.");
                            return;
                        }
                        switch (msg.what) {
                            case 0:
                                Log.d(TAG, "call setConnectionText from connect fail");
                                break;
                            case 1:
                                Log.d(TAG, "success to connect");
                                mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
                                updatedDeviceInfo();
                                Log.d(TAG, "call setConnectionText from connect success");
                             break;
                        }
                        // Runs after either outcome, so the backup row reflects the latest
                        // connection state even when the connect fails.
                        setConnectionText(getConnectionStatus());
                        refreshUI();
                    }
                }, mContext, null);
            } else if ("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(intent.getAction())) {
                showCircleAutoConnectionPopup();
            }else if(intent.getAction() != null && intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")){
                Log.e(TAG, "mReceiver - message : android.intent.action.CONFIGURATION_CHANGED");
                HMAccountAndCloudActivity.this.getActivity().finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        View contentView = inflater.inflate(R.layout.activity_account_and_cloud, container, false);
        // mContext is set only here, and every later lifecycle method and helper uses it, so
        // onCreateView must run before onStart.
        mContext = getActivity();

        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY));
        Log.d(TAG, "BTaddress1: " + mBTAddress);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // The permission argument means only broadcasters holding that permission can deliver to
        // this receiver.
        mContext.registerReceiver(mConfigChangedReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // register login success receiver
        IntentFilter loginSuccessFilter = new IntentFilter();
        loginSuccessFilter.addAction("com.samsung.android.modenplugin.ACTION_SA_DATA_UPDATED");
        mContext.registerReceiver(mLoginSuccessReceiver, loginSuccessFilter);
        
        // Passes the inflated view, the scroll view ID and the host activity to
        // HMKillableActivity.setKeyListener.
        HMKillableActivity.setKeyListener(contentView, R.id.aboutactivity_scrollview, getActivity());
        return contentView;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        // Fetched lazily because onDestroy sets it to null; a later onStart on the same instance
        // gets the singleton again.
        if(mHostManagerInterface == null){
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        // The second lookup is a single retry. If both return null, mBTAddress stays null,
        // getDevicebyDeviceIdRegistryData returns null and later calls receive a null ID.
        mBTAddress=HostManagerUtils.getCurrentDeviceID(mContext);
        if (mBTAddress==null){
            mBTAddress=HostManagerUtils.getCurrentDeviceID(mContext);
        }

        Log.d(TAG, "mBTAddress : " + mBTAddress);
        if ( mHostManagerInterface != null ) {
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
        }

        if (mHostManagerInterface != null) {
            // The 3G setting value is only logged here and is not used further.
            boolean settingValue = mHostManagerInterface.getThreeGSettingValue(mBTAddress);
            Log.d(TAG, "settingValue : " + settingValue);
        }

        // This record is only used later as a non-null gate for the registry retry when connType
        // comes back UNPAIRED.
        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());
  
        mAccountlayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.SamsungAccount);
        mAccountDivider = getActivity().findViewById(R.id.SamsungAccountDivider);
        // On devices where isSamsungDevice() is true, an existing account of type
        // com.osp.app.signin opens account settings and no account starts SALoginProcess. Other
        // devices open SAWebViewActivity with request code 1998 and the GET_TOKEN_ALL mode, and
        // the result comes back through onActivityResult.
        mAccountlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SALogUtil.insertSALog("254", 2310L, "Samsung account");
                if (mContext != null) {
                    if(HostManagerUtils.isSamsungDevice()) {
                        //launch Samsung Account Settings
                        AccountManager accMgr = AccountManager.get(getContext());
                        final Account[] accList = accMgr.getAccountsByType("com.osp.app.signin");
                        if (accList.length > 0) {
                            Intent accountSettings = new Intent("com.msc.action.samsungaccount.accountsetting");
                            getContext().startActivity(accountSettings);

                        } else {
                            //start Sign In Flow
                            SALoginProcess();
                        }
                    } else {
                            //use Webview on non-samsung devices
                            Intent accWebIntent = new Intent(getActivity(), SAWebViewActivity.class);
                            accWebIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                            startActivityForResult(accWebIntent, 1998);
    
                      }
            }
        }});

        // Read once here to build the Runestone second subtext; a null ID becomes an empty string
        // in the formatted resource.
        String loginID = getSALoginId();
        refreshAccountUI();

        mRunestoneLayout = (SettingTripleTextItem) getActivity().findViewById(R.id.runestoneLayout);
        mRuneStoneDivider = getActivity().findViewById(R.id.runestoneDivider);
        subtextMain = getResources().getString(R.string.runestone_subtext);
        subtextAccount = getResources().getString(R.string.runestone_subtext_account,loginID != null ? loginID : "");
        subtextPaused = getResources().getString(R.string.runestone_subtext_paused);
        subtextUnused = getResources().getString(R.string.runestone_subtext_unused);
        int modelType = HostManagerUtils.getDeviceTypeInt(getContext());
        boolean isModelCombo = RunestoneUtils.checkRunestoneAvailability(mContext);
        // The row is hidden when the device type int is 375 or RunestoneUtils reports Runestone
        // unavailable. The subtexts and listener below are still set on the hidden row.
        if(modelType == 375 ||
               !isModelCombo){
            mRunestoneLayout.setVisibility(View.GONE);
            mRuneStoneDivider.setVisibility(View.GONE);
        }
        mRunestoneLayout.setSubText(subtextMain);
        mRunestoneLayout.setSubText2(subtextAccount);
        mRunestoneLayout.setEnabled(true);
        mRunestoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onclick runestone setting");
                checkAvailability();
            }
        });

        mActionBarHelper.setActionBarTitle(getActivity().getResources().getString(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY));

        mBackupAndRestore = (SettingSingleTextItem) getActivity().findViewById(R.id.watch_backup_restore);
        Log.d(TAG, "mSwUpgrademSwUpgrademSwUpgrademSwUpgrade");

        mDeviceName = HostManagerUtils.getBTName(mBTAddress);
        Log.d(TAG, "mDeviceName : " +mDeviceName);

        // Clicking first disables the row so repeated taps cannot start the flow twice. The flow's
        // failure paths, onResume and onStop make it clickable again.
        mBackupAndRestore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBackupAndRestore.setClickable(false);
                Log.d(TAG, "Back up and restore :: onClick");
                SALogUtil.insertSALog("254", 2311L, "Back up and restore");
                new LoggerUtil.Builder(mContext, "Back up and restore").buildAndSend();
		displayCloudBNRFragment();
            }
        });

        // When the connected type is UNPAIRED, the registry record's connected field decides: 1
        // gives CONNECTED, any other value gives UNPAIRED. Without a registry record the value
        // stays UNPAIRED.
        connType = HostManagerUtils.getConnectedType(mBTAddress);
        if (connType == UNPAIRED && mHostManagerInterface != null) {
            Log.d(TAG, "connect type none : retry to get it");
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
            DeviceRegistryData deviceRegistryDataLocal = null;
            if ( deviceRegistryData != null ) {
                deviceRegistryDataLocal = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());
                if ( deviceRegistryDataLocal != null ) {
                    connType = (deviceRegistryDataLocal.connected == 1) ? CONNECTED : UNPAIRED;
                }
            }
         }

        refreshUI();
        // Rounds the first and last visible rows. With Runestone visible, it gets the top corners,
        // the account row (if visible) gets the plain middle style and backup gets the bottom
        // corners. With only account and backup visible, account is top and backup is bottom. With
        // backup alone it is rounded on all corners.
        if (mRunestoneLayout.getVisibility() == View.VISIBLE){
            mRunestoneLayout.setBackground(mContext.getResources().
                    getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            if (mAccountlayout.getVisibility()==View.VISIBLE){
                mAccountlayout.setBackground(mContext.getResources().
                getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
            }
            mBackupAndRestore.setBackground(mContext.getResources().
                    getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        }else if(mAccountlayout.getVisibility()==View.VISIBLE){
            mAccountlayout.setBackground(mContext.getResources().
                    getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            mBackupAndRestore.setBackground(mContext.getResources().
                    getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        }else{
            mBackupAndRestore.setBackground(mContext.getResources().
                getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
        }

        // From here on, connect and disconnect events drive refreshUI and setConnectionText until
        // onDestroy unsubscribes.
        ConnectionManager.getInstance().subscribe(mConnectionListener);

        // Uses the mDeviceInfo fetched earlier in onStart, or refetched in the UNPAIRED retry, to
        // set mModel.
        updatedDeviceInfo();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        getActivity().registerReceiver(mReceiver, intentFilter,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        Log.d(TAG, "onStart mConnectionStatus : " + getConnectionStatus());
        Log.d(TAG, "call setConnectionText from onStart");
        setConnectionText(getConnectionStatus());

        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMAccountAndCloudActivity.class);
    }

    @Override
    public void onStop(){
        super.onStop();
        // Resets the row disabled by its click handler, so returning to the screen after leaving
        // mid-flow leaves it usable.
        if (mBackupAndRestore != null){
            mBackupAndRestore.setClickable(true);
        }
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        // Relies on onStart having assigned mBackupAndRestore, which the fragment lifecycle
        // guarantees precedes onResume.
        mBackupAndRestore.setClickable(true);
        
        refreshUI();

        String currentName = HostManagerUtils.getAliasName(mBTAddress);
        Log.d(TAG, "Current AliasName : "+currentName);
        DeviceRegistryData deviceData = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());
        // Syncs the registry name to the current alias only when Bluetooth is on, a registry
        // record exists, the alias is non-null and the two names differ. equals(null) returns
        // false, so the trailing null check is what stops a null alias from being applied.
        if (HostManagerUtils.isBluetoothEnable() && deviceData != null &&
                !deviceData.deviceName.equals(currentName) && currentName != null) {
            Log.d(TAG, "Sync Names : " + deviceData.deviceName +
                " to " + currentName);
            DeviceConnector.renameDevice(mBTAddress, currentName, getContext());
        }

        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY);
        }

        mUPSMode = SystemInfo.isUpsModeEnabled(HostManagerUtils.getCurrentDeviceID(mContext));
        Log.d(TAG, "mUPSMode = " + mUPSMode);

        if (DeviceConnector.isBluetoothAvailable()) {
            if (!HostManagerUtils.isBluetoothEnable()) {
                // With Bluetooth off, the pairing flag stored for this device by a previous resume
                // decides the outcome. A missing or false flag sends the user to the new-device
                // flow and finishes every activity on the stack.
                SharedPreferences pairedStateSetting = mContext.getSharedPreferences("pairedStatePref",
                        Context.MODE_PRIVATE);
                if (pairedStateSetting.getBoolean(mBTAddress, false) == false) {
                    tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance()
                            .getConnectionStatus());
                    ActivityStack.getInstance().finishAll();
                }
            }
            boolean isPaired = DeviceConnector.isPaired(mBTAddress);
            Log.d(TAG, "deviceId = " + mBTAddress + ", isPaired = " + isPaired);
            // clear() before put keeps only the current device in the file. Resuming for device A
            // and then device B leaves a single entry for B.
            SharedPreferences.Editor pairedStatePref = mContext.getSharedPreferences("pairedStatePref",
                    Context.MODE_PRIVATE).edit();
            pairedStatePref.clear();
            pairedStatePref.putBoolean(mBTAddress, isPaired);
            pairedStatePref.apply();

            // Runs after the pairing flag is saved, so a device found unpaired also gets a stored
            // false for the next check.
            if (!isPaired) {
                tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance()
                    .getConnectionStatus());
                ActivityStack.getInstance().finishAll();
            }
        }

        // Posted 200 ms later so the title width is computed from the action bar width after this
        // resume pass has returned; skipped if the helper is null by then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mActionBarHelper != null) {
                    mActionBarHelper.setActionBarTitleWidth(mActionBarHelper.getActionBarWidth());
                }
            }
        }, 200);

        boolean isVersionAbove1_5 = RunestoneUtils.isSupportVersion(mContext, "com.samsung.android.rubin.app",
                150000000L);
        Log.d(TAG, "isVersionAbove1_5 : " + isVersionAbove1_5);
        // Only when the version check passes, RubinState 5 or 6 replaces the second subtext set in
        // onStart; any other state keeps the account subtext.
        if (isVersionAbove1_5) {
            int rubinStatus = RunestoneUtils.getRubinState(mContext);
            if (rubinStatus == 5) {
                mRunestoneLayout.setSubText2(subtextPaused);
            } else if (rubinStatus == 6) {
                mRunestoneLayout.setSubText2(subtextUnused);
            }
        }

        // super.onResume is called last, after all of this fragment's resume work.
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        mContext.registerReceiver(mConfigChangedReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);


        super.onPause();

    }

    /**
     * A single try wraps the three unregister calls, so if the first one throws, the remaining
     * ones in the block are skipped. The exception is only printed.
     */
    @Override
    public void onDestroy() {Log.d(TAG, "CM::HMPairedWearableActivity onDestory");
        try {
            getActivity().unregisterReceiver(mConfigChangedReceiver);

            // unregister login success receiver
            mContext.unregisterReceiver(mLoginSuccessReceiver);
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectionManager.getInstance().unsubscribe(mConnectionListener);

        if(mHostManagerInterface == null){
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        if (mBackupAndRestore != null) {
            mBackupAndRestore.setOnClickListener(null);
            mBackupAndRestore = null;
        }

        // Listeners are cleared before the references are dropped so the dialogs no longer point
        // back into this fragment.
        if (disconnect_dialog != null) {
            if (disconnect_dialog.isShowing()) {
                disconnect_dialog.dismiss();
            }
            disconnect_dialog.setOkBtnListener(null);
            disconnect_dialog.setCancelBtnListener(null);
            disconnect_dialog = null;
        }
        if (go_to_setupwizard_dialog != null) {
            if (go_to_setupwizard_dialog.isShowing()) {
                go_to_setupwizard_dialog.dismiss();
            }
            go_to_setupwizard_dialog.setOkHandler(null);
            go_to_setupwizard_dialog.setCancelHandler(null);
            go_to_setupwizard_dialog = null;

        }

        // Clears the paired-device setup listener on the shared HostManagerInterface singleton
        // rather than on the field.
        HostManagerInterface.getInstance().setPairedDeviceSetupListener(null);

        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.release();
            mDataConnectionDialog = null;
        }
    
        // Nulling this makes any reconnect handler that is still pending return early; the
        // connection callbacks and popup listeners fetch or use it without that guard.
        mHostManagerInterface = null;

        super.onDestroy();
    }

    /**
     * Both null and empty IDs count as signed out, which hides the subtext and re-enables the row.
     * A signed-in row is disabled only when isSamsungDevice() is false, because logout is offered
     * only on the other path.
     */
    private void refreshAccountUI() {
        String loginId = getSALoginId();

        boolean isLoggedIn = !TextUtils.isEmpty(loginId);

        Log.d(TAG, "SA::SCS::onStart() SA Login ID exists? : " + isLoggedIn);
        if (isLoggedIn) {
            mAccountlayout.setSubTextVisibility(View.VISIBLE);
            mAccountlayout.setSubText(loginId);
            //logout is possible only on  S devices
            if (!HostManagerUtils.isSamsungDevice()) {
                mAccountlayout.setEnabled(false);
            }
        } else {
            mAccountlayout.setSubTextVisibility(View.GONE);
            mAccountlayout.setEnabled(true);
        }
    }

    /**
     * Enables the backup row exactly when HostManagerInterface reports the current device ID
     * connected. This uses a fresh ID lookup rather than mBTAddress.
     */
    private void refreshUI() {
        if (HostManagerInterface.getInstance().isConnected(
                HostManagerUtils.getCurrentDeviceID(mContext))) {
            mBackupAndRestore.setEnabled(true);
        } else {
            mBackupAndRestore.setEnabled(false);
        }
    }

    private void updatedDeviceInfo() {

        if (mDeviceInfo != null) {
            mModel = mDeviceInfo.getModelNumber();
        } else {
            mModel = "No Name";
        }

        Log.d(TAG, "updatedDeviceInfo model= " + mModel);
    }

    /**
     * The isAdded guard is needed because getString requires an attached fragment; late connection
     * events after detach return here. An unpaired device forces UNPAIRED, which leaves the backup
     * row unchanged. For CONNECTED, transport 1 saves the BT string and 2 the SCS string; any
     * other transport saves null. The row is enabled for every transport except 2. Example:
     * transport 2 saves the SCS text but does not enable the row.
     */
    private void setConnectionText(int status) {
        if(!isAdded()){
            Log.d(TAG, "return getResource.");
            return ;
        }
        Log.d(TAG, "setConnectionText status : " + status);

        if((HostManagerUtils.isPaired(mBTAddress) == HostManagerUtils.BT_UNPAIRED)){
            status = UNPAIRED;
        }

        Log.d(TAG, "after isUnpaired(mBTAddress) setConnectionText status : " + status);
        if (status == CONNECTED) {
            String connStatus = null;
            int transportType = HostManagerUtils.getConnectedType(mBTAddress);
            if(transportType == 1){
                connStatus = getString(R.string.connected_by_trasport_BT);
            }else if(transportType == 2){
                connStatus = getString(R.string.connected_by_trasport_SCS);
            }
            saveConnectStatusText(connStatus);
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            Log.d(TAG, "connected device Name - " + connStatus);
            if(transportType != 2) {
                mBackupAndRestore.setEnabled(true);

            }
        } else if (status == DISCONNECTED) {
            mBackupAndRestore.setEnabled(false);
        }
    }

    /**
     * Uses only ConnectionManager's global flag, so the result is never UNPAIRED;
     * setConnectionText adds the pairing check.
     */
    private int getConnectionStatus() {
        if (ConnectionManager.getInstance().getConnectionStatus()) {
            Log.d(TAG, "CM::HMPairedWearableActivity - isconnected is true");
            return CONNECTED;
        } else {
            Log.d(TAG, "CM::HMPairedWearableActivity - isconnected is false");
            return DISCONNECTED;
        }
    }

    /**
     * Clears any buttons added by other screens before setting the title.
     */
    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY);
    }

    /**
     * super.onActivityResult is not called. Results for both 1998 and 1999 go to
     * SamsungAccountManager together with mBTAddress and the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() starts, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        SamsungAccountManager.getInstance().onActivityResultCallback(mBTAddress, getActivity(), requestCode, resultCode,
                data);
    }
    /**
     * Builds a one-button CommonDialog whose OK button dismisses it; the caller supplies title and
     * message.
     */
    private void showErrorDialog(String title, String message){
        Log.d(TAG, "showErrorDialog = " + message);
        final CommonDialog errorDialog = new CommonDialog(mContext, 1, 0, 1);
        errorDialog.createDialog();
        errorDialog.setTitle(title);
        errorDialog.setMessage(message);
        errorDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialog.dismiss();

            }
        });
    }

    /**
     * The view is inflated and set again on each call even when the dialog instance is reused. The
     * rotate animation is started and then set to repeat indefinitely, with fill-after keeping its
     * final frame.
     */
    private void runRemoteTurnOnDialog() {
        Log.d(TAG, "SCS::UI::runRemoteTurnOnDialog()");

        LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.progress_circle,null);
        if(mRemoteConnTurnOnDialog == null){
            mRemoteConnTurnOnDialog = new Dialog(getActivity(),R.style.DataReceiveProgressDialog);
        }
        mRemoteConnTurnOnDialog.setContentView(view);
        mRemoteConnTurnOnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mRemoteConnTurnOnDialog.setCancelable(false);
        mRemoteConnTurnOnDialog.setCanceledOnTouchOutside(false);
        if(mRemoteConnTurnOnDialog != null){
            mRemoteConnTurnOnDialog.show();
            ImageView img= (ImageView)mRemoteConnTurnOnDialog.findViewById(R.id.loadingdatacheck);
            Animation animation = AnimationUtils.loadAnimation(mRemoteConnTurnOnDialog.getContext(), R.anim.rotate);

            if(img != null && animation != null) {
                animation.setFillAfter(true);
                animation.setRepeatMode(Animation.RESTART);
                img.startAnimation(animation);
                animation.setRepeatCount(Animation.INFINITE);
            }
        }
    }

    /**
     * Dismissal is only scheduled while the fragment is attached and not being removed. It runs
     * 1000 ms later and re-checks that the dialog is still showing before dismissing and clearing
     * the field.
     */
    private void dismissRemoteTurnOnDialog() {
        if(mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing() && isAdded() && !isRemoving()) {
            Log.d(TAG, "SCS::UI::dismissManager()");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "SCS::UI::disableManager run()");
                    if(mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing()) {
                        mRemoteConnTurnOnDialog.dismiss();
                        mRemoteConnTurnOnDialog = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * OK launches sign-in with REQUEST_CODE_SA_SIGNIN and dismisses. Cancel calls
     * request3GConnectionSetting(false), fetching the singleton first if the field was nulled,
     * then cancels.
     */
    private void showSALogInPopup() {
        Log.i(TAG, "SCS::UI::showSALogInPopup()");
        final CommonDialog dialog = new CommonDialog(mContext, 1, 0,
                3);
        dialog.createDialog();
        dialog.setTitle(getString(R.string.login_to_samsung_account));
        dialog.setMessage(getString(R.string.login_to_samsung_account_full_desc));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostManagerUtils.launchSamsungAccountLogin(getActivity(), REQUEST_CODE_SA_SIGNIN);
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mHostManagerInterface == null ) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                dialog.cancel();
            }
        });
    }

    /**
     * Same two-button setup as the login popup, but OK only dismisses; cancel still turns the 3G
     * connection setting off.
     */
    private void showErrorStringPopup(String title, String msg) {
        Log.i(TAG, "SCS::UI::showErrorStringPopup()");
        final CommonDialog dialog = new CommonDialog(mContext, 1, 0,
                3);
        dialog.createDialog();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mHostManagerInterface == null ) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                dialog.cancel();
            }
        });
    }

    /**
     * Writes to "AliasName" in the "ConnectStatusAliasName" file. SharedPreferences treats
     * putString with null as a removal, so an unknown transport clears the stored text.
     */
    private void saveConnectStatusText(String connStatus) {
        SharedPreferences connectStatusSharedPreference = getActivity().getSharedPreferences("ConnectStatusAliasName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = connectStatusSharedPreference.edit();
        editor.putString("AliasName", connStatus);
        editor.apply();
    }
    /**
     * Needs mHostManagerInterface to be non-null, which onStart ensures before registering
     * mReceiver. A stored "true" suppresses the popup. Otherwise "needToShowAutoConnectionPopup"
     * is set to "false" before the non-cancelable dialog appears, so it is marked shown even if
     * the user never answers.
     */
    private void showCircleAutoConnectionPopup() {
        Log.d(TAG, "CA::showCircleAutoConnectionPopup()");
        if ("true".equals(mHostManagerInterface.getPreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),"circle_autoconnection_popup"))) {
            Log.d(TAG, "CA::Never show again is checked. Not to show popup.");
            return;
        }
        Log.d(TAG, "CA::showPopup::" + mHostManagerInterface.getPreference(
                HostManagerUtils.getCurrentDeviceID(mContext), "needToShowAutoConnectionPopup"));
        mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                "needToShowAutoConnectionPopup", "false");

        CommonDialog triConnectDialog = new CommonDialog(mContext, 1, 1,
                3);
        triConnectDialog.createDialog();
        triConnectDialog.setTitle("Title");
        triConnectDialog.setMessage("Message");
        triConnectDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");
                // OK always stores "true", which suppresses future popups, and then broadcasts the
                // connectable-change request through BroadcastSender.
                HMAccountAndCloudActivity.this.circlePopupChecked = true;

                mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
                Intent intentAutoConnectSetting = new Intent();
                intentAutoConnectSetting
                        .setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                Log.d(TAG, "sendCircleAutoConnectionRequestBR()::com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                BroadcastSender.sendBroadcast(mContext, intentAutoConnectSetting);
                triConnectDialog.dismiss();
            }
        });
        triConnectDialog.setCancelBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
                // Cancel stores whatever the checkbox listener last left in circlePopupChecked, or
                // false if the box was never touched.
                mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
                triConnectDialog.cancel();
            }
        });
        triConnectDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Branches on the box state read before toggling: a box reported checked sets
                   // the flag false, an unchecked one sets it true, and setCheckCB runs in both
                   // cases.
                   if (triConnectDialog.isCheckedCB()) {
                       circlePopupChecked = false;
                       triConnectDialog.setCheckCB();
                    } else {
                        circlePopupChecked = true;
                        triConnectDialog.setCheckCB();
                    }
            }
        });
        triConnectDialog.setCancelable(false);
        triConnectDialog.show();
    }

    /**
     * Returns the first registry record for the ID, or null when the ID is null or the query
     * returns nothing. The parameter named mContext shadows the field.
     */
    private DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceId, Context mContext) {
        DeviceRegistryData devicebyDeviceIdRegistryData = null;
        if (deviceId != null) {
            List<DeviceRegistryData> mDeviceNSIds = new RegistryDbManagerWithProvider()
                    .queryDeviceByDeviceId(deviceId, mContext);
            if (mDeviceNSIds != null && mDeviceNSIds.size() > 0) {
                devicebyDeviceIdRegistryData = mDeviceNSIds.get(0);
            }
        }
        Log.d(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceId + "], data [" + devicebyDeviceIdRegistryData + "]");
        return devicebyDeviceIdRegistryData;
    }


    /**
     * On devices where isSamsungDevice() is true, any exception from the popup-style sign-in
     * intent falls back to the plain sign-in intent with the same request code. Other devices use
     * the web view with code 1998, matching the account row's click handler.
     */
    private void SALoginProcess() {
        Log.d(TAG,"SALoginProcess()");
        if (HostManagerUtils.isSamsungDevice()) {
            try {
                startActivityForResult(HostManagerUtils.getSamsungAccountIntentPopupInterface(), REQUEST_CODE_SA_SIGNIN);
            } catch (Exception e) {
                startActivityForResult(HostManagerUtils.getSamsungAccountIntent(), REQUEST_CODE_SA_SIGNIN);
            }
        } else {
            Intent accWebIntent = new Intent(getActivity(), SAWebViewActivity.class);
            accWebIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(accWebIntent, 1998);
        } 
       
    }

    /**
     * When the data-connection dialog is needed, the row is made clickable again at once. Retry
     * re-runs this whole check; Allow skips it and goes straight to the token request.
     */
    private void displayCloudBNRFragment(){
        if(DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningPages(mContext)) {
            mBackupAndRestore.setClickable(true);
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayCloudBNRFragment();
                }
            });
            mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSALoginAndProcess();
                }
            });
            mDataConnectionDialog.show();
        } else {
            checkSALoginAndProcess();
        }
    }

    /**
     * Hands mBTAddress and the host activity to SamsungAccountManager; the callback's status
     * decides whether the cloud backup fragment opens.
     */
    private void checkSALoginAndProcess() {
        Log.d(TAG, "checkSALoginAndProcess");
        SamsungAccountManager.getInstance().requestAccessToken(mBTAddress, getActivity(),
                new SamsungAccountManager.ITokenCallback() {
                    @Override
                    public void onResult(int status, Bundle resultData) {
                        switch (status) {
                        // Success opens HMBackupRestoreCloudFragment as a second-level screen; the
                        // row stays unclickable until onStop or onResume resets it.
                        case RESULT_OK_SA_SIGNIN:
                            // navigate to the cloud backup screen
                            Navigator.startSecondLvlFragment(mContext, HMBackupRestoreCloudFragment.class);
                            break;

                        // 0 matches Activity.RESULT_CANCELED; it re-enables the row and records
                        // the cancel through the host-manager logger.
                        case 0:
                            mBackupAndRestore.setClickable(true);
                            HostManagerInterface.getInstance().logging(TAG, "RL::onActivityResult() Activity.RESULT_CANCELED");
                            break;

                        // -3 re-enables the row and returns without logging anything.
                        case -3:
                            mBackupAndRestore.setClickable(true);
                            return;

                        default:
                            mBackupAndRestore.setClickable(true);
                            HostManagerInterface.getInstance().logging(TAG, "RL::onActivityResult() sign in failed by unexpected reason");
                            break;
                        }

                    }
                });
    }

    /**
     * Logs the up-button event with SALogUtil, then finishes the host activity if the fragment is
     * still attached.
     */
    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("254", 1000L, "Up button");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void launchRuneStoneSettingPage(int state){
        Log.d(TAG, "launchRuneStoneSettingPage: ");
        // Re-checks availability on each click because the row may be visible while availability
        // has changed since onStart.
        if(RunestoneUtils.checkRunestoneAvailability(mContext)) {
            RunestoneUtils.launchRunestoneSettings(mContext, state);
        }
    }

    private void checkAvailability(){
        Log.d(TAG, "checkAvailabilityAndStatus: ");
        // Only the 150000000L check gates the flow; the 230000006L result is logged and not
        // otherwise used.
        boolean isVersionAbove1_5 = RunestoneUtils.isSupportVersion(mContext,"com.samsung.android.rubin.app",
        150000000L);
        boolean isVersionAbove2_3 = RunestoneUtils.isSupportVersion(mContext,"com.samsung.android.rubin.app",
        230000006L);
        Log.d(TAG, "checkAvailabilityAndStatus: isVersionAbove1_5 "+isVersionAbove1_5);
        Log.d(TAG, "checkAvailabilityAndStatus: isVersionAbove2_3 "+isVersionAbove2_3);
        if(isVersionAbove1_5) {
            Log.d(TAG, "version is supported, so proceeding with showing Rubin UI ");
            checkRubinStatus();
        }else{
            Log.d(TAG, "version is not supported, return");
            return;
        }
    }

    private void checkRubinStatus(){
        Log.d(TAG, "checkRubinStatus: ");
        // Maps RubinState to the value passed to the settings page: 4 gives 2, 5 or 6 gives 1, and
        // anything else gives 0. Example: state 6 launches with 1, and state 3 launches with 0.
        int rubinState = RunestoneUtils.getRubinState(mContext);
        int stateToSendOnRubinPage;
        if(rubinState==4){
            stateToSendOnRubinPage = 2;
        }else if(rubinState ==5 ||
                rubinState ==6){
            stateToSendOnRubinPage = 1;
        }else{
            stateToSendOnRubinPage = 0;
        }
        Log.d(TAG, "checkRubinStatus: "+stateToSendOnRubinPage);
        // Without a data network only a long toast is shown and the settings page is not opened.
        if(!HostManagerUtils.isDataNetworkAvailable(mContext)){
            Toast.makeText(mContext,R.string.data_not_available,Toast.LENGTH_LONG).show();
        }else{
            launchRuneStoneSettingPage(stateToSendOnRubinPage);
        }
    }

    /**
     * On devices where isSamsungDevice() is true, the name of the first com.osp.app.signin account
     * is returned; an IllegalArgumentException or an empty list leaves null. Other devices read
     * "login_id" from the "scs_pref_HM" host preference for mBTAddress.
     */
    private String getSALoginId() {
        String loginId = null;
        if (HostManagerUtils.isSamsungDevice()) {
            AccountManager accMgr = AccountManager.get(mContext);
            Account[] accArray = null;
            try {
                accArray = accMgr.getAccountsByType("com.osp.app.signin");                
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
            if (accArray != null && accArray.length > 0) {
                loginId = accArray[0].name;
            }

        } else {
            loginId = HostManagerInterface.getInstance().getPreferenceWithFilename(mBTAddress, "scs_pref_HM", "login_id");
        }

        return loginId;
    }
    
}
