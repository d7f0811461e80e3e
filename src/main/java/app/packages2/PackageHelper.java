/*
 * Wraps PackageManager and AppOpsManager lookups behind one Context so callers can query package
 * details and check whether a package belongs to a uid. The getters let NameNotFoundException from
 * PackageManager pass straight to the caller.
 */
package app.packages2;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import compat.SdkVersions;

public class PackageHelper {

    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo2(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(pkg, flags);
    }

    public CharSequence getAppLabel(String pkg) throws PackageManager.NameNotFoundException {
        // Resolves the ApplicationInfo with no flags first, so an unknown package throws before
        // any label lookup.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pkg, 0));
    }

    public PackageInfo getPackageInfo2(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(pkg, flags);
    }

    /**
     * On KitKat and later, checkPackage throws SecurityException when the package does not belong
     * to the uid, so returning normally means a match. Older releases scan the uid's package list
     * instead; a null name or no packages for the uid gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(final int uid, final String packageName) {
        if (SdkVersions.isAtLeastKitKat()) {
            try {
                final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException originalPackageVerifySecEx) {
                return false;
            }
        } else {
            final String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packagesForUid != null) {
                for (int i = 0; i < packagesForUid.length; i++) {
                    if (packageName.equals(packagesForUid[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
