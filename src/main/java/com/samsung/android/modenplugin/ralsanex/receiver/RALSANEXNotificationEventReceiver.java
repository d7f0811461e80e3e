/*
 * Opens the matching FOTA screen for a notification event. The event name is read from the
 * "action" string extra. Checking events are ignored. Available, downloading and ready-to-install
 * events open the HMSUOTAProgressFragment screen, but only while Bluetooth is connected. Copying
 * and copy-failure events open HMRootActivity with launch mode 1001 and do no Bluetooth check.
 */
package com.samsung.android.modenplugin.ralsanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTAProgressFragment;

import com.samsung.android.modenplugin.util.HostManagerUtils;

import logging.FotaLogger;

public class RALSANEXNotificationEventReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = RALSANEXNotificationEventReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The dispatch key is the "action" extra, not intent.getAction(). A missing or empty value
        // ends handling with nothing shown.
        String action = intent.getStringExtra("action");
        FotaLogger.log(LOG_TAG, "onReceive action:" + action);

        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            // A checking event is logged above but opens no screen.
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_CHECKING":
                break;
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE":
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DOWNLOADING":
                // Without a Bluetooth connection the event is dropped after logging, and no screen
                // is queued for later.
                if(!HostManagerUtils.isBTConnected(HostManagerApplication.getAppContext())){
                    FotaLogger.log(LOG_TAG,"BT not connected:");
                    return;
                }
                Navigator.startSecondLvlFragment(HostManagerApplication.getAppContext(), HMSUOTAProgressFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from the
                        // application context, outside any activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                });
                break;
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY":
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_COPYING":
                // Copying events open the root activity directly, regardless of the Bluetooth
                // state.
                Intent newIntent = new Intent().setClass(HostManagerApplication.getAppContext(), HMRootActivity.class);
                newIntent.putExtra("launch_mode", 1001);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
                break;
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_READY_TO_INSTALL":
                // This does the same Bluetooth-gated launch as the available and downloading
                // cases.
                if(!HostManagerUtils.isBTConnected(HostManagerApplication.getAppContext())){
                    FotaLogger.log(LOG_TAG,"BT not connected:");
                    return;
                }

                Navigator.startSecondLvlFragment(HostManagerApplication.getAppContext(), HMSUOTAProgressFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                });
                break;
            default:
                FotaLogger.log(LOG_TAG, "Unknown action");
        }
    }
}
