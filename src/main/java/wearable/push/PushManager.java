/*
 * Static entry point that picks a push registrar and starts registration when the connected
 * wearable supports push. registerIfRequired first resends any stored registration id. Otherwise
 * it may require the SPP client package, then asks the registrar to register. The registrar is
 * built once, lazily, from usesPushService. That method prefers a debug override, then a country
 * code cached in PushPreferences, then live detection that also fills that cache. Both registrars
 * report back through PushCallback.
 */
package wearable.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;

import app.account3.DebugFlags;
import app.dump.HmLog;
import app.hoststatus.StatusUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

public class PushManager {
    private static final String logTag = "[PUSH]" + PushManager.class.getSimpleName();
    private static PushRegistrar instance = null;

    public static void register(boolean shouldCheckPushApp) {
        registerIfRequired(shouldCheckPushApp, false);
    }

    public static void registerIfRequired(boolean shouldCheckPushApp, boolean shouldCheckSppApp) {
        Context context = DataSyncManager.getContext();
        if (context == null) {
            HmLog.logDebug(logTag, "RegisterAtThePushServiceIfRequired() context is null, can't proceed register");
        } else {
            String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            boolean enabled = StatusUtils.isSupportFeatureWearable2(deviceID, "support.push");
            if (enabled) {
                HmLog.logDebug(logTag, "RegisterAtThePushServiceIfRequired() deviceId : " + deviceID + " pushAppInstallCheck : " + shouldCheckPushApp);
                // A non-empty stored id is resent to the registrar and ends the call, so a fresh
                // registration happens only when the stored id is empty.
                if (!sendStoredRegId(context)) {
                    // type 1 is the SPP registrar
                    if (shouldCheckSppApp && getRegistrationType() == 1) {
                        // With the SPP client missing, the user is sent to the install dialog and
                        // registration waits. SppPushRegistrar's package receiver, once it is
                        // listening, calls register(false) when the package is added.
                        if (!isPackageInstalled("com.sec.spp.push", context)) {
                            launchSppInstallDialog(context);
                            return;
                        }

                        HmLog.logDebug(logTag, "registerAtPushService() SPP client is already installed");
                    }

                    // canRetry is always true from here, so failed attempts back off and retry
                    // inside the registrar.
                    getPushRegistrar().registerAtPushService(context, deviceID, shouldCheckPushApp, true);
                }
            } else {
                HmLog.logDebug(logTag, deviceID + " DEVICE_FEATURE_WEARABLE_PUSH feature doesn't support, value -> " + enabled);
            }
        }
    }


    /**
     * Returns false for a null context, without logging; a NameNotFoundException from the package
     * manager means the package is not installed.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        boolean found = false;
        if (context != null) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                found = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            HmLog.logDebug(logTag, "checkInstalledPackage " + packageName + " found " + found);
        }

        return found;
    }

    public static String getRegId() {
        return PushPreferences.getPref(DataSyncManager.getContext(), "reg_id", "");
    }

    public static PushRegistrar getPushRegistrar() {
        // The choice is made once. Later changes to the country code or debug flags do not swap
        // the registrar for the life of the process.
        if (instance == null) {
            instance = usesPushService() ? new ServicePushRegistrar() : new SppPushRegistrar();
        }
        return instance;
    }

    public static int getRegistrationType() {
        return getPushRegistrar().getType();
    }

    /**
     * Worked cases: a stored code "cn" gives false (the SPP registrar, type 1) because the compare
     * ignores case. A stored "DE" gives true (the service registrar, type 3). An empty code falls
     * through to isChinaRegion, which also writes the code for the next call.
     */
    public static boolean usesPushService() {
        if (DebugFlags.hasPushTypeOverride()) {
            return !DebugFlags.isSppPushOverride();
        }
        Context context = DataSyncManager.getContext();
        String pref = PushPreferences.getPref(context, "country_code", "");
        HmLog.logDebug(logTag, "CountryCodeFromSharedPreferences " + pref);
        return TextUtils.isEmpty(pref) ? !isChinaRegion() : !"CN".equalsIgnoreCase(pref);
    }

    /**
     * Checks the network country, then the SIM country when the SIM is ready, then Google Play
     * services availability. Any status other than 0 (success) counts as China and is stored as
     * "CN", so later calls pick SPP without detecting again. An empty network code is cached as
     * empty, so detection runs again next time.
     */
    private static boolean isChinaRegion() {
        Context context = DataSyncManager.getContext();
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tManager.getNetworkCountryIso();
        PushPreferences.setPref(context, "country_code", countryCode);
        if ("CN".equalsIgnoreCase(countryCode)) {
            return true;
        } else {
            if (tManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                countryCode = tManager.getSimCountryIso();
                PushPreferences.setPref(context, "country_code", countryCode);
                if ("CN".equalsIgnoreCase(countryCode)) {
                    return true;
                }
            }

            int state = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            HmLog.logDebug(logTag, "Google play service status " + state);
            if (state != 0) {
                PushPreferences.setPref(context, "country_code", "CN");
                return true;
            }
        }
        return false;
    }

    public static void launchSppInstallDialog(Context context) {
        HmLog.logDebug(logTag, "launchSPPInstallDialogActivity() SPP client is not installed, should install it first.");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.samsung.android.modenplugin", "com.samsung.android.modenplugin.activity.setting.HMBackgroundDataSPPInstallDialog"));

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when an id was stored and handed to the registrar's sendRegistrationId.
     */
    public static boolean sendStoredRegId(Context context) {
        String regId = PushPreferences.getPref(context, "reg_id", "");
        if (!regId.isEmpty()) {
            HmLog.logDebug(logTag, "sendRegIDIfExists() already registered, send regID to Gear");
            getPushRegistrar().sendRegistrationId(regId);
            return true;
        }
        return false;
    }
}
