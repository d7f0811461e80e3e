/*
 * Drives a connection status tab. It keeps the current device id and listens to broadcasts and
 * ConnectionManager events. It turns these into calls on an HMConnectionStatusTab view: connected
 * or disconnected status, first-connection and gear-reset popups, and FOTA dialogs. init must run
 * first, because most paths dereference mView; after a 1500 ms delay it calls connectHostManager,
 * which either proceeds at once or installs a connect callback and initialises the host manager.
 * prepare subscribes the listener and registers the receiver, and cleanup undoes both. FOTA
 * progress arrives through BandFotaProgressHandler once registerFotaHandler has run, and dialog
 * outcomes come back through the IFOTADialogManagerListener callbacks.
 */
package com.samsung.android.modenplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.ralsanex.utils.FOTADialogManager;
import com.samsung.android.modenplugin.ralsanex.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import app.registry.RegistryDbManagerWithProvider;

import java.lang.ref.WeakReference;

import app.alreto.connection.DeviceConnector;
import app.alreto.connection.NotificationTickerHandler;
public class ConnectionPresenter implements CommonConnectionStatus.Presenter, IFOTADialogManagerListener {
    private static final int RESULT_OK_SA_SIGNIN = -1;
    /**
     * Created lazily by registerFotaHandler and reused on later registrations; it is the handler
     * given to the host manager for FOTA progress messages.
     */
    private BandFotaProgressHandler mBandFotaProgressHandler;
    /**
     * Created on the first connect or disconnect call; until then setConnectedToGear can only log
     * that it is null instead of dismissing a dialog.
     */
    private HMConnectSwitchManager mHMConnectSwitchManager;
    /**
     * Stays null until init binds it; the receiver, event callbacks and most methods dereference
     * it without a null check.
     */
    private HMConnectionStatusTab mView = null;
    /**
     * Bound to the main looper so work posted from worker threads, as in checkLastFotaState,
     * builds dialogs on the UI thread.
     */
    private final Handler uiHandler;
    private final static String TAG = "ModenPlugin::" + ConnectionPresenter.class.getSimpleName();
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the presenter.
     */
    private final Handler mHandler;

    /**
     * Starts empty and is only replaced through setDeviceId, which accepts non-empty values only,
     * so it is never null.
     */
    private String mDeviceId = "";

    /**
     * Taken from the reset broadcast's "deviceId" extra; resetGear only logs it and cleanup clears
     * it.
     */
    private String deviceIdForReset = null;
    private BroadcastReceiver mReceiver;
    /**
     * Cache filled by the first successful requestWearableInfo call and not refreshed afterwards,
     * even if mDeviceId changes.
     */
    private DeviceInfo wearableDeviceInfo;
    /**
     * Set when a popup could not be shown because HMRootActivity was not on top; start() reads and
     * clears the flag after the activity is restarted.
     */
    private boolean firstConnectionPopupLater;
    private boolean gearResetPopupLater;
    /**
     * Built on demand by several methods with this presenter as listener; unregisterFotaHandler
     * drops it, so the next use binds a new manager to the current activity.
     */
    private FOTADialogManager mFotaDialogManager = null;

    /**
     * Null or empty ids are rejected with an error log and the previous id is kept; for example,
     * setDeviceId("") on a fresh presenter leaves mDeviceId as "".
     */
    public void setDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.e(TAG, "deviceId could not be null");
            return;
        }
        this.mDeviceId = deviceId;
    }

    /**
     * Builds the handler, receiver and event listener but registers none of them; prepare
     * subscribes and registers them later. The argument goes through setDeviceId, so an empty id
     * leaves mDeviceId empty.
     */
    public ConnectionPresenter(String deviceId) {
        this.mView = null;
        this.mReceiver = null;
        this.deviceIdForReset = null;
        this.wearableDeviceInfo = null;
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG,
                        "CM::mHandler() : " + message.what);
                Log.i(ConnectionPresenter.TAG, "CM::mResetGearHandler() : " + message.what);
                mView.showGearResetPopup();
            }
        };

        this.uiHandler = new Handler(Looper.getMainLooper());

        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                    HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG,
                            "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                    deviceIdForReset = intent.getStringExtra("deviceId");

                    // When the root activity is on top, the popup is posted to mHandler and so
                    // runs after onReceive returns. Otherwise the flag is set and the activity
                    // restarted with the reset device id, so that start() shows the popup.
                    if (HostManagerUtils.isTopActivity(mView.getViewContext(),
                            HMRootActivity.class.getName())) {
                        Log.i(TAG, "RESET::showGearResetPopup() HMRootActivity is a top activity");
                        mHandler.sendMessage(mHandler.obtainMessage());
                    } else {
                        gearResetPopupLater = true;
                        mView.restartActivity(deviceIdForReset);
                        Log.i(TAG, "RESET::showGearResetPopup() HMRootActivity is not a top activity, sets gearResetPopupLater true");
                    }
                } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                    HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                    // Clears the stored tips checking time in the named shared preferences before
                    // the view shows the full-sync status.
                    TipsSetting.clearCheckingTime(context, "pmsharedprefernece");
                    mView.showFullSyncStatus();
                }
            }
        };

        // Subscribed to ConnectionManager in prepare. The connect and disconnect callbacks return
        // early when the fragment is not attached, so they never update a detached view.
        this.mConnectionEvents = new ConnectionManager.IEvents() {
            @Override
            public void onConnected() {
                if (!mView.isAdded()) {
                    Log.d(ConnectionPresenter.TAG, "onConnected: fragment not added to its activity!");
                    return;
                }
                // These two values are only written to the log; the connected handling below does
                // not depend on them.
                final boolean isSignedIn = HostManagerUtils.isSignedIn(mView.getViewContext());
                final boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
                HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG,
                        "onConnected :: isSignedIn [" + isSignedIn + "], isSamsungDevice [" + isSamsungDevice + "]");
                setConnectedToGear(true);
                // Runs after the view shows the connected state, so a pending copy-failed FOTA
                // state is turned into a dialog once the device is reachable.
                startFotaCopyingFailedDialogIfNeeded();
            }

            @Override
            public void onDisconnected() {
                if (!mView.isAdded()) {
                    Log.d(ConnectionPresenter.TAG, "onConnected: fragment not added to its activity!");
                    return;
                }

                HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "onDisconnected");
                setConnectedToGear(false);
            }

            @Override
            public void onReceived(Intent intent) {
                HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG,
                        "CM::onReceived()action = " + intent.getAction());
                final String action = intent.getAction();
                // With the root activity on top, any pending connection attempt is cancelled
                // before the first-connection popup is shown. Otherwise the popup is deferred
                // through firstConnectionPopupLater and the activity restarted for mDeviceId.
                if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(action)) {
                    if (HostManagerUtils.isTopActivity(mView.getViewContext(),
                            HMRootActivity.class.getName())) {
                        if (isNeedToShowFirstConnectionPopUp()) {
                            Log.d(TAG, "CM::isFirstConnection is true");
                            DeviceConnector.cancelConnectDevice2();
                            mView.showFirstConnectionPopup();
                        }
                    } else {
                        firstConnectionPopupLater = true;
                        Log.d(TAG, "CM::startActivity HMMainFragmentActivity to show FirstConnectionPopup");
                        mView.restartActivity(mDeviceId);
                    }
                }
            }
        };

        this.firstConnectionPopupLater = false;
        this.gearResetPopupLater = false;
        this.mHMConnectSwitchManager = null;
        this.mBandFotaProgressHandler = null;
        setDeviceId(deviceId);
    }

    /**
     * The weak context reference is used only to check liveness, and the handler runs on the
     * creating thread's looper. Codes: 3 opens the progress fragment, or shows dialog 19 when
     * disconnected; 5 refreshes status and resets progress; 4 updates the title; 9 shows the
     * dialog in arg1. Other codes are ignored.
     */
    private class BandFotaProgressHandler extends Handler {
        private final WeakReference<Context> con;

        BandFotaProgressHandler(Context context) {
            this.con = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the context has been collected, so nothing touches a
            // torn-down view.
            if (con.get() == null) {
                OTALOG.e(ConnectionPresenter.TAG, "BandFotaProgressHandler handleMessage() activity is finishing...");
                return;
            }
            OTALOG.i(ConnectionPresenter.TAG, "BandFotaProgressHandler() - " + msg.what);

            switch (msg.what) {
                case 3:
                    // When disconnected, dialog 19 is shown if a dialog manager exists. When
                    // connected, arg1 is only logged, the host manager is asked to show dialog -1,
                    // and the progress fragment is opened.
                    if (!getConnectionStatus()) {
                        if (mFotaDialogManager != null) {
                            mFotaDialogManager.showSelectedDialog(19);
                        }
                    } else {
                        final int notificationID = msg.arg1;
                        OTALOG.d(ConnectionPresenter.TAG, "Going to launch the progress FOTA fragment with notification ID : " + notificationID);
                        IUHostManager.getInstance().showSelectedDialog(-1);
                        Navigator.startSecondLvlFragment(mView.getViewContext(), HMSUOTAProgressFragment.class);
                    }
                    break;
                case 5:
                    // Re-reads the cached status rather than assuming connected, so the view
                    // matches ConnectionManager after progress ends.
                    final boolean connStatus = getConnectionStatus();
                    setConnectedToGear(connStatus);
                    mView.resetFotaProgressValue();
                    break;
                case 4:
                    final Bundle data = msg.getData();
                    // Bundle.getFloat returns 0.0 when the "progress" key is missing, so a message
                    // without it shows zero progress.
                    mView.showFotaProgressTitle(data.getFloat("progress"));
                    break;
                case 9:
                    final int dialogCode = msg.arg1;
                    // Dialog 21 is not shown while the FOTA process is running
                    if (dialogCode == 21 &&
                            HostManagerInterface.getInstance().getFOTAProcessIsRunning()) {
                        break;
                    }
                    // The manager is null before registerFotaHandler or after
                    // unregisterFotaHandler; in that case the requested dialog is silently
                    // skipped.
                    if (mFotaDialogManager != null) {
                        mFotaDialogManager.showSelectedDialog(dialogCode);
                    }
                    break;
            }
        }
    }

    /**
     * Acts only when the stored FOTA status is 57350. It clears the is_running preference, stores
     * 57349, shows notification -1, then posts dialog 15 to the main looper. Any other status
     * leaves everything unchanged.
     */
    private void startFotaCopyingFailedDialogIfNeeded() {
        final int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
        OTALOG.d(ConnectionPresenter.TAG, "startFotaCopyingFailedDialogIfNeeded currStatus = " + currStatus);
        if (currStatus == 57350) {
            HostManagerInterface.getInstance().setFotaBooleanPreference(
                    "preference_fota_process.is_running", false);
            HostManagerInterface.getInstance().setFOTAStatus(57349);
            HostManagerInterface.getInstance().showSelectedNotification(-1);

            // Queued on the main looper so the dialog is created on the UI thread whatever thread
            // delivered onConnected.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAsPerLastFotaState();
                }
            });
        }
    }

    /**
     * The cast throws ClassCastException for any view that is not an HMConnectionStatusTab. The
     * 1500 ms delay runs on the calling thread's looper, so connectHostManager starts after the
     * view has been bound.
     */
    @Override
    public void init(CommonConnectionStatus.View objectView) {
        this.mView = (HMConnectionStatusTab) objectView;

        this.mView.setPresenter(this);

        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "now going to connect the host manager");
                connectHostManager();
            }
        }, 1500);
    }

    @Override
    public void connectHostManager() {
        Log.d(TAG, "connectHostManager");
        // When the host manager is already available, setup is posted 10 ms later on the current
        // looper. Otherwise the same steps run from the connect callback, which also requests a
        // full settings sync; only that path calls requestGearSettingFullSync.
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionManager.getInstance().init();

                    updateConnectionState();
                    checkGSIMLogging();
                    logWiFiAPSyncState();
                    checkForceFotaforModenLite();
                    checkHRPopUpForModenLite();
                }
            }, 10);
        } else {
            // The callback is stored before init is called on the host manager, so it is in place
            // when the connection is reported.
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    Log.d(TAG, "connectHostManager()::connected HostManager");

                    ConnectionManager.getInstance().init();

                    updateConnectionState();
                    checkGSIMLogging();
                    logWiFiAPSyncState();
                    requestGearSettingFullSync();
                    checkForceFotaforModenLite();
                    checkHRPopUpForModenLite();

                }
            };

            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
            // The notification ticker is bound to the view's window only on this path;
            // disconnectHostManager clears it again.
            HostManagerInterface.getInstance().setNotiTicker(new NotificationTickerHandler(mView.getViewWindow()));
        }
    }

    /**
     * Does nothing unless the host manager object exists and reports itself available; the code 31
     * and the "fullsync" tag are passed through unchanged.
     */
    public void requestGearSettingFullSync() {
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            Log.d(TAG, "requestGearSettingFullSync()");
            HostManagerInterface.getInstance().settingSync(31, null, null, "fullsync");
        }
    }

    /**
     * The stored value is a millisecond timestamp kept per device in the temp preference file. A
     * missing or empty value counts as a first run: it logs and stores the current time. A
     * non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    public void checkGSIMLogging() {
        String lastLoggingTime = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", "last_update_gsim_logging_time");
        long now = System.currentTimeMillis();

        if (lastLoggingTime != null && !"".equals(lastLoggingTime)) {
            long then = Long.parseLong(lastLoggingTime);
            // Integer division yields whole days. For example, 8.5 days gives 8, which is above 7,
            // so it logs and saves the new time; 7.9 days gives 7, so nothing is logged and the
            // old time is kept.
            long gap = (now - then) / 1000 / 60 / 60 / 24;
            Log.d(TAG, "checkGSIMLogging()::Time Gap is(day) = " + gap);

            if (gap > 7) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref",
                        "last_update_gsim_logging_time", String.valueOf(now));
                HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
            }
        } else {
            Log.d(TAG, "checkGSIMLogging()::This is first time to log.");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref",
                    "last_update_gsim_logging_time", String.valueOf(now));
            HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
        }
    }

    /**
     * Logs the Wi-Fi AP sync state of the current device.
     */
    public void logWiFiAPSyncState() {
        // Runs only with a non-empty device id and a view context. A missing or empty preference
        // counts as enabled. Boolean.valueOf is true only for "true" (ignoring case), so any other
        // text logs "on_to_off".
        if (mDeviceId != null && !mDeviceId.isEmpty() && mView.getViewContext() != null) {
            String state = HostManagerInterface.getInstance().getPreference(mDeviceId, "sync_wifi_profiles_available");
            boolean isEnabled = true;
            if (state != null && !state.isEmpty()) {
                isEnabled = Boolean.valueOf(state).booleanValue();
            }
            LoggerUtil.insertLog(mView.getViewContext(), "G011",
                    isEnabled ? "off_to_on" : "on_to_off");
        }
    }

    @Override
    public void disconnectHostManager(boolean canKill) {
        Log.d(TAG, "disconnectHostManager() starts... canKill : " + canKill);
        // The ConnectionManager is destroyed and the ticker cleared on every call; only canKill
        // also disconnects from the host manager service.
        ConnectionManager.getInstance().destroy();

        HostManagerInterface.getInstance().setNotiTicker(null);
        if (canKill) {
            HostManagerInterface.getInstance().disconnect(HostManagerApplication.getAppContext());
        }
    }

    /**
     * First copies the host manager's connected state for mDeviceId into the ConnectionManager
     * cache, then updates the view from that cache, so later getConnectionStatus calls agree with
     * it.
     */
    private void updateConnectionState() {
        Log.d(TAG, "updateConnectionState()");
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));
        final boolean connStatus = getConnectionStatus();
        setConnectedToGear(connStatus);

        // On a first connection, or when the setup-wizard preference is exactly "false", any
        // pending connect is cancelled. The popup then shows only if the last requested connection
        // type is not 2 and the device is connected.
        if (HostManagerInterface.getInstance().getIsfirstConnection() ||
                "false".equals(HostManagerInterface.getInstance().getPreference(mDeviceId, "isSetupWizardComplete"))) {
            Log.d(TAG, "CM::isFirstConnection is true");
            DeviceConnector.cancelConnectDevice2();
            if (HostManagerInterface.getInstance().getLastRequestedConnectionType() == 2) {
                Log.d(TAG, "CM::firstConnectionPopup, Disconnection was requested before, then don't createDialog and just return");
            } else {
                if (connStatus) {
                    mView.showFirstConnectionPopup();
                }
            }
        }
        // A pending reset is shown only while connected, through mHandler, so it runs after this
        // method finishes.
        if (HostManagerInterface.getInstance().getIsGearResetNeeded() && connStatus) {
            mHandler.sendMessage(mHandler.obtainMessage());
        }
        mView.establishedHMConnection();
        // The registry receives 2 when connected and 1 when not; for example, connStatus true
        // stores state 2 for mDeviceId.
        int connState = connStatus ? 2 : 1;
        HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "updateConnectionState() request db update, mDeviceId : "
                + mDeviceId + " connStatus : " + connState);

        RegistryDbManagerWithProvider.notifyDeviceConnectionState(mView.getViewContext(), mDeviceId, connState);

    }

    public void connectAutoSwitchDevice() {
        Log.d(TAG, "connectAutoSwitchDevice()");
        // Forwards connect type -1 to connect.
        connect(-1);
    }

    /**
     * Declared here but assigned in the constructor; prepare subscribes it and cleanup
     * unsubscribes it.
     */
    private ConnectionManager.IEvents mConnectionEvents;

    @Override
    public void connect(final int connectType) {
        Log.d(TAG, "connect");
        HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "onClickConnection() - CONNECTED");
        // The switch manager is reused and its device id refreshed on every call, so a change made
        // through setDeviceId reaches the next click. The second argument is false here and true
        // in disconnect.
        if (mHMConnectSwitchManager == null) {
            mHMConnectSwitchManager = new HMConnectSwitchManager(mView.getViewContext(), mDeviceId);
        } else {
            mHMConnectSwitchManager.setDeviceId(mDeviceId);
        }
        mHMConnectSwitchManager.onClickConnection(connectType, false);
    }

    @Override
    public void disconnect(final int connectType) {
        Log.d(TAG, "disconnect");
        HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "onClickConnection() - DISCONNECTED");
        if (mHMConnectSwitchManager == null) {
            mHMConnectSwitchManager = new HMConnectSwitchManager(mView.getViewContext(), mDeviceId);
        } else {
            mHMConnectSwitchManager.setDeviceId(mDeviceId);
        }
        mHMConnectSwitchManager.onClickConnection(connectType, true);
    }


    @Override
    public void resetGear() {
        Log.d(TAG, "resetGear");
        HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG,
                "CM::Reset send Json message for Gear reset...deviceIdForReset = " + deviceIdForReset);
    }

    @Override
    public void connectAfterGearReset() {
        Log.d(TAG, "connectAfterGearReset");
        HostManagerInterface.getInstance().initConnType();
    }


    @Override
    public void cancelConnectAfterGearReset() {
        Log.d(TAG, "cancelConnectAfterGearReset");
        HostManagerInterface.getInstance().setIsFirstConnection(false);
        HostManagerInterface.getInstance().initConnType();
        HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
    }

    @Override
    public void cancelResetGear() {
        Log.d(TAG, "RESET::cancelResetGear");
        // Prefers the id of the currently connected wearable and falls back to mDeviceId when that
        // id is null or empty.
        String BTAddress = HostManagerUtils.getConnectedWearableDeviceID(mView.getViewContext().getApplicationContext());
        if (TextUtils.isEmpty(BTAddress))
            BTAddress = mDeviceId;
        if (BTAddress != null) {
            HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG,
                    "RESET::CM::Cancel disconnect connection, go to DeviceListActivity");
            HostManagerInterface.getInstance().manageConnectionInfo(BTAddress, 2);
        } else {
            HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "RESET::cancelResetGear() BTAddress is null");
        }
    }

    @Override
    public void prepare() {
        Log.d(TAG, "prepare");
        ConnectionManager.getInstance().subscribe(this.mConnectionEvents);

        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        intentFilter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        mView.getViewContext().registerReceiver(this.mReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    @Override
    public void registerFotaHandler() {
        OTALOG.d(ConnectionPresenter.TAG, "registerFotaHandler");
        if (mBandFotaProgressHandler == null) {
            // Uses the application context, so the handler's weak reference tracks the app context
            // and not the activity.
            mBandFotaProgressHandler = new BandFotaProgressHandler(mView.getViewContext().getApplicationContext());
        }
        HostManagerInterface.getInstance().setUpdateFotaProgHandler(mBandFotaProgressHandler);

        if (mFotaDialogManager == null) {
            mFotaDialogManager = new FOTADialogManager(mView.getActivity());
            mFotaDialogManager.setListener(this);
        }
    }

    @Override
    public void unregisterFotaHandler() {
        OTALOG.d(ConnectionPresenter.TAG, "unregisterFotaHandler");
        HostManagerInterface.getInstance().setUpdateFotaProgHandler(null);
        if (mFotaDialogManager != null) {
            if (mFotaDialogManager.getCurrentDialog() == 21 ||
                    mFotaDialogManager.getCurrentDialog() == 2) {
                mFotaDialogManager.dismiss();
            }
        }
        mFotaDialogManager = null;
    }

    @Override
    public void checkHRPopUpForModenLite() {
        // needToShowTheHRPopUp is queried on a worker thread; the popup, if needed, is posted back
        // to the main looper because it touches the view.
        HostManagerApplication.postToWorker(new Runnable() {
            @Override
            public void run() {
                final boolean result = HostManagerUtils.needToShowTheHRPopUp(mDeviceId);
                android.util.Log.d(TAG, "needToShowTheHRPopUp for deviceId: " + mDeviceId + " result: " + result);
                if (result) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showHRPopUpUI(mDeviceId);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void checkForceFotaforModenLite() {
        final boolean isConnected = getConnectionStatus();
        OTALOG.d(ConnectionPresenter.TAG, "checkForceFotaforModenLite isConnected " + isConnected);
        if (isConnected) {
            if (mFotaDialogManager == null) {
                mFotaDialogManager = new FOTADialogManager(mView.getActivity());
                mFotaDialogManager.setListener(this);
            }
            if (Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceId)) {
                mFotaDialogManager.showSelectedDialog(21);
            }
        } else {
            OTALOG.d(ConnectionPresenter.TAG, "checkForceFotaforModenLite dismiss " + mFotaDialogManager);
            if (mFotaDialogManager != null) {
                if (mFotaDialogManager.getCurrentDialog() == 21 ||
                        mFotaDialogManager.getCurrentDialog() == 2) {
                    mFotaDialogManager.dismiss();
                }
            }
        }
    }

    @Override
    public void checkLastFotaState() {
        // Runs on a worker thread. When force FOTA is required it returns early, leaving that case
        // to dialog 21. Otherwise a stored status of 57352 is changed to 57349, notification -1 is
        // shown, and dialog 15 is posted to the UI thread.
        HostManagerApplication.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceId)) {
                    return;
                }
                final int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
                OTALOG.d(ConnectionPresenter.TAG, "checkLastFotaState currStatus = " + currStatus);
                if (currStatus == 57352) {
                    HostManagerInterface.getInstance().setFOTAStatus(57349);
                    HostManagerInterface.getInstance().showSelectedNotification(-1);

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAsPerLastFotaState();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void checkFotaFailState() {
        final int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
        OTALOG.d(ConnectionPresenter.TAG, "checkLastFotaState currStatus = " + currStatus);
        if (currStatus == 57352) {
            final int failReason = HostManagerInterface.getInstance().getFotaFailReason();
            Log.d(TAG, "Fota fail Reason : " + failReason);
            showFotaFailDialog(failReason);
        }
    }

    /**
     * Creates the dialog manager when missing and always shows dialog 15.
     */
    private void updateAsPerLastFotaState() {
        OTALOG.d(ConnectionPresenter.TAG, "updateAsPerLastFotaState");

        if (mFotaDialogManager == null) {
            mFotaDialogManager = new FOTADialogManager(mView.getActivity());
            mFotaDialogManager.setListener(this);
        }

        mFotaDialogManager.showSelectedDialog(15);
    }

    /**
     * The fail reason is passed as the dialog id without any mapping.
     */
    private void showFotaFailDialog(final int failReason) {
        OTALOG.d(ConnectionPresenter.TAG, "showFotaFailDialog");
        if (mFotaDialogManager == null) {
            mFotaDialogManager = new FOTADialogManager(mView.getActivity());
            mFotaDialogManager.setListener(this);
        }

        mFotaDialogManager.showSelectedDialog(failReason);
    }

    @Override
    public void cleanup() {
        Log.d(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);

        deviceIdForReset = null;
        try {
            mView.getViewContext().unregisterReceiver(this.mReceiver);
        } catch (Exception e) {
            Log.d(TAG, "cleanup: Error: " + e);
        }

    }

    @Override
    public void start() {
        Log.d(TAG, "ConnectionPresenter::start");
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));
        setConnectedToGear(HostManagerInterface.getInstance().isConnected(mDeviceId));
        if (firstConnectionPopupLater || isNeedToShowFirstConnectionPopUp()) {
            firstConnectionPopupLater = false;
            if (getConnectionStatus())
                mView.showFirstConnectionPopup();
        }

        if (gearResetPopupLater) {
            Log.d(TAG, "RESET::start() gearResetPopupLater is true, run gear reset popup");
            gearResetPopupLater = false;
            if (getConnectionStatus()) {
                mView.showGearResetPopup();
            }
        }
    }

    /**
     * Looks up the wearable status once; a null result is not cached, so the next call queries
     * again.
     */
    private DeviceInfo requestWearableInfo() {
        if (this.wearableDeviceInfo == null) {
            this.wearableDeviceInfo = HostManagerInterface.getInstance().getWearableStatus(mDeviceId);
        }
        return this.wearableDeviceInfo;
    }

    /**
     * Does nothing before init sets mView. Connecting dismisses the switch manager's connect
     * dialog and disconnecting dismisses its disconnect dialog.
     */
    private void setConnectedToGear(final boolean isConnected) {
        Log.d(TAG, "CM::setConnectedToGear(), connected [" + isConnected + "]");
        HostManagerInterface.getInstance().logging(ConnectionPresenter.TAG, "setConnectedToGear [" + isConnected + "]");
        if (mView != null) {
            if (isConnected) {
                mView.showConnectedStatus();

                if (mHMConnectSwitchManager != null) {
                    mHMConnectSwitchManager.dismissConnectDialog();
                } else {
                    Log.e(TAG, "mHMConnectSwitchManager == null");
                }
            } else {
                mView.showDisconnectedStatus();

                if (mHMConnectSwitchManager != null) {
                    mHMConnectSwitchManager.dismissDisconnectDialog();
                } else {
                    Log.e(TAG, "mHMConnectSwitchManager == null");
                }


            }
        }
    }

    @Override
    public boolean getConnectionStatus() {
        return ConnectionManager.getInstance().getConnectionStatus();
    }

    @Override
    public String getCurrentDeviceId() {
        return mDeviceId;
    }

    @Override
    public void result(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "result, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
    }

    @Override
    public int getConnectType() {
        return HostManagerUtils.getConnectedType(mDeviceId);
    }

    /**
     * True only when the host manager is available and either the first-connection flag is set or
     * the setup-wizard preference is exactly "false"; a missing preference does not count.
     */
    private boolean isNeedToShowFirstConnectionPopUp() {
        return (HostManagerInterface.getInstance().IsAvailable() && HostManagerInterface.getInstance().getIsfirstConnection()) ||
                (HostManagerInterface.getInstance().IsAvailable() &&
                        "false".equals(HostManagerInterface.getInstance().getPreference(mDeviceId, "isSetupWizardComplete")));
    }

    @Override
    public void onDismissFOTADialog(int dialogId) {
        OTALOG.d(ConnectionPresenter.TAG, "onDismissFOTADialog: " + dialogId);
        switch (dialogId) {
            case 15:
                break;
            case 21:
                if (HostManagerInterface.getInstance().getFOTAStatus() == 57352)
                    HostManagerInterface.getInstance().setFOTAStatus(57349);
                break;
            default:
                checkForceFotaforModenLite();
                return;
        }
        HostManagerInterface.getInstance().setFotaBooleanPreference(
                "preference_fota_process.fota_is_update_failed_dialog_button_pressed", true);
        if (mFotaDialogManager != null) {
            mFotaDialogManager.showSelectedDialog(2);
        }
        HostManagerInterface.getInstance().startFOTAProcess();
    }

    @Override
    public void onCancelFOTADialog(int dialogId) {
        OTALOG.d(ConnectionPresenter.TAG, "onCancelFOTADialog: " + dialogId);
        checkForceFotaforModenLite();
    }

    @Override
    public void onBackPressFOTADialog(int dialogId) {
        OTALOG.d(ConnectionPresenter.TAG, "onBackPressFOTADialog: " + dialogId);
        if (dialogId != 21) {
            checkForceFotaforModenLite();
        } else {
            if (mView.getActivity() != null) {
                mView.getActivity().finish();
            }
        }
    }
}
