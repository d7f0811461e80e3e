/*
 * Opens a fixed target app package or, when that cannot be done, sends the user somewhere to fix
 * it. The public launch method checks that the package is installed, then enabled, then reads its
 * version code. A missing package or unreadable version opens a store page, a disabled package
 * opens the system app-details screen, and otherwise the package's launcher component is started,
 * directly or with the caller's extras wrapped inside. The store comes from getInstalledStore,
 * whose list index selects the matching case in startAppStore, so both must change together. Every
 * Intent started here carries FLAG_ACTIVITY_NEW_TASK, so a non-Activity context works.
 */
package cynoza;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LaunchHelper {
    /**
     * Extra keys put on the intent for store index 0 in startAppStore; the fields are public and
     * not final.
     */
    public static class LaunchExtras {
        public static String directCallExtra = "directcall";
        public static String callerTypeExtra = "CallerType";
        public static String guidExtra = "GUID";
    }

    /**
     * NameNotFoundException from the package lookup is the only outcome that yields false; a null
     * context throws IllegalStateException.
     */
    private static boolean isShealthInstalled(Context context) {
        if(context == null) {
            throw new IllegalStateException("context is null");
        } else {
            Log.d("[CynoZa]", "CynoZaLaunch >> getShealthPackageStatus()");

            try {
                context.getPackageManager().getApplicationInfo("com.sec.android.app.shealth", PackageManager.GET_META_DATA);
                return true;
            } catch (PackageManager.NameNotFoundException nne) {
                return false;
            }
        }
    }

    /**
     * Returns the enabled flag of the package's ApplicationInfo; unlike isShealthInstalled, a
     * missing package throws IllegalStateException instead of returning false.
     */
    private static boolean isShealthEnabled(Context context) {
        if (context == null) {
            throw new IllegalStateException("context is null");
        } else {
            try {
                return context.getPackageManager().getApplicationInfo("com.sec.android.app.shealth", PackageManager.GET_META_DATA).enabled;
            } catch (PackageManager.NameNotFoundException nne) {
                Log.e("[CynoZa]", "CynoZaLaunch >> Exception : " + nne.toString());
                throw new IllegalStateException("com.sec.android.app.shealth is not installed.");
            }
        }
    }

    /**
     * Returns the int versionCode of the target package, or -1 when it is not found; a null
     * context throws IllegalArgumentException here, not IllegalStateException.
     */
    private static int getShealthVersionCode(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfoGetVersionCode = packageManager.getPackageInfo("com.sec.android.app.shealth", 0);
                Log.d("[CynoZa]", "CynoZaLaunch >> getSHealthVersionCode() : Version Code = " + packageInfoGetVersionCode.versionCode + "\n" + "getSHealthVersionCode() : Version Name = " + packageInfoGetVersionCode.versionName);
                return packageInfoGetVersionCode.versionCode;
            } catch (PackageManager.NameNotFoundException nne) {
                Log.e("[CynoZa]", "CynoZaLaunch >> Exception : " + nne.toString());
                nne.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Store index -1, meaning no listed store is installed, or any index outside 0 to 4 returns
     * without starting anything. Index 0 names an explicit component with the three LaunchExtras;
     * indexes 1 to 4 send the same market details URI, limited with setPackage to the chosen
     * store.
     */
    private static void startAppStore(Context context) {
        Log.d("[CynoZa]", "CynoZaLaunch >> startAppStore()");
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            int nStoreType = getInstalledStore(context);
            Log.d("[CynoZa]", "CynoZaLaunch >> getIntent() storeType : " + nStoreType);
            Intent intent = new Intent();
            switch(nStoreType) {
                case -1:
                default:
                    return;
                case 0:
                    intent.setComponent(new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main"));
                    intent.setPackage("com.sec.android.app.samsungapps");
                    intent.putExtra(LaunchExtras.directCallExtra, true);
                    intent.putExtra(LaunchExtras.callerTypeExtra, 1);
                    intent.putExtra(LaunchExtras.guidExtra, "com.sec.android.app.shealth");
                    break;
                case 1:
                    intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                    intent.setPackage("com.android.vending");
                    break;
                case 2:
                    intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                    intent.setPackage("com.qihoo.appstore");
                    break;
                case 3:
                    intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                    intent.setPackage("com.baidu.appsearch");
                    break;
                case 4:
                    intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                    intent.setPackage("com.tencent.android.qqdownloader");
            }

            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d("[CynoZa]", "CynoZaLaunch >> getIntent() intent : " + intent.toString());
            // If no activity answers the intent, startActivity throws ActivityNotFoundException,
            // which is not caught here.
            context.startActivity(intent);
        }
    }

    /**
     * List order is the priority, and each index must match a case in startAppStore. Returns the
     * first installed store, or -1 when none is. Each missing store logs an error.
     */
    private static int getInstalledStore(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            PackageManager pm = context.getPackageManager();
            if(pm == null) {
                throw new IllegalStateException("PackageManager is null");
            } else {
                Log.d("[CynoZa]", "CynoZaLaunch >> getInstalledStore");
                // Insertion order fixes the priority; for example, with only indexes 1 and 3
                // installed the loop logs one error for index 0 and returns 1.
                List arr = new ArrayList();
                arr.add(0, "com.sec.android.app.samsungapps");
                arr.add(1, "com.android.vending");
                arr.add(2, "com.qihoo.appstore");
                arr.add(3, "com.baidu.appsearch");
                arr.add(4, "com.tencent.android.qqdownloader");

                for(int i = 0; i < arr.size(); i++) {
                    try {
                        PackageInfo pi = pm.getPackageInfo((String)arr.get(i), 0);
                        if(pi != null) {
                            return i;
                        }
                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                        Log.e("[CynoZa]", "CynoZaLaunch >> Exception : " + nameNotFoundException.toString());
                    }
                }

                return -1;
            }
        }
    }

    /**
     * Only a null context throws directly, and an IllegalStateException from isShealthEnabled is
     * rethrown with the same message. The version-code branch catches every Exception, so a failed
     * launch there is only logged.
     */
    public static void launchSamsungHealth(Context context, String packageName, String className, String serviceControllerId, String wearableId, String actionName, String launchDestinationMenuId) {
        Log.d("[CynoZa]", "CynoZaLaunch >> launchSamsunghealth()");
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            if(isShealthInstalled(context)) {
                boolean isShealthEnabled = false;

                try {
                    isShealthEnabled = isShealthEnabled(context);
                } catch (IllegalStateException e) {
                    throw new IllegalStateException(e.getMessage());
                }

                Log.d("[CynoZa]", "CynoZaLaunch >> isShealthEnabled : " + isShealthEnabled);
                if(isShealthEnabled) {
                    Log.d("[CynoZa]", "CynoZaLaunch >> startSamsungHealth()");
                    // A -1 here means the package lookup failed after the installed check; the
                    // store page is opened instead.
                    int nVersionCode = getShealthVersionCode(context);
                    if(nVersionCode == -1) {
                        startAppStore(context);
                    } else {
                        PackageManager pm = null;

                        try {
                            pm = context.getPackageManager();
                            Intent intent = new Intent();
                            // Below version code 4700000 the launcher component is started on a
                            // new, cleared task and all caller arguments are dropped.
                            if(nVersionCode < 4700000) {
                                // getLaunchIntentForPackage returns null when the package has no
                                // launcher activity; the resulting NullPointerException lands in
                                // the catch below.
                                intent.setComponent(pm.getLaunchIntentForPackage("com.sec.android.app.shealth").getComponent());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            } else {
                                // At 4700000 or above, the six caller values become extras of an
                                // inner intent carried in the "launch_intent" extra of the intent
                                // actually started.
                                intent.putExtra("calling_package_name", packageName);
                                intent.putExtra("calling_component_name", className);
                                intent.putExtra("target_service_controller_id", serviceControllerId);
                                intent.putExtra("device_id", wearableId);
                                intent.putExtra("action", actionName);
                                intent.putExtra("destination_menu", launchDestinationMenuId);
                                Intent schedulerIntent = new Intent();
                                schedulerIntent.setComponent(pm.getLaunchIntentForPackage("com.sec.android.app.shealth").getComponent());
                                schedulerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                schedulerIntent.putExtra("launch_intent", intent);
                                context.startActivity(schedulerIntent);
                                // Runs after startActivity, so if wearableId is null or shorter
                                // than 6 characters the exception is caught below but the launch
                                // has already happened.
                                Log.d("[CynoZa]", "startSamsungHealth() intent.getStringExtra(ExtraKey.DEVICE_ID)" + intent.getStringExtra("device_id").substring(0, 6));
                            }
                        } catch (Exception e) {
                            Log.d("[CynoZa]", "CynoZaLaunch >> Exception : " + e.toString());
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.d("[CynoZa]", "CynoZaLaunch >> startShealthApplicationInfo()");
                    Intent intent = new Intent();
                    // A disabled package cannot be launched, so its system details screen is
                    // opened, where it can be enabled.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:com.sec.android.app.shealth"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                startAppStore(context);
            }

        }
    }
}
