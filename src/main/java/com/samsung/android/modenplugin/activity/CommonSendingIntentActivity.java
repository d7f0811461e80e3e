/*
 * Acts as a trampoline: it starts an exported activity in another package for a remote app and
 * reports the outcome back through the host manager's sendIntentRes. onCreate reads the target and
 * remote identifiers from extras, then either launches at once or first connects the host manager
 * and launches from its connect callback. Without a reply request the activity starts the target
 * and finishes. With one, it waits in onActivityResult and reports either success with the
 * returned extra data or a user-cancel failure. resultSent stops the class-name failure and both
 * result responses from being sent twice.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class CommonSendingIntentActivity extends Activity {
    private static String LOG_TAG = "CommonSendingIntentActivity";

    /**
     * Request code for the launch that expects a reply; onActivityResult ignores any other code.
     */
    private static final int REQUEST_ID_COMMON_CALL = 1991;

    /**
     * Sent as ordinal(), so the order sets the values the remote side receives: ERROR_NONE 0,
     * ERROR_PACKAGE_NAME 1, ERROR_CLASS_NAME 2, ERROR_USER_CANCEL 3. Reordering or inserting
     * constants changes those values.
     */
    public enum ErrorCode {
        ERROR_NONE,
        ERROR_PACKAGE_NAME,
        ERROR_CLASS_NAME,
        ERROR_USER_CANCEL
    }

    private String deviceId = null;
    private String hostPackageName = null;
    private String hostClassName = null;
    private String remoteAppId = null;
    private String pendingAppId = null;
    private String extraData = null;
    /**
     * Stays false unless the "reply_requested" extra is present and true.
     */
    private boolean replyRequested = false;

    /**
     * True only when this activity started the host connection, so onDestroy disconnects only a
     * connection it opened.
     */
    private boolean hostConnecting = false;
    private boolean resultSent = false;

    private HostManagerInterface hostManager;

    /**
     * Checks the activity's manifest entry with no extra flags; a component the package manager
     * cannot find counts as not exported.
     */
    private boolean isExportedActivity(ComponentName component) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
            return info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Expects hostManager to be set, which both callers do first. A missing or unknown package
     * reports ERROR_PACKAGE_NAME. A null class name, a non-exported activity or a failed start all
     * end as ActivityNotFoundException and report ERROR_CLASS_NAME. Every failure ends with
     * finish().
     */
    private void launchTargetApp() {
        if (hostPackageName != null && HostManagerUtils.isExistPackage(this, hostPackageName)) {
            try {
                if (hostClassName == null) {
                    // Thrown so that a missing class name takes the same catch path as an unknown
                    // activity.
                    throw new ActivityNotFoundException("Activity not available: no class name");
                }
                ComponentName target = new ComponentName(hostPackageName, hostClassName);
                if (!isExportedActivity(target)) {
                    throw new ActivityNotFoundException("Activity not available: " + target.flattenToShortString());
                }
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.setComponent(target);
                // The outgoing keys differ from the incoming ones: "device_id" becomes
                // "remote_device_id" and "extra_data" becomes "remote_extra_data".
                i.putExtra("remote_device_id", deviceId);
                i.putExtra("remote_app_id", remoteAppId);
                i.putExtra("remote_extra_data", extraData);
                // With a reply requested, the activity stays open for onActivityResult. Otherwise
                // it finishes at once and sends no response to the host from here.
                if (replyRequested) {
                    startActivityForResult(i, REQUEST_ID_COMMON_CALL);
                } else {
                    startActivity(i);
                    finish();
                }
                // Returns so that the finish() after the if-else runs only on failure paths.
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (!resultSent) {
                    hostManager.sendIntentRes(deviceId, remoteAppId, "",
                            "failure", ErrorCode.ERROR_CLASS_NAME.ordinal());
                    resultSent = true;
                }
            }
        } else {
            hostManager.sendIntentRes(deviceId, remoteAppId, "",
                    "failure", ErrorCode.ERROR_PACKAGE_NAME.ordinal());
        }
        finish();
    }

    /**
     * Finishes without sending any response to the host.
     */
    public void OnClickCancelButton(View v) {
        Logger.info(LOG_TAG, "OnClickCancelButton");
        finish();
    }


    protected void connectHostManager() {
        Logger.info(LOG_TAG, "gearoplugin connectHostManager");
        // The callback is set before init so it is in place when the connection completes; it
        // stores the instance and then launches.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                hostManager = HostManagerInterface.getInstance();
                launchTargetApp();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only RESULT_OK and RESULT_CANCELED finish the activity; any other result code returns
        // early and leaves it open.
        if (requestCode == REQUEST_ID_COMMON_CALL) {
            // This local shadows the field. The success response carries the target's returned
            // data, or null if the result has no "remote_extra_data", never the incoming extra.
            String extraData = null;
            switch (resultCode) {
                case RESULT_OK:
                    if (result != null && result.hasExtra("remote_extra_data")) {
                        Logger.info(LOG_TAG, "onActivityResult()::extra_data = " + result.getStringExtra("remote_extra_data"));
                        extraData = result.getStringExtra("remote_extra_data");
                    }
                    if (!resultSent &&  hostManager != null) {
                        hostManager.sendIntentRes(deviceId, remoteAppId, extraData,
                                "success", ErrorCode.ERROR_NONE.ordinal());
                        resultSent = true;
                    }
                    break;

                case RESULT_CANCELED:
                    Logger.info(LOG_TAG, "onActivityResult()::RESULT_CANCELD");
                    if (!resultSent && hostManager != null) {
                        hostManager.sendIntentRes(deviceId, remoteAppId, "",
                                "failure", ErrorCode.ERROR_USER_CANCEL.ordinal());
                        resultSent = true;
                    }
                    break;

                default:
                    return;
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(LOG_TAG, "onCreate");

        // Portrait is forced only on non-tablets.
        if (!HostManagerUtils.isTablet())
            HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getWindow() != null) {
            // Lets the activity show over the lock screen and dismiss the keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        Intent i = getIntent();
        // Each extra is read only if present, so absent ones leave their field at null or false.
        if (i.hasExtra("device_id"))
            deviceId = i.getStringExtra("device_id");
        if (i.hasExtra("host_package_name"))
            hostPackageName = i.getStringExtra("host_package_name");
        if (i.hasExtra("host_class_name"))
            hostClassName = i.getStringExtra("host_class_name");
        if (i.hasExtra("remote_app_id"))
            remoteAppId = i.getStringExtra("remote_app_id");
        if (i.hasExtra("extra_data"))
            extraData = i.getStringExtra("extra_data");
        if (i.hasExtra("reply_requested")) {
            replyRequested = i.getBooleanExtra("reply_requested", false);
        }

        // Either connects and launches from the callback, or launches now with the existing
        // instance.
        if (BaseHostManagerInterface.getObject() == null || !BaseHostManagerInterface.getObject().IsAvailable()) {
            hostConnecting = true;
            connectHostManager();
        } else {
            hostManager = HostManagerInterface.getInstance();
            launchTargetApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(LOG_TAG, "onDestroy()");
        // resultSent is cleared, and a connection this activity opened is closed; a connection it
        // reused is left alone.
        resultSent = false;
        if (hostConnecting) {
            HostManagerInterface.getInstance().disconnect(this);
            hostConnecting = false;
        }
    }
}
