/*
 * Turns one broadcast into a feedback activity launch. It builds a VIEW intent for the voc
 * contact-us Uri and fills it with the feedback type, the app's package name, a fixed app id and
 * app name, and a flag for the log-attach dialog. It adds the current accessory's model and
 * software version from a per-device preference file, or empty strings when no device id is known,
 * then starts the activity in a new task. Other actions are ignored.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.modenplugin.HostManagerApplication;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import app.backup.Logger;

import com.samsung.android.modenplugin.HostManagerInterface;

public class PMGalaxyAppsReceiver extends BroadcastReceiver {

    private static final String tag = PMGalaxyAppsReceiver.class.getSimpleName();

    /**
     * The only action this receiver acts on.
     */
    private static final String ACTION_FOR_SAMSUNG_MEMBERS = "com.samsung.android.gearmanager.startsamsungmembers";
    private static final String ACTION_VOC_VIEW = "android.intent.action.VIEW";
    private static final String EXTRA_FEEDBACK_TYPE = "feedbackType";
    /**
     * Scheme and query are fixed; the receiving app reads actionType=sendFeedback from the Uri
     * itself.
     */
    private static final String VOC_SAMSUNGMEMBERS_URI = "voc://view/contactUs?actionType=sendFeedback";
    private static final String EXTRA_VOC_APP_ID = "appId";
    private static final String EXTRA_VOC_PACKAGE_NAME = "packageName";
    private static final String EXTRA_VOC_PACKAGE_APP_NAME = "appName";
    private static final String EXTRA_VOC_PACKAGE_ACCESSORY_MODERNAME = "accessoryModelName";
    private static final String EXTRA_VOC_PACKAGE_ACCESSORY_BUILD_NUMBER = "accessoryBuildNumber";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(ACTION_FOR_SAMSUNG_MEMBERS)) {
            Logger.info(tag, "Receive SamsungMembers Call in from GalaxyApps, start Memebers Activity");
            // The package name comes from HostManagerApplication, not from the receiving context.
            String packageName = HostManagerApplication.getTuhmPackageName();
            String feedBackType = intent.getStringExtra(EXTRA_FEEDBACK_TYPE);
            // A null or empty feedbackType becomes "error", so the extra is always set.
            if (feedBackType == null || feedBackType.equals("")) {
                feedBackType = "error";
            }
            Intent vocSamsungMembers = new Intent(ACTION_VOC_VIEW, Uri.parse(VOC_SAMSUNGMEMBERS_URI));
            vocSamsungMembers.putExtra(EXTRA_FEEDBACK_TYPE, feedBackType);
            vocSamsungMembers.putExtra(EXTRA_VOC_PACKAGE_NAME, packageName);
            vocSamsungMembers.putExtra(EXTRA_VOC_APP_ID, "YOUR_VOC_APP_ID");
            vocSamsungMembers.putExtra(EXTRA_VOC_PACKAGE_APP_NAME, "Samsung Gear");
            // Passed as a boolean extra, unlike the string extras around it.
            vocSamsungMembers.putExtra("logAttachDialogVisibility", true);

            // These stay empty strings, and are still sent, when no current device id is
            // available.
            String accessoryModelName = "";
            String accessoryBuildNumber = "";
            String deviceId = HostManagerUtils.getCurrentDeviceID(context);
            Logger.info(tag, "getIntentForContactUSURL() - btAddress: " + deviceId);
            if (deviceId != null) {
                // init must run with a context before getPreferenceWithFilename reads the device's
                // preference file.
                HostManagerInterface hmInterface = HostManagerInterface.getInstance();
                hmInterface.init(context);
                // Reads keys MODEL and SOFTWARE_VERSION from the "bnr_deviceinfo" file of this
                // device.
                accessoryModelName = hmInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "MODEL");
                accessoryBuildNumber = hmInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
            }
            Logger.info(tag, "accessoryModelName: " + accessoryModelName);
            Logger.info(tag, "accessoryBuildNumber: " + accessoryBuildNumber);
            vocSamsungMembers.putExtra(EXTRA_VOC_PACKAGE_ACCESSORY_MODERNAME, accessoryModelName);
            vocSamsungMembers.putExtra(EXTRA_VOC_PACKAGE_ACCESSORY_BUILD_NUMBER, accessoryBuildNumber);

            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            vocSamsungMembers.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(vocSamsungMembers);
        }
    }
}
