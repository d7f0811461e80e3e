/*
 * Client-side facade between the plugin's screens and a backend host manager service reached
 * through the inherited mIUHostManager remote interface. A lazily created singleton from
 * getInstance wraps most remote calls so that an unbound service or a RemoteException is logged
 * and turned into a default result (null, false, -1, 0 or an empty string) instead of reaching the
 * caller; a few methods declare RemoteException and pass it on. In the other direction, the
 * mIHMListener stub receives callbacks from the backend and turns each into an android.os.Message
 * posted to whichever Handler a screen has registered through the setter methods, keyed by numeric
 * request codes. Each Handler field holds one registrant, so a later setter call replaces the
 * earlier handler, and a callback that finds its field null is dropped or only logged.
 */
package com.samsung.android.modenplugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.DigitalDateStrPreference;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.alreto.connection.ActivityStack;
/**
 * Builds on the base interface's shared static mHostManagerInterface slot, mContext, init,
 * disconnect and mIUHostManager; getInstance narrows that slot to this subclass so every caller
 * shares one instance and one set of registered handlers.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    /**
     * Log tag derived from the simple class name, so renaming the class changes the tag that log
     * filters must match.
     */
    private final static String TAG = HostManagerInterface.class.getSimpleName();
    /**
     * Set by registerFontUninstallResultReceiver and replaced on each registration; public so
     * other classes can reach the receiver directly.
     */
    public FontUninstallResultReceiver mFontUninstallResultReceiver;
    /**
     * Set by registerWappsUninstallResultReceiver and cleared to null by
     * unregisterWappsUninstallResultReceiver; only one receiver is held at a time.
     */
    public wappsUninstallResultReceiver mWappsUninstallResultReceiver;
    /**
     * Set by registerTtsUninstallResultReceiver; a second registration overwrites the first.
     */
    public TTSUninstallResultReceiver mTtsUninstallResultReceiver;
    /**
     * Set by registerIMEUninstallResultReceiver; a second registration overwrites the first.
     */
    public IMEUnistallResultReceiver imeUnistallResultReceiver;
    /**
     * Target of showNotiTickerToApp, which posts a message with what 0 carrying a "data" boolean.
     */
    private Handler mNotiTickerListener;
    /**
     * Receives request codes 4005 and 4006 from sendWearableRequestToApp, in addition to the setup
     * and main-activity handlers that get the same codes.
     */
    private Handler mConnectListener;
    /**
     * Second receiver for codes 4005 and 4006; each receiver gets its own Message because one
     * Message object can be queued only once.
     */
    private Handler mConnectSetupListener;
    /**
     * Receives code 5041 from sendWearableRequestToApp.
     */
    private Handler mMyAppsXMLSetupListener;
    /**
     * Receives code 4028 from sendWearableRequestToApp.
     */
    private Handler mLocaleChangedSetupListener;
    /**
     * Receives codes 1001 and 1010 after the matching date or time string has already been written
     * to DigitalDateStrPreference.
     */
    private Handler mSetDateStringListener;
    /**
     * Receives codes 4007 and 4048 from sendWearableRequestToApp.
     */
    private Handler mMyAppsSetupListener;
    /**
     * Receives code 9197 from sendWearableRequestToApp.
     */
    private Handler mListUpdateListener;
    private Handler mFontsSetupListener;
    private Handler mCallForwardingListener;
    /**
     * Most widely shared handler: it gets data-less settings requests, int-valued settings (4001,
     * 4002, 4026, 4031, 4045), several string-valued settings and the 5035 storage info.
     */
    private Handler mSettingsSetupListener;
    private Handler mAlreToSetupListener;
    /**
     * Receives code 7051 from the string-data callback, with an empty bundle.
     */
    private Handler mADTCheckListener;
    /**
     * Gets both the 5035 storage info and the 5049 battery usage info, so its handler must tell
     * them apart by what.
     */
    private Handler mAlreToInfoListener;
    private Handler mAlreToBatteryListener;
    /**
     * Cleared only by removeAlreToBatteryDetailListener when the same instance is passed, so an
     * old screen cannot clear a newer registration.
     */
    private Handler mAlreToBatteryDetailListener;
    private Handler mRamUsageSetupListener;
    /**
     * Receives what 7770 with the battery card information under the "WearableBatteryUsageInfo"
     * key.
     */
    private Handler mBatteryCardInfoListener;
    private Handler mBatteryUsageSetupListener;
    private Handler mFindMyWearableSetupListener;
    private Handler mControlRemotelyFMGSetupListener;
    /**
     * Receives what 3000 for each device found during a scan, with name, mac, pairedState and
     * extra strings.
     */
    private Handler mCMDeviceScanResultSetupListener;
    private Handler mPairedDeviceSetupListener;
    /**
     * Receives a bare what 3001 when a scan finishes.
     */
    private Handler mCMScanFinishedSetupListener;
    /**
     * First of two receivers for bond state changes; both get what 100 with the same BTAddress,
     * type and state values.
     */
    private Handler mCMBondStateChangedSetupListener;
    private Handler mCMBondStateChangedSetupListener2;
    private Handler mIMESetupListener;
    private Handler mMainActivitySetupListener;
    /**
     * Third receiver of FOTA errors in sendErrorToPlugin, getting what 6 with the error code in
     * arg1.
     */
    private Handler mFotaFilesErrorHandler;
    /**
     * Home-screen FOTA handler; it gets what 3, 4, 5 and 9 messages and has its queue cleared
     * before the finish signal.
     */
    private Handler mHomeFotaHandler;
    /**
     * Receives an empty message with what 1 when the backend reports a watch face version change.
     */
    private Handler mWatchfaceEventHandler;
    /**
     * Receives location results (what 6000) and code 4023 results; the two paths use different
     * keys.
     */
    private Handler mLocationHandler;
    private Handler mUPSHandlerListener;
    private Handler mBackupRestoreListener;
    private Handler mRestoreListener;
    private Handler mSettingListener;
    private Handler mClockSettingsMainListener;
    private Handler mConnectionsGroupListener;
    /**
     * Common sink for uninstall results from every package group, with what codes between 1990 and
     * 2002.
     */
    private Handler mUninstallHandler;
    private Handler mUninstallFontHandler;
    private Handler mUninstallWappHandler;
    private Handler mUninstallIMEHandler;
    /**
     * Receives restore progress (4098), restore completion (4099), cloud backup lists (4100) and a
     * bare message with what 2 when a cloud backup or restore finishes.
     */
    private Handler mRestoreHandler;
    private Handler mUpdateBadgeHandler;
    private Handler mUpdateFOTABadgeCountHandler;
    private Handler mOperatorInfoDataHandler;
    private Handler mWaitForOperatorInfoHandler;
    /**
     * FOTA progress screen handler; its message codes are what 0 through 6, set by the progress,
     * view, dialog, transfer, finish and error callbacks.
     */
    private Handler mUpdateFotaProgress;
    /**
     * FOTA settings handler; it uses what 2 through 6, overlapping numerically with the progress
     * handler but with different meanings.
     */
    private Handler mUpdateFotaSettingsHandler;
    private Handler mAppsPageListener;
    private Handler mMainPageListener;
    private Handler mRamCleanedListener;

    /**
     * Each sync listener is stored by its sync request method just before the request is sent, and
     * read back by the matching on* callback in mIHMListener.
     */
    private Handler syncAppsyncCompletedInfoListener;
    private Handler syncAppSuggestion;
    private Handler syncGearAppsForYouInfoListener;
    private Handler syncGearWatchFaceInfoListener;

    /**
     * Receiver for a web-app uninstall result: the package name plus a numeric reason code.
     */
    public interface wappsUninstallResultReceiver {
        public void onWappsUninstallResultReceived(String packageName, int reason);
    }

    public interface TTSUninstallResultReceiver {
        public void onTTSUninstallResultReceived(String packageName, int reason);
    }

    public interface IMEUnistallResultReceiver {
        public void onIMEUninstallResultReceived(String packageName, int reason);
    }

    /**
     * Receiver for a font uninstall result; same shape as the other receivers so a single UI class
     * can implement several of them.
     */
    public interface FontUninstallResultReceiver {
        public void onFontUninstallResultReceived(String packageName, int reason);
    }

    public interface clockUninstallResultReceiver {
        public void onClockUninstallResultReceived(String packageName, int reason);
    }

    /**
     * what codes posted to mRestoreHandler; the three values are consecutive (4098, 4099, 4100)
     * and must not collide with other codes that handler uses.
     */
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
    public static final int RESTORE_COMPLETE = 4099;
    public static final int SCLOUD_DATA_RECEIVED = 4100;
    /**
     * what codes for the app-sync handlers: onGearAppsForYouInfo uses REFRESH_APPS_WHAT,
     * onGearAppsInstall uses APP_INSTALL_WHAT, and onGearWatchFaceInfo and onAppSyncInfo post the
     * literals 100 and 101, equal to the first two.
     */
    public static final int REFRESH_APPS_WHAT = 100;
    public static final int APP_SYNC_WHAT = 101;
    public static final int APP_INSTALL_WHAT = 102;

    /**
     * Bound to the main looper, so the delayed disconnect queued in connectHostManager runs on the
     * UI thread whatever thread onConnected is called from; being static, it is shared across
     * instances.
     */
    public static Handler mDisconnectHandler = new Handler(Looper.getMainLooper());

    /**
     * Connection state that HostManagerUtils.getConnectedByDeviceID reports for a connected device
     * in the isConnected fallback.
     */
    private static final int DB_CONNECTED = 2;

    /**
     * Double-checked creation: the unsynchronised check skips the lock on the common path, and the
     * second check inside the lock stops two threads from both creating instances. If the shared
     * slot holds another BaseHostManagerInterface subclass, it is replaced by a new instance of
     * this class.
     */
    public static HostManagerInterface getInstance() {
        Log.d(TAG, "HostManagerInteface instance: " + mHostManagerInterface);
        if (mHostManagerInterface == null ||
                !(mHostManagerInterface instanceof HostManagerInterface)) {
            synchronized (HostManagerInterface.class) {
                if (mHostManagerInterface == null ||
                        !(mHostManagerInterface instanceof HostManagerInterface)) {
                    Log.d(TAG, "Creating new Instace");
                    mHostManagerInterface = new HostManagerInterface();
                }
            }
        }
        // The cast relies on the checks above having left an instance of this class in the shared
        // slot.
        return (HostManagerInterface) mHostManagerInterface;
    }

    /**
     * Requires a bound service: with no null check, a null mIUHostManager raises
     * NullPointerException to the caller, while a RemoteException yields false, meaning backup did
     * not start.
     */
    public boolean backupWearable(String deviceID, String appPackage, int appVersion) {
        boolean isBackupStarted = false;
        try {
            isBackupStarted = mIUHostManager.backupWearable(deviceID, appPackage, appVersion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isBackupStarted;
    }

    /**
     * Needs a bound service; only RemoteException is caught here, so an unbound interface surfaces
     * as NullPointerException.
     */
    public void removeInstallingTizenApp(String actionId) {
        Log.d(TAG, ": removeInstallingTizenApp()");
        try {
            mIUHostManager.removeInstallingTizenApp(actionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the remote call fails, so a caller cannot tell a failed lookup from a stored
     * time stamp of zero.
     */
    public long getInstallingTizenTimeStamp(String actionId) {
        Log.d(TAG, ": getInstallingTizenTimeStamp()");
        long timeStamp = 0l;
        try {
            timeStamp = mIUHostManager.getInstallingTizenTimeStamp(actionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Null means either the service is not bound or the call failed; NullPointerException is also
     * caught, which covers a null thrown from inside the remote call path too.
     */
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHostStatus();
            } else {
                Log.e(TAG, "ST::getHostStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern as getHostStatus but for one wearable identified by deviceID; null on an
     * unbound service or any remote failure.
     */
    @Override
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.i(TAG, "ST::getWearableStatus()::deviceID=" + deviceID);

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableStatus(deviceID);
            } else {
                Log.e(TAG, "ST::getWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the backend's list as-is, or null when unbound or failing, so callers must handle
     * null separately from an empty list.
     */
    public List<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "ST::getAllWearableStatus()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllWearableStatus();
            } else {
                Log.e(TAG, "ST::getAllWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns false when the service is unbound or the call fails, the same value as a negative
     * answer from the backend.
     */
    public boolean getWearableInfo() {
        Log.i(TAG, "ST::getWearableInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableInfo();
            } else {
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Forwards the battery card request for deviceID; false covers both an unbound service and a
     * failed call.
     */
    public boolean getBatteryInfoForCard(String deviceID) {
        Log.d(TAG, " inside getbatteryInfoForCard()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBatteryInfoForCard(deviceID);
            } else {
                Log.e(TAG, "ST::getBatteryInfoForCard::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same fallback as getWearableInfo: false when unbound, on RemoteException or on
     * NullPointerException.
     */
    public boolean getWearableBatteryUsageInfo() {
        Log.i(TAG, "ST::getWearableBatteryUsageInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableBatteryUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableBatteryUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * When unbound it calls init to start binding but still returns null for this call, so a
     * caller must try again after the connection is up.
     */
    public SettingsSetup getSettingsSetup(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSettingsSetup(deviceID);
            } else {
                Log.d(TAG, "mIUHostManager is null");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * No null check: an unbound service raises NullPointerException, which is caught here, so the
     * result is null in that case as well.
     */
    public String getDefaultPDgClassName() {
        try {
            return mIUHostManager.getDefaultPDClassName();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fire-and-forget: if the service is unbound the NullPointerException is swallowed and the
     * setting is silently not sent.
     */
    public void setSettingsSetup(String deviceID, String tag, String value) {
        try {
            mIUHostManager.setSettingsSetup(deviceID, tag, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when unbound or on failure; the deviceID is logged before the call for tracing.
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        Log.d(TAG, "getMyWidgetsSetup deviceID: " + deviceID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMyWidgetsSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Widget order for deviceID, or null when unbound or when the call fails.
     */
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMyWidgetOrder(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Quick settings entries for deviceID, with the same null fallback as the other setup getters.
     */
    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceID) {
        Log.d(TAG, "getQuickSettingsSetup deviceID: " + deviceID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getQuickSettingsSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Quick settings order for deviceID; null means unavailable, not empty.
     */
    public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getQuickSettingsListOrder(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * My-apps entries for deviceID; null when the backend cannot be reached.
     */
    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMyAppsSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fonts list for deviceID, or null on an unbound service or remote failure.
     */
    public ArrayList<FontsSetup> getFontsSetup(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getFontsSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * TTS engines for deviceID; null fallback as in the other setup getters.
     */
    public ArrayList<TTSSetup> getTTSSetup(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTTSSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Input methods for deviceID; null fallback as in the other setup getters.
     */
    public ArrayList<IMESetup> getIMESetup(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getIMESetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * App order entries for deviceID; null fallback as in the other setup getters.
     */
    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAppsOrderSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * No explicit null check: an unbound service throws NullPointerException, which is caught and
     * printed, so the list is not sent and the caller is not told.
     */
    public void setMyAppsSetup(String deviceID, ArrayList<MyAppsSetup> myAppsList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setMyAppsSetup()");
            mIUHostManager.setMyAppsSetup(deviceID, myAppsList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new app order; with an unbound service the update is dropped without notice to the
     * caller.
     */
    public void setAppsOrderSetup(String deviceID, ArrayList<AppsOrderSetup> myAppsOrderList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setAppsOrderSetup()");
            mIUHostManager.setAppsOrderSetup(deviceID, myAppsOrderList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the hidden-app list; an unbound service drops the update without notice to the caller.
     */
    public void setHideAppsInMyAppSetup(String deviceID, ArrayList<HideAppsSetup> myHideAppsList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setHideAppsInMyAppSetup()");
            mIUHostManager.setHideAppsInMyAppSetup(deviceID, myHideAppsList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the backend to reorder the my-apps data, by recent use when the flag is true; dropped
     * silently when unbound.
     */
    public void orderMyAppsSetupData(String deviceID, boolean isSortByRecentsEnabled) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::orderMyAppsSetupData()");
            mIUHostManager.orderMyAppsSetupData(deviceID, isSortByRecentsEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike its sibling setters it checks for null first, so an unbound service skips the call
     * without raising and catching a NullPointerException.
     */
    public void setWidgetsOrderSetup(String deviceID, ArrayList<WidgetOrderList> myWidgetOrderList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setWidgetsOrderSetup()");
            if (mIUHostManager != null) {
                mIUHostManager.setWidgetsOrderSetup(deviceID, myWidgetOrderList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the quick settings order; an unbound service drops it after a caught
     * NullPointerException.
     */
    public void setQuickSettingsOrderSetup(String deviceID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setQuickSettingsOrderSetup()");
            mIUHostManager.setQuickSettingsOrderSetup(deviceID, quickSettingsOrderList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the fonts list; dropped with a printed stack trace when unbound.
     */
    public void setFontsSetup(String deviceID, ArrayList<FontsSetup> fontsList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setFontsSetup()");
            mIUHostManager.setFontsSetup(deviceID, fontsList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the input method list; dropped with a printed stack trace when unbound.
     */
    public void setIMESetup(String deviceID, ArrayList<IMESetup> imeList) {
        try {
            Log.d(TAG, "(App)HostManagerInterface.java::setIMESetup()");
            mIUHostManager.setIMESetup(deviceID, imeList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each handler setter keeps only the latest handler; passing null unregisters it, after which
     * callbacks meant for it are dropped.
     */
    public void setConnectSetupListener(Handler lister) {
        Log.d(TAG, "mMainSetupListener");
        mConnectSetupListener = lister;
    }

    public void setConnectListener(Handler listener) {
        Log.d(TAG, "mConnectListener = " + listener);
        mConnectListener = listener;
    }

    public void setMyAppsXMLSetupListener(Handler lister) {
        Log.d(TAG, "mMyAppsXMLSetupListener = " + lister);
        mMyAppsXMLSetupListener = lister;
    }

    /**
     * Registers the handler for code 4028 in sendWearableRequestToApp.
     */
    public void setLocaleChagnedSetupListener(Handler lister) {
        Log.d(TAG, "mLocaleChangedSetupListener = " + lister);
        mLocaleChangedSetupListener = lister;
    }

    public void setDateStringListener(Handler lister) {
        Log.d(TAG, "setDateStringListener = " + lister);
        mSetDateStringListener = lister;
    }

    public void setMyAppsSetupListener(Handler lister) {
        Log.d(TAG, "mMyAppsSetupListener = " + lister);
        mMyAppsSetupListener = lister;
    }

    /**
     * Registers the handler for code 9197 in sendWearableRequestToApp.
     */
    public void setUpListUpdateListener(Handler listListener) {
        Log.d(TAG, "mListUpdateHandler = " + listListener);
        mListUpdateListener = listListener;
    }

    /**
     * Registers the handler for code 9001, which carries an "isInstalled" string.
     */
    public void setMainPageListener(Handler lister) {
        Log.d(TAG, "setMainPageListener = " + lister);
        mMainPageListener = lister;
    }

    /**
     * Registers the handler for code 9002, which carries an "isInstalled" string.
     */
    public void setAppsPageListener(Handler lister) {
        Log.d(TAG, "setAppsPageListener = " + lister);
        mAppsPageListener = lister;
    }

    public void setFontsSetupListener(Handler lister) {
        Log.d(TAG, "mFontsSetupListener = " + lister);
        mFontsSetupListener = lister;
    }

    public void setIMESetupListener(Handler lister) {
        Log.d(TAG, "mIMESetupListener = " + lister);
        mIMESetupListener = lister;
    }

    /**
     * Registers the handler for call forwarding codes 4029, 4036, 4037, 4046, 4047 and the string
     * code 6011.
     */
    public void setCallForwardingListener(Handler listener) {
        Log.d(TAG, "mCallForwardingListener = " + listener);
        mCallForwardingListener = listener;
    }

    public void setOperatorInfoDataHandler(Handler listener) {
        Log.d(TAG, "setOperatorInfoDataHandler = " + listener);
        mOperatorInfoDataHandler = listener;
    }

    public void setSettingsSetupListener(Handler listener) {
        Log.d(TAG, "mSettingsSetupListener = " + listener);
        mSettingsSetupListener = listener;
    }

    /**
     * Clears the slot only when the given handler is the one still registered, so a screen being
     * torn down cannot unregister a newer screen's handler.
     */
    public void removeAlreToSetupListener(Handler listener) {
        Log.d(TAG, "removeAlreToBatteryCardListener = " + listener);
        if (mAlreToSetupListener == listener) {
            Log.d(TAG, "removeAlreToBatteryCardListener removing");
            mAlreToSetupListener = null;
        }
    }

    /**
     * Registers the third of the battery usage receivers; it is cleared by
     * removeAlreToBatteryDetailListener.
     */
    public void setAlreToBatteryDetailListener(Handler listener) {
        Log.d(TAG, "setAlreToBatteryDetailListener = " + listener);
        mAlreToBatteryDetailListener = listener;
    }

    /**
     * Identity check as in removeAlreToSetupListener: only the registered instance can clear
     * itself.
     */
    public void removeAlreToBatteryDetailListener(Handler listener) {
        Log.d(TAG, "removeAlreToBatteryCardListener = " + listener);
        if (mAlreToBatteryDetailListener == listener) {
            Log.d(TAG, "removeAlreToBatteryCardListener removing");
            mAlreToBatteryDetailListener = null;
        }
    }

    public void setADTCheckListenerListener(Handler listener) {
        Log.d(TAG, "mADTCheckListener = " + listener);
        mADTCheckListener = listener;
    }

    /**
     * Registers the receiver of what 7770 battery card information.
     */
    public void setBatteryCardInfoListener(Handler listener) {
        Log.d(TAG, "setBatteryCardInfoListener = " + listener);
        mBatteryCardInfoListener = listener;
    }

    /**
     * Registers the first receiver of what 5049 battery usage information.
     */
    public void setBatteryUsageSetupListener(Handler listener) {
        Log.d(TAG, "setBatteryUsageSetupListener = " + listener);
        mBatteryUsageSetupListener = listener;
    }


    /**
     * Registers the second receiver of what 5049 battery usage information.
     */
    public void setAlreToBatteryListener(Handler listener) {
        Log.d(TAG, "setAlreToBatteryListener = " + listener);
        mAlreToBatteryListener = listener;
    }

    /**
     * Registers the handler that gets code 4014 with the key/value pairs parsed from the string
     * data.
     */
    public void setConnectionsGroupListener(Handler lister) {
        Log.d(TAG, "mConnectionsGroupListener = " + lister);
        mConnectionsGroupListener = lister;
    }

    public void setClockSettingsMainListener(Handler lister) {
        Log.d(TAG, "mClockSettingsMainListener = " + lister);
        mClockSettingsMainListener = lister;
    }

    /**
     * Registers the handler for codes 4003, 4004, 4016 and 4035.
     */
    public void setFindMyWearableSetupListener(Handler lister) {
        Log.d(TAG, "mFindMyWearableSetupListener = " + lister);
        mFindMyWearableSetupListener = lister;
    }

    /**
     * Registers the handler for codes 4034 and 4051 and the extra 4014 copy of the connection
     * data.
     */
    public void setControlRemotelyFMGSetupListener(Handler lister) {
        Log.d(TAG, "mControlRemotelyFMGSetupListener = " + lister);
        mControlRemotelyFMGSetupListener = lister;
    }

    public void setCMDeviceScanResultSetupListener(Handler listener) {
        Log.d(TAG, "setCMDeviceScanResultSetupListener = " + listener);
        mCMDeviceScanResultSetupListener = listener;
    }

    public void setCMScanFinishedSetupListener(Handler listener) {
        Log.d(TAG, "setCMScanFinishedSetupListener = " + listener);
        mCMScanFinishedSetupListener = listener;
    }

    /**
     * Registers the first of the two bond-state receivers fed by sendCMBondStateChangedToApp.
     */
    public void setCMBondStateChangedSetupListener(Handler listener) {
        Log.d(TAG, "setCMScanFinishedSetupListener = " + listener);
        mCMBondStateChangedSetupListener = listener;
    }

    /**
     * Registers the second bond-state receiver; both receive the same bundle contents with what
     * 100.
     */
    public void setCMBondStateChangedSetupListener2(Handler listener) {
        Log.d(TAG, "setCMScanFinishedSetupListener2 = " + listener);
        mCMBondStateChangedSetupListener2 = listener;
    }


    /**
     * Registers the paired-device handler; the stub does not post to this field.
     */
    public void setPairedDeviceSetupListener(Handler listener) {
        Log.d(TAG, "SCS::UI::setPairedDeviceSetupListener = " + listener);
        mPairedDeviceSetupListener = listener;
    }

    /**
     * Registers the handler for codes 4005, 4006, 4041 and the 4044 progress value.
     */
    public void setMainActivitySetupListener(Handler lister) {
        Log.d(TAG, "mMainActivitySetupListener = " + lister);
        mMainActivitySetupListener = lister;
    }

    /**
     * Registers the receiver of code 4025, which arrives after every activity except the root one
     * has been finished.
     */
    public void setUPSHandlerListener(Handler listener) {
        Log.d(TAG, "setUPSHandlerListener = " + listener);
        mUPSHandlerListener = listener;
    }

    /**
     * Registers the receiver of code 8002 with the "backup_items" string.
     */
    public void setBackupHandlerListener(Handler listener) {
        Log.d(TAG, "mBackupListener = " + listener);
        mBackupRestoreListener = listener;

    }

    /**
     * Registers the receiver of code 8004 with the "restore_items" string.
     */
    public void setRestoreHandlerListener(Handler listener) {
        Log.d(TAG, "mRestoreListener = " + listener);
        mRestoreListener = listener;
    }

    /**
     * Registers the receiver of codes 9900, 9902 and 9903, each with a "result" string.
     */
    public void setSettingHandler(Handler listener) {
        Log.d(TAG, "setSettingHandler = " + listener);
        mSettingListener = listener;
    }

    /**
     * Builds a one-shot connection callback and then starts the base connection through init; the
     * callback is assigned first so that it is already in place when init begins connecting.
     * messageID appears only in the log line.
     */
    protected void connectHostManager(String deviceID, final int messageID, final String data) {
        Log.d(TAG, "gearoplugin connectHostManager");

        // The anonymous callback captures this instance through HostManagerInterface.this, so the
        // delayed disconnect acts on the same singleton that connected.
        connectCallbackLocal = new BaseHostManagerInterface.OnConnectedCbLocal() {

            @Override
            public void onConnected() {
                Log.d(TAG, "onConnected()::mIUHostManager.sendJSONDataFromApp() - messageID : " + messageID);
                // disconnect again 5 seconds after the connection is established
                mDisconnectHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.d(TAG, "mDisconnectHandler - disconnect()");
                        HostManagerInterface.this.disconnect(HostManagerApplication.getAppContext());
                    }
                }, 5000L);
            }
        };
        // Binding starts only here, after the callback has been installed.
        init(HostManagerApplication.getAppContext());
    }

    /**
     * Does nothing when the service is not bound; a caller must call it again after connecting for
     * the observer to be set up.
     */
    public void initObserver() {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.initObserver();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestAppinfoAgain(String deviceID, int messageID) {

        Log.d(TAG, "(App)HostManagerInterface.java::requestAppinfoAgain() deviceID = " + deviceID + " messageID = " + messageID);
    }


    /**
     * Reads the current device id from mContext; without one it cannot restore and instead
     * broadcasts SYSTEM_RESTORE_FAILED, restricted to receivers holding the host manager
     * permission. With a device id it calls the service with no null check.
     */
    public void startSystemRestore(int accessTokenVal) {

        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.d(TAG, "startSystemRestore for deviceId = " + deviceId);
        if (deviceId != null) {
            try {
                mIUHostManager.startSytemRestore(deviceId, accessTokenVal);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
            Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED");
            BroadcastSender.sendBroadcast(mContext, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

    }

    /**
     * Registers mIHMListener under the string form of its hashCode before starting the restore, so
     * progress and completion callbacks have a listener to reach. When unbound it only calls init
     * and the restore does not start, so the caller must retry.
     */
    public void startSystemRestore(String deviceId, int accessTokenVal) {

        try {
            Log.d(TAG, "Listener::(UHM)IUHostManager.java::registerListener() = " + mIHMListener);
            if (mIUHostManager != null) {
                mIUHostManager.registerListener(String.valueOf(mIHMListener.hashCode()),
                        mIHMListener);
                mIUHostManager.startSytemRestore(deviceId, accessTokenVal);
            } else {
                Log.d(TAG, "startSystemRestore mIUHostManager is null- init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards only when bound; when unbound nothing is registered and the method returns
     * normally.
     */
    public void registerGearLogs(String deviceId) {
        Log.d(TAG, " TESTingLOG registerGearLogs ");

        try {
            if (mIUHostManager != null) {
                Log.d(TAG, " TESTingLOG TRUE-case registerGearLogs ");
                mIUHostManager.registerGearLogs(deviceId);
            } else {
                Log.d(TAG, " TESTingLOG registerGearLogs mIUHostManager is null- init() calling");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * When unbound it calls init to start binding and skips the registration, so a caller must
     * call again once connected.
     */
    public void registerITEventForTpkInstallation(String deviceId) {

        try {
            if (mIUHostManager != null) {
                Log.d(TAG, "registerITEventForTpkInstallation mIUHostManager is not null");
                mIUHostManager.registerITEventForTpkInstallation(deviceId);
            } else {
                Log.d(TAG, "registerITEventForTpkInstallation mIUHostManager is null- init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped without notice when the service is not bound.
     */
    public void startReset(String deviceId) {
        Log.d(TAG, "startReset()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.startReset(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * mRestoreHandler is the target for restore progress, completion, cloud backup lists and the
     * cloud backup or restore finish message.
     */
    public void setRestoreListener(Handler listener) {
        Log.d(TAG, "setRestoreListener = " + listener);
        mRestoreHandler = listener;
    }

    /**
     * Each register method overwrites the previous receiver and returns true; it never reports
     * failure.
     */
    public boolean registerFontUninstallResultReceiver(FontUninstallResultReceiver listener) {
        Log.d(TAG, "registerTtsUninstallResultReceiver() called");
        mFontUninstallResultReceiver = listener;
        return true;
    }

    /**
     * Overwrites the IME uninstall receiver and returns true.
     */
    public boolean registerIMEUninstallResultReceiver(IMEUnistallResultReceiver listener) {
        Log.d(TAG, "registerTtsUninstallResultReceiver() called");
        imeUnistallResultReceiver = listener;
        return true;
    }

    /**
     * Overwrites the TTS uninstall receiver and returns true.
     */
    public boolean registerTtsUninstallResultReceiver(TTSUninstallResultReceiver listener) {
        Log.d(TAG, "registerTtsUninstallResultReceiver() called");
        mTtsUninstallResultReceiver = listener;
        return true;
    }

    /**
     * Overwrites the web-app uninstall receiver and returns true.
     */
    public boolean registerWappsUninstallResultReceiver(wappsUninstallResultReceiver listener) {
        Log.d(TAG,
                "registerWappsUninstallResultReceiver() called");
        mWappsUninstallResultReceiver = listener;
        return true;
    }

    /**
     * Clears the web-app receiver whatever instance was registered and always returns true.
     */
    public boolean unregisterWappsUninstallResultReceiver() {
        Log.d(TAG, "unregisterWappsUninstallResultReceiver() called");
        mWappsUninstallResultReceiver = null;
        return true;
    }

    /**
     * Hands the base class the single stub instance, so every registration with the backend uses
     * the same callback object.
     */
    @Override
    protected IHostManagerListener getHMListener() {
        Log.d(TAG, "iu::gearoplugin getHMListener = " + mIHMListener);
        return mIHMListener;
    }

    /**
     * Null when mContext has not been set; otherwise the application context's package name.
     */
    @Override
    protected String getPackageName() {
        String packageName = null;
        if (mContext != null) {
            Log.d(TAG, "iu::mContext.getApplicationContext().getPackageName() = " + mContext.getApplicationContext().getPackageName());
            packageName = mContext.getApplicationContext().getPackageName();
        }
        return packageName;
    }

    /**
     * mUninstallHandler is the common sink for every uninstall result callback in the stub.
     */
    public void setUninstallHandler(Handler mHandler) {
        Log.d(TAG, "setUninstallHandler = " + mHandler);
        mUninstallHandler = mHandler;
    }


    /**
     * Receives a copy of each web-app (type 3) uninstall result in addition to the common
     * uninstall handler.
     */
    public void setUninstallWappHandler(Handler mHandler) {
        mUninstallWappHandler = mHandler;
    }

    /**
     * Receives a copy of each font (type 4) uninstall result.
     */
    public void setUninstallFontHandler(Handler mHandler) {
        mUninstallFontHandler = mHandler;
    }

    /**
     * Receives a copy of each IME (type 6) uninstall result.
     */
    public void setUninstallIMEHandler(Handler mHandler) {
        mUninstallIMEHandler = mHandler;
    }

    /**
     * Returns the connection type last requested through the base class.
     */
    public int getLastRequestedConnectionType() {
        return lastRequestedConnType;
    }


    public void setUpdateBadgeHandler(Handler mHandler) {
        mUpdateBadgeHandler = mHandler;
    }

    public void setUpdateFOTABadgeCountHandler(Handler mHandler) {
        mUpdateFOTABadgeCountHandler = mHandler;
    }

    /**
     * Registers the FOTA progress screen handler that receives what codes 0 to 6.
     */
    public void setUpdateFotaProgressHandler(Handler mHandler) {
        Log.d(TAG, "setUpdateFotaProgressHandler mHandler " + mHandler);
        mUpdateFotaProgress = mHandler;
    }

    /**
     * Registers the receiver of FOTA errors with what 6 and the error code in arg1.
     */
    public void setFotaFilesErrorHandler(Handler mHandler) {
        Log.d(TAG, "setFotaFilesErrorHandler mHandler " + mHandler);
        mFotaFilesErrorHandler = mHandler;
    }

    /**
     * Registers the home-screen FOTA handler that receives what 3, 4, 5 and 9.
     */
    public void setUpdateFotaProgHandler(Handler mHandler) {
        Log.d(TAG, "setUpdateFotaProgHandler mHandler " + mHandler);
        mHomeFotaHandler = mHandler;
    }

    /**
     * Registers the handler that gets an empty what 1 message on watch face version changes.
     */
    public void setWatchfaceUpdateListener(Handler mHandler) {
        Log.d(TAG, "setUpdateFotaProgHandler mHandler " + mHandler);
        mWatchfaceEventHandler = mHandler;
    }

    /**
     * Registers the receiver of what 6000 location results and code 4023 string results.
     */
    public void setLocationHandler(Handler mHandler) {
        mLocationHandler = mHandler;
    }

    /**
     * Unlike most wrappers it passes RemoteException to the caller, and an unbound service raises
     * NullPointerException.
     */
    public String getWappListPackageName(String deviceID, String className) throws IOException, RemoteException {
        return mIUHostManager.getWappListPackageName(deviceID, className);
    }

    /**
     * When unbound the permission is only logged, so the backend keeps its previous value.
     */
    private void saveUnknownSourcesPermission(boolean isPermit) {
        Log.d(TAG, "saveUnknownSourcesPermission() called with isPermit=" + isPermit);
        if (mIUHostManager != null) {
            try {
                mIUHostManager.saveUnknownSourcesPermission(isPermit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "saveUnknownSourcesPermission():: mIUHostManager is null, unknonwn source permission in backend will not be updated.");
        }
    }

    /**
     * Defaults differ by cause: an unbound service returns true (the pass is treated as needed),
     * while a RemoteException returns false.
     */
    public boolean getIsRestoreEulaPassNeededDevice(String deviceId) {
        Log.d(TAG, "getIsRestoreEulaPassNeededDevice() deviceId:" + deviceId);
        if (mIUHostManager == null) {
            return true;
        }

        boolean result = false;
        try {
            result = mIUHostManager.getIsRestoreEulaPassNeededDevice(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Silently skipped when the service is not bound.
     */
    public void updatePreference(String deviceID, String prefType, String prefValue) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.updatePreference(deviceID, prefType, prefValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when unbound or on failure, so callers cannot tell an absent
     * preference from an empty one.
     */
    public String getPreference(String deviceID, String prefType) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getPreference(deviceID, prefType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Has no null check and catches only RemoteException, so calling it while unbound throws
     * NullPointerException to the caller.
     */
    public boolean getPreferenceBoolean(String prefType) {
        boolean bRetVal = false;

        try {
            bRetVal = mIUHostManager.getPreferenceBoolean(prefType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return bRetVal;
    }

    /**
     * Null when unbound or when any exception occurs; the broad catch also covers unchecked
     * exceptions from the remote call.
     */
    public byte[] getImageByteArray(String deviceID, String image_file_name) {
        Log.d(TAG, "getImageByteArray() imageFileName = " + image_file_name);
        byte[] retVal = null;
        try {
            if (mIUHostManager != null)
                retVal = mIUHostManager.getImageByteArray(deviceID, image_file_name);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Same as getImageByteArray with an extra version argument; null on an unbound service or any
     * exception.
     */
    public byte[] getImageData(String deviceID, String image_file_name, String version) {
        Log.d(TAG, "getImageData() imageFileName = " + image_file_name + " type = " + version);
        byte[] retVal = null;
        try {
            if (mIUHostManager != null)
                retVal = mIUHostManager.getImageData(deviceID, image_file_name, version);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Prefers the live service answer and falls back to the locally stored connection state when
     * the service is unbound or the call fails. The fallback counts the device as connected only
     * when the stored state equals DB_CONNECTED (2); any other stored value gives false.
     */
    public boolean isConnected(String btAddress) {
        boolean isConnectedValue = false;
        // an empty address is treated as not connected
        if (!TextUtils.isEmpty(btAddress)) {
            if (mIUHostManager == null) {
                Log.e(TAG, "isConnected() mIUHostManager is null...");
                // Fallback for an unbound service: reads the stored state for this address from
                // the app context.
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == DB_CONNECTED)
                    isConnectedValue = true;
            } else {
                try {
                    isConnectedValue = mIUHostManager.isConnected(btAddress);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // Same fallback after a failed remote call, so a transient binder error does
                    // not by itself report the device as disconnected.
                    if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == DB_CONNECTED)
                        isConnectedValue = true;
                }
            }
        } else {
            Log.d(TAG, "btAddress is null");
        }

        return isConnectedValue;
    }

    /**
     * Get Number of gear contacts
     */
    public int getNumberOfContacts(String deviceID) {
        // Returns -1 when unbound or on failure, so a result of 0 always means the backend
        // reported no contacts.
        Log.d(TAG, "getNumberOfContacts() deviceID = " + deviceID);

        int res = -1;

        try {
            if (mIUHostManager != null) {
                res = mIUHostManager.getNumberOfGearContacts(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Null when unbound or when the call fails.
     */
    public String getAppSettingString(String deviceID, String settingFileName) {
        Log.d(TAG, "getAppSettingString() settingFileName = " + settingFileName + ", deviceID = " + deviceID);

        String retVal = null;
        try {
            if (mIUHostManager != null)
                retVal = mIUHostManager.getAppSettingString(deviceID, settingFileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * The backend method takes the file name and data first and the device id last, unlike this
     * method's own parameter order.
     */
    public void pushResultFileToHM(String deviceID, String settingFileName, String data) {
        Log.d(TAG, "pushSettingFileToHM() settingFileName = " + settingFileName + ", data = " + data);

        try {
            if (mIUHostManager != null)
                mIUHostManager.pushResultFileToHM(settingFileName, data, deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when unbound or on RemoteException; callers must check before iterating.
     */
    public ArrayList<String> getTextinputNames(String deviceID, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");

        try {
            if (mIUHostManager != null)
                return mIUHostManager.getTextinputNames(deviceID, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null when unbound or on RemoteException.
     */
    public String getTextinputString(String deviceID, String phone_number, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getTextinputString(deviceID, phone_number, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Null when unbound or on RemoteException.
     */
    public String getTextinputStringCheckedValue(String deviceID, String from_json_object, int messageID, int checked_index) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputString()");

        try {
            if (mIUHostManager != null)
                return mIUHostManager.getTextinputStringCheckedValue(deviceID, from_json_object, messageID, checked_index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * -1 signals an unbound service or a failed call, never a real count.
     */
    public int getTextupdateCount(String deviceID, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        int returnValue = -1;
        try {
            if (mIUHostManager != null)
                returnValue = mIUHostManager.getTextupdateCount(deviceID, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * -1 signals an unbound service or a failed call.
     */
    public int getTextinputCheckedIndex(String deviceID, int list_index, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        int returnValue = -1;
        try {
            if (mIUHostManager != null)
                returnValue = mIUHostManager.getTextinputCheckedIndex(deviceID, list_index, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Null when unbound or on RemoteException.
     */
    public String getTextinputBody(String deviceID, int list_index, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getTextinputBody(deviceID, list_index, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Forwards the delete for list_index; skipped when unbound.
     */
    public void getTextinputDelete(String deviceID, int list_index, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");

        try {
            if (mIUHostManager != null)
                mIUHostManager.getTextinputDelete(deviceID, list_index, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the update for list_index with the JSON text; skipped when unbound.
     */
    public void getTextinputUpdate(String deviceID, int list_index, String from_json_object, int messageID) {
        Log.d(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");

        try {
            if (mIUHostManager != null)
                mIUHostManager.getTextinputUpdate(deviceID, list_index, from_json_object, messageID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only deviceID is passed to the backend; skipped when unbound.
     */
    public void sendMessageListToWMS(String deviceID, int messageID) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.sendMessageListToWMS(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the receiver of showNotiTickerToApp messages.
     */
    public void setNotiTicker(Handler lister) {

        Log.d(TAG, "mNotiTickerListener");
        mNotiTickerListener = lister;
    }

    /**
     * Logs an error and does nothing when the service is not bound.
     */
    public void resumeConnect(String deviceId) {
        Log.d(TAG, "resumeConnect()::deviceId = " + deviceId);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.resumeConnect(deviceId);
            } else {
                Log.e(TAG, "resumeConnect()::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false covers unbound, failed and genuinely disconnected states alike.
     */
    public boolean getConnectedCMProxyState() {
        boolean isProxyConnected = false;
        try {
            if (mIUHostManager != null) {
                isProxyConnected = mIUHostManager.getConnectedCMProxyState();
                Log.d(TAG, "getConnectedCMProxyState isProxyConnected: " + isProxyConnected);
            } else {
                Log.d(TAG, "getConnectedCMProxyState mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isProxyConnected;
    }

    /**
     * Defaults to false, so an unbound service reads as not the first connection.
     */
    public boolean getIsfirstConnection() {
        Log.d(TAG,"getIsfirstConnection()");
        boolean isFirstConnection = false;
        try {
            if (mIUHostManager != null) {
                isFirstConnection = mIUHostManager.getIsfirstConnection();
            } else {
                Log.d(TAG, "getIsfirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG,"getIsfirstConnection is " + isFirstConnection);
        return isFirstConnection;
    }

    /**
     * Skipped when unbound, so the flag keeps its previous backend value.
     */
    public void setIsFirstConnection(boolean isFirstConnection) {
        Log.d(TAG,"setIsFirstConnection is " + isFirstConnection);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsFirstConnection(isFirstConnection);
            } else {
                Log.d(TAG, "setIsFirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false, so an unbound service reads as no reset needed.
     */
    public boolean getIsGearResetNeeded() {
        Log.d(TAG, "RESET::getIsGearResetNeeded()");
        boolean isResetNeeded = false;
        if (mIUHostManager != null) {
            try {
                isResetNeeded = mIUHostManager.getIsGearResetNeeded();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG,"RESET::getIsgearResetNeeded is " + isResetNeeded);
        return isResetNeeded;
    }

    /**
     * Skipped when unbound.
     */
    public void setIsGearResetNeeded(boolean isResetNeeded) {
        Log.d(TAG,"RESET::setIsGearResetNeeded is " + isResetNeeded);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsGearResetNeeded(isResetNeeded);
            } else {
                Log.d(TAG, "setIsGearResetNeeded mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * No null check: an unbound service raises a NullPointerException, which is caught and
     * printed.
     */
    public void initConnType() {
        Log.d(TAG, "initConnType()");
        try {
            mIUHostManager.initConnType();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when unbound or on failure.
     */
    public String[] getAppsData(String deviceID) {
        Log.d(TAG, "getAppsData()");
        String[] retVal = null;
        try {
            if (mIUHostManager != null)
                retVal = mIUHostManager.getAppsData(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Empty string when unbound or on failure, as in getPreference.
     */
    public String getPreferenceWithFilename(String deviceID, String prefFileName, String prefType) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getPreferenceWithFilename(deviceID, prefFileName, prefType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * false when unbound or on failure, so a stored false cannot be told apart from an error.
     */
    public boolean getPreBooleanWithFilename(String deviceID, String prefFileName, String prefType) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getPreBooleanWithFilename(deviceID, prefFileName, prefType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * false when unbound or on failure, which callers see the same as a not-yet-passed EULA.
     */
    public boolean getIsEulaPassed() {
        boolean result = false;

        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getIsEulaPassed();
            } else {
                Log.e(TAG, "getIsEulaPassed() : mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "(UHM)HostManagerInterface.java::getIsEulaPassed() return result = " + result);
        return result;
    }

    /**
     * When unbound it calls init and skips sending, so the finish message is lost unless the
     * caller retries.
     */
    public void sendEULAFinishMessage(String btDevicdId) {
        Log.d(TAG, "(UHM)HostManagerInterface.java::sendEULAFinishMessage()... mIUHostManager = " + mIUHostManager);

        try {
            if (mIUHostManager != null) {
                Log.d(TAG, "(UHM)HostManagerInterface::sendEULAFinishMessage() body");
                mIUHostManager.sendEULAFinishMessage(btDevicdId);
            } else {
                Log.d(TAG, "(UHM)HostManagerInterface::sendEULAFinishMessage() body - init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the request-code variant of the token request; only logs when unbound.
     */
    public void requestToken(int messageID, String deviceID) {

        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestTokenWithReqCode(messageID, deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "requestToken()::mHostManager is null.");
        }
    }

    /**
     * Only logs when unbound.
     */
    public void request3GConnectionSetting(boolean getSetting) {

        if (mIUHostManager != null) {
            try {
                mIUHostManager.request3GConnectionSettings(getSetting);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getThreeGSettingValue(String deviceID) {
        boolean returnValue = false;

        if (mIUHostManager != null) {
            try {
                returnValue = mIUHostManager.getThreeGSettingValue(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }

        return returnValue;
    }

    /**
     * Returns true only when the remote call returned without exception; false for an unbound
     * service or a RemoteException.
     */
    public boolean setPreferenceWithFilename(String deviceID, String prefFileName, String key, String value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceWithFilename(deviceID, prefFileName, key, value);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Skipped when unbound, with no result reported.
     */
    public void setPreferenceBooleanWithFilename(String deviceID, String prefFileName, String key, boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceBooleanWithFilename(deviceID, prefFileName, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the backend's own result, or false when unbound or on failure.
     */
    public boolean setPreference(String deviceID, String prefFileName, String key, String value, String type) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.setPreference(deviceID, prefFileName, key, value, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Skipped when unbound.
     */
    public void requestAuthCode(String deviceID) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCode(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request-code variant of requestAuthCode; skipped when unbound.
     */
    public void requestAuthCode(int messageID, String deviceID, String prefType) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCodeWithReqCode(messageID, deviceID, prefType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * -1 when unbound or on failure, distinct from any type the backend returns.
     */
    public int getinstalledAppType(String deviceID, String appPackageName) {
        int returnValue = -1;

        if (mIUHostManager != null) {
            try {
                returnValue = mIUHostManager.getinstalledAppType(deviceID, appPackageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }

        return returnValue;
    }

    /**
     * Null when unbound or on failure.
     */
    public String getSIMCarrier(String deviceID, String mcc, String mnc) {
        Log.d(TAG, "getSIMCarrier()");

        try {
            if (mIUHostManager != null)
                return mIUHostManager.getSIMCarrier(deviceID, mcc, mnc);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The handler is stored only when the service is bound, and the request is sent only when that
     * handler is non-null, so the reply in onGearAppsForYouInfo has a target. Passing null while
     * bound clears the listener and sends nothing.
     */
    public void syncGearAppsForYouInfo(Handler mHandler) {
        Log.d(TAG, " syncGearAppsForYouInfo ");

        try {
            if (mIUHostManager != null) {
                syncGearAppsForYouInfoListener = mHandler;
                if (syncGearAppsForYouInfoListener != null) {
                    mIUHostManager.syncGearAppsForYouInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores syncAppSuggestion, which onGearAppsInstall reads, and sends the request only when
     * that handler is non-null.
     */
    public void syncAppInstallInfo(Handler mHandler) {
        Log.d(TAG, " syncAppInstallInfo ");

        try {
            if (mIUHostManager != null) {
                syncAppSuggestion = mHandler;
                if (syncAppSuggestion != null)
                    mIUHostManager.syncAppInstallInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores syncGearWatchFaceInfoListener, which onGearWatchFaceInfo reads, and sends the
     * backend's syncGearAppsForYouInfo request without checking the handler for null.
     */
    public void syncGearWatchFaceInfo(Handler mHandler) {
        Log.d(TAG, " syncGearWatchFaceInfo ");

        try {
            if (mIUHostManager != null) {
                syncGearWatchFaceInfoListener = mHandler;
                mIUHostManager.syncGearAppsForYouInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the handler read by onAppSyncInfo and sends the request only when that handler is
     * non-null.
     */
    public void syncAppsyncCompleted(Handler mHandler) {
        Log.d(TAG, " syncAppsyncCompleted ");

        try {
            if (mIUHostManager != null) {
                syncAppsyncCompletedInfoListener = mHandler;
                if (syncAppsyncCompletedInfoListener != null)
                    mIUHostManager.syncAppsyncCompleted();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false when unbound or on failure.
     */
    public boolean isDataExchanging() {
        Log.d(TAG, "isDataExchanging()");

        try {
            if (mIUHostManager !=null)
                return mIUHostManager.isDataExchanging();
        } catch(RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only logs when unbound.
     */
    public void procHandleReactivationLock(int messageID, String deviceID) {
        Log.d(TAG, "sendReactivationLockMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleReactivationLock(messageID, deviceID);
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void procHandleGearAuthCode(int messageID, String deviceID) {
        Log.d(TAG, "sendGearAuthCodeMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleGearAuthCode(messageID, deviceID);
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void doGSIMStatusLog(String deviceID) {
        Log.d(TAG, "doGSIMStatusLog");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.doGSIMStatusLog(deviceID);
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The backup list arrives later through onCloudBNRInfo, which posts it to mRestoreHandler.
     */
    public void getCloudBNRInfo() {
        Log.d(TAG, "getCloudBNRInfo");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getCloudBNRInfo();
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion arrives later through onCloudBNRFinished.
     */
    public void doCloudBNRBackup() {
        Log.d(TAG, "doCloudBNRBackup");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.doCloudBNRBackup();
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion arrives later through onCloudBNRFinished.
     */
    public void doCloudBNRRestore(String bnrId, boolean needAsyncRes) {
        Log.d(TAG, "doCloudBNRRestore");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.doCloudBNRRestore(bnrId, needAsyncRes);
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs when unbound.
     */
    public void setCloudBNRAutobackup(boolean setOn) {
        Log.d(TAG, "setCloudBNRAutobackup");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setCloudBNRAutobackup(setOn);
            } else Log.d(TAG, "mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the local log when unbound and otherwise routes the line through the backend's
     * logging; a RemoteException loses the line.
     */
    public void logging(String logTag, String msg) {
        try {
            if (mIUHostManager == null) {
                Log.d(logTag, msg);
            } else {
                mIUHostManager.logging(logTag, msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false when unbound or on failure.
     */
    public boolean isBackupAvailable(String deviceID) {
        boolean retVal = false;

        if (mIUHostManager != null) {
            try {
                retVal = mIUHostManager.isBackupAvailable(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retVal;
    }

    /**
     * Stores the handler only; this class does not post to it.
     */
    public void setWaitForOperatorInfoHandler(Handler lister) {
        mWaitForOperatorInfoHandler = lister;
    }

    /**
     * Reads the current device id from mContext before the call, so the version is for that
     * device; null when unbound or failing.
     */
    public String getDeviceVersion() {
        Log.d(TAG, "getDeviceVersion IUHostManager: " + mIUHostManager);
        String deviceVersion = null;
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        try {
            if (mIUHostManager != null) {
                deviceVersion = mIUHostManager.getDeviceVersion(deviceId);
            } else {
                Log.d(TAG, "getDeviceVersion IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.d(TAG, "getDeviceVersion exception:");
            e.printStackTrace();
        }
        return deviceVersion;
    }

    /**
     * Skipped, with a log line, when unbound.
     */
    public void setDownloadUpdateAutomatically(boolean enable) {
        Log.d(TAG, "setDownloadUpdateAutomatically()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setDownloadUpdateAutomatically(enable);
            } else {
                Log.d(TAG, "setDownloadUpdateAutomatically IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.d(TAG, "setDownloadUpdateAutomatically exception:");
            e.printStackTrace();
        }
    }

    /**
     * Registers the FOTA settings handler that receives what codes 2 through 6.
     */
    public void setUpdateFotaSettingsHandler(Handler bandFotaSettingsHandler) {
        Log.d(TAG, "setUpdateFotaSettingsHandler()");
        mUpdateFotaSettingsHandler = bandFotaSettingsHandler;
    }

    /**
     * Skipped without notice when unbound.
     */
    public void startFOTAProcess() {
        Log.d(TAG, "HostManagerInterface.java::startFOTAProcess()");
        if (mIUHostManager != null) {
            try {
                mIUHostManager.startFOTAProcess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Logs through OTALOG rather than Log, and only logs when unbound.
     */
    public void canceledDownloadCheck() {
        OTALOG.d(TAG, "canceledDownloadCheck()");
        if (mIUHostManager == null) {
            OTALOG.d(TAG, "canceledDownloadCheck() Hostmanager is null");
        } else {
            try {
                mIUHostManager.canceledDownloadCheck();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * false when unbound or on failure.
     */
    public boolean getDimScreenPreference() {
        boolean result = false;
        if (mIUHostManager == null) {
            result = false;
        } else {
            try {
                result = mIUHostManager.getDimScreenPreference();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns false when unbound or on RemoteException, whatever defValue is; for example defValue
     * true with an unbound service still gives false.
     */
    public boolean getHMPreferenceBoolean(String Deviceid, String strPrefName, String strKey,
                                          boolean defValue) {
        boolean result = false;
        if (mIUHostManager == null) {
            result = false;
        } else {
            try {
                result = mIUHostManager.getHMPreferenceBoolean(Deviceid, strPrefName, strKey, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Skipped when unbound.
     */
    public void setHMPreferenceBoolean(String deviceID, String prefFileName, String key, boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setHMPreferenceBoolean(deviceID, prefFileName, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Skipped when unbound.
     */
    public void setFotaProgressChecker(boolean isSetFotaProgress) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setFotaProgressChecker(isSetFotaProgress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    public void getUpdateBageCount() {
        Log.d(TAG, "getUpdateBageCount");
    }

    /**
     * Skipped with a log line when unbound.
     */
    public void sendIntentRes(String deviceID, String appId, String hostIntentObject, String gearIntentObject, int gearReslut) {
        Log.d(TAG, "sendIntentRes()");
        try {
            if (mIUHostManager != null)
                mIUHostManager.sendIntentRes(deviceID, appId, hostIntentObject, gearIntentObject, gearReslut);
            else {
                Log.d(TAG, "sendIntentRes IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.d(TAG, "sendIntentRes exception:");
            e.printStackTrace();
        }
    }

    /**
     * Same fallback as logging: local log when unbound, backend PMlogging otherwise.
     */
    public void PMlogging(String logTag, String msg) {
        try {
            if (mIUHostManager == null) {
                Log.d(logTag, msg);
            } else {
                mIUHostManager.PMlogging(logTag, msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 when unbound or on failure.
     */
    public int getCurrentBNRStatus() {
        int BNRStatus = -1;
        Log.d(TAG, "HostManagerInterface.java::getCurrentBNRStatus()");
        if (mIUHostManager != null) {
            try {
                BNRStatus = mIUHostManager.getCurrentBNRStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return BNRStatus;
    }

    /**
     * Returns the backend's phase-one state under the name getCurrentBNRState; -1 when unbound or
     * on failure.
     */
    public int getCurrentBNRState() {
        int BNRStatus = -1;
        Log.d(TAG, "HostManagerInterface.java::getCurrentBNRState()");
        if (mIUHostManager != null) {
            try {
                BNRStatus = mIUHostManager.getCurrentBNRPhs1State();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return BNRStatus;
    }

    /**
     * No null check and only RemoteException is caught, so an unbound service throws
     * NullPointerException to the caller.
     */
    public void clearPreference(String strPrefName) {
        try {
            mIUHostManager.clearPreference(strPrefName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when unbound.
     */
    public void settingFullSync(String deviceID) {
        try {
            if (mIUHostManager != null)
                mIUHostManager.settingFullSync(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false when unbound, on failure, or when the backend returns false.
     */
    public boolean settingSyncWithSendAttr(int actionID, String tag, String attributeName, String attrData, int debugID) {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.settingSyncWithSendAttr(actionID, tag, attributeName, attrData, debugID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * false when unbound, on failure, or when the backend returns false.
     */
    public boolean settingSync(int actionID, String tag, String data, String deviceID) {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.settingSync(actionID, tag, data, deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * false when unbound, on failure, or when the backend returns false.
     */
    public boolean settingSyncWithAttribute(int actionID, String tag, String attributeName, String readID, String readName) {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.settingSyncWithAttribute(actionID, tag, attributeName, readID, readName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overload that routes to the backend's list variant; false when unbound or on failure.
     */
    public boolean settingSync(int actionID, String tag, String data, ArrayList<String> messageList) {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.settingSyncList(actionID, tag, data, messageList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null when unbound or on failure.
     */
    public SoundSetting getSoundSetting() {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getSoundSetting();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when unbound or on failure.
     */
    public DisplaySetting getDisplaySetting() {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getDisplaySetting();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when unbound or on failure.
     */
    public AdvancedFeatures getAdvancedFeatures() {
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getAdvancedFeatures();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skipped when unbound.
     */
    public void setSelectedList(String messages, int listType) {
        try {
            if (mIUHostManager != null)
                mIUHostManager.setSelectedList(messages, listType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when unbound.
     */
    public void requestAppsIcon(String deviceID) {
        try {
            if (mIUHostManager != null)
                mIUHostManager.requestAppsIcon(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The alarm methods pass RemoteException to the caller and, with an unbound service, throw
     * NullPointerException, so callers must handle both.
     */
    public ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException {
        return mIUHostManager.getAllBandAlarms();
    }

    /**
     * Passes the alarm to the backend; exceptions propagate as in getAllBandAlarms.
     */
    public void addAlarmRequestFromUI(BandAlarm param) throws RemoteException {
        mIUHostManager.addAlarmRequestFromUI(param);
    }

    /**
     * Passes the index array to the backend; exceptions propagate as in getAllBandAlarms.
     */
    public void deleteAlarmRequestFromUI(int[] mAlarmIndexList) throws RemoteException {
        mIUHostManager.deleteAlarmRequestFromUI(mAlarmIndexList);
    }

    /**
     * Passes the updated alarm to the backend; exceptions propagate as in getAllBandAlarms.
     */
    public void updateAlarmRequestFromUI(BandAlarm newAlarm) throws RemoteException {
        mIUHostManager.updateAlarmRequestFromUI(newAlarm);
    }

    /**
     * Exceptions propagate as in getAllBandAlarms.
     */
    public BandAlarm getBandAlarmByAlarmId(int alarmId) throws RemoteException {
        return mIUHostManager.getBandAlarmByAlarmId(alarmId);
    }

    /**
     * Skipped when unbound.
     */
    public void sendSAMessageToBand(String deviceId, int agentId, String msgType, String message) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendSAMessageToBand(deviceId, agentId, msgType, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends with a null address; false when unbound, on failure, or when the backend returns
     * false.
     */
    public boolean sendMessagetoHM(int messageID, String json_object) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.sendMessagetoHM(messageID, json_object,null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getValue(int messageID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getValue(messageID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Address-specific variant of sendMessagetoHM, with the same false fallback.
     */
    public boolean sendMessagetoHM(int messageID, String json_object,String btaddress) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.sendMessagetoHM(messageID, json_object,btaddress);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Null when unbound or on failure.
     */
    public String getInfo(int messageID, String btAddr){
        try {
            if (mIUHostManager!=null) {
                return mIUHostManager.getInfo(messageID, btAddr);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Skipped when unbound.
     */
    public void setInfo(int messageID, String btAddr, String json_object){
        try {
            if (mIUHostManager!=null) {
                mIUHostManager.setInfo(messageID, btAddr, json_object);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The FOTA getters below fall back to 0, an empty string or false when unbound or failing, so
     * those values cannot be told apart from real stored data.
     */
    public long getLastManualUpdateVersionCheckTime() {
        long result = 0l;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLastManualUpdateVersionCheckTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empty string when unbound or on failure.
     */
    public String getLastDeviceSwVersion() {
        String result = "";
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLastDeviceSwVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 0 when unbound or on failure.
     */
    public int getFOTAStatus() {
        int result = 0;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getFOTAStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 0 when unbound or on failure.
     */
    public int getFotaFailReason() {
        int result = 0;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getFotaFailReason();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 0 when unbound or on failure.
     */
    public int getFailedToCopyCount() {
        int result = 0;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getFailedToCopyCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The FOTA setters below are skipped without notice when the service is not bound.
     */
    public void setFailedToCopyCount(int failedCount) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setFailedToCopyCount(failedCount);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setFOTAStatus(int status) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setFOTAStatus(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty string when unbound or on failure.
     */
    public String getCurDeviceSWVersionInfoInServer() {
        String result = "";
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getCurDeviceSWVersionInfoInServer();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getHomeSwUpdateDNSValue() {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getHomeSwUpdateDNSValue();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    public void setLastSWVersionCheckTime(long value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setLastSWVersionCheckTime(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getFOTAProcessIsIntentionallyClosed() {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getFOTAProcessIsIntentionallyClosed();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 0 when unbound or on failure.
     */
    public long getLatestSWVersionDownloadSize() {
        long result = 0l;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLatestSWVersionDownloadSize();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 0 when unbound or on failure.
     */
    public long getLastSWVersionCheckTime() {
        long result = 0l;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLastSWVersionCheckTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setLatestDeviceSWVersionInfo(String newVersionFromServer) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setLatestDeviceSWVersionInfo(newVersionFromServer);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setCurDeviceSWVersionInfoInServer(String newVersionFromServer) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setCurDeviceSWVersionInfoInServer(newVersionFromServer);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setHomeSwUpdateDNSValue(boolean value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setHomeSwUpdateDNSValue(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setFOTAProcessIsIntentionallyClosed(boolean intentioallyNo) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setFOTAProcessIsIntentionallyClosed(intentioallyNo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setLaterButtonClickCount(int value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setLaterButtonClickCount(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped when unbound.
     */
    public void initializeFOTAProcess() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.initializeFOTAProcess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getDownloadUpdateAutomatically() {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getDownloadUpdateAutomatically();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empty string when unbound or on failure.
     */
    public String getLatestDeviceSWVersionInfo() {
        String result = "";
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLatestDeviceSWVersionInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setLastManualUpdateVersionCheckTime(long forcedTime) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setLastManualUpdateVersionCheckTime(forcedTime);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty string when unbound or on failure.
     */
    public String getLatestSWVersionDownloadUrl() {
        String result = "";
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLatestSWVersionDownloadUrl();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setLatestSWVersionDownloadUrl(String downloadUrl) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setLatestSWVersionDownloadUrl(downloadUrl);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setLatestSWVersionDownloadSize(long size) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setLatestSWVersionDownloadSize(size);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the destination path and URL to the backend; skipped when unbound.
     */
    public void downloadFirmwareFile(String filePath, String downloadURL) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.downloadFirmwareFile(filePath, downloadURL);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 when unbound or on failure.
     */
    public int getLaterButtonClickCount() {
        int result = 0;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLaterButtonClickCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Returns true when unbound or on RemoteException, ignoring value; for example value false
     * with an unbound service gives true.
     */
    public boolean getHMPrefBoolean(String deviceID, String key, boolean value) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getHMPrefBoolean(deviceID, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Passes the battery level to the backend; skipped when unbound.
     */
    public void checkGearBatteryLevelAndStartCopyProcess(int batteryLevel) {
        try {
            if(mIUHostManager != null){
                mIUHostManager.checkGearBatteryLevelAndStartCopyProcess(batteryLevel);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when unbound or on failure.
     */
    public RALSANEXData getLatestSwVersionDownloadDescriptionMap() {
        RALSANEXData result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLatestSwVersionDownloadDescriptionMap();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getFOTAProcessIsRunning() {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getFOTAProcessIsRunning();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void initDeviceActivity() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.initDeviceActivity();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 when unbound or on failure.
     */
    public int getRalsanexFileSize() {
        int result = 0;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getRalsanexFileSize();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showSelectedNotification(int id) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.showSelectedNotification(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when unbound.
     */
    public void checkForceFotaforModenLite()
    {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.checkForceFotaforModenLite();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name sent to the backend is String.valueOf of the listener's hashCode; a null listener
     * raises NullPointerException here, which is not caught.
     */
    public void registerRoamingEventListener(RoamingEventListener mRoamingEventListener){
        try{
            if (mIUHostManager !=null){
                mIUHostManager.registerRoamingEventListener(String.valueOf(mRoamingEventListener.hashCode()),mRoamingEventListener);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }

    }

    /**
     * Takes the name explicitly; registerRoamingEventListener builds it from the listener's
     * hashCode.
     */
    public void unRegisterRoamingEventListener(String name, RoamingEventListener listener){
        try{
            if (mIUHostManager !=null){
                mIUHostManager.unRegisterRoamingEventListener(name,listener);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Skipped when unbound.
     */
    public void cmdSATokenTestMode(String deviceID, int commandType){
        try {
            if (mIUHostManager !=null){
                mIUHostManager.cmdSATokenTestMode(deviceID,commandType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when unbound or on failure.
     */
    public Bundle createSABundleFromPref(String type) {
        try {
            if (mIUHostManager !=null){
                return  mIUHostManager.createSABundleFromPref(type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Skipped when unbound.
     */
    public void setFotaStringPreference(String key, String value){
        if(mIUHostManager != null){
            try {
                mIUHostManager.setFotaStringPreference(key,value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when unbound or on failure.
     */
    public String getFotaStringPreference(String key){
        if(mIUHostManager != null){
            try {
                return mIUHostManager.getFotaStringPreference(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Skipped when unbound.
     */
    public void setFotaBooleanPreference(String key, boolean value){
        if(mIUHostManager != null){
            try {
                mIUHostManager.setFotaBooleanPreference(key,value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false when unbound or on failure.
     */
    public boolean getFotaBooleanPreference(String key){
        if(mIUHostManager != null){
            try {
                return mIUHostManager.getFotaBooleanPreference(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Skipped when unbound.
     */
    public void setScheduleFota(boolean schedule){
        if(mIUHostManager != null){
            try {
                mIUHostManager.setScheduleFota(schedule);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when unbound or on failure.
     */
    public RALSANEXData getLastUpdateSuccessDescription() {
        RALSANEXData result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getLastUpdateSuccessDescription();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes four lists that are read as columns of one table; their order and sizes are left to
     * the backend to match.
     */
    public void setFotaPreference(List<String> preferenceFileTypeList, List<String> prefKeyList, List<String> prefValueTypeList, List<String> prefValueList){
        if(mIUHostManager != null){
            try {
                mIUHostManager.setFotaPreference(preferenceFileTypeList,prefKeyList,prefValueTypeList,prefValueList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when unbound or on failure; otherwise the backend's list.
     */
    public List<String> getFotaPreference(List<String> preferenceFileTypeList, List<String> prefKeyList, List<String> prefValueTypeList, List<String> prefValueList){
        if(mIUHostManager != null){
            try {
                return mIUHostManager.getFotaPreference(preferenceFileTypeList,prefKeyList,prefValueTypeList,prefValueList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * false when unbound or on failure.
     */
    public boolean isLatestSWVersion(String previousHostmanagerVersion, String currentHostmanagerVersion, String version, boolean state){
        try {
            if(mIUHostManager != null){
                return mIUHostManager.isLatestSWVersion(previousHostmanagerVersion, currentHostmanagerVersion, version, state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Logs through getInstance().logging after the attempt, which goes to the backend when bound
     * and to the local log otherwise.
     */
    public void clearSAPrefData(){
        try {
            if(mIUHostManager != null){
                mIUHostManager.clearSAPrefData();
            }
            getInstance().logging(TAG, "clearSAPrefData() ended..." );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback object handed to the backend; its methods run on binder threads, so each one posts
     * a Message and leaves the UI work to the target handler's looper. Every registered receiver
     * gets a separately obtained Message because one Message can be queued only once.
     */
    private final IHostManagerListener mIHMListener = new IHostManagerListener.Stub() {
        // Private to the stub; the install-related callbacks post to it only when it is non-null.
        private Handler mInstallHandler;

        // Fans the storage info out with what 5035 to the settings handler and the info handler,
        // each with its own Bundle and Message.
        @Override
        public void onWearableStatusInfo(final WearableStatusInfo info) {
            Log.d(TAG, "onWearableStatusInfo() called from HostManager backend app");
            if (mSettingsSetupListener != null) {
                Message msg = Message.obtain(mSettingsSetupListener, 5035);
                Bundle b = new Bundle();
                b.putParcelable("WearableStorageInfo", info);
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
            }

            if (mAlreToInfoListener != null) {
                Message msg = Message.obtain(mAlreToInfoListener, 5035);
                Bundle b = new Bundle();
                b.putParcelable("WearableStorageInfo", info);
                Log.d(TAG, "mAlreToInfoListener wearableStatusInfo.getAppSize()" + info.getAppSize());
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mRamUsageSetupListener is null, can't call setInstallingState()");
            }

        }
        // Fans the battery usage info out with what 5049 to up to four handlers; a null handler is
        // skipped and logged without affecting the others.
        @Override
        public void onWearableBatteryUsageInfo(final WearableBatteryUsageInfo info) {
            Log.d(TAG, "onWearableBatteryUsageInfo() called from HostManager backend app");
            if (mBatteryUsageSetupListener != null) {
                Message msg = Message.obtain(mBatteryUsageSetupListener, 5049);
                Bundle b = new Bundle();
                b.putParcelable("WearableBatteryUsageInfo", info);
                Log.d(TAG, "mBatteryUsageSetupListener");
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mBatteryUsageSetupListener is null, can't call setInstallingState()");
            }

            if (mAlreToBatteryListener != null) {
                Message msg = Message.obtain(mAlreToBatteryListener, 5049);
                Bundle b = new Bundle();
                b.putParcelable("WearableBatteryUsageInfo", info);
                Log.d(TAG, "mAlreToBatteryListener");
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mAlreToBatteryListener is null, can't call setInstallingState()");
            }

            if (mAlreToBatteryDetailListener != null) {
                Message msg = Message.obtain(mAlreToBatteryDetailListener, 5049);
                Bundle b = new Bundle();
                b.putParcelable("WearableBatteryUsageInfo", info);
                Log.d(TAG, "mAlreToBatteryDetailListener");
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mAlreToBatteryDetailListener is null, can't call setInstallingState()");
            }

            if (mAlreToInfoListener != null) {
                Message msg = Message.obtain(mAlreToInfoListener, 5049);
                Bundle b = new Bundle();
                b.putParcelable("WearableBatteryUsageInfo", info);
                Log.d(TAG, "mAlreToInfoListener");
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mAlreToInfoListener is null, can't call setInstallingState()");
            }

        }

        // The info is stored under the "WearableBatteryUsageInfo" key even though its type is
        // BatteryCardBatteryInformation, so the receiver must read that key.
        @Override
        public void onBatteryCardBatteryUsageInfo(final BatteryCardBatteryInformation info) {
            Log.d(TAG, "onBatteryCardBatteryUsageInfo() called from HostManager backend app");
            if (mBatteryCardInfoListener != null) {
                Message msg = Message.obtain(mBatteryCardInfoListener, 7770);
                Bundle b = new Bundle();
                b.putParcelable("WearableBatteryUsageInfo", info);
                Log.d(TAG, "onBatteryCardBatteryUsageInfo");
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mBatteryCardInfoListener is null, can't call setInstallingState()");
            }

        }

        // Posts what 1982 with the package name and state.
        @Override
        public void setInstallingState(String hPackageName, int mState) throws RemoteException {
            Log.d(TAG, "setInstallingState() called from HostManager backend app");
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1982);
                Bundle b = new Bundle();
                b.putString("hPackageName", hPackageName);
                b.putInt("state", mState);
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mInstallHandler is null, can't call setInstallingState()");
            }
        }

        // Posts what 1984 with the file path and transfer id.
        @Override
        public void setFileTransferId(String filePath, int id) throws RemoteException {
            Log.d(TAG, "setFileTransferId(" + filePath + "," + id + ")");
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1984);
                Bundle b = new Bundle();
                b.putString("filePath", filePath);
                b.putInt("id", id);
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "installHandler is null");
            }
        }

        // Puts the state in arg1 with -1 in arg2 and no bundle.
        @Override
        public void setConnectedState(int state) throws RemoteException {
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1983, state, -1);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "mInstallHandler is null, can't call setConnectedState()");
            }
        }

        // Picks a handler by request code and posts a bare message whose what equals requestID;
        // unknown codes fall through to the default branch and are dropped. For 4005 or 4006 up to
        // three handlers are notified: connect, connect setup and main activity.
        @Override
        public void sendWearableRequestToApp(String deviceid, final int requestID) throws RemoteException {
            Handler mRequestHandler = null;

            switch (requestID) {
                case 4001:
                case 4002:
                case 4045:
                    mRequestHandler = mSettingsSetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener);
                    break;
                case 4003:
                case 4004:
                    mRequestHandler = mFindMyWearableSetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener);
                    break;
                case 4005:
                case 4006:
                    Handler mHandler = mConnectSetupListener;
                    // Logs through the backend when bound, unlike the neighbouring Log.d calls.
                    getInstance().logging(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mConnectSetupListener = " + mConnectSetupListener);
                    // Extra receivers get their own Message here; the main-activity handler is
                    // posted by the common tail below.
                    if (mConnectListener != null) {
                        Log.d(TAG, "mConnectListener called");
                        Message msg = Message.obtain(mConnectListener, requestID);
                        msg.sendToTarget();
                    }
                    if (mConnectSetupListener != null) {
                        Log.d(TAG, "mConnectSetupListener called");
                        Message msg = Message.obtain(mConnectSetupListener, requestID);
                        msg.sendToTarget();
                    }
                    mRequestHandler = mMainActivitySetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                case 4007:
                case 4048:
                    mRequestHandler = mMyAppsSetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mMyAppsSetupListener = " + mMyAppsSetupListener);
                    break;
                case 4018:
                    mRequestHandler = mFontsSetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mFontsSetupListener = " + mFontsSetupListener);
                    break;
                case 4028:
                    mRequestHandler = mLocaleChangedSetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mLocaleChangedSetupListener = " + mLocaleChangedSetupListener);
                    break;
                case 4029:
                case 4036:
                case 4037:
                case 4046:
                case 4047:
                    mRequestHandler = mCallForwardingListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mCallForwardingListener = " + mCallForwardingListener);
                    // When the stored agreement is "false" and auto call forwarding is checked,
                    // the agreement is set to "true" before the handler is notified. With an
                    // unbound service the read returns "", which does not match "false", so
                    // nothing is written.
                    String userAgreed = getPreferenceWithFilename(deviceid, "gear_number_pref", "callforward_agree_pref");
                    if ("false".equalsIgnoreCase(userAgreed) && CallforwardingUtil.isCheckedAutoCallForward(deviceid)) {
                        setPreferenceWithFilename(deviceid, "gear_number_pref", "callforward_agree_pref", "true");
                    }
                    break;
                case 4041:
                    mRequestHandler = mMainActivitySetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                case 5041:
                    mRequestHandler = mMyAppsXMLSetupListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mLocaleChangedSetupListener = " + mMyAppsXMLSetupListener);
                    break;
                case 9197:
                    mRequestHandler = mListUpdateListener;
                    Log.d(TAG, "SetQMListUpdateRequestToApp() message ID = " + requestID +
                            ", mMyAppsSetupListener = " + mListUpdateListener);
                    break;
                default:
            }
            // Common tail: posts to whichever handler the switch chose, if it is non-null.
            if (mRequestHandler != null) {
                Message msg = Message.obtain(mRequestHandler, requestID);
                msg.sendToTarget();
            }
        }

        // Like sendWearableRequestToApp, but the int data goes into a Bundle under a key that
        // depends on the code, such as "callState" for 4016 or "progress_value" for 4044.
        @Override
        public void sendWearableRequestToAppWithIntData(String deviceid, final int requestID, final int data) throws RemoteException {
            Handler mRequestHandler = null;
            Bundle b = new Bundle();
            switch (requestID) {
                case 4016:
                    mRequestHandler = mFindMyWearableSetupListener;
                    b.putInt("callState", data);
                    Log.d(TAG, "sendWearableRequestToAppWithIntData() message ID = " + requestID +
                            ", mConnectSetupListener = " + mRequestHandler);
                    break;
                case 4001:
                    mRequestHandler = mSettingsSetupListener;
                    b.putInt("smartrelayvalue", data);
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                case 4002:
                    Log.d(TAG, "Interface");
                    mRequestHandler = mSettingsSetupListener;
                    b.putInt("wakeupvalue", data);
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                case 4031:
                    // Assigns the handler only when it is non-null; since a null handler is
                    // skipped by the tail anyway, the outcome matches the other cases.
                    if (mSettingsSetupListener != null) {
                        mRequestHandler = mSettingsSetupListener;
                        b.putInt("mobileNetwork", data);
                    }
                    Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE");
                    break;
                case 4026:
                    if (mSettingsSetupListener != null) {
                        mRequestHandler = mSettingsSetupListener;
                        b.putInt("state", data);
                    }
                    Log.d(TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                    break;
                case 4025:
                    Log.d(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = ");
                    // Finishes every activity except HMRootActivity before the UPS state is
                    // posted, so the state change is handled from the root screen.
                    ActivityStack.getInstance().finishAllExcept(HMRootActivity.class.getSimpleName());
                    mRequestHandler = mUPSHandlerListener;
                    b.putInt("state", data);
                    break;
                case 4044:
                    Log.d(TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = :" + data);
                    mRequestHandler = mMainActivitySetupListener;
                    b.putInt("progress_value", data);
                    break;
                case 4045:
                    mRequestHandler = mSettingsSetupListener;
                    b.putInt("state", data);
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                default:
            }
            // Common tail: posts what requestID with the filled bundle to the chosen handler, if
            // any.
            if (mRequestHandler != null) {
                Message msg = Message.obtain(mRequestHandler, requestID);
                msg.setData(b);
                msg.sendToTarget();
            }
        }

        // Routes string data by request code, storing it under a code-specific key; some codes
        // also write preferences before posting, and unknown codes are dropped.
        @Override
        public void sendWearableRequestToAppWithStringData(String deviceid, final int requestID, String data) throws RemoteException {
            Handler mRequestHandler = null;
            Bundle b = new Bundle();
            switch (requestID) {
                case 4014:
                    Handler mRequestSettingHandler = mSettingsSetupListener;
                    Log.d(TAG, "SCS::mConnectionsGroupListener set");
                    mRequestHandler = mConnectionsGroupListener;
                    Log.d(TAG, "SCS::mConnectionsGroupListener data : " + data);
                    // Fills the bundle with key/value pairs parsed from data; with no '/' in data
                    // the bundle stays empty.
                    parseMultipleData(b, data);
                    // The remote-control handler gets its own Message with what 4014, and the
                    // connections handler is posted the same bundle by the common tail.
                    if (mControlRemotelyFMGSetupListener != null) {
                        Log.d(TAG, "mControlRemotelyFMGSetupListener JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE msg sent");
                        Message msg1 = Message.obtain();
                        msg1.what = 4014;
                        msg1.setData(b);
                        mControlRemotelyFMGSetupListener.sendMessage(msg1);
                    }
                    break;
                case 4004:
                    mRequestHandler = mFindMyWearableSetupListener;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    b.putString("RESULT", data);
                    break;
                case 4008:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("AppName", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 4017:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("incomingCall", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 4019:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("callForwarding", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 4020:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("wearableNumber", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 4021:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("palmOver", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 4022:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("palmSwipe", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 4023:
                    mRequestHandler = mLocationHandler;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    b.putString("RESULT", data);
                    break;
                case 4034:
                    mRequestHandler = mControlRemotelyFMGSetupListener;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mControlRemotelyFMGSetupListener = " + mControlRemotelyFMGSetupListener + ", data =" + data);
                    b.putString("RESULT", data);
                    break;
                case 4051:
                    mRequestHandler = mControlRemotelyFMGSetupListener;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mControlRemotelyFMGSetupListener = " + mControlRemotelyFMGSetupListener + ", data =" + data);
                    b.putString("RANDOM", data);
                    break;
                case 4035:
                    mRequestHandler = mFindMyWearableSetupListener;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    break;
                case 6012:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("state", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                case 7051:
                    mRequestHandler = mADTCheckListener;
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mADTCheckListener =" + mADTCheckListener);
                    break;
                case 9001:
                    mRequestHandler = mMainPageListener;
                    b.putString("isInstalled", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mMainPageListener = " + mMainPageListener + " data = " + data);
                    break;
                case 9002:
                    mRequestHandler = mAppsPageListener;
                    b.putString("isInstalled", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mAppsPageListener = " + mAppsPageListener + " data = " + data);
                    break;
                case 6011:
                    mRequestHandler = mCallForwardingListener;
                    b.putString("state", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mCallForwardingListener = " + mCallForwardingListener + " data = " + data);
                    break;
                case 1002:
                    mRequestHandler = mClockSettingsMainListener;
                    b.putString("pkgName", data);
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mClockSettingsMainListener = " + mClockSettingsMainListener + ", data =" + data);
                    break;
                case 1001:
                    mRequestHandler = mSetDateStringListener;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSetDateStringListener = " + mSetDateStringListener + " data = " + data);
                    // Persists the date string before notifying, so the value is stored even when
                    // no handler is registered.
                    DigitalDateStrPreference dateStrPreference = new DigitalDateStrPreference(mContext);
                    dateStrPreference.put("digital_date_str", data);
                    break;
                case 1010:
                    mRequestHandler = mSetDateStringListener;
                    Log.d(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestID +
                            ", mSetDateStringListener = " + mSetDateStringListener + " data = " + data);
                    // Same as 1001 but stores the time string under "digital_time_str".
                    dateStrPreference = new DigitalDateStrPreference(mContext);
                    dateStrPreference.put("digital_time_str", data);
                    break;
                case 8002:
                    mRequestHandler = mBackupRestoreListener;
                    b.putString("backup_items", data);
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mBackupListener = " + mBackupRestoreListener + " data = " + data);
                    break;
                case 8004:
                    mRequestHandler = mRestoreListener;
                    b.putString("restore_items", data);
                    Log.d(TAG, "sendWearableRequestToApp() message ID = " + requestID +
                            ", mRestoreListener = " + mRestoreListener + " data = " + data);
                    break;
                // Codes 9900, 9902 and 9903 all post the data under "result" to mSettingListener,
                // while 9901 goes to the settings setup handler under "state".
                case 9900:
                    mRequestHandler = mSettingListener;
                    b.putString("result", data);
                    break;
                case 9902:
                    mRequestHandler = mSettingListener;
                    b.putString("result", data);
                    break;
                case 9903:
                    mRequestHandler = mSettingListener;
                    b.putString("result", data);
                    break;
                case 9901:
                    mRequestHandler = mSettingsSetupListener;
                    b.putString("state", data);
                    break;
                default:
            }
            // Common tail: posts what requestID with the bundle to the chosen handler, if any.
            if (mRequestHandler != null) {
                Message msg = Message.obtain(mRequestHandler, requestID);
                msg.setData(b);
                msg.sendToTarget();
            }
        }

        // Posts what 3000 with the device name, mac, pairedState and extra strings; dropped when
        // no scan handler is registered.
        @Override
        public void sendCMDeviceScanResultToApp(String deviceName, String BTAddress,
                                                String pairedState, String extra) {
            Log.d(TAG, "Device Found! sendCMDeviceScanResultToApp() deviceName = " + deviceName +
                    " btMac = " + BTAddress + " pairedState = " + pairedState + " extra = " + extra);
            Handler mHandler = null;
            Bundle b = new Bundle();
            b.putString("deviceName", deviceName);
            b.putString("mac", BTAddress);
            b.putString("pairedState", pairedState);
            b.putString("extra", extra);
            mHandler = mCMDeviceScanResultSetupListener;
            if (mHandler != null) {
                Message msg = Message.obtain(mHandler, 3000);
                msg.setData(b);
                msg.sendToTarget();
            }
        }

        // Logs through the backend when bound, then notifies both bond-state handlers with the
        // same bundle.
        @Override
        public void sendCMBondStateChangedToApp(String BTAddress, int type, int state) {
            getInstance().logging(TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " +
                    BTAddress + "type = " + type + " state = " + state);
            Bundle b = new Bundle();
            b.putString("BTAddress", BTAddress);
            b.putInt("type", type);
            b.putInt("state", state);

            sendCMBountStateToApp(mCMBondStateChangedSetupListener, b);
            sendCMBountStateToApp(mCMBondStateChangedSetupListener2, b);

        }

        // Posts what 100 with the bundle to one handler; a null handler is skipped, so either
        // receiver may be absent.
        private void sendCMBountStateToApp(Handler mHandler, Bundle b) {
            if (mHandler != null) {
                Message msg = Message.obtain(mHandler, 100);
                msg.setData(b);
                msg.sendToTarget();
            }
        }

        @Override
        public void sendConnectionMessageToApp(String ByteBuffer, String devicePath,
                                               int deviceClass, int DetectionBytes, int dataType, String data, String clocksystem, String CTXclocksystem) throws RemoteException {
        }

        // Posts a bare what 3001; the extra string is only logged.
        @Override
        public void sendCMScanFinishedToApp(String extra) {
            Log.d(TAG, "sendCMScanFinishedToApp()");
            Handler mHandler = null;
            mHandler = mCMScanFinishedSetupListener;
            if (mHandler != null) {
                Message msg = Message.obtain(mHandler, 3001);
                msg.sendToTarget();
            }
        }

        // Posts what 1981 with the package name and return code; dropped when mInstallHandler is
        // null.
        @Override
        public void packageInstalled(String hPackageName, int returnCode) throws RemoteException {
            Log.d(TAG, "packageInstalled() called from HostManager backend with package:" + hPackageName + " installStatus:" + returnCode);
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1981);
                Bundle b = new Bundle();
                b.putString("hPackageName", hPackageName);
                b.putInt("returnCode", returnCode);
                msg.setData(b);
                msg.sendToTarget();
            }
        }

        @Override
        public void onGetWearableStatus(List<DeviceInfo> deviceinfolist) throws RemoteException {
        }

        // Boxes the transfer id into obj with what 1985.
        @Override
        public void handleFileTransferComplete(int id) throws RemoteException {
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1985, Integer.valueOf(id));
                msg.sendToTarget();
            }

        }

        // Posts what 1986 with the package name and file path.
        @Override
        public void createInstallStateObject(String hPackageName, String filePath)
                throws RemoteException {
            Log.d(TAG, "setConsumerAppFilePath(" + hPackageName + "," + filePath + ")");
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1986);
                Bundle b = new Bundle();
                b.putString("hPackageName", hPackageName);
                b.putString("filePath", filePath);
                msg.setData(b);
                msg.sendToTarget();
            } else {
                Log.d(TAG, "installHandler is null");
            }
        }

        @Override
        public void onSystemRestoreReady() throws RemoteException {
            Log.d(TAG, "onSystemRestoreReady");
        }

        // Returns early when no restore handler is registered; otherwise posts
        // RESTORE_SETTINGS_PROGRESS_UPDATE with the description, progress, stage, app count and
        // app number.
        @Override
        public void onRestoreProgressUpdate(String desc,
                                            int progress, int stage, int app_count, int app_number)
                throws RemoteException {
            Log.d(TAG, "onRestoreProgressUpdate");
            if (mRestoreHandler == null) {
                return;
            }
            Message message = Message.obtain(mRestoreHandler, RESTORE_SETTINGS_PROGRESS_UPDATE);
            Bundle b = new Bundle();
            b.putString("desc", desc);
            b.putInt("progress", progress);
            b.putInt("stage", stage);
            b.putInt("app_count", app_count);
            b.putInt("app_number", app_number);
            message.setData(b);
            message.sendToTarget();

        }

        // Posts RESTORE_COMPLETE to the restore handler, then, whenever mContext is set, updates
        // an app-rating counter and a tips flag even if no handler was registered.
        @Override
        public void onSystemRestoreComplete() throws RemoteException {
            Log.d(TAG, "onSystemRestoreComplete");
            if (mRestoreHandler != null) {
                Message message = Message.obtain(mRestoreHandler, RESTORE_COMPLETE);
                message.sendToTarget();
            }

            if (mContext != null) {
                AppRatingSettings.addCount(mContext, 2, true);
                TipsSetting.setFlag(mContext, false, 4);
            }
        }

        // Maps the reason to a what code for mUninstallHandler: 1 gives 1990 and 3 gives 1998,
        // both with the package name in obj, and 2 gives 1991 without it; other reasons are
        // ignored.
        @Override
        public void onClockUninstallResultReceived(String deviceId, String bPackageName, int reson) throws RemoteException {

            Log.d(TAG, "onClockUninstallResultReceived -- reson : " + reson + ", bPackageName: " + bPackageName);

            if (reson == 1) {
                Message msg = Message.obtain();
                msg.what = 1990;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            } else if (reson == 3) {
                Message msg = Message.obtain();
                msg.what = 1998;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            } else if (reson == 2) {
                Message msg = Message.obtain();
                msg.what = 1991;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            }

        }

        // Reason 1 posts 2001 with the package name and reason 2 posts 2002 without it; other
        // reasons are ignored.
        @Override
        public void onWatchFacesUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException {
            Log.d(TAG, "onWatchFacesUninstallResultReceived -- reason : " + reason + ", bPackageName: " + bPackageName);
            if (reason == 1) {
                Message msg = Message.obtain();
                msg.what = 2001;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            } else if (reason == 2) {
                Message msg = Message.obtain();
                msg.what = 2002;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            }
        }

        // Reason 1 posts 1992 and 3 posts 1998, both with the package name, and 2 posts 1993
        // without it; other reasons are ignored.
        @Override
        public void onWappUninstallResultReceived(String deviceId, String bPackageName, int reson) throws RemoteException {
            Log.d(TAG, "onWappsUninstallResultReceived -- reson : " + reson + ", bPackageName: " + bPackageName);
            if (reson == 1) {
                Message msg = Message.obtain();
                msg.what = 1992;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            } else if (reson == 3) {
                Message msg = Message.obtain();
                msg.what = 1998;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            } else if (reson == 2) {
                Message msg = Message.obtain();
                msg.what = 1993;
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null");
                }
            }
        }

        @Override
        public void reservedListener01() throws RemoteException {
        }

        @Override
        public void reservedListener02() throws RemoteException {
        }

        @Override
        public void reservedListener03() throws RemoteException {
        }

        @Override
        public void reservedListener04() throws RemoteException {
        }

        @Override
        public void reservedListener05() {
        }

        @Override
        public void reservedListener06() {

        }

        /**
         * Maps the uninstall result of a package group to a UI message and forwards it.
         */
        @Override
        public void onWearableAppUninstallResultReceived(
                String deviceId, String packageName, int uninstallType, int resoultReason) throws RemoteException {
            // The package name rides in obj for every type. Reason 1 and reason 2 map to per-type
            // codes, reason 3 always maps to 1998, and any other reason takes the type's failure
            // code; an unknown type gets the sentinel 1989 and nothing is sent. For example, type
            // 4 with reason 2 gives what 1995.
            Log.d(TAG, "onWearableAppUninstallResultReceived(" + packageName + ", " + uninstallType + ", " + resoultReason + ")");

            Message msg = Message.obtain();
            msg.obj = packageName;
            switch (uninstallType) {
                case 3:
                    switch (resoultReason) {
                        case 1:
                            msg.what = 1992;
                            break;
                        case 2:
                            msg.what = 1993;
                            break;
                        case 3:
                            msg.what = 1998;
                            break;
                        default:
                            msg.what = 1993;
                    }
                    if (mUninstallWappHandler != null) {
                        // The type handler receives a copy made by Message.obtain(msg) because msg
                        // itself is sent to mUninstallHandler below, and one Message cannot be
                        // queued twice.
                        mUninstallWappHandler.sendMessage(Message.obtain(msg));
                    } else {
                        Log.d(TAG, "mUninstallWappHandler is null; can not update uninstall progress UI.");
                    }
                    break;

                // Type 5 and type 2 results go only to the common uninstall handler; no
                // type-specific handler exists for them.
                case 5:
                    switch (resoultReason) {
                        case 1:
                            msg.what = 1996;
                            break;
                        case 2:
                            msg.what = 1997;
                            break;
                        case 3:
                            msg.what = 1998;
                            break;
                        default:
                            msg.what = 1997;
                    }
                    break;

                case 4:
                    switch (resoultReason) {
                        case 1:
                            msg.what = 1994;
                            break;
                        case 2:
                            msg.what = 1995;
                            break;
                        case 3:
                            msg.what = 1998;
                            break;
                        default:
                            msg.what = 1995;
                    }
                    if (mUninstallFontHandler != null) {
                        // Copy for the font handler; the original still goes to the common
                        // handler.
                        mUninstallFontHandler.sendMessage(Message.obtain(msg));
                    } else {
                        Log.d(TAG, "mUninstallFontHandler is null; can not update uninstall progress UI.");
                    }
                    break;

                case 2:
                    switch (resoultReason) {
                        case 1:
                            msg.what = 1990;
                            break;
                        case 2:
                            msg.what = 1991;
                            break;
                        case 3:
                            msg.what = 1998;
                            break;
                        default:
                            msg.what = 1991;
                    }
                    break;

                case 6:
                    switch (resoultReason) {
                        case 1:
                            msg.what = 1999;
                            break;
                        case 2:
                            msg.what = 2000;
                            break;
                        case 3:
                            msg.what = 1998;
                            break;
                        default:
                            msg.what = 2000;
                    }
                    if (mUninstallIMEHandler != null) {
                        // Copy for the IME handler; the original still goes to the common handler.
                        mUninstallIMEHandler.sendMessage(Message.obtain(msg));
                    } else {
                        Log.d(TAG, "mUninstallIMEHandler is null; can not update uninstall progress UI.");
                    }
                    break;

                default:
                    msg.what = 1989;
            }

            // 1989 marks an unrecognised package group and is never posted.
            if (msg.what != 1989) {
                Log.d(TAG, "onWearableAppUninstallResultReceived() - send msg.what : " + msg.what);
                if (mUninstallHandler != null) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Log.d(TAG, "mUninstallHandler is null; can not update uninstall progress UI.");
                }
            } else {
                Log.d(TAG, "Uninstalled package-group could not be determined.");
            }
        }

        // Starts the dialog activity from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; the dialog is also kept out of the recents list.
        @Override
        public void showUnknownSourceInstallDialog(final String hPackageName, final String hPendingAppDeviceId) throws RemoteException {
            Log.d(TAG, "showUnknownSourceInstallDialog() request received");
            Intent intent = new Intent(mContext.getApplicationContext(), UnknownSourceInstallDialog.class);
            intent.putExtra("h_packageName", hPackageName);
            intent.putExtra("deviceID", hPendingAppDeviceId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.getApplicationContext().startActivity(intent);
        }

        /*
         * This function is called when Find-My-Watch gets the location data.
         */
        @Override
        public void onWearableLocationResultReceived(int resultCode, double latitude,
                                                     double longitude, long time, String addrString) {

            // Posts what 6000 with the result code, latitude, longitude, time and address; dropped
            // with a log line when no location handler is registered.
            Log.d(TAG, "onWearableLocationResultReceived: " + resultCode + ", lat/long: " + latitude + "/" + longitude);
            if (mLocationHandler != null) {
                Bundle data = new Bundle();
                data.putInt("RESULT", resultCode);
                data.putDouble("LATITUDE", latitude);
                data.putDouble("LONGITUDE", longitude);
                data.putLong("TIME", time);
                data.putString("ADDRESS", addrString);
                Message msg = Message.obtain();
                msg.what = 6000;
                msg.setData(data);
                mLocationHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "mLocationHandler is null");
            }
        }

        // Message.obtain(handler) leaves what at 0, so the receiver tells this message apart by
        // its "data" boolean rather than by code.
        @Override
        public void showNotiTickerToApp(boolean data) throws RemoteException {
            Log.d(TAG, "[App]showNotiTickerToApp() request received");
            Handler mHandler = null;
            Bundle b = new Bundle();
            b.putBoolean("data", data);
            Log.d(TAG, "mNotiTickerListener = " + mNotiTickerListener);
            mHandler = mNotiTickerListener;
            if (mHandler != null) {
                Message msg = Message.obtain(mHandler);
                msg.setData(b);
                msg.sendToTarget();
            }
        }

        @Override
        public void onSpecialAppInstallStatus(Bundle pkgStatusBundle) throws RemoteException {

        }

        @Override
        public void onSHealthSupportInfo(Bundle result) throws RemoteException {

        }

        // Posts REFRESH_APPS_WHAT with the boxed boolean in obj to the handler stored by
        // syncGearAppsForYouInfo.
        @Override
        public void onGearAppsForYouInfo(boolean result) throws RemoteException {
            Log.d(TAG, " onGearAppsForYouInfo() refresh:" + result);
            if (syncGearAppsForYouInfoListener != null) {
                Log.d(TAG, " onGearAppsForYouInfo() listener PRESENT");
                Message msg = syncGearAppsForYouInfoListener.obtainMessage(REFRESH_APPS_WHAT, Boolean.valueOf(result));
                syncGearAppsForYouInfoListener.sendMessage(msg);
            } else {
                Log.d(TAG, " onGearAppsForYouInfo() listener NULL");
            }
        }

        // Posts APP_INSTALL_WHAT with the installed package name to the handler stored by
        // syncAppInstallInfo.
        @Override
        public void onGearAppsInstall(String packageName) throws RemoteException {
            Log.d(TAG, " onGearAppsInstall() installedPackageName:" + packageName);
            if (syncAppSuggestion != null) {
                Log.d(TAG, " onGearAppsInstall() listener PRESENT");
                Message msg = syncAppSuggestion.obtainMessage(APP_INSTALL_WHAT, packageName);
                syncAppSuggestion.sendMessage(msg);
            } else {
                Log.d(TAG, " onGearAppsInstall() listener NULL");
            }
        }

        // Posts what 100 with the boxed boolean to the handler stored by syncGearWatchFaceInfo.
        @Override
        public void onGearWatchFaceInfo(boolean result) throws RemoteException {
            Log.d(TAG, " onGearWatchFaceInfo() refresh:" + result);
            if (syncGearWatchFaceInfoListener != null) {
                Log.d(TAG, " onGearWatchFaceInfo() listener PRESENT");
                Message msg = syncGearWatchFaceInfoListener.obtainMessage(100, Boolean.valueOf(result));
                syncGearWatchFaceInfoListener.sendMessage(msg);
            } else {
                Log.d(TAG, " onGearWatchFaceInfo() listener NULL");
            }
        }

        // Posts what 101 with the boxed boolean to the handler stored by syncAppsyncCompleted.
        @Override
        public void onAppSyncInfo(boolean result) throws RemoteException {
            Log.d(TAG, " onAppSyncInfo() openwebStore:" + result);
            if (syncAppsyncCompletedInfoListener != null) {
                Log.d(TAG, " onAppSyncInfo() listener PRESENT");
                Message msg = syncAppsyncCompletedInfoListener.obtainMessage(101, Boolean.valueOf(result));
                syncAppsyncCompletedInfoListener.sendMessage(msg);
            } else {
                Log.d(TAG, " onAppSyncInfo() listener NULL");
            }
        }

        // Posts what 0 with the badge code boxed in obj; the package name is only logged.
        @Override
        public void onUpdateBadgeRecevied(int badgeCode, String packageName) throws RemoteException {
            Log.d(TAG, "onUpdateBadgeRecevied : [Count:" + badgeCode + "]result:" + packageName + "]");
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = badgeCode;
            if (mUpdateBadgeHandler != null) {
                mUpdateBadgeHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "mUninstallHandler is null");
            }
        }

        // Posts what 0 with the count boxed in obj; dropped silently when no handler is
        // registered.
        @Override
        public void onUpdateFOTABadgeCount(int badgeCount)
                throws RemoteException {
            Log.d(TAG, "onUpdateFOTABadgeCount : [badgeCount:" + badgeCount + "]");
            if (mUpdateFOTABadgeCountHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = badgeCount;
                mUpdateFOTABadgeCountHandler.sendMessage(msg);
            }
        }

        // Copies the list into a new ArrayList because putParcelableArrayList needs that type; a
        // null list makes that constructor throw NullPointerException.
        @Override
        public void onCloudBNRInfo(List<CloudBackupInfo> bnrInfoList, CloudBackupInfo backupInfo) {
            Log.d(TAG, "onCloudBNRInfo mRestoreHandler : " + mRestoreHandler);
            if (mRestoreHandler != null) {
                Message message = Message.obtain(mRestoreHandler);
                message.what = SCLOUD_DATA_RECEIVED;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", new ArrayList<CloudBackupInfo>(bnrInfoList));
                bundle.putParcelable("backupToRestore", backupInfo);
                message.setData(bundle);
                message.sendToTarget();
            }
        }

        // Posts a bare message whose what is DB_CONNECTED's value, 2; the type, async flag and
        // result are only used for the log line.
        @Override
        public void onCloudBNRFinished(int bnrType, boolean needAsyncRes, int bnrResult) {
            Log.d(TAG, "onCloudBNRFinished");
            if (mRestoreHandler != null) {
                Message message = Message.obtain(mRestoreHandler);
                message.what = DB_CONNECTED;
                message.sendToTarget();
            }
        }

        // Stores the value as a string preference in "widgets_app_pref" under "is_stress_widget"
        // in the app context.
        @Override
        public void setWidgetStressValue(String stressValue) {
            Log.d(TAG, " setWidgetStressValue() isWidgetStressPresent: " + stressValue);
            HostManagerUtils.putPrefString(HostManagerApplication.getAppContext(), "widgets_app_pref", "is_stress_widget", stressValue);
        }

        // Progress handler gets what 0 with the value in arg1.
        @Override
        public void onChangedProgressUpdate(int value) throws RemoteException {
            Log.d(TAG, "onChangedProgressUpdate progress: " + value);
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = value;
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "onChangedProgressUpdate mUpdateFotaProgress is NULL!!");
            }
        }

        // Progress handler gets what 1 with the status in arg1.
        @Override
        public void updateCurrentView(int status) throws RemoteException {
            Log.d(TAG, "updateCurrentView : [progressStatus:" + status + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = status;
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "updateCurrentView mUpdateFotaProgress is NULL!!");
            }
        }

        // Progress and settings handlers get what 2, and the home handler gets what 9 unless
        // status is -1, which returns early. Status 21 also finishes every activity except the
        // root one.
        @Override
        public void showSelectedDialog(int status) throws RemoteException {
            Log.d(TAG, "updateCurrentView : [dialogType:" + status + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = status;
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "showSelectedDialog mUpdateFotaProgress is NULL!!");
            }

            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = status;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "showSelectedDialog mUpdateFotaSettingsHandler is NULL!!");
            }

            if (mHomeFotaHandler != null) {
                // The early return skips only the home message; -1 can never match the status 21
                // check below.
                if (status == -1) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 9;
                msg.arg1 = status;
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "showSelectedDialog mHomeFotaHandler is NULL!!");
            }
            if (status == 21) {
                Log.d(TAG, "showSelectedDialog FORCE_FOTA_UPDATE_HOME_DIALOG finish everyone");
                ActivityStack.getInstance().finishAllExcept(HMRootActivity.class.getSimpleName());
            }
        }

        // Progress handler gets what 3 with the visibility status in arg1.
        @Override
        public void showConnectionDialog(int status) {
            Log.d(TAG, "showConnectionDialog : [visibility:" + status + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = status;
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "showConnectionDialog mUpdateFotaProgress is NULL!!");
            }

        }

        // Both handlers get what 4 with the same Bundle, which is written once per handler under
        // "progress".
        @Override
        public void setFileTransferProgress(float value) {
            Log.d(TAG, "setFileTransferProgress : [progress:" + value + "]");
            Bundle bundle = new Bundle();
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                bundle.putFloat("progress", value);
                msg.setData(bundle);
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "setFileTransferProgress mUpdateFotaProgress is NULL!!");
            }
            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                bundle.putFloat("progress", value);
                msg.setData(bundle);
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "setFileTransferProgress mHomeFotaHandler is NULL!!");
            }
        }

        // Progress and files-error handlers get what 6, and the home handler gets what 9, each
        // with the error code in arg1.
        @Override
        public void sendErrorToPlugin(int status) {
            Log.d(TAG, "sendErrorToPlugin : [errorCode:" + status + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = status;
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "sendErrorToPlugin mUpdateFotaProgress is NULL!!");
            }

            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 9;
                msg.arg1 = status;
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "sendErrorToPlugin mHomeFotaHandler is NULL!!");
            }

            if (mFotaFilesErrorHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = status;
                mFotaFilesErrorHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "sendErrorToPlugin mFotaFilesErrorHandler is NULL!!");
            }
        }

        // Progress, settings and home handlers each get what 5. The home handler's queue is
        // emptied first so that pending progress messages do not run after the finish signal.
        @Override
        public void sendFinishActivitySignal() {
            Log.d(TAG, "sendFinishActivitySignal");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 5;
                mUpdateFotaProgress.sendMessage(msg);
            } else {
                Log.d(TAG, "sendFinishActivitySignal mUpdateFotaProgress is NULL!!");
            }

            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 5;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "sendFinishActivitySignal mUpdateFotaSettingsHandler is NULL!!");
            }

            if (mHomeFotaHandler  != null)
            {
                Log.d(TAG, "Going to send the finish fota signal to the handler");
                Message msg = Message.obtain();
                msg.what = 5;
                mHomeFotaHandler.removeCallbacksAndMessages(null);
                mHomeFotaHandler.sendMessage(msg);
            }
            else {
                Log.d(TAG, "sendFinishActivitySignal mHomeFotaHandler is NULL!!");
            }
        }

        // Settings handler gets a bare what 3.
        @Override
        public void updateLastVersionCheckTimeText() {
            Log.d(TAG, "updateLastVersionCheckTimeText");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "updateLastVersionCheckTimeText mUpdateFotaSettingsHandler is NULL!!");
            }
        }

        // Settings handler gets what 4 and home handler gets what 3, both with the status in arg1.
        @Override
        public void startProgressActivity(int status) {
            Log.d(TAG, "startProgressActivity");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = status;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "startProgressActivity mUpdateFotaSettingsHandler is NULL!!");
            }

            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = status;
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "startProgressActivity mHomeFotaHandler is NULL!!");
            }
        }

        // Sends what 1 with no payload.
        @Override
        public void watchfaceVersionChanged() {
            if(mWatchfaceEventHandler != null){
                mWatchfaceEventHandler.sendEmptyMessage(1);
            } else {
                Log.d(TAG, "mWatchfaceEventHandler null");
            }
        }

        // Settings handler gets a bare what 6.
        @Override
        public void showLatestUptodateFragment() {
            Log.d(TAG, "showLatestUptodateFragment");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "showLatestUptodateFragment mUpdateFotaSettingsHandler is NULL!!");
            }
        }

    };

    // Splits "key:value/key:value" data into bundle string entries.
    private void parseMultipleData(Bundle bundle, String data) {
        // Needs at least one '/', so a single pair with no slash adds nothing. Each piece must
        // split on ':' into exactly two parts: "a:1/b:2" stores a=1 and b=2, while "a:1:x" or "a:"
        // is skipped.
        if (!TextUtils.isEmpty(data) && data.contains("/")) {
            String[] dataSet = data.split("/");
            if (dataSet != null) {
                for (String entry : dataSet) {
                    if (!TextUtils.isEmpty(entry) && entry.contains(":")) {
                        String[] dataStr = entry.split(":");
                        if (dataStr != null && dataStr.length == 2) {
                            bundle.putString(dataStr[0], dataStr[1]);
                        }
                    }
                }

            }
        }
    }

}
