/*
 * Collects settings and usage counters for one wearable device and reports each as a keyed survey
 * entry through SurveyBuilder. syncAll is the entry point: it resolves a Context, prepares the
 * package name, runs each reporting step in a fixed order, then flushes queued entries with
 * sendAll. Each step reads its values from content settings, shared preferences, the device
 * registry, notification state or HostManagerServiceImpl, and falls back to defaults when a source
 * is missing. The context, deviceId and enabled fields set by init are shared by all steps.
 */
package app.dump;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

import java.util.List;

import app.account3.ModenSettings;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.account3.SurveyReporter.SurveyBuilder;
import app.gearsetup.DeviceInfo2;
import app.notification2.NotificationManager2;
import app.notification5.WearableHostManagerImpl;
import app.registry.ContentSettingsHelper;
import app.registry.RegistryDbManagerWithProvider;
import app.registry.model.DeviceRegistryData;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import wearable.device.ManagerAccess;

public class SettingsReporter {
    public final static String TAG = "a";

    private Context context = null;
    private String deviceId = null;
    /**
     * Only used as the C003 value in sendLogForHm; it does not gate any other report.
     */
    private boolean enabled = false;

    public SettingsReporter(Context context, String deviceId, boolean enabled) {
        init(context, deviceId, enabled);
    }

    /**
     * Replaces all three fields, so calling it again points later reports at another device or
     * context.
     */
    public void init(Context context, String deviceId, boolean enabled) {
        this.context = context;
        this.deviceId = deviceId;
        this.enabled = enabled;
    }

    public void syncAll() {
        // A null context falls back to DataSyncManager's context; if that is null too, nothing is
        // reported.
        if (context == null) {
            context = DataSyncManager.getContext();
            if (context == null) return;
        }

        // Package name setup runs before any entry is built, and sendAll runs after every step has
        // queued its entries.
        new SurveyBuilder(context).initPackageName();

        sendLogForHm();
        syncNoop();
        sendSmartRelaySettings();
        sendFindMyDeviceStatus();
        sendAutoBackup();
        // Runs last before sendAll; a non-numeric stored value makes parseInt throw there, which
        // leaves syncAll before sendAll because nothing here catches it.
        sendPushSettings();

        new SurveyBuilder(context).sendAll();

    }

    public void syncNoop() {
        return;
    }

    public void sendLogForHm() {
        // Boolean.valueOf gives true only for "true" in any letter case; a missing setting reads
        // as "false".
        boolean autoSwitch = Boolean.valueOf(ContentSettingsHelper.ContentValueReader.readValue(StorageContextUtils.getDeviceProtectedContext(context).getContentResolver(), "auto_switch", "false"));

        SafeLog.logDebug(TAG, "sendlogForHM() autoSwitch : " + autoSwitch);

        new SurveyBuilder(context, "C003").setValueEnabled(enabled).enqueue();
        new SurveyBuilder(context, "H010").setValueEnabled(autoSwitch).enqueue();

        RegistryDbManagerWithProvider db = new RegistryDbManagerWithProvider();

        List<DeviceRegistryData> list = db.queryAllDeviceRegistryData2(context);
        // Device names joined with " + "
        String deviceList = "";
        // Names are joined in query order, so A, B and C give "A + B + C"; a null or empty list
        // sends an empty extra. An empty first name leaves deviceList empty, so the next name
        // starts without a separator.
        if (list != null) {
            for (DeviceRegistryData d : list) {
                if ("".equals(deviceList))
                    deviceList = d.name;
                else deviceList = deviceList + " + " + d.name;
            }
        }

        new SurveyBuilder(context, "G006").setExtra(deviceList).enqueue();
    }

    public void sendSmartRelaySettings() {
        DeviceInfo2 deviceInfo = ManagerAccess.getSetupManager(deviceId);
        SettingsSetup settingsSetup = null;
        boolean smartRelayValue = false;

        // Smart relay reports false when there is no setup manager for deviceId or it has no
        // SettingsSetup.
        if (deviceInfo != null) {
            settingsSetup = deviceInfo.getSettingsSetup();
            if (settingsSetup != null) {
                SafeLog.logDebug(TAG, "settingSetup is not null");
                smartRelayValue = settingsSetup.getSmart();
            }
        }

        SafeLog.logDebug(TAG, "smartRelayValue " + smartRelayValue);
        boolean masterSwitch = false;
        boolean screenOnOff = false;
        boolean showWhileUsingPhone = false;
        boolean showWhileWearingGear = false;
        boolean gestureDetail = false;
        boolean notiIndication = false;
        int count = 0;
        // All six flags stay false and count stays 0 if NotificationSettings is null or a call
        // throws; a throw from getMarkedAppCount keeps the flags already read.
        try {
            NotificationSettings notificationSettings = NotificationManager2.getInstance(deviceId).getNotificationSettings();
            if (notificationSettings != null) {
                showWhileUsingPhone = notificationSettings.getShowWhileUsingPhone();
                screenOnOff = notificationSettings.getScreenOnoff();
                notiIndication = notificationSettings.getIndicateOnoff();
                masterSwitch = notificationSettings.getIsOn();
                gestureDetail = notificationSettings.getGestureDetail();
                showWhileWearingGear = notificationSettings.getShowWhileWearingGear();
            }

            count = NotificationManager2.getInstance(deviceId).getMarkedAppCount();

        } catch (Exception e) {
            SafeLog.logErrorWithThrowable(TAG, e.getMessage(), e);
        }
        SafeLog.logDebug(TAG, "masterSwitch " + masterSwitch);
        SafeLog.logDebug(TAG, "gestureDetail " + gestureDetail);
        SafeLog.logDebug(TAG, "showWhileUsingPhone " + showWhileUsingPhone);
        SafeLog.logDebug(TAG, "showWhileWearingGear " + showWhileWearingGear);
        SafeLog.logDebug(TAG, "screenOnOff " + screenOnOff);
        SafeLog.logDebug(TAG, "notiIndication " + notiIndication);
        new SurveyBuilder(context, "N005").setValueEnabled(smartRelayValue).enqueue();
        new SurveyBuilder(context, "N006").setValueEnabled(showWhileUsingPhone).enqueue();
        new SurveyBuilder(context, "N007").setValueEnabled(screenOnOff).enqueue();
        new SurveyBuilder(context, "N008").setValueEnabled(notiIndication).enqueue();
        new SurveyBuilder(context, "N009").setValueEnabled(masterSwitch).enqueue();
        new SurveyBuilder(context, "N010").setValueEnabled(gestureDetail).enqueue();
        new SurveyBuilder(context, "N011").setValueEnabled(showWhileWearingGear).enqueue();

        // ALLN repeats the N009 master switch value, and ENAB carries the marked app count rather
        // than a flag.
        new SurveyBuilder(context, "ALLN").setValueEnabled(masterSwitch).enqueue();
        new SurveyBuilder(context, "ENAB").setValue(count).enqueue();


    }

    public void sendFindMyDeviceStatus() {
        // These two reads run before the try, so their failures are not caught by the
        // RemoteException handler below.
        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
        boolean findMyDeviceControlRemotelyOn = pref.getBoolean("findMyDeviceControlRemotelyPref", false);
        // True only when the stored screenlock value is exactly "gearLock"; this lookup uses
        // DataSyncManager's context rather than the field.
        boolean isSmartLock = "gearLock".equals(PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "screenlock", "screenlock_key"));
        try {
            new SurveyBuilder(context, "C010").setValueEnabled(findMyDeviceControlRemotelyOn).enqueue();

            Context pContext = StorageContextUtils.getDeviceProtectedContext(context);
            SharedPreferences ownerContactInfoPref = pContext.getSharedPreferences("bnr_FMG_OWNER_CONTACT_INFO", Context.MODE_PRIVATE);
            String contactInformation = ownerContactInfoPref.getString("contactInfo", "");
            // C025 reports whether any owner contact info is stored; a missing key reads as "" and
            // reports false.
            if (contactInformation.equals(""))
                new SurveyBuilder(context, "C025").setValueEnabled(false).enqueue();
            else new SurveyBuilder(context, "C025").setValueEnabled(true).enqueue();


            if (isSmartLock) {
                new SurveyBuilder(context, "C026").setValueEnabled(true).enqueue();
            } else {
                new SurveyBuilder(context, "C026").setValueEnabled(false).enqueue();
            }

            // A RemoteException from any service call stops this step there, so later entries such
            // as G007, PM10 and S711 are not queued.
            int quickResponse = HostManagerServiceImpl.getInstance().getCounterFor(deviceId, 1);
            int callReject = HostManagerServiceImpl.getInstance().getCounterFor(deviceId, 2);
            SafeLog.logDebug(TAG, "quickResponseCount :" + quickResponse + " callRejectCount :" + callReject);

            new SurveyBuilder(context, "G027").setValue(quickResponse).enqueue();
            new SurveyBuilder(context, "G003").setValue(callReject).enqueue();

            // S025 repeats the G003 callReject count and S026 the G027 quickResponse count.
            new SurveyBuilder(context, "S025").setValue(callReject).enqueue();
            new SurveyBuilder(context, "S026").setValue(quickResponse).enqueue();

            String appDeviceName = HostManagerServiceImpl.getInstance().resolveAlias(deviceId, "wearable_device_name");
            int connectedInfo = WearableHostManagerImpl.getInstance().getConnectStatus(deviceId);
            // Status 2 or 4 reports 1000, any other status reports 0
            if (connectedInfo == 2 || connectedInfo == 4) {
                // Both branches attach the resolved alias as the extra; only the value differs.
                new SurveyBuilder(context, "G007").setExtra(appDeviceName).setValue(1000L).enqueue();
            } else
                new SurveyBuilder(context, "G007").setExtra(appDeviceName).setValue(0L).enqueue();

            // parseBoolean treats a null or unrecognised property as false.
            boolean unknownSourceOn = Boolean.parseBoolean(HostManagerServiceImpl.getInstance().queryProperty(deviceId, "unknown_sources"));
            new SurveyBuilder(context, "PM10").setValueEnabled(unknownSourceOn).enqueue();

            // A missing setting defaults to 1, which reports S711 as enabled.
            int autoUpdateSetting = ModenSettings.SettingsAccessor.getIntSetting(context, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 1);
            new SurveyBuilder(context, "S711").setValueEnabled(autoUpdateSetting == 1).enqueue();


        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    public void sendAutoBackup() {
        // An absent preference parses as false, so G025 reports disabled.
        boolean on = Boolean.parseBoolean(PreferenceUtils.getGlobalPreference(context, deviceId, "auto_cloud_backup"));
        new SurveyBuilder(context, "G025").setValueEnabled(on).enqueue();
    }

    /**
     * Unlike the other steps, these entries call send() instead of enqueue(). For example,
     * ConnectionOption "0" with AutoUpdate unset gives PM11 false and PM07 true, and both unset
     * give PM11 true and no PM07.
     */
    private void sendPushSettings() {
        String strConnectionOption = PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(), deviceId, "ConnectionOption");
        String strAutoUpdate = PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(), deviceId, "AutoUpdateNotificationSetting");


        // An unset connection option counts as 1
        int connectionOption = TextUtils.isEmpty(strConnectionOption) ? 1 : Integer.parseInt(strConnectionOption);

        // Option 0 reports PM11 false, 1 or 2 report true, and any other value sends no PM11
        // entry.
        switch (connectionOption) {
            case 0:
                new SurveyBuilder(context, "PM11").setValueEnabled(false).send();
                break;
            case 1:
            case 2:
                new SurveyBuilder(context, "PM11").setValueEnabled(true).send();
                break;
            default:
                break;
        }
        int autoUpdate = TextUtils.isEmpty(strAutoUpdate) ? 0 : Integer.parseInt(strAutoUpdate);
        // Only 1 reports PM07 false; 0, unset or any other value reports true only when
        // connectionOption is 0, and otherwise sends nothing.
        switch (autoUpdate) {
            case 1:
                new SurveyBuilder(context, "PM07").setValueEnabled(false).send();
                break;
            case 0:
            default:
                if (connectionOption == 0) {
                    new SurveyBuilder(context, "PM07").setValueEnabled(true).send();
                }
        }
    }
}
