/*
 * Chooses which messaging package to use. It returns com.android.mms unless the debug flag is on,
 * the configured value differs from that default, and the configured package is installed on the
 * device.
 */
package messaging2;

import android.content.Context;
import android.content.pm.PackageManager;

import app.account3.DebugFlags;
import app.backup.Logger;
import app.factory2.ServiceFactoryB;

import com.samsung.android.modenplugin.HostManagerApplication;

public class MessagePackageResolver {

    public static final String hostInfo;
    private static final String TAG = "a";

    static {
        // This is read once, when the class is first loaded.
        hostInfo = HostManagerApplication.getTuhmPackageName();
    }

    public static String getMessagePackageName(Context context) {
        String packageName = "com.android.mms";
        if (!DebugFlags.isEnabled()) {
            return packageName;
        }
        try {
            Logger.log(TAG, "getMessagePackageName");
            // Any exception from this lookup is caught below and logged, which leaves the default
            // package in place.
            String value = ServiceFactoryB.getInstance().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
            if ("com.android.mms".equals(value)) {
                Logger.log(TAG, "getMessagePackageName M OS ");

            } else {
                Logger.log(TAG, "getMessagePackageName N OS ");
                try {
                    // Only use the configured package if it is actually installed
                    context.getPackageManager().getPackageInfo(value, 0);
                    packageName = value;

                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "getMessagePackageName : " + e.getMessage());
        }
        return packageName;
    }

    public static String describeTransitions(int onToOff, int offToOn) {
        // For example, 3 and 1 give "On->Off: 3, Off->On: 1".
        return "On->Off: " + onToOff + ", Off->On: " + offToOn;
    }
}
