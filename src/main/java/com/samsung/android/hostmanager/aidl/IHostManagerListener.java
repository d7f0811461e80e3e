package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;
import java.util.List;

/**
 * Binder callback that a client of IUHostManagerInterface registers to hear from the host manager service:
 * watch status and battery, install and uninstall results, restore progress, firmware update progress and
 * requests from the watch. Transaction codes follow the order of the methods below.
 */
public interface IHostManagerListener extends IInterface {
    void onWearableStatusInfo(WearableStatusInfo info) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo info) throws RemoteException;

    void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation info) throws RemoteException;

    void setInstallingState(String hPackageName, int mState) throws RemoteException;

    void setFileTransferId(String filePath, int id) throws RemoteException;

    void setConnectedState(int state) throws RemoteException;

    void sendWearableRequestToApp(String deviceid, int requestID) throws RemoteException;

    void sendWearableRequestToAppWithIntData(String deviceid, int requestID, int data) throws RemoteException;

    void sendWearableRequestToAppWithStringData(String deviceid, int requestID, String data) throws RemoteException;

    void sendCMDeviceScanResultToApp(String deviceName, String BTAddress, String pairedState, String extra) throws RemoteException;

    void sendCMBondStateChangedToApp(String BTAddress, int type, int state) throws RemoteException;

    void sendConnectionMessageToApp(String ByteBuffer, String devicePath, int deviceClass, int DetectionBytes, int dataType, String data, String clocksystem, String CTXclocksystem) throws RemoteException;

    void sendCMScanFinishedToApp(String extra) throws RemoteException;

    void packageInstalled(String hPackageName, int returnCode) throws RemoteException;

    void onGetWearableStatus(List<DeviceInfo> deviceinfolist) throws RemoteException;

    void handleFileTransferComplete(int id) throws RemoteException;

    void createInstallStateObject(String hPackageName, String filePath) throws RemoteException;

    void onSystemRestoreReady() throws RemoteException;

    void onRestoreProgressUpdate(String desc, int progress, int stage, int app_count, int app_number) throws RemoteException;

    void onSystemRestoreComplete() throws RemoteException;

    void onClockUninstallResultReceived(String deviceId, String bPackageName, int reson) throws RemoteException;

    void onWatchFacesUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException;

    void onWappUninstallResultReceived(String deviceId, String bPackageName, int reson) throws RemoteException;

    void reservedListener01() throws RemoteException;

    void reservedListener02() throws RemoteException;

    void reservedListener03() throws RemoteException;

    void reservedListener04() throws RemoteException;

    void reservedListener05() throws RemoteException;

    void reservedListener06() throws RemoteException;

    void onWearableAppUninstallResultReceived(String deviceId, String packageName, int uninstallType, int resoultReason) throws RemoteException;

    void showUnknownSourceInstallDialog(String hPackageName, String hPendingAppDeviceId) throws RemoteException;

    void onWearableLocationResultReceived(int resultCode, double latitude, double longitude, long time, String addrString) throws RemoteException;

    void showNotiTickerToApp(boolean data) throws RemoteException;

    void onSpecialAppInstallStatus(Bundle pkgStatusBundle) throws RemoteException;

    void onSHealthSupportInfo(Bundle result) throws RemoteException;

    void onGearAppsForYouInfo(boolean result) throws RemoteException;

    void onGearAppsInstall(String packageName) throws RemoteException;

    void onGearWatchFaceInfo(boolean result) throws RemoteException;

    void onAppSyncInfo(boolean result) throws RemoteException;

    void onUpdateBadgeRecevied(int badgeCode, String packageName) throws RemoteException;

    void onUpdateFOTABadgeCount(int badgeCount) throws RemoteException;

    void onCloudBNRInfo(List<CloudBackupInfo> bnrInfoList, CloudBackupInfo backupInfo) throws RemoteException;

    void onCloudBNRFinished(int bnrType, boolean needAsyncRes, int bnrResult) throws RemoteException;

    void setWidgetStressValue(String stressValue) throws RemoteException;

    void onChangedProgressUpdate(int value) throws RemoteException;

    void updateCurrentView(int status) throws RemoteException;

    void showSelectedDialog(int status) throws RemoteException;

    void showConnectionDialog(int status) throws RemoteException;

    void setFileTransferProgress(float value) throws RemoteException;

    void sendErrorToPlugin(int status) throws RemoteException;

    void sendFinishActivitySignal() throws RemoteException;

    void updateLastVersionCheckTimeText() throws RemoteException;

    void startProgressActivity(int status) throws RemoteException;

    void watchfaceVersionChanged() throws RemoteException;

    void showLatestUptodateFragment() throws RemoteException;

    abstract class Stub extends Binder implements IHostManagerListener {
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IHostManagerListener";

        static final int TRANSACTION_onWearableStatusInfo_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onWearableBatteryUsageInfo_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onBatteryCardBatteryUsageInfo_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setInstallingState_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setFileTransferId_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setConnectedState_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendWearableRequestToApp_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendWearableRequestToAppWithIntData_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendWearableRequestToAppWithStringData_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_sendCMDeviceScanResultToApp_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_sendCMBondStateChangedToApp_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_sendConnectionMessageToApp_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_sendCMScanFinishedToApp_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_packageInstalled_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onGetWearableStatus_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_handleFileTransferComplete_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_createInstallStateObject_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onSystemRestoreReady_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onRestoreProgressUpdate_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onSystemRestoreComplete_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onClockUninstallResultReceived_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onWatchFacesUninstallResultReceived_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onWappUninstallResultReceived_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_reservedListener01_24 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_reservedListener02_25 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_reservedListener03_26 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_reservedListener04_27 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_reservedListener05_28 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_reservedListener06_29 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_onWearableAppUninstallResultReceived_30 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_showUnknownSourceInstallDialog_31 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_onWearableLocationResultReceived_32 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_showNotiTickerToApp_33 = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_onSpecialAppInstallStatus_34 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_onSHealthSupportInfo_35 = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_onGearAppsForYouInfo_36 = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_onGearAppsInstall_37 = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_onGearWatchFaceInfo_38 = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_onAppSyncInfo_39 = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_onUpdateBadgeRecevied_40 = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_onUpdateFOTABadgeCount_41 = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_onCloudBNRInfo_42 = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_onCloudBNRFinished_43 = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setWidgetStressValue_44 = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_onChangedProgressUpdate_45 = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_updateCurrentView_46 = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_showSelectedDialog_47 = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_showConnectionDialog_48 = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setFileTransferProgress_49 = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_sendErrorToPlugin_50 = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_sendFinishActivitySignal_51 = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_updateLastVersionCheckTimeText_52 = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_startProgressActivity_53 = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_watchfaceVersionChanged_54 = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_showLatestUptodateFragment_55 = IBinder.FIRST_CALL_TRANSACTION + 54;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process is returned as itself; any other binder is wrapped in a Proxy
         * that parcels each call. A null binder gives null.
         */
        public static IHostManagerListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHostManagerListener) {
                return (IHostManagerListener) iin;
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
                case TRANSACTION_onWearableStatusInfo_1: {
                    data.enforceInterface(DESCRIPTOR);
                    WearableStatusInfo arg0 = (data.readInt() != 0 ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableStatusInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableBatteryUsageInfo_2: {
                    data.enforceInterface(DESCRIPTOR);
                    WearableBatteryUsageInfo arg0 = (data.readInt() != 0 ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableBatteryUsageInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBatteryCardBatteryUsageInfo_3: {
                    data.enforceInterface(DESCRIPTOR);
                    BatteryCardBatteryInformation arg0 = (data.readInt() != 0 ? BatteryCardBatteryInformation.CREATOR.createFromParcel(data) : null);
                    this.onBatteryCardBatteryUsageInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInstallingState_4: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.setInstallingState(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFileTransferId_5: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.setFileTransferId(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setConnectedState_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.setConnectedState(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWearableRequestToApp_7: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.sendWearableRequestToApp(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWearableRequestToAppWithIntData_8: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    this.sendWearableRequestToAppWithIntData(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWearableRequestToAppWithStringData_9: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    this.sendWearableRequestToAppWithStringData(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCMDeviceScanResultToApp_10: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    this.sendCMDeviceScanResultToApp(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCMBondStateChangedToApp_11: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    this.sendCMBondStateChangedToApp(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendConnectionMessageToApp_12: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    String arg5 = data.readString();
                    String arg6 = data.readString();
                    String arg7 = data.readString();
                    this.sendConnectionMessageToApp(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCMScanFinishedToApp_13: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.sendCMScanFinishedToApp(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_packageInstalled_14: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    this.packageInstalled(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetWearableStatus_15: {
                    data.enforceInterface(DESCRIPTOR);
                    List<DeviceInfo> arg0 = data.createTypedArrayList(DeviceInfo.CREATOR);
                    this.onGetWearableStatus(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleFileTransferComplete_16: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.handleFileTransferComplete(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createInstallStateObject_17: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.createInstallStateObject(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSystemRestoreReady_18: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSystemRestoreReady();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRestoreProgressUpdate_19: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    this.onRestoreProgressUpdate(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSystemRestoreComplete_20: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSystemRestoreComplete();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClockUninstallResultReceived_21: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    this.onClockUninstallResultReceived(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWatchFacesUninstallResultReceived_22: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    this.onWatchFacesUninstallResultReceived(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWappUninstallResultReceived_23: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    this.onWappUninstallResultReceived(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener01_24: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedListener01();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener02_25: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedListener02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener03_26: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedListener03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener04_27: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedListener04();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener05_28: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedListener05();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener06_29: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedListener06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableAppUninstallResultReceived_30: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    this.onWearableAppUninstallResultReceived(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showUnknownSourceInstallDialog_31: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    this.showUnknownSourceInstallDialog(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableLocationResultReceived_32: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    double arg1 = data.readDouble();
                    double arg2 = data.readDouble();
                    long arg3 = data.readLong();
                    String arg4 = data.readString();
                    this.onWearableLocationResultReceived(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showNotiTickerToApp_33: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.showNotiTickerToApp(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSpecialAppInstallStatus_34: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    this.onSpecialAppInstallStatus(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSHealthSupportInfo_35: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    this.onSHealthSupportInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearAppsForYouInfo_36: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.onGearAppsForYouInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearAppsInstall_37: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.onGearAppsInstall(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearWatchFaceInfo_38: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.onGearWatchFaceInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAppSyncInfo_39: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    this.onAppSyncInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateBadgeRecevied_40: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.onUpdateBadgeRecevied(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateFOTABadgeCount_41: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.onUpdateFOTABadgeCount(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCloudBNRInfo_42: {
                    data.enforceInterface(DESCRIPTOR);
                    List<CloudBackupInfo> arg0 = data.createTypedArrayList(CloudBackupInfo.CREATOR);
                    CloudBackupInfo arg1 = (data.readInt() != 0 ? CloudBackupInfo.CREATOR.createFromParcel(data) : null);
                    this.onCloudBNRInfo(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCloudBNRFinished_43: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    boolean arg1 = data.readInt() != 0;
                    int arg2 = data.readInt();
                    this.onCloudBNRFinished(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWidgetStressValue_44: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.setWidgetStressValue(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChangedProgressUpdate_45: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.onChangedProgressUpdate(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCurrentView_46: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.updateCurrentView(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showSelectedDialog_47: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.showSelectedDialog(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showConnectionDialog_48: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.showConnectionDialog(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFileTransferProgress_49: {
                    data.enforceInterface(DESCRIPTOR);
                    float arg0 = data.readFloat();
                    this.setFileTransferProgress(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendErrorToPlugin_50: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.sendErrorToPlugin(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendFinishActivitySignal_51: {
                    data.enforceInterface(DESCRIPTOR);
                    this.sendFinishActivitySignal();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateLastVersionCheckTimeText_52: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updateLastVersionCheckTimeText();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startProgressActivity_53: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.startProgressActivity(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_watchfaceVersionChanged_54: {
                    data.enforceInterface(DESCRIPTOR);
                    this.watchfaceVersionChanged();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showLatestUptodateFragment_55: {
                    data.enforceInterface(DESCRIPTOR);
                    this.showLatestUptodateFragment();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHostManagerListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo info) throws RemoteException {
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
                    mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo_1, _data, _reply, 0);
                    _reply.readException();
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
                    mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation info) throws RemoteException {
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
                    mRemote.transact(Stub.TRANSACTION_onBatteryCardBatteryUsageInfo_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInstallingState(String hPackageName, int mState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeInt(mState);
                    mRemote.transact(Stub.TRANSACTION_setInstallingState_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFileTransferId(String filePath, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_setFileTransferId_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setConnectedState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_setConnectedState_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToApp(String deviceid, int requestID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    _data.writeInt(requestID);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRequestToApp_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToAppWithIntData(String deviceid, int requestID, int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    _data.writeInt(requestID);
                    _data.writeInt(data);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRequestToAppWithIntData_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToAppWithStringData(String deviceid, int requestID, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    _data.writeInt(requestID);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRequestToAppWithStringData_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCMDeviceScanResultToApp(String deviceName, String BTAddress, String pairedState, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceName);
                    _data.writeString(BTAddress);
                    _data.writeString(pairedState);
                    _data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_sendCMDeviceScanResultToApp_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCMBondStateChangedToApp(String BTAddress, int type, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    _data.writeInt(type);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_sendCMBondStateChangedToApp_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendConnectionMessageToApp(String ByteBuffer, String devicePath, int deviceClass, int DetectionBytes, int dataType, String data, String clocksystem, String CTXclocksystem) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ByteBuffer);
                    _data.writeString(devicePath);
                    _data.writeInt(deviceClass);
                    _data.writeInt(DetectionBytes);
                    _data.writeInt(dataType);
                    _data.writeString(data);
                    _data.writeString(clocksystem);
                    _data.writeString(CTXclocksystem);
                    mRemote.transact(Stub.TRANSACTION_sendConnectionMessageToApp_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCMScanFinishedToApp(String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_sendCMScanFinishedToApp_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void packageInstalled(String hPackageName, int returnCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeInt(returnCode);
                    mRemote.transact(Stub.TRANSACTION_packageInstalled_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetWearableStatus(List<DeviceInfo> deviceinfolist) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(deviceinfolist);
                    mRemote.transact(Stub.TRANSACTION_onGetWearableStatus_15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleFileTransferComplete(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_handleFileTransferComplete_16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createInstallStateObject(String hPackageName, String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeString(filePath);
                    mRemote.transact(Stub.TRANSACTION_createInstallStateObject_17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSystemRestoreReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSystemRestoreReady_18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRestoreProgressUpdate(String desc, int progress, int stage, int app_count, int app_number) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(desc);
                    _data.writeInt(progress);
                    _data.writeInt(stage);
                    _data.writeInt(app_count);
                    _data.writeInt(app_number);
                    mRemote.transact(Stub.TRANSACTION_onRestoreProgressUpdate_19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSystemRestoreComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSystemRestoreComplete_20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onClockUninstallResultReceived(String deviceId, String bPackageName, int reson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(bPackageName);
                    _data.writeInt(reson);
                    mRemote.transact(Stub.TRANSACTION_onClockUninstallResultReceived_21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWatchFacesUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(bPackageName);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_onWatchFacesUninstallResultReceived_22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWappUninstallResultReceived(String deviceId, String bPackageName, int reson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(bPackageName);
                    _data.writeInt(reson);
                    mRemote.transact(Stub.TRANSACTION_onWappUninstallResultReceived_23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener01() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener01_24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener02_25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener03_26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener04() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener04_27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener05() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener05_28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener06_29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableAppUninstallResultReceived(String deviceId, String packageName, int uninstallType, int resoultReason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    _data.writeInt(uninstallType);
                    _data.writeInt(resoultReason);
                    mRemote.transact(Stub.TRANSACTION_onWearableAppUninstallResultReceived_30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showUnknownSourceInstallDialog(String hPackageName, String hPendingAppDeviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeString(hPendingAppDeviceId);
                    mRemote.transact(Stub.TRANSACTION_showUnknownSourceInstallDialog_31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableLocationResultReceived(int resultCode, double latitude, double longitude, long time, String addrString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeLong(time);
                    _data.writeString(addrString);
                    mRemote.transact(Stub.TRANSACTION_onWearableLocationResultReceived_32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showNotiTickerToApp(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_showNotiTickerToApp_33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSpecialAppInstallStatus(Bundle pkgStatusBundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (pkgStatusBundle != null) {
                        _data.writeInt(1);
                        pkgStatusBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSpecialAppInstallStatus_34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSHealthSupportInfo(Bundle result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSHealthSupportInfo_35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGearAppsForYouInfo(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onGearAppsForYouInfo_36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGearAppsInstall(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_onGearAppsInstall_37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGearWatchFaceInfo(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onGearWatchFaceInfo_38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppSyncInfo(boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onAppSyncInfo_39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateBadgeRecevied(int badgeCode, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(badgeCode);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_onUpdateBadgeRecevied_40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateFOTABadgeCount(int badgeCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(badgeCount);
                    mRemote.transact(Stub.TRANSACTION_onUpdateFOTABadgeCount_41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCloudBNRInfo(List<CloudBackupInfo> bnrInfoList, CloudBackupInfo backupInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(bnrInfoList);
                    if (backupInfo != null) {
                        _data.writeInt(1);
                        backupInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onCloudBNRInfo_42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCloudBNRFinished(int bnrType, boolean needAsyncRes, int bnrResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bnrType);
                    _data.writeInt(needAsyncRes ? 1 : 0);
                    _data.writeInt(bnrResult);
                    mRemote.transact(Stub.TRANSACTION_onCloudBNRFinished_43, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidgetStressValue(String stressValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(stressValue);
                    mRemote.transact(Stub.TRANSACTION_setWidgetStressValue_44, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChangedProgressUpdate(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_onChangedProgressUpdate_45, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateCurrentView(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_updateCurrentView_46, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showSelectedDialog(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_showSelectedDialog_47, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showConnectionDialog(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_showConnectionDialog_48, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFileTransferProgress(float value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(value);
                    mRemote.transact(Stub.TRANSACTION_setFileTransferProgress_49, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendErrorToPlugin(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_sendErrorToPlugin_50, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendFinishActivitySignal() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sendFinishActivitySignal_51, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateLastVersionCheckTimeText() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_updateLastVersionCheckTimeText_52, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startProgressActivity(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_startProgressActivity_53, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void watchfaceVersionChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_watchfaceVersionChanged_54, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showLatestUptodateFragment() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_showLatestUptodateFragment_55, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
