/*
 * Loads app icons for notification display, including icons of packages installed under another
 * user profile. getDialerIcon tries a dialer activity icon when the device supports it and falls
 * back to the phone package's icon. getPackageIcon uses the package manager directly for user id 0
 * and otherwise getOtherUserPackageIcon, which finds the app in the profile with the matching user
 * id and passes its icon to applyUserBadge for a profile badge. Lookup failures in these helpers
 * are caught, logged and turned into a null icon rather than thrown.
 */
package app.notification;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import app.log.DeviceFeatures;
import provider.factory.SecondaryProviderHolder;
import app.provider3.ManagerProvider;

public class NotificationIconUtil {
    /**
     * The dialer icon is always resolved through the current context's package manager;
     * packageUserId is used only for the fallback icon.
     */
    public static Drawable getDialerIcon(Context context, int packageUserId) {
        Drawable drawable = null;
        if (DeviceFeatures.isDialerIconSupported()) {
            String pkgName = "com.android.dialer";
            String className = "com.android.dialer.DialtactsActivity";
            // From API 24 on, a different package and activity class pair is used for the dialer
            // lookup.
            if (Build.VERSION.SDK_INT >= 24) {
                pkgName = "com.samsung.android.dialer";
                className = "com.samsung.android.dialer.DialtactsActivity";
            }
            drawable = getActivityIcon(context, pkgName, className);
        }
        // A null result, from an unsupported device or a failed lookup, falls back to the phone
        // package's icon for the given user.
        if (drawable == null) {
            return getPackageIcon(context, "com.android.phone", packageUserId);
        }
        return drawable;
    }

    private static Drawable getActivityIcon(Context context, String packageName, String className) {
        Drawable icon = null;
        try {
            PackageManager pkgManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            // If the activity cannot be resolved, resolveActivity returns null and the resulting
            // exception is caught below, leaving icon null.
            icon = pkgManager.resolveActivity(intent, 0).loadIcon(pkgManager);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NotificationIconUtil", "getIconDrawableByActivity" + e.getMessage());
        }
        return icon;
    }

    public static Drawable getPackageIcon(Context activity, String packageName, int packageUserId) {
        Drawable drawable = null;
        try {
            // User id 0 is served by the current package manager; any other id goes through the
            // profile lookup.
            if (packageUserId == 0) {
                return activity.getPackageManager().getApplicationIcon(packageName);
            }
            return getOtherUserPackageIcon(activity, packageName, packageUserId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NotificationIconUtil", "getIconDrawableByPackage" + e.getMessage());
            return drawable;
        }
    }

    private static Drawable getOtherUserPackageIcon(Context activity, String packageName, int packageUserId) {
        Drawable drawable = null;
        try {
            UserHandle userHandle;
            if (Build.VERSION.SDK_INT >= 26) {
                LauncherApps launcherApps = (LauncherApps) activity.getSystemService("launcherapps");
                // Each profile visible to LauncherApps is compared by user id through
                // ManagerProvider until one matches packageUserId.
                Iterator it = launcherApps.getProfiles().iterator();
                while (it.hasNext()) {
                    userHandle = (UserHandle) it.next();
                    if (ManagerProvider.getInstance().getUserId(userHandle) != packageUserId) {
                        continue;
                    } else {
                        ApplicationInfo applicationInfo = launcherApps.getApplicationInfo(packageName, 0, userHandle);
                        if (applicationInfo != null) {
                            return applyUserBadge(activity, packageUserId, applicationInfo.loadIcon(activity.getPackageManager()));
                        }
                        Log.e("NotificationIconUtil", "getOtherWorkSpaceIconByPackage appInfo is null");
                        // only the first profile of this user is looked at
                        break;
                    }
                }
            } else {
                // Below API 26, launcher activities of the package are queried as the given user,
                // and the first match's icon is used.
                Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setPackage(packageName);
                List<ResolveInfo> totalAppInfo = SecondaryProviderHolder.getAltProvider().queryIntentActivitiesAsUser(activity.getPackageManager(), intent, 0, packageUserId);
                if (totalAppInfo != null && totalAppInfo.size() > 0) {
                    return applyUserBadge(activity, packageUserId, totalAppInfo.get(0).loadIcon(activity.getPackageManager()));
                }
                Log.e("NotificationIconUtil", "getOtherWorkSpaceIconByPackage totalAppInfo is null");
            }
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NotificationIconUtil", "getOtherWorkSpaceIconByPackage" + e.getMessage());
            return drawable;
        }
    }

    @TargetApi(21)
    private static Drawable applyUserBadge(Context activity, int packageUserId, Drawable drawable) {
        // Looks for the profile whose user id equals packageUserId and badges the icon for it;
        // with no match, or a NullPointerException while searching, the icon is returned unbadged.
        UserManager userManager = (UserManager) activity.getSystemService("user");
        try {
            UserHandle userHandle;
            List<UserHandle> userProfiles = userManager.getUserProfiles();
            if (userProfiles != null) {
                userHandle = null;
                for (UserHandle userHandle2 : userProfiles) {
                    if (ManagerProvider.getInstance().getUserId(userHandle2) == packageUserId) {
                        userHandle = userHandle2;
                        break;
                    }
                }
                if (userHandle != null) {
                    drawable = activity.getPackageManager().getUserBadgedIcon(drawable, userHandle);
                }
            }
        } catch (NullPointerException e) {
            Log.e("NotificationIconUtil", "getUserProfiles() returns NULL Pointer!", e);
        }
        return drawable;
    }
}
