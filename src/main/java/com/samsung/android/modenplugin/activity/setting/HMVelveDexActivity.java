/*
 * Shows the settings screen for one paired wearable, keyed by the Bluetooth address that
 * HostManagerUtils reports as the current device ID. onCreateView registers the reset receiver.
 * onStart then finds the rows (legal information, diagnostic reporting, device information, reset,
 * restart, help, rename) and wires their clicks. It also subscribes to ConnectionManager and
 * registers mReceiver; onStop undoes both, and onDestroy releases the dialogs and receivers.
 * Connection events pass through refreshUI and setConnectionText, which enable or grey out the
 * rows that need a live link. A rename is confirmed in a dialog and applied by a delayed runnable.
 * A reset broadcast drops this device from the registry and hands off to the next registered
 * device.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import broadcast.BroadcastSender;
import app.account3.DebugFlags;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.DeviceConnector;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import app.backup3.DataConnectionDialog;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import app.dialog.CustomDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import app.alreto.connection.ActivityStack;
/**
 * Implements ActionBarListener so closeScreen receives the up button. BaseFragment supplies
 * mActionBarHelper, which customizeActionBar and mRenameOKRunnable use.
 */
public class HMVelveDexActivity extends BaseFragment implements ActionBarHelper.ActionBarListener {

    private static final String TAG = HMVelveDexActivity.class.getSimpleName();

    /**
     * onSaveInstanceState stores the rename dialog's typed text under this key.
     * onViewStateRestored reads it back only when the flag under IS_RENAME_TEXT_SAVED_KEY is true.
     */
    private static final String RENAME_TEXT_KEY = "renameText";
    private static final String IS_RENAME_TEXT_SAVED_KEY = "isRenameTextSaved";

    private static final String MODEN = "SM-R370";
    /**
     * onStart compares mModelNum against this value, ignoring case, to decide whether the restart
     * row is shown and given a click listener.
     */
    private static final String MODEN_LITE = "SM-R375";

    private static final String PREF_SETTING = "PrefSettings";
    // Preference item for showing 'LoginToSamsungAccount' dialog
    private static final String PREF_ITEM_LOGIN_TO_SAMSUNG_ACCOUNT_DIALOG_DO_NOT_AGAIN = "PrefLoginToSamsungAccountDoNotAgain";

    /**
     * CONNECTED and DISCONNECTED are what getConnectionStatus returns, and they are also matched
     * against msg.what in the connect handler inside mReceiver.
     */
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 0;
    /**
     * setConnectionText substitutes UNPAIRED when the pairing check fails, which sends it to the
     * default branch that hides the toggle menu.
     */
    public static final int UNPAIRED = -1;

    private static final int ERROR_LOG = 4;

    // Constants related to SA
    private static final int REQUEST_CODE_SA_SIGNIN = 1999;
    private static final int RESULT_OK_SA_SIGNIN = -1;
    /**
     * Set to the host activity in onCreateView. Dialogs, preference reads and registerReceiver
     * calls all go through it, so they rely on onCreateView having run first.
     */
    private Context mContext;

    /**
     * Fetched lazily from the HostManagerInterface singleton in several places. onDestroy sets it
     * to null, which makes the connect handler in mReceiver return early.
     */
    private HostManagerInterface mHostManagerInterface;
    /**
     * The device ID that keys everything here: connection type lookups, registry queries,
     * preference entries and messages sent to the wearable.
     */
    private String mBTAddress;

    /**
     * Holds whichever progress dialog was built last, for reset or for restart. onDestroy and
     * onFinish dismiss it.
     */
    private CommonDialog bandResettingInProgress = null;
    private CommonDialog resetBandConfirmationDialog = null;
    private DeviceInfo mDeviceInfo = null;

    private String mModel;
    private String mModelNum;
    private String mDeviceName;
    private String mDeviceId = null;
    private View mResetDivider = null;

    private SettingSingleTextItem mLegalInformationLayout = null;
    private SettingSingleTextItem mDeviceInformationLayout = null;
    private SettingSingleTextItem mResetBandLayout = null;
    private SettingSingleTextItem mRestartBand = null;
    private SettingSingleTextItem mHelp = null;
    private SettingSingleTextWithSwitchItem mReportDiagnosticInfo = null;
    /**
     * Each dialog field is set to null after it is dismissed, so onDestroy only tears down dialogs
     * that still exist.
     */
    private CommonDialog disconnect_dialog = null;

    private CustomDialog go_to_setupwizard_dialog = null;
    private CustomDialog rename_dialog = null;
    /**
     * When true, the next onDisconnected starts the setup wizard for mBTAddress and clears the
     * flag, so it fires once per setting.
     */
    private boolean mIsDisconnectForSetupWizard = false;
    /**
     * Gates the reconnect in mReceiver. It is cleared on the first Bluetooth-on event, so later on
     * events do not reconnect again.
     */
    private boolean isEnableBTbyPlugin = false;
    /**
     * Cached transport type from HostManagerUtils.getConnectedType. -1 means none, 1 is Bluetooth
     * and 2 is SCS. refreshUI and onStart overwrite it.
     */
    private int connType = DISCONNECTED;
    private CommonDialog restartConfirmationDialog = null;

    private Dialog mRemoteConnTurnOnDialog = null;

    // SA for SCS(SamsungCloud Service) UI feature
    private boolean mIsSCloudBackupSupported = false;
    /**
     * Computed in onStart from the wearable's feature strings. mIsSCloudBackupSupported is true
     * when either phase is supported; for example, phase1 false and phase2 true gives true.
     */
    private boolean mIsSCloudBackupPhase1Supported = false;
    private boolean mIsSCloudBackupPhase2Supported = false;

    /**
     * Row that shows the current device name as subtext. It is enabled and coloured orange only
     * while a non-SCS connection is up.
     */
    private SettingDoubleTextItem mRenamelayout;
    /**
     * Made visible on CONNECTED and hidden for any status other than CONNECTED or DISCONNECTED.
     */
    private LinearLayout mToggleMenu;

    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Created in onCreateView and again in onStart if it is null. It only acts on message code
     * 4014. onDestroy drops it.
     */
    private HMPairedActivityChangeHandler mHMPairedActivityHandler = null;

    // SA for Error Log Collection.
    private CustomDialog reportDiagnosticDialog = null;
    /**
     * Mirrors the "ErrorLog" boolean in the "temp_eula_value" preferences. The switch itself is
     * made non-clickable, so only the row click in onClickReportDiagnosticInfo changes it.
     */
    private SwitchCompat mReportDiagnosticSwitch;
    private SharedPreferences ReportDiagnosticPref;

    /**
     * Subscribed in onStart and unsubscribed in onStop and onDestroy. Both events end by rerunning
     * refreshUI and setConnectionText, so the rows track the link state.
     */
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG, "STATE_CONNECTED");
            DeviceConnector.cancelConnectDevice2();
            if (mHostManagerInterface == null)
                mHostManagerInterface = HostManagerInterface.getInstance();
            // The wearable status is re-read so that updatedDeviceInfo takes the model number from
            // the fresh DeviceInfo rather than the one captured in onStart.
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
            updatedDeviceInfo(); // Update mModel
            refreshUI();
            setConnectionText(getConnectionStatus());
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "STATE_DISCONNECTED");

            // A pending setup-wizard request is served here, after the link has dropped, and the
            // flag is reset so a later disconnect does not relaunch it.
            if(mIsDisconnectForSetupWizard) {
                HostManagerUtils.startSetupwizardWithAddress(mContext, mBTAddress);
                mIsDisconnectForSetupWizard = false;
            }
            refreshUI();
            setConnectionText(getConnectionStatus());
        }

        @Override
        public void onReceived(Intent intent) {

        }

    };


    /**
     * Carries the circle popup's checkbox state to its OK and cancel handlers. OK forces it to
     * true before saving it as the preference.
     */
    private boolean circlePopupChecked = false;

    /**
     * Registered in onStart for adapter state changes and the circle auto-connection action. It
     * requires the host-manager permission, so only senders holding it are delivered.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only a transition to Bluetooth on with isEnableBTbyPlugin set triggers a
                // reconnect. Other state changes fall through without action.
                if(HostManagerUtils.isBluetoothEnable()) { //ON
                    if(true == isEnableBTbyPlugin) {
                        Log.d(TAG, "onReceive()::action = " + intent.getAction());
                        isEnableBTbyPlugin = false;

                        try {
                            // Blocks the receiving thread for 500 ms before the connect request.
                            // An interrupt is only printed, and the connect still goes ahead.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The handler receives the connect result in msg.what. Either outcome ends
                        // with setConnectionText and refreshUI, so the rows reflect the result
                        // even on failure.
                        DeviceConnector.connectDevice3(mBTAddress, new Handler() {
                            public void handleMessage(android.os.Message msg) {
                                // After onDestroy the interface is null, so a late result is
                                // dropped instead of touching released state.
                                if (mHostManagerInterface == null) {
                                    Log.d(TAG, "mHostManagerInterface is null. return this handler.");
                                    return;
                                }

                                switch (msg.what) {
                                    case CONNECTED:
                                        Log.d(TAG, "success to connect");
                                        mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
                                        updatedDeviceInfo(); // Update mModel
                                        Log.d(TAG, "call setConnectionText from connect success");
                                        break;
                                    case DISCONNECTED:
                                        Log.d(TAG, "call setConnectionText from connect fail");
                                        break;
                                }
                                setConnectionText(getConnectionStatus());
                                refreshUI();
                            }
                        }, mContext, null);
                    }
                }
            } else if("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(intent.getAction())) {
                showCircleAutoConnectionPopup();
            } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // A configuration-change intent finishes the host activity rather than rebuilding
                // this screen.
                Log.e(TAG, "mReceiver - message : android.intent.action.CONFIGURATION_CHANGED");
                getActivity().finish();
            }
        }
    };

    /**
     * mRenamedDevice is written by the rename OK handler and read later by mRenameOKRunnable.
     * mCurrentRenameText is the live Editable captured in onSaveInstanceState.
     */
    private String mRenamedDevice = null;
    private Editable mCurrentRenameText = null;

    /**
     * Posted 200 ms after rename OK. It saves the name under "AliasName", sets it as the Bluetooth
     * alias, then renames the registry entry, so all three stores end up with the same text.
     */
    private final Runnable mRenameOKRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "mRenameOKRunnable() starts");
            saveConnectStatusText(mRenamedDevice);
            HostManagerUtils.setBluetoothAlias(mRenamedDevice, mBTAddress, mContext);
            //Update device name in HUB
            DeviceConnector.renameDevice(mBTAddress, mRenamedDevice, getContext());

            // Reapplies the title width from the current action bar width. It is skipped when no
            // helper is attached.
            if (mActionBarHelper != null)
                mActionBarHelper.setActionBarTitleWidth(mActionBarHelper.getActionBarWidth());
        }

    };

    /**
     * Adds rename state to the bundle only while the rename dialog is showing. Otherwise nothing
     * is written, and restore reads the flag as false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");

        ProgressDialog aProgressDlg = null;

        if (rename_dialog != null && rename_dialog.isShowing()) {
            // The CustomDialog is assigned to a ProgressDialog variable, so it is a ProgressDialog
            // subclass. The name field is looked up inside it by ID.
            aProgressDlg = rename_dialog;

            View aProgresssLayout = aProgressDlg.findViewById(R.id.editText_devicename);
            EditText aEditText = (EditText) aProgresssLayout;
            mCurrentRenameText = aEditText.getText();

            Log.d(TAG, "rename_dialog != null, renameText: " + mRenamedDevice);

            outState.putBoolean(IS_RENAME_TEXT_SAVED_KEY, true);
            // The saved value is the text currently typed, not the last accepted name. For
            // example, typing "Band2" without pressing OK restores "Band2" after recreation.
            outState.putString(RENAME_TEXT_KEY, mCurrentRenameText.toString());
        }
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so a bundle saved without an open
     * dialog skips the reopen. A null saved string also skips it.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored");

        if (savedInstanceState != null) {
            Boolean isRenameTextSaved = savedInstanceState.getBoolean(IS_RENAME_TEXT_SAVED_KEY);
            if (isRenameTextSaved) {
                String renameDeviceName = savedInstanceState.getString(RENAME_TEXT_KEY);
                Log.d(TAG, "renameText: " + renameDeviceName);

                if (renameDeviceName != null) {
                    createRenameDialog(renameDeviceName);
                }
            } else {
                Log.d(TAG, "isRenameTextSaved is false");
            }
        } else {
            Log.d(TAG, "savedInstanceState is null");
        }
    }

    /**
     * Views are not looked up here; onStart finds them through getActivity().findViewById, which
     * needs this inflated view to be attached to the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        final View rootView = inflater.inflate(R.layout.activity_about_band, container, false);

        mContext = getActivity();
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.tt_about_band));

        Log.d(TAG, "BTaddress1: " + mBTAddress);
        Log.d(TAG, "CM::HMVelveDexActivity onCreateView");
        mHMPairedActivityHandler = new HMPairedActivityChangeHandler(this);

        IntentFilter inFil = new IntentFilter();
        inFil.addAction("com.samsung.android.app.watchmanager.ResetBand");
        // bandResetReceiver is registered with the host-manager permission and stays registered
        // until onDestroy, so a reset broadcast is handled even while the screen is stopped.
        mContext.registerReceiver(bandResetReceiver, inFil, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        HMKillableActivity.setKeyListener(rootView, R.id.aboutactivity_scrollview, getActivity());

        return rootView;
    }

    /**
     * Order matters here. The address and interface come first, then the row lookups and
     * listeners, then enablement. refreshUI and setConnectionText dereference the row fields, so
     * they run only after those fields are assigned.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        if (mBTAddress == null) {
            mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.d(TAG, "mBTAddress : " + mBTAddress);

        if (mHostManagerInterface != null) {
            // getInfo with key 2 supplies mModelNum, which decides whether the restart row
            // appears. The value from an earlier start is kept when the interface is null.
            mModelNum = mHostManagerInterface.getInfo(2, mBTAddress);
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
        }

        if (mHMPairedActivityHandler == null)
            mHMPairedActivityHandler = new HMPairedActivityChangeHandler(this);

        mLegalInformationLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingLegalInformationLinear);
        mLegalInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2210L, "Legal information");
                // Exceptions from logging or navigation are caught and logged, so a failing click
                // does not crash the screen.
                try {
                    LoggerUtil.insertLog(mContext, "H004");
                    HMVelveDexActivity.this.onClickLegalInformation(v);
                } catch(Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mReportDiagnosticInfo = (SettingSingleTextWithSwitchItem) getActivity().findViewById (R.id.reportDiagnosticInfo);
        mReportDiagnosticInfo.setDividerVisibility(View.VISIBLE);
        mReportDiagnosticInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2211L, "Reportdiagnostic info");
                onClickReportDiagnosticInfo(v);
            }
        });
        mReportDiagnosticSwitch = mReportDiagnosticInfo.getSwitch();
        ReportDiagnosticPref = mContext.getSharedPreferences("temp_eula_value", Activity.MODE_PRIVATE);
        // Defaults to unchecked when the "ErrorLog" key has never been written.
        boolean mCheckedvalue = ReportDiagnosticPref.getBoolean("ErrorLog", false);
        Log.d(TAG, "mReportDiagnosticSwitch::checked = " +mCheckedvalue );
        mReportDiagnosticSwitch.setChecked(mCheckedvalue);
        mReportDiagnosticSwitch.setClickable(false);

        mDeviceInformationLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.deviceInformationLinear);
        mDeviceInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2254L, "Device Information");
                LoggerUtil.insertLog(mContext, "H003");
                // The row is disabled to block a double tap while navigation starts. onResume
                // makes it clickable again when the user returns.
                mDeviceInformationLayout.setClickable(false);
                HMVelveDexActivity.this.onClickDeviceInformation(v);
            }
        });

        mResetBandLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.resetBand);
        mResetBandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2313L, "Reset band");
                LoggerUtil.insertLog(mContext, "H003");
                HMVelveDexActivity.this.onClickResetBand(v);
            }
        });

        mRestartBand = (SettingSingleTextItem) getActivity().findViewById(R.id.restartBand);
        // This branch runs only for the MODEN_LITE model. It shows the restart row with its
        // divider, changes the reset row's background, and wires the restart click. For other
        // models the restart row gets no listener, though the enable and disable calls still reach
        // it.
        if ( mModelNum != null && mModelNum.equalsIgnoreCase(MODEN_LITE)) {
            Log.d(TAG, "Moden_Lite");
            mRestartBand.setVisibility(View.VISIBLE);
            mResetBandLayout.setBackgroundWithRoundedCorner(1);
            mResetDivider = getActivity().findViewById(R.id.ResetDivider);
            mResetDivider.setVisibility(View.VISIBLE);

            mRestartBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HMVelveDexActivity.this.onClickRestartBand(v);
                }
            });
        }

        mHelp = (SettingSingleTextItem) getActivity().findViewById(R.id.help);
        mHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2314L, "Help");
                mHelp.setClickable(false);
                Navigator.startSecondLvlFragment(getActivity(), HMSettingHelpFragment.class);
            }
        });

        mRenamelayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.device_rename_layout);
        // Returns the registry entry for this address. It is null when the address is null or no
        // entry exists.
        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress,getContext());

        // Sync HUB to plugin if FW(plugin) name is not equal HUB name and BT bound is disabled.
        if (!HostManagerUtils.isBluetoothEnable() && deviceRegistryData != null) {
            // With Bluetooth off and a registry entry present, the registry name is shown. In
            // every other case the Bluetooth alias is shown.
            mRenamelayout.setSubText(deviceRegistryData.deviceName);
        } else {
            mRenamelayout.setSubText(HostManagerUtils.getAliasName(mBTAddress));
        }
        mRenamelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2214L, "Device name");
                // Disabled on click and re-enabled by the rename dialog's OK or cancel handler.
                // onResume does not restore this row.
                mRenamelayout.setClickable(false);
                HMVelveDexActivity.this.onClickRename(v);
            }
        });

        // When HostManagerUtils.isSamsungDevice() is false, the rename row stays unclickable for
        // the whole visit. onResume repeats this check.
        if (HostManagerUtils.isSamsungDevice() == false) {
            Log.d(TAG, "NonSamsung : rename disabled");
            mRenamelayout.setClickable(false);
        }

        mToggleMenu = (LinearLayout) getActivity().findViewById(R.id.paired_toggle_menu);
        mDeviceName = HostManagerUtils.getBTName(mBTAddress);
        Log.d(TAG, "mDeviceName : " + mDeviceName);

        int connectType = HostManagerUtils.getConnectedType(mBTAddress);
        // isconnect comes from the interface's per-address check and sets the initial enablement.
        // connectType is only logged.
        boolean isconnect = HostManagerInterface.getInstance().isConnected(mBTAddress);

        Log.d(TAG, "isconnect:" + isconnect + "connectType: " + connectType);

        if (isconnect) {
            mRenamelayout.setEnabled(true);
            mRenamelayout.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
            mResetBandLayout.setEnabled(true);
            mRestartBand.setEnabled(true);
            mReportDiagnosticInfo.setEnabled(true);

        } else {
            mRenamelayout.setEnabled(false);
            mRenamelayout.setSubTextColor(getResources().getColor(R.color.alarm_list_repeat_select_off));
            mResetBandLayout.setEnabled( false  );
            mRestartBand.setEnabled(false);
            mReportDiagnosticInfo.setEnabled(false);

        }

        // When the transport reads -1, the registry is queried again and its connected flag
        // decides. For example, connected == 1 gives connType 1 and the orange subtext below; any
        // other value keeps -1. The retry happens only if the first lookup found an entry.
        connType = HostManagerUtils.getConnectedType(mBTAddress);
        // -1 means no connection type
        if (connType == -1) {
            if (mHostManagerInterface != null) {
                Log.d(TAG, "connect type none : retry to get it");
                mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);

                if (null != deviceRegistryData) {
                    deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress,getContext());
                    if (null != deviceRegistryData) {
                        connType = (deviceRegistryData.connected == 1) ? 1 : -1;
                    }
                }
            }
        }

        // 2 is the SCS transport
        if (connType != 2
                && connType  != -1) {
            mRenamelayout.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
        }

        mIsSCloudBackupPhase1Supported = SystemInfo.isWearableFeatureSupported(mBTAddress, "support.scloudbackup.phase1");
        mIsSCloudBackupPhase2Supported = SystemInfo.isWearableFeatureSupported(mBTAddress, "support.scloudbackup.phase2");
        // Either phase flag makes SCloud backup count as supported.
        mIsSCloudBackupSupported = (mIsSCloudBackupPhase1Supported || mIsSCloudBackupPhase2Supported) ? true : false;

        Log.d(TAG, "mIsSCloudBackupSupported : " + mIsSCloudBackupSupported + " mIsSCloudBackupPhase1Supported : "
            + mIsSCloudBackupPhase1Supported + " mIsSCloudBackupPhase2Supported : " + mIsSCloudBackupPhase2Supported);

        // refreshUI re-reads the transport and overwrites connType. If that read gives -1, it
        // disables the rows even when the registry fallback above set connType to 1.
        refreshUI();

        // Subscribed only after the row fields are assigned, because the listener's callbacks call
        // refreshUI and setConnectionText.
        ConnectionManager.getInstance().subscribe(mConnectionListener);

        updatedDeviceInfo(); // Update mModel

        IntentFilter filter = new IntentFilter();
        filter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        // Unregistered in onStop, and again in onDestroy. Both attempts catch the exception thrown
        // when it is not registered.
        getActivity().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        Log.d(TAG, "onStart mConnectionStatus : " + getConnectionStatus());

        Log.d(TAG, "call setConnectionText from onStart");
        // Applies the global ConnectionManager status last, after every row has been enabled or
        // disabled by the checks above.
        setConnectionText(getConnectionStatus());
    }

    /**
     * Restores clickability of the rows that disable themselves on click, then syncs names between
     * the registry and the Bluetooth alias. It then checks pairing; when the device is no longer
     * paired, it opens the new-device screen and finishes every activity in the stack.
     * super.onResume is called last.
     */
    @Override
    public void onResume() {

        Log.i(TAG, "onResume()");

        mLegalInformationLayout.setClickable(true);
        mReportDiagnosticInfo.setClickable(true);
        mDeviceInformationLayout.setClickable(true);
        mHelp.setClickable(true);

        refreshUI();

        //Compare Hub Name VS Plugin Alias Name and sync
        String pluginAliasName = HostManagerUtils.getAliasName(mBTAddress);
        Log.d(TAG, "Current AliasName : " +pluginAliasName);

        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());

        // Sync HUB to plugin if FW(plugin) name is not equal HUB name and BT bound is disabled.
        if (!HostManagerUtils.isBluetoothEnable() && deviceRegistryData != null) {
            // The subtext is updated only when both the action bar helper and the rename row
            // exist, so calls before onStart are skipped.
            if (mActionBarHelper != null && mRenamelayout!= null)
                mRenamelayout.setSubText(deviceRegistryData.deviceName);
        } else { // Sync plugin to HUB if FW name is not equal HUB name and BT bound is enabled. (normal condition)
            if (mActionBarHelper != null && mRenamelayout!= null)
                mRenamelayout.setSubText(pluginAliasName);
            if (deviceRegistryData != null) {
                // String.equals(null) returns false, so the null check that follows still keeps a
                // null alias from being pushed to the registry. For example, registry "Band" and
                // alias "Band2" renames the registry entry to "Band2".
                if (!deviceRegistryData.deviceName.equals(pluginAliasName) && pluginAliasName != null) {
                    Log.d(TAG, "Sync Names : " + deviceRegistryData.deviceName + " to " + pluginAliasName);
                    DeviceConnector.renameDevice(mBTAddress, pluginAliasName, getContext());
                }
            }
        }
        if (HostManagerUtils.isSamsungDevice() == false && mRenamelayout != null) {
            Log.d(TAG, "NonSamsung : rename disabled");
            mRenamelayout.setClickable(false);
        }
        //check bt enabled  and device paired state.
        if(DeviceConnector.isBluetoothAvailable()){
            //check BT state
            if (!(HostManagerUtils.isBluetoothEnable())) {
                // With Bluetooth off, the pairing flag stored on the previous resume stands in for
                // a live pairing check. A missing entry reads as false and sends the user to the
                // new-device screen.
                SharedPreferences pairedStatePref = mContext.getSharedPreferences("pairedStatePref", Activity.MODE_PRIVATE);
                boolean isDevicedPaired = pairedStatePref.getBoolean(mBTAddress, false);
                if (!isDevicedPaired) {
                    tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                    ActivityStack.getInstance().finishAll();
                }
            }
            //check paired state and store it
            boolean paired = DeviceConnector.isPaired(mBTAddress);
            Log.d(TAG, "deviceId = " + mBTAddress + ", isPaired = "+paired);
            SharedPreferences pairedStatePref = mContext.getSharedPreferences("pairedStatePref", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pairedStatePref.edit();
            // The preference file is cleared before writing, so it only ever holds the current
            // address. For example, switching from device A to device B drops A's entry.
            editor.clear();
            editor.putBoolean(mBTAddress, paired);
            editor.apply();
            // A live check showing the device unpaired leaves the screen the same way as the
            // stored-flag case above.
            if(!paired) {
                tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                ActivityStack.getInstance().finishAll();
            }

        }

        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        super.onPause();
    }



    @Override
    public void onStop() {
        // Mirrors onStart: it unsubscribes, unregisters mReceiver with any exception printed, and
        // re-enables the rows that disable themselves on click.
        super.onStop();
        Log.i(TAG, "onStop()");
        ConnectionManager.getInstance().unsubscribe(mConnectionListener);
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLegalInformationLayout.setClickable(true);
        mReportDiagnosticInfo.setClickable(true);
        mDeviceInformationLayout.setClickable(true);
        mHelp.setClickable(true);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "CM::HMPairedWearableActivity onDestory");
        try {
            getActivity().unregisterReceiver(bandResetReceiver);
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unsubscribed again here because onDestroy can follow without the listener having been
        // removed.
        ConnectionManager.getInstance().unsubscribe(mConnectionListener);
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        if (mRenamelayout != null) {
            mRenamelayout.setOnClickListener(null);
            mRenamelayout = null;
        }

        mToggleMenu = null;

        // Each dialog is dismissed if it is showing, has its button callbacks cleared and is set
        // to null, so no handler can run against this fragment afterwards.
        if (null != disconnect_dialog) {
            if (disconnect_dialog.isShowing())
                disconnect_dialog.dismiss();
            disconnect_dialog.setOkBtnListener(null);
            disconnect_dialog.setCancelBtnListener(null);
            disconnect_dialog = null;
        }

        if (null != rename_dialog) {
            if (rename_dialog.isShowing())
                rename_dialog.dismiss();
            rename_dialog.setOkHandler(null);
            rename_dialog.setCancelHandler(null);
            rename_dialog = null;
        }

        if (null != go_to_setupwizard_dialog) {
            if (go_to_setupwizard_dialog.isShowing())
                go_to_setupwizard_dialog.dismiss();
            go_to_setupwizard_dialog.setOkHandler(null);
            go_to_setupwizard_dialog.setCancelHandler(null);
            go_to_setupwizard_dialog = null;
        }

        // Clears the interface's paired-device setup listener.
        HostManagerInterface.getInstance().setPairedDeviceSetupListener(null);
        mHMPairedActivityHandler = null;

        if (mLegalInformationLayout != null) {
            mLegalInformationLayout.setOnClickListener(null);
            mLegalInformationLayout = null;
        }

        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.release();
            mDataConnectionDialog = null;
        }

        if (bandResettingInProgress != null) {
            bandResettingInProgress.dismiss();
            bandResettingInProgress = null;
        }

        if(resetBandConfirmationDialog != null) {
            resetBandConfirmationDialog.dismiss();
            resetBandConfirmationDialog = null;
        }

        if(restartConfirmationDialog != null) {
            restartConfirmationDialog.dismiss();
            restartConfirmationDialog = null;
        }

        // Nulled after every other release. The connect handler in mReceiver checks this field, so
        // a result arriving later is ignored.
        mHostManagerInterface = null;

        super.onDestroy();

    }

    /**
     * Only disables rows, when the transport reads -1. For example, a value of 1 or 2 changes
     * nothing, so re-enabling is left to setConnectionText and onStart.
     */
    private void refreshUI() {
        connType = HostManagerUtils.getConnectedType(mBTAddress);
        Log.d(TAG, "refreshUI " + connType);
        if (connType == -1) {
            Log.d(TAG, "refreshUI- disconnected");
            mRenamelayout.setEnabled(false);
            mRenamelayout.setSubTextColor(getResources().getColor(R.color.alarm_list_repeat_select_off));
            mResetBandLayout.setEnabled(false);
            mRestartBand.setEnabled(false);
            mReportDiagnosticInfo.setEnabled(false);

        }
    }

    /**
     * Builds a new rename dialog prefilled with renameText and shows it. OK reads the edited text;
     * an empty name shows a toast and keeps the dialog open. Otherwise it updates the subtext at
     * once, posts mRenameOKRunnable 200 ms later, dismisses the dialog and re-enables the row.
     * Cancel re-enables the row and dismisses.
     */
    private void createRenameDialog(String renameText) {
        Log.d(TAG, "createRenameDialog");
        rename_dialog = new CustomDialog(getActivity(), 6);
        rename_dialog.setTitleText(mContext.getResources().getString(R.string.tt_devie_name));
        rename_dialog.setMessageText(renameText);
        rename_dialog.setCanceledOnTouchOutside(false);

        rename_dialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mRenamedDevice = rename_dialog.getMessageText();
                if (TextUtils.isEmpty(mRenamedDevice)) {
                    Toast.makeText(mContext, R.string.error_enter_device_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                mRenamelayout.setSubText(mRenamedDevice);
                // A new Handler() binds to the calling thread's looper, so the runnable runs on
                // that same thread. It reads mRenamedDevice when it runs, not when it is posted.
                new Handler().postDelayed(mRenameOKRunnable, 200);
                rename_dialog.dismiss();
                rename_dialog = null;
                mRenamelayout.setClickable(true);
            }
        });
        rename_dialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mRenamelayout.setClickable(true);
                rename_dialog.dismiss();
                rename_dialog = null;
            }
        });
        rename_dialog.show();
    }

    /**
     * Chooses the starting name by the same rule as onStart and onResume. A name longer than 32
     * characters goes through truncString with limit 32 before the dialog opens; for example, a
     * 40-character alias is passed to truncString(alias, 32).
     */
    public void onClickRename(View v) {
        Log.d(TAG, "onClickRename");

        String aliasName;
        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress,getContext());

        // Sync HUB to plugin if FW(plugin) name is not equal HUB name and BT bound is disabled.
        if (!HostManagerUtils.isBluetoothEnable() && deviceRegistryData != null) {
            aliasName = deviceRegistryData.deviceName;
        } else {
            aliasName = HostManagerUtils.getAliasName(mBTAddress);
        }
        if (aliasName.length() > 32) {
            aliasName = HostManagerUtils.truncString(aliasName, 32);
        }
        createRenameDialog(aliasName);
    }

    public void onClickLegalInformation(View v) {
        mLegalInformationLayout.setClickable(false);
        Navigator.startSecondLvlFragment(getActivity(),HMSettingLegalInformation.class);
    }

    /**
     * An enabled switch is turned off at once, without asking. An off switch opens a consent
     * dialog, and only its OK writes true to "ErrorLog" and checks the switch. The dialog's
     * see-all handler opens HMReportDiagnosticFragment without closing the dialog. Cancel leaves
     * the switch off.
     */
    public void onClickReportDiagnosticInfo(View v) {

        if(mReportDiagnosticSwitch.isChecked()) {

            SharedPreferences.Editor edit = ReportDiagnosticPref.edit();
            edit.putBoolean("ErrorLog", false);
            edit.apply();
            mReportDiagnosticSwitch.setChecked(false);

        } else {
            // Each off-to-on click builds a fresh dialog and replaces the field, so the OK and
            // cancel handlers dismiss the dialog that was created last.
            reportDiagnosticDialog = new CustomDialog(mContext, 8);
            reportDiagnosticDialog.setSeeAllHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Navigator.startSecondLvlFragment(mContext, HMReportDiagnosticFragment.class);
                }
            });
            reportDiagnosticDialog.setOkHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    SharedPreferences.Editor edit = ReportDiagnosticPref.edit();
                    edit.putBoolean("ErrorLog", true);
                    edit.apply();
                    mReportDiagnosticSwitch.setChecked(true);
                    reportDiagnosticDialog.dismiss();
                }
            });
            reportDiagnosticDialog.setCancelHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    reportDiagnosticDialog.dismiss();
                }
            });
            reportDiagnosticDialog.show();

        }

    }
    public void onClickDeviceInformation(View v) {
        Navigator.startSecondLvlFragment(getActivity(), HMSettingDeviceInformation.class);
    }

    public void onClickResetBand(View v) {
        confirmAndReset();
    }

    public void onClickRestartBand(View v) {
        confirmAndRestart();
    }

    /**
     * Builds the restart confirmation only while the field is null, so repeated clicks reuse an
     * existing dialog. OK sends "RESTART_BAND" with code 11 and then builds the restart progress
     * dialog. The back key dismisses the dialog and clears the field, returning false so the key
     * event is not consumed.
     */
    private void confirmAndRestart()
    {
        if(restartConfirmationDialog == null) {
                restartConfirmationDialog = new CommonDialog(mContext,
                        0, 0,
                        3);
                restartConfirmationDialog.createDialog();

                restartConfirmationDialog.setMessage(getString(R.string.restart_band_question));
                restartConfirmationDialog.setTextToCancelBtn(getString(R
                        .string.cancel_button));
                restartConfirmationDialog.setCanceledOnTouchOutside(false);
                restartConfirmationDialog.setTextToOkBtn(getString(R
                        .string.restart_btn_text));

                restartConfirmationDialog.setOkBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The message is sent before the dialog is dismissed. The field is nulled
                        // so the next click builds a new dialog.
                        mHostManagerInterface.sendSAMessageToBand(mBTAddress, 11, "RESTART_BAND", null);
                        restartConfirmationDialog.dismiss();
                        restartConfirmationDialog = null;
                        showRestartingDialog();
                    }
                });

                restartConfirmationDialog.setCancelBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        restartConfirmationDialog.dismiss();
                        restartConfirmationDialog = null;
                    }
                });

                restartConfirmationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            restartConfirmationDialog.dismiss();
                            restartConfirmationDialog = null;
                        }
                        return false;
                    }
                });
        }

    }

    /**
     * Same pattern as confirmAndRestart. OK first calls addExcludedClassForDisconnection with this
     * class on the host activity, then sends "RESET_BAND" with code 11 and builds the reset
     * progress dialog. The cast requires the host to be an HMSecondFragmentActivity.
     */
    private void confirmAndReset() {

        if(resetBandConfirmationDialog == null) {
            resetBandConfirmationDialog = new CommonDialog(mContext,
                    1, 0,
                    3);
            resetBandConfirmationDialog.createDialog();
            resetBandConfirmationDialog.setTitle(getString(R
                    .string.reset_band_cnf_title));
            resetBandConfirmationDialog.setMessage(getString(R
                    .string.reset_confirmation_txt));
            resetBandConfirmationDialog.setTextToCancelBtn(getString(R
                    .string.cancel_button));
            resetBandConfirmationDialog.setCanceledOnTouchOutside(false);
            resetBandConfirmationDialog.setTextToOkBtn(getString(R
                    .string.reset));

            resetBandConfirmationDialog.setOkBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("260", 2401L, "Reset");
                    ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMVelveDexActivity.class);
                    mHostManagerInterface.sendSAMessageToBand(mBTAddress, 11, "RESET_BAND", null);
                    resetBandConfirmationDialog.dismiss();
                    resetBandConfirmationDialog = null;
                    showResettingDialog();
                }
            });

            resetBandConfirmationDialog.setCancelBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("260", 2400L, "Cancel");
                    resetBandConfirmationDialog.dismiss();
                    resetBandConfirmationDialog = null;
                }
            });

            resetBandConfirmationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog,
                        int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        resetBandConfirmationDialog.dismiss();
                        resetBandConfirmationDialog = null;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Registered in onCreateView for the ResetBand action only. That filter means getAction is set
     * on every delivered intent, and a match hands off to startOtherDevicePlugin.
     */
    BroadcastReceiver bandResetReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.samsung.android.app.watchmanager.ResetBand")) {

                Log.e(TAG, "mReceiver - message : Band Reset, Kill Plugin");
                startOtherDevicePlugin();
            }

        }
    };

    /**
     * showResettingDialog and showRestartingDialog both write bandResettingInProgress, so
     * whichever runs later replaces the reference the other stored.
     */
    private void showResettingDialog()
    {
        bandResettingInProgress = new CommonDialog(mContext,
                0, 4,
                0);
        bandResettingInProgress.createDialog();
        bandResettingInProgress.setMessage(getContext().getResources().getString(R.string.reset_in_progress));
        bandResettingInProgress.setCanceledOnTouchOutside(false);
    }

    private void showRestartingDialog()
    {
        bandResettingInProgress = new CommonDialog(mContext,
                0, 4,
                0);
        bandResettingInProgress.createDialog();
        bandResettingInProgress.setMessage(getContext().getResources().getString(R.string.restart_in_progress));
        bandResettingInProgress.setCanceledOnTouchOutside(false);
    }

    /**
     * mModel falls back to "No Name" when no DeviceInfo is available, for example when the
     * interface was null in onStart.
     */
    private void updatedDeviceInfo() {
        if (mDeviceInfo != null) {
            mModel = mDeviceInfo.getModelNumber();
        } else {
            mModel = "No Name";
        }
        Log.d(TAG, "updatedDeviceInfo model= " + mModel);
    }

    /**
     * Returns early when the fragment is not attached, since getString and getResources need an
     * attached fragment. A failed pairing check turns the status into UNPAIRED. CONNECTED saves a
     * transport label and shows the toggle menu. DISCONNECTED disables the rows but leaves the
     * menu visible; UNPAIRED hides the menu and leaves the rows as they were.
     */
    private void setConnectionText(int status) {

        if (!isAdded()) {
            Log.d(TAG, "return getResource.");
            return;
        }
        Log.d(TAG, "setConnectionText status : " + status);

        if (HostManagerUtils.isPaired(mBTAddress) == HostManagerUtils.BT_UNPAIRED) {
            status = UNPAIRED;
        }

        Log.d(TAG, "after isUnpaired(mBTAddress) setConnectionText status : " + status);

        switch (status) {

            case CONNECTED:
                int transport = -1;
                String aConnectedFrom = null;

                // 1: BT transport, 2: SCS transport
                transport = HostManagerUtils.getConnectedType(mBTAddress);
                if (transport == 1) {
                    aConnectedFrom = getString(R.string.connected_by_trasport_BT);
                } else if (transport == 2) {
                    aConnectedFrom = getString(R.string.connected_by_trasport_SCS);
                }

                // Writes to the same "AliasName" key as mRenameOKRunnable, so whichever call runs
                // later decides the stored value.
                saveConnectStatusText(aConnectedFrom);
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }

                Log.d(TAG, "connected device Name - " + aConnectedFrom);
                mToggleMenu.setVisibility(View.VISIBLE);

                // Update Rename layout
                if (transport != 2) {
                    mRenamelayout.setEnabled(true);
                    mRenamelayout.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
                    mReportDiagnosticInfo.setEnabled(true);
                    mResetBandLayout.setEnabled( true );
                    mRestartBand.setEnabled(true);

                }

                break;
            case DISCONNECTED:
                mRenamelayout.setEnabled(false);
                mRenamelayout.setSubTextColor(getResources().getColor(R.color.alarm_list_repeat_select_off));
                mReportDiagnosticInfo.setEnabled(false);
                mResetBandLayout.setEnabled(false);
                mRestartBand.setEnabled(false);
                break;
            default:
                mToggleMenu.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reflects ConnectionManager's single connection flag, not a check of mBTAddress specifically.
     */
    private int getConnectionStatus() {

        boolean isconnected = ConnectionManager.getInstance().getConnectionStatus();

        if (isconnected) {
            Log.d(TAG, "CM::HMPairedWearableActivity - isconnected is true");
            return CONNECTED;
        } else {
            Log.d(TAG, "CM::HMPairedWearableActivity - isconnected is false");
            return DISCONNECTED;
        }
    }


    /**
     * Removes any action bar buttons and shows only the screen title.
     */
    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.tt_about_band);
    }


    /**
     * The weak reference only gates whether a message is handled at all; the body then reads the
     * outer fragment's fields directly.
     */
    private class HMPairedActivityChangeHandler extends Handler {
        private final WeakReference<HMVelveDexActivity> mActivity;

        public HMPairedActivityChangeHandler(HMVelveDexActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mActivity.get() == null) {
                return;
            }

            switch (msg.what) {
                // 3G connection value set from wearable
                case 4014:
                    String sting_value = msg.getData().getString("setting_value");
                    String aErrCode = msg.getData().getString("errorCode");
                    // settingValue is only written to the log.
                    boolean settingValue = (mHostManagerInterface.getThreeGSettingValue(mBTAddress));
                    Log.d(TAG, "SCS::UI::HMPairedActivityChangeHandler() GlobalConst.JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE. setting_value = " + sting_value + ", " + "settingValue=" + settingValue);

                    if (aErrCode != null && aErrCode.length() > 0) {

                        // Each known code gets its own title and description strings. For example,
                        // "SAC_0301" shows the 0301 pair. SAC_0401 and any unknown code both show
                        // the 0401 strings with the code appended, while SAC_0402 uses the code
                        // itself as both title and message.
                        if (aErrCode.equals("SAC_0102")) {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": Samsung account does not exist. Not logged in.");
                            // A missing login offers the account login popup instead of an error
                            // text.
                            showSALogInPopup();
                        } else if (aErrCode.equals("SAC_0203")) {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": The upgrade process must be completed if you want to use Samsung account");
                            showErrorStringPopup(HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0203_title), HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0203_desc));
                        } else if (aErrCode.equals("SAC_0301")) {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": Network is not available");
                            showErrorStringPopup(HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0301_title), HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0301_desc));
                        } else if (aErrCode.equals("SAC_0302")) {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": Error occurred while connecting to SSL");
                            showErrorStringPopup(HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0302_title), HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0302_desc));
                        } else if (aErrCode.equals("SAC_0401")) {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": SamsungAccount Internal error occurred");
                            showErrorStringPopup(HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0401_title), HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0401_desc) + " "+ aErrCode);
                        } else if (aErrCode.equals("SAC_0402")) {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": Auth token expired");
                            showErrorStringPopup(aErrCode, aErrCode);
                        } else {
                            Log.e(TAG, "SCS::UI::" + aErrCode + ": common error Or engineer error.....");
                            showErrorStringPopup(HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0401_title), HMVelveDexActivity.this.getActivity().getResources().getString(R.string.sa_error_0401_desc) + " "+ aErrCode);
                        }
                    }

                    dismissRemoteTurnOnDialog();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a one-button dialog whose OK only dismisses it. Its title and message come straight
     * from the arguments.
     */
    private void showErrorDialog(String title, String message) {
        Log.d(TAG, "showErrorDialog = " + message);

        final CommonDialog commonDialog = new CommonDialog(this.mContext, 1, 0, 1);
        commonDialog.createDialog();
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the existing dialog if there is one and sets a spinner layout as its content with a
     * transparent window. It is made non-cancelable, shown, and its loadingdatacheck image is
     * given the rotate animation with infinite repeat.
     */
    private void runRemoteTurnOnDialog() {
        Log.d(TAG, "SCS::UI::runRemoteTurnOnDialog()");

        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingContent = inflate.inflate(R.layout.progress_circle, null);

        if(mRemoteConnTurnOnDialog == null)
            mRemoteConnTurnOnDialog = new Dialog(getActivity(),R.style.DataReceiveProgressDialog);

        mRemoteConnTurnOnDialog.setContentView(loadingContent);
        mRemoteConnTurnOnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mRemoteConnTurnOnDialog.setCancelable(false);
        mRemoteConnTurnOnDialog.setCanceledOnTouchOutside(false);

        if (mRemoteConnTurnOnDialog != null) {
            mRemoteConnTurnOnDialog.show();
            ImageView imageView = (ImageView) mRemoteConnTurnOnDialog.findViewById(R.id.loadingdatacheck);
            Animation mAnim = AnimationUtils.loadAnimation(mRemoteConnTurnOnDialog.getContext(), R.anim.rotate);
            if ((imageView != null) && (mAnim != null)) {
                mAnim.setFillAfter(true);
                mAnim.setRepeatMode(Animation.RESTART);
                imageView.startAnimation(mAnim);
                mAnim.setRepeatCount(Animation.INFINITE);
            }
        }
    }

/**
 * Acts only while the dialog is showing and the fragment is added and not being removed. The
 * dismissal runs 1000 ms later and checks the showing state again, then nulls the field so the
 * next runRemoteTurnOnDialog builds a fresh dialog.
 */
private void dismissRemoteTurnOnDialog() {
        if(mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing() && isAdded() && !this.isRemoving()) {
            Log.d(TAG, "SCS::UI::dismissManager()");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.e(TAG, "SCS::UI::disableManager run()");

                    if (mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing()) {
                        mRemoteConnTurnOnDialog.dismiss();
                        mRemoteConnTurnOnDialog = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * OK launches the account login with REQUEST_CODE_SA_SIGNIN. Cancel sends
     * request3GConnectionSetting(false) and cancels the dialog, so declining the login also turns
     * the setting off.
     */
    private void showSALogInPopup() {
        Log.i(TAG, "SCS::UI::showSALogInPopup()");

        final CommonDialog commonDialog = new CommonDialog(this.mContext,
                1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.login_to_samsung_account));
        commonDialog.setMessage(getString(R.string.login_to_samsung_account_full_desc));

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                HostManagerUtils.launchSamsungAccountLogin(getActivity(), REQUEST_CODE_SA_SIGNIN);

                commonDialog.dismiss();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Shows the given title and description. OK only dismisses, while cancel also turns the 3G
     * connection setting off, as in showSALogInPopup.
     */
    private void showErrorStringPopup(String title, String desc) {
        Log.i(TAG, "SCS::UI::showErrorStringPopup()");

        final CommonDialog commonDialog = new CommonDialog(this.mContext,
                1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(title);
        commonDialog.setMessage(desc);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Stores text under "AliasName" in the "ConnectStatusAliasName" preferences. apply writes in
     * the background. A null text removes the entry.
     */
    private void saveConnectStatusText(String text){
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("ConnectStatusAliasName",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("AliasName", text);
        edit.apply();
    }

    /**
     * Does nothing when the "circle_autoconnection_popup" preference for the current device is
     * "true". Otherwise it first sets "needToShowAutoConnectionPopup" to "false", then shows a
     * non-cancelable dialog. OK saves "true" and broadcasts CHANGE_CIRCLE_CONNECTABLE_REQUEST;
     * cancel saves the checkbox state.
     */
    private void showCircleAutoConnectionPopup(){
        Log.d(TAG, "CA::showCircleAutoConnectionPopup()");
        if ("true".equals(mHostManagerInterface
                .getPreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup"))) {
            Log.d(TAG, "CA::Never show again is checked. Not to show popup.");
            return;
        }

        Log.d(TAG, "CA::showPopup::" +
                mHostManagerInterface.getPreference(
                        HostManagerUtils.getCurrentDeviceID(mContext), "needToShowAutoConnectionPopup"));
        mHostManagerInterface.updatePreference(
                HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                "needToShowAutoConnectionPopup", "false");

        final CommonDialog commonDialog = new CommonDialog(this.mContext,
                1, 1, 3);
        commonDialog.createDialog();
        commonDialog.setTitle("Title");
        commonDialog.setMessage("Message");

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");
                circlePopupChecked = true;
                mHostManagerInterface
                        .updatePreference(
                                HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                                "circle_autoconnection_popup",
                                String.valueOf(circlePopupChecked));

                Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                Log.d(TAG, "sendCircleAutoConnectionRequestBR()::com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                BroadcastSender.sendBroadcast(mContext, intent);

                commonDialog.dismiss();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
                mHostManagerInterface
                        .updatePreference(
                                HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                                "circle_autoconnection_popup",
                                String.valueOf(circlePopupChecked));
                // If the box was ticked, cancel also stores "true", which stops the popup from
                // appearing next time.
                commonDialog.cancel();
            }
        });

        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is set to the opposite of the box's state as read before setCheckCB.
                // For example, an unticked box reads false, so the flag becomes true.
                if(commonDialog.isCheckedCB()) {
                    circlePopupChecked = false;
                    commonDialog.setCheckCB();
                } else {
                    circlePopupChecked = true;
                    commonDialog.setCheckCB();
                }
            }
        });
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * Returns the first registry row for the address. It returns null for a null address, a null
     * result or an empty list.
     */
    private DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceId, Context context) {
        DeviceRegistryData deviceRegData = null;
        if (deviceId != null) {
            List<DeviceRegistryData> deviceList = new RegistryDbManagerWithProvider().queryDeviceByDeviceId(deviceId,context);
            if (deviceList != null && deviceList.size() > 0) deviceRegData = deviceList.get(0);
        }
        Log.d(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceId +"], data [" + deviceRegData + "]");
        return deviceRegData;
    }

    /**
     * Deletes this device's registry row and, when DebugFlags.isSamsungDevice() is true, removes
     * its bond. It then targets the host package: with devices left, it adds extras naming the
     * first as the switch target, its model and this address as prev_deviceid. After launching, it
     * removes this package's task history, and finishes every activity when
     * DebugFlags.isSamsungDevice() is false.
     */
    private void startOtherDevicePlugin() {
        Log.d(TAG, "startOtherDevicePlugin() starts...");
        RegistryDbManagerWithProvider regDisMgr = new RegistryDbManagerWithProvider();
        regDisMgr.deleteDeviceRegistryData(mBTAddress, getActivity());
        //Remove bonding if the device is samsung
        if(DebugFlags.isSamsungDevice())
            DebugFlags.removeBond(mBTAddress);
        List<DeviceRegistryData> deviceList = regDisMgr.queryAllDeviceRegistryData2(getActivity());
        String bleDeviceAddress = null;
        Intent i = new Intent();
        i.setPackage(HostManagerApplication.getTuhmPackageName());
        // With no registry rows left, the intent carries only the package and flags.
        if(!deviceList.isEmpty()) {
            Log.d(TAG, "deviceList not empty");
            String deviceModelName = deviceList.get(0).deviceFixedName;
            bleDeviceAddress = deviceList.get(0).deviceId;

            i.putExtra("isFromPlugin", true);
            i.putExtra("deviceid", bleDeviceAddress);
            i.putExtra("bt_addr", bleDeviceAddress);
            i.putExtra("prev_deviceid", mBTAddress);
            i.putExtra("switching", true);
            i.putExtra("is_auto_switch", "false");
            i.putExtra("DEVICE_MODEL", deviceModelName);
            i.putExtra("launch_mode", 1006);

        }
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithSwipe(i);
        ActivityStack.getInstance().removeTaskHistory2(getActivity(), getActivity().getPackageName());
        if(!DebugFlags.isSamsungDevice()) {
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * Returns false when no activity matches the intent, or when getActivity is null and the start
     * throws NullPointerException. On success it applies the right-to-left transition and returns
     * true.
     */
    public boolean startActivityWithSwipe(Intent intent ) {
        Log.d(TAG, "startActivityWithSwipe");

        try {
            Activity a = getActivity();
            a.startActivity(intent);
            if(a instanceof Activity) {
                a.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch( ActivityNotFoundException|NullPointerException exe) {
            exe.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Logs the up-button event and finishes the host activity only while the fragment is attached.
     */
    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("255", 1000L, "Up button");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
    /**
     * Releases the data connection dialog and dismisses the reset or restart progress dialog,
     * nulling both fields.
     */
    public void onFinish() {
        Log.e(TAG, "OnFinish");

        if(mDataConnectionDialog != null) {
            mDataConnectionDialog.release();
            mDataConnectionDialog = null;
        }

        if (bandResettingInProgress != null) {
            bandResettingInProgress.dismiss();
            bandResettingInProgress = null;
        }

    }

}
