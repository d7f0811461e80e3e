/*
 * Gathers a device's settings from preferences, the settings database, the device registry and the
 * host managers, and records each one as a coded status log entry through LoggerUtil.Builder. A
 * logger is set up by the constructor or init with a context, device id and connection state.
 * startStatusGSIMLogger then sets the app id, runs each section method and finally calls
 * sendBuilderList. Most entries are added with saveBuilder. The app-download entries use
 * buildAndSend instead, and a device id left null by the no-argument constructor is passed
 * straight to every lookup.
 */
package com.samsung.android.hostmanager.log;

import com.samsung.android.hostmanager.dirRequest.MLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.modenplugin.util.LoggerUtil;
import app.account3.PreferenceUtils;
import com.samsung.android.hostmanager.utils.Settings;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;

public class GSIMLogger {
    /**
     * Set by init. It may stay null with the no-argument constructor; startStatusGSIMLogger then
     * falls back to the shared context.
     */
    private Context mContext = null;
    private String mDeviceId = null;
    /**
     * Logged unchanged as entry C003.
     */
    private boolean mIsConnected = false;
    public static final String TAG = GSIMLogger.class.getSimpleName();

    public GSIMLogger() {
    }

    public GSIMLogger(Context context, String deviceId, boolean isConnected) {
        init(context, deviceId, isConnected);
    }

    public void init(Context context, String deviceId, boolean isConnected) {
        mContext = context;
        mDeviceId = deviceId;
        mIsConnected = isConnected;
    }

    public void startStatusGSIMLogger() {

        // If neither the given context nor DataSyncManager's context is available, nothing is
        // logged at all.
        if(mContext == null){
            mContext = DataSyncManager.getContext();
            if(mContext == null) return;
        }
        // Set app ID
        new LoggerUtil.Builder(mContext).setAppId();

        // Every section runs before sendBuilderList, so all entries added with saveBuilder are
        // present when the list is sent.
        sendlogForHM();
        sendlogForPM();
        sendlogForNS();
        sendlogForGeneral();
        sendlogForAutoBackup();
        sendlofForApps();

        new LoggerUtil.Builder(mContext).sendBuilderList();
    }

    /**
     * A missing ConnectionOption defaults to 1 and a missing AutoUpdateNotificationSetting to "0".
     * A non-numeric stored value makes Integer.parseInt throw NumberFormatException out of this
     * method.
     */
    private void sendlofForApps() {

        int connectionOption = 1;

        String connectionOptions = PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(),mDeviceId,"ConnectionOption");
        String autoUpdate = PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(),mDeviceId,
                "AutoUpdateNotificationSetting");
        connectionOption = (TextUtils.isEmpty(connectionOptions)) ? 1 : Integer.parseInt(connectionOptions);
        autoUpdate = (TextUtils.isEmpty(autoUpdate)) ? "0" : autoUpdate;

        //PM11  Downloading apps setting
        if(connectionOption == 0){
            new LoggerUtil.Builder(mContext, "PM11").setOnOffValue(false).buildAndSend();
        }else if(connectionOption == 1 || connectionOption ==2){
            new LoggerUtil.Builder(mContext, "PM11").setOnOffValue(true).buildAndSend();
        }

        //PM07 auto update notification
        if(Integer.parseInt(autoUpdate) == 1){
            new LoggerUtil.Builder(mContext, "PM07").setOnOffValue(false).buildAndSend();
        } else if(connectionOption ==0){
            new LoggerUtil.Builder(mContext, "PM07").setOnOffValue(true).buildAndSend();
        }

    }

    public void sendlogForHM() {
        Context appContext = FileEncryptionUtils.getEncryptionContext(mContext);
        String autoSwitchValue = "false";
        // The value is read through the encryption context. Boolean.valueOf is true only for
        // "true", ignoring case, so a missing value or any other text logs H010 as off.
        autoSwitchValue = SettingsDBProvider.Helper.getString(appContext.getContentResolver(), "auto_switch", "false");
        boolean autoSwitch = Boolean.valueOf(autoSwitchValue).booleanValue();
        com.samsung.android.hostmanager.log.Log.d(TAG, "sendlogForHM() autoSwitch : " + autoSwitch);

        //C003
        new LoggerUtil.Builder(mContext, "C003").setOnOffValue(mIsConnected).saveBuilder();

        //H010
        new LoggerUtil.Builder(mContext, "H010").setOnOffValue(autoSwitch).saveBuilder();

        //G006
        String autoUnlock = "";
        RegistryDbManagerWithProvider deviceRegistryDBManager = new RegistryDbManagerWithProvider();
        // Every registered device's fixed name goes into G006, joined by " + ". For example, rows
        // "A" and "B" give "A + B". A null or empty list leaves the extra as "".
        List<DeviceRegistryData> mDataList = deviceRegistryDBManager.queryAllDeviceRegistryData2(mContext);
        if(mDataList != null){
            for(DeviceRegistryData data : mDataList){
                if("".equals(autoUnlock)){
                    autoUnlock = data.deviceFixedName;
                }else {
                    autoUnlock += " + " + data.deviceFixedName;
                }
            }
        }
        new LoggerUtil.Builder(mContext, "G006").setExtra(autoUnlock).saveBuilder();
    }

    /**
     * Smart relay stays false when there is no setup manager or no settings setup for the device.
     */
    public void sendlogForNS() {
        boolean smartRelayValue = false;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
        if (setupMgr != null) {
            SettingsSetup settingSetup =
                    setupMgr.getSettingsSetup();
            if (settingSetup != null) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "settingSetup is not null");
                smartRelayValue = settingSetup.getSmart();
            }
        }

        com.samsung.android.hostmanager.log.Log.d(TAG, "smartRelayValue " + smartRelayValue);

        NotificationSettings notificationSettings = null;

        boolean showNotiWhenUsingPhoneValue = false;
        boolean screenOnOffValue = false;
        boolean notiIndication = false;
        boolean masterSwitchValue = false;
        boolean notiReadAloudsValue = false;
        boolean showNotiWhenWearingGear = false;
        int appCount = 0;

        // Any exception here is logged. The remaining values keep their defaults (false, or 0 for
        // the count), and all nine entries below are still saved with them.
        try {
            // get settings mgr from SM
            NotificationManager settingsMgr = NotificationManager.getInstance(mDeviceId);
            notificationSettings = settingsMgr.getNotificationSettings();
            if (notificationSettings != null) {

                // show noti when using phone
                showNotiWhenUsingPhoneValue = notificationSettings.getShowWhileUsingPhone();

                screenOnOffValue = notificationSettings.getScreenOnoff();
                notiIndication = notificationSettings.getIndicationOnoff();
                // master switch
                masterSwitchValue = notificationSettings.isOn();
                notiReadAloudsValue = notificationSettings.getDetailByGesture();
                showNotiWhenWearingGear = notificationSettings.getShowWhileWearingGear();
            }
            // Counts the marked apps. This runs even when getNotificationSettings returned null.
            appCount = NotificationManager.getInstance(mDeviceId).getMarkedAppsCount();
        } catch (Exception e) {
            com.samsung.android.hostmanager.log.Log.e(TAG, e.getMessage(), e);
        }

        com.samsung.android.hostmanager.log.Log.d(TAG, "masterSwitch " + masterSwitchValue);
        com.samsung.android.hostmanager.log.Log.d(TAG, "gestureDetail " + notiReadAloudsValue);
        com.samsung.android.hostmanager.log.Log.d(TAG, "showWhileUsingPhone " + showNotiWhenUsingPhoneValue);
        com.samsung.android.hostmanager.log.Log.d(TAG, "showWhileWearingGear " + showNotiWhenWearingGear);
        com.samsung.android.hostmanager.log.Log.d(TAG, "screenOnOff " + screenOnOffValue);
        com.samsung.android.hostmanager.log.Log.d(TAG, "notiIndication " + notiIndication);

        // ALLN records the same master switch value as N009. ENAB carries the marked app count as
        // a number instead of an on/off value.
        new LoggerUtil.Builder(mContext, "N005").setOnOffValue(smartRelayValue).saveBuilder();
        new LoggerUtil.Builder(mContext, "N006").setOnOffValue(showNotiWhenUsingPhoneValue).saveBuilder();
        new LoggerUtil.Builder(mContext, "N007").setOnOffValue(screenOnOffValue).saveBuilder();
        new LoggerUtil.Builder(mContext, "N008").setOnOffValue(notiIndication).saveBuilder();
        new LoggerUtil.Builder(mContext, "N009").setOnOffValue(masterSwitchValue).saveBuilder();
        new LoggerUtil.Builder(mContext, "N010").setOnOffValue(notiReadAloudsValue).saveBuilder();
        new LoggerUtil.Builder(mContext, "N011").setOnOffValue(showNotiWhenWearingGear).saveBuilder();
        new LoggerUtil.Builder(mContext, "ALLN").setOnOffValue(masterSwitchValue).saveBuilder();
        new LoggerUtil.Builder(mContext, "ENAB").setValue(appCount).saveBuilder();
    }

    public void sendlogForGeneral() {
        boolean smartLockRemote = false;
        boolean screenLock = false;

        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        String PREFERENCE_FILE_NAME = "findMyDeviceControlRemotelyPref";
        String PREFERENCE_NAME = "findMyDeviceControlRemotelyPref";
        // A missing preference counts as off.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME  ,Context.MODE_PRIVATE);
        smartLockRemote = sp.getBoolean(PREFERENCE_NAME, false);

        // screen lock
        screenLock = "gearLock".equals(PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), mDeviceId,
                "screenlock", "screenlock_key"));


        // C010 smartLockRemote
        new LoggerUtil.Builder(mContext, "C010").setOnOffValue(smartLockRemote).saveBuilder();

        //C025
        Context appContext = FileEncryptionUtils.getEncryptionContext(mContext);
        // C025 is on when a non-empty owner contact string is stored. A missing key reads as ""
        // and counts as off.
        SharedPreferences shared = appContext.getSharedPreferences("bnr_FMG_OWNER_CONTACT_INFO", Context.MODE_PRIVATE);
        String ownerInfoForFindMyMobile = shared.getString("contactInfo", "");
        if (ownerInfoForFindMyMobile.equals("")) {
            new LoggerUtil.Builder(mContext, "C025").setOnOffValue(false).saveBuilder();
        } else {
            new LoggerUtil.Builder(mContext, "C025").setOnOffValue(true).saveBuilder();
        }

        //C026
        if( screenLock) {
            new LoggerUtil.Builder(mContext, "C026").setOnOffValue(true).saveBuilder();
        }
        else  {
            new LoggerUtil.Builder(mContext, "C026").setOnOffValue(false).saveBuilder();
        }

        //handle exception for not connected phone
        try {
            //G027 quickres
            int quickResponseCount = IUHostManager.getInstance().getTextupdateCount(mDeviceId, 1);
            //G003 rejctmsg
            int callRejectCount = IUHostManager.getInstance().getTextupdateCount(mDeviceId, 2);
            // Type 1 is logged as the quick response count and type 2 as the call reject count.
            com.samsung.android.hostmanager.log.Log.d(TAG, "quickResponseCount :" + quickResponseCount + " callRejectCount :" + callRejectCount);

            new LoggerUtil.Builder(mContext, "G027").setValue(quickResponseCount).saveBuilder();
            new LoggerUtil.Builder(mContext, "G003").setValue(callRejectCount).saveBuilder();

            // S025 and S026 repeat the same two counts as G003 and G027: S025 gets the reject
            // count and S026 the quick response count.
            new LoggerUtil.Builder(mContext, "S025").setValue(callRejectCount).saveBuilder();
            new LoggerUtil.Builder(mContext, "S026").setValue(quickResponseCount).saveBuilder();

            String connectedPhone = IUHostManager.getInstance().getConnectedDeviceInfo(mDeviceId,  "wearable_device_name");
            int wearingCount = ICHostManager.getInstance().getConnectedByDeviceID(mDeviceId);
            // G007 carries the connected phone name as its extra. Its value is 1000 when the count
            // is 2 or 4, and 0 otherwise.
            if (wearingCount == 2 || wearingCount == 4) {
                new LoggerUtil.Builder(mContext, "G007").setExtra(connectedPhone).setValue(1000L).saveBuilder();
            } else { //not active
                new LoggerUtil.Builder(mContext, "G007").setExtra(connectedPhone).setValue(0L).saveBuilder();
            }

            //PM10 unknown sources
            boolean fotaUCS = false;

            String unknownSources = IUHostManager.getInstance().getPreference(mDeviceId, "unknown_sources");
            // parseBoolean is true only for "true", ignoring case. A null or any other value logs
            // PM10 as off.
            fotaUCS = Boolean.parseBoolean(unknownSources);
            new LoggerUtil.Builder(mContext, "PM10").setOnOffValue(fotaUCS).saveBuilder();

            //S711 FOTA auto update
            boolean fotaAuto = false;
            // The default is 1 when the setting is missing, so an unset value logs S711 as on.
            if (Settings.System.getInt(mContext, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 1) == 1) {
                fotaAuto = true;
            }
            new LoggerUtil.Builder(mContext, "S711").setOnOffValue(fotaAuto).saveBuilder();
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }

    public void sendlogForAutoBackup() {
        boolean autoBackup = false;
        //G025
        String auto =  PreferenceUtils.getGlobalPreference(mContext,mDeviceId,"auto_cloud_backup");
        // A missing preference gives null, which parseBoolean treats as false, so G025 is off
        // unless "true" is stored.
        if (Boolean.parseBoolean(auto)){
            autoBackup = true;
        }
        new LoggerUtil.Builder(mContext, "G025").setOnOffValue(autoBackup).saveBuilder();
    }

    public void sendlogForPM() {
    }
}
