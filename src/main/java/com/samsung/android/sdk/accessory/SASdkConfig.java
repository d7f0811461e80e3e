/*
 * Keeps process-wide facts about the installed accessory framework in static fields that every
 * instance shares. Constructing an instance with a Context reads the framework package's version
 * code and name from PackageManager, throws SAException code 2 if the package is missing, then
 * checks whether the package offers a service for the ISAFrameworkManagerV2 action to set the
 * thin-SDK flag. The static support checks compare the installed version (set by the constructor)
 * or the active version (set only through setActiveFrameworkVersion) against threshold constants,
 * so they see the defaults until those writes happen. The header, footer and process id values are
 * package-private slots that are stored and returned unchecked. checkAccessoryPermission
 * separately scans the calling app's requested permissions.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.accessory.api.ISAFrameworkManagerV2;

import java.util.List;

public final class SASdkConfig {

    private static final String TAG													= "[SA_SDK]SASdkConfig";
    static final String STRING_ENCODING										= "UTF-8";
    /**
     * Public and not final, so the package name can be changed at runtime; the constructor and
     * checkIfThinSdkSupported read it at call time.
     */
    public static String ACCESSORY_FRAMEWORK_PACKAGE							= "com.samsung.accessory";

    static final int PEER_AGENT_FEATURE_NOT_AVAILABLE							= 0;
    static final int PEER_FEATURE_AVAILABLE									= 1;
    static final int PEER_FWK_FEATURE_NOT_AVAILABLE							= 2;

    public static final int VERSION_CODE										= 9;
    public static final String VERSION_NAME									= "2.6.3";
    public static final String REVISION										= "9";
    public static final int OLD_VERSION_CODE									= 6;

    public static final int SDK_VERSION_CODE_1								= 1;
    public static final int SDK_VERSION_CODE_2								= 2;
    public static final int SDK_VERSION_CODE_3								= 3;
    public static final int SDK_VERSION_CODE_4								= 4;
    public static final int SDK_VERSION_CODE_5								= 5;
    public static final int SDK_VERSION_CODE_6								= 6;
    public static final int SDK_VERSION_CODE_7								= 7;
    public static final int SDK_VERSION_CODE_8								= 8;
    public static final int SDK_VERSION_CODE_9								= 9;

    static final int ACCESSORY_FRAMEWORK_VERSION_1							= 1;
    public static final int ACCESSORY_FRAMEWORK_VERSION_2						= 2;

    // Accessory framework version
    public static final int ACCESSORY_FRAMEWORK_VERSION_PRELOADED 			= 321;
    /**
     * Each threshold is compared with >= against a framework version code, e.g. an installed
     * version of 410 passes the 407 message-service check and the 205 MXDU check.
     */
    public static final int ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT = 407;
    public static final int ACCESSORY_FRAMEWORK_VERSION_MXDU_SUPPORT = 205;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SCS_PEER_ID = 71;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SDK_UPDATE_SUPPORT = 298;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SENDER_RECYCLING_SUPPORT = 75;
    public static final int ACCESSORY_FRAMEWORK_VERSION_RECEIVER_RECYCLING_SUPPORT = 79;

    /**
     * Starts at 1, below every threshold in this class (the lowest is 71), so each support check
     * returns false until the constructor stores the real version code.
     */
    private static int sFrameworkVersion																		= ACCESSORY_FRAMEWORK_VERSION_1;
    private static String sFrameworkVersionName																		= "";
    private static int sFrameworkProcessId 																		= 0;
    private static int sFrameworkMaxHeaderLen 																	= 0;
    private static int sFrameworkMaxMsgHeaderLen 																= 0;
    private static int sFrameworkMaxFooterLen 																	= 0;
    /**
     * Separate from the installed version and changed only by setActiveFrameworkVersion, so the
     * checks that use it can disagree with those based on sFrameworkVersion.
     */
    private static int sActiveFrameworkVersion =  ACCESSORY_FRAMEWORK_VERSION_1;
    /**
     * Only ever set to true, never reset, so once a probe succeeds it stays true for the process.
     */
    private static boolean sFrameworkSupported = false;

    /**
     * A null context fails with IllegalArgumentException before any lookup is attempted.
     */
    public SASdkConfig(Context context) throws SAException {
        if (context == null)
            throw new IllegalArgumentException("Invalid Context");
        PackageManager pm = context.getPackageManager();

        try
        {
            // Flags of 0 request only basic package info; a missing package raises
            // NameNotFoundException, and both that path and a null result end in the same
            // SAException code 2.
            PackageInfo info = pm.getPackageInfo(ACCESSORY_FRAMEWORK_PACKAGE, 0);
            if (info == null) {
                Log.e(TAG, "Accessory Framework Not installed");
                throw new SAException(2, "Accessory Framework Not installed");
            }
            // Overwrites static state shared by all instances, so the most recently constructed
            // instance decides what every version check sees.
            sFrameworkVersion = info.versionCode;
            sFrameworkVersionName = info.versionName;
            Log.i(TAG, "Accessory Framework:" + info.versionName + " Accessory SDK:" + VERSION_NAME + " r"+ REVISION);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "Accessory Framework Not installed");
            throw new SAException(2, "Accessory Framework Not installed");
        }
        // Reached only after a successful lookup, because every failure above throws first.
        checkIfThinSdkSupported(pm);
    }

    private void checkIfThinSdkSupported(PackageManager pm) {
        // The action is the interface's fully qualified class name, and setPackage limits
        // resolution to the framework package.
        Intent intent = new Intent(ISAFrameworkManagerV2.class.getName());
        intent.setPackage(ACCESSORY_FRAMEWORK_PACKAGE);
        List<ResolveInfo> results = pm.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
        // A null or empty result returns without touching the flag, so a true value from an
        // earlier probe stays in place.
        if (results == null || (results.size() == 0)) {
            Log.w(TAG,"Accessory framework does not support thin-sdk");
            return;
        }
        sFrameworkSupported = true;
    }

    /**
     * Returns true only if the app's manifest requests the accessory framework permission; a
     * missing PackageManager, a null PackageInfo or a NameNotFoundException all yield false.
     */
    static boolean checkAccessoryPermission(Context context)
    {
        /* Check whether this package requests the accessory framework permission */
        String pkgName = context.getPackageName();
        boolean found = false;
        try
        {
            PackageManager pkm = context.getPackageManager();
            if (pkm == null) {
                Log.w(TAG, "Package Manager is null");
                return found;
            }
            PackageInfo packageinfo = pkm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            if (packageinfo == null) {
                Log.w(TAG,"PackageInfo is null");
                return found;
            }
            String[] resuestedPermission = packageinfo.requestedPermissions;
            if (resuestedPermission != null) {
                // -1 marks "not found"; the loop stops at the first matching entry.
                int index = -1;
                for (int i = 0; i < resuestedPermission.length; i++) {
                    if ("com.samsung.accessory.permission.ACCESSORY_FRAMEWORK".equals(resuestedPermission[i])){
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    Log.w(TAG,"Accessory service permission not granted for Package" + pkgName);
                }
                else {
                    Log.i(TAG, "Accessory service permission available for Package" + pkgName);
                    found = true;
                }
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            Log.e(TAG,"Admin Permission check failed for Package" + pkgName);
        }
        return found;
    }

    /**
     * These setters store the value as given, with no range check, and each getter returns the
     * last value stored (0 by default).
     */
    static void setFrameworkProcessId(int processId) {
        sFrameworkProcessId = processId;
    }

    static int getFrameworkProcessid() {
        return sFrameworkProcessId;
    }

    static void setFrameworkMaxHeaderLength(int len) {
        sFrameworkMaxHeaderLen = len;
    }

    static void setFrameworkMaxMsgHeaderLength(int len) {
        sFrameworkMaxMsgHeaderLen = len;
    }

    static int getFrameworkMaxHeaderLength() {
        return sFrameworkMaxHeaderLen;
    }

    static int getFrameworkMaxMsgHeaderLength() {
        return sFrameworkMaxMsgHeaderLen;
    }

    static void setFrameworkMaxFooterLength(int len) {
        sFrameworkMaxFooterLen = len;
    }

    static int getFrameworkMaxFooterLength() {
        return sFrameworkMaxFooterLen;
    }

    public static int getFrameworkVersion() {
        return sFrameworkVersion;
    }

    public static String getsFrameworkVersionName() {
        return sFrameworkVersionName;
    }

    public static int getActiveFrameworkVersion() {
        return sActiveFrameworkVersion;
    }

    public static void setActiveFrameworkVersion(int version) {
        sActiveFrameworkVersion = version;
    }
    static boolean isThinSdkSupported() {
        return sFrameworkSupported;
    }

    static String getStringEncoding() {
        return STRING_ENCODING;
    }

    /**
     * Uses the installed version, e.g. 406 gives false and 407 gives true.
     */
    static boolean isMexSupported() {
        return (sFrameworkVersion >= ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT);
    }



    /**
     * Same 407 threshold as isMexSupported, but applied to the active version instead of the
     * installed one.
     */
    static boolean isActiveFrameworkMexSupported() {
        return (sActiveFrameworkVersion >= ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT);
    }

    static boolean isMxduSupported() {
        return (sFrameworkVersion >= ACCESSORY_FRAMEWORK_VERSION_MXDU_SUPPORT);
    }

    /**
     * Compares the installed version against a threshold written inline rather than as a named
     * constant.
     */
    static boolean isFileTransferSupported() {
        return (sFrameworkVersion >= 218);
    }

    /**
     * Unlike most checks here, this one reads the active version against the inline threshold 418,
     * and it logs that version on every call.
     */
    public static boolean isNewFTVersionSupported() {
        Log.d(TAG,"Active F/W version is "
                                            + SASdkConfig.getActiveFrameworkVersion());
        return (getActiveFrameworkVersion() >= 418);
   }
}
