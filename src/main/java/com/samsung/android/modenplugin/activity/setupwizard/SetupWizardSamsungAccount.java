/*
 * Runs the account sign-in step of setup for one wearable, whose id arrives in the "deviceId"
 * extra. onCreate loads the cloud-backup feature flags, either at once or after the host manager
 * connects, and registers a disconnect receiver. onResume wires the sign-in and skip buttons. A
 * successful sign-in, a skip, the backup message handler and the retry timer all lead into
 * launchNextActivity. That method uses the shared flags accountSkipped, hasCloudBackup and
 * retryTimedOut to choose the restore, battery-optimization or completion screen. onDestroy
 * unregisters the receiver, dismisses the dialog and cancels any pending retry.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;

import com.samsung.android.modenplugin.service.SamsungAccountManager;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import broadcast.BroadcastSender;

import com.samsung.android.modenplugin.commonui.CommonDialog;

import com.samsung.android.modenplugin.HostManagerInterface;

import app.backup3.DataConnectionDialog;

import app.sysinfo.SystemInfo;

import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import com.samsung.android.modenplugin.util.LoggerUtil;
public class SetupWizardSamsungAccount extends Activity {
    private static final String logTag = SetupWizardSamsungAccount.class.getSimpleName();
    /**
     * The only action the disconnect receiver registers for and reacts to.
     */
    private static String disconnectAction = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    private String deviceId;
    private HostManagerInterface hostManager;
    private Activity activity;
    /**
     * Created on the first retry in launchNextActivity, and emptied and set to null in onDestroy.
     */
    private Handler delayHandler = null;
    private SetupwizardBottomLayout bottomLayout;
    private CommonDialog backupManager = null;
    /**
     * Set by loadBackupFlags to true when the wearable supports phase 1 or phase 2 backup. It
     * stays false until the flags are loaded.
     */
    private boolean hasCloudBackup = false;
    private boolean isPhase2 = false;

    private CloudBackupInfo backupInfo = null;
    private boolean backupReceived = false;
    /**
     * Becomes true after the single 1500 ms retry has fired, which stops launchNextActivity from
     * scheduling another.
     */
    private boolean retryTimedOut = false;
    /**
     * Set by the skip button before routing, so launchNextActivity bypasses the restore branch.
     */
    private boolean accountSkipped = false;


    /**
     * Acts only on message code 4100 and ignores all other codes. For 4100 it stores the
     * parcelable "backupToRestore", dismisses backupManager if it is showing, marks the backup as
     * received and routes onward.
     */
    private Handler backupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 4100:
                    Logger.info(logTag, "SCLOUD BACKUP DATA");
                    Bundle data = msg.getData();
                    backupInfo = data.getParcelable("backupToRestore");
                    if (backupManager != null && backupManager.isShowing()) {
                        backupManager.dismiss();
                    }
                    backupReceived = true;
                    launchNextActivity();
                    break;
            }
        }
    };

    // Gives up waiting for cloud backup availability and moves on
    private Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            // Marks the wait as over before routing again. If backup is still unavailable, the
            // second launchNextActivity call falls through to the battery or completion screen
            // instead of retrying.
            retryTimedOut = true;
            launchNextActivity();
        }
    };

    public void loadBackupFlags() {
        // Also caches hostManager, which isSCloudBackupAvailable checks before logging.
        hostManager = HostManagerInterface.getInstance();
        hasCloudBackup = SystemInfo.isWearableFeatureSupported(deviceId, "support.scloudbackup.phase1") || SystemInfo.isWearableFeatureSupported(deviceId, "support.scloudbackup.phase2");
        // onDestroy reads isPhase2 to decide whether to clear the restore listener.
        isPhase2 = SystemInfo.isWearableFeatureSupported(deviceId, "support.scloudbackup.phase2");
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // The id is read from "deviceId", while launchCompleteActivity reads "deviceid" and
        // "device_address" from the same intent.
        deviceId = getIntent().getStringExtra("deviceId");

        // When the host manager is not yet available, the flags load in the connect callback after
        // init. Until then hasCloudBackup is false, so any routing that happens before the
        // connection skips restore.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {

                @Override
                public void onConnected() {
                    loadBackupFlags();
                }
            };

            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            loadBackupFlags();
        }

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_samsungaccountlogin);
        bottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);

        /* Set StatusBar Transparent */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));

        IntentFilter filter = new IntentFilter();
        filter.addAction(disconnectAction);
        // Only broadcasts from senders that hold the named permission are delivered to
        // disconnectReceiver.
        registerReceiver(disconnectReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    protected void onPause() {
        Logger.info(logTag, "RL::onPause()");

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Button 1 is sign-in and button 0 is skip. Both listeners are set again on every resume,
        // replacing the earlier ones.
        updateButtons();

        bottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerUtil.insertLog(activity,"G034", "SIGN_IN");
                SALogUtil.insertSALog("519", 5132L, "Sign in");
                // In the token callback, only RESULT_OK moves forward. RESULT_CANCELED and other
                // unexpected codes are logged as sign-in failures, result -3 is ignored, and in
                // every non-OK case the screen stays open.
                SamsungAccountManager.getInstance().requestAccessToken(deviceId, SetupWizardSamsungAccount.this, new SamsungAccountManager.ITokenCallback() {
                    @Override
                    public void onResult(int result, Bundle result_data) {
                        if (result == Activity.RESULT_OK) {
                            LoggerUtil.insertLog(activity,"G034", "SIGN_IN_Success");
                            launchNextActivity();
                        } else if (result == Activity.RESULT_CANCELED) {
                            HostManagerInterface.getInstance().logging(logTag, "RL::onActivityResult() Activity.RESULT_CANCELED");
                            LoggerUtil.insertLog(activity,"G034", "SIGN_IN_Fail");
                        } else if (result == -3) {
                            // nothing to do
                        } else {
                            HostManagerInterface.getInstance().logging(logTag, "RL::onActivityResult() sign in failed by unexpected reason");
                            LoggerUtil.insertLog(activity,"G034", "SIGN_IN_Fail");
                        }
                    }
                });
            }
        });

        bottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.info(logTag, "SCS::skip SA Login" + " - " + deviceId);
                accountSkipped = true;
                LoggerUtil.insertLog(activity,"G034", "SKIP");
                SALogUtil.insertSALog("519", 5131L, "Skip");
                // The broadcast is sent only when writing the "false" value to the preference file
                // returns false.
                if (!HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "scs_pref_HM", "scs_setting_value", "false")) {
                    Logger.info(logTag, "SCS:: SA OOBE" + " - send broadcast for scs setting value false");
                    BroadcastSender.sendBroadcast(activity, new Intent("scs_setting_value_false"));
                }

                // accountSkipped is already true at this point, so routing goes straight to the
                // battery or completion screen.
                launchNextActivity();
            }
        });
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        Logger.info(logTag, "RL::onDestroy()");
        if (disconnectReceiver != null) {
            unregisterReceiver(disconnectReceiver);
        }
        if (backupManager != null) {
            backupManager.dismiss();
        }
        // Removes a pending retryRunnable, so it cannot call launchNextActivity on a finished
        // activity.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        // The restore listener is cleared only when phase 2 is not supported.
        if(isPhase2 == false) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        backupHandler = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the account manager together with this screen's deviceId; super
        // is not called.
        SamsungAccountManager.getInstance().onActivityResultCallback(deviceId, this, requestCode, resultCode, data);
    }

    /**
     * Shows the skip button and sets the sign-in button text
     */
    private void updateButtons() {
        bottomLayout.setButtonVisibility(0, View.VISIBLE);
        bottomLayout.setButtonText(1, getResources().getString(R.string.sa_account_oobe_sign_in));
    }

    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String resultData = null;
            if (intent.hasExtra("result")) {
                resultData = intent.getStringExtra("result");
            }

            // On the disconnect action, opens the welcome activity for this deviceId.
            if (action != null && action.equals(disconnectAction)) {
                HostManagerUtils.startTUHMWelcomeActivity(SetupWizardSamsungAccount.this, deviceId);
            }
        }
    };

    /**
     * Returns true only when Wi-Fi or mobile data is connected and one of two conditions holds.
     * Either isSamsungDevice is true and the user is signed in, or it is false and an
     * "access_token" is stored for this device. For example, a device where isSamsungDevice is
     * false, on Wi-Fi, with no stored token, returns false.
     */
    private boolean isSCloudBackupAvailable() {
    	
    	boolean isSCloudBNRAvailable = false;
    	String accessToken = null;
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();

        // The stored token is looked up only when isSamsungDevice is false; otherwise accessToken
        // stays null and the sign-in check decides.
        if (!isSamsungDevice) {
            accessToken = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
        }

        boolean isNetworkAvailable = HostManagerUtils.isMobileConnected(getApplicationContext()) || HostManagerUtils.isWiFiConnected(getApplicationContext());
        boolean isNetworkConnected = HostManagerUtils.isWiFiConnected(getApplicationContext()) || HostManagerUtils.isMobileConnected(getApplicationContext());

        if (hostManager != null) {
            hostManager.logging(logTag, "isSCLoudBNRAvailable"
                    + "isSamsungDevice " + isSamsungDevice
                    + " isSigned in " + HostManagerUtils.isSignedIn(getApplicationContext())
                    + " access token " + (accessToken != null)
                    + " isNetworkAvailable " + isNetworkAvailable
                    + " isNetworkConnected " + isNetworkConnected
            );
        }

        isSCloudBNRAvailable = (
                isNetworkAvailable
                        && isNetworkConnected
                        && ((isSamsungDevice && HostManagerUtils.isSignedIn(getApplicationContext()))
                        || (!isSamsungDevice && accessToken != null))
        );

        if (hostManager != null) {
            hostManager.logging(logTag, "isSCLoudBNRAvailable" + " ret = " + isSCloudBNRAvailable);
        }

        return isSCloudBNRAvailable;
    }

    private void launchCompleteActivity() {
        Logger.info(logTag, "launchCompleteActivity()");
        finish();
        Intent intent = new Intent();

        if (getIntent().hasExtra("deviceid")) {
            String deviceAddress = getIntent().getStringExtra("deviceid");
            intent.putExtra("deviceid", deviceAddress);
        } else if (getIntent().hasExtra("device_address")) {
            intent.putExtra("device_address", getIntent().getStringExtra("device_address"));
        } else {
            intent.putExtra("deviceid", deviceId);
        }

        intent.setClass(this, SetupWizardCompleteActivity.class);
        startActivity(intent);
    }

    /**
     * Routes onward. Unless the account was skipped or the watch has no cloud backup, restore is
     * tried first, then one delayed retry on non-Samsung devices. After that it chooses the
     * battery optimization or completion screen.
     */
    private void launchNextActivity() {
        // Fetched again here because hostManager is still null if the flags have not loaded yet.
        hostManager = HostManagerInterface.getInstance();

        hostManager.logging(logTag, "launchNextActivity()");

        Intent intent = getIntent();
        // Reuses the launch intent and adds deviceId, so whichever screen follows receives the id
        // together with the original extras.
        intent.putExtra("deviceId", deviceId);

        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();

        // Trace: the account is not skipped, backup is supported, it is unavailable,
        // isSamsungDevice is false and this is the first call. A retry is posted for 1500 ms and
        // the method returns. The retry sets retryTimedOut and calls again; if backup is still
        // unavailable, routing continues below.
        if(accountSkipped == false && hasCloudBackup == true) {
        //  Check if cloud restore is available.
            if (isSCloudBackupAvailable() == true) {
                Logger.info(logTag, "isSCLoudBNRAvailable() mSCloudBNRPHS2Supported");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(this, SetupWizardRestoreWatchSettingsActivity.class);

                startActivity(intent);
                finish();
                return;
            } else if(retryTimedOut == false && isSamsungDevice == false){
                Logger.info(logTag, "isSCLoudBNRAvailable() == false. Try to check later");
                try {
                    // Removes any pending retry before posting, so at most one retryRunnable is
                    // waiting at a time.
                    if (delayHandler != null) {
                        delayHandler.removeCallbacksAndMessages(null);
                    } else {
                        delayHandler = new Handler();
                    }
                    delayHandler.postDelayed(retryRunnable, 1500);
                    return;
                }catch(Exception e) {
                    Logger.info(SetupWizardSamsungAccount.logTag, e.getMessage());
                }
            }
        }
        // The contact count is only logged; it does not affect the route.
        int number_of_contacts = hostManager.getNumberOfContacts(deviceId);
        hostManager.logging(SetupWizardSamsungAccount.logTag, "setNextActivity()::number_of_contacts = " + number_of_contacts);

        boolean isAdjust = true;
        // isAdjust defaults to true. From API 23 it reflects whether the package named here is
        // exempt from battery optimizations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            isAdjust = powerManager.isIgnoringBatteryOptimizations("com.samsung.accessory");
        }

        // Goes to completion before API 23 or when that package is exempt. Otherwise it opens the
        // battery-optimization screen in a new, cleared task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isAdjust == true ) {
            launchCompleteActivity();
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(SetupWizardSamsungAccount.this, SetupWizardBatteryOptimizingActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
