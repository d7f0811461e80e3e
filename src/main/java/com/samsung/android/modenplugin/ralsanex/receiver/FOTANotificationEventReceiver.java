/*
 * Handles FOTA update-state broadcasts and opens a screen for some of them. onReceive drops
 * intents with no action, then returns early unless HostManagerUtils.isBTConnected reports true
 * for the application context; after that it switches on the action string. The update-available,
 * failed-to-copy, ready-to-install and downloading actions open HMSUOTAProgressFragment through
 * Navigator. Update-copying starts HMRootActivity with a launch_mode extra, and checking or
 * unrecognised actions are only logged.
 */
package com.samsung.android.modenplugin.ralsanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;

/**
 * BroadcastReceiver for FOTA notification events for RALSANEX
 */

public class FOTANotificationEventReceiver extends BroadcastReceiver {
    private static final String TAG = FOTANotificationEventReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        OTALOG.d(TAG, "onReceive");

        String action = intent.getAction();
        if(action!=null) {
            OTALOG.d(TAG, "action:" + action);
        } else {
            return;
        }
        // The connection check runs before dispatch, so while it fails no action is handled, not
        // even the logging of an unknown one.
        if(!HostManagerUtils.isBTConnected(HostManagerApplication.getAppContext())) {
            OTALOG.d(TAG, "BT not connected:");
            return;
        }
        switch (action) {
            // These four actions fall through to one shared case. The lambda adds
            // FLAG_ACTIVITY_NEW_TASK to the launch intent because Android requires it when an
            // activity is started from a non-activity context such as the application context.
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE":
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY":
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_READY_TO_INSTALL":
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DOWNLOADING": {
                // show the RALSANEX progress screen
                Navigator.startSecondLvlFragment(HostManagerApplication.getAppContext(),
                        HMSUOTAProgressFragment.class, launchIntent -> launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_CHECKING": {
                OTALOG.d(TAG, "Constants.ACTION_FOTA_UPDATE_CHECKING");
                break;
            }
            case "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_COPYING": {
                // Device started copying image, so open the root activity in RALSANEX launch mode
                String deviceID = HostManagerUtils.getCurrentDeviceID(context);
                OTALOG.d(TAG, "ACTION_FOTA_UPDATE_COPYING deviceID: " + deviceID);
                Intent i = new Intent().setClass(HostManagerApplication.getAppContext(), HMRootActivity.class);
                // The value 1001 is passed to HMRootActivity under the launch_mode key.
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                // activity.
                i.putExtra("launch_mode", 1001);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
            }
            default:
                OTALOG.d(TAG, "Unknown action");
                break;
        }
    }

}
