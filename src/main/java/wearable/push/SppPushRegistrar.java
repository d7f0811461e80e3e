/*
 * Registers with the SPP client app by starting its service with a request type and following its
 * broadcasts. Registration goes ahead only for a connected device id and, unless the caller says
 * so, only when some app on the device has push privilege. SppRegisterReceiver turns the client's
 * RegistrationChangedAction replies into callback calls. It also drives exponential-backoff
 * retries of request type 1 on a main-looper Handler. A package receiver re-registers when the SPP
 * client is installed and unregisters when it is removed. The connecting, mCanRetry and retryCount
 * fields are shared across these paths and reset together on success, give-up or unregister.
 */
package wearable.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.account3.DebugFlags;
import app.dump.HmLog;
import com.samsung.android.hostmanager.service.ServiceHelper;
import app.resources3.DataSyncManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

class SppPushRegistrar implements PushRegistrar {
    private static final String logTag = "[PUSH]" + SppPushRegistrar.class.getSimpleName();
    private Handler handler = null;
    private boolean mCanRetry = false;
    private boolean connecting = false;
    private PushCallback callback;
    private SppRegisterReceiver receiver;
    private int retryCount = 0;
    private BroadcastReceiver packageReceiver;

    @Override
    public int getType() {
        // Type 1 makes PushManager.registerIfRequired check for the SPP client before registering.
        return 1;
    }

    @Override
    public void sendRegistrationId(String regId) {
        if (callback != null) callback.onRegistered(regId);
    }

    /**
     * Scans the device's app setups for any with push privilege. A missing host manager service, a
     * RemoteException or a null list all give false.
     */
    private boolean hasPushApp(String deviceId) {
        boolean hasPushApp = false;
        IUHostManager service = IUHostManager.getInstance();
        if (service != null) {
            ArrayList<MyAppsSetup> setups = null;
            try {
                setups = service.getMyAppsSetup(deviceId);
            } catch (RemoteException e) {
                HmLog.logError(logTag, "RemoteException" + e.getMessage());
            }

            if (setups != null) {
                Iterator<MyAppsSetup> setup = setups.iterator();

                while (setup.hasNext()) {
                    MyAppsSetup appSetup = setup.next();
                    if (appSetup.getPushPrivilege()) {
                        hasPushApp = true;
                        break;
                    }
                }
            }
        }

        return hasPushApp;
    }

    /**
     * Removing queued callbacks first keeps at most one SppRetryTask pending.
     */
    private void doRetry(long delay, Context context) {
        HmLog.logDebug(logTag, "doRetry() retry timer : " + delay);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler.removeCallbacksAndMessages(null);
        }

        handler.postDelayed(new SppRetryTask(context), delay);
    }

    public SppPushRegistrar() {
        handler = null;
        mCanRetry = false;
        retryCount = 0;
        connecting = false;
    }

    /**
     * A true shouldCheckPushApp skips the hasPushApp query; when it is false and no app has push
     * privilege, nothing is sent and false is returned. The first request returns false even when
     * the service starts. Only the already-connecting path returns true; it schedules a retry
     * after 5 seconds with retryCount 1, so a later failure waits 10 seconds.
     */
    @Override
    public boolean registerAtPushService(Context context, String deviceID, boolean shouldCheckPushApp, boolean canRetry) {
        HmLog.logDebug(logTag, "registerAtPushService() starts");
        boolean ret = false;
        if (context == null) {
            HmLog.logDebug(logTag, "registerAtPushService() context is null, can't do registration.");
            return false;
        } else if (TextUtils.isEmpty(deviceID)) {
            HmLog.logDebug(logTag, "registerAtPushService() disconnected with gear. don't register. deviceID : " + deviceID);
            return false;
        } else {
            if (!shouldCheckPushApp) {
                shouldCheckPushApp = hasPushApp(deviceID);
            }

            HmLog.logDebug(logTag, "registerAtPushService() pushAppFound is " + shouldCheckPushApp);
            if (shouldCheckPushApp) {
                if (!connecting) {
                    initReceivers(context);
                    // Set before the request, then overwritten with the request's result. When
                    // startService gives no component, connecting ends false, so a later call
                    // tries again rather than only scheduling retries.
                    connecting = true;
                    mCanRetry = canRetry;
                    // request type 1 registers at the SPP server
                    connecting = requestToSppClient(context, 1);
                } else {
                    retryCount = 1;
                    doRetry(5000L, context);
                    ret = true;
                }
            }

            return ret;
        }
    }

    /**
     * Resets retry state and cancels pending retries first, so no registration request follows the
     * unregister. With the client installed, the outcome arrives later as status 2 or 3 on
     * SppRegisterReceiver. Without it, prefs are cleared and success is reported at once. Returns
     * true in both cases.
     */
    public boolean unregisterAtPushService(Context context) {
        HmLog.logDebug(logTag, "unregisterAtPushService() starts");
        connecting = false;
        mCanRetry = false;
        retryCount = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (PushManager.isPackageInstalled("com.sec.spp.push", context)) {
            initReceivers(context);
            // request type 2 deregisters from the SPP server
            requestToSppClient(context, 2);
        } else {
            HmLog.logDebug(logTag, "unregisterAtPushService() spp app is already uninstalled, just clear shared prefs.");
            //cleanup manually
            PushPreferences.clearPrefs(DataSyncManager.getContext());
            if (callback != null) callback.onUnregistered(true);
        }

        return true;
    }

    /**
     * Each receiver is created and registered once per instance, so repeated calls add no
     * duplicates. The package receiver only listens after the first registration or unregistration
     * attempt.
     */
    private void initReceivers(Context context) {
        HmLog.logDebug(logTag, "initBroadcastReceiver() starts");
        if (receiver == null) {
            receiver = new SppRegisterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sec.spp.RegistrationChangedAction");
            filter.addAction("com.sec.spp.ServiceAbnormallyStoppedAction");
            filter.addAction("SPP_APP_ID_PLACEHOLDER");
            filter.addAction("com.sec.spp.NotificationAckResultAction");
            context.registerReceiver(receiver, filter);
        }

        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The package name is the scheme-specific part of the package: URI that the
                    // filter requires.
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    HmLog.logDebug(logTag, "mPackageChangeReceiver.onReceive() action : " + action + " pkgName : " + packageName);
                    switch (action) {
                        case Intent.ACTION_PACKAGE_ADDED:
                            if ("com.sec.spp.push".equals(packageName)) {
                                DebugFlags.logEvent("SPP package is installed, start to register push service");
                                // Read as a String, so the flag must be stored as the strings
                                // "true" or "false"; any other stored type comes back as the
                                // default "false".
                                String requestSource = PushPreferences.getPref(context, "request_install_spp", "false");
                                if (requestSource.equals("true")) {
                                    HmLog.logDebug(logTag, "mPackageChangeReceiver.onReceive() it is requested from SPP install popup, shows background setting menu");
                                    PushPreferences.setPref(context, "request_install_spp", "false");
                                    String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                                    Intent settingsIntent = new Intent("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS");
                                    settingsIntent.putExtra("deviceid", deviceID);
                                    BroadcastSender.send(context, settingsIntent);
                                } else {
                                    HmLog.logDebug(logTag, "mPackageChangeReceiver.onReceive() it is requested from other reason, don't do anything");
                                }

                                // Runs whether or not the install came from the popup. It passes
                                // false for shouldCheckPushApp, so the push-privilege check runs
                                // again, and a stored id is resent if present.
                                PushManager.register(false);
                            }
                            break;
                        case Intent.ACTION_PACKAGE_REMOVED:
                            if ("com.sec.spp.push".equals(packageName)) {
                                DebugFlags.logEvent("SPP package removed, start to unregister push service");
                                // Uses DataSyncManager's context rather than the broadcast
                                // context. When the client is no longer installed, unregister
                                // clears prefs locally.
                                SppPushRegistrar.this.unregisterAtPushService(DataSyncManager.getContext());
                            }
                            break;
                    }

                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            // The package data scheme is required: package broadcasts carry package: URIs and
            // would not match without it.
            filter.addDataScheme("package");
            context.registerReceiver(packageReceiver, filter);
        }

    }

    /**
     * Returns whether ServiceHelper.startService returned a component. The result of the request
     * itself comes back later as a broadcast. userdata carries this app's package name.
     */
    private static boolean requestToSppClient(Context context, int reqType) {
        Intent intent = new Intent("com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION");
        intent.setPackage("com.sec.spp.push");
        intent.putExtra("reqType", reqType);
        intent.putExtra("appId", "SPP_APP_ID_PLACEHOLDER");
        intent.putExtra("userdata", context.getPackageName());
        HmLog.logDebug(logTag, "requestToSPPClient() try to startService");
        ComponentName resp = ServiceHelper.startService(context, intent);
        if (resp == null) {
            HmLog.logDebug(logTag, "requestToSPPClient() returns null at startService()");
            return false;
        } else {
            HmLog.logDebug(logTag, "requestToSPPClient() service started successfully");
            return true;
        }
    }

    /**
     * Always resends request type 1, registration, with the context given to doRetry; retryCount
     * is advanced by the receiver, not here.
     */
    private static class SppRetryTask implements Runnable {
        private Context context;

        public SppRetryTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            HmLog.logDebug(logTag, "RetryTask.run() start to request SPP registration");
            SppPushRegistrar.requestToSppClient(this.context, 1);
        }
    }

    private class SppRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugFlags.isDebugBuild()) {
                HmLog.logDebug(logTag, "RegisterReceiver.onReceive() action : " + action);
            } else {
                HmLog.logDebug(logTag, "RegisterReceiver.onReceive()");
            }

            // 1000 means no error
            int errorType = 1000;
            // Broadcasts whose action is the app id carry pushed data and go straight to onMessage
            // without touching retry state.
            if (action.equals("SPP_APP_ID_PLACEHOLDER")) {
                String appData = intent.getStringExtra("appData");
                if (callback != null) {
                    callback.onMessage(appData);
                } else {
                    HmLog.logDebug(logTag, "can't call onMessage() Callback, it is null");
                }
            } else if (action.equals("com.sec.spp.RegistrationChangedAction")) {
                String appId = intent.getStringExtra("appId");

                if (appId != null) {
                    // A generic failure: errorType takes the Error extra, so a missing extra
                    // leaves 1000 and no retry happens.
                    if (appId.equals("com.sec.spp.RegistrationFail")) {
                        errorType = intent.getIntExtra("Error", 1000);
                        if (DebugFlags.isDebugBuild()) {
                            HmLog.logDebug(logTag, "PUSH_REGISTRATION_FAIL. appid is default :" + appId);
                        } else {
                            HmLog.logDebug(logTag, "PUSH_REGISTRATION_FAIL. appid is default");
                        }
                    } else if (appId.equals("SPP_APP_ID_PLACEHOLDER")) {
                        // A missing status defaults to 1, registration failure.
                        int status = intent.getIntExtra("com.sec.spp.Status", 1);

                        // Statuses other than 0 to 3 change nothing and leave errorType at 1000.
                        switch (status) {
                            // Registration succeeded; the id goes to onRegistered and the shared
                            // retry state resets.
                            case 0:
                                errorType = 1000;
                                String intentRegId = intent.getStringExtra("RegistrationID");
                                if (DebugFlags.isDebugBuild()) {
                                    HmLog.logDebug(logTag, "PUSH_REGISTRATION_SUCCESS - intentRegId" + intentRegId);
                                } else {
                                    HmLog.logDebug(logTag, "PUSH_REGISTRATION_SUCCESS - intentRegId");
                                }

                                if (callback != null) {
                                    callback.onRegistered(intentRegId);
                                }

                                mCanRetry = false;
                                connecting = false;
                                retryCount = 0;
                                break;
                            case 1:
                                errorType = intent.getIntExtra("Error", 1000);
                                HmLog.logDebug(logTag, "PUSH_REGISTRATION_FAIL " + errorType);
                                break;
                            // Clears every push pref, so the stored reg_id is gone and the next
                            // registerIfRequired registers afresh.
                            case 2:
                                errorType = 1000;
                                HmLog.logDebug(logTag, "PUSH_DEREGISTRATION_SUCCESS");
                                //clean up
                                PushPreferences.clearPrefs(DataSyncManager.getContext());
                                if (callback != null) {
                                    callback.onUnregistered(true);
                                }
                                break;
                            case 3:
                                errorType = intent.getIntExtra("Error", 1000);
                                HmLog.logDebug(logTag, "PUSH_DEREGISTRATION_FAIL " + errorType);
                                if (callback != null) {
                                    callback.onUnregistered(false);
                                }
                                // Reset so that a deregistration failure never triggers a
                                // registration retry.
                                errorType = 1000;
                        }
                    }
                } else {
                    HmLog.logDebug(logTag, "appId==null");
                }
            } else if (action.equals("com.sec.spp.ServiceAbnormallyStoppedAction")) {
                // Only logged; no retry is scheduled for an abnormal stop.
                HmLog.logDebug(logTag, "SERVICE_ABNORMALLY_STOPPED_ACTION");
            } else {
                HmLog.logDebug(logTag, "action unknown " + action);
            }

            // Every registration-change reply cancels the pending retry before any new one is
            // scheduled below. A success therefore stops the backoff, and a failure replaces the
            // old timer.
            if (handler != null && action.equals("com.sec.spp.RegistrationChangedAction")) {
                handler.removeCallbacksAndMessages(null);
            }
            // Same backoff as ServicePushRegistrar: retryCount 0 to 4 gives 5, 10, 20, 40 and 80
            // seconds. At 5, or with mCanRetry false, state resets and an empty id is reported to
            // mark failure. An Error extra of exactly 1000 counts as no error.
            if (errorType != 1000) {
                if (mCanRetry && retryCount < 5) {
                    // exponential backoff starting at 5 seconds
                    doRetry(5000 * (1 << retryCount), context);
                    ++retryCount;
                } else {
                    mCanRetry = false;
                    connecting = false;
                    retryCount = 0;
                    if (callback != null) {
                        callback.onRegistered("");
                    }
                }
            }

        }
    }
}
