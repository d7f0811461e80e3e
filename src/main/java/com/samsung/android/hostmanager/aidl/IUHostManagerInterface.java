package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import hostmanager.ConnectListener;
import hostmanager.HostManagerListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Binder contract of the host manager service that the UI process calls: devices and status, setup lists,
 * settings sync, backup and restore, firmware update and listener registration. IUHostManager is the
 * service side (Stub); clients get a Proxy through Stub.asInterface. Transaction codes follow the order of
 * the methods below, so both sides must be built from this one file.
 */
public interface IUHostManagerInterface extends IInterface {
    boolean syncWearableStatus(String deviceId) throws RemoteException;

    boolean backupWearable(String deviceId, String key, int keyType) throws RemoteException;

    boolean restoreWearable(BackupInfo bi, String deviceId, String type, String key) throws RemoteException;

    boolean isBackupAvailable(String deviceId) throws RemoteException;

    boolean removeBackupData(String deviceId, BackupInfo bi) throws RemoteException;

    int turnOffACMode(String deviceId, boolean turnOff) throws RemoteException;

    void setAutoSwitchOffOn(String deviceId, boolean value) throws RemoteException;

    int manageConnectionInfo(String deviceId, int connType) throws RemoteException;

    boolean manageSetupInfo(int type, String deviceId) throws RemoteException;

    boolean registerListener(String b, IHostManagerListener hmListener) throws RemoteException;

    boolean unRegisterListener(String b) throws RemoteException;

    ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException;

    DeviceInfo getWearableStatus(String deviceId) throws RemoteException;

    DeviceInfo getHostStatus() throws RemoteException;

    List<HistoryInfo> requestDBQuery(String deviceId, int command) throws RemoteException;

    List<BackupInfo> getBackupList(String btaddress) throws RemoteException;

    SettingsSetup getSettingsSetup(String deviceId) throws RemoteException;

    void onSystemBackupRequest(String spdata, int state) throws RemoteException;

    void cancelFileonSending(int transferID, String hPackageName) throws RemoteException;

    void setSettingsSetup(String deviceId, String jsonstr, String btaddress) throws RemoteException;

    ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) throws RemoteException;

    ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) throws RemoteException;

    ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) throws RemoteException;

    ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceId) throws RemoteException;

    ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) throws RemoteException;

    ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) throws RemoteException;

    void setMyAppsSetup(String deviceId, List<MyAppsSetup> list) throws RemoteException;

    int getCurrentBNRStatus() throws RemoteException;

    int getCurrentBNRPhs1State() throws RemoteException;

    void startScan(String deviceId) throws RemoteException;

    int getNotificationMaxByte(String deviceId) throws RemoteException;

    void cloudBackup(String deviceId, int type, String spdata, String imeiData) throws RemoteException;

    void cloudRestore(String deviceId, int type, String spdata, String imeiData, String otherData) throws RemoteException;

    void startSytemRestore(String deviceId, int systemMode) throws RemoteException;

    void registerGearLogs(String deviceId) throws RemoteException;

    void registerITEventForTpkInstallation(String btAddress) throws RemoteException;

    List<String> getDevicesToSend(String packageName) throws RemoteException;

    boolean getShowWhileUsingPhoneSetting(String deviceId) throws RemoteException;

    boolean getLimitNotificationSetting(String deviceId) throws RemoteException;

    boolean getIsEulaPassed() throws RemoteException;

    void sendEULAFinishMessage(String deviceid) throws RemoteException;

    void stopRestore() throws RemoteException;

    void startReset(String spdata) throws RemoteException;

    boolean getIsRestoreEulaPassNeededDevice(String deviceId) throws RemoteException;

    String getWappListPackageName(String deviceId, String packageName) throws RemoteException;

    ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException;

    ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException;

    void saveUnknownSourcesPermission(boolean isAllowed) throws RemoteException;

    void updatePreference(String deviceid, String key, String value) throws RemoteException;

    String getPreference(String address, String key) throws RemoteException;

    boolean getPreferenceBoolean(String name) throws RemoteException;

    int getNumberOfGearContacts(String btAddress) throws RemoteException;

    boolean getConnectedCMProxyState() throws RemoteException;

    String getDefaultPDClassName() throws RemoteException;

    byte[] getImageByteArray(String arg1, String arg2) throws RemoteException;

    byte[] getImageData(String deviceId, String arg1, String arg2) throws RemoteException;

    boolean isConnected(String deviceId) throws RemoteException;

    String getAppSettingString(String arg1, String arg2) throws RemoteException;

    void pushResultFileToHM(String deviceId, String arg1, String arg2) throws RemoteException;

    ArrayList<String> getTextinputNames(String deviceId, int index) throws RemoteException;

    String getTextinputString(String deviceId, String handlerKey, int index) throws RemoteException;

    String getTextinputStringCheckedValue(String deviceId, String handlerKey, int index, int checkedIndex) throws RemoteException;

    int getTextupdateCount(String deviceId, int type) throws RemoteException;

    int getTextinputCheckedIndex(String deviceId, int type, int index) throws RemoteException;

    String getTextinputBody(String deviceId, int MessageType, int index) throws RemoteException;

    void getTextinputDelete(String deviceId, int type, int index) throws RemoteException;

    void getTextinputUpdate(String deviceId, int type, String text, int index) throws RemoteException;

    void sendMessageListToWMS(String deviceId) throws RemoteException;

    void resumeConnect(String BTAddress) throws RemoteException;

    boolean getIsfirstConnection() throws RemoteException;

    void setIsFirstConnection(boolean isFirstConnection) throws RemoteException;

    boolean getIsGearResetNeeded() throws RemoteException;

    void setIsGearResetNeeded(boolean isGearResetNeeded) throws RemoteException;

    void initConnType() throws RemoteException;

    String[] getAppsData(String spdata) throws RemoteException;

    String getPreferenceWithFilename(String preferenceName, String deviceid, String key) throws RemoteException;

    boolean getPreBooleanWithFilename(String preferenceName, String deviceid, String key) throws RemoteException;

    void requestTokenWithReqCode(int reqCode, String packageName) throws RemoteException;

    void requestAuthCodeWithReqCode(int reqCode, String appId, String packageName) throws RemoteException;

    int getConnectedType(String packagName) throws RemoteException;

    String getConnectedDeviceId() throws RemoteException;

    String getConnectedDeviceInfo(String type, String key) throws RemoteException;

    String getDeviceType(String type) throws RemoteException;

    void setPreferenceWithFilename(String preferenceName, String deviceid, String key, String value) throws RemoteException;

    void setPreferenceBooleanWithFilename(String preferenceName, String deviceid, String key, boolean value) throws RemoteException;

    boolean setPreference(String preferenceName, String deviceid, String key, String value, String packageName) throws RemoteException;

    ArrayList<FontsSetup> getFontsSetup(String deviceId) throws RemoteException;

    void setFontsSetup(String deviceId, List<FontsSetup> fontsSetup) throws RemoteException;

    ArrayList<TTSSetup> getTTSSetup(String deviceId) throws RemoteException;

    void setTTSSetup(String deviceId, List<TTSSetup> ttsSetup) throws RemoteException;

    ArrayList<IMESetup> getIMESetup(String deviceId) throws RemoteException;

    void setIMESetup(String deviceId, List<IMESetup> imeSetup) throws RemoteException;

    List<WearableConnectInfo> getWearableList() throws RemoteException;

    boolean getWearableInfo() throws RemoteException;

    boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException;

    boolean getWearableBatteryUsageInfo() throws RemoteException;

    boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException;

    boolean registerEXAPPListener(String b, HostManagerListener appHMListener) throws RemoteException;

    boolean unRegisterEXAPPListener(String b) throws RemoteException;

    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;

    boolean getBatteryInfoForCard(String deviceid) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo info) throws RemoteException;

    boolean connectWifiDirect(String deviceAddr, ConnectListener listener) throws RemoteException;

    boolean disconnectWifiDirect(String deviceAddr) throws RemoteException;

    NotificationInfo getNotificationInfo(String packageName) throws RemoteException;

    void forceConnectWifiDirect(String deviceAddr, ConnectListener listener) throws RemoteException;

    int getinstalledAppType(String deviceId, String packageName) throws RemoteException;

    boolean isConnecting() throws RemoteException;

    void syncGearAppsForYouInfo() throws RemoteException;

    void syncAppsyncCompleted() throws RemoteException;

    void syncAppInstallInfo() throws RemoteException;

    void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> appsOrderSetup) throws RemoteException;

    void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> appsOrderSetup) throws RemoteException;

    void orderMyAppsSetupData(String deviceId, boolean isOrdered) throws RemoteException;

    void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> widgetOrderSetup) throws RemoteException;

    void setQuickSettingsOrderSetup(String deviceId, List<QuickSettingsOrderList> quickSettingsOrderSetup) throws RemoteException;

    String getDeviceVersion(String deviceId) throws RemoteException;

    void initDeviceActivity() throws RemoteException;

    boolean getGearWearOnOffSetting(String deviceId) throws RemoteException;

    void logging(String tag, String msg) throws RemoteException;

    boolean getNumberSyncRegister(String deviceId) throws RemoteException;

    boolean getNumberSyncOnOff(String deviceId) throws RemoteException;

    void getUpdateBageCount() throws RemoteException;

    void getCloudBNRInfo() throws RemoteException;

    void doCloudBNRBackup() throws RemoteException;

    void doCloudBNRRestore(String selectedDate, boolean shouldSync) throws RemoteException;

    void setCloudBNRAutobackup(boolean on) throws RemoteException;

    void doGSIMStatusLog(String packageName) throws RemoteException;

    void sendIntentRes(String packageName, String deviceName, String userData, String thisAppName, int code) throws RemoteException;

    long getInstallingTizenTimeStamp(String appid) throws RemoteException;

    void removeInstallingTizenApp(String appid) throws RemoteException;

    void clearPreference(String name) throws RemoteException;

    void settingFullSync(String deviceId) throws RemoteException;

    boolean settingSync(int type, String deviceId, String preference, String pref_key) throws RemoteException;

    boolean settingSyncWithAttribute(int type, String deviceId, String preference, String pref_key, String extras) throws RemoteException;

    boolean settingSyncList(int type, String deviceId, String preference, List<String> pref_key) throws RemoteException;

    boolean settingSyncWithSendAttr(int type, String deviceId, String preference, String pref_key, int send_type) throws RemoteException;

    SoundSetting getSoundSetting() throws RemoteException;

    DisplaySetting getDisplaySetting() throws RemoteException;

    AdvancedFeatures getAdvancedFeatures() throws RemoteException;

    void setSelectedList(String strMsg, int msgType) throws RemoteException;

    void requestAppsIcon(String deviceId) throws RemoteException;

    void initObserver() throws RemoteException;

    ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException;

    void addAlarmRequestFromUI(BandAlarm alarm) throws RemoteException;

    void deleteAlarmRequestFromUI(int[] alarmID) throws RemoteException;

    void updateAlarmRequestFromUI(BandAlarm alarm) throws RemoteException;

    BandAlarm getBandAlarmByAlarmId(int alarmId) throws RemoteException;

    void sendSAMessageToBand(String deviceId, int i, String extra_1, String extra_2) throws RemoteException;

    boolean sendMessagetoHM(int msgID, String deviceName, String deviceData) throws RemoteException;

    boolean getValue(int vlaueType) throws RemoteException;

    String getInfo(int valueType, String deviceId) throws RemoteException;

    void setInfo(int valueType, String deviceId, String content) throws RemoteException;

    long getLastManualUpdateVersionCheckTime() throws RemoteException;

    String getLastDeviceSwVersion() throws RemoteException;

    int getFOTAStatus() throws RemoteException;

    int getFotaFailReason() throws RemoteException;

    int getFailedToCopyCount() throws RemoteException;

    void setFailedToCopyCount(int failedToCopyCount) throws RemoteException;

    void setFOTAStatus(int fotaStatus) throws RemoteException;

    String getCurDeviceSWVersionInfoInServer() throws RemoteException;

    boolean getHomeSwUpdateDNSValue() throws RemoteException;

    void setLastSWVersionCheckTime(long lastSWVersionCheckTime) throws RemoteException;

    boolean getFOTAProcessIsIntentionallyClosed() throws RemoteException;

    long getLatestSWVersionDownloadSize() throws RemoteException;

    long getLastSWVersionCheckTime() throws RemoteException;

    void setLatestDeviceSWVersionInfo(String latestDeviceSWVersionInfo) throws RemoteException;

    void setCurDeviceSWVersionInfoInServer(String curDeviceSWVersionInfoInServerInfo) throws RemoteException;

    void setHomeSwUpdateDNSValue(boolean homeSwUpdateDNSValue) throws RemoteException;

    void setFOTAProcessIsIntentionallyClosed(boolean isIntentionallyClosed) throws RemoteException;

    void setLaterButtonClickCount(int laterButtonClickcount) throws RemoteException;

    void initializeFOTAProcess() throws RemoteException;

    boolean getDownloadUpdateAutomatically() throws RemoteException;

    String getLatestDeviceSWVersionInfo() throws RemoteException;

    void setLastManualUpdateVersionCheckTime(long lastManualUpdateVersionCheckTime) throws RemoteException;

    String getLatestSWVersionDownloadUrl() throws RemoteException;

    void setLatestSWVersionDownloadUrl(String latestSWVersionDownloadUrl) throws RemoteException;

    void setLatestSWVersionDownloadSize(long latestSWVersionDownloadSize) throws RemoteException;

    void downloadFirmwareFile(String deviceId, String url) throws RemoteException;

    int getLaterButtonClickCount() throws RemoteException;

    void checkGearBatteryLevelAndStartCopyProcess(int mTzUpdateId) throws RemoteException;

    RALSANEXData getLatestSwVersionDownloadDescriptionMap() throws RemoteException;

    boolean getFOTAProcessIsRunning() throws RemoteException;

    void reservedTEMPLATE31() throws RemoteException;

    void reservedTEMPLATE32() throws RemoteException;

    void setDownloadUpdateAutomatically(boolean autoDownloadUpdate) throws RemoteException;

    void startFOTAProcess() throws RemoteException;

    int getRalsanexFileSize() throws RemoteException;

    void canceledDownloadCheck() throws RemoteException;

    void showSelectedNotification(int notificationId) throws RemoteException;

    void registerRoamingEventListener(String packageName, RoamingEventListener roamingEventListener) throws RemoteException;

    void unRegisterRoamingEventListener(String packageName, RoamingEventListener roamingEventListener) throws RemoteException;

    int getConnectedDeviceTypeInt() throws RemoteException;

    int getDeviceTypeInt(String deviceId) throws RemoteException;

    boolean getHMPrefBoolean(String fileName, String key, boolean defaultVal) throws RemoteException;

    void cmdSATokenTestMode(String deviceId, int interval) throws RemoteException;

    Bundle createSABundleFromPref(String arg1) throws RemoteException;

    void checkForceFotaforModenLite() throws RemoteException;

    boolean getDimScreenPreference() throws RemoteException;

    boolean getHMPreferenceBoolean(String deviceID, String filename, String prefKey, boolean DefVal) throws RemoteException;

    void setHMPreferenceBoolean(String deviceID, String filename, String prefKey, boolean value) throws RemoteException;

    void setFotaStringPreference(String key, String arg) throws RemoteException;

    void setFotaBooleanPreference(String key, boolean arg) throws RemoteException;

    String getFotaStringPreference(String key) throws RemoteException;

    boolean getFotaBooleanPreference(String key) throws RemoteException;

    void setScheduleFota(boolean scheduleFOTAForAppVersionChecking) throws RemoteException;

    void setFotaProgressChecker(boolean setFotaProgressChecker) throws RemoteException;

    RALSANEXData getLastUpdateSuccessDescription() throws RemoteException;

    void setFotaPreference(List<String> keys, List<String> values, List<String> keys_prefs, List<String> prefs) throws RemoteException;

    List<String> getFotaPreference(List<String> keys, List<String> values, List<String> prefs, List<String> prefs_names) throws RemoteException;

    boolean isLatestSWVersion(String spData, String tvData, String CCData, boolean isLastestVer) throws RemoteException;

    void clearSAPrefData() throws RemoteException;

    void dummyIsRemovable() throws RemoteException;

    void dummyExecuteApp() throws RemoteException;

    void dummyInstallApp() throws RemoteException;

    void dummyUninstallApp() throws RemoteException;

    void dummyUpdateApp() throws RemoteException;

    void dummyReinstallApp() throws RemoteException;

    void dummyFetchAppsForYouFromVolleyForcefully() throws RemoteException;

    void dummyFetchWatchFaceFromVolleyForcefully() throws RemoteException;

    void dummyClearWebStoreInstalledAppNames() throws RemoteException;

    void dummyIsappInstalled() throws RemoteException;

    void dummyInstallTizenAppWithId() throws RemoteException;

    void dummyInstallTizenApp() throws RemoteException;

    boolean dummyUninstallWatchFace(String spData, String tvData, String CCData) throws RemoteException;

    List<ClocksSetup> dummyGetClocksSetup(String deviceId) throws RemoteException;

    void dummySetClocksSetup(String deviceId, List<ClocksSetup> clocksSetup, String widgetSetup) throws RemoteException;

    void dummySendJSONDataFromApp(String spData, int returncode, String tvData) throws RemoteException;

    String dummyGetDefaultClockPkgName(String spData) throws RemoteException;

    String[] dummyGetHomeBGImageNames(String deviceId, String type) throws RemoteException;

    void reserved19() throws RemoteException;

    void dummySetAddGalleryImage(String deviceId, String path, String Names, String type) throws RemoteException;

    void PMlogging(String tag, String msg) throws RemoteException;

    Bundle getSHealthSupportInfo() throws RemoteException;

    String getSIMCarrier(String deviceId, String packageName, String device_typeStr) throws RemoteException;

    boolean getThreeGSettingValue(String str) throws RemoteException;

    boolean installSpecialAppViaStub(String spData, String tvData, boolean force, String archiveType) throws RemoteException;

    boolean isDataExchanging() throws RemoteException;

    boolean isDownloadInProgress(String deviceId) throws RemoteException;

    boolean parseValidationFromXML(String xml) throws RemoteException;

    void procHandleGearAuthCode(int strAuthCode, String str) throws RemoteException;

    void procHandleReactivationLock(int authCode, String str) throws RemoteException;

    void request3GConnectionSettings(boolean enable) throws RemoteException;

    void requestAuthCode(String deviceId) throws RemoteException;

    void requestToken(String deviceId, String str) throws RemoteException;

    void requestTokenFromUI(String deviceId, boolean isUser) throws RemoteException;

    void requestWearableToken(String deviceId) throws RemoteException;

    void reserved02() throws RemoteException;

    void reserved03() throws RemoteException;

    void reserved06() throws RemoteException;

    void reserved07() throws RemoteException;

    void reserved08() throws RemoteException;

    void reserved09() throws RemoteException;

    void reserved10() throws RemoteException;

    void reserved11() throws RemoteException;

    void reserved12() throws RemoteException;

    void reserved13() throws RemoteException;

    void reserved14() throws RemoteException;

    void reserved15() throws RemoteException;

    void reserved16() throws RemoteException;

    void reserved17() throws RemoteException;

    void reserved18() throws RemoteException;

    void reservedBnR02() throws RemoteException;

    void reservedTEMPLATE01() throws RemoteException;

    void reservedTEMPLATE02() throws RemoteException;

    void reservedTEMPLATE03() throws RemoteException;

    void reservedTEMPLATE04() throws RemoteException;

    void reservedTEMPLATE05() throws RemoteException;

    void reservedTEMPLATE06() throws RemoteException;

    void reservedTEMPLATE07() throws RemoteException;

    void reservedTEMPLATE08() throws RemoteException;

    void reservedTEMPLATE09() throws RemoteException;

    void reservedTEMPLATE10() throws RemoteException;

    void reservedTEMPLATE11() throws RemoteException;

    void reservedTEMPLATE12() throws RemoteException;

    void reservedTEMPLATE13() throws RemoteException;

    void reservedTEMPLATE14() throws RemoteException;

    void reservedTEMPLATE15() throws RemoteException;

    void reservedTEMPLATE16() throws RemoteException;

    void reservedTEMPLATE17() throws RemoteException;

    void reservedTEMPLATE18() throws RemoteException;

    void reservedTEMPLATE19() throws RemoteException;

    void reservedTEMPLATE20() throws RemoteException;

    void reservedTEMPLATE21() throws RemoteException;

    void reservedTEMPLATE22() throws RemoteException;

    void reservedTEMPLATE23() throws RemoteException;

    void reservedTEMPLATE24() throws RemoteException;

    void reservedTEMPLATE25() throws RemoteException;

    void reservedTEMPLATE26() throws RemoteException;

    void reservedTEMPLATE27() throws RemoteException;

    void reservedTEMPLATE30() throws RemoteException;

    void sendGearAuthCodeMessage(String deviceId) throws RemoteException;

    void sendReactivationLockMessage(int authCode, String deviceId, String str) throws RemoteException;

    void syncSHealthSupportInfo() throws RemoteException;

    abstract class Stub extends Binder implements IUHostManagerInterface {
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IUHostManagerInterface";

        static final int TRANSACTION_syncWearableStatus_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_backupWearable_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_restoreWearable_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isBackupAvailable_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeBackupData_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_turnOffACMode_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAutoSwitchOffOn_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_manageConnectionInfo_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_manageSetupInfo_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_registerListener_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_unRegisterListener_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getAllWearableStatus_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getWearableStatus_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getHostStatus_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_requestDBQuery_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getBackupList_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getSettingsSetup_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onSystemBackupRequest_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_cancelFileonSending_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setSettingsSetup_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getMyWidgetsSetup_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getMyWidgetOrder_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getQuickSettingsSetup_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getQuickSettingsListOrder_24 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getMyAppsSetup_25 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getAppsOrderSetup_26 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setMyAppsSetup_27 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getCurrentBNRStatus_28 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getCurrentBNRPhs1State_29 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_startScan_30 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getNotificationMaxByte_31 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_cloudBackup_32 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_cloudRestore_33 = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_startSytemRestore_34 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_registerGearLogs_35 = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_registerITEventForTpkInstallation_36 = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getDevicesToSend_37 = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getShowWhileUsingPhoneSetting_38 = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getLimitNotificationSetting_39 = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getIsEulaPassed_40 = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_sendEULAFinishMessage_41 = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_stopRestore_42 = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_startReset_43 = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getIsRestoreEulaPassNeededDevice_44 = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getWappListPackageName_45 = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getConnectedWearableDevices_46 = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getAllBondedWearableDevices_47 = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_saveUnknownSourcesPermission_48 = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_updatePreference_49 = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getPreference_50 = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getPreferenceBoolean_51 = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getNumberOfGearContacts_52 = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getConnectedCMProxyState_53 = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getDefaultPDClassName_54 = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_getImageByteArray_55 = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getImageData_56 = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_isConnected_57 = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getAppSettingString_58 = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_pushResultFileToHM_59 = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getTextinputNames_60 = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getTextinputString_61 = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_getTextinputStringCheckedValue_62 = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getTextupdateCount_63 = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getTextinputCheckedIndex_64 = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_getTextinputBody_65 = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_getTextinputDelete_66 = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getTextinputUpdate_67 = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_sendMessageListToWMS_68 = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_resumeConnect_69 = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_getIsfirstConnection_70 = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_setIsFirstConnection_71 = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_getIsGearResetNeeded_72 = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_setIsGearResetNeeded_73 = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_initConnType_74 = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_getAppsData_75 = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_getPreferenceWithFilename_76 = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_getPreBooleanWithFilename_77 = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_requestTokenWithReqCode_78 = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_requestAuthCodeWithReqCode_79 = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_getConnectedType_80 = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_getConnectedDeviceId_81 = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_getConnectedDeviceInfo_82 = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_getDeviceType_83 = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_setPreferenceWithFilename_84 = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_setPreferenceBooleanWithFilename_85 = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_setPreference_86 = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_getFontsSetup_87 = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_setFontsSetup_88 = IBinder.FIRST_CALL_TRANSACTION + 87;
        static final int TRANSACTION_getTTSSetup_89 = IBinder.FIRST_CALL_TRANSACTION + 88;
        static final int TRANSACTION_setTTSSetup_90 = IBinder.FIRST_CALL_TRANSACTION + 89;
        static final int TRANSACTION_getIMESetup_91 = IBinder.FIRST_CALL_TRANSACTION + 90;
        static final int TRANSACTION_setIMESetup_92 = IBinder.FIRST_CALL_TRANSACTION + 91;
        static final int TRANSACTION_getWearableList_93 = IBinder.FIRST_CALL_TRANSACTION + 92;
        static final int TRANSACTION_getWearableInfo_94 = IBinder.FIRST_CALL_TRANSACTION + 93;
        static final int TRANSACTION_getWearableInfoByDeviceId_95 = IBinder.FIRST_CALL_TRANSACTION + 94;
        static final int TRANSACTION_getWearableBatteryUsageInfo_96 = IBinder.FIRST_CALL_TRANSACTION + 95;
        static final int TRANSACTION_getWearableBatteryUsageInfoByDeviceId_97 = IBinder.FIRST_CALL_TRANSACTION + 96;
        static final int TRANSACTION_registerEXAPPListener_98 = IBinder.FIRST_CALL_TRANSACTION + 97;
        static final int TRANSACTION_unRegisterEXAPPListener_99 = IBinder.FIRST_CALL_TRANSACTION + 98;
        static final int TRANSACTION_onWearableStatusInfo_100 = IBinder.FIRST_CALL_TRANSACTION + 99;
        static final int TRANSACTION_getBatteryInfoForCard_101 = IBinder.FIRST_CALL_TRANSACTION + 100;
        static final int TRANSACTION_onWearableBatteryUsageInfo_102 = IBinder.FIRST_CALL_TRANSACTION + 101;
        static final int TRANSACTION_connectWifiDirect_103 = IBinder.FIRST_CALL_TRANSACTION + 102;
        static final int TRANSACTION_disconnectWifiDirect_104 = IBinder.FIRST_CALL_TRANSACTION + 103;
        static final int TRANSACTION_getNotificationInfo_105 = IBinder.FIRST_CALL_TRANSACTION + 104;
        static final int TRANSACTION_forceConnectWifiDirect_106 = IBinder.FIRST_CALL_TRANSACTION + 105;
        static final int TRANSACTION_getinstalledAppType_107 = IBinder.FIRST_CALL_TRANSACTION + 106;
        static final int TRANSACTION_isConnecting_108 = IBinder.FIRST_CALL_TRANSACTION + 107;
        static final int TRANSACTION_syncGearAppsForYouInfo_109 = IBinder.FIRST_CALL_TRANSACTION + 108;
        static final int TRANSACTION_syncAppsyncCompleted_110 = IBinder.FIRST_CALL_TRANSACTION + 109;
        static final int TRANSACTION_syncAppInstallInfo_111 = IBinder.FIRST_CALL_TRANSACTION + 110;
        static final int TRANSACTION_setAppsOrderSetup_112 = IBinder.FIRST_CALL_TRANSACTION + 111;
        static final int TRANSACTION_setHideAppsInMyAppSetup_113 = IBinder.FIRST_CALL_TRANSACTION + 112;
        static final int TRANSACTION_orderMyAppsSetupData_114 = IBinder.FIRST_CALL_TRANSACTION + 113;
        static final int TRANSACTION_setWidgetsOrderSetup_115 = IBinder.FIRST_CALL_TRANSACTION + 114;
        static final int TRANSACTION_setQuickSettingsOrderSetup_116 = IBinder.FIRST_CALL_TRANSACTION + 115;
        static final int TRANSACTION_getDeviceVersion_117 = IBinder.FIRST_CALL_TRANSACTION + 116;
        static final int TRANSACTION_initDeviceActivity_118 = IBinder.FIRST_CALL_TRANSACTION + 117;
        static final int TRANSACTION_getGearWearOnOffSetting_119 = IBinder.FIRST_CALL_TRANSACTION + 118;
        static final int TRANSACTION_logging_120 = IBinder.FIRST_CALL_TRANSACTION + 119;
        static final int TRANSACTION_getNumberSyncRegister_121 = IBinder.FIRST_CALL_TRANSACTION + 120;
        static final int TRANSACTION_getNumberSyncOnOff_122 = IBinder.FIRST_CALL_TRANSACTION + 121;
        static final int TRANSACTION_getUpdateBageCount_123 = IBinder.FIRST_CALL_TRANSACTION + 122;
        static final int TRANSACTION_getCloudBNRInfo_124 = IBinder.FIRST_CALL_TRANSACTION + 123;
        static final int TRANSACTION_doCloudBNRBackup_125 = IBinder.FIRST_CALL_TRANSACTION + 124;
        static final int TRANSACTION_doCloudBNRRestore_126 = IBinder.FIRST_CALL_TRANSACTION + 125;
        static final int TRANSACTION_setCloudBNRAutobackup_127 = IBinder.FIRST_CALL_TRANSACTION + 126;
        static final int TRANSACTION_doGSIMStatusLog_128 = IBinder.FIRST_CALL_TRANSACTION + 127;
        static final int TRANSACTION_sendIntentRes_129 = IBinder.FIRST_CALL_TRANSACTION + 128;
        static final int TRANSACTION_getInstallingTizenTimeStamp_130 = IBinder.FIRST_CALL_TRANSACTION + 129;
        static final int TRANSACTION_removeInstallingTizenApp_131 = IBinder.FIRST_CALL_TRANSACTION + 130;
        static final int TRANSACTION_clearPreference_132 = IBinder.FIRST_CALL_TRANSACTION + 131;
        static final int TRANSACTION_settingFullSync_133 = IBinder.FIRST_CALL_TRANSACTION + 132;
        static final int TRANSACTION_settingSync_134 = IBinder.FIRST_CALL_TRANSACTION + 133;
        static final int TRANSACTION_settingSyncWithAttribute_135 = IBinder.FIRST_CALL_TRANSACTION + 134;
        static final int TRANSACTION_settingSyncList_136 = IBinder.FIRST_CALL_TRANSACTION + 135;
        static final int TRANSACTION_settingSyncWithSendAttr_137 = IBinder.FIRST_CALL_TRANSACTION + 136;
        static final int TRANSACTION_getSoundSetting_138 = IBinder.FIRST_CALL_TRANSACTION + 137;
        static final int TRANSACTION_getDisplaySetting_139 = IBinder.FIRST_CALL_TRANSACTION + 138;
        static final int TRANSACTION_getAdvancedFeatures_140 = IBinder.FIRST_CALL_TRANSACTION + 139;
        static final int TRANSACTION_setSelectedList_141 = IBinder.FIRST_CALL_TRANSACTION + 140;
        static final int TRANSACTION_requestAppsIcon_142 = IBinder.FIRST_CALL_TRANSACTION + 141;
        static final int TRANSACTION_initObserver_143 = IBinder.FIRST_CALL_TRANSACTION + 142;
        static final int TRANSACTION_getAllBandAlarms_144 = IBinder.FIRST_CALL_TRANSACTION + 143;
        static final int TRANSACTION_addAlarmRequestFromUI_145 = IBinder.FIRST_CALL_TRANSACTION + 144;
        static final int TRANSACTION_deleteAlarmRequestFromUI_146 = IBinder.FIRST_CALL_TRANSACTION + 145;
        static final int TRANSACTION_updateAlarmRequestFromUI_147 = IBinder.FIRST_CALL_TRANSACTION + 146;
        static final int TRANSACTION_getBandAlarmByAlarmId_148 = IBinder.FIRST_CALL_TRANSACTION + 147;
        static final int TRANSACTION_sendSAMessageToBand_149 = IBinder.FIRST_CALL_TRANSACTION + 148;
        static final int TRANSACTION_sendMessagetoHM_150 = IBinder.FIRST_CALL_TRANSACTION + 149;
        static final int TRANSACTION_getValue_151 = IBinder.FIRST_CALL_TRANSACTION + 150;
        static final int TRANSACTION_getInfo_152 = IBinder.FIRST_CALL_TRANSACTION + 151;
        static final int TRANSACTION_setInfo_153 = IBinder.FIRST_CALL_TRANSACTION + 152;
        static final int TRANSACTION_getLastManualUpdateVersionCheckTime_154 = IBinder.FIRST_CALL_TRANSACTION + 153;
        static final int TRANSACTION_getLastDeviceSwVersion_155 = IBinder.FIRST_CALL_TRANSACTION + 154;
        static final int TRANSACTION_getFOTAStatus_156 = IBinder.FIRST_CALL_TRANSACTION + 155;
        static final int TRANSACTION_getFotaFailReason_157 = IBinder.FIRST_CALL_TRANSACTION + 156;
        static final int TRANSACTION_getFailedToCopyCount_158 = IBinder.FIRST_CALL_TRANSACTION + 157;
        static final int TRANSACTION_setFailedToCopyCount_159 = IBinder.FIRST_CALL_TRANSACTION + 158;
        static final int TRANSACTION_setFOTAStatus_160 = IBinder.FIRST_CALL_TRANSACTION + 159;
        static final int TRANSACTION_getCurDeviceSWVersionInfoInServer_161 = IBinder.FIRST_CALL_TRANSACTION + 160;
        static final int TRANSACTION_getHomeSwUpdateDNSValue_162 = IBinder.FIRST_CALL_TRANSACTION + 161;
        static final int TRANSACTION_setLastSWVersionCheckTime_163 = IBinder.FIRST_CALL_TRANSACTION + 162;
        static final int TRANSACTION_getFOTAProcessIsIntentionallyClosed_164 = IBinder.FIRST_CALL_TRANSACTION + 163;
        static final int TRANSACTION_getLatestSWVersionDownloadSize_165 = IBinder.FIRST_CALL_TRANSACTION + 164;
        static final int TRANSACTION_getLastSWVersionCheckTime_166 = IBinder.FIRST_CALL_TRANSACTION + 165;
        static final int TRANSACTION_setLatestDeviceSWVersionInfo_167 = IBinder.FIRST_CALL_TRANSACTION + 166;
        static final int TRANSACTION_setCurDeviceSWVersionInfoInServer_168 = IBinder.FIRST_CALL_TRANSACTION + 167;
        static final int TRANSACTION_setHomeSwUpdateDNSValue_169 = IBinder.FIRST_CALL_TRANSACTION + 168;
        static final int TRANSACTION_setFOTAProcessIsIntentionallyClosed_170 = IBinder.FIRST_CALL_TRANSACTION + 169;
        static final int TRANSACTION_setLaterButtonClickCount_171 = IBinder.FIRST_CALL_TRANSACTION + 170;
        static final int TRANSACTION_initializeFOTAProcess_172 = IBinder.FIRST_CALL_TRANSACTION + 171;
        static final int TRANSACTION_getDownloadUpdateAutomatically_173 = IBinder.FIRST_CALL_TRANSACTION + 172;
        static final int TRANSACTION_getLatestDeviceSWVersionInfo_174 = IBinder.FIRST_CALL_TRANSACTION + 173;
        static final int TRANSACTION_setLastManualUpdateVersionCheckTime_175 = IBinder.FIRST_CALL_TRANSACTION + 174;
        static final int TRANSACTION_getLatestSWVersionDownloadUrl_176 = IBinder.FIRST_CALL_TRANSACTION + 175;
        static final int TRANSACTION_setLatestSWVersionDownloadUrl_177 = IBinder.FIRST_CALL_TRANSACTION + 176;
        static final int TRANSACTION_setLatestSWVersionDownloadSize_178 = IBinder.FIRST_CALL_TRANSACTION + 177;
        static final int TRANSACTION_downloadFirmwareFile_179 = IBinder.FIRST_CALL_TRANSACTION + 178;
        static final int TRANSACTION_getLaterButtonClickCount_180 = IBinder.FIRST_CALL_TRANSACTION + 179;
        static final int TRANSACTION_checkGearBatteryLevelAndStartCopyProcess_181 = IBinder.FIRST_CALL_TRANSACTION + 180;
        static final int TRANSACTION_getLatestSwVersionDownloadDescriptionMap_182 = IBinder.FIRST_CALL_TRANSACTION + 181;
        static final int TRANSACTION_getFOTAProcessIsRunning_183 = IBinder.FIRST_CALL_TRANSACTION + 182;
        static final int TRANSACTION_reservedTEMPLATE31_184 = IBinder.FIRST_CALL_TRANSACTION + 183;
        static final int TRANSACTION_reservedTEMPLATE32_185 = IBinder.FIRST_CALL_TRANSACTION + 184;
        static final int TRANSACTION_setDownloadUpdateAutomatically_186 = IBinder.FIRST_CALL_TRANSACTION + 185;
        static final int TRANSACTION_startFOTAProcess_187 = IBinder.FIRST_CALL_TRANSACTION + 186;
        static final int TRANSACTION_getRalsanexFileSize_188 = IBinder.FIRST_CALL_TRANSACTION + 187;
        static final int TRANSACTION_canceledDownloadCheck_189 = IBinder.FIRST_CALL_TRANSACTION + 188;
        static final int TRANSACTION_showSelectedNotification_190 = IBinder.FIRST_CALL_TRANSACTION + 189;
        static final int TRANSACTION_registerRoamingEventListener_191 = IBinder.FIRST_CALL_TRANSACTION + 190;
        static final int TRANSACTION_unRegisterRoamingEventListener_192 = IBinder.FIRST_CALL_TRANSACTION + 191;
        static final int TRANSACTION_getConnectedDeviceTypeInt_193 = IBinder.FIRST_CALL_TRANSACTION + 192;
        static final int TRANSACTION_getDeviceTypeInt_194 = IBinder.FIRST_CALL_TRANSACTION + 193;
        static final int TRANSACTION_getHMPrefBoolean_195 = IBinder.FIRST_CALL_TRANSACTION + 194;
        static final int TRANSACTION_cmdSATokenTestMode_196 = IBinder.FIRST_CALL_TRANSACTION + 195;
        static final int TRANSACTION_createSABundleFromPref_197 = IBinder.FIRST_CALL_TRANSACTION + 196;
        static final int TRANSACTION_checkForceFotaforModenLite_198 = IBinder.FIRST_CALL_TRANSACTION + 197;
        static final int TRANSACTION_getDimScreenPreference_199 = IBinder.FIRST_CALL_TRANSACTION + 198;
        static final int TRANSACTION_getHMPreferenceBoolean_200 = IBinder.FIRST_CALL_TRANSACTION + 199;
        static final int TRANSACTION_setHMPreferenceBoolean_201 = IBinder.FIRST_CALL_TRANSACTION + 200;
        static final int TRANSACTION_setFotaStringPreference_202 = IBinder.FIRST_CALL_TRANSACTION + 201;
        static final int TRANSACTION_setFotaBooleanPreference_203 = IBinder.FIRST_CALL_TRANSACTION + 202;
        static final int TRANSACTION_getFotaStringPreference_204 = IBinder.FIRST_CALL_TRANSACTION + 203;
        static final int TRANSACTION_getFotaBooleanPreference_205 = IBinder.FIRST_CALL_TRANSACTION + 204;
        static final int TRANSACTION_setScheduleFota_206 = IBinder.FIRST_CALL_TRANSACTION + 205;
        static final int TRANSACTION_setFotaProgressChecker_207 = IBinder.FIRST_CALL_TRANSACTION + 206;
        static final int TRANSACTION_getLastUpdateSuccessDescription_208 = IBinder.FIRST_CALL_TRANSACTION + 207;
        static final int TRANSACTION_setFotaPreference_209 = IBinder.FIRST_CALL_TRANSACTION + 208;
        static final int TRANSACTION_getFotaPreference_210 = IBinder.FIRST_CALL_TRANSACTION + 209;
        static final int TRANSACTION_isLatestSWVersion_211 = IBinder.FIRST_CALL_TRANSACTION + 210;
        static final int TRANSACTION_clearSAPrefData_212 = IBinder.FIRST_CALL_TRANSACTION + 211;
        static final int TRANSACTION_dummyIsRemovable_213 = IBinder.FIRST_CALL_TRANSACTION + 212;
        static final int TRANSACTION_dummyExecuteApp_214 = IBinder.FIRST_CALL_TRANSACTION + 213;
        static final int TRANSACTION_dummyInstallApp_215 = IBinder.FIRST_CALL_TRANSACTION + 214;
        static final int TRANSACTION_dummyUninstallApp_216 = IBinder.FIRST_CALL_TRANSACTION + 215;
        static final int TRANSACTION_dummyUpdateApp_217 = IBinder.FIRST_CALL_TRANSACTION + 216;
        static final int TRANSACTION_dummyReinstallApp_218 = IBinder.FIRST_CALL_TRANSACTION + 217;
        static final int TRANSACTION_dummyFetchAppsForYouFromVolleyForcefully_219 = IBinder.FIRST_CALL_TRANSACTION + 218;
        static final int TRANSACTION_dummyFetchWatchFaceFromVolleyForcefully_220 = IBinder.FIRST_CALL_TRANSACTION + 219;
        static final int TRANSACTION_dummyClearWebStoreInstalledAppNames_221 = IBinder.FIRST_CALL_TRANSACTION + 220;
        static final int TRANSACTION_dummyIsappInstalled_222 = IBinder.FIRST_CALL_TRANSACTION + 221;
        static final int TRANSACTION_dummyInstallTizenAppWithId_223 = IBinder.FIRST_CALL_TRANSACTION + 222;
        static final int TRANSACTION_dummyInstallTizenApp_224 = IBinder.FIRST_CALL_TRANSACTION + 223;
        static final int TRANSACTION_dummyUninstallWatchFace_225 = IBinder.FIRST_CALL_TRANSACTION + 224;
        static final int TRANSACTION_dummyGetClocksSetup_226 = IBinder.FIRST_CALL_TRANSACTION + 225;
        static final int TRANSACTION_dummySetClocksSetup_227 = IBinder.FIRST_CALL_TRANSACTION + 226;
        static final int TRANSACTION_dummySendJSONDataFromApp_228 = IBinder.FIRST_CALL_TRANSACTION + 227;
        static final int TRANSACTION_dummyGetDefaultClockPkgName_229 = IBinder.FIRST_CALL_TRANSACTION + 228;
        static final int TRANSACTION_dummyGetHomeBGImageNames_230 = IBinder.FIRST_CALL_TRANSACTION + 229;
        static final int TRANSACTION_reserved19_231 = IBinder.FIRST_CALL_TRANSACTION + 230;
        static final int TRANSACTION_dummySetAddGalleryImage_232 = IBinder.FIRST_CALL_TRANSACTION + 231;
        static final int TRANSACTION_PMlogging_233 = IBinder.FIRST_CALL_TRANSACTION + 232;
        static final int TRANSACTION_getSHealthSupportInfo_234 = IBinder.FIRST_CALL_TRANSACTION + 233;
        static final int TRANSACTION_getSIMCarrier_235 = IBinder.FIRST_CALL_TRANSACTION + 234;
        static final int TRANSACTION_getThreeGSettingValue_236 = IBinder.FIRST_CALL_TRANSACTION + 235;
        static final int TRANSACTION_installSpecialAppViaStub_237 = IBinder.FIRST_CALL_TRANSACTION + 236;
        static final int TRANSACTION_isDataExchanging_238 = IBinder.FIRST_CALL_TRANSACTION + 237;
        static final int TRANSACTION_isDownloadInProgress_239 = IBinder.FIRST_CALL_TRANSACTION + 238;
        static final int TRANSACTION_parseValidationFromXML_240 = IBinder.FIRST_CALL_TRANSACTION + 239;
        static final int TRANSACTION_procHandleGearAuthCode_241 = IBinder.FIRST_CALL_TRANSACTION + 240;
        static final int TRANSACTION_procHandleReactivationLock_242 = IBinder.FIRST_CALL_TRANSACTION + 241;
        static final int TRANSACTION_request3GConnectionSettings_243 = IBinder.FIRST_CALL_TRANSACTION + 242;
        static final int TRANSACTION_requestAuthCode_244 = IBinder.FIRST_CALL_TRANSACTION + 243;
        static final int TRANSACTION_requestToken_245 = IBinder.FIRST_CALL_TRANSACTION + 244;
        static final int TRANSACTION_requestTokenFromUI_246 = IBinder.FIRST_CALL_TRANSACTION + 245;
        static final int TRANSACTION_requestWearableToken_247 = IBinder.FIRST_CALL_TRANSACTION + 246;
        static final int TRANSACTION_reserved02_248 = IBinder.FIRST_CALL_TRANSACTION + 247;
        static final int TRANSACTION_reserved03_249 = IBinder.FIRST_CALL_TRANSACTION + 248;
        static final int TRANSACTION_reserved06_250 = IBinder.FIRST_CALL_TRANSACTION + 249;
        static final int TRANSACTION_reserved07_251 = IBinder.FIRST_CALL_TRANSACTION + 250;
        static final int TRANSACTION_reserved08_252 = IBinder.FIRST_CALL_TRANSACTION + 251;
        static final int TRANSACTION_reserved09_253 = IBinder.FIRST_CALL_TRANSACTION + 252;
        static final int TRANSACTION_reserved10_254 = IBinder.FIRST_CALL_TRANSACTION + 253;
        static final int TRANSACTION_reserved11_255 = IBinder.FIRST_CALL_TRANSACTION + 254;
        static final int TRANSACTION_reserved12_256 = IBinder.FIRST_CALL_TRANSACTION + 255;
        static final int TRANSACTION_reserved13_257 = IBinder.FIRST_CALL_TRANSACTION + 256;
        static final int TRANSACTION_reserved14_258 = IBinder.FIRST_CALL_TRANSACTION + 257;
        static final int TRANSACTION_reserved15_259 = IBinder.FIRST_CALL_TRANSACTION + 258;
        static final int TRANSACTION_reserved16_260 = IBinder.FIRST_CALL_TRANSACTION + 259;
        static final int TRANSACTION_reserved17_261 = IBinder.FIRST_CALL_TRANSACTION + 260;
        static final int TRANSACTION_reserved18_262 = IBinder.FIRST_CALL_TRANSACTION + 261;
        static final int TRANSACTION_reservedBnR02_263 = IBinder.FIRST_CALL_TRANSACTION + 262;
        static final int TRANSACTION_reservedTEMPLATE01_264 = IBinder.FIRST_CALL_TRANSACTION + 263;
        static final int TRANSACTION_reservedTEMPLATE02_265 = IBinder.FIRST_CALL_TRANSACTION + 264;
        static final int TRANSACTION_reservedTEMPLATE03_266 = IBinder.FIRST_CALL_TRANSACTION + 265;
        static final int TRANSACTION_reservedTEMPLATE04_267 = IBinder.FIRST_CALL_TRANSACTION + 266;
        static final int TRANSACTION_reservedTEMPLATE05_268 = IBinder.FIRST_CALL_TRANSACTION + 267;
        static final int TRANSACTION_reservedTEMPLATE06_269 = IBinder.FIRST_CALL_TRANSACTION + 268;
        static final int TRANSACTION_reservedTEMPLATE07_270 = IBinder.FIRST_CALL_TRANSACTION + 269;
        static final int TRANSACTION_reservedTEMPLATE08_271 = IBinder.FIRST_CALL_TRANSACTION + 270;
        static final int TRANSACTION_reservedTEMPLATE09_272 = IBinder.FIRST_CALL_TRANSACTION + 271;
        static final int TRANSACTION_reservedTEMPLATE10_273 = IBinder.FIRST_CALL_TRANSACTION + 272;
        static final int TRANSACTION_reservedTEMPLATE11_274 = IBinder.FIRST_CALL_TRANSACTION + 273;
        static final int TRANSACTION_reservedTEMPLATE12_275 = IBinder.FIRST_CALL_TRANSACTION + 274;
        static final int TRANSACTION_reservedTEMPLATE13_276 = IBinder.FIRST_CALL_TRANSACTION + 275;
        static final int TRANSACTION_reservedTEMPLATE14_277 = IBinder.FIRST_CALL_TRANSACTION + 276;
        static final int TRANSACTION_reservedTEMPLATE15_278 = IBinder.FIRST_CALL_TRANSACTION + 277;
        static final int TRANSACTION_reservedTEMPLATE16_279 = IBinder.FIRST_CALL_TRANSACTION + 278;
        static final int TRANSACTION_reservedTEMPLATE17_280 = IBinder.FIRST_CALL_TRANSACTION + 279;
        static final int TRANSACTION_reservedTEMPLATE18_281 = IBinder.FIRST_CALL_TRANSACTION + 280;
        static final int TRANSACTION_reservedTEMPLATE19_282 = IBinder.FIRST_CALL_TRANSACTION + 281;
        static final int TRANSACTION_reservedTEMPLATE20_283 = IBinder.FIRST_CALL_TRANSACTION + 282;
        static final int TRANSACTION_reservedTEMPLATE21_284 = IBinder.FIRST_CALL_TRANSACTION + 283;
        static final int TRANSACTION_reservedTEMPLATE22_285 = IBinder.FIRST_CALL_TRANSACTION + 284;
        static final int TRANSACTION_reservedTEMPLATE23_286 = IBinder.FIRST_CALL_TRANSACTION + 285;
        static final int TRANSACTION_reservedTEMPLATE24_287 = IBinder.FIRST_CALL_TRANSACTION + 286;
        static final int TRANSACTION_reservedTEMPLATE25_288 = IBinder.FIRST_CALL_TRANSACTION + 287;
        static final int TRANSACTION_reservedTEMPLATE26_289 = IBinder.FIRST_CALL_TRANSACTION + 288;
        static final int TRANSACTION_reservedTEMPLATE27_290 = IBinder.FIRST_CALL_TRANSACTION + 289;
        static final int TRANSACTION_reservedTEMPLATE30_291 = IBinder.FIRST_CALL_TRANSACTION + 290;
        static final int TRANSACTION_sendGearAuthCodeMessage_292 = IBinder.FIRST_CALL_TRANSACTION + 291;
        static final int TRANSACTION_sendReactivationLockMessage_293 = IBinder.FIRST_CALL_TRANSACTION + 292;
        static final int TRANSACTION_syncSHealthSupportInfo_294 = IBinder.FIRST_CALL_TRANSACTION + 293;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process is returned as itself; any other binder is wrapped in a Proxy
         * that parcels each call. A null binder gives null.
         */
        public static IUHostManagerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUHostManagerInterface) {
                return (IUHostManagerInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_syncWearableStatus_1: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.syncWearableStatus(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_backupWearable_2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    boolean result = this.backupWearable(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_restoreWearable_3: {
                    data.enforceInterface(DESCRIPTOR);
                    BackupInfo arg0 = (data.readInt() != 0 ? BackupInfo.CREATOR.createFromParcel(data) : null);
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    boolean result = this.restoreWearable(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBackupAvailable_4: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.isBackupAvailable(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeBackupData_5: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    BackupInfo arg1 = (data.readInt() != 0 ? BackupInfo.CREATOR.createFromParcel(data) : null);
                    boolean result = this.removeBackupData(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_turnOffACMode_6: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    int result = this.turnOffACMode(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setAutoSwitchOffOn_7: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    this.setAutoSwitchOffOn(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_manageConnectionInfo_8: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int result = this.manageConnectionInfo(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_manageSetupInfo_9: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    boolean result = this.manageSetupInfo(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerListener_10: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    IHostManagerListener arg1 = IHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.registerListener(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unRegisterListener_11: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.unRegisterListener(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAllWearableStatus_12: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<DeviceInfo> result = this.getAllWearableStatus();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getWearableStatus_13: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    DeviceInfo result = this.getWearableStatus(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getHostStatus_14: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo result = this.getHostStatus();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_requestDBQuery_15: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    List<HistoryInfo> result = this.requestDBQuery(arg0, arg1);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getBackupList_16: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<BackupInfo> result = this.getBackupList(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getSettingsSetup_17: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    SettingsSetup result = this.getSettingsSetup(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onSystemBackupRequest_18: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.onSystemBackupRequest(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFileonSending_19: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.cancelFileonSending(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSettingsSetup_20: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.setSettingsSetup(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMyWidgetsSetup_21: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<MyWidgetsSetup> result = this.getMyWidgetsSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getMyWidgetOrder_22: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<WidgetOrderList> result = this.getMyWidgetOrder(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getQuickSettingsSetup_23: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<QuickSettingsSetup> result = this.getQuickSettingsSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getQuickSettingsListOrder_24: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<QuickSettingsOrderList> result = this.getQuickSettingsListOrder(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getMyAppsSetup_25: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<MyAppsSetup> result = this.getMyAppsSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getAppsOrderSetup_26: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<AppsOrderSetup> result = this.getAppsOrderSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_setMyAppsSetup_27: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<MyAppsSetup> arg1 = data.createTypedArrayList(MyAppsSetup.CREATOR);
                    this.setMyAppsSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentBNRStatus_28: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentBNRStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCurrentBNRPhs1State_29: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentBNRPhs1State();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startScan_30: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.startScan(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationMaxByte_31: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = this.getNotificationMaxByte(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_cloudBackup_32: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    this.cloudBackup(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cloudRestore_33: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    this.cloudRestore(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSytemRestore_34: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.startSytemRestore(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGearLogs_35: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.registerGearLogs(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerITEventForTpkInstallation_36: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.registerITEventForTpkInstallation(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDevicesToSend_37: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<String> result = this.getDevicesToSend(arg0);
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getShowWhileUsingPhoneSetting_38: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getShowWhileUsingPhoneSetting(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLimitNotificationSetting_39: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getLimitNotificationSetting(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIsEulaPassed_40: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getIsEulaPassed();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendEULAFinishMessage_41: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.sendEULAFinishMessage(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopRestore_42: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRestore();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startReset_43: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.startReset(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsRestoreEulaPassNeededDevice_44: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getIsRestoreEulaPassNeededDevice(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWappListPackageName_45: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String result = this.getWappListPackageName(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getConnectedWearableDevices_46: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<ConnectionManagerDeviceInfo> result = this.getConnectedWearableDevices();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getAllBondedWearableDevices_47: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<ConnectionManagerDeviceInfo> result = this.getAllBondedWearableDevices();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_saveUnknownSourcesPermission_48: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.saveUnknownSourcesPermission(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePreference_49: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.updatePreference(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreference_50: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String result = this.getPreference(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPreferenceBoolean_51: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getPreferenceBoolean(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNumberOfGearContacts_52: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = this.getNumberOfGearContacts(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getConnectedCMProxyState_53: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getConnectedCMProxyState();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDefaultPDClassName_54: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getDefaultPDClassName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getImageByteArray_55: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    byte[] result = this.getImageByteArray(arg0, arg1);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_getImageData_56: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    byte[] result = this.getImageData(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_isConnected_57: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.isConnected(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAppSettingString_58: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String result = this.getAppSettingString(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_pushResultFileToHM_59: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.pushResultFileToHM(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTextinputNames_60: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    ArrayList<String> result = this.getTextinputNames(arg0, arg1);
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getTextinputString_61: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    String result = this.getTextinputString(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getTextinputStringCheckedValue_62: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    String result = this.getTextinputStringCheckedValue(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getTextupdateCount_63: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int result = this.getTextupdateCount(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTextinputCheckedIndex_64: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int result = this.getTextinputCheckedIndex(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTextinputBody_65: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    String result = this.getTextinputBody(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getTextinputDelete_66: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    this.getTextinputDelete(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTextinputUpdate_67: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    int arg3 = data.readInt();
                    this.getTextinputUpdate(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessageListToWMS_68: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.sendMessageListToWMS(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeConnect_69: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.resumeConnect(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsfirstConnection_70: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getIsfirstConnection();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsFirstConnection_71: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setIsFirstConnection(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsGearResetNeeded_72: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getIsGearResetNeeded();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsGearResetNeeded_73: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setIsGearResetNeeded(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initConnType_74: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initConnType();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppsData_75: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String[] result = this.getAppsData(arg0);
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                case TRANSACTION_getPreferenceWithFilename_76: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String result = this.getPreferenceWithFilename(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPreBooleanWithFilename_77: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean result = this.getPreBooleanWithFilename(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestTokenWithReqCode_78: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.requestTokenWithReqCode(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthCodeWithReqCode_79: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.requestAuthCodeWithReqCode(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectedType_80: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = this.getConnectedType(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceId_81: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getConnectedDeviceId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceInfo_82: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String result = this.getConnectedDeviceInfo(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceType_83: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = this.getDeviceType(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setPreferenceWithFilename_84: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    this.setPreferenceWithFilename(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreferenceBooleanWithFilename_85: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean arg3 = data.readInt() != 0;
                    this.setPreferenceBooleanWithFilename(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreference_86: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    boolean result = this.setPreference(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFontsSetup_87: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<FontsSetup> result = this.getFontsSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_setFontsSetup_88: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<FontsSetup> arg1 = data.createTypedArrayList(FontsSetup.CREATOR);
                    this.setFontsSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTTSSetup_89: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<TTSSetup> result = this.getTTSSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_setTTSSetup_90: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<TTSSetup> arg1 = data.createTypedArrayList(TTSSetup.CREATOR);
                    this.setTTSSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIMESetup_91: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ArrayList<IMESetup> result = this.getIMESetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_setIMESetup_92: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<IMESetup> arg1 = data.createTypedArrayList(IMESetup.CREATOR);
                    this.setIMESetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWearableList_93: {
                    data.enforceInterface(DESCRIPTOR);
                    List<WearableConnectInfo> result = this.getWearableList();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getWearableInfo_94: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getWearableInfo();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWearableInfoByDeviceId_95: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getWearableInfoByDeviceId(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWearableBatteryUsageInfo_96: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getWearableBatteryUsageInfo();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWearableBatteryUsageInfoByDeviceId_97: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getWearableBatteryUsageInfoByDeviceId(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerEXAPPListener_98: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    HostManagerListener arg1 = HostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.registerEXAPPListener(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unRegisterEXAPPListener_99: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.unRegisterEXAPPListener(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onWearableStatusInfo_100: {
                    data.enforceInterface(DESCRIPTOR);
                    WearableStatusInfo arg0 = (data.readInt() != 0 ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableStatusInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBatteryInfoForCard_101: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getBatteryInfoForCard(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onWearableBatteryUsageInfo_102: {
                    data.enforceInterface(DESCRIPTOR);
                    WearableBatteryUsageInfo arg0 = (data.readInt() != 0 ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableBatteryUsageInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectWifiDirect_103: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ConnectListener arg1 = ConnectListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.connectWifiDirect(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnectWifiDirect_104: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.disconnectWifiDirect(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNotificationInfo_105: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    NotificationInfo result = this.getNotificationInfo(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_forceConnectWifiDirect_106: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ConnectListener arg1 = ConnectListener.Stub.asInterface(data.readStrongBinder());
                    this.forceConnectWifiDirect(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getinstalledAppType_107: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int result = this.getinstalledAppType(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isConnecting_108: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isConnecting();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_syncGearAppsForYouInfo_109: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncGearAppsForYouInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppsyncCompleted_110: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncAppsyncCompleted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppInstallInfo_111: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncAppInstallInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppsOrderSetup_112: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<AppsOrderSetup> arg1 = data.createTypedArrayList(AppsOrderSetup.CREATOR);
                    this.setAppsOrderSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHideAppsInMyAppSetup_113: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<HideAppsSetup> arg1 = data.createTypedArrayList(HideAppsSetup.CREATOR);
                    this.setHideAppsInMyAppSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_orderMyAppsSetupData_114: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    this.orderMyAppsSetupData(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWidgetsOrderSetup_115: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<WidgetOrderList> arg1 = data.createTypedArrayList(WidgetOrderList.CREATOR);
                    this.setWidgetsOrderSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQuickSettingsOrderSetup_116: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<QuickSettingsOrderList> arg1 = data.createTypedArrayList(QuickSettingsOrderList.CREATOR);
                    this.setQuickSettingsOrderSetup(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceVersion_117: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = this.getDeviceVersion(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_initDeviceActivity_118: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initDeviceActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGearWearOnOffSetting_119: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getGearWearOnOffSetting(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_logging_120: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.logging(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNumberSyncRegister_121: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getNumberSyncRegister(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNumberSyncOnOff_122: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getNumberSyncOnOff(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getUpdateBageCount_123: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getUpdateBageCount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCloudBNRInfo_124: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getCloudBNRInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCloudBNRBackup_125: {
                    data.enforceInterface(DESCRIPTOR);
                    this.doCloudBNRBackup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCloudBNRRestore_126: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    this.doCloudBNRRestore(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCloudBNRAutobackup_127: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setCloudBNRAutobackup(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doGSIMStatusLog_128: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.doGSIMStatusLog(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntentRes_129: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    int arg4 = data.readInt();
                    this.sendIntentRes(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstallingTizenTimeStamp_130: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    long result = this.getInstallingTizenTimeStamp(arg0);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_removeInstallingTizenApp_131: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.removeInstallingTizenApp(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearPreference_132: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.clearPreference(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_settingFullSync_133: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.settingFullSync(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_settingSync_134: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    boolean result = this.settingSync(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_settingSyncWithAttribute_135: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    boolean result = this.settingSyncWithAttribute(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_settingSyncList_136: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    List<String> arg3 = data.createStringArrayList();
                    boolean result = this.settingSyncList(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_settingSyncWithSendAttr_137: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    int arg4 = data.readInt();
                    boolean result = this.settingSyncWithSendAttr(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSoundSetting_138: {
                    data.enforceInterface(DESCRIPTOR);
                    SoundSetting result = this.getSoundSetting();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDisplaySetting_139: {
                    data.enforceInterface(DESCRIPTOR);
                    DisplaySetting result = this.getDisplaySetting();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAdvancedFeatures_140: {
                    data.enforceInterface(DESCRIPTOR);
                    AdvancedFeatures result = this.getAdvancedFeatures();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setSelectedList_141: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.setSelectedList(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAppsIcon_142: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.requestAppsIcon(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initObserver_143: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initObserver();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllBandAlarms_144: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<BandAlarm> result = this.getAllBandAlarms();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_addAlarmRequestFromUI_145: {
                    data.enforceInterface(DESCRIPTOR);
                    BandAlarm arg0 = (data.readInt() != 0 ? BandAlarm.CREATOR.createFromParcel(data) : null);
                    this.addAlarmRequestFromUI(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteAlarmRequestFromUI_146: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    this.deleteAlarmRequestFromUI(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAlarmRequestFromUI_147: {
                    data.enforceInterface(DESCRIPTOR);
                    BandAlarm arg0 = (data.readInt() != 0 ? BandAlarm.CREATOR.createFromParcel(data) : null);
                    this.updateAlarmRequestFromUI(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBandAlarmByAlarmId_148: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    BandAlarm result = this.getBandAlarmByAlarmId(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendSAMessageToBand_149: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    this.sendSAMessageToBand(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessagetoHM_150: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean result = this.sendMessagetoHM(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getValue_151: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    boolean result = this.getValue(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getInfo_152: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String result = this.getInfo(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setInfo_153: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.setInfo(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastManualUpdateVersionCheckTime_154: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getLastManualUpdateVersionCheckTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getLastDeviceSwVersion_155: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getLastDeviceSwVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getFOTAStatus_156: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getFOTAStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getFotaFailReason_157: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getFotaFailReason();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getFailedToCopyCount_158: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getFailedToCopyCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setFailedToCopyCount_159: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.setFailedToCopyCount(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFOTAStatus_160: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.setFOTAStatus(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurDeviceSWVersionInfoInServer_161: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getCurDeviceSWVersionInfoInServer();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getHomeSwUpdateDNSValue_162: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getHomeSwUpdateDNSValue();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLastSWVersionCheckTime_163: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    this.setLastSWVersionCheckTime(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFOTAProcessIsIntentionallyClosed_164: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getFOTAProcessIsIntentionallyClosed();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLatestSWVersionDownloadSize_165: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getLatestSWVersionDownloadSize();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getLastSWVersionCheckTime_166: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getLastSWVersionCheckTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setLatestDeviceSWVersionInfo_167: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.setLatestDeviceSWVersionInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCurDeviceSWVersionInfoInServer_168: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.setCurDeviceSWVersionInfoInServer(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHomeSwUpdateDNSValue_169: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setHomeSwUpdateDNSValue(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFOTAProcessIsIntentionallyClosed_170: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setFOTAProcessIsIntentionallyClosed(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLaterButtonClickCount_171: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.setLaterButtonClickCount(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initializeFOTAProcess_172: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initializeFOTAProcess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDownloadUpdateAutomatically_173: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getDownloadUpdateAutomatically();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLatestDeviceSWVersionInfo_174: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getLatestDeviceSWVersionInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setLastManualUpdateVersionCheckTime_175: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    this.setLastManualUpdateVersionCheckTime(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLatestSWVersionDownloadUrl_176: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getLatestSWVersionDownloadUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setLatestSWVersionDownloadUrl_177: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.setLatestSWVersionDownloadUrl(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLatestSWVersionDownloadSize_178: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    this.setLatestSWVersionDownloadSize(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFirmwareFile_179: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.downloadFirmwareFile(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLaterButtonClickCount_180: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getLaterButtonClickCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_checkGearBatteryLevelAndStartCopyProcess_181: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.checkGearBatteryLevelAndStartCopyProcess(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLatestSwVersionDownloadDescriptionMap_182: {
                    data.enforceInterface(DESCRIPTOR);
                    RALSANEXData result = this.getLatestSwVersionDownloadDescriptionMap();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getFOTAProcessIsRunning_183: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getFOTAProcessIsRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE31_184: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE31();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE32_185: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE32();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDownloadUpdateAutomatically_186: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setDownloadUpdateAutomatically(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startFOTAProcess_187: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startFOTAProcess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRalsanexFileSize_188: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getRalsanexFileSize();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_canceledDownloadCheck_189: {
                    data.enforceInterface(DESCRIPTOR);
                    this.canceledDownloadCheck();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showSelectedNotification_190: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.showSelectedNotification(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoamingEventListener_191: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    RoamingEventListener arg1 = RoamingEventListener.Stub.asInterface(data.readStrongBinder());
                    this.registerRoamingEventListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterRoamingEventListener_192: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    RoamingEventListener arg1 = RoamingEventListener.Stub.asInterface(data.readStrongBinder());
                    this.unRegisterRoamingEventListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectedDeviceTypeInt_193: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getConnectedDeviceTypeInt();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDeviceTypeInt_194: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = this.getDeviceTypeInt(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getHMPrefBoolean_195: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    boolean arg2 = data.readInt() != 0;
                    boolean result = this.getHMPrefBoolean(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_cmdSATokenTestMode_196: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.cmdSATokenTestMode(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createSABundleFromPref_197: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    Bundle result = this.createSABundleFromPref(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_checkForceFotaforModenLite_198: {
                    data.enforceInterface(DESCRIPTOR);
                    this.checkForceFotaforModenLite();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDimScreenPreference_199: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getDimScreenPreference();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getHMPreferenceBoolean_200: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean arg3 = data.readInt() != 0;
                    boolean result = this.getHMPreferenceBoolean(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setHMPreferenceBoolean_201: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean arg3 = data.readInt() != 0;
                    this.setHMPreferenceBoolean(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFotaStringPreference_202: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.setFotaStringPreference(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFotaBooleanPreference_203: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    this.setFotaBooleanPreference(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFotaStringPreference_204: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = this.getFotaStringPreference(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getFotaBooleanPreference_205: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getFotaBooleanPreference(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setScheduleFota_206: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setScheduleFota(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFotaProgressChecker_207: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.setFotaProgressChecker(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastUpdateSuccessDescription_208: {
                    data.enforceInterface(DESCRIPTOR);
                    RALSANEXData result = this.getLastUpdateSuccessDescription();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setFotaPreference_209: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> arg0 = data.createStringArrayList();
                    List<String> arg1 = data.createStringArrayList();
                    List<String> arg2 = data.createStringArrayList();
                    List<String> arg3 = data.createStringArrayList();
                    this.setFotaPreference(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFotaPreference_210: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> arg0 = data.createStringArrayList();
                    List<String> arg1 = data.createStringArrayList();
                    List<String> arg2 = data.createStringArrayList();
                    List<String> arg3 = data.createStringArrayList();
                    List<String> result = this.getFotaPreference(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_isLatestSWVersion_211: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean arg3 = data.readInt() != 0;
                    boolean result = this.isLatestSWVersion(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_clearSAPrefData_212: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearSAPrefData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyIsRemovable_213: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyIsRemovable();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyExecuteApp_214: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyExecuteApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyInstallApp_215: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyInstallApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyUninstallApp_216: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyUninstallApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyUpdateApp_217: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyUpdateApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyReinstallApp_218: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyReinstallApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyFetchAppsForYouFromVolleyForcefully_219: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyFetchAppsForYouFromVolleyForcefully();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyFetchWatchFaceFromVolleyForcefully_220: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyFetchWatchFaceFromVolleyForcefully();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyClearWebStoreInstalledAppNames_221: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyClearWebStoreInstalledAppNames();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyIsappInstalled_222: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyIsappInstalled();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyInstallTizenAppWithId_223: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyInstallTizenAppWithId();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyInstallTizenApp_224: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyInstallTizenApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyUninstallWatchFace_225: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    boolean result = this.dummyUninstallWatchFace(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_dummyGetClocksSetup_226: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<ClocksSetup> result = this.dummyGetClocksSetup(arg0);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_dummySetClocksSetup_227: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<ClocksSetup> arg1 = data.createTypedArrayList(ClocksSetup.CREATOR);
                    String arg2 = data.readString();
                    this.dummySetClocksSetup(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummySendJSONDataFromApp_228: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    this.dummySendJSONDataFromApp(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyGetDefaultClockPkgName_229: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = this.dummyGetDefaultClockPkgName(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_dummyGetHomeBGImageNames_230: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String[] result = this.dummyGetHomeBGImageNames(arg0, arg1);
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                case TRANSACTION_reserved19_231: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved19();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummySetAddGalleryImage_232: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    this.dummySetAddGalleryImage(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_PMlogging_233: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.PMlogging(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSHealthSupportInfo_234: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = this.getSHealthSupportInfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getSIMCarrier_235: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String result = this.getSIMCarrier(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getThreeGSettingValue_236: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.getThreeGSettingValue(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_installSpecialAppViaStub_237: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    boolean arg2 = data.readInt() != 0;
                    String arg3 = data.readString();
                    boolean result = this.installSpecialAppViaStub(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isDataExchanging_238: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isDataExchanging();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isDownloadInProgress_239: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.isDownloadInProgress(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_parseValidationFromXML_240: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = this.parseValidationFromXML(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_procHandleGearAuthCode_241: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.procHandleGearAuthCode(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_procHandleReactivationLock_242: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.procHandleReactivationLock(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_request3GConnectionSettings_243: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.request3GConnectionSettings(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthCode_244: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.requestAuthCode(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestToken_245: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.requestToken(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestTokenFromUI_246: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    this.requestTokenFromUI(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWearableToken_247: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.requestWearableToken(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved02_248: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved03_249: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved06_250: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved07_251: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved07();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved08_252: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved08();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved09_253: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved09();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved10_254: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved10();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved11_255: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved11();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved12_256: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved12();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved13_257: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved13();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved14_258: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved14();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved15_259: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved15();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved16_260: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved16();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved17_261: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved17();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved18_262: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved18();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedBnR02_263: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedBnR02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE01_264: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE01();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE02_265: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE03_266: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE04_267: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE04();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE05_268: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE05();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE06_269: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE07_270: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE07();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE08_271: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE08();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE09_272: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE09();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE10_273: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE10();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE11_274: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE11();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE12_275: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE12();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE13_276: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE13();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE14_277: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE14();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE15_278: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE15();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE16_279: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE16();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE17_280: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE17();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE18_281: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE18();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE19_282: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE19();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE20_283: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE20();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE21_284: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE21();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE22_285: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE22();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE23_286: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE23();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE24_287: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE24();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE25_288: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE25();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE26_289: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE26();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE27_290: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE27();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE30_291: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE30();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGearAuthCodeMessage_292: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.sendGearAuthCodeMessage(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendReactivationLockMessage_293: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.sendReactivationLockMessage(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncSHealthSupportInfo_294: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncSHealthSupportInfo();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUHostManagerInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean syncWearableStatus(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_syncWearableStatus_1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean backupWearable(String deviceId, String key, int keyType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(key);
                    _data.writeInt(keyType);
                    mRemote.transact(Stub.TRANSACTION_backupWearable_2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean restoreWearable(BackupInfo bi, String deviceId, String type, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bi != null) {
                        _data.writeInt(1);
                        bi.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(deviceId);
                    _data.writeString(type);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_restoreWearable_3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBackupAvailable(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isBackupAvailable_4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean removeBackupData(String deviceId, BackupInfo bi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    if (bi != null) {
                        _data.writeInt(1);
                        bi.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_removeBackupData_5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int turnOffACMode(String deviceId, boolean turnOff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(turnOff ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_turnOffACMode_6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoSwitchOffOn(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(value ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setAutoSwitchOffOn_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int manageConnectionInfo(String deviceId, int connType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(connType);
                    mRemote.transact(Stub.TRANSACTION_manageConnectionInfo_8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean manageSetupInfo(int type, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_manageSetupInfo_9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerListener(String b, IHostManagerListener hmListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(b);
                    _data.writeStrongBinder(hmListener != null ? hmListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerListener_10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unRegisterListener(String b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(b);
                    mRemote.transact(Stub.TRANSACTION_unRegisterListener_11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllWearableStatus_12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DeviceInfo getWearableStatus(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableStatus_13, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DeviceInfo getHostStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHostStatus_14, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<HistoryInfo> requestDBQuery(String deviceId, int command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(command);
                    mRemote.transact(Stub.TRANSACTION_requestDBQuery_15, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(HistoryInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<BackupInfo> getBackupList(String btaddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btaddress);
                    mRemote.transact(Stub.TRANSACTION_getBackupList_16, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(BackupInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SettingsSetup getSettingsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getSettingsSetup_17, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? SettingsSetup.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSystemBackupRequest(String spdata, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spdata);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_onSystemBackupRequest_18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFileonSending(int transferID, String hPackageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transferID);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_cancelFileonSending_19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSettingsSetup(String deviceId, String jsonstr, String btaddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(jsonstr);
                    _data.writeString(btaddress);
                    mRemote.transact(Stub.TRANSACTION_setSettingsSetup_20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getMyWidgetsSetup_21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MyWidgetsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getMyWidgetOrder_22, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(WidgetOrderList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getQuickSettingsSetup_23, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(QuickSettingsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getQuickSettingsListOrder_24, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(QuickSettingsOrderList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getMyAppsSetup_25, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MyAppsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getAppsOrderSetup_26, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(AppsOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMyAppsSetup(String deviceId, List<MyAppsSetup> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(list);
                    mRemote.transact(Stub.TRANSACTION_setMyAppsSetup_27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentBNRStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentBNRStatus_28, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentBNRPhs1State() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentBNRPhs1State_29, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startScan(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_startScan_30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNotificationMaxByte(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationMaxByte_31, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cloudBackup(String deviceId, int type, String spdata, String imeiData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    _data.writeString(spdata);
                    _data.writeString(imeiData);
                    mRemote.transact(Stub.TRANSACTION_cloudBackup_32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cloudRestore(String deviceId, int type, String spdata, String imeiData, String otherData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    _data.writeString(spdata);
                    _data.writeString(imeiData);
                    _data.writeString(otherData);
                    mRemote.transact(Stub.TRANSACTION_cloudRestore_33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSytemRestore(String deviceId, int systemMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(systemMode);
                    mRemote.transact(Stub.TRANSACTION_startSytemRestore_34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGearLogs(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_registerGearLogs_35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerITEventForTpkInstallation(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    mRemote.transact(Stub.TRANSACTION_registerITEventForTpkInstallation_36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getDevicesToSend(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getDevicesToSend_37, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getShowWhileUsingPhoneSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getShowWhileUsingPhoneSetting_38, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getLimitNotificationSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getLimitNotificationSetting_39, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsEulaPassed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsEulaPassed_40, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendEULAFinishMessage(String deviceid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    mRemote.transact(Stub.TRANSACTION_sendEULAFinishMessage_41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRestore() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRestore_42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startReset(String spdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spdata);
                    mRemote.transact(Stub.TRANSACTION_startReset_43, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsRestoreEulaPassNeededDevice(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getIsRestoreEulaPassNeededDevice_44, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWappListPackageName(String deviceId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getWappListPackageName_45, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedWearableDevices_46, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(ConnectionManagerDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllBondedWearableDevices_47, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(ConnectionManagerDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveUnknownSourcesPermission(boolean isAllowed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isAllowed ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_saveUnknownSourcesPermission_48, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatePreference(String deviceid, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_updatePreference_49, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPreference(String address, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreference_50, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getPreferenceBoolean(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceBoolean_51, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNumberOfGearContacts(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    mRemote.transact(Stub.TRANSACTION_getNumberOfGearContacts_52, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getConnectedCMProxyState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedCMProxyState_53, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDefaultPDClassName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDefaultPDClassName_54, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getImageByteArray(String arg1, String arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    mRemote.transact(Stub.TRANSACTION_getImageByteArray_55, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getImageData(String deviceId, String arg1, String arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    mRemote.transact(Stub.TRANSACTION_getImageData_56, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isConnected_57, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAppSettingString(String arg1, String arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    mRemote.transact(Stub.TRANSACTION_getAppSettingString_58, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pushResultFileToHM(String deviceId, String arg1, String arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    mRemote.transact(Stub.TRANSACTION_pushResultFileToHM_59, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<String> getTextinputNames(String deviceId, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getTextinputNames_60, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTextinputString(String deviceId, String handlerKey, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(handlerKey);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getTextinputString_61, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTextinputStringCheckedValue(String deviceId, String handlerKey, int index, int checkedIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(handlerKey);
                    _data.writeInt(index);
                    _data.writeInt(checkedIndex);
                    mRemote.transact(Stub.TRANSACTION_getTextinputStringCheckedValue_62, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTextupdateCount(String deviceId, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getTextupdateCount_63, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTextinputCheckedIndex(String deviceId, int type, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getTextinputCheckedIndex_64, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTextinputBody(String deviceId, int MessageType, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(MessageType);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getTextinputBody_65, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTextinputDelete(String deviceId, int type, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getTextinputDelete_66, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTextinputUpdate(String deviceId, int type, String text, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    _data.writeString(text);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getTextinputUpdate_67, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessageListToWMS(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_sendMessageListToWMS_68, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeConnect(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_resumeConnect_69, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsfirstConnection() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsfirstConnection_70, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIsFirstConnection(boolean isFirstConnection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isFirstConnection ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setIsFirstConnection_71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsGearResetNeeded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsGearResetNeeded_72, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIsGearResetNeeded(boolean isGearResetNeeded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isGearResetNeeded ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setIsGearResetNeeded_73, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initConnType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initConnType_74, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getAppsData(String spdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spdata);
                    mRemote.transact(Stub.TRANSACTION_getAppsData_75, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPreferenceWithFilename(String preferenceName, String deviceid, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(preferenceName);
                    _data.writeString(deviceid);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceWithFilename_76, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getPreBooleanWithFilename(String preferenceName, String deviceid, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(preferenceName);
                    _data.writeString(deviceid);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreBooleanWithFilename_77, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestTokenWithReqCode(int reqCode, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqCode);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_requestTokenWithReqCode_78, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthCodeWithReqCode(int reqCode, String appId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqCode);
                    _data.writeString(appId);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_requestAuthCodeWithReqCode_79, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectedType(String packagName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packagName);
                    mRemote.transact(Stub.TRANSACTION_getConnectedType_80, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getConnectedDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedDeviceId_81, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getConnectedDeviceInfo(String type, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getConnectedDeviceInfo_82, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceType(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_getDeviceType_83, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPreferenceWithFilename(String preferenceName, String deviceid, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(preferenceName);
                    _data.writeString(deviceid);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setPreferenceWithFilename_84, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPreferenceBooleanWithFilename(String preferenceName, String deviceid, String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(preferenceName);
                    _data.writeString(deviceid);
                    _data.writeString(key);
                    _data.writeInt(value ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setPreferenceBooleanWithFilename_85, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPreference(String preferenceName, String deviceid, String key, String value, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(preferenceName);
                    _data.writeString(deviceid);
                    _data.writeString(key);
                    _data.writeString(value);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_setPreference_86, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<FontsSetup> getFontsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getFontsSetup_87, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(FontsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFontsSetup(String deviceId, List<FontsSetup> fontsSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(fontsSetup);
                    mRemote.transact(Stub.TRANSACTION_setFontsSetup_88, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<TTSSetup> getTTSSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getTTSSetup_89, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(TTSSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTTSSetup(String deviceId, List<TTSSetup> ttsSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(ttsSetup);
                    mRemote.transact(Stub.TRANSACTION_setTTSSetup_90, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<IMESetup> getIMESetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getIMESetup_91, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(IMESetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIMESetup(String deviceId, List<IMESetup> imeSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(imeSetup);
                    mRemote.transact(Stub.TRANSACTION_setIMESetup_92, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<WearableConnectInfo> getWearableList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableList_93, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(WearableConnectInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWearableInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableInfo_94, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableInfoByDeviceId_95, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWearableBatteryUsageInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableBatteryUsageInfo_96, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableBatteryUsageInfoByDeviceId_97, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerEXAPPListener(String b, HostManagerListener appHMListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(b);
                    _data.writeStrongBinder(appHMListener != null ? appHMListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerEXAPPListener_98, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unRegisterEXAPPListener(String b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(b);
                    mRemote.transact(Stub.TRANSACTION_unRegisterEXAPPListener_99, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (wearableStatusInfo != null) {
                        _data.writeInt(1);
                        wearableStatusInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo_100, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getBatteryInfoForCard(String deviceid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    mRemote.transact(Stub.TRANSACTION_getBatteryInfoForCard_101, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo_102, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean connectWifiDirect(String deviceAddr, ConnectListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceAddr);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_connectWifiDirect_103, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean disconnectWifiDirect(String deviceAddr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceAddr);
                    mRemote.transact(Stub.TRANSACTION_disconnectWifiDirect_104, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public NotificationInfo getNotificationInfo(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getNotificationInfo_105, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? NotificationInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forceConnectWifiDirect(String deviceAddr, ConnectListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceAddr);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_forceConnectWifiDirect_106, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getinstalledAppType(String deviceId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getinstalledAppType_107, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnecting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnecting_108, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncGearAppsForYouInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncGearAppsForYouInfo_109, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppsyncCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncAppsyncCompleted_110, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppInstallInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncAppInstallInfo_111, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> appsOrderSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(appsOrderSetup);
                    mRemote.transact(Stub.TRANSACTION_setAppsOrderSetup_112, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> appsOrderSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(appsOrderSetup);
                    mRemote.transact(Stub.TRANSACTION_setHideAppsInMyAppSetup_113, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void orderMyAppsSetupData(String deviceId, boolean isOrdered) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(isOrdered ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_orderMyAppsSetupData_114, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> widgetOrderSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(widgetOrderSetup);
                    mRemote.transact(Stub.TRANSACTION_setWidgetsOrderSetup_115, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQuickSettingsOrderSetup(String deviceId, List<QuickSettingsOrderList> quickSettingsOrderSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(quickSettingsOrderSetup);
                    mRemote.transact(Stub.TRANSACTION_setQuickSettingsOrderSetup_116, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceVersion(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getDeviceVersion_117, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initDeviceActivity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initDeviceActivity_118, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getGearWearOnOffSetting_119, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logging(String tag, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_logging_120, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getNumberSyncRegister(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getNumberSyncRegister_121, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getNumberSyncOnOff(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getNumberSyncOnOff_122, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUpdateBageCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUpdateBageCount_123, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCloudBNRInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCloudBNRInfo_124, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCloudBNRBackup() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doCloudBNRBackup_125, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCloudBNRRestore(String selectedDate, boolean shouldSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(selectedDate);
                    _data.writeInt(shouldSync ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_doCloudBNRRestore_126, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCloudBNRAutobackup(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setCloudBNRAutobackup_127, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doGSIMStatusLog(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_doGSIMStatusLog_128, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntentRes(String packageName, String deviceName, String userData, String thisAppName, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(deviceName);
                    _data.writeString(userData);
                    _data.writeString(thisAppName);
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_sendIntentRes_129, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getInstallingTizenTimeStamp(String appid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    mRemote.transact(Stub.TRANSACTION_getInstallingTizenTimeStamp_130, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeInstallingTizenApp(String appid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    mRemote.transact(Stub.TRANSACTION_removeInstallingTizenApp_131, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearPreference(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_clearPreference_132, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void settingFullSync(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_settingFullSync_133, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean settingSync(int type, String deviceId, String preference, String pref_key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(deviceId);
                    _data.writeString(preference);
                    _data.writeString(pref_key);
                    mRemote.transact(Stub.TRANSACTION_settingSync_134, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean settingSyncWithAttribute(int type, String deviceId, String preference, String pref_key, String extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(deviceId);
                    _data.writeString(preference);
                    _data.writeString(pref_key);
                    _data.writeString(extras);
                    mRemote.transact(Stub.TRANSACTION_settingSyncWithAttribute_135, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean settingSyncList(int type, String deviceId, String preference, List<String> pref_key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(deviceId);
                    _data.writeString(preference);
                    _data.writeStringList(pref_key);
                    mRemote.transact(Stub.TRANSACTION_settingSyncList_136, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean settingSyncWithSendAttr(int type, String deviceId, String preference, String pref_key, int send_type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(deviceId);
                    _data.writeString(preference);
                    _data.writeString(pref_key);
                    _data.writeInt(send_type);
                    mRemote.transact(Stub.TRANSACTION_settingSyncWithSendAttr_137, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SoundSetting getSoundSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundSetting_138, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? SoundSetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DisplaySetting getDisplaySetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisplaySetting_139, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? DisplaySetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AdvancedFeatures getAdvancedFeatures() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAdvancedFeatures_140, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? AdvancedFeatures.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSelectedList(String strMsg, int msgType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strMsg);
                    _data.writeInt(msgType);
                    mRemote.transact(Stub.TRANSACTION_setSelectedList_141, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAppsIcon(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestAppsIcon_142, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initObserver() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initObserver_143, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllBandAlarms_144, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(BandAlarm.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (alarm != null) {
                        _data.writeInt(1);
                        alarm.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addAlarmRequestFromUI_145, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteAlarmRequestFromUI(int[] alarmID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(alarmID);
                    mRemote.transact(Stub.TRANSACTION_deleteAlarmRequestFromUI_146, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (alarm != null) {
                        _data.writeInt(1);
                        alarm.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateAlarmRequestFromUI_147, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public BandAlarm getBandAlarmByAlarmId(int alarmId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(alarmId);
                    mRemote.transact(Stub.TRANSACTION_getBandAlarmByAlarmId_148, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? BandAlarm.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendSAMessageToBand(String deviceId, int i, String extra_1, String extra_2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(i);
                    _data.writeString(extra_1);
                    _data.writeString(extra_2);
                    mRemote.transact(Stub.TRANSACTION_sendSAMessageToBand_149, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sendMessagetoHM(int msgID, String deviceName, String deviceData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msgID);
                    _data.writeString(deviceName);
                    _data.writeString(deviceData);
                    mRemote.transact(Stub.TRANSACTION_sendMessagetoHM_150, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getValue(int vlaueType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vlaueType);
                    mRemote.transact(Stub.TRANSACTION_getValue_151, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getInfo(int valueType, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(valueType);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getInfo_152, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInfo(int valueType, String deviceId, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(valueType);
                    _data.writeString(deviceId);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_setInfo_153, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLastManualUpdateVersionCheckTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastManualUpdateVersionCheckTime_154, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLastDeviceSwVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastDeviceSwVersion_155, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getFOTAStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFOTAStatus_156, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getFotaFailReason() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFotaFailReason_157, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getFailedToCopyCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFailedToCopyCount_158, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFailedToCopyCount(int failedToCopyCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(failedToCopyCount);
                    mRemote.transact(Stub.TRANSACTION_setFailedToCopyCount_159, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFOTAStatus(int fotaStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fotaStatus);
                    mRemote.transact(Stub.TRANSACTION_setFOTAStatus_160, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCurDeviceSWVersionInfoInServer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurDeviceSWVersionInfoInServer_161, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getHomeSwUpdateDNSValue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHomeSwUpdateDNSValue_162, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLastSWVersionCheckTime(long lastSWVersionCheckTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(lastSWVersionCheckTime);
                    mRemote.transact(Stub.TRANSACTION_setLastSWVersionCheckTime_163, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getFOTAProcessIsIntentionallyClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFOTAProcessIsIntentionallyClosed_164, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLatestSWVersionDownloadSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLatestSWVersionDownloadSize_165, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLastSWVersionCheckTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastSWVersionCheckTime_166, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLatestDeviceSWVersionInfo(String latestDeviceSWVersionInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(latestDeviceSWVersionInfo);
                    mRemote.transact(Stub.TRANSACTION_setLatestDeviceSWVersionInfo_167, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurDeviceSWVersionInfoInServer(String curDeviceSWVersionInfoInServerInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(curDeviceSWVersionInfoInServerInfo);
                    mRemote.transact(Stub.TRANSACTION_setCurDeviceSWVersionInfoInServer_168, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHomeSwUpdateDNSValue(boolean homeSwUpdateDNSValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(homeSwUpdateDNSValue ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setHomeSwUpdateDNSValue_169, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFOTAProcessIsIntentionallyClosed(boolean isIntentionallyClosed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isIntentionallyClosed ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setFOTAProcessIsIntentionallyClosed_170, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLaterButtonClickCount(int laterButtonClickcount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(laterButtonClickcount);
                    mRemote.transact(Stub.TRANSACTION_setLaterButtonClickCount_171, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initializeFOTAProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initializeFOTAProcess_172, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDownloadUpdateAutomatically() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDownloadUpdateAutomatically_173, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLatestDeviceSWVersionInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLatestDeviceSWVersionInfo_174, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLastManualUpdateVersionCheckTime(long lastManualUpdateVersionCheckTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(lastManualUpdateVersionCheckTime);
                    mRemote.transact(Stub.TRANSACTION_setLastManualUpdateVersionCheckTime_175, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLatestSWVersionDownloadUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLatestSWVersionDownloadUrl_176, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLatestSWVersionDownloadUrl(String latestSWVersionDownloadUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(latestSWVersionDownloadUrl);
                    mRemote.transact(Stub.TRANSACTION_setLatestSWVersionDownloadUrl_177, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLatestSWVersionDownloadSize(long latestSWVersionDownloadSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(latestSWVersionDownloadSize);
                    mRemote.transact(Stub.TRANSACTION_setLatestSWVersionDownloadSize_178, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadFirmwareFile(String deviceId, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_downloadFirmwareFile_179, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLaterButtonClickCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLaterButtonClickCount_180, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkGearBatteryLevelAndStartCopyProcess(int mTzUpdateId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mTzUpdateId);
                    mRemote.transact(Stub.TRANSACTION_checkGearBatteryLevelAndStartCopyProcess_181, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RALSANEXData getLatestSwVersionDownloadDescriptionMap() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLatestSwVersionDownloadDescriptionMap_182, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? RALSANEXData.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getFOTAProcessIsRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFOTAProcessIsRunning_183, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE31() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE31_184, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE32() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE32_185, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDownloadUpdateAutomatically(boolean autoDownloadUpdate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(autoDownloadUpdate ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setDownloadUpdateAutomatically_186, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startFOTAProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startFOTAProcess_187, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRalsanexFileSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRalsanexFileSize_188, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void canceledDownloadCheck() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_canceledDownloadCheck_189, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showSelectedNotification(int notificationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notificationId);
                    mRemote.transact(Stub.TRANSACTION_showSelectedNotification_190, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoamingEventListener(String packageName, RoamingEventListener roamingEventListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder(roamingEventListener != null ? roamingEventListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerRoamingEventListener_191, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterRoamingEventListener(String packageName, RoamingEventListener roamingEventListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder(roamingEventListener != null ? roamingEventListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unRegisterRoamingEventListener_192, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectedDeviceTypeInt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedDeviceTypeInt_193, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDeviceTypeInt(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getDeviceTypeInt_194, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getHMPrefBoolean(String fileName, String key, boolean defaultVal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    _data.writeString(key);
                    _data.writeInt(defaultVal ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_getHMPrefBoolean_195, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cmdSATokenTestMode(String deviceId, int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_cmdSATokenTestMode_196, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle createSABundleFromPref(String arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg1);
                    mRemote.transact(Stub.TRANSACTION_createSABundleFromPref_197, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkForceFotaforModenLite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkForceFotaforModenLite_198, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDimScreenPreference() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDimScreenPreference_199, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getHMPreferenceBoolean(String deviceID, String filename, String prefKey, boolean DefVal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(filename);
                    _data.writeString(prefKey);
                    _data.writeInt(DefVal ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_getHMPreferenceBoolean_200, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHMPreferenceBoolean(String deviceID, String filename, String prefKey, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(filename);
                    _data.writeString(prefKey);
                    _data.writeInt(value ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setHMPreferenceBoolean_201, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaStringPreference(String key, String arg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(arg);
                    mRemote.transact(Stub.TRANSACTION_setFotaStringPreference_202, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaBooleanPreference(String key, boolean arg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(arg ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setFotaBooleanPreference_203, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFotaStringPreference(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getFotaStringPreference_204, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getFotaBooleanPreference(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getFotaBooleanPreference_205, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setScheduleFota(boolean scheduleFOTAForAppVersionChecking) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(scheduleFOTAForAppVersionChecking ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setScheduleFota_206, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaProgressChecker(boolean setFotaProgressChecker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(setFotaProgressChecker ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setFotaProgressChecker_207, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RALSANEXData getLastUpdateSuccessDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastUpdateSuccessDescription_208, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? RALSANEXData.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaPreference(List<String> keys, List<String> values, List<String> keys_prefs, List<String> prefs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(keys);
                    _data.writeStringList(values);
                    _data.writeStringList(keys_prefs);
                    _data.writeStringList(prefs);
                    mRemote.transact(Stub.TRANSACTION_setFotaPreference_209, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getFotaPreference(List<String> keys, List<String> values, List<String> prefs, List<String> prefs_names) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(keys);
                    _data.writeStringList(values);
                    _data.writeStringList(prefs);
                    _data.writeStringList(prefs_names);
                    mRemote.transact(Stub.TRANSACTION_getFotaPreference_210, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLatestSWVersion(String spData, String tvData, String CCData, boolean isLastestVer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spData);
                    _data.writeString(tvData);
                    _data.writeString(CCData);
                    _data.writeInt(isLastestVer ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_isLatestSWVersion_211, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearSAPrefData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearSAPrefData_212, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyIsRemovable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyIsRemovable_213, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyExecuteApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyExecuteApp_214, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyInstallApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyInstallApp_215, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyUninstallApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyUninstallApp_216, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyUpdateApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyUpdateApp_217, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyReinstallApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyReinstallApp_218, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyFetchAppsForYouFromVolleyForcefully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyFetchAppsForYouFromVolleyForcefully_219, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyFetchWatchFaceFromVolleyForcefully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyFetchWatchFaceFromVolleyForcefully_220, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyClearWebStoreInstalledAppNames() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyClearWebStoreInstalledAppNames_221, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyIsappInstalled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyIsappInstalled_222, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyInstallTizenAppWithId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyInstallTizenAppWithId_223, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyInstallTizenApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dummyInstallTizenApp_224, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean dummyUninstallWatchFace(String spData, String tvData, String CCData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spData);
                    _data.writeString(tvData);
                    _data.writeString(CCData);
                    mRemote.transact(Stub.TRANSACTION_dummyUninstallWatchFace_225, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ClocksSetup> dummyGetClocksSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_dummyGetClocksSetup_226, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(ClocksSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummySetClocksSetup(String deviceId, List<ClocksSetup> clocksSetup, String widgetSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(clocksSetup);
                    _data.writeString(widgetSetup);
                    mRemote.transact(Stub.TRANSACTION_dummySetClocksSetup_227, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummySendJSONDataFromApp(String spData, int returncode, String tvData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spData);
                    _data.writeInt(returncode);
                    _data.writeString(tvData);
                    mRemote.transact(Stub.TRANSACTION_dummySendJSONDataFromApp_228, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String dummyGetDefaultClockPkgName(String spData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spData);
                    mRemote.transact(Stub.TRANSACTION_dummyGetDefaultClockPkgName_229, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] dummyGetHomeBGImageNames(String deviceId, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_dummyGetHomeBGImageNames_230, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved19() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved19_231, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummySetAddGalleryImage(String deviceId, String path, String Names, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(path);
                    _data.writeString(Names);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_dummySetAddGalleryImage_232, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void PMlogging(String tag, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_PMlogging_233, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getSHealthSupportInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSHealthSupportInfo_234, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSIMCarrier(String deviceId, String packageName, String device_typeStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    _data.writeString(device_typeStr);
                    mRemote.transact(Stub.TRANSACTION_getSIMCarrier_235, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getThreeGSettingValue(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_getThreeGSettingValue_236, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean installSpecialAppViaStub(String spData, String tvData, boolean force, String archiveType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(spData);
                    _data.writeString(tvData);
                    _data.writeInt(force ? 1 : 0);
                    _data.writeString(archiveType);
                    mRemote.transact(Stub.TRANSACTION_installSpecialAppViaStub_237, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDataExchanging() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isDataExchanging_238, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDownloadInProgress(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isDownloadInProgress_239, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean parseValidationFromXML(String xml) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(xml);
                    mRemote.transact(Stub.TRANSACTION_parseValidationFromXML_240, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void procHandleGearAuthCode(int strAuthCode, String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(strAuthCode);
                    _data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_procHandleGearAuthCode_241, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void procHandleReactivationLock(int authCode, String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(authCode);
                    _data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_procHandleReactivationLock_242, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void request3GConnectionSettings(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_request3GConnectionSettings_243, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthCode(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestAuthCode_244, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToken(String deviceId, String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_requestToken_245, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestTokenFromUI(String deviceId, boolean isUser) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(isUser ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_requestTokenFromUI_246, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWearableToken(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestWearableToken_247, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved02_248, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved03_249, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved06_250, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved07() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved07_251, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved08() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved08_252, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved09() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved09_253, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved10_254, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved11_255, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved12_256, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved13_257, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved14_258, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved15_259, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved16_260, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved17_261, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved18() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved18_262, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedBnR02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedBnR02_263, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE01() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE01_264, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE02_265, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE03_266, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE04() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE04_267, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE05() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE05_268, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE06_269, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE07() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE07_270, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE08() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE08_271, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE09() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE09_272, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE10_273, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE11_274, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE12_275, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE13_276, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE14_277, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE15_278, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE16_279, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE17_280, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE18() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE18_281, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE19() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE19_282, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE20() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE20_283, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE21() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE21_284, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE22() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE22_285, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE23() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE23_286, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE24() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE24_287, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE25() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE25_288, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE26() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE26_289, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE27() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE27_290, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE30() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE30_291, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGearAuthCodeMessage(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_sendGearAuthCodeMessage_292, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendReactivationLockMessage(int authCode, String deviceId, String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(authCode);
                    _data.writeString(deviceId);
                    _data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_sendReactivationLockMessage_293, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncSHealthSupportInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncSHealthSupportInfo_294, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
