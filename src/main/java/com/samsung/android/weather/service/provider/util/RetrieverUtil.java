/*
 * Static helpers for the weather service layer: checking and requesting runtime permissions,
 * reading a division value from a daemon app's content provider, and reading and writing location
 * settings through DBRetriever's SettingInfo. requestPermission reuses checkSelfPermission and
 * launches a permission activity only when that check reports denial. The location helpers share
 * one rule: when the pinned-location flag is 1, the selection read or written is the fixed value
 * "cityId:current" instead of the given city ID.
 */
package com.samsung.android.weather.service.provider.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.permission.PermissionUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

public abstract class RetrieverUtil {
    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED as an int. Every entry is visited with no
     * early exit, and any denial makes the result DENIED. The China permission is checked through
     * DBRetrieverUtil. On M and above, each other entry triggers a check of the whole array with
     * the China permission filtered out, but only when PermissionUtil.hasPermission accepts the
     * array. Below M, only the China entry can deny. An empty array gives GRANTED.
     */
    public static int checkSelfPermission(Context context, String[] permissions) {
        boolean isPermissionGranted = true;
        for (String permission : permissions) {
            // Example: for {China permission, location} with the China state denied, the result is
            // DENIED even if location is granted.
            if (permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                if (PackageManager.PERMISSION_DENIED == DBRetrieverUtil.checkChinaPermissionState(context)) {
                    isPermissionGranted = false;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    PermissionUtil.hasPermission(permissions)) {
                if (!PermissionUtil.checkSelfPermission(context, PermissionUtil.filterChinaPermission(permissions))) {
                    isPermissionGranted = false;
                }
            }
        }

        return isPermissionGranted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns the first column of the provider's first settings row. It returns null if the daemon
     * package is missing, the resolver is null, the cursor is null or empty, the query throws, or
     * the value matches a KOR_DIVISION_INFO entry ignoring case.
     */
    public static String getDaemonDivision(Context context) {
        String packageName = "com.sec.android.daemonapp";
        String uriStr = "content://com.sec.android.daemonapp.ap.accuweather.provider/settings";
        String DAEMON_DIVISION_KEY = "DAEMON_DIVISION_CHECK";
        // Divisions for which no division is reported
        String[] KOR_DIVISION_INFO = new String[]{"2014", "TLOS"};
        String debugTag = "getDaemonVersion";
        Cursor cursor = null;
        String division = null;

        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which the outer catch logs before
            // null is returned.
            PackageInfo daemonPackInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if(daemonPackInfo == null) {
                return division;
            }

            Uri uri = Uri.parse(uriStr);
            ContentResolver resolver = context.getContentResolver();
            if(resolver == null) {
                return division;
            }

            // Runs exactly once; the do-while only lets break leave early while the finally block
            // still closes the cursor.
            do {
                try {
                    cursor = resolver.query(uri, new String[]{ DAEMON_DIVISION_KEY }, null, null, null);

                    if(cursor != null) {
                        if(cursor.moveToFirst()) {
                            boolean isKor = false;
                            division = cursor.getString(0);
                            SLog.d("", "getDaemonDivision] division=" + division);
                            for (String korStr : KOR_DIVISION_INFO) {
                                // Comparison ignores case, so "tlos" matches "TLOS" and the method
                                // returns null.
                                if (korStr.equalsIgnoreCase(division)) {
                                    isKor = true;
                                    division = null;
                                    break;
                                }
                            }
                            if(isKor) {
                                // Closed before breaking; the finally block then sees isClosed and
                                // does not close it again.
                                cursor.close();
                                break;
                            }
                        }
                        cursor.close();
                    }
                    else {
                        break;
                    }
                } catch (IllegalArgumentException e) {
                    SLog.d("", debugTag + "] IllegalArgumentException");
                    break;
                } catch (IllegalStateException e) {
                    SLog.d("", debugTag + "] IllegalStateException");
                    break;
                } catch (SQLiteConstraintException e) {
                    SLog.d("", debugTag + "] SQLiteConstraintException");
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } while(false);
        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", debugTag+"] daemon is not installed");
        }
        return division;
    }

    /**
     * Returns null when the context, the DBRetriever instance or its settings are missing.
     */
    public static String getLastSelectLocation(Context context) {
        if(context == null) {
            return null;
        }
        DBRetriever provider = DBRetriever.getInstance(context);
        String location = null;
        if(provider == null) {
            SLog.d("", "contentProvider is null");
        }
        else {
            SettingInfo setting = provider.getSettingInfo();
            if(setting == null) {
                SLog.d("", "setting can not be null");
            }
            else {
                // A pinned location of 1 returns "cityId:current" without reading the stored
                // selection.
                if(1 == setting.getPinnedLocation()) {
                    location = "cityId:current";
                } else {
                    location = provider.getLastSelectedLocation();
                }
            }
        }
        return location;
    }

    /**
     * True only when the stored ShowUseLocationPopup value is exactly 1; a missing provider or
     * missing settings gives false.
     */
    public static boolean isAgreeUseLocation(Context context) {
        boolean result = false;
        DBRetriever provider = DBRetriever.getInstance(context);
        if(provider == null) {
            SLog.d("", "contentProvider is null");
        }
        else {
            SettingInfo settingInfo = provider.getSettingInfo();
            if (settingInfo == null) {
                SLog.d("", "isAgreeUseLocation] settingInfo is null!!");
            }
            else {
                result = (1 == settingInfo.getShowUseLocationPopup());
            }
        }
        return result;
    }

    /**
     * Below M this returns GRANTED without checking anything. On M and above it returns DENIED as
     * soon as the permission activity is launched, so the user's later choice is not reflected. It
     * also returns DENIED when the launch fails, which is only logged.
     */
    public static int requestPermission(Context context, String[] permissions) {
        boolean ret = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(PackageManager.PERMISSION_DENIED == checkSelfPermission(context, permissions)) {
                ret = false;
                String packName = context.getPackageName();
                Intent permissionIntent = new Intent();
                // Packages whose name contains "plugin" send the request to their own package with
                // NEW_TASK; all others target the configured service package.
                if(packName.contains("plugin")) {
                    permissionIntent.setAction("com.samsung.accessory.saweather.action.REQUEST_PERMISSION");
                    permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    permissionIntent.setPackage(packName);
                }
                else {
                    permissionIntent.setAction("com.samsung.android.weather.intent.action.REQUEST_PERMISSION");
                    // On this branch the NEW_TASK flag is set only below O.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
                    permissionIntent.setPackage(config.getServicePackage());
                }
                // The receiving activity gets the full requested array, not only the denied
                // entries.
                permissionIntent.putExtra("permission", permissions);
                permissionIntent.putExtra("mode", 0);
                try {
                    context.startActivity(permissionIntent);
                } catch (ActivityNotFoundException e) {
                    SLog.e("", "Failed to start an activity : " + e.getLocalizedMessage());
                } catch (Exception e) {
                    SLog.e("", "Failed to start an activity : " + e.getLocalizedMessage());
                }
            }
        }

        return ret? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Read-modify-write: loads SettingInfo, sets the popup flag to 1 or 0, and saves the whole
     * object back. A missing provider or missing settings only logs.
     */
    public static void setAgreeUseLocation(Context context, boolean isAgree) {
        int agree = isAgree ? 1 : 0;
        DBRetriever setting = DBRetriever.getInstance(context);
        if(setting != null) {
            SettingInfo settingInfo = setting.getSettingInfo();
            if (settingInfo != null) {
                settingInfo.setShowUseLocationPopup(agree);
                setting.setSettingInfo(settingInfo);
            }
            else {
                SLog.d("", "setAgreeUseLocation] settingInfo is null!!");
            }
        }
        else {
            SLog.d("", "contentprovider is null");
        }
    }

    /**
     * Returns true once the value has been written. When the pinned flag is 1, cityID is replaced
     * with "cityId:current" before storing, and every failure path leaves a message that is logged
     * at the end.
     */
    public static boolean setLastSelectLocation(Context context, String cityID) {
        boolean result = false;
        String msg = "";
        if (context == null) {
            msg = "Invaild context";
        }
        else {
            DBRetriever resolver = DBRetriever.getInstance(context);
            if (resolver == null) {
                msg = "contentProvider is null";
            }
            else {
                SettingInfo setting = resolver.getSettingInfo();
                if (setting == null) {
                    msg = "setting is null";
                }
                else {
                    if (1 == setting.getPinnedLocation()) {
                        cityID = "cityId:current";
                    }
                    resolver.setLastSelectedLocation(cityID);
                    result = true;
                }
            }
        }
        // On success msg stays empty, so nothing is logged.
        if((msg != null) &&! msg.isEmpty()) {
            SLog.e("", msg);
        }
        return result;
    }
}
