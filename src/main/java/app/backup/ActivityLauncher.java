/*
 * Starts a screen in the package named by PressAndHoldConfig.label, using a shared intent that
 * carries the connection status and a plugin-origin flag. Each public launcher adds at most one
 * extra to mark its entry point, then starts the activity and only logs when no activity matches.
 */
package app.backup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import hostmanager.PressAndHoldConfig;

public abstract class ActivityLauncher {
    private static String TAG = "b0";

    /**
     * Only the package is set, with no component or action, so intent resolution chooses the
     * target. The new-task flag lets callers pass a non-activity context.
     */
    private static Intent createIntent(boolean connStatus) {
        Intent intent = new Intent();
        intent.setPackage(PressAndHoldConfig.label);
        intent.putExtra("connstatus", connStatus);
        intent.putExtra("isFromPlugin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startManageDevicesActivity2(Context context, boolean connStatus) {
        Logger.debug(TAG, "startManageDevicesActivity(" + connStatus + ")");
        Intent intent = createIntent(connStatus);
        // The manage and update launches differ from the new-device launch only by the one extra
        // each adds.
        intent.putExtra("isManageDevice", true);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is logged and swallowed, so callers get no signal that nothing opened.
            Logger.error(TAG, "can not find activity, intent[" + intent + "]");
        }

    }

    public static void startNewDeviceActivity2(Context context, boolean connStatus) {
        Logger.debug(TAG, "startNewDeviceActivity(" + connStatus + ")");
        Intent intent = createIntent(connStatus);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "can not find activity, intent[" + intent + "]");
        }

    }

    public static void startUpdateModuleActivity2(Context context, boolean connStatus) {
        Logger.debug(TAG, "startUpdateModuleActivity(" + connStatus + ")");
        Intent intent = createIntent(connStatus);
        intent.putExtra("isFromUpdateNotification", true);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "can not find activity, intent[" + intent + "]");
        }

    }
}
