/*
 * Drives an about screen for the current wearable. onStart binds the setting rows from the
 * activity layout, reads the device address, model and connection state, and enables or greys out
 * the rename, reset, restart and diagnostic rows. Connection changes arrive through the
 * ConnectionManager listener and through a Bluetooth state receiver that reconnects with
 * DeviceConnector. Each of these ends in setConnectionText and refreshUI, which share
 * mConnectionTypePeer and the row fields. Rename, reset and restart run through dialogs that write
 * preferences or send commands through HostManagerInterface. Call order matters: onCreateView sets
 * mContext and registers the reset receiver, onStart assigns every row that onResume and onStop
 * touch, and onStop and onDestroy undo the registrations.
 */
package app.velvedex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.backup.ActivityLauncher;
import app.backup.AnalyticsLogger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.backup3.DataConnectionDialog;
import app.broadcast.BroadcastSender;
import app.dialog.CustomDialog;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.registry.RegistryDbManagerWithProvider;
import app.registrydata.DeviceRegistryData;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;
import app.alreto.connection.ActivityStack;
import app.alreto.connection.DeviceConnector;
import app.sysinfo.SystemInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Also serves as the action bar callback, so the up button lands in onAction. Most fields are
 * filled in onStart rather than in the constructor, so any method that reads a row field or
 * mBTAddress must run after onStart.
 */
public class VelveDexFragment extends BaseFragment implements CustomActionBar.ActionCallback {
    private static final String TAG = "HMVelveDexActivity";
    private LinearLayout toggleMenu;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Holds the "ErrorLog" flag behind the diagnostic switch. It is opened in onStart and written
     * only by the switch handlers and the two consent dialogs.
     */
    private SharedPreferences mTempEULAPrefs;
    /**
     * Device id of the wearable this screen shows. It is read from StatusUtils.getCurrentDeviceId
     * in onStart and used as the key for every registry, alias, preference and command call below.
     */
    private String mBTAddress;
    /**
     * Progress dialog built by showResetProgress or showRestartProgress. Only onFinish and
     * onDestroy close it, so it stays referenced until one of those runs.
     */
    private PopupDialog mProgressbar = null;
    /**
     * Reset confirmation popup. It is non-null only while one is open, so showResetBandDialog
     * builds at most one at a time.
     */
    private PopupDialog mResetBandPopup = null;
    /**
     * Refreshed on start, on connect and on a successful reconnect, then read by
     * updateDeviceModel; null leaves the model text at "No Name".
     */
    private DeviceInfo mDeviceInfo = null;
    /**
     * Divider under the reset row. It is looked up and made visible only on the model branch in
     * onStart that also shows the restart row.
     */
    private View resetDivider = null;
    private SettingSingleTextItem mSettingLegalInformationLinear = null;
    private SettingSingleTextItem mSettingDeviceInfoLinear = null;
    private SettingSingleTextItem mResetBandItem = null;
    private SettingSingleTextItem mRestartBandItem = null;
    private SettingSingleTextItem mHelpItem = null;
    private SettingSingleTextWithSwitchItem mReportDiagnosticItem = null;
    private String mDeviceModel;
    private String mmodelName;
    private CustomSwitchCompat mReportDiagnosticSwitch;
    private PopupDialog mAlertDialog = null;
    private CustomDialog mProgressPopup = null;
    private CustomDialog mRenameDialog = null;
    private SettingDoubleTextItem mRenameItem;
    /**
     * Read by the disconnect callback: when set, the next disconnect launches the launch activity
     * for this address and clears the flag, so it fires once.
     */
    private boolean pendingUnpair = false;
    /**
     * Gates the reconnect in mConnectionReceiver. The receiver clears it before connecting, so one
     * Bluetooth state change triggers at most one connect attempt.
     */
    private boolean waitForBleTurning = false;
    /**
     * Last value from StatusUtils.getConnectedType. In this class -1 is handled as no connection
     * and 2 as the non-Bluetooth transport whose rows setConnectionText leaves as they are;
     * onStart and refreshUI both overwrite it.
     */
    private int mConnectionTypePeer = 0;
    private String mDeviceName;
    private Context mContext;
    private PopupDialog restartDialog = null;
    /**
     * Dismissed by dismissManagerDialog after a 4014 result reaches SettingMessageHandler.
     */
    private Dialog mManagerDialog = null;
    /**
     * True when either phase flag below is true; all three are computed together in onStart from
     * the wearable feature list.
     */
    private boolean mIsSCloudBackupSupported = false;
    private boolean mIsSCloudBackupPhase1Supported = false;
    private boolean mIsSCloudBackupPhase2Supported = false;
    private DataConnectionDialog mTask = null;
    /**
     * Created in onCreateView, and again in onStart if onDestroy had cleared it; it holds the
     * fragment only weakly.
     */
    private SettingMessageHandler mHandler = null;
    private CustomDialog mErrorLogPopup = null;
    /**
     * Diagnostic consent dialog used on the showErrorLogPopup path. It is kept so that a second
     * tap does not stack another dialog while one is showing.
     */
    private DiagnosticReportDialog circleAutoConnectionPopup = null;
    /**
     * Subscribed in onStart and unsubscribed in onStop and onDestroy. Both callbacks end by
     * re-reading the connection and redrawing the rows.
     */
    private ConnectionManager.ConnectionListener mHMConnectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onReceived(Intent paramAnonymousIntent) {
        }

        @Override
        public void onConnected() {
            SafeLog.logDebug(TAG, "STATE_CONNECTED");
            // Runs before the status is re-read, so a connect attempt started from this screen
            // does not overlap the connection that has just been reported.
            DeviceConnector.cancelConnectDevice2();
            // onDestroy sets the interface to null, so a callback arriving late fetches the
            // singleton again instead of dereferencing null.
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance3();
            }

            // Re-reads the wearable status on every connect so that updateDeviceModel works from
            // data that belongs to the new connection.
            mDeviceInfo = mHostManagerInterface.getWearableStatus2(mBTAddress);
            updateDeviceModel();
            refreshUI();
            setConnectionText(getConnectionStatus());
        }

        @Override
        public void onDisconnected3() {
            SafeLog.logDebug(TAG, "STATE_DISCONNECTED");
            // Consumes the flag once; clearing it afterwards keeps later disconnects from
            // relaunching.
            if (pendingUnpair) {
                StatusUtils.launchHmLaunchActivity(mContext, mBTAddress);
                pendingUnpair = false;
            }

            // refreshUI only greys rows out when the type is -1; setConnectionText then applies
            // the paired and connected state on top.
            refreshUI();
            setConnectionText(getConnectionStatus());
        }
    };
    private boolean isAutoConnectionPopupChecked = false;
    /**
     * Registered in onStart for Bluetooth adapter state changes and the auto-connection popup
     * action, and unregistered in onStop, so it only reacts while the screen is started.
     */
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            // All three conditions must hold: the action is an adapter state change, the adapter
            // is now on, and a reconnect was requested. Any other state change falls through to
            // the later branches.
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(paramAnonymousIntent.getAction()) && StatusUtils.isBluetoothEnabled() && waitForBleTurning) {
                SafeLog.logDebug(TAG, "onReceive()::action = " + paramAnonymousIntent.getAction());
                waitForBleTurning = false;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The handler receives the outcome in Message.what. Here 0 is logged as a failure
                // and 1 as a success, which also refreshes mDeviceInfo and the model; any other
                // value only redraws.
                DeviceConnector.connectDevice3(mBTAddress, new Handler() {
                                                  public void handleMessage(Message paramAnonymousMessage) {
                                                      // The fragment may have been destroyed before the
                                                      // connect result arrives, and onDestroy nulls this
                                                      // field, so the handler gives up without touching
                                                      // the views.
                                                      if (mHostManagerInterface == null) {
                                                          SafeLog.logDebug(TAG, "mHostManagerInterface is null. return this handler.");
                                                          return;
                                                      }
                                                      String message;

                                                      switch (paramAnonymousMessage.what) {
                                                          case 0:
                                                              message = "call setConnectionText from connect fail";
                                                              SafeLog.logDebug(TAG, message);
                                                              break;
                                                          case 1:
                                                              SafeLog.logDebug(TAG, "success to connect");
                                                              mDeviceInfo = mHostManagerInterface.getWearableStatus2(mBTAddress);
                                                              updateDeviceModel();

                                                              message = "call setConnectionText from connect success";
                                                              SafeLog.logDebug(TAG, message);
                                                              break;
                                                          default:
                                                              break;
                                                      }

                                                      // Runs for every result code, so the rows reflect
                                                      // the real state even after a failed connect.
                                                      setConnectionText(getConnectionStatus());
                                                      refreshUI();
                                                  }
                                              }
                        , mContext, null);
            } else if ("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(paramAnonymousIntent.getAction())) {
                // The popup reads and writes per-device settings through mHostManagerInterface, so
                // it relies on onStart having set that field.
                showCircleAutoConnectionPopup2();
            } else if ((paramAnonymousIntent.getAction() != null) && (paramAnonymousIntent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED"))) {
                SafeLog.logError(TAG, "mReceiver - message : android.intent.action.CONFIGURATION_CHANGED");
                // Ends the hosting activity rather than rebuilding this screen in place.
                getActivity().finish();
            }
        }
    };
    /**
     * Text accepted by the rename dialog's OK handler, kept in a field because mRenameOKRunnable
     * applies it 200 ms later.
     */
    private String mRenameText = null;
    /**
     * Snapshot of the rename edit box taken in onSaveInstanceState; its text goes into the bundle
     * under "renameText".
     */
    private Editable mRenameEditabletext = null;
    /**
     * Applies a rename in this order: the alias preference, the Bluetooth alias, then the name
     * stored through DeviceConnector. Afterwards the title width is recomputed, because the action
     * bar layout may depend on the new name.
     */
    private final Runnable mRenameOKRunnable = new Runnable() {
        public void run() {
            SafeLog.logDebug(TAG, "mRenameOKRunnable() starts");
            saveAliasName(mRenameText);
            StatusUtils.setBluetoothAlias(mRenameText, mBTAddress, mContext);
            DeviceConnector.renameDevice(mBTAddress, mRenameText ,getContext());
            if (activeComponent != null) {
                activeComponent.setTitleWidth(activeComponent.getActionBarWidth2());
            }
        }
    };
    /**
     * Registered in onCreateView with the host manager permission and unregistered in onDestroy,
     * so it stays live for the whole fragment lifetime, not just while started.
     */
    BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            if (paramAnonymousIntent.getAction().equals("com.samsung.android.app.watchmanager.ResetBand")) {
                SafeLog.logError(TAG, ("mReceiver - message : Band Reset, Kill Plugin"));
                // Handles the band-reset broadcast by removing this device and moving to another
                // registered device.
                startOtherDevicePlugin2();
            }
        }
    };

    /**
     * Builds a new rename dialog on every call, preloaded with the given name. Both handlers make
     * mRenameItem clickable again and drop the dialog reference; an empty entry is the one case
     * that leaves both the dialog and the disabled row as they are.
     */
    private void showRenameDialog(String deviceName) {
        SafeLog.logDebug(TAG, "createRenameDialog");
        mRenameDialog = new CustomDialog(getActivity(), 6);
        mRenameDialog.setTitleText(mContext.getResources().getString(R.string.tt_devie_name));
        mRenameDialog.setMessageText(deviceName);
        mRenameDialog.setCanceledOnTouchOutside(false);
        mRenameDialog.setOkHandler(new Handler() {
            public void handleMessage(Message paramAnonymousMessage) {
                mRenameText = mRenameDialog.getMessageText();
                // Rejects an empty or null name with a toast and returns early, so the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(mRenameText)) {
                    Toast.makeText(mContext, R.string.error_enter_device_name, 0).show();
                    return;
                }
                // The row shows the new name at once, while the actual rename runs afterwards
                // through the delayed runnable.
                mRenameItem.setSubText(mRenameText);
                // A Handler created without a Looper binds to the current thread's Looper, so the
                // runnable runs 200 ms later on the same thread that handled the OK press.
                new Handler().postDelayed(mRenameOKRunnable, 200);
                mRenameDialog.dismiss();
                mRenameDialog = null;
                mRenameItem.setClickable(true);
            }
        });
        mRenameDialog.setCancelHandler(new Handler() {
            public void handleMessage(Message paramAnonymousMessage) {
                mRenameItem.setClickable(true);
                mRenameDialog.dismiss();
                mRenameDialog = null;
            }
        });
        mRenameDialog.show();
    }

    /**
     * Acts only while the dialog is showing and the fragment is attached and not being removed.
     * The dismissal itself is delayed 1000 ms and checks again, because the dialog may already be
     * gone by then.
     */
    private void dismissManagerDialog() {
        if ((this.mManagerDialog != null) && (this.mManagerDialog.isShowing()) && (this.isAdded()) && (!this.isRemoving())) {
            SafeLog.logDebug(TAG, "SCS::UI::dismissManager()");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SafeLog.logError(TAG, "SCS::UI::disableManager run()");
                    if ((mManagerDialog != null) && (mManagerDialog.isShowing())) {
                        mManagerDialog.dismiss();
                        mManagerDialog = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * Reduces the global connection state to 1 or 0; setConnectionText adds -1 for an unpaired
     * device on its own.
     */
    private int getConnectionStatus() {
        if (ConnectionManager.getInstance().isConnected()) {
            SafeLog.logDebug(TAG, "CM::HMPairedWearableActivity - isconnected is true");
            return 1;
        }
        SafeLog.logDebug(TAG, "CM::HMPairedWearableActivity - isconnected is false");
        return 0;
    }

    /**
     * Returns the first registry row for the address, or null when the address is null, the query
     * returns null, or the list is empty; callers fall back to the Bluetooth alias on null.
     */
    private DeviceRegistryData findDeviceData(String address, Context context) {
        DeviceRegistryData data = null;
        List<DeviceRegistryData> deviceList;
        if ((address != null) && ((deviceList = new RegistryDbManagerWithProvider().queryDeviceByDeviceId(address, context)) != null) && (deviceList.size() > 0)) {
            data = deviceList.get(0);
        }
        SafeLog.logDebug(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + address + "], data [" + data + "]");
        return data;
    }

    /**
     * Resets the shared action bar component before setting the title, so labels from an earlier
     * screen do not carry over.
     */
    @Override
    protected void initActionBar() {
        activeComponent.reset();
        activeComponent.setTitleText(R.string.tt_about_band);
    }

    public void openDeviceInfo(View paramView) {
        SecondFragmentLauncher.startHMFragment(this.getActivity(), DeviceInformationFragment.class);
    }

    /**
     * The row stays unclickable until onResume or onStop re-enables it, which blocks a double tap
     * from opening two legal screens.
     */
    public void openLegalInfo(View paramView) {
        mSettingLegalInformationLinear.setClickable(false);
        SecondFragmentLauncher.startHMFragment(this.getActivity(),LegalInformationFragment.class);
    }

    /**
     * Picks the name shown in the rename dialog. When Bluetooth is off and a registry row exists,
     * the stored registry name is used; otherwise the Bluetooth alias for the address is used.
     */
    public void onRenameClicked(View paramView) {
        SafeLog.logDebug(TAG, "onClickRename");
        DeviceRegistryData deviceData = findDeviceData(mBTAddress,getContext());
        String deviceName;
        if (!StatusUtils.isBluetoothEnabled() && deviceData != null) {
            deviceName = deviceData.deviceName;
        } else {
            deviceName = StatusUtils.getBtNameFromAlias(mBTAddress);
        }

        // Names longer than 32 characters go through StatusUtils.truncateString with a limit of
        // 32. For example, a 32-character name is passed through unchanged, while a 33-character
        // one is truncated.
        if (deviceName.length() > 32) {
            deviceName = StatusUtils.truncateString(deviceName, 32);
        }

        showRenameDialog(deviceName);
    }

    /**
     * The switch itself is set unclickable in onStart, so this row handler is its only toggle.
     * Turning it off writes false at once; turning it on only opens a consent dialog, and the
     * switch is checked when that dialog is confirmed.
     */
    public void onReportDiagnosticClicked(View paramView) {
        if (this.mReportDiagnosticSwitch.isChecked()) {
            SharedPreferences.Editor localEditor2 = this.mTempEULAPrefs.edit();
            localEditor2.putBoolean("ErrorLog", false);
            localEditor2.apply();
            this.mReportDiagnosticSwitch.setChecked(false);
        } else {

            // Chooses which consent dialog to show. Both write the same "ErrorLog" flag and check
            // the switch on confirm.
            if(LegalDocUpdate.isChinaMarket(mContext)) {
                showErrorLogPopup();
            } else {
                showErrorLogDialog();
            }

        }
    }

    public void onResetBandClicked(View paramView) {
        showResetBandDialog();
    }

    public void onRestartBandClicked(View paramView) {
        showRestartBandDialog();
    }

    /**
     * Releases the data connection task and closes the progress dialog, the same cleanup that
     * onDestroy performs for these two fields.
     */
    public void onFinish() {
        SafeLog.logError(TAG,"OnFinish");
        if (mTask != null) {
            mTask.release();
            mTask = null;
        }

        if (mProgressbar != null){
            mProgressbar.close();
            mProgressbar=null;
        }

    }

    /**
     * Returns false when no activity can handle the intent, or when the fragment has no activity
     * and the call throws NullPointerException; callers here ignore the result.
     */
    public boolean startActivityWithSwipe(Intent paramIntent) {
        SafeLog.logDebug(TAG, "startActivityWithSwipe");
        try {
            Activity activity = this.getActivity();
            activity.startActivity(paramIntent);
            activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            return true;
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs the up-button event before finishing; without an attached activity only the log is
     * written.
     */
    @Override
    public void onAction(){
        SaLogger.logEventWithValue("255", 1000L, "Up button");
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * Sets mContext here, before onStart reads it, and creates mHandler. The reset receiver is
     * registered now so that it outlives onStop.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
        SafeLog.logInfo(TAG, "onCreateView()");

        final View rootView = inflater.inflate(R.layout.activity_about_band, container, false);
        this.mContext = this.getActivity();
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.tt_about_band));
        // mBTAddress is assigned only in onStart, which runs after this method, so on a freshly
        // created fragment this logs null.
        SafeLog.logDebug(TAG, "BTaddress1: " + mBTAddress);
        SafeLog.logDebug(TAG, "CM::HMVelveDexActivity onCreateView");
        mHandler = new SettingMessageHandler(this);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.samsung.android.app.watchmanager.ResetBand");
        // The permission argument means only senders holding that permission can deliver the reset
        // broadcast to this receiver.
        this.mContext.registerReceiver(resetReceiver, localIntentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        HMKillableActivity.bindScrollView(rootView, R.id.aboutactivity_scrollview, getActivity());

        return rootView;
    }

    /**
     * Tears down in order: receivers, the connection listener, row click listeners, dialog
     * handlers, the task and the progress and confirmation dialogs. Clearing listeners and
     * handlers releases the references they hold to this fragment.
     */
    @Override
    public void onDestroy() {
        SafeLog.logDebug(TAG, "CM::HMPairedWearableActivity onDestory");
        try {
            // mConnectionReceiver has usually been unregistered already by onStop, so the second
            // call may throw; the reset receiver is unregistered first so it is not skipped, and
            // the catch swallows the error.
            getActivity().unregisterReceiver(this.resetReceiver);
            getActivity().unregisterReceiver(this.mConnectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().unsubscribe(this.mHMConnectionListener);
        if (this.mHostManagerInterface == null) {
            this.mHostManagerInterface = HostManagerInterface.getInstance3();
        }
        if (this.mRenameItem != null) {
            this.mRenameItem.setOnClickListener(null);
            this.mRenameItem=null;
        }
        this.toggleMenu=null;
        // Closes an open alert and removes its listeners before dropping it, so a late click
        // cannot call back into a destroyed fragment.
        if (this.mAlertDialog != null) {
            if (this.mAlertDialog.isShowing()) {
                this.mAlertDialog.close();
            }
            this.mAlertDialog.setPositiveListener(null);
            this.mAlertDialog.setNegativeListener(null);
            this.mAlertDialog = null;
        }
        if (this.mRenameDialog != null) {
            if (this.mRenameDialog.isShowing()) {
                this.mRenameDialog.dismiss();
            }
            this.mRenameDialog.setOkHandler(null);
            this.mRenameDialog.setCancelHandler(null);
            this.mRenameDialog = null;
        }
        if (this.mProgressPopup != null) {
            if (this.mProgressPopup.isShowing()) {
                this.mProgressPopup.dismiss();
            }
            this.mProgressPopup.setOkHandler(null);
            this.mProgressPopup.setCancelHandler(null);
            this.mProgressPopup = null;
        }

        // Removes the paired-device setup listener from the shared HostManagerInterface singleton,
        // which outlives this fragment.
        HostManagerInterface.getInstance3().setPairedDeviceSetupListener(null);
        this.mHandler = null;

        if (this.mSettingLegalInformationLinear != null) {
            this.mSettingLegalInformationLinear.setOnClickListener(null);
            this.mSettingLegalInformationLinear = null;
        }

        if (this.mTask != null) {
            this.mTask.release();
            this.mTask = null;
        }

        if (mProgressbar != null) {
            mProgressbar.close();
            mProgressbar = null;
        }

        if (mResetBandPopup != null) {
            mResetBandPopup.close();
            mResetBandPopup = null;
        }

        if (restartDialog != null) {
            restartDialog.close();
            restartDialog = null;
        }
        // Dismisses the consent dialog from showErrorLogPopup if one is still referenced.
        if (circleAutoConnectionPopup != null){
            circleAutoConnectionPopup.dismiss();
            circleAutoConnectionPopup= null;
        }

        this.mHostManagerInterface = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        SafeLog.logInfo(TAG, "onPause()");
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        super.onPause();
    }

    /**
     * Re-enables rows that their click handlers disabled, re-syncs the displayed name, then checks
     * pairing and leaves this screen if the device is no longer paired.
     */
    @Override
    public void onResume() {
        SafeLog.logInfo(TAG, "onResume()");
        boolean connected = false ;
        mSettingLegalInformationLinear.setClickable(true);
        mReportDiagnosticItem.setClickable(true);
        mSettingDeviceInfoLinear.setClickable(true);
        mHelpItem.setClickable(true);
        refreshUI();
        String btNameFromAlias = StatusUtils.getBtNameFromAlias(mBTAddress);
        SafeLog.logDebug(TAG, "Current AliasName : " + btNameFromAlias);
        DeviceRegistryData deviceByDeviceIdRegistryData =  findDeviceData(mBTAddress, getContext());
        // With Bluetooth off, the alias may be unavailable, so the stored registry name is shown
        // instead; in that case no name sync is attempted.
        if (!StatusUtils.isBluetoothEnabled() && deviceByDeviceIdRegistryData != null) {
            if ((this.activeComponent != null) && (this.mRenameItem != null)) {
                this.mRenameItem.setSubText(deviceByDeviceIdRegistryData.deviceName);
            }
        } else {

            if ((this.activeComponent != null) && (this.mRenameItem != null)) {
                this.mRenameItem.setSubText(btNameFromAlias);
            }

            // Pushes the alias into the registry when the two differ. For example, a registry name
            // "Band A" with alias "Band B" calls renameDevice with "Band B"; a null alias is
            // skipped.
            if (deviceByDeviceIdRegistryData != null && !deviceByDeviceIdRegistryData.deviceName.equals(btNameFromAlias) && btNameFromAlias != null) {
                SafeLog.logDebug(TAG, "Sync Names : " + deviceByDeviceIdRegistryData.deviceName + " to " + btNameFromAlias);
                DeviceConnector.renameDevice(mBTAddress, btNameFromAlias,getContext());
            }
        }

        // Rename stays disabled while StatusUtils.isSamsungDevice() returns false, matching the
        // same check in onStart.
        if (!StatusUtils.isSamsungDevice() && mRenameItem != null) {
            SafeLog.logDebug(TAG, "NonSamsung : rename disabled");
            mRenameItem.setClickable(false);
        }

        if (DeviceConnector.isBluetoothAvailable()) {
            // The stored flag comes from the previous resume. On a first resume with Bluetooth off
            // it defaults to false, so the new-device screen is launched and the stack finished.
            if (!StatusUtils.isBluetoothEnabled() && !this.mContext.getSharedPreferences("pairedStatePref", 0).getBoolean(mBTAddress, false)) {
                ActivityLauncher.startNewDeviceActivity2(this.getActivity(), ConnectionManager.getInstance().isConnected());
                ActivityStack.getInstance().finishAll();
            }
            connected = DeviceConnector.isPaired(this.mBTAddress);
            SafeLog.logDebug(TAG, "deviceId = " + mBTAddress + ", isPaired = " + connected);
            // clear() runs before the put, so "pairedStatePref" only ever holds the entry for the
            // current address.
            SharedPreferences.Editor localEditor1 = this.mContext.getSharedPreferences("pairedStatePref", 0).edit();
            localEditor1.clear();
            localEditor1.putBoolean(mBTAddress, connected);
            localEditor1.apply();

            // An unpaired device ends this flow: the new-device activity starts, with the current
            // connection flag, and all stacked activities are finished.
            if (!connected) {
                ActivityLauncher.startNewDeviceActivity2(this.getActivity(), ConnectionManager.getInstance().isConnected());
                ActivityStack.getInstance().finishAll();
            }
        }
        super.onResume();
    }

    /**
     * Saves the text being typed only while the rename dialog is open; onViewStateRestored reads
     * these two keys and reopens the dialog with that text.
     */
    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        SafeLog.logDebug(TAG, "onSaveInstanceState");
        if ((this.mRenameDialog != null) && (this.mRenameDialog.isShowing())) {
            this.mRenameEditabletext = ((EditText)this.mRenameDialog.findViewById(R.id.editText_devicename)).getText();
            SafeLog.logDebug(TAG, "rename_dialog != null, renameText: " + this.mRenameText);
            paramBundle.putBoolean("isRenameTextSaved", true);
            paramBundle.putString("renameText", this.mRenameEditabletext.toString());
        }
    }

    /**
     * Binds every setting row, reads the device state and registers listeners. The row fields it
     * assigns are what onResume, onStop, refreshUI and setConnectionText dereference, so those
     * must not run before this method.
     */
    @Override
    public void onStart() {
        SafeLog.logInfo(TAG, "onStart()");
        super.onStart();
        if (this.mHostManagerInterface == null) {
            this.mHostManagerInterface = HostManagerInterface.getInstance3();
        }

        this.mBTAddress = StatusUtils.getCurrentDeviceId(this.mContext);
        if (this.mBTAddress == null) {
            this.mBTAddress = StatusUtils.getCurrentDeviceId(this.mContext);
        }

        SafeLog.logDebug(TAG, "mBTAddress : " + mBTAddress);
        if (this.mHostManagerInterface != null) {
            // mDeviceModel feeds the model check below that decides whether the restart row is
            // shown.
            this.mDeviceModel = this.mHostManagerInterface.getDeviceSetupText2(2, this.mBTAddress);
            this.mDeviceInfo = this.mHostManagerInterface.getWearableStatus2(this.mBTAddress);
        }
        if (this.mHandler == null) {
            this.mHandler = new SettingMessageHandler(this);
        }

        // Rows are found through the activity, not the fragment's root view, so they must already
        // be attached to the activity's view tree, which holds once onStart runs.
        this.mSettingLegalInformationLinear = (SettingSingleTextItem) this.getActivity().findViewById(R.id.settingLegalInformationLinear);
        this.mSettingLegalInformationLinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                SaLogger.logEventWithValue("255", 2210L, "Legal information");
                // An exception while opening the legal screen is logged instead of propagated, so
                // a failed launch leaves the row disabled until the next onResume or onStop.
                try {
                    AnalyticsLogger.logScreen(VelveDexFragment.this.mContext, "H004");
                    VelveDexFragment.this.openLegalInfo(paramAnonymousView);
                    return;
                } catch (Exception e) {
                    SafeLog.logError(TAG, "Exception e = " + e);
                }
            }
        });

        this.mReportDiagnosticItem = (SettingSingleTextWithSwitchItem) this.getActivity().findViewById(R.id.reportDiagnosticInfo);
        this.mReportDiagnosticItem.setDividerVisibility(View.VISIBLE);
        this.mReportDiagnosticItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                SaLogger.logEventWithValue("255", 2211L, "Reportdiagnostic info");
                VelveDexFragment.this.onReportDiagnosticClicked(paramAnonymousView);
            }
        });
        // The switch mirrors the stored "ErrorLog" flag, which defaults to false when it was never
        // written.
        this.mReportDiagnosticSwitch = this.mReportDiagnosticItem.getSwitch();
        this.mTempEULAPrefs = this.mContext.getSharedPreferences("temp_eula_value", 0);
        boolean checked = this.mTempEULAPrefs.getBoolean("ErrorLog", false);
        SafeLog.logDebug(TAG, "mReportDiagnosticSwitch::checked = " + checked);
        this.mReportDiagnosticSwitch.setChecked(checked);
        // Taps go to the row handler rather than the switch, so the switch changes state only
        // through the code paths in onReportDiagnosticClicked and the consent dialogs.
        this.mReportDiagnosticSwitch.setClickable(false);

        this.mSettingDeviceInfoLinear = (SettingSingleTextItem) this.getActivity().findViewById(R.id.deviceInformationLinear);
        this.mSettingDeviceInfoLinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                SaLogger.logEventWithValue("255", 2254L, "Device Information");
                AnalyticsLogger.logScreen(VelveDexFragment.this.mContext, "H003");
                VelveDexFragment.this.mSettingDeviceInfoLinear.setClickable(false);
                VelveDexFragment.this.openDeviceInfo(paramAnonymousView);
            }
        });

        this.mResetBandItem = (SettingSingleTextItem) this.getActivity().findViewById(R.id.resetBand);
        this.mResetBandItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                SaLogger.logEventWithValue("255", 2313L, "Reset band");
                AnalyticsLogger.logScreen(VelveDexFragment.this.mContext, "H003");
                VelveDexFragment.this.onResetBandClicked(paramAnonymousView);
            }
        });

        this.mRestartBandItem = (SettingSingleTextItem) this.getActivity().findViewById(R.id.restartBand);

        // Only the exact model string compared here, ignoring case, shows the restart row and
        // divider and gets a restart listener; any other model or a null model leaves the restart
        // row without a listener.
        if (mDeviceModel != null && mDeviceModel.equalsIgnoreCase("SM-R375")) {
            SafeLog.logDebug(TAG, "Moden_Lite");
            this.mRestartBandItem.setVisibility(View.VISIBLE);
            this.mResetBandItem.setBackgroundWithRoundedCorner(1);
            this.resetDivider = this.getActivity().findViewById(R.id.ResetDivider);
            this.resetDivider.setVisibility(View.VISIBLE);

            this.mRestartBandItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    VelveDexFragment.this.onRestartBandClicked(paramAnonymousView);
                }
            });
        }

        this.mHelpItem = (SettingSingleTextItem) this.getActivity().findViewById(R.id.help);
        this.mHelpItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                SaLogger.logEventWithValue("255", 2314L, "Help");
                VelveDexFragment.this.mHelpItem.setClickable(false);
                SecondFragmentLauncher.startHMFragment(VelveDexFragment.this.getActivity(),HelpTutorialFragment.class);
            }
        });
        this.mRenameItem = (SettingDoubleTextItem) this.getActivity().findViewById(R.id.device_rename_layout);
        DeviceRegistryData deviceByDeviceIdRegistryData = findDeviceData(this.mBTAddress,getContext());

        // Same name choice as onRenameClicked and onResume: the registry name when Bluetooth is
        // off and a row exists, otherwise the Bluetooth alias.
        if (!StatusUtils.isBluetoothEnabled() && deviceByDeviceIdRegistryData != null) {
            this.mRenameItem.setSubText(deviceByDeviceIdRegistryData.deviceName);
        } else {
            this.mRenameItem.setSubText(StatusUtils.getBtNameFromAlias(this.mBTAddress));
        }

        this.mRenameItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                SaLogger.logEventWithValue("255", 2214L, "Device name");
                VelveDexFragment.this.mRenameItem.setClickable(false);
                VelveDexFragment.this.onRenameClicked(paramAnonymousView);
            }
        });

        if (!StatusUtils.isSamsungDevice()) {
            SafeLog.logDebug(TAG, "NonSamsung : rename disabled");
            mRenameItem.setClickable(false);
        }
        this.toggleMenu = (LinearLayout) this.getActivity().findViewById(R.id.paired_toggle_menu);
        this.mDeviceName = StatusUtils.getBtNameForAddress(this.mBTAddress);
        SafeLog.logDebug(TAG, "mDeviceName : " + this.mDeviceName);
        int connectionType = StatusUtils.getConnectedType(this.mBTAddress);
        boolean isConnected = HostManagerInterface.getInstance3().isConnected4(this.mBTAddress);
        SafeLog.logDebug(TAG, "isconnect:" + isConnected + "connectType: " + connectionType);
        // The first enable or grey-out uses the host manager's per-address connection check;
        // refreshUI and setConnectionText later in this method can override it.
        if(isConnected) {
            this.mRenameItem.setEnabled(true);
            this.mRenameItem.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
            this.mResetBandItem.setEnabled(true);
            this.mRestartBandItem.setEnabled(true);
            this.mReportDiagnosticItem.setEnabled(true);
        } else {

            this.mRenameItem.setEnabled(false);
            this.mRenameItem.setSubTextColor(getResources().getColor(R.color.alarm_list_repeat_select_off));
            this.mResetBandItem.setEnabled(false);
            this.mRestartBandItem.setEnabled(false);
            this.mReportDiagnosticItem.setEnabled(false);

        }

        // A type of -1 is treated as "no connection" and gets one retry from the registry:
        // connectState 1 maps to 1, any other value maps back to -1. For example, a row with
        // connectState 1 turns -1 into 1 and enables the orange subtext below.
        this.mConnectionTypePeer = StatusUtils.getConnectedType(this.mBTAddress);
        if ((this.mConnectionTypePeer == -1) && (this.mHostManagerInterface != null)) {
            SafeLog.logDebug(TAG, "connect type none : retry to get it");
            this.mDeviceInfo = this.mHostManagerInterface.getWearableStatus2(this.mBTAddress);
            // The registry is re-queried only when the first lookup found a row; without one, the
            // type stays -1.
            if(deviceByDeviceIdRegistryData != null) {
                deviceByDeviceIdRegistryData =  findDeviceData(this.mBTAddress,getContext());
                if(deviceByDeviceIdRegistryData != null) {
                    this.mConnectionTypePeer = deviceByDeviceIdRegistryData.connectState == 1 ? 1 : -1;
                }
            }
        }
        // The orange subtext is applied for any type other than 2 or -1; for example, type 1 turns
        // it orange, while 2 keeps whatever color was set above.
        if (this.mConnectionTypePeer != 2 && this.mConnectionTypePeer != -1) {
            this.mRenameItem.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
        }

        // Both feature keys are read per device address; support for either phase counts as
        // support for the combined flag.
        mIsSCloudBackupPhase1Supported = SystemInfo.isWearableFeatureSupported(this.mBTAddress, "support.scloudbackup.phase1");
        mIsSCloudBackupPhase2Supported = SystemInfo.isWearableFeatureSupported(this.mBTAddress, "support.scloudbackup.phase2");
        mIsSCloudBackupSupported = (mIsSCloudBackupPhase1Supported || mIsSCloudBackupPhase2Supported);

        SafeLog.logDebug(TAG, "mIsSCloudBackupSupported : " + mIsSCloudBackupSupported +
                " mIsSCloudBackupPhase1Supported : " + mIsSCloudBackupPhase1Supported +
                " mIsSCloudBackupPhase2Supported : " + mIsSCloudBackupPhase2Supported);

        // Runs after every row field above is assigned, since refreshUI dereferences them when the
        // type is -1.
        refreshUI();
        // Subscribes on every start; onStop unsubscribes and unregisters the receiver again.
        ConnectionManager.getInstance().subscribe(this.mHMConnectionListener);
        updateDeviceModel();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        localIntentFilter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        // Registered with the same permission as the reset receiver and paired with the unregister
        // in onStop.
        this.getActivity().registerReceiver(this.mConnectionReceiver, localIntentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        SafeLog.logDebug(TAG, "onStart mConnectionStatus : " + getConnectionStatus());

        SafeLog.logDebug(TAG, "call setConnectionText from onStart");
        // Applied last so that the paired and connected state overrides the enable and disable
        // choices made earlier in this method.
        setConnectionText(getConnectionStatus());
    }

    /**
     * Undoes the listener subscription and receiver registration from onStart, then re-enables
     * rows that were disabled when they were tapped to open another screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        SafeLog.logInfo(TAG, "onStop()");
        ConnectionManager.getInstance().unsubscribe(this.mHMConnectionListener);
        try {
            getActivity().unregisterReceiver(this.mConnectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSettingLegalInformationLinear.setClickable(true);
        mReportDiagnosticItem.setClickable(true);
        mSettingDeviceInfoLinear.setClickable(true);
        mHelpItem.setClickable(true);
    }

    /**
     * getBoolean returns false for a missing key, so the dialog reopens only when
     * onSaveInstanceState saved one; a null saved text also skips reopening.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        SafeLog.logDebug(TAG, "onViewStateRestored");
        if (savedInstanceState != null) {
            final Boolean isRenameTextSaved = Boolean.valueOf(savedInstanceState.getBoolean("isRenameTextSaved"));

            if (isRenameTextSaved) {
                String renameText = savedInstanceState.getString("renameText");
                SafeLog.logDebug(TAG, "renameText: " + renameText);

                if (renameText != null) {
                    showRenameDialog(renameText);
                }
            } else {
                SafeLog.logDebug(TAG, "isRenameTextSaved is false");
            }
        } else {
            SafeLog.logDebug(TAG, "savedInstanceState is null");
        }
    }

    /**
     * Holds the fragment only through a WeakReference and does nothing once it has been collected;
     * only message 4014 is handled.
     */
    private class SettingMessageHandler extends Handler {
        private final WeakReference<VelveDexFragment> mActivityRef;

        public SettingMessageHandler(VelveDexFragment paramVelveDexFragment) {
            this.mActivityRef = new WeakReference<>(paramVelveDexFragment);
        }

        @Override
        public void handleMessage(Message message) {
            VelveDexFragment hmVelveDexActivity = this.mActivityRef.get();

            if (hmVelveDexActivity != null) {

                // 4014: result of a Samsung account / SCS request from the wearable
                if (message.what == 4014) {
                    // Both values come from the message bundle; a null or empty errorCode skips
                    // every popup and goes straight to dismissing the manager dialog.
                    String settingValue = message.getData().getString("setting_value");
                    String errorCode = message.getData().getString("errorCode");

                    SafeLog.logDebug(TAG, "SCS::UI::HMPairedActivityChangeHandler() GlobalConst.JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE. setting_value = " + settingValue +
                            ", settingValue=" + mHostManagerInterface.getCloudFlag(mBTAddress));


                    if ((errorCode != null) && (errorCode.length() > 0)) {

                        // Maps each known error code to its popup; for example "SAC_0301" shows
                        // the network title and description. An unknown code such as "SAC_9999"
                        // uses the generic 0401 strings with the code appended to the message.
                        if (errorCode.equals("SAC_0102")) {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": Samsung account does not exist. Not logged in.");
                            showSamsungAccountLoginPopup();

                        }  else if (errorCode.equals("SAC_0203")) {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": The upgrade process must be completed if you want to use Samsung account");
                            showErrorPopup(getActivity().getResources().getString(R.string.sa_error_0203_title), getActivity().getResources().getString(R.string.sa_error_0203_desc));

                        } else if (errorCode.equals("SAC_0301")) {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": Network is not available");
                            showErrorPopup(getActivity().getResources().getString(R.string.sa_error_0301_title), getActivity().getResources().getString(R.string.sa_error_0301_desc));

                        } else if (errorCode.equals("SAC_0302")) {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": Error occurred while connecting to SSL");
                            showErrorPopup(getActivity().getResources().getString(R.string.sa_error_0302_title), getActivity().getResources().getString(R.string.sa_error_0302_desc));

                        } else if (errorCode.equals("SAC_0401")) {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": SamsungAccount Internal error occurred");
                            showErrorPopup(getActivity().getResources().getString(R.string.sa_error_0401_title), getActivity().getResources().getString(R.string.sa_error_0401_desc) + " " + errorCode);

                        } else if (errorCode.equals("SAC_0402")) {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": Auth token expired");
                            showErrorPopup(errorCode, errorCode);

                        } else {
                            SafeLog.logError(TAG, "SCS::UI::" + errorCode + ": common error Or engineer error.....");
                            showErrorPopup(getActivity().getResources().getString(R.string.sa_error_0401_title), getActivity().getResources().getString(R.string.sa_error_0401_desc) + " " + errorCode);

                        }
                    }

                    // Runs for every 4014 message, success or error, so the manager dialog is
                    // always scheduled for dismissal.
                    dismissManagerDialog();
                }
            }
        }

    }

    /**
     * Only greys rows out when the type is -1; enabling them is left to onStart and
     * setConnectionText, so calling this alone never re-enables anything.
     */
    private void refreshUI() {
        mConnectionTypePeer = StatusUtils.getConnectedType(mBTAddress);
        SafeLog.logDebug(TAG, "refreshUI " + mConnectionTypePeer);
        if (mConnectionTypePeer == -1) {
            SafeLog.logDebug(TAG, "refreshUI- disconnected");
            mRenameItem.setEnabled(false);
            mRenameItem.setSubTextColor(getResources().getColor(R.color.alarm_list_repeat_select_off));
            mResetBandItem.setEnabled(false);
            mRestartBandItem.setEnabled(false);
            mReportDiagnosticItem.setEnabled(false);
        }
    }

    /**
     * Writes asynchronously through apply(). Both the rename runnable and setConnectionText write
     * the same "AliasName" key, so the last write wins.
     */
    private void saveAliasName(String paramString) {
        getActivity().getSharedPreferences("ConnectStatusAliasName", 0).edit().putString("AliasName", paramString).apply();
    }

    /**
     * Returns early when the fragment is not added, because getString and getResources need an
     * attached fragment. An unpaired result replaces the status with -1, which hides the toggle
     * menu and changes no rows.
     */
    private void setConnectionText(int connectionStatus) {
        if (!this.isAdded()) {
            SafeLog.logDebug(TAG, "return getResource.");
            return;
        }
        SafeLog.logDebug(TAG, "setConnectionText status : " + connectionStatus);

        if(StatusUtils.getPairedStatus(this.mBTAddress) == StatusUtils.notPairedResult) {
            connectionStatus = -1;
        }
        SafeLog.logDebug(TAG, "after isUnpaired(mBTAddress) setConnectionText status : " + connectionStatus);

        // For status 1, a type of 1 or 2 selects the transport label saved as the alias; any other
        // type saves null. Type 2 only shows the menu, while other types also enable every row;
        // for example, status 1 with type 1 saves the Bluetooth label and enables all rows.
        if (connectionStatus == 1) {
            String deviceId = null;
            int connectionType = StatusUtils.getConnectedType(this.mBTAddress);
            if (connectionType == 1) {
                deviceId = getString(R.string.connected_by_trasport_BT);
            } else if (connectionType == 2) {
                deviceId = getString(R.string.connected_by_trasport_SCS);
            }
            saveAliasName(deviceId);
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance3();
            }
            SafeLog.logDebug(TAG, "connected device Name - " + deviceId);

            this.toggleMenu.setVisibility(View.VISIBLE);
            if (connectionType == 2) {
            } else {
                this.mRenameItem.setEnabled(true);
                this.mRenameItem.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
                this.mReportDiagnosticItem.setEnabled(true);
                this.mResetBandItem.setEnabled(true);
                this.mRestartBandItem.setEnabled(true);
            }
        } else if (connectionStatus == 0) {
            this.mRenameItem.setEnabled(false);
            this.mRenameItem.setSubTextColor(getResources().getColor(R.color.alarm_list_repeat_select_off));
            this.mReportDiagnosticItem.setEnabled(false);
            this.mResetBandItem.setEnabled(false);
            this.mRestartBandItem.setEnabled(false);
        } else {
            this.toggleMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when the stored never-show value is "true". Otherwise it resets the
     * needToShow flag to "false" and builds a dialog whose OK, Cancel and checkbox buttons decide
     * what gets stored for next time.
     */
    private void showCircleAutoConnectionPopup2() {
        SafeLog.logDebug(TAG, "CA::showCircleAutoConnectionPopup()");
        String neverShowAgain = this.mHostManagerInterface.getStringForDevice(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "circle_autoconnection_popup");
        if ("true".equals(neverShowAgain)) {
            SafeLog.logDebug(TAG, "CA::Never show again is checked. Not to show popup.");
            return;
        }
        // Only logged; whether the popup is shown does not depend on this value.
        String showPopup = this.mHostManagerInterface.getStringForDevice(StatusUtils.getCurrentDeviceId(this.mContext),"needToShowAutoConnectionPopup");
        SafeLog.logDebug(TAG, "CA::showPopup::" + showPopup);
        this.mHostManagerInterface.setWearableSetting(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "needToShowAutoConnectionPopup", "false");
        final PopupDialog dialog = new PopupDialog(this.mContext, 1, 1, 3);
        dialog.create();
        dialog.setTitle("Title");
        dialog.setMessage("Message");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafeLog.logDebug(TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");
                VelveDexFragment.this.isAutoConnectionPopupChecked = true;
                // OK always stores "true", so the popup is suppressed afterwards, and also
                // broadcasts the connectable-change request.
                mHostManagerInterface.setWearableSetting(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "circle_autoconnection_popup", String.valueOf(VelveDexFragment.this.isAutoConnectionPopupChecked));
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                SafeLog.logDebug(TAG, "sendCircleAutoConnectionRequestBR()::com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                BroadcastSender.send(VelveDexFragment.this.mContext, intent);
                dialog.close();
            }
        });
        dialog.setNegativeListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafeLog.logDebug(TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");

                // Cancel stores the current checkbox flag. Ticking the box and then cancelling
                // stores "true", which also suppresses the popup from then on.
                mHostManagerInterface.setWearableSetting(StatusUtils.getCurrentDeviceId(HostManagerApplication.getAppContext()), "circle_autoconnection_popup", String.valueOf(VelveDexFragment.this.isAutoConnectionPopupChecked));
                dialog.dismiss();
            }
        });
        dialog.setNeutralListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag to the opposite of the checkbox state read before toggleCheckBox
                // is called.
                VelveDexFragment.this.isAutoConnectionPopupChecked = dialog.isCheckBoxChecked() == true ? false : true;
                dialog.toggleCheckBox();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds a two-button popup: the positive button only closes it, and the negative button turns
     * the 3G connection setting off through the host manager.
     */
    private void showErrorPopup(String title, String message) {
        SafeLog.logInfo(TAG, "SCS::UI::showErrorStringPopup()");
        final PopupDialog dialog = new PopupDialog(this.mContext, 1, 0, 3);
        dialog.create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                dialog.close();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance3();
                }
                mHostManagerInterface.request3GConnectionSetting2(false);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new consent dialog on each call. "See all" opens the error log screen without
     * closing the dialog, OK stores true and checks the switch, and Cancel leaves the flag false.
     */
    private void showErrorLogDialog(){
        mErrorLogPopup = new CustomDialog(mContext, 8);
        mErrorLogPopup.setSeeAllHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                SecondFragmentLauncher.startHMFragment(mContext, TncErrorLogFragment.class);
            }
        });
        mErrorLogPopup.setOkHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                SharedPreferences.Editor localEditor2 = mTempEULAPrefs.edit();
                localEditor2.putBoolean("ErrorLog", true);
                localEditor2.apply();
                mReportDiagnosticSwitch.setChecked(true);
                mErrorLogPopup.dismiss();
            }
        });
        mErrorLogPopup.setCancelHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mErrorLogPopup.dismiss();
            }
        });

        mErrorLogPopup.show();

    }

    /**
     * Skips creating a dialog while one is already showing, so repeated taps do not stack dialogs;
     * cancelling leaves the switch unchecked.
     */
    private void showErrorLogPopup(){

        if(circleAutoConnectionPopup == null || !circleAutoConnectionPopup.isShowing()) {

            circleAutoConnectionPopup = new DiagnosticReportDialog(mContext, new DiagnosticReportDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    SharedPreferences.Editor localEditor2 = mTempEULAPrefs.edit();
                    localEditor2.putBoolean("ErrorLog", true);
                    localEditor2.apply();
                    mReportDiagnosticSwitch.setChecked(true);
                }

                @Override
                public void onCancel() {
                }
            });
            circleAutoConnectionPopup.show();
        }

    }

    /**
     * Builds a non-cancelable progress dialog stored in mProgressbar, replacing any earlier
     * reference; the reset-band broadcast or onFinish and onDestroy decide what follows.
     */
    private void showResetProgress() {
        mProgressbar = new PopupDialog(this.mContext, 0, 4, 0);
        mProgressbar.create();
        mProgressbar.setMessage(getContext().getResources().getString(R.string.reset_in_progress));
        mProgressbar.setCancelable(false);
    }

    /**
     * Same construction as showResetProgress with the restart message, and it shares the
     * mProgressbar field.
     */
    private void showRestartProgress() {
        mProgressbar = new PopupDialog(this.mContext, 0, 4, 0);
        mProgressbar.create();
        mProgressbar.setMessage(getContext().getResources().getString(R.string.restart_in_progress));
        mProgressbar.setCancelable(false);
    }

    /**
     * Builds the account login prompt: the positive button starts login with request code 1999,
     * and the negative button turns the 3G connection setting off.
     */
    private void showSamsungAccountLoginPopup() {
        SafeLog.logInfo(TAG, "SCS::UI::showSALogInPopup()");
        final PopupDialog dialog = new PopupDialog(this.mContext, 1, 0, 3);
        dialog.create();
        dialog.setTitle(getString(R.string.login_to_samsung_account));
        dialog.setMessage(getString(R.string.login_to_samsung_account_full_desc));
        dialog.setPositiveListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {

                StatusUtils.startSamsungAccountLogin(getActivity(),1999);
                dialog.close();

            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance3();
                }
                mHostManagerInterface.request3GConnectionSetting2(false);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the confirmation only when none is open. Confirming excludes this class from
     * disconnection handling, sends RESET_BAND with command 11 and switches to the reset progress
     * dialog.
     */
    private void showResetBandDialog() {
        if (mResetBandPopup == null) {
            this.mResetBandPopup = new PopupDialog(this.mContext, 1, 0, 3);
            this.mResetBandPopup.create();
            this.mResetBandPopup.setTitle(getString(R.string.reset_band_cnf_title));
            this.mResetBandPopup.setMessage(getString(R.string.reset_confirmation_txt));
            this.mResetBandPopup.setNegativeText(getString(R.string.cancel_button));
            this.mResetBandPopup.setCancelable(false);
            this.mResetBandPopup.setPositiveText(getString(R.string.reset));
            this.mResetBandPopup.setPositiveListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    SaLogger.logEventWithValue("260", 2401L, "Reset");
                    ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection2(VelveDexFragment.class);
                    mHostManagerInterface.sendCommand(mBTAddress, 11, "RESET_BAND", null);
                    mResetBandPopup.close();
                    mResetBandPopup = null;
                    showResetProgress();
                }
            });

            this.mResetBandPopup.setNegativeListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    SaLogger.logEventWithValue("260", 2400L, "Cancel");
                    mResetBandPopup.close();
                    mResetBandPopup = null;
                }
            });
            // Key code 4 is KEYCODE_BACK. setCancelable(false) stops Back from cancelling the
            // dialog by itself, so this closes it and clears the field; returning false passes the
            // event on.
            this.mResetBandPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
                    if (paramAnonymousInt == 4) {
                        mResetBandPopup.close();
                        mResetBandPopup = null;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Mirrors the reset confirmation but sends RESTART_BAND, logs no analytics and adds no
     * disconnection exclusion before switching to the restart progress dialog.
     */
    private void showRestartBandDialog() {
        if (this.restartDialog == null) {
            this.restartDialog = new PopupDialog(this.mContext,0 , 0, 3);
            this.restartDialog.create();
            this.restartDialog.setMessage(getString(R.string.restart_band_question));
            this.restartDialog.setNegativeText(getString(R.string.cancel_button));
            this.restartDialog.setCancelable(false);
            this.restartDialog.setPositiveText(getString(R.string.restart_btn_text));
            this.restartDialog.setPositiveListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    mHostManagerInterface.sendCommand(mBTAddress, 11, "RESTART_BAND", null);
                    restartDialog.close();
                    restartDialog = null;
                    showRestartProgress();
                }
            });
            this.restartDialog.setNegativeListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    restartDialog.close();
                    restartDialog = null;
                }
            });
            this.restartDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
                    if (paramAnonymousInt == 4) {
                        restartDialog.close();
                        restartDialog = null;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Deletes this device's registry row, then targets the first device still registered. With an
     * empty list the intent carries only the package and flags; outside debug mode the whole
     * activity stack is finished afterwards.
     */
    private void startOtherDevicePlugin2() {
        SafeLog.logDebug(TAG, "startOtherDevicePlugin() starts...");
        RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
        registryDbManager.deleteDeviceRegistryData(this.mBTAddress, getActivity());

        if (DebugFlags.isDebugMode()){
            DebugFlags.markDebugDevice(mBTAddress);
        }

        Intent localIntent = new Intent();
        localIntent.setPackage(HostManagerApplication.getTuhmPackageName2());
        // Queried after the delete, so the current address cannot be picked as the next device.
        List<DeviceRegistryData> deviceList = registryDbManager.queryAllDeviceRegistryData2(getActivity());
        if (!deviceList.isEmpty()) {
            SafeLog.logDebug(TAG, "deviceList not empty");
            String deviceModel = deviceList.get(0).deviceModel;
            String deviceId = deviceList.get(0).deviceId;
            localIntent.putExtra("isFromPlugin", true);
            localIntent.putExtra("deviceid", deviceId);
            localIntent.putExtra("bt_addr", deviceId);
            localIntent.putExtra("prev_deviceid", mBTAddress);
            localIntent.putExtra("switching", true);
            localIntent.putExtra("is_auto_switch", "false");
            localIntent.putExtra("DEVICE_MODEL", deviceModel);
            localIntent.putExtra("launch_mode", 1006);
        }
        // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 268435456 is FLAG_ACTIVITY_NEW_TASK; the second
        // is added rather than set, so both are kept.
        localIntent.setFlags(65536);
        localIntent.addFlags(268435456);
        this.startActivityWithSwipe(localIntent);
        ActivityStack.getInstance().removeTaskHistory2(getActivity(), getActivity().getPackageName());

        // In debug mode the stack is left in place, after the device was marked above.
        if (!DebugFlags.isDebugMode()) {
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * Stores the result of o() from the cached device info, or "No Name" when mDeviceInfo is null;
     * it is called after each refresh of mDeviceInfo.
     */
    private void updateDeviceModel() {
        if (this.mDeviceInfo != null) {
            this.mmodelName = this.mDeviceInfo.o();
        } else {
            this.mmodelName = "No Name";
        }
        SafeLog.logDebug(TAG, "updatedDeviceInfo model= " + this.mmodelName);
    }
}
