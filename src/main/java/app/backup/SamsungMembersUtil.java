/*
 * Finds which app store is installed and opens it on the details page for the package
 * com.samsung.android.voc; for the first-choice store, it launches that store directly.
 * getInstalledStoreType returns an index into a preference list that depends on region,
 * buildStoreIntent turns that index back into an intent, and openSamsungMembers chains the two and
 * starts the activity. Both steps call LegalDocUpdate.isChinaMarket, so the two answers must agree
 * for an index to mean the same package.
 */
package app.backup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import cynoza.LaunchHelper;
import app.velvedex.LegalDocUpdate;
import app.sysinfo.SystemInfo;

public final class SamsungMembersUtil {
    private static String TAG = "SamsungMemberAppUtil";

    /**
     * Returns the position of the first installed package in preference order, or -1 when none is
     * installed. Index 0 is the same package in both regions; the region decides what later
     * indices mean. Example: outside the China market with only the second package installed,
     * index 0 throws NameNotFoundException, index 1 is found, and the result is 1. A null context
     * or a null PackageManager throws.
     */
    public static int getInstalledStoreType(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                throw new IllegalStateException("PackageManager is null");
            } else {
                ArrayList<String> packageNames = new ArrayList<String>();
                boolean isChinaMarket = LegalDocUpdate.isChinaMarket(context);
                // Explicit indices keep list positions equal to the values that buildStoreIntent
                // switches on.
                packageNames.add(0, "com.sec.android.app.samsungapps");
                if (isChinaMarket) {
                    packageNames.add(1, "com.qihoo.appstore");
                    packageNames.add(2, "com.baidu.appsearch");
                    packageNames.add(3, "com.tencent.android.qqdownloader");
                } else {
                    packageNames.add(1, "com.android.vending");
                }

                Logger.info(SamsungMembersUtil.TAG, "getInstalledStore : " + packageNames.toString());

                for (int i = 0; i < packageNames.size(); i++) {
                    try {
                        // A missing package throws rather than returning null, so the catch is the
                        // not-installed path and the loop moves on to the next package.
                        PackageInfo info = packageManager.getPackageInfo(packageNames.get(i), 0);
                        if (info != null) {
                            return i;
                        }
                    } catch (PackageManager.NameNotFoundException exception) {
                        Logger.warn(SamsungMembersUtil.TAG, "Exception : " + exception.toString());
                    }

                }
            }
            return -1;
        }
    }

    /**
     * Maps a store index to an intent. Index 0 launches that store's main activity directly with
     * the LaunchHelper extras; any other index opens a market details URI limited to the matching
     * store package. Returns null for -1 and whenever anything inside throws.
     */
    private static Intent buildStoreIntent(Context context, int storeType) {
        try {
            Logger.info(SamsungMembersUtil.TAG, "getSamsungMembersIntent() storeType : $storeType");
            if (storeType == -1) {
                Logger.info(SamsungMembersUtil.TAG, "getSamsungMembersIntent() not found store type");
                return null;
            }

            Intent intent = new Intent();
            if (storeType == 0) {
                intent.setComponent(new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main"));
                intent.setPackage("com.sec.android.app.samsungapps");
                intent.putExtra(LaunchHelper.LaunchExtras.directCallExtra, true);
                intent.putExtra(LaunchHelper.LaunchExtras.callerTypeExtra, 1);
                intent.putExtra(LaunchHelper.LaunchExtras.guidExtra, "com.samsung.android.voc");
                // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
                // Activity, such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.info(SamsungMembersUtil.TAG, "getSamsungMembersIntent() intent : $launcherIntent");
                return intent;
            } else {
                // The market URI is limited by the package set below, so the details page opens in
                // the store that was found installed.
                intent.setData(Uri.parse("market://details?id=com.samsung.android.voc"));
                if (LegalDocUpdate.isChinaMarket(context)) {
                    switch (storeType) {
                        case 1:
                            intent.setPackage("com.qihoo.appstore");
                            break;
                        case 2:
                            intent.setPackage("com.baidu.appsearch");
                            break;
                        case 3:
                            intent.setPackage("com.tencent.android.qqdownloader");
                            break;
                        default:
                            intent = null;
                            break;
                    }
                } else {
                    if (storeType == 1) {
                        intent.setPackage("com.android.vending");
                    } else {
                        intent = null;
                    }
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.info(SamsungMembersUtil.TAG, "getSamsungMembersIntent() intent : $launcherIntent");
                return intent;
            }
        } catch (Exception exception) {
            Logger.info(SamsungMembersUtil.TAG, "getSamsungMembersIntent() intent : ${e.localizedMessage}");
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The answer comes entirely from SystemInfo.isPackageInstalled for that package name.
     */
    public static boolean isSamsungMembersInstalled(Context context) {
        return SystemInfo.isPackageInstalled(context, "com.samsung.android.voc");
    }

    /**
     * A null context, no installed store, and any thrown exception (including the
     * IllegalStateException from getInstalledStoreType) are logged rather than passed to the
     * caller.
     */
    public static void openSamsungMembers(Context context) {
        try {
            if (context != null) {
                Intent intent = buildStoreIntent(context, getInstalledStoreType(context));
                if (intent != null) {
                    Logger.info(SamsungMembersUtil.TAG, "startAppStoreForSamsungMembers() calling startActivity");
                    context.startActivity(intent);
                } else {
                    Logger.info(SamsungMembersUtil.TAG, "startAppStoreForSamsungMembers(), intent is null.");
                }
            } else {
                Logger.info(SamsungMembersUtil.TAG, "startAppStoreForSamsungMembers(), context is null.");
            }
        } catch (Exception e) {
            Logger.info(SamsungMembersUtil.TAG, "startAppStoreForSamsungMembers(), error ${e.localizedMessage}");
            e.printStackTrace();
        }

    }
}
