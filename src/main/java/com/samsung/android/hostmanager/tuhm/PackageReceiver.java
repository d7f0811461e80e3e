/*
 * Reacts to package-removed broadcasts for two companion packages, ignoring removals that are part
 * of an update. When the first package (PressAndHoldConfig.label) goes, it blanks the stored
 * connected-wearable settings if they name a "gear" device. If a stub package is also absent, it
 * opens an uninstall screen. Removal of either package then disconnects the connected device of
 * type "Gear".
 */
package com.samsung.android.hostmanager.tuhm;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.android.hostmanager.service.SAPHolder;

import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import hostmanager.PressAndHoldConfig;

import app.account3.DebugFlags;
import app.account3.SafeLog;

import app.dump.HmLog;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * The EXTRA_REPLACING flag is set on the removal half of an update, so a true result means the
     * package is coming back and nothing should be cleared.
     */
    private boolean isPackageReplacing(Intent intent) {
        if (intent.hasExtra(Intent.EXTRA_REPLACING) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            SafeLog.logError("HMPackageReceiver", "this package will be replased, skip this package");
            return true;
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        SafeLog.logDebug("HMPackageReceiver", "onReceive:" + action);
        // Any other action, such as an install, is ignored.
        if (action == null || !action.equals("android.intent.action.PACKAGE_REMOVED")) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            // A removal broadcast carries a "package:<name>" URI, so the scheme-specific part is
            // the bare package name.
            String pkgName = uri.getSchemeSpecificPart();
            if (true == isPackageReplacing(intent)) {
                SafeLog.logError("HMPackageReceiver", "This package will be replaced" + " = " + pkgName);
                return;
            }

            SafeLog.logDebug("HMPackageReceiver", "ACTION_PACKAGE_REMOVED" + " = " + pkgName);
            SafeLog.logDebug("CrossConnection", "Package removed : " + pkgName);
            // The match ignores case, so the label and the broadcast name may differ only in
            // letter case.
            if (PressAndHoldConfig.label.equalsIgnoreCase(pkgName)) {
                String value = null;
                // From API 23 the value is read through com.samsung.android.hostmanager.utils.Settings. A missing setting leaves
                // value null, so nothing is blanked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        value = com.samsung.android.hostmanager.utils.Settings.System.getString(context, "connected_wearable");
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    value = Settings.System.getString(context.getContentResolver(), "connected_wearable");
                }
                // The test lower-cases the value first, so "Gear S" and "GEAR" both match, while
                // an empty or other wearable name leaves both settings untouched.
                if (value != null && value.length() > 0) {
                    if (value.toLowerCase().contains("gear")) {
                        SafeLog.logDebug("CrossConnection", "Gear Manager removed. Write null");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Both the wearable name and its id are set to empty strings, not
                            // removed, so readers see an empty value rather than a missing key.
                            com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
                            com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable_id", "");

                            // With the CM flag on, the same blank values are also written to the
                            // platform Settings.System; any failure there is logged and does not
                            // stop the receiver.
                            if (DebugFlags.isCmEnabled()) {
                                try {
                                    Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                                    Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    HmLog.logDebug("HMPackageReceiver", "CM::write setting exeption = " + e.toString());
                                }
                            }
                        } else {
                            Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                            Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
                        }
                    }
                }

                // The uninstall screen opens only when the stub package is not installed.
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                if (!DebugFlags.isPackageInstalled(context, "com.samsung.android.app.watchmanagerstub")) {
                    Intent i = new Intent("UHM.UNINSTALLED");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // If no activity handles "UNINSTALLED" the exception is caught, so the
                        // device disconnect below still runs.
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            } else if ("com.samsung.android.app.twatchmanager".equalsIgnoreCase(pkgName)) {
                // only the device disconnect below applies
            } else {
                // Packages other than the two above end here and never trigger a disconnect.
                return;
            }

            // Reached for both matched packages. The device id is looked up by the "Gear" type at
            // this moment, not taken from the settings cleared above.
            SAPHolder.disconnectDevice(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
        }
    }

}
