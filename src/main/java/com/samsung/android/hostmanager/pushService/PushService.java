/*
 * Chooses the push backend, caches it for the process, and drives registration with it.
 * getServiceObject picks GCMPush or SppPush once, based on isGCMServiceSupported. That check rules
 * out GCM for China models and, on other phones, for a China country code read from stored
 * preferences or probed from the network, the SIM and Google Play services.
 * RegisterAtThePushServiceIfRequired registers only when the connected wearable supports push and
 * no registration ID is stored; a stored ID is handed straight to the listener instead. The
 * registration ID and country code live in PushServicePrefUtil preferences.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;

public class PushService {
    private static final String TAG = "[PUSH]" + PushService.class.getSimpleName();
    public static final int NONE_PUSH_SERVICE = 0;
    public static final int SPP_PUSH_SERVICE = 1;
    public static final int GCM_PUSH_SERVICE = 3;
    private static final String CHINA_CODE = "CN";
    /**
     * Created on first use and never replaced, so the backend chosen then stays in place even if
     * the country checks later give a different answer.
     */
    private static PushServiceInterface mServiceObject = null;

    public static PushServiceInterface getServiceObject() {
        if (mServiceObject == null) {
            mServiceObject = isGCMServiceSupported() ? new GCMPush() : new SppPush();
        }

        return mServiceObject;
    }

    public static int getServiceType() {
        return getServiceObject().getPushServiceType();
    }

    /**
     * On Samsung devices only the China-model flag matters. On other devices a stored country
     * code, compared case-insensitively to CN, decides, and an empty stored code triggers the live
     * probe.
     */
    public static boolean isGCMServiceSupported() {
        boolean isSupport = true;

        if (DebugFlags.isSamsungDevice()) {
            if (DebugFlags.isChinaModel()) {
                isSupport = false;
            }
        } else {
            String CountryCodeFromSharedPreferences =
                    PushServicePrefUtil.getPrefGenericValue(DataSyncManager.getContext(), PushServicePrefUtil.KEY_COUNTRY_CODE, "");

            Log.d(TAG, "CountryCodeFromSharedPreferences " + CountryCodeFromSharedPreferences);

            if (TextUtils.isEmpty(CountryCodeFromSharedPreferences)) {
                if (isNonSamsungChinaPhone()) {
                    isSupport = false;
                }
            } else if (CHINA_CODE.equalsIgnoreCase(CountryCodeFromSharedPreferences)) {
                isSupport = false;
            }
        }

        return isSupport;
    }

    /**
     * Each step overwrites the stored country code, so later calls read whichever source was
     * checked last. Example: network "us" with a ready SIM of "cn" stores "cn" and returns true.
     * Network "us" with no ready SIM and Play services available stores "us" and returns false.
     */
    private static boolean isNonSamsungChinaPhone() {
        boolean isChina = true;
        Context context = DataSyncManager.getContext();

        final TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String CountryCodeFromNetwork = tel.getNetworkCountryIso();

        PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, CountryCodeFromNetwork);

        if (CHINA_CODE.equalsIgnoreCase(CountryCodeFromNetwork)) {
            return isChina;
        }

        if (tel.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String CountryCodeFromSim = tel.getSimCountryIso();

            PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, CountryCodeFromSim);

            if (CHINA_CODE.equalsIgnoreCase(CountryCodeFromSim)) {
                isChina = true;
                return isChina;
            }
        }

        int playServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        Log.d(TAG, "Google play service status " + playServiceStatus);

        // Without working Play services the phone is treated as Chinese, and CN is stored so later
        // calls skip this probe.
        if (playServiceStatus != ConnectionResult.SUCCESS) {
            isChina = true;
            PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, CHINA_CODE);
        } else {
            isChina = false;
        }

        return isChina;
    }

    public static void RegisterAtThePushServiceIfRequired(boolean pushAppInstallCheck) {
        RegisterAtThePushServiceIfRequired(pushAppInstallCheck, false);
    }

    public static void RegisterAtThePushServiceIfRequired(boolean pushAppInstallCheck, boolean showSPPInstallDialog) {
        Context context = DataSyncManager.getContext();

        if (context == null) {
            Log.d(TAG, "RegisterAtThePushServiceIfRequired() context is null, can't proceed register");
        } else {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            boolean supportPushService = StatusUtils.isSupportFeatureWearable2(deviceId, "support.push");
            if (supportPushService) {
                Log.d(TAG, "RegisterAtThePushServiceIfRequired() deviceId : " + deviceId + " pushAppInstallCheck : " + pushAppInstallCheck);

                // A stored ID skips registration; the listener receives it as if registration had
                // just finished.
                boolean sendResult = sendRegIDIfExists(context);

                if (sendResult == false) {
                    // When the caller asks, a missing SPP client opens the install dialog and ends
                    // the call without registering.
                    if (showSPPInstallDialog && PushService.getServiceType() == PushService.SPP_PUSH_SERVICE) {
                        if (checkInstalledPackage("com.sec.spp.push", context) == false) {
                            launchSPPInstallDialogActivity(context);
                            return;
                        } else {
                            Log.d(TAG, "registerAtPushService() SPP client is already installed");
                        }
                    }

                    // Retries are always allowed on this path.
                    PushService.getServiceObject().registerAtPushService(context, deviceId, pushAppInstallCheck, true);
                }
            } else {
                Log.d(TAG, deviceId + " DEVICE_FEATURE_WEARABLE_PUSH feature doesn't support, value -> " + supportPushService);
            }
        }
    }

    public static boolean sendRegIDIfExists(Context context) {
        boolean exists = false;

        String regId = PushServicePrefUtil.getPrefGenericValue(context, PushServicePrefUtil.KEY_REG_ID, "");

        if (!regId.isEmpty()) {
            Log.d(TAG, "sendRegIDIfExists() already registered, send regID to Gear");
            PushService.getServiceObject().invokeRegistrationCompleteCallback(regId);
            exists = true;
        }

        return exists;
    }

    public static void launchSPPInstallDialogActivity(Context context) {
        Log.d(TAG, "launchSPPInstallDialogActivity() SPP client is not installed, should install it first.");

        Intent testPlugin = new Intent();
        // NEW_TASK is needed because the context may not be an Activity.
        testPlugin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        testPlugin.setComponent(new ComponentName("com.samsung.android.modenplugin",
                "com.samsung.android.modenplugin.activity.setting.HMBackgroundDataSPPInstallDialog"));
        // Any failure to start the activity, such as the component not being present, is only
        // printed.
        try {
            context.startActivity(testPlugin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterAtThePushService() {
        Context context = DataSyncManager.getContext();

        PushService.getServiceObject().unregisterAtPushService(context);
    }

    /**
     * Registered here only means a non-empty ID is stored, whichever backend produced it.
     */
    public static boolean isRegistered() {
        return !getRegistrationId().isEmpty();
    }

    public static String getRegistrationId() {
        return PushServicePrefUtil.getPrefGenericValue(DataSyncManager.getContext(), PushServicePrefUtil.KEY_REG_ID, "");
    }

    public static boolean checkInstalledPackage(String pkgName, Context context) {
        boolean pkgExist = false;

        // A null context reports the package as absent; otherwise the lookup throws
        // NameNotFoundException when the package is not installed.
        if (context == null) {
            pkgExist = false;
        } else {
            pkgExist = true;
            try {
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                pkgExist = false;
            }
            Log.d(TAG, "checkInstalledPackage " + pkgName + " found " + pkgExist);
        }

        return pkgExist;
    }
}
