package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.resources3.DataSyncManager;
import broadcast.BroadcastSender;

/**
 * Helpers of the notification app lists: which apps of the phone can notify the watch, which are
 * on by default, the fixed ids and names of the virtual apps (call, missed call, voice mail), the
 * file names of a device's notification data, and the broadcasts that tell the screens about
 * changes.
 */
public final class Utils {
    private static final String TAG = "NS_Utils";

    public static final String ACTION_LIST_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE";
    public static final String ACTION_LOCALE_UPDATE_FINISHED = "android.intent.watchmanager.gearnotification_locale_update_finished";
    public static final String ACTION_NOTI_CAPA_EXCHANGE_DONE = "notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE";

    /**
     * Ids of the apps that the watch knows by a fixed id. Generated ids start above 250, so these
     * never collide with them.
     */
    private static final Map<String, Integer> PREDEFINED_APP_IDS = new HashMap<>();

    /**
     * Phone packages that the notification providers serve, with the virtual app each stands for.
     */
    private static final Map<String, String> VIRTUAL_PROVIDER_APPS = new HashMap<>();

    /** Apps that are on by default, whatever the watch's CSC. */
    private static final List<String> DEFAULT_ON_APPS = Arrays.asList("call", "missedcall", "voicemail",
            "com.samsung.android.messaging", "com.android.mms", "com.google.android.apps.messaging",
            "com.samsung.android.email.provider", "com.google.android.gm", "com.samsung.android.calendar",
            "com.sec.android.app.clockpackage");

    /** CSCs of watches on which every app starts off. */
    private static final List<String> DEFAULT_OFF_CSCS = Arrays.asList("CHC", "CHM", "CHU", "CTC", "CHN");

    /** Packages that never appear in the lists (this app and the system UI). */
    private static final List<String> EXCLUDED_APPS = Arrays.asList("com.samsung.android.modenplugin",
            "com.samsung.android.app.watchmanager", "com.android.systemui", "android");

    private static final String SAMSUNG_CALENDAR = "com.samsung.android.calendar";
    private static final String SAMSUNG_ALARM = "com.sec.android.app.clockpackage";

    static {
        PREDEFINED_APP_IDS.put("call", 1);
        PREDEFINED_APP_IDS.put("missedcall", 2);
        PREDEFINED_APP_IDS.put("voicemail", 3);
        PREDEFINED_APP_IDS.put("email", 4);
        PREDEFINED_APP_IDS.put("calendar", 5);
        PREDEFINED_APP_IDS.put("alarm", 6);
        PREDEFINED_APP_IDS.put("com.sec.android.GeoLookout", 7);

        VIRTUAL_PROVIDER_APPS.put("com.android.phone", "call");
        VIRTUAL_PROVIDER_APPS.put("com.samsung.android.dialer", "call");
        VIRTUAL_PROVIDER_APPS.put("com.android.dialer", "call");
        VIRTUAL_PROVIDER_APPS.put("com.samsung.android.email.provider", "email");
        VIRTUAL_PROVIDER_APPS.put(SAMSUNG_CALENDAR, "calendar");
        VIRTUAL_PROVIDER_APPS.put(SAMSUNG_ALARM, "alarm");
    }

    /** Orders apps by label, as the locale sorts them; apps without a label go last. */
    public static final Comparator<NotificationApp> generalComparator = new Comparator<NotificationApp>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(NotificationApp lhs, NotificationApp rhs) {
            if (lhs.getLabel() == null || rhs.getLabel() == null) {
                return lhs.getLabel() == null ? (rhs.getLabel() == null ? 0 : 1) : -1;
            }
            return collator.compare(lhs.getLabel(), rhs.getLabel());
        }
    };

    private Utils() {
    }

    public static boolean isEngBin() {
        return "eng".equals(Build.TYPE);
    }

    public static boolean isSamsungDevice() {
        return DebugFlags.isSamsungDevice();
    }

    /** On phones of other makers the e-mail app notifies the watch as a normal app. */
    public static boolean isMassModelEmail() {
        return !isSamsungDevice();
    }

    public static Integer getPredefinedAppId(String packageName) {
        Integer id = packageName != null ? PREDEFINED_APP_IDS.get(packageName) : null;
        return id != null ? id : -1;
    }

    /** Phone package to virtual app, for the packages that a notification provider serves. */
    public static Map<String, String> getVirtualProviderSupportedApps(Context context) {
        Map<String, String> map = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, String> entry : VIRTUAL_PROVIDER_APPS.entrySet()) {
            if (isInstalled(pm, entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public static Map<String, String> prepareVirtualNameAppMap(Context context) {
        return new HashMap<>(VIRTUAL_PROVIDER_APPS);
    }

    public static boolean isProvioderSupportedApp(Context context, String packageName) {
        return packageName != null && VIRTUAL_PROVIDER_APPS.containsKey(packageName)
                && isInstalled(context.getPackageManager(), packageName);
    }

    public static boolean isSamsungCalendarApp(Context context, String packageName) {
        return SAMSUNG_CALENDAR.equals(packageName);
    }

    public static boolean isSamsungAlarmApp(Context context, String packageName) {
        return SAMSUNG_ALARM.equals(packageName);
    }

    public static String getCalendarPackageName(Context context) {
        return SAMSUNG_CALENDAR;
    }

    /** The CSC that the watch reported ("bnr_wearableinfoforsamsungapps", key "CSC"). */
    public static String gearGearCSC(Context context) {
        String deviceId = DebugFlags.getLastLaunchedWearableDeviceID(context);
        return PreferenceUtils.getStringFromFile(context, deviceId, "bnr_wearableinfoforsamsungapps", "CSC");
    }

    public static boolean isDefaultOff(String gearCsc) {
        return gearCsc != null && DEFAULT_OFF_CSCS.contains(gearCsc);
    }

    public static ArrayList<String> getDefaultOnPackageList(String gearCsc) {
        return isDefaultOff(gearCsc) ? new ArrayList<String>() : new ArrayList<>(DEFAULT_ON_APPS);
    }

    public static boolean isDefaultOnApp(Context context, ArrayList<String> defaultOnPackageList, String packageName) {
        return defaultOnPackageList != null && packageName != null && defaultOnPackageList.contains(packageName);
    }

    /**
     * The label shown for an app: a string resource named like a virtual app ("call"), else the
     * installed app's label, else the name itself.
     */
    public static String getLocaleApplicationLabel(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resId != 0) {
            return context.getString(resId);
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return name;
        }
    }

    /** The launcher activities of the phone's main user: the apps that can post notifications. */
    public static List<ResolveInfo> getListOfApplicableApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        List<ResolveInfo> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : list) {
            if (info.activityInfo != null && seen.add(info.activityInfo.applicationInfo.packageName)) {
                result.add(info);
            }
        }
        return result;
    }

    /** The launcher activities that another user of the phone has; the main user's for user 0. */
    public static List<ResolveInfo> getListOfApplicableApps(Context context, int userId) {
        return userId == 0 ? getListOfApplicableApps(context) : new ArrayList<ResolveInfo>();
    }

    public static List<PackageInfo> getListOfApplicableAppsForProviderNotifications(Context context) {
        List<PackageInfo> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String packageName : VIRTUAL_PROVIDER_APPS.keySet()) {
            try {
                result.add(pm.getPackageInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return result;
    }

    public static List<Integer> getUserIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        ids.add(0);
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (um != null) {
            for (android.os.UserHandle handle : um.getUserProfiles()) {
                int id = handle.hashCode();
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    public static boolean hasLauncherIntent(Context context, String packageName, int userId) {
        if (userId != 0) {
            return false;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isInstalledDefaultApp(Context context, String packageName, int uid) {
        if (PREDEFINED_APP_IDS.containsKey(packageName)) {
            return true;
        }
        return isInstalled(context.getPackageManager(), packageName);
    }

    public static boolean isExcludeApp(NotificationApp app) {
        return app == null || EXCLUDED_APPS.contains(app.getPackageName());
    }

    /** Apps of a work profile that stay out: the excluded ones and the virtual-app packages. */
    public static boolean isKnoxExcludeApp(NotificationApp app) {
        return isExcludeApp(app) || VIRTUAL_PROVIDER_APPS.containsKey(app.getPackageName());
    }

    public static boolean isVoiceMailSupported(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static NotificationApp getAppFromMap(HashMap<NotificationApp.Key, NotificationApp> map, String packageName,
            int userId) {
        return map == null ? null : map.get(new NotificationApp.Key(packageName, userId));
    }

    public static NotificationApp isExistApp(HashMap<NotificationApp.Key, NotificationApp> map, int appId) {
        if (map != null) {
            for (NotificationApp app : map.values()) {
                if (app.getAppId() == appId) {
                    return app;
                }
            }
        }
        return null;
    }

    /** Whether another app of the list (another package or user) already has the id. */
    public static boolean isExistAppId(Collection<NotificationApp> list, NotificationApp app, int appId) {
        for (NotificationApp other : list) {
            if (other.getAppId() == appId && !(other.getPackageName().equals(app.getPackageName())
                    && other.getUserId() == app.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public static String getNotiAppDataDbName(String deviceType, String deviceId) {
        return "noti_app_data_" + deviceType + "_" + deviceId + ".db";
    }

    public static String getNotiSettingsSharedPrefName(String deviceType, String deviceId) {
        return "noti_settings_" + deviceType + "_" + deviceId;
    }

    public static String getNotiCapabilitiesSharedPrefName(String deviceType, String deviceId) {
        return "noti_capabilities_" + deviceType + "_" + deviceId;
    }

    public static void notifyListUpdated(Context context) {
        BroadcastSender.sendBroadcast(context, new Intent(ACTION_LIST_UPDATE));
    }

    public static void notifyListItemUpdated(Context context, int appId, boolean mark, boolean isChanged) {
        if (!isChanged) {
            return;
        }
        Intent intent = new Intent(ACTION_LIST_UPDATE);
        intent.putExtra("APPID", appId);
        intent.putExtra("ISMARKED", mark);
        BroadcastSender.sendBroadcast(context, intent);
    }

    public static void notifyAppNameUpdated(Context context) {
        BroadcastSender.sendBroadcast(context, new Intent(ACTION_LOCALE_UPDATE_FINISHED));
    }

    public static void notifyNotiCapaExchangeDone(Context context) {
        BroadcastSender.sendBroadcast(context, new Intent(ACTION_NOTI_CAPA_EXCHANGE_DONE));
    }

    /** A package add or remove that is part of an update (EXTRA_REPLACING). */
    public static boolean isAppUpdating(Intent intent) {
        return intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
    }

    /**
     * The installed app of the main user, or null; like getListOfApplicableApps, other users of
     * the phone are not looked into.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName, int userId) {
        if (userId != 0 || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isMultiUserSupported() {
        return UserManager.supportsMultipleUsers();
    }

    /** A package that the list keeps under the virtual "email" app. */
    public static boolean isEmailPackage(String packageName) {
        return "email".equals(VIRTUAL_PROVIDER_APPS.get(packageName));
    }

    /** True while a provider app that takes provider notifications is installed. */
    public static boolean isProviderAppsSupported() {
        return !getListOfApplicableAppsForProviderNotifications(DataSyncManager.getContext()).isEmpty();
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
