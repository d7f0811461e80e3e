/*
 * Presents the connection state of one wearable device in a status tab, linking the tab view with
 * the host manager service, a shared ConnectionManager and the firmware-update dialogs. attachView
 * must run first. It binds the tab and, 1.5 seconds later, connects to the host manager. After
 * that the connection state is pushed to the tab, logged, and reported to the registry database
 * provider. prepare and cleanup pair the connection-listener subscription with a
 * permission-protected broadcast receiver, and start replays popups that were deferred because the
 * root activity was not on top. Firmware-update progress arrives through an inner Handler, and a
 * lazily created dialog manager reports user actions back through the DialogEventListener
 * callbacks, which mostly re-run the force-update check.
 */
package app.alreto.connection;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.HMConnectionStatusTab;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;

import app.velvedex.ConnectionSwitchManager;
import app.backup.AnalyticsLogger;
import app.backup.Logger;
import app.backup.StatusUtils;
import app.registry.RegistryDbManagerWithProvider;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;
import fota.dialog.DialogEventListener;
import fota.dialog.FotaDialogManager;
import fota.dialog.Util2;
import fota.logger.FotaLogger;
import fota.ui.FotaProgressFragment;
import gear.hostmanager.BaseHostManagerInterface;
import tips2.TipManager;

import java.lang.ref.WeakReference;

public class ConnectionPresenter implements HelpPopupView, DialogEventListener {
    private static final String TAG = "ModenPlugin::" + ConnectionPresenter.class.getSimpleName();

    /**
     * The bound tab view is null until attachView runs. Most methods dereference it, so attachView
     * must come before prepare, start and any connect call; only setConnectedToGear2 guards
     * against null.
     */
    private HMConnectionStatusTab connectionTab = null;
    /**
     * Set when a first-connection popup is due but the root activity is not on top. start consumes
     * and clears it, and shows the popup only if the device is connected.
     */
    private boolean firstConnectionPopupLater;
    /**
     * Set by the reset broadcast when the root activity is not on top. start consumes and clears
     * it, and shows the reset popup only if the device is connected.
     */
    private boolean gearResetPopupLater;

    /**
     * Created lazily by connect or disconnect. setConnectedToGear2 tolerates it being null and
     * only logs a warning.
     */
    private ConnectionSwitchManager connectSwitchManager;
    private BandFotaProgressHandler fotaHandler;
    /**
     * Bound to the main looper so that work finished on a worker thread can safely touch the tab
     * and the dialogs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the presenter. Every message, whatever its what value, shows the gear reset
     * popup.
     */
    @SuppressLint("HandlerLeak")
    private final Handler resetGearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().log(TAG, "CM::mHandler() : " + msg.what);
            Logger.debug(TAG, "CM::mResetGearHandler() : " + msg.what);
            connectionTab.showGearResetPopup3();
        }
    };

    /**
     * Starts empty and only changes through setDeviceId, which rejects empty values, so it is
     * never null.
     */
    private String deviceId = "";
    /**
     * Filled from the reset broadcast's deviceId extra and cleared in cleanup. It is used to
     * launch the root activity and for logging.
     */
    private String deviceIdForReset = null;
    private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().log(TAG, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");

                // getStringExtra yields null when the extra is absent, so this field can become
                // null here.
                deviceIdForReset = intent.getStringExtra("deviceId");
                // If the root activity is already in front, the popup is shown now through the
                // handler. Otherwise the flag is set and the root activity is launched, and start
                // shows the popup later.
                if (StatusUtils.isTopActivity2(connectionTab.getHostContext(), HMRootActivity.class.getName())) {
                    Logger.debug(TAG, "RESET::showGearResetPopup() HMRootActivity is a top activity");
                    resetGearHandler.sendMessage(resetGearHandler.obtainMessage());
                } else {
                    gearResetPopupLater = true;
                    connectionTab.launchRootActivity(deviceIdForReset);
                    Logger.debug(TAG, "RESET::showGearResetPopup() HMRootActivity is not a top activity, sets gearResetPopupLater true");
                }
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().log(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                // Resets the tip checking time in the named preferences before the full-sync
                // status is shown.
                TipManager.clearCheckingTime(context, "pmsharedprefernece");
                connectionTab.showFullSyncStatus();
            }
        }
    };
    private DeviceInfo deviceInfo = null;
    /**
     * Receives connection changes from the shared ConnectionManager once prepare subscribes it;
     * cleanup unsubscribes it.
     */
    private ConnectionManager.ConnectionListener connectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onDisconnected3() {
            // Skips UI updates while the tab fragment is detached from its activity.
            if (!connectionTab.isAdded()) {
                Logger.info(TAG, "onConnected: fragment not added to its activity!");
                return;
            }

            HostManagerInterface.getInstance().log(TAG, "onDisconnected");
            setConnectedToGear2(false);
        }

        @Override
        public void onReceived(Intent intent) {
            HostManagerInterface.getInstance().log(TAG, "CM::onReceived()" + "action = " + intent.getAction());

            // Handles the reconnect-after-reset event with the same defer-or-show pattern as the
            // reset broadcast. When the root activity is not on top, the flag is set and that
            // activity is launched with the current deviceId.
            if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(intent.getAction())) {
                if (!StatusUtils.isTopActivity2(connectionTab.getHostContext(), HMRootActivity.class.getName())) {
                    firstConnectionPopupLater = true;
                    Logger.info(TAG, "CM::startActivity HMMainFragmentActivity to show FirstConnectionPopup");
                    connectionTab.launchRootActivity(deviceId);
                } else {
                    // With the root activity in front, the popup appears only when
                    // isFirstConnection holds, and any pending device connect is cancelled first.
                    if (isFirstConnection()) {
                        Logger.info(TAG, "CM::isFirstConnection is true");
                        DeviceConnector.cancelConnectDevice2();
                        connectionTab.showFirstConnectionPopup();
                    }
                }
            }
        }

        @Override
        public void onConnected() {
            if (!connectionTab.isAdded()) {
                Logger.info(TAG, "onConnected: fragment not added to its activity!");
                return;
            }

            // These two values are only logged; nothing below depends on them.
            boolean isSAAccountSignedIn = StatusUtils.isSamsungAccountSignedIn(connectionTab.getHostContext());
            boolean isSamsungDevice = StatusUtils.isSamsungDevice();
            HostManagerInterface.getInstance().log(TAG, "onConnected :: isSignedIn [" + isSAAccountSignedIn + "], isSamsungDevice [" + isSamsungDevice + "]");
            setConnectedToGear2(true);
            startFotaCopyingFailedDialogIfNeeded();
        }
    };

    /**
     * setDeviceId ignores an empty deviceId, so in that case the field stays an empty string.
     */
    public ConnectionPresenter(String deviceId) {
        setDeviceId(deviceId);
    }

    /**
     * Both branches require the setup wizard to be running. updateConnectionState2 uses a looser
     * test that does not have this requirement.
     */
    private boolean isFirstConnection() {
        // first connection while the setup wizard is running,
        // or setup wizard not yet completed for this device
        return (HostManagerInterface.getInstance().isSetupWizardRunning() && HostManagerInterface.getInstance().getIsFirstConnection())
                || (HostManagerInterface.getInstance().isSetupWizardRunning() && "false".equals(HostManagerInterface.getInstance().getStringForDevice(deviceId, "isSetupWizardComplete")));
    }

    /**
     * Mirrors a connection state onto the tab and closes the matching switch dialog: the connect
     * dialog when connected, the disconnect dialog otherwise. It does nothing if no tab is bound
     * yet.
     */
    private void setConnectedToGear2(boolean connected) {
        Logger.info(TAG, "CM::setConnectedToGear(), connected [" + connected + "]");

        HostManagerInterface.getInstance().log(TAG, "setConnectedToGear [" + connected + "]");
        if (connectionTab != null) {
            if (connected) {
                connectionTab.showConnectedStatus2();
                if (connectSwitchManager != null) {
                    connectSwitchManager.dismissConnectDialog2();
                } else {
                    Logger.warning(TAG, "mHMConnectSwitchManager == null");
                }
            } else {
                connectionTab.showDisconnectedStatus();
                if (connectSwitchManager != null) {
                    connectSwitchManager.dismissDisconnectDialog2();
                } else {
                    Logger.warning(TAG, "mHMConnectSwitchManager == null");
                }
            }
        }
    }

    /**
     * Shared by every dialog path. It is created lazily against the tab's current activity, with
     * this presenter as listener, and unregisterFotaHandler clears it so the next use binds to a
     * fresh activity.
     */
    private FotaDialogManager fotaDialog;
    /**
     * The failReason is passed straight through as the dialog type to show.
     */
    private void showFotaFailDialog(int failReason) {
        FotaLogger.info(TAG, "showFotaFailDialog");
        if(fotaDialog == null) {
            fotaDialog = new FotaDialogManager(connectionTab.getActivity());
            fotaDialog.setListener(this);
        }
        fotaDialog.showSelectedDialog(failReason);
    }

    /**
     * Runs from onConnected. When the stored setting count equals 57350, it clears the running
     * flag, stores 57349, resets the restart state to -1 and queues dialog 15 on the main thread.
     * Any other value does nothing.
     */
    private void startFotaCopyingFailedDialogIfNeeded() {
        int currStatus = HostManagerInterface.getInstance().getSettingCount();
        FotaLogger.info(TAG, "startFotaCopyingFailedDialogIfNeeded currStatus = " + currStatus);
        if(currStatus == 57350) {
            HostManagerInterface.getInstance().setDeviceBoolean("preference_fota_process.is_running", false);
            HostManagerInterface.getInstance().setSettingInt(57349);
            HostManagerInterface.getInstance().setRestartState(-1);

            // Posting through mainHandler keeps dialog creation on the main looper, whatever
            // thread called this method.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAsPerLastFotaState();
                }
            });
        }
    }

    /**
     * Shows dialog type 15, creating the dialog manager first if needed. It is reached from both
     * startFotaCopyingFailedDialogIfNeeded and checkLastFotaState.
     */
    private void updateAsPerLastFotaState() {
        FotaLogger.info(TAG, "updateAsPerLastFotaState");
        if(fotaDialog == null) {
            fotaDialog = new FotaDialogManager(connectionTab.getActivity());
            fotaDialog.setListener(this);
        }
        fotaDialog.showSelectedDialog(15);
    }

    /**
     * Runs once the host manager connection is up. It copies the device's connected flag into
     * ConnectionManager before reading it back, so the tab, the first-connection check, the reset
     * check and the registry update all see the same value.
     */
    private void updateConnectionState2() {
        Logger.info(TAG, "updateConnectionState()");

        ConnectionManager.getInstance().setConnectionStatus3(HostManagerInterface.getInstance().isConnected4(deviceId));
        boolean connect = isConnected();
        setConnectedToGear2(connect);

        // Unlike isFirstConnection, this test does not require the setup wizard to be running.
        if (HostManagerInterface.getInstance().getIsFirstConnection() || "false".equals(HostManagerInterface.getInstance().getStringForDevice(deviceId, "isSetupWizardComplete"))) {
            Logger.info(TAG, "CM::isFirstConnection is true");
            DeviceConnector.cancelConnectDevice2();

            // An online state of 2 suppresses the popup even when the device is connected. The
            // pending connect has already been cancelled above in either case.
            if (HostManagerInterface.getInstance().getOnlineState() == 2)
                Logger.info(TAG, "CM::firstConnectionPopup, Disconnection was requested before, then don't createDialog and just return");
            else if (connect) {
                connectionTab.showFirstConnectionPopup();
            }
        }

        // A pending reset shows its popup only while connected. The handler queues the popup
        // rather than showing it inline.
        if (HostManagerInterface.getInstance().getIsGearResetNeeded2() && connect) {
            resetGearHandler.sendMessage(resetGearHandler.obtainMessage());
        }


        // Called whether or not the device is connected.
        connectionTab.establishedHMConnection();

        // 2 = connected, 1 = disconnected
        int connectionState = (connect) ? 2 : 1;
        HostManagerInterface.getInstance().log(TAG, "updateConnectionState() request db update, mDeviceId : " + deviceId + " connStatus : " + connectionState);
        RegistryDbManagerWithProvider.notifyDeviceConnectionState(connectionTab.getHostContext(), deviceId, connectionState);
    }

    /**
     * Logs the status at most about once a week per device. With no stored time it logs at once.
     * Otherwise the gap is truncated to whole days: 7 days and 23 hours gives 7 and returns, while
     * 8 days goes ahead. The stored time is rewritten only when logging happens, so the window
     * counts from the last real log.
     */
    public void checkGsimLogging() {
        String lastUpdateTime = HostManagerInterface.getInstance().getStringSetting(deviceId, "hm_common_temp_pref", "last_update_gsim_logging_time");

        long curTime = System.currentTimeMillis();

        if (lastUpdateTime == null || "".equals(lastUpdateTime)) {
            Logger.info(TAG, "checkGSIMLogging()::This is first time to log.");
        } else {
            long previousTime = Long.parseLong(lastUpdateTime);
            long gapDay = ((curTime - previousTime) / 1000 / 60 / 60 / 24);
            Logger.info(TAG, "checkGSIMLogging()::Time Gap is(day) = " + gapDay);

            if (gapDay <= 7)
                return; // do not update the last update time.
        }

        HostManagerInterface.getInstance().setDeviceStringSetting(deviceId, "hm_common_temp_pref", "last_update_gsim_logging_time", String.valueOf(curTime));
        HostManagerInterface.getInstance().doGsimStatusLog(deviceId);
    }

    /**
     * Connects with trigger point -1 through the same path as a user connect.
     */
    public void connectAutoSwitchDevice2() {
        Logger.info(TAG, "connectAutoSwitchDevice()");
        connect(-1);
    }

    /**
     * Both paths run the same setup sequence. Only the listener path, which waits for a fresh host
     * manager connection, also asks the watch for a full settings sync.
     */
    public void connectHostManager() {
        Logger.info(TAG, "connectHostManager");

        // If the host manager is already connected, setup runs after a 10 ms post on the calling
        // thread's looper instead of inline.
        if (BaseHostManagerInterface.getInstance() != null && BaseHostManagerInterface.getInstance().isConnected3()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionManager.getInstance().init4();
                    updateConnectionState2();
                    checkGsimLogging();
                    sendSyncWifiProfilesLog();
                    checkForceFota();
                    showHrPopupIfNeeded();
                }
            }, 10);
        } else {
            // The listener is stored before connectHostManager is called, so it is in place when
            // the connection completes.
            HostManagerInterface.getInstance().startConnectedListener = new BaseHostManagerInterface.StartConnectedListener() {
                @Override
                public void onConnected() {
                    Logger.info(TAG, "connectHostManager()::connected HostManager");
                    ConnectionManager.getInstance().init4();
                    updateConnectionState2();

                    checkGsimLogging();

                    sendSyncWifiProfilesLog();

                    // Message to Gear to do full sync
                    requestGearSettingFullSync2();

                    checkForceFota();

                    showHrPopupIfNeeded();
                }
            };
            HostManagerInterface.getInstance().connectHostManager(HostManagerApplication.getAppContext());
            // The ticker handler takes the tab's connection request data; disconnectHostManager2
            // removes it again.
            HostManagerInterface.getInstance().setNotiTickerListener(new NotificationTickerHandler(connectionTab.getConnectionRequestData()));
        }
    }

    /**
     * Reuses one switch manager and re-points it at the current deviceId, since setDeviceId may
     * have changed it. The true flag marks a disconnect; connect passes false.
     */
    public void disconnect(int triggerPoint) {
        Logger.info(TAG, "disconnect");

        HostManagerInterface.getInstance().log(TAG, "onClickConnection() - DISCONNECTED");

        if (connectSwitchManager == null) {
            this.connectSwitchManager = new ConnectionSwitchManager(connectionTab.getHostContext(), deviceId);
        } else {
            connectSwitchManager.setDeviceAddress(deviceId);
        }
        connectSwitchManager.onSwitchClick(triggerPoint, true);
    }

    /**
     * The host must be an HMConnectionStatusTab, or the cast throws ClassCastException. The tab
     * receives this presenter. connectHostManager runs 1500 ms later on the calling thread's
     * looper, so that thread needs a looper.
     */
    public void attachView(HelpPopupPresenterHost popupPresenter) {
        connectionTab = (HMConnectionStatusTab) popupPresenter;
        connectionTab.setPresenter(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "now going to connect the host manager");
                connectHostManager();
            }
        }, 1500);
    }

    /**
     * Reports the device's wifi profile sync setting to analytics, and skips the report when
     * deviceId is empty or there is no host context. A missing or empty value counts as on.
     * Otherwise Boolean.valueOf is true only for "true" in any case, so "TRUE" logs off_to_on and
     * "yes" logs on_to_off.
     */
    public void sendSyncWifiProfilesLog() {
        // Log whether sync_wifi_profiles is ON or OFF
        if (deviceId != null && !deviceId.isEmpty() && connectionTab.getHostContext() != null) {
            String syncWifiProfilesString = HostManagerInterface.getInstance().getStringForDevice(deviceId, "sync_wifi_profiles_available");
            boolean syncWifiProfiles = true; // By default enable sync_wifi_profiles

            if (syncWifiProfilesString != null && !syncWifiProfilesString.isEmpty())
                syncWifiProfiles = Boolean.valueOf(syncWifiProfilesString).booleanValue();
            AnalyticsLogger.logEvent(connectionTab.getHostContext(), "G011", syncWifiProfiles ? "off_to_on" : "on_to_off");
        }
    }

    /**
     * Returns silently unless the base host manager exists and is connected. Otherwise it sends
     * request 31 with the fullsync string.
     */
    public void requestGearSettingFullSync2() {
        if (BaseHostManagerInterface.getInstance() == null || !BaseHostManagerInterface.getInstance().isConnected3())
            return;
        Logger.info(TAG, "requestGearSettingFullSync()");

        HostManagerInterface.getInstance().sendRequestWithStrings(31, null,
                null, "fullsync");
    }

    /**
     * Rejects null or empty ids with a warning and keeps the previous value.
     */
    public void setDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Logger.warning(TAG, "deviceId could not be null");
            return;
        }
        this.deviceId = deviceId;
    }

    /**
     * Must be paired with cleanup. It subscribes the connection listener, registers gear logs, and
     * registers the receiver with a broadcast permission, so only senders holding that permission
     * can deliver these actions.
     */
    @Override
    public void prepare() {
        Logger.info(TAG, "prepare");

        ConnectionManager.getInstance().subscribe(connectionListener);

        HostManagerInterface.getInstance().registerGearLogs(deviceId);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        intentFilter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");

        connectionTab.getHostContext().registerReceiver(
                resetReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Undoes prepare. unregisterReceiver throws IllegalArgumentException when the receiver was
     * never registered, and the catch turns that into a log line, so cleanup can run even when
     * prepare did not.
     */
    @Override
    public void cleanup() {
        Logger.info(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(connectionListener);
        deviceIdForReset = null;

        try {
            connectionTab.getHostContext().unregisterReceiver(resetReceiver);
        } catch (Exception ex) {
            Logger.info(TAG, "cleanup: Error: " + ex);
        }
    }

    @Override
    public int getDeviceType() {
        return StatusUtils.getConnectedType(deviceId);
    }

    /**
     * Reads ConnectionManager's cached state, which start and updateConnectionState2 refresh from
     * the host manager.
     */
    @Override
    public boolean isConnected() {
        return ConnectionManager.getInstance().isConnected();
    }

    /**
     * Installs the progress handler on the host manager, creating it once with the application
     * context, and prepares the dialog manager that the handler uses. unregisterFotaHandler
     * reverses this.
     */
    @Override
    public void registerFotaHandler() {
        FotaLogger.info(TAG, "registerFotaHandler");
        if (fotaHandler == null) {
            fotaHandler = new BandFotaProgressHandler(connectionTab.getHostContext().getApplicationContext());
        }
        HostManagerInterface.getInstance().setHomeFotaHandler(fotaHandler);
        if(fotaDialog == null) {
            fotaDialog = new FotaDialogManager(connectionTab.getActivity());
            fotaDialog.setListener(this);
        }
    }

    /**
     * A cancelled dialog re-runs the force-update check, which may show dialog 21 again while
     * connected.
     */
    @Override
    public void onDialogCancelled(int cancelCase) {
        FotaLogger.info(TAG, "onCancelFOTADialog: " + cancelCase);
        checkForceFota();
    }

    /**
     * Clears the first-connection flag and the connection type, then requests a disconnect of this
     * device with mode 2.
     */
    @Override
    public void cancelConnectAfterGearReset() {
        Logger.info(TAG, "cancelConnectAfterGearReset");
        HostManagerInterface.getInstance().setIsFirstConnection(false);
        HostManagerInterface.getInstance().initConnectionType();
        HostManagerInterface.getInstance().requestDisconnect(deviceId, 2);
    }

    /**
     * The check runs on a worker thread, and only a positive result moves to the main looper to
     * show the popup. The one-element array gives the anonymous class a slot it can write, because
     * captured locals must be effectively final.
     */
    @Override
    public void showHrPopupIfNeeded() {
        final boolean needToShowTheHRPopUp[] = { false };

        HostManagerApplication.postToWorker(new Runnable(){
            public void run() {
                needToShowTheHRPopUp[0] = StatusUtils.needToShowHrPopUp(deviceId);
                Log.d(TAG, "needToShowTheHRPopUp for deviceId: " + deviceId + " result: " + needToShowTheHRPopUp[0]);
                if(needToShowTheHRPopUp[0]) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectionTab.showHrPopup(deviceId);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "result" + ", requestCode [" + requestCode +
                "], resultCode [" + resultCode + "]");
    }

    /**
     * Case 21 first restores setting 57349 if the count reads 57352, then falls into case 15. Both
     * cases mark the failure button as pressed, show dialog 2 if a manager exists, and restart the
     * update. Any other case re-runs the force-update check.
     */
    @Override
    public void onDialogDismissed(int cancelCase) {
        FotaLogger.info(TAG, "onDismissFOTADialog: " + cancelCase);
        switch (cancelCase) {
            case 21:
                if (HostManagerInterface.getInstance().getSettingCount() == 57352) {
                    HostManagerInterface.getInstance().setSettingInt(57349);
                }
                // falls through
            case 15:
                HostManagerInterface.getInstance().setDeviceBoolean("preference_fota_process.fota_is_update_failed_dialog_button_pressed", true);
                if (fotaDialog != null) {
                    fotaDialog.showSelectedDialog(2);
                }
                HostManagerInterface.getInstance().restartFotaUpdate();
                break;
            default:
                checkForceFota();
                break;
        }
    }

    /**
     * Only re-initialises the connection type; cancelConnectAfterGearReset does the same and also
     * disconnects.
     */
    @Override
    public void connectAfterGearReset() {
        Logger.info(TAG, "connectAfterGearReset");
        HostManagerInterface.getInstance().initConnectionType();
    }

    @Override
    public void resetGear() {
        Logger.info(TAG, "resetGear");

        HostManagerInterface.getInstance().log(TAG, "CM::Reset send Json message for Gear reset..." + "deviceIdForReset = " + deviceIdForReset);
    }

    /**
     * Runs on a worker thread and does nothing when a forced update is required for the device. A
     * stored count of 57352 is replaced with 57349, the restart state is set to -1, and dialog 15
     * is shown on the main thread.
     */
    @Override
    public void checkLastFotaState() {
        HostManagerApplication.postToWorker(new Runnable() {
            public void run() {

                // Skip when force FOTA is required
                if (Util2.isForceFotaRequired(HostManagerApplication.getAppContext(), deviceId)) {
                    return;
                }

                int currStatus = HostManagerInterface.getInstance().getSettingCount();
                FotaLogger.info(TAG, "checkLastFotaState currStatus = " + currStatus);
                if (currStatus == 57352) {
                    HostManagerInterface.getInstance().setSettingInt(57349);
                    HostManagerInterface.getInstance().setRestartState(-1);

                    // The dialog is created on the main looper rather than on the worker thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAsPerLastFotaState();
                        }
                    });
                }
            }
        });
    }

    /**
     * Prefers the id of the currently connected wearable and falls back to deviceId when that is
     * null or empty, then requests a disconnect with mode 2.
     */
    @Override
    public void cancelResetGear2() {
        Logger.info(TAG, "RESET::cancelResetGear");
        String BTaddress = StatusUtils.getConnectedWearableDeviceId(connectionTab.getHostContext().getApplicationContext());
        if (TextUtils.isEmpty(BTaddress)) {
            BTaddress = deviceId;
        }
        if (BTaddress != null) {
            HostManagerInterface.getInstance().log(TAG, "RESET::CM::Cancel disconnect connection, go to DeviceListActivity");
            HostManagerInterface.getInstance().requestDisconnect(BTaddress, 2);
        } else {
            HostManagerInterface.getInstance().log(TAG, "RESET::cancelResetGear() BTAddress is null");
        }
    }

    /**
     * Detaches the progress handler, closes a dialog of type 21 or 2 if one is shown, and drops
     * the manager so a later use recreates it for the current activity.
     */
    @Override
    public void unregisterFotaHandler() {
        FotaLogger.info(TAG, "unregisterFotaHandler");
        HostManagerInterface.getInstance().setHomeFotaHandler(null);
        if(fotaDialog != null && (fotaDialog.getCurrentDialogType() == 21
                || fotaDialog.getCurrentDialogType() == 2)) {
            fotaDialog.dismissDialog();
        }
        fotaDialog = null;
    }

    /**
     * Refreshes ConnectionManager and the tab from the host manager, then replays deferred popups.
     * Each flag is cleared even when the device is disconnected, so a deferred popup is dropped
     * rather than retried if the device is offline here. The first-connection popup also shows
     * whenever isFirstConnection holds.
     */
    @Override
    public void start() {
        Logger.info(TAG, "ConnectionPresenter::start");

        ConnectionManager.getInstance().setConnectionStatus3(HostManagerInterface.getInstance().isConnected4(deviceId));

        setConnectedToGear2(HostManagerInterface.getInstance().isConnected4(deviceId));

        if (firstConnectionPopupLater || isFirstConnection()) {
            firstConnectionPopupLater = false;
            if (isConnected()) {
                connectionTab.showFirstConnectionPopup();
            }
        }
        if (gearResetPopupLater) {
            Logger.info(TAG, "RESET::start() gearResetPopupLater is true, run gear reset popup");
            gearResetPopupLater = false;
            if (isConnected()) {
                connectionTab.showGearResetPopup3();
            }
        }
    }

    /**
     * Mirror of disconnect, with the switch flag set to false.
     */
    @Override
    public void connect(int triggerPoint){
        Logger.info(TAG, "connect");

        HostManagerInterface.getInstance().log(TAG, "onClickConnection() - CONNECTED");

        if (connectSwitchManager == null) {
            this.connectSwitchManager = new ConnectionSwitchManager(connectionTab.getHostContext(), deviceId);
        } else {
            connectSwitchManager.setDeviceAddress(deviceId);
        }
        connectSwitchManager.onSwitchClick(triggerPoint, false);
    }

    /**
     * Only a count of 57352 shows a dialog, and the dialog type comes from getUpdateCount.
     */
    @Override
    public void checkFotaFailure() {
        int currStatus = HostManagerInterface.getInstance().getSettingCount();
        FotaLogger.info(TAG, "checkLastFotaState currStatus = " + currStatus);
        if(currStatus == 57352) {
            int failReason = HostManagerInterface.getInstance().getUpdateCount();
            Logger.info(TAG, "Fota fail Reason : " + failReason);
            showFotaFailDialog(failReason);
        }
    }

    /**
     * While connected, it creates the dialog manager if needed and shows dialog 21 when a forced
     * update is required. While disconnected, it only closes a dialog of type 21 or 2 and leaves
     * any other open.
     */
    @Override
    public void checkForceFota() {
        boolean isConnected = isConnected();
        FotaLogger.info(TAG, "checkForceFotaforModenLite isConnected " + isConnected);
        if (isConnected) {
            if (fotaDialog == null) {
                fotaDialog = new FotaDialogManager(connectionTab.getActivity());
                fotaDialog.setListener(this);
            }

            if (Util2.isForceFotaRequired(HostManagerApplication.getAppContext(), deviceId)) {
                fotaDialog.showSelectedDialog(21);
            }
        } else {
            FotaLogger.info(TAG, "checkForceFotaforModenLite dismiss " + fotaDialog);
            if (fotaDialog != null && (fotaDialog.getCurrentDialogType() == 21
                    || fotaDialog.getCurrentDialogType() == 2)) {
                fotaDialog.dismissDialog();
            }
        }
    }

    /**
     * Always tears down ConnectionManager and the ticker listener; the host manager itself is
     * disconnected only when canStopApk is true.
     */
    @Override
    public void disconnectHostManager2(boolean canStopApk) {

        Logger.info(TAG, "disconnectHostManager() starts... " + "canKill : " + canStopApk);
        ConnectionManager.getInstance().destroy2();

        HostManagerInterface.getInstance().setNotiTickerListener(null);

        if (canStopApk) {
            HostManagerInterface.getInstance().disconnect(HostManagerApplication.getAppContext());
        }
    }

    /**
     * Back on dialog 21 finishes the host activity if there is one. Other cases re-run the
     * force-update check.
     */
    @Override
    public void onDialogBackRequested(int backCase) {
        FotaLogger.info(TAG, "onBackPressFOTADialog: " + backCase);
        switch (backCase) {
            case 21:
                if (connectionTab.getActivity() != null) {
                    connectionTab.getActivity().finish();
                }
                break;
            default:
                checkForceFota();
                break;
        }
    }

    /**
     * An inner, non-static class, so it reads the presenter's fotaDialog and connectionTab
     * directly. The weak reference holds the application context and only serves to stop handling
     * once that context is cleared.
     */
    private class BandFotaProgressHandler extends Handler {
        private final WeakReference<Context> contextRef;

        BandFotaProgressHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (contextRef.get() == null) {
                FotaLogger.warning(TAG, "BandFotaProgressHandler handleMessage() activity is finishing...");
                return;
            }

            FotaLogger.debug(TAG, "BandFotaProgressHandler() - " + msg.what);

            // Only messages 3, 4, 5 and 9 are handled; any other what value is ignored.
            switch (msg.what) {
                // A launch request while disconnected shows dialog 19 instead of the progress
                // fragment.
                case 3:
                    if (!isConnected()) {
                        if (fotaDialog != null) {
                            fotaDialog.showSelectedDialog(19);
                        }
                        break;
                    }
                    final int failReason = msg.arg1;
                    FotaLogger.info(TAG, "Going to launch the progress FOTA fragment with notification ID : " + failReason);
                    HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(-1);
                    SecondFragmentLauncher.startHMFragment(connectionTab.getHostContext(), FotaProgressFragment.class);
                    break;
                // The progress comes from the bundle's progress float, which reads as 0 when the
                // key is absent.
                case 4:
                    Bundle b = msg.getData();
                    float progressValue = b.getFloat("progress");
                    connectionTab.showFotaProgressTitle(progressValue);
                    break;
                // Re-reads the connection state into the tab and resets the progress display.
                case 5:
                    final boolean isConnectedNow = isConnected();
                    setConnectedToGear2(isConnectedNow);
                    connectionTab.resetFotaProgressValue();
                    break;
                // arg1 is the dialog type to show. Type 21 is shown only when no connection is
                // available, so arg1 21 with a connection does nothing, while arg1 19 is always
                // shown when a dialog manager exists.
                case 9:
                    int notiLevel = msg.arg1;
                    if (notiLevel != 21 || !HostManagerInterface.getInstance().isConnectionAvailable()) {
                        if (fotaDialog != null) {
                            fotaDialog.showSelectedDialog(msg.arg1);
                        }
                    }
                    break;
            }
        }
    }
}
