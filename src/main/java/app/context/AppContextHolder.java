/*
 * Holds one process-wide Context set by init7 and uses it to find an installed launcher app whose
 * package name contains a fixed string, caching the first match. init7 has to run before
 * getTuhmPackageName4 for the lookup to happen at all; until then the fixed string itself is
 * returned.
 */
package app.context;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * AppContextHolder.java
 * Global application context holder and package name resolver.
 *
 * Provides centralized storage for the application context and resolves
 * the Host Manager package name from the system.
 */
public class AppContextHolder {

    private static final String TAG = "a";

    /**
     * volatile so that a Context stored by init7 on one thread is seen by readers on other
     * threads.
     */
    private static volatile Context context;

    private static String cachedPackageName;

    public static Context getContext() {
        return context;
    }

    /**
     * Only a found name is cached; the fallback is not, so every call after a miss repeats the
     * launcher query. Example: a launcher entry whose package is the fixed string plus a suffix is
     * returned and cached as it is.
     */
    public static String getTuhmPackageName4() {
        if (cachedPackageName != null && !cachedPackageName.isEmpty()) {
            return cachedPackageName;
        }

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

                if (resInfo != null) {
                    for (ResolveInfo pkg : resInfo) {
                        try {
                            // An entry with a missing activityInfo, applicationInfo or package
                            // name throws NullPointerException here; it is logged and the loop
                            // moves on to the next entry.
                            String packageName = pkg.activityInfo.applicationInfo.packageName;
                            if (packageName.contains("com.samsung.android.app.watchmanager")) {
                                Log.d(TAG, "getTuhmPackageName() set tUHM package name : " + packageName);

                                cachedPackageName = packageName;
                                return cachedPackageName;
                            }
                        } catch (NullPointerException e) {
                            Log.d(TAG, "Exception: " + e.toString());
                        }
                    }
                }
            }
        }

        Log.d(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
        return "com.samsung.android.app.watchmanager";
    }

    public static void init7(Context context) {
        Log.d(TAG, "init() volatile Context :" + context);
        AppContextHolder.context = context;
        Log.d(TAG, "init() volatile Context done");
    }
}
