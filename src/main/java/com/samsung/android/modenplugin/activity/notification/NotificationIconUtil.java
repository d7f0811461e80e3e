/*
 * Finds app icons for notifications and builds the path under the app's data directory where a
 * package's icon PNG is stored. User id 0 loads the icon straight from the PackageManager. Any
 * other id looks the package up inside the matching profile: LauncherApps on Android O and later,
 * a launcher-intent query run as that user on older releases. The result then goes through
 * getBitmapWithUserBadge so it carries the profile badge. The call-app icon tries a fixed dialer
 * activity first and falls back to the phone package's icon for the given user. The lookups catch
 * their exceptions, so callers must handle a null Drawable.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.List;

public class NotificationIconUtil {

    private static final String TAG = "NotificationIconUtil";

    /**
     * Only builds the path and never checks that the file exists. Any nonzero user id is added
     * before the extension, so each profile gets its own file: package "com.example.app" with user
     * 10 gives "<dataDir>/files/com.example.app_10.png", while user 0 gives
     * "<dataDir>/files/com.example.app.png".
     */
    public static String getAppIconName(Context context, String packageName, int contactUserID) {
        if (contactUserID != 0) {
            return context.getApplicationContext().getApplicationInfo().dataDir + "/files/" + packageName + "_" + contactUserID + ".png";
        } else {
            return context.getApplicationContext().getApplicationInfo().dataDir + "/files/" + packageName + ".png";
        }
    }

    /**
     * Returns the app icon of the package, taken from another workspace when the user id is not 0.
     *
     * @param packageName
     * @param contactUserID
     * @return the icon, or null if it could not be loaded
     */
    public static Drawable getIconDrawableByPackage(Context context, String packageName, int contactUserID) {
        Drawable drawable = null;
        try {
            // Only id 0 loads directly; any other value, negative ones included, goes through the
            // profile lookup.
            if (contactUserID == 0) {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
            } else {
                drawable = getOtherWorkSpaceIconByPackage(context, packageName, contactUserID);
            }
        } catch (Exception e) {
            // Failures such as an uninstalled package are logged here, and the method returns
            // null.
            e.printStackTrace();
            Log.e(TAG, "getIconDrawableByPackage" + e.getMessage());
        }

        return drawable;
    }

    /**
     * Returns null when no profile matches the id, when the package is not in that profile, or
     * when a call throws.
     */
    private static Drawable getOtherWorkSpaceIconByPackage(Context context, String packageName,
            int contactUserID) {
        Drawable drawable = null;
        ApplicationInfo appInfo;
        try {
            // LauncherApps.getApplicationInfo with a UserHandle needs API 26; older releases
            // instead resolve the package's launcher activities as the given user through
            // PackageManagerFactory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<UserHandle> profiles = launcherApps.getProfiles();
                for (UserHandle uh : profiles) {
                    if (UserHandleFactory.get().getIdentifier(uh) == contactUserID) {
                        appInfo = launcherApps.getApplicationInfo(packageName, 0, uh);
                        if (appInfo != null) {
                            Drawable icon = appInfo.loadIcon(context.getPackageManager());
                            Drawable iconWithBadge = getBitmapWithUserBadge(context, contactUserID, icon);
                            drawable = iconWithBadge;
                        } else {
                            Log.e(TAG, "getOtherWorkSpaceIconByPackage appInfo is null");
                        }
                        // Stops at the first profile whose id matches, whether or not the package
                        // was found in it.
                        break;
                    }
                }
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.setPackage(packageName);
                List<ResolveInfo> totalAppInfo = PackageManagerFactory.get()
                        .queryIntentActivitiesAsUser(context.getPackageManager(), i, 0, contactUserID);
                if (totalAppInfo != null && totalAppInfo.size() > 0) {
                    // If the package has several launcher activities, the icon of the first
                    // resolved one is used.
                    Drawable icon = totalAppInfo.get(0).loadIcon(context.getPackageManager());
                    Drawable iconWithBadge = getBitmapWithUserBadge(context, contactUserID, icon);
                    drawable = iconWithBadge;
                } else {
                    Log.e(TAG, "getOtherWorkSpaceIconByPackage totalAppInfo is null");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getOtherWorkSpaceIconByPackage" + e.getMessage());
        }
        return drawable;
    }

    /**
     * The dialer lookup runs only when the Utils device check passes, and it ignores userId. API N
     * and later pick one dialer component and older releases pick another. Only the phone-package
     * fallback below uses the user id.
     */
    public static Drawable getCallAppIconDrawable(Context context, int userId) {
        Drawable drawable = null;
        String packageName = "";
        String activityName = "";
        if (Utils.isSamsungDevice()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                packageName = "com.samsung.android.dialer";
                activityName = "com.samsung.android.dialer.DialtactsActivity";
                drawable = getIconDrawableByActivityName(context, packageName, activityName);
            } else {
                packageName = "com.android.dialer";
                activityName = "com.android.dialer.DialtactsActivity";
                drawable = getIconDrawableByActivityName(context, packageName, activityName);
            }
        }
        // Reached when the device check fails or when the dialer activity could not be resolved.
        if (drawable == null) {
            packageName = "com.android.phone";
            drawable = getIconDrawableByPackage(context, packageName, userId);

        }
        return drawable;
    }

    private static Drawable getIconDrawableByActivityName(Context context, String packageName, String activityName) {
        Drawable drawable = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            ComponentName component = new ComponentName(packageName, activityName);
            intent.setComponent(component);
            // When the component is not installed, resolveActivity returns null and the
            // NullPointerException from loadIcon is caught below, so the method yields null.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            drawable = resolveInfo.loadIcon(packageManager);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIconDrawableByActivity" + e.getMessage());
        }

        return drawable;
    }

    /**
     * Returns the icon with the badge of the given user's profile
     *
     * @param userId
     * @param resizeIcon
     * @return icon with badge
     */
    @TargetApi(21)
    private static Drawable getBitmapWithUserBadge(Context context, int userId, Drawable resizeIcon) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        try {
            // Only the calling user's own profiles are searched; the one whose identifier equals
            // userId provides the badge through getUserBadgedIcon. If none matches, the input icon
            // is returned unbadged.
            List<UserHandle> userProfiles = userManager.getUserProfiles();
            if (userProfiles != null) {
                UserHandle selectedHandle = null;
                for (UserHandle handle : userProfiles) {
                    if (UserHandleFactory.get().getIdentifier(handle) == userId) {
                        selectedHandle = handle;
                        break;
                    }
                }
                if (selectedHandle != null) {
                    resizeIcon = context.getPackageManager().getUserBadgedIcon(resizeIcon, selectedHandle);
                }
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException is caught here; other exceptions reach the callers,
            // which catch Exception.
            Log.e(TAG, "getUserProfiles() returns NULL Pointer!", e);
        }
        return resizeIcon;
    }
}
