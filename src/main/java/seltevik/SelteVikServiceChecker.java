/*
 * Reports whether two helper apps are present by asking the PackageManager for each package and
 * treating a missing-name exception as absent, and supplies a fixed SDK version number that is
 * logged on every call.
 */
package seltevik;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ipc.SaAgentUtil;
import logging.SemsLog;

public class SelteVikServiceChecker {
    public static boolean isAgentInstalled(Context mAppcontext) {
        PackageManager pm = mAppcontext.getPackageManager();
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is discarded.
            pm.getPackageInfo("com.samsung.android.mobileservice", 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            SemsLog.d("SelteVikService", "Agent not installed");
            return false;
        }
    }

    public static int getSdkVersionCode() {
        SemsLog.d("SelteVikService", "SDK Version Code = 1110400000");
        return 1110400000;
    }

    public static boolean isSamsungAccountInstalled(Context mAppcontext) {
        // When SaAgentUtil.isSupported reports false, the package is never looked up and the
        // result is false.
        if (SaAgentUtil.isSupported(mAppcontext)) {
            PackageManager pm = mAppcontext.getPackageManager();
            try {
                pm.getPackageInfo("com.osp.app.signin", 1);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                SemsLog.d("SelteVikService", "Samsung Account Agent not installed");
                return false;
            }
        }
        return false;
    }
}
