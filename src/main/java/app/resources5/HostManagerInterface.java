/*
 * Singleton bridge between the app's screens and a host-manager service reached through the
 * HostManagerInterface2 binder proxy in the inherited hostManager field. Most outgoing methods
 * read that field once, make one proxy call, and turn an unbound service or a RemoteException into
 * a printed stack trace plus a default result such as null, false, 0, -1 or an empty string.
 * Incoming events arrive on the HostManagerListener2 stub, which the base class obtains through
 * getHostManagerListener. Each callback packs its arguments into a Message (what code, arg1, obj
 * or Bundle) and posts it to whichever Handler a screen registered through the setters. A slot
 * left null means that Message is not sent.
 */
package app.resources5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import app.velvedex.GearHelper;
import app.backup.Logger;
import app.backup.PreferenceWriter;
import app.backup.StatusUtils;
import app.rating.AppRatingManager;
import app.alreto.connection.ActivityStack;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;
import fota.FotaLogger;
import gear.hostmanager.BaseHostManagerInterface;
import hostmanager.HostManagerInterface2;
import hostmanager.HostManagerListener2;
import hostmanager.RoamingEventListener;
import tips2.TipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseHostManagerInterface, from which it uses hostManager, appContext, init3, the static
 * instance field and connectionType; this subclass adds the callback stub and the typed wrappers.
 * Get it through getInstance3 so every caller shares one set of handler slots.
 */
public class HostManagerInterface extends BaseHostManagerInterface {

    /**
     * Log tag used by every log call in this class, including the stub's callbacks and the
     * messages forwarded through updateSettingOrLog.
     */
    private static final String TAG = "e";
    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the UI
     * thread; being static, it exists independently of the singleton.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registration slots for screen handlers. Each setter overwrites its slot, so only the latest
     * registrant receives events. Every send checks for null first, so setting a slot to null
     * stops delivery to it. The stub reads these fields at the moment an event arrives, not when
     * it registers.
     */
    private Handler mMainSetupListener;
    private Handler mConnectListener;
    private Handler mMyAppsXMLSetupListener;
    private Handler mLocaleChangedSetupListener;
    private Handler mSetDateStringListener;
    private Handler mMyAppsSetupListener;
    private Handler mListUpdateHandler;
    private Handler mMainPageListener;
    private Handler mAppsPageListener;
    private Handler mFontsSetupListener;
    private Handler mCallForwardingListener;
    private Handler mSettingsSetupListener;
    private Handler mADTCheckListener;
    private Handler mConnectionsGroupListener;
    private Handler mClockSettingsMainListener;
    private Handler mFindMyWearableSetupListener;
    private Handler mControlRemotelyFMGSetupListener;
    private Handler mCmDeviceScanHandler;
    private Handler mCMScanFinishedHandler;
    private Handler mCMBondStateListener;
    private Handler mCMScanFinishedSetupListener2;
    private Handler mPairedDeviceSetupListener;
    private Handler mMainActivitySetupListener;
    private Handler mNotiTickerListener;
    private Handler mBatteryUsageSetupListener;
    private Handler mAlreToBatteryListener;
    private Handler mUPSHandlerListener;
    private Handler mBatteryCardInfoListener;
    private Handler mAlreToInfoListener;
    private Handler mAlreToBatteryDetailListener;
    private Handler mUpdateFotaBadgeHandler;
    private Handler mUpdateFotaProgressHandler;
    private Handler mFotaFilesErrorHandler;
    private Handler mUpdateFotaSettingsHandler;
    private Handler mBackupListener;
    private Handler mRestoreListener;
    private Handler mSettingHandler;
    private Handler mHomeFotaHandler;
    private Handler mWatchfaceEventHandler;
    private Handler mAppsForYouHandler;
    private Handler mGearWatchFaceHandler;
    private Handler mAppSyncHandler;
    private Handler mGearAppsInstallHandler;
    private Handler mRestoreHandler;
    private Handler mUninstallHandler;
    private Handler mUninstallWappHandler;
    private Handler mUninstallFontHandler;
    private Handler mUninstallIMEHandler;
    private Handler mLocationHandler;
    private Handler mBadgeHandler;
    /**
     * Callback object handed to the service. Each callback converts one service event into
     * Messages for the registered handlers, so UI work runs on the handlers' threads rather than
     * on the thread that delivered the binder call. What codes are a contract with each receiver's
     * handleMessage. Several codes are reused across handlers with different meanings, so a code
     * can only be read together with its target.
     */
    private final HostManagerListener2 mHostManagerListener = new HostManagerListener2.Stub() {
        // Target for install-flow events, what 1981 to 1986; every install callback checks it for
        // null before posting.
        private Handler installHandler;

        // Splits "key:value/key:value" pairs into the bundle.
        private void parseKeyValues(Bundle data, String keyValues) {
            // Fills data only when the input holds at least one '/', so a lone pair such as
            // "mode:on" adds nothing. For "a:1/b:2" the loop puts a="1" and b="2". Each piece must
            // split on ':' into exactly two parts: "x:y:z" is skipped, and so is "k:", because
            // String.split drops the trailing empty part. A repeated key keeps its last value.
            if (!TextUtils.isEmpty(keyValues) && keyValues.contains("/")) {
                String[] pairs = keyValues.split("/");
                if (pairs != null) {
                    for (String pair : pairs) {
                        if (!TextUtils.isEmpty(pair) && pair.contains(":")) {
                            String[] keyValue = pair.split(":");
                            if (keyValue != null && keyValue.length == 2) {
                                data.putString(keyValue[0], keyValue[1]);
                            }
                        }
                    }
                }
            }
        }

        // Posts data with what 100 to handler, or does nothing when handler is null. onTaskUpdate
        // uses it to give the same bundle to two bond-state handlers, each in its own Message.
        private void sendToHandler(Handler handler, Bundle data) {
            if (handler != null) {
                Message msg = Message.obtain(handler, 100);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Stores the string unchanged under is_stress_widget in the widgets_app_pref store through
        // StatusUtils. No handler is notified.
        @Override
        public void setWidgetStressValue(String isWidgetStressPresent) {
            Logger.log(TAG, " setWidgetStressValue() isWidgetStressPresent: " + isWidgetStressPresent);
            StatusUtils.savePreference(HostManagerApplication.getAppContext(), "widgets_app_pref",
                    "is_stress_widget", isWidgetStressPresent);
        }

        // Posts what 100 to mGearWatchFaceHandler with the flag boxed as a Boolean in obj.
        // obtainMessage ties the Message to that handler before sendMessage queues it. The log
        // text says onGearWatchFaceInfo rather than the method name.
        @Override
        public void onStatusFlag(boolean watchFaceInfo) {
            Logger.log(TAG, " onGearWatchFaceInfo() refresh:" + watchFaceInfo);
            if (mGearWatchFaceHandler != null) {
                Logger.log(TAG, " onGearWatchFaceInfo() listener PRESENT");
                Message msg = mGearWatchFaceHandler.obtainMessage(100, watchFaceInfo);
                mGearWatchFaceHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, " onGearWatchFaceInfo() listener NULL");
            }
        }

        // Ignores all three arguments. The restore handler receives only what 2 with no data, and
        // nothing is sent when mRestoreHandler is null; the log line reads onCloudBNRFinished.
        @Override
        public void onStateUpdate(int eventType, boolean b, int i) {
            Logger.log(TAG, "onCloudBNRFinished");
            if (mRestoreHandler != null) {
                Message msg = Message.obtain(mRestoreHandler);
                msg.what = 2;
                msg.sendToTarget();
            }
        }

        // Posts what 101 to mAppSyncHandler with the Boolean in obj. onStatusFlag and
        // onVisibilityChanged use what 100, but on other handlers.
        @Override
        public void onToggleChanged(boolean enableOpenWebStore) {
            Logger.log(TAG, " onAppSyncInfo() openwebStore:" + enableOpenWebStore);
            if (mAppSyncHandler != null) {
                Logger.log(TAG, " onAppSyncInfo() listener PRESENT");
                Message msg = mAppSyncHandler.obtainMessage(101, enableOpenWebStore);
                mAppSyncHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, " onAppSyncInfo() listener NULL");
            }
        }

        // Sends what 3 with no payload to the FOTA settings handler. On
        // mUpdateFotaProgressHandler, what 3 instead carries a dialog type (see onCodeReceived),
        // so codes are defined per handler.
        @Override
        public void onDone() {
            Logger.log(TAG, "updateLastVersionCheckTimeText");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "updateLastVersionCheckTimeText mUpdateFotaSettingsHandler is NULL!!");
            }
        }

        // Maps (eventID, resultCode) to one what code between 1989 and 2000 and routes it.
        // resultCode 1 picks the first code of the pair, 3 gives 1998 for every known eventID, and
        // anything else picks the second. For example, eventID 4 with resultCode 2 yields 1995,
        // sent as a copy to mUninstallFontHandler and as the original to mUninstallHandler.
        // eventIDs 2 and 5 reach only mUninstallHandler.
        @Override
        public void onAppEvent(String hPackageName, String appName, int eventID, int resultCode) {
            Logger.log(TAG, "onWearableAppUninstallResultReceived(" + appName + ", " + eventID + ", " + resultCode + ")");

            // obj is set before the switch so the per-type copy and the general message both carry
            // appName.
            Message msg = Message.obtain();
            msg.obj = appName;
            switch (eventID) {
                case 2:
                    switch (resultCode) {
                        case 1:
                            msg.what = 1990;
                            break;

                        case 3:
                            msg.what = 1998;
                            break;

                        default:
                            msg.what = 1991;
                            break;
                    }
                    break;

                case 3:
                    switch (resultCode) {
                        case 1:
                            msg.what = 1992;
                            break;

                        case 3:
                            msg.what = 1998;
                            break;

                        default:
                            msg.what = 1993;
                            break;
                    }

                    if (null == mUninstallWappHandler) {
                        Logger.log(TAG, "mUninstallWappHandler is null; can not update uninstall progress UI.");
                    } else {
                        // Message.obtain(msg) builds a fresh Message with the same what and obj. A
                        // copy is needed because msg itself is sent to mUninstallHandler below,
                        // and one Message cannot sit in two queues.
                        mUninstallWappHandler.sendMessage(Message.obtain(msg));
                    }
                    break;

                case 4:
                    switch (resultCode) {
                        case 1:
                            msg.what = 1994;
                            break;

                        case 3:
                            msg.what = 1998;
                            break;

                        default:
                            msg.what = 1995;
                            break;
                    }

                    if (null == mUninstallFontHandler) {
                        Logger.log(TAG, "mUninstallFontHandler is null; can not update uninstall progress UI.");
                    } else {
                        mUninstallFontHandler.sendMessage(Message.obtain(msg));
                    }
                    break;

                case 5:
                    switch (resultCode) {
                        case 1:
                            msg.what = 1996;
                            break;

                        case 3:
                            msg.what = 1998;
                            break;

                        default:
                            msg.what = 1997;
                            break;
                    }
                    break;

                case 6:
                    switch (resultCode) {
                        case 1:
                            msg.what = 1999;
                            break;

                        case 3:
                            msg.what = 1998;
                            break;

                        default:
                            msg.what = 2000;
                            break;
                    }

                    if (null == mUninstallIMEHandler) {
                        Logger.log(TAG, "mUninstallIMEHandler is null; can not update uninstall progress UI.");
                    } else {
                        mUninstallIMEHandler.sendMessage(Message.obtain(msg));
                    }
                    break;

                // An unknown eventID is marked with 1989 instead of getting a code of its own.
                default:
                    msg.what = 1989;
                    break;
            }

            // 1989 means no case claimed the eventID, so nothing is forwarded and only a log line
            // remains.
            if (msg.what != 1989) {
                Logger.log(TAG, "onWearableAppUninstallResultReceived() - send msg.what : " + msg.what);
                if (null != mUninstallHandler) {
                    mUninstallHandler.sendMessage(msg);
                } else {
                    Logger.log(TAG, "mUninstallHandler is null; can not update uninstall progress UI.");
                }
            } else {
                Logger.log(TAG, "Uninstalled package-group could not be determined.");
            }
        }

        // Posts what 3 with dialogType in arg1 to the FOTA progress handler only; the log calls
        // this showConnectionDialog.
        @Override
        public void onCodeReceived(int dialogType) {
            Logger.log(TAG, "showConnectionDialog : [visibility:" + dialogType + "]");
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = dialogType;
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "showConnectionDialog mUpdateFotaProgress is NULL!!");
            }
        }

        // Posts what 1981 to installHandler with the package under hPackageName and the status
        // under returnCode. With no installHandler the event is dropped without a log line, unlike
        // the other install callbacks.
        @Override
        public void onItemChanged(String hPackageName, int resultCode) {
            Logger.log(TAG, "packageInstalled() called from HostManager backend with package:" + hPackageName + " installStatus:" + resultCode);
            if (installHandler != null) {
                Message msg = Message.obtain(installHandler, 1981);
                final Bundle data = new Bundle();
                data.putString("hPackageName", hPackageName);
                data.putInt("returnCode", resultCode);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Only writes a log line; no handler receives this event.
        @Override
        public void onSyncRequested() {
            Logger.log(TAG, "onSystemRestoreReady");
        }

        // Routes an integer update by messageId, which becomes the Message's what, under a key
        // chosen per ID. For example, 4001 with progress 1 reaches mSettingsSetupListener as what
        // 4001 with smartrelayvalue=1. IDs without a case leave targetHandler null and are
        // dropped. onFileReceived sends 4001, 4002 and 4045 to the same handler with no bundle, so
        // that handler sees both shapes.
        @Override
        public void onProgressUpdate(String packageName, int messageId, int progress) {
            Handler targetHandler = null;
            final Bundle data = new Bundle();
            switch (messageId) {
                case 4016:
                    targetHandler = mFindMyWearableSetupListener;
                    data.putInt("callState", progress);
                    Logger.log(TAG, "sendWearableRequestToAppWithIntData() message ID = "
                            + messageId + ", mConnectSetupListener = " + targetHandler);
                    break;
                case 4031:
                    // For 4031 and 4026 the null check only guards the bundle write. A null
                    // listener leaves targetHandler null, which the final check treats like an
                    // unknown ID.
                    if (mSettingsSetupListener != null) {
                        targetHandler = mSettingsSetupListener;
                        data.putInt("mobileNetwork", progress);
                    }
                    Logger.log(TAG, "JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE");
                    break;
                case 4026:
                    if (mSettingsSetupListener != null) {
                        targetHandler = mSettingsSetupListener;
                        data.putInt("state", progress);
                    }
                    Logger.log(TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                    break;
                case 4025:
                    Logger.log(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = ");
                    // Every activity except HMRootActivity is finished before the state is
                    // forwarded, even when mUPSHandlerListener is null.
                    ActivityStack.getInstance().finishAllExcept(HMRootActivity.class.getSimpleName());
                    targetHandler = mUPSHandlerListener;
                    data.putInt("state", progress);
                    break;
                case 4002:
                    Logger.log(TAG, "Interface");
                    targetHandler = mSettingsSetupListener;
                    data.putInt("wakeupvalue", progress);
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                case 4001:
                    targetHandler = mSettingsSetupListener;
                    data.putInt("smartrelayvalue", progress);
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                case 4045:
                    targetHandler = mSettingsSetupListener;
                    data.putInt("state", progress);
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                case 4044:
                    Logger.log(TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = :" + progress);
                    // 4044 carries a progress value for the main activity handler under
                    // progress_value.
                    targetHandler = mMainActivitySetupListener;
                    data.putInt("progress_value", progress);
                    break;
            }
            // Message.obtain(handler, what) sets the target, so sendToTarget needs no further
            // handler reference.
            if (targetHandler != null) {
                Message msg = Message.obtain(targetHandler, messageId);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Forwards the float under progress with what 4 to both the FOTA progress handler and the
        // home FOTA handler. One Bundle object is attached to both messages, and the second
        // putFloat writes the same value again, so both receivers read the same number.
        @Override
        public void onLevelChanged(float percentage) {
            Logger.log(TAG, "setFileTransferProgress : [progress:" + percentage + "]");
            final Bundle msgData = new Bundle();
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                msgData.putFloat("progress", percentage);
                msg.setData(msgData);
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "setFileTransferProgress mUpdateFotaProgress is NULL!!");
            }
            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                msgData.putFloat("progress", percentage);
                msg.setData(msgData);
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "setFileTransferProgress mHomeFotaHandler is NULL!!");
            }
        }

        // Accepted and ignored; the bundle is not forwarded anywhere.
        @Override
        public void onExtrasReceived(Bundle data) {

        }

        // No work is done on this event.
        @Override
        public void onConnected() {

        }

        // Opens UnknownSourceInstallDialog as a new activity, with the package under h_packageName
        // and the device under deviceID. Starting an activity from the application context
        // requires FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the dialog's
        // task out of the recents list. appContext must already be set, since it is dereferenced
        // without a check.
        @Override
        public void onPairInfo(String hPackageName, String deviceID) {
            Logger.log(TAG, "showUnknownSourceInstallDialog() request received");
            Intent dialogUSRIntent = new Intent(appContext.getApplicationContext(),
                    UnknownSourceInstallDialog.class);
            dialogUSRIntent.putExtra("h_packageName", hPackageName);
            dialogUSRIntent.putExtra("deviceID", deviceID);
            dialogUSRIntent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            appContext.getApplicationContext().startActivity(dialogUSRIntent);
        }

        // Routes a string result by messageId, which becomes the what code; data1 is usually
        // stored under a per-ID key. 4014 expands data1 into several keys, while 7051 and 4035
        // send an empty bundle. Unknown IDs are dropped. For example, 9902 with "ok" reaches
        // mSettingHandler as what 9902 with result="ok".
        @Override
        public void onResultReceived(String packageName, int messageId, String data1) {
            Handler targetHandler = null;
            final Bundle data = new Bundle();
            switch (messageId) {
                case 1001:
                    targetHandler = mSetDateStringListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSetDateStringListener = " + mSetDateStringListener
                            + " data = " + data1);
                    // A new PreferenceWriter is built for each event. The date string is written
                    // whether or not mSetDateStringListener is registered.
                    PreferenceWriter dateWriter = new PreferenceWriter(appContext);
                    dateWriter.putString("digital_date_str", data1);
                    break;
                case 1002:
                    targetHandler = mClockSettingsMainListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mClockSettingsMainListener = "
                            + mClockSettingsMainListener + ", data =" + data1);
                    data.putString("pkgName", data1);
                    break;
                case 1010:
                    targetHandler = mSetDateStringListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSetDateStringListener = " + mSetDateStringListener
                            + " data = " + data1);
                    // As with 1001, the time string is persisted under digital_time_str before the
                    // handler is considered, so the preference stays current with no screen open.
                    PreferenceWriter writer = new PreferenceWriter(appContext);
                    writer.putString("digital_time_str", data1);
                    break;
                case 4004:
                    targetHandler = mFindMyWearableSetupListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener
                            + ", data =" + data1);
                    data.putString("RESULT", data1);
                    break;
                case 4023:
                    targetHandler = mLocationHandler;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener
                            + ", data =" + data1);
                    data.putString("RESULT", data1);
                    break;
                case 4008:
                    targetHandler = mSettingsSetupListener;
                    data.putString("AppName", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 4014:
                    Logger.log(TAG, "SCS::mConnectionsGroupListener set");
                    targetHandler = mConnectionsGroupListener;
                    Logger.log(TAG, "SCS::mConnectionsGroupListener data : " + data1);
                    // For data1 "a:1/b:2" this puts a="1" and b="2"; a data1 without any '/'
                    // leaves the bundle empty, and receivers still get what 4014.
                    parseKeyValues(data, data1);
                    // The remote-control listener gets its own Message with what 4014 and the same
                    // bundle, in addition to the general send to mConnectionsGroupListener below.
                    // Either may be null independently.
                    if (mControlRemotelyFMGSetupListener != null) {
                        Logger.log(TAG, "mControlRemotelyFMGSetupListener JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE msg sent");
                        Message msg = Message.obtain();
                        msg.what = 4014;
                        msg.setData(data);
                        mControlRemotelyFMGSetupListener.sendMessage(msg);
                    }
                    break;
                case 4017:
                    targetHandler = mSettingsSetupListener;
                    data.putString("incomingCall", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 4019:
                    targetHandler = mSettingsSetupListener;
                    data.putString("callForwarding", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 4020:
                    targetHandler = mSettingsSetupListener;
                    data.putString("wearableNumber", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 4021:
                    targetHandler = mSettingsSetupListener;
                    data.putString("palmOver", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 4022:
                    targetHandler = mSettingsSetupListener;
                    data.putString("palmSwipe", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 6012:
                    targetHandler = mSettingsSetupListener;
                    data.putString("state", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mSettingsSetupListener = " + mSettingsSetupListener
                            + " data = " + data1);
                    break;
                case 4051:
                    targetHandler = mControlRemotelyFMGSetupListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mControlRemotelyFMGSetupListener = "
                            + targetHandler + ", data =" + data1);
                    data.putString("RANDOM", data1);
                    break;
                case 7051:
                    // Only the message id is delivered; data1 is not stored, so the bundle arrives
                    // empty.
                    targetHandler = mADTCheckListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId + ", mADTCheckListener ="
                            + mADTCheckListener);
                    break;
                case 8002:
                    targetHandler = mBackupListener;
                    data.putString("backup_items", data1);
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId + ", mBackupListener = " + mBackupListener
                            + " data = " + data1);
                    break;
                case 8004:
                    targetHandler = mRestoreListener;
                    data.putString("restore_items", data1);
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mRestoreListener = " + mRestoreListener + " data = "
                            + data1);
                    break;
                case 4034:
                    targetHandler = mControlRemotelyFMGSetupListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mControlRemotelyFMGSetupListener = "
                            + targetHandler + ", data =" + data1);
                    data.putString("RESULT", data1);
                    break;
                case 4035:
                    targetHandler = mFindMyWearableSetupListener;
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mFindMyWearableSetupListener = "
                            + targetHandler + ", data =" + data1);
                    break;
                case 6011:
                    targetHandler = mCallForwardingListener;
                    data.putString("state", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mCallForwardingListener = "
                            + mCallForwardingListener + " data = " + data1);
                    break;
                case 9001:
                    targetHandler = mMainPageListener;
                    data.putString("isInstalled", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mMainPageListener = " + mMainPageListener
                            + " data = " + data1);
                    break;
                case 9002:
                    targetHandler = mAppsPageListener;
                    data.putString("isInstalled", data1);
                    Logger.log(TAG, "sendWearableRequestToAppWithStringData() message ID = " + messageId + ", mAppsPageListener = " + mAppsPageListener
                            + " data = " + data1);
                    break;
                // Three IDs share one handler and one key; the receiver tells them apart by what.
                case 9900:
                case 9902:
                case 9903:
                    targetHandler = mSettingHandler;
                    data.putString("result", data1);
                    break;
                case 9901:
                    targetHandler = mSettingsSetupListener;
                    data.putString("state", data1);
                    break;
                default:
                    targetHandler = null;

            }
            if (targetHandler != null) {
                Message msg = Message.obtain(targetHandler, messageId);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Posts what 1986 to installHandler with hPackageName and filePath in the bundle, and logs
        // when no installHandler is set.
        @Override
        public void onNameUpdated(String hPackageName, String filePath) {
            Logger.log(TAG, "setConsumerAppFilePath(" + hPackageName + "," + filePath + ")");
            if (installHandler != null) {
                Message msg = Message.obtain(installHandler, 1986);
                final Bundle data = new Bundle();
                data.putString("hPackageName", hPackageName);
                data.putString("filePath", filePath);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG, "installHandler is null");
            }
        }

        // Sends the dialog type to the FOTA handlers: what 2 with arg1 to the progress and
        // settings handlers, and what 9 to the home handler. Type 21 then finishes every activity
        // except HMRootActivity, after the messages are already queued.
        @Override
        public void onModeChanged(int dialogType) {
            Logger.log(TAG, "updateCurrentView : [dialogType:" + dialogType + "]");
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = dialogType;
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "showSelectedDialog mUpdateFotaProgress is NULL!!");
            }
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = dialogType;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "showSelectedDialog mUpdateFotaSettingsHandler is NULL!!");
            }
            if (mHomeFotaHandler != null) {
                // When the home handler is set, -1 returns here, so this method does not pass -1
                // to it. The progress and settings handlers have already received it, and the
                // type-21 check below cannot match -1.
                if (dialogType == -1) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 9;
                msg.arg1 = dialogType;
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "showSelectedDialog mHomeFotaHandler is NULL!!");
            }
            if (dialogType == 21) {
                Logger.log(TAG, "showSelectedDialog FORCE_FOTA_UPDATE_HOME_DIALOG finish everyone");
                ActivityStack.getInstance().finishAllExcept(HMRootActivity.class.getSimpleName());
            }
        }

        // Sends what 4100 to mRestoreHandler with the backups under list and the chosen entry
        // under backupToRestore. putParcelableArrayList needs an ArrayList, so the incoming List
        // is copied. That copy throws on a null backupInfoList whenever mRestoreHandler is set.
        @Override
        public void onBackupListUpdated(List<CloudBackupInfo> backupInfoList,
                                        CloudBackupInfo backupInfoToRestore) {
            Logger.log(TAG, "onCloudBNRInfo mRestoreHandler : " + mRestoreHandler);
            if (mRestoreHandler != null) {
                Message msg = Message.obtain(mRestoreHandler);
                msg.what = 4100;
                Bundle data = new Bundle();
                data.putParcelableArrayList("list", new ArrayList<>(backupInfoList));
                data.putParcelable("backupToRestore", backupInfoToRestore);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Message.obtain(handler) leaves what at 0, so the ticker handler gets what 0 with the
        // flag under data. The field is copied into a local so the null check and the send use the
        // same handler.
        @Override
        public void onFlagChanged(boolean updateAvailable) {
            Logger.log(TAG, "[App]showNotiTickerToApp() request received");
            Handler notiTickerHandler = mNotiTickerListener;
            final Bundle data = new Bundle();
            data.putBoolean("data", updateAvailable);
            Logger.log(TAG, "mNotiTickerListener = " + mNotiTickerListener);
            if (notiTickerHandler != null) {
                Message msg = Message.obtain(notiTickerHandler);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Sends what 6000 to mLocationHandler with the status as an int under RESULT, and the fix
        // under LATITUDE, LONGITUDE, TIME and ADDRESS. The same handler gets what 4023 from
        // onResultReceived, where RESULT holds a String, so the receiver must read RESULT by what.
        @Override
        public void onLocationUpdate(int status, double latitude, double longitude, long time, String address) {
            Logger.log(TAG, "onWearableLocationResultReceived: " + status + ", lat/long: " + latitude + "/" + longitude);
            if (mLocationHandler != null) {
                Bundle data = new Bundle();
                data.putInt("RESULT", status);
                data.putDouble("LATITUDE", latitude);
                data.putDouble("LONGITUDE", longitude);
                data.putLong("TIME", time);
                data.putString("ADDRESS", address);

                Message msg = Message.obtain();
                msg.what = 6000;
                msg.setData(data);
                mLocationHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "mLocationHandler is null");
            }
        }

        // Sends one bond-state bundle (BTAddress, type, state) with what 100 to
        // mCMBondStateListener and mCMScanFinishedSetupListener2, the slots filled by
        // setCmScanFinishedListener and setCmScanFinishedListener2. The log goes through
        // updateSettingOrLog: it lands in the service log while bound and in the local log
        // otherwise.
        @Override
        public void onTaskUpdate(String address, int type, int state) {
            HostManagerInterface.getInstance3().updateSettingOrLog(TAG,
                    "CMListener::sendCMBondStateChangedToApp() BTAddress = " + address
                            + "type = " + type + " state = " + state);
            final Bundle data = new Bundle();
            data.putString("BTAddress", address);
            data.putInt("type", type);
            data.putInt("state", state);
            sendToHandler(mCMBondStateListener, data);
            sendToHandler(mCMScanFinishedSetupListener2, data);
        }

        // Turns a clock-uninstall result into mUninstallHandler messages. 1 gives 1990 and 3 gives
        // 1998, both with bPackageName in obj; 2 gives 1991 with no obj; any other code sends
        // nothing. These are the same codes as onAppEvent's eventID 2 path, so the receiver cannot
        // tell the two sources apart by what and obj.
        @Override
        public void onDeviceEvent(String hPackageName, String bPackageName, int resultCode) {
            Message msg;
            Logger.log(TAG, "onClockUninstallResultReceived -- reson : " + resultCode + ", bPackageName: " + bPackageName);

            switch (resultCode) {
                case 1:
                    msg = Message.obtain();
                    msg.what = 1990;
                    msg.obj = bPackageName;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }

                    break;

                case 2:
                    msg = Message.obtain();
                    msg.what = 1991;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }
                    break;
                case 3:
                    msg = Message.obtain();
                    msg.what = 1998;
                    msg.obj = bPackageName;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }
                    break;
            }
        }

        // Posts what 102 with the installed package name in obj to mGearAppsInstallHandler.
        @Override
        public void onMessage(String installedPackageName) {
            Logger.log(TAG, " onGearAppsInstall() installedPackageName:" + installedPackageName);
            if (mGearAppsInstallHandler != null) {
                Logger.log(TAG, " onGearAppsInstall() listener PRESENT");
                Message msg = mGearAppsInstallHandler.obtainMessage(102, installedPackageName);
                mGearAppsInstallHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, " onGearAppsInstall() listener NULL");
            }
        }

        // No work is done on this event.
        @Override
        public void onDisconnected() {

        }

        @Override
        public void onStarted() {

        }

        // Forwards status in arg1 to two FOTA handlers with different codes: what 4 on the
        // settings handler and what 3 on the home handler. Each handler is checked and logged
        // separately, so one missing receiver does not block the other.
        @Override
        public void onIndexChanged(int status) {
            Logger.log(TAG, "startProgressActivity");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = status;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "startProgressActivity mUpdateFotaSettingsHandler is NULL!!");
            }
            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = status;
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "startProgressActivity mHomeFotaHandler is NULL!!");
            }
        }

        // Sends what 7770 to mBatteryCardInfoListener with the battery card object under
        // WearableBatteryUsageInfo. onBatteryUsage uses that key for a different type, so the key
        // alone does not identify the payload.
        @Override
        public void onBatteryCardUpdated(BatteryCardBatteryInformation batteryInfo) {
            Logger.log(TAG, "onBatteryCardBatteryUsageInfo() called from HostManager backend app");
            if (mBatteryCardInfoListener != null) {
                Message msg = Message.obtain(mBatteryCardInfoListener, 7770);
                final Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", batteryInfo);
                Logger.log(TAG, "onBatteryCardBatteryUsageInfo");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG, "mBatteryCardInfoListener is null, can't call setInstallingState()");
            }
        }

        // Sends what 5035 with the status object under WearableStorageInfo to the settings
        // listener and to mAlreToInfoListener, building a separate Message and Bundle for each.
        @Override
        public void onStatusInfo(final WearableStatusInfo wearableStatusInfo) {
            Logger.log(TAG, "onWearableStatusInfo() called from HostManager backend app");
            if (mSettingsSetupListener != null) {
                Message msg = Message.obtain(mSettingsSetupListener, 5035);
                final Bundle data = new Bundle();
                data.putParcelable("WearableStorageInfo", wearableStatusInfo);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
            }
            if (mAlreToInfoListener != null) {
                Message msg = Message.obtain(mAlreToInfoListener, 5035);
                final Bundle data = new Bundle();
                data.putParcelable("WearableStorageInfo", wearableStatusInfo);
                // Dereferences wearableStatusInfo, so a null argument throws here whenever
                // mAlreToInfoListener is set.
                Logger.log(TAG, "mAlreToInfoListener wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG, "mRamUsageSetupListener is null, can't call setInstallingState()");
            }
        }

        // Maps a watch-app uninstall result onto mUninstallHandler. 1 gives 1992 and 3 gives 1998,
        // both with appName in obj; 2 gives 1993 without obj; other codes send nothing.
        // onAppEvent's eventID 3 path produces the same codes but also copies them to
        // mUninstallWappHandler, which this method does not.
        @Override
        public void onConnectionResult(String hPackageName, String appName, int resultCode) {
            Message msg;
            Logger.log(TAG, "onWappsUninstallResultReceived -- reson : " + resultCode
                    + ", bPackageName: " + appName);

            switch (resultCode) {
                case 1:
                    msg = Message.obtain();
                    msg.what = 1992;
                    msg.obj = appName;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }
                    break;

                case 2:
                    msg = Message.obtain();
                    msg.what = 1993;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }

                    break;
                case 3:
                    msg = Message.obtain();
                    msg.what = 1998;
                    msg.obj = appName;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }
                    break;
            }
        }

        // Delivers what 5049 with the usage object under WearableBatteryUsageInfo to up to four
        // handlers. Each gets its own Message and Bundle, because one Message cannot be queued
        // twice. A missing handler is logged and skipped without affecting the rest.
        @Override
        public void onBatteryUsage(WearableBatteryUsageInfo wearableBatteryUsageInfo) {
            Logger.log(TAG, "onWearableBatteryUsageInfo() called from HostManager backend app");
            if (mBatteryUsageSetupListener != null) {
                Message msg = Message.obtain(mBatteryUsageSetupListener, 5049);
                final Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                Logger.log(TAG, "mBatteryUsageSetupListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG,
                        "mBatteryUsageSetupListener is null, can't call setInstallingState()");
            }
            if (mAlreToBatteryListener != null) {
                Message msg = Message.obtain(mAlreToBatteryListener, 5049);
                final Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                Logger.log(TAG, "mAlreToBatteryListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG,
                        "mAlreToBatteryListener is null, can't call setInstallingState()");
            }
            if (mAlreToBatteryDetailListener != null) {
                Message msg = Message.obtain(mAlreToBatteryDetailListener, 5049);
                final Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                Logger.log(TAG, "mAlreToBatteryDetailListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG,
                        "mAlreToBatteryDetailListener is null, can't call setInstallingState()");
            }
            if (mAlreToInfoListener != null) {
                Message msg = Message.obtain(mAlreToInfoListener, 5049);
                final Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                Logger.log(TAG, "mAlreToInfoListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG,
                        "mAlreToInfoListener is null, can't call setInstallingState()");
            }
        }

        // The setup details are accepted and ignored.
        @Override
        public void onSetupDetails(String mainPackage, String watchApps, int notifications, int contacts, int mode, String pingXml, String uiName, String uiImage) {

        }

        // Sends the finish signal, what 5 with no data, to the progress, settings and home FOTA
        // handlers in that order.
        @Override
        public void onRefresh() {
            Logger.log(TAG, "sendFinishActivitySignal");
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 5;
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "sendFinishActivitySignal mUpdateFotaProgress is NULL!!");
            }
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 5;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "sendFinishActivitySignal mUpdateFotaSettingsHandler is NULL!!");
            }
            if (mHomeFotaHandler != null) {
                Logger.log(TAG, "Going to send the finish fota signal to the handler");
                Message msg = Message.obtain();
                msg.what = 5;
                // Clearing the home handler's queue first discards pending progress and dialog
                // messages (what 3, 4 and 9), so none of them is handled after the finish signal.
                mHomeFotaHandler.removeCallbacksAndMessages(null);
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "sendFinishActivitySignal mHomeFotaHandler is NULL!!");
            }
        }

        // Posts the count boxed as an Integer in obj with what 0 to mBadgeHandler; result appears
        // only in the log. The Message is obtained even when no handler is set and is then simply
        // not sent.
        @Override
        public void onCodeText(int count, String result) {
            Logger.log(TAG, "onUpdateBadgeRecevied : [Count:" + count + "]result:" + result + "]");
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = count;
            if (mBadgeHandler != null) {
                mBadgeHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "mUninstallHandler is null");
            }
        }

        // Maps a watch-face uninstall result: 1 gives 2001 with appName in obj, and 2 gives 2002
        // without obj. Other codes, 3 included, send nothing, unlike the other uninstall
        // callbacks, which map 3 to 1998.
        @Override
        public void onDeviceStateChanged(String hPackageName, String appName, int resultCode) {
            Logger.log(TAG, "onWatchFacesUninstallResultReceived -- reason : " + resultCode
                    + ", bPackageName: " + appName);

            switch (resultCode) {
                case 1:
                    Message msg = Message.obtain();
                    msg.what = 2001;
                    msg.obj = appName;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }
                    break;
                case 2:
                    Message msg1 = Message.obtain();
                    msg1.what = 2002;
                    if (null != mUninstallHandler) {
                        mUninstallHandler.sendMessage(msg1);
                    } else {
                        Logger.log(TAG, "mUninstallHandler is null");
                    }

                    break;
            }
        }

        // Sends a restore progress snapshot as what 4098 to mRestoreHandler, with desc and i1 to
        // i4 stored as progress, stage, app_count and app_number in that order. For example, ("x",
        // 40, 2, 10, 4) arrives as progress 40, stage 2, app_count 10 and app_number 4.
        @Override
        public void onVersionInfo(String desc, int i1, int i2, int i3, int i4) {
            Logger.log(TAG, "onRestoreProgressUpdate");
            if (mRestoreHandler != null) {
                Message msg = Message.obtain(mRestoreHandler, 4098);
                Bundle extra = new Bundle();
                extra.putString("desc", desc);
                extra.putInt("progress", i1);
                extra.putInt("stage", i2);
                extra.putInt("app_count", i3);
                extra.putInt("app_number", i4);
                msg.setData(extra);
                msg.sendToTarget();
            }
        }

        // The bundle is accepted and ignored.
        @Override
        public void onBundleReceived(Bundle data) {

        }

        @Override
        public void onPaused() {

        }

        // Posts what 0 with the value boxed in obj to mUpdateFotaBadgeHandler, and only when that
        // handler is set; the log treats the value as a badge count.
        @Override
        public void onErrorCode(int errorCode) {
            Logger.log(TAG, "onUpdateFOTABadgeCount : [badgeCount:" + errorCode + "]");
            if (mUpdateFotaBadgeHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = errorCode;
                mUpdateFotaBadgeHandler.sendMessage(msg);
            }
        }

        // Sends what 6 without data to the FOTA settings handler. On mUpdateFotaProgressHandler,
        // what 6 carries an error code instead (see onRetryCount).
        @Override
        public void onWarning() {
            Logger.log(TAG, "showLatestUptodateFragment");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "showLatestUptodateFragment mUpdateFotaSettingsHandler is NULL!!");
            }
        }

        @Override
        public void onDeviceListUpdated(List<DeviceInfo> devices) {

        }

        // Posts what 0 with progress in arg1 to the FOTA progress handler only.
        @Override
        public void onVolumeChanged(int progress) {
            Logger.log(TAG, "onChangedProgressUpdate progress: " + progress);
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = progress;
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "onChangedProgressUpdate mUpdateFotaProgress is NULL!!");
            }
        }

        // Sends an empty what 1 to mWatchfaceEventHandler; sendEmptyMessage builds the Message
        // itself.
        @Override
        public void onCancelled() {
            if (mWatchfaceEventHandler != null) {
                mWatchfaceEventHandler.sendEmptyMessage(1);
            } else {
                Logger.log(TAG, "mWatchfaceEventHandler null");
            }
        }

        // Passes the value in arg1 to three handlers: what 6 on the progress and files-error
        // handlers, and what 9 on the home handler. what 9 on the home handler also carries dialog
        // types from onModeChanged, so that receiver gets both kinds under one code.
        @Override
        public void onRetryCount(int retryCount) {
            Logger.log(TAG, "sendErrorToPlugin : [errorCode:" + retryCount + "]");
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = retryCount;
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "sendErrorToPlugin mUpdateFotaProgress is NULL!!");
            }
            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 9;
                msg.arg1 = retryCount;
                mHomeFotaHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "sendErrorToPlugin mHomeFotaHandler is NULL!!");
            }
            if (mFotaFilesErrorHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = retryCount;
                mFotaFilesErrorHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "sendErrorToPlugin mFotaFilesErrorHandler is NULL!!");
            }
        }

        // Posts what 1983 to installHandler with statusCode in arg1 and -1 in arg2.
        @Override
        public void onSessionChanged(int statusCode) {
            if (installHandler != null) {
                installHandler.obtainMessage(1983, statusCode, -1)
                        .sendToTarget();
            } else {
                Logger.log(TAG, "mInstallHandler is null, can't call setConnectedState()");
            }
        }

        @Override
        public void onStopped() {

        }

        // Sends one scan result as what 3000 to mCmDeviceScanHandler, with deviceName, mac,
        // pairedState and extra. The field is copied into a local so the null check and the send
        // see the same handler even if a setter changes the field in between.
        @Override
        public void onAccountInfo(String deviceName, String btMac, String pairedState, String extra) {
            Logger.log(TAG, "Device Found! sendCMDeviceScanResultToApp() deviceName = " + deviceName
                    + " btMac = " + btMac + " pairedState = " + pairedState + " extra = " + extra);
            final Bundle data = new Bundle();
            data.putString("deviceName", deviceName);
            data.putString("mac", btMac);
            data.putString("pairedState", pairedState);
            data.putString("extra", extra);
            Handler scanHandler = mCmDeviceScanHandler;
            if (scanHandler != null) {
                Message msg = Message.obtain(scanHandler, 3000);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        // Signals completion with an empty what 4099 to mRestoreHandler. Then, when appContext is
        // set, it calls AppRatingManager.addRatingCount with 2 and true, and TipManager.setFlag
        // with false and 4. These calls run whether or not a restore handler is registered.
        @Override
        public void onFinished() {
            Logger.log(TAG, "onSystemRestoreComplete");
            if (mRestoreHandler != null) {
                Message msg = Message.obtain(mRestoreHandler, 4099);
                msg.sendToTarget();
            }
            if (appContext != null) {
                AppRatingManager.addRatingCount(appContext, 2, true);
                TipManager.setFlag(appContext, false, 4);
            }
        }

        // Routes payload-free events: messageId becomes what and no bundle is attached. 4005 and
        // 4006 go to mConnectListener, mMainSetupListener and mMainActivitySetupListener, each as
        // its own Message. 4001, 4002, 4045 and 4004 overlap with onProgressUpdate and
        // onResultReceived, which send the same what with data, so receivers cannot assume a
        // bundle is present.
        @Override
        public void onFileReceived(String deviceId, int messageId) {
            Handler targetHandler = null;
            switch (messageId) {
                case 4005:
                case 4006:
                    // The log goes to the service when bound and to the local log otherwise; it
                    // names mMainSetupListener as the listener.
                    HostManagerInterface.getInstance3().updateSettingOrLog(TAG,
                            "sendWearableRequestToApp() message ID = " + messageId
                                    + ", mConnectSetupListener = " + mMainSetupListener);
                    if (mConnectListener != null) {
                        Logger.log(TAG, "mConnectListener called");
                        Message msg = Message.obtain(mConnectListener, messageId);
                        msg.sendToTarget();
                    }
                    if (mMainSetupListener != null) {
                        Logger.log(TAG, "mConnectSetupListener called");
                        Message msg = Message.obtain(mMainSetupListener, messageId);
                        msg.sendToTarget();
                    }
                    targetHandler = mMainActivitySetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                case 4041:
                    targetHandler = mMainActivitySetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                case 4007:
                case 4048:
                    targetHandler = mMyAppsSetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mMyAppsSetupListener = " + mMyAppsSetupListener);
                    break;
                case 4018:
                    targetHandler = mFontsSetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mFontsSetupListener = " + mFontsSetupListener);
                    break;
                case 4001:
                case 4002:
                case 4045:
                    targetHandler = mSettingsSetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mSettingsSetupListener = " + mSettingsSetupListener);
                    break;
                case 4003:
                case 4004:
                    targetHandler = mFindMyWearableSetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener);
                    break;
                case 4029:
                case 4036:
                case 4037:
                case 4046:
                case 4047:
                    targetHandler = mCallForwardingListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId
                            + ", mCallForwardingListener = " + mCallForwardingListener);

                    // If the device's callforward_agree_pref in gear_number_pref reads "false" in
                    // any letter case, and the auto call-forward check for the device returns
                    // true, the flag is written back as "true" before the event is forwarded.
                    // exchangeToken returns "" when unbound or on failure, and "" does not equal
                    // "false", so nothing is written in those cases.
                    if ("false".equalsIgnoreCase(exchangeToken(deviceId,
                                    "gear_number_pref",
                                    "callforward_agree_pref"))
                            && GearHelper.isAutoCallForwardChecked(deviceId)) {
                        setDeviceStringSetting(deviceId,
                                "gear_number_pref",
                                "callforward_agree_pref", "true");
                    }
                    break;
                case 4028:
                    targetHandler = mLocaleChangedSetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId + ", mLocaleChangedSetupListener = " + mLocaleChangedSetupListener);
                    break;
                case 5041:
                    targetHandler = mMyAppsXMLSetupListener;
                    Logger.log(TAG, "sendWearableRequestToApp() message ID = " + messageId + ", mLocaleChangedSetupListener = " + mMyAppsXMLSetupListener);
                    break;
                case 9197:
                    targetHandler = mListUpdateHandler;
                    Logger.log(TAG, "SetQMListUpdateRequestToApp() message ID = " + messageId
                            + ", mMyAppsSetupListener = " + mListUpdateHandler);
                    break;
                default:
                    targetHandler = null;

            }
            if (targetHandler != null) {
                Message msg = Message.obtain(targetHandler, messageId);
                msg.sendToTarget();
            }
        }

        // Posts what 1 with percentage in arg1 to the FOTA progress handler; the log calls it a
        // progress status.
        @Override
        public void onPriorityChanged(int percentage) {
            Logger.log(TAG, "updateCurrentView : [progressStatus:" + percentage + "]");
            if (mUpdateFotaProgressHandler != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = percentage;
                mUpdateFotaProgressHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, "updateCurrentView mUpdateFotaProgress is NULL!!");
            }
        }

        // Posts what 1982 to installHandler with hPackageName and state in the bundle.
        @Override
        public void onPackageChanged(String packageName, int state) {
            Logger.log(TAG, "setInstallingState() called from HostManager backend app");
            if (installHandler != null) {
                Message msg = Message.obtain(installHandler, 1982);
                final Bundle data = new Bundle();
                data.putString("hPackageName", packageName);
                data.putInt("state", state);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG, "mInstallHandler is null, can't call setInstallingState()");
            }
        }

        // Posts what 1984 to installHandler with filePath and the transfer id under id.
        @Override
        public void onAppStateChanged(String filePath, int id) {
            Logger.log(TAG, "setFileTransferId(" + filePath + "," + id + ")");
            if (installHandler != null) {
                Message msg = Message.obtain(installHandler, 1984);
                final Bundle data = new Bundle();
                data.putString("filePath", filePath);
                data.putInt("id", id);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Logger.log(TAG, "installHandler is null");
            }
        }

        // Posts what 100 with the Boolean in obj to mAppsForYouHandler.
        @Override
        public void onVisibilityChanged(boolean refresh) {
            Logger.log(TAG, " onGearAppsForYouInfo() refresh:" + refresh);
            if (mAppsForYouHandler != null) {
                Logger.log(TAG, " onGearAppsForYouInfo() listener PRESENT");
                Message msg = mAppsForYouHandler.obtainMessage(100, refresh);
                mAppsForYouHandler.sendMessage(msg);
            } else {
                Logger.log(TAG, " onGearAppsForYouInfo() listener NULL");
            }
        }

        // deviceId is ignored. mCMScanFinishedHandler gets an empty what 3001, read through a
        // local copy of the field.
        @Override
        public void onMessageChanged(String deviceId) {
            Logger.log(TAG, "sendCMScanFinishedToApp()");
            Handler scanFinishedHandler = mCMScanFinishedHandler;
            if (scanFinishedHandler != null) {
                Message.obtain(scanFinishedHandler, 3001).sendToTarget();
            }
        }

        // No work is done on this event.
        @Override
        public void onResumed() {

        }

        // Posts what 1985 with the value boxed as an Integer in obj to installHandler; nothing
        // happens without one.
        @Override
        public void onCountChanged(int value) {
            if (installHandler != null) {
                installHandler.obtainMessage(1985, Integer.valueOf(value)).sendToTarget();
            }
        }
    };

    /**
     * Returns BaseHostManagerInterface.instance, creating it when it is empty or holds a different
     * subclass; in that case the other object is replaced for everyone reading the base field. The
     * check repeats inside the class lock so two threads that both pass the first check create
     * only one object. Every call writes a log line with the current instance.
     */
    public static HostManagerInterface getInstance3() {
        String tag = TAG;
        Logger.log(tag, "HostManagerInteface instance: " + BaseHostManagerInterface.instance);
        if (BaseHostManagerInterface.instance == null
                || !(BaseHostManagerInterface.instance instanceof HostManagerInterface)) {
            synchronized (HostManagerInterface.class) {
                if (BaseHostManagerInterface.instance == null
                        || !(BaseHostManagerInterface.instance instanceof HostManagerInterface)) {
                    Logger.log(tag, "Creating new Instace");
                    BaseHostManagerInterface.instance = new HostManagerInterface();
                }
            }
        }
        return (HostManagerInterface) BaseHostManagerInterface.instance;
    }

    /**
     * Returns the quick settings order for the device, or null when unbound or when the call
     * throws RemoteException or NullPointerException. The cast treats the returned List as an
     * ArrayList.
     */
    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrderList(String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return (ArrayList) manager.getQuickSettingsOrder(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the flag to the service's setWifiOnly. When unbound the call is skipped silently; a
     * RemoteException is only printed.
     */
    public void setAutoSyncEnabled(boolean localValue) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setWifiOnly(localValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the quick settings for the device from getQuickSettings, or null when unbound or on
     * RemoteException or NullPointerException.
     */
    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) {
        Logger.log(TAG, "getQuickSettingsSetup deviceID: " + deviceId);
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return (ArrayList) manager.getQuickSettings(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls renameDevice with the id and the new name; nothing happens when unbound.
     */
    public void setStringPair(String deviceId, String deviceName) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.renameDevice(deviceId, deviceName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike most wrappers, this neither checks hostManager nor catches. A RemoteException reaches
     * the caller, and an unbound service surfaces as a NullPointerException from the updateAlarm
     * call.
     */
    public void addBandAlarm(BandAlarm alarm) throws RemoteException {
        hostManager.updateAlarm(alarm);
    }

    /**
     * Returns the settings snapshot or null. When unbound it also calls init3 with the application
     * context, but still returns null for this call, so callers have to ask again later.
     */
    public SettingsSetup getSettingsSetup(String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getSettingsSetup(deviceId);
            }
            Logger.log(TAG, "mIUHostManager is null");
            init3(HostManagerApplication.getAppContext());
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes all four arguments to setCredentials; no-op when unbound, and a RemoteException is
     * printed.
     */
    public void setDeviceFlag(String deviceId, String token, String category, boolean enable) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setCredentials(deviceId, token, category, enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the service session through endSession, logging through FotaLogger. Returns early with
     * a log line when unbound.
     */
    public void cancelDownloadCheck() {
        String tag = TAG;
        FotaLogger.log(tag, "canceledDownloadCheck()");
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            FotaLogger.log(tag, "canceledDownloadCheck() Hostmanager is null");
            return;
        }
        try {
            manager.endSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service's sound setting, or null when unbound or on RemoteException.
     */
    public SoundSetting getSoundSetting() {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getSoundSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the flag to setStrictMode; skipped when unbound.
     */
    public void setDeviceSetupFlag(boolean isInitialConn) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setStrictMode(isInitialConn);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls startOta, then logs completion through updateSettingOrLog. The log line is written
     * even when unbound (locally in that case) but is skipped when startOta throws.
     */
    public void clearSAPrefData2() {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.startOta();
            }
            HostManagerInterface.getInstance3().updateSettingOrLog(TAG,
                    "clearSAPrefData() ended...");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getProtocolVersion, or 0 when unbound or on RemoteException, so a result of 0 cannot
     * be told apart from a failure.
     */
    public int getIntValue() {
        int value = 0;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                value = manager.getProtocolVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Passes id, time text and period to the service's changeAlarmTime; skipped when unbound.
     */
    public void changeAlarmTime(int id, String alarmTimeText, String alarmTimePeriod) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.changeAlarmTime(id, alarmTimeText, alarmTimePeriod);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes package and tick to setVolumeLevel; skipped when unbound.
     */
    public void setIntSetting(String hPackageName, int tick) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setVolumeLevel(hPackageName, tick);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns fetchLabel's result, or null when unbound or on failure. The same log text is used
     * by several other wrappers, so it does not identify the caller.
     */
    public String getTextInputNames(String deviceId, int count, int key) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.fetchLabel(deviceId, count, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the flag to setVibration, logging both the value and the unbound case.
     */
    public void setIsFirstConnection(boolean isFirstConn) {
        String tag = TAG;
        Logger.log(tag, "setIsFirstConnection is " + isFirstConn);
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setVibration(isFirstConn);
            } else {
                Logger.log(tag, "setIsFirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getDeviceBundle for the device, or null when unbound or on RemoteException.
     */
    public Bundle getBundle(String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getDeviceBundle(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns computeChecksum's result, or -1 when unbound or on RemoteException.
     */
    public int getTextInputCount(String deviceId, int text, int count) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.computeChecksum(deviceId, text, count);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passes seconds to setSyncTime; skipped when unbound.
     */
    public void setLongSetting(long seconds) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setSyncTime(seconds);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like addBandAlarm, this throws RemoteException to the caller and throws NullPointerException
     * when unbound; the ids go to setNotificationIds.
     */
    public void removeBandAlarms(int[] ids) throws RemoteException {
        hostManager.setNotificationIds(ids);
    }

    /**
     * Forwards device, id and count to the service's updateProgress; skipped when unbound.
     */
    public void updateProgress(String deviceId, int id, int count) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.updateProgress(deviceId, id, count);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes tick to setMode; skipped when unbound.
     */
    public void setOrientationSetting(int tick) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setMode(tick);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls doCloudRestore with the device and the restore flag, and logs when unbound.
     */
    public void doCloudBNRRestore(String deviceId, boolean restore) {
        String tag = TAG;
        Logger.log(tag, "doCloudBNRRestore");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.doCloudRestore(deviceId, restore);
            } else {
                Logger.log(tag, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getSupportedLocales as an ArrayList, or null when unbound or on RemoteException.
     */
    public ArrayList<String> getTextInputList(String deviceId, int packageName) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return (ArrayList) manager.getSupportedLocales(deviceId, packageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slot that onFileReceived uses for what 4028.
     */
    public void setLocaleChangedSetupListener(Handler handler) {
        Logger.log(TAG, "mLocaleChangedSetupListener = " + handler);
        mLocaleChangedSetupListener = handler;
    }

    /**
     * Passes arg to clearDeviceData, and logs when unbound.
     */
    public void doGsimStatusLog(String arg) {
        String tag = TAG;
        Logger.log(tag, "doGSIMStatusLog");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.clearDeviceData(arg);
            } else {
                Logger.log(tag, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service's formatMessage result, or null when unbound or on failure.
     */
    public String formatMessage(String deviceId, String text, int count) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.formatMessage(deviceId, text, count);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slot that onResultReceived uses for what 9001 with isInstalled in the bundle.
     */
    public void setMainPageListener(Handler handler) {
        Logger.log(TAG, "setMainPageListener = " + handler);
        mMainPageListener = handler;
    }

    /**
     * Passes package and device id to setPairingKey; skipped when unbound.
     */
    public void setDeviceValue(String hPackageName, String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setPairingKey(hPackageName, deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getDeviceInfoString for the four arguments, or null when unbound or on failure.
     */
    public String getTextInputString(String deviceId, String text, int count, int type) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputString()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getDeviceInfoString(deviceId, text, count, type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slot that onFileReceived uses for what 4007 and 4048, both without data.
     */
    public void setMyAppsSetupListener(Handler handler) {
        Logger.log(TAG, "mMyAppsSetupListener = " + handler);
        mMyAppsSetupListener = handler;
    }

    /**
     * Returns the service's advanced features, or null when unbound or on RemoteException.
     */
    public AdvancedFeatures getAdvancedFeatures() {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getAdvancedFeatures();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Forwards all four arguments to configureTransfer; skipped when unbound.
     */
    public void configureTransfer(String cmd, int priority, String deviceId, int mode) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.configureTransfer(cmd, priority, deviceId, mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot that onFileReceived uses for what 5041.
     */
    public void setMyAppsXMLSetupListener(Handler handler) {
        Logger.log(TAG, "mMyAppsXMLSetupListener = " + handler);
        mMyAppsXMLSetupListener = handler;
    }

    /**
     * Throws RemoteException to the caller and throws NullPointerException when unbound. The cast
     * treats the returned List as an ArrayList.
     */
    public ArrayList<BandAlarm> getBandAlarms() throws RemoteException {
        return (ArrayList) hostManager.getAlarms();
    }

    /**
     * Returns getCounterFor for the device and key, or -1 when unbound or on RemoteException.
     */
    public int getTextInputValue(String deviceId, int key) {
        Logger.log(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getCounterFor(deviceId, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Slot for onFlagChanged, which sends what 0 with a boolean under data.
     */
    public void setNotiTickerListener(Handler notiTickerListener) {
        Logger.log(TAG, "mNotiTickerListener");
        mNotiTickerListener = notiTickerListener;
    }

    /**
     * Fetches one alarm by id; like the other alarm methods, it neither checks for an unbound
     * service nor catches RemoteException.
     */
    public BandAlarm getBandAlarm(int id) throws RemoteException {
        return hostManager.getAlarm(id);
    }

    /**
     * Returns getThreeGSetting for the device, or false when unbound (logged) or on
     * RemoteException.
     */
    public boolean getThreeGSettingValue(String deviceId) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.getThreeGSetting(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }
        return false;
    }

    public void setPairedDeviceSetupListener(Handler handler) {
        Logger.log(TAG, "SCS::UI::setPairedDeviceSetupListener = " + handler);
        mPairedDeviceSetupListener = handler;
    }

    /**
     * Returns isAnyConnected, or false when unbound or on RemoteException. The tag and message
     * locals only choose which of two log lines is written.
     */
    public boolean isCmProxyConnected() {
        boolean cmProxyConnected = false;
        try {
            HostManagerInterface2 manager = hostManager;
            String tag;
            String message;
            if (manager != null) {
                cmProxyConnected = manager.isAnyConnected();
                tag = TAG;
                message = "getConnectedCMProxyState isProxyConnected: " + cmProxyConnected;
            } else {
                tag = TAG;
                message = "getConnectedCMProxyState mIUHostManager is null";
            }
            Logger.log(tag, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return cmProxyConnected;
    }

    /**
     * Returns hasPermission for z, or false when unbound or on failure.
     */
    public boolean getBooleanSetting(int z) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.hasPermission(z);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the four arguments to setPermission; skipped when unbound.
     */
    public void setDeviceFlagExtended(String deviceId, String channel, String category, boolean revert) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setPermission(deviceId, channel, category, revert);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns getHostVersion, or "" when unbound or on RemoteException; unlike most getters here,
     * the default is not null.
     */
    public String getStringValue() {
        String hostVersion = "";
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                hostVersion = manager.getHostVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return hostVersion;
    }

    /**
     * Returns isBluetoothOn, or false when unbound (logged as a warning) or on RemoteException or
     * NullPointerException.
     */
    public boolean getWearableInfo3() {
        String tag = TAG;
        Logger.debug(tag, "ST::getWearableInfo()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.isBluetoothOn();
            }
            Logger.warn(tag, "ST::getWearableInfo::mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes one key/value into the named config through setAppConfig. Returns true only when that
     * call completes without RemoteException, and false when unbound or on failure. onFileReceived
     * calls it and ignores the result.
     */
    public boolean setDeviceStringSetting(String deviceId, String filename, String key, String value) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setAppConfig(deviceId, filename, key, value);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the service's battery percent, or -1 both when unbound and on RemoteException; the
     * log line names getCurrentBNRStatus.
     */
    public int getBatteryPercent() {
        Logger.log(TAG, "HostManagerInterface.java::getCurrentBNRStatus()");
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return -1;
        }
        try {
            return manager.getBatteryPercent();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns getDeviceInfoFor the device, or null when unbound (logged as a warning) or on
     * RemoteException or NullPointerException.
     */
    public DeviceInfo getWearableStatus2(String deviceId) {
        String tag = TAG;
        Logger.debug(tag, "ST::getWearableStatus()::deviceID=" + deviceId);
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getDeviceInfoFor(deviceId);
            }
            Logger.warn(tag, "ST::getWearableStatus::mIUHostManager is null");
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no null check. An unbound service raises a NullPointerException inside the try, which is
     * caught and printed like a RemoteException, so the caller sees the same silent no-op as with
     * the guarded wrappers.
     */
    public void setQuickSettingsOrderSetup2(String deviceId, ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        try {
            Logger.log(TAG, "(App)HostManagerInterface.java::setQuickSettingsOrderSetup()");
            hostManager.setQuickSettingsOrder(deviceId, quickSettingsOrderList);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the service's display setting, or null when unbound or on RemoteException.
     */
    public DisplaySetting getDisplaySetting() {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getDisplaySetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls discoverDevices directly; an unbound service gives a NullPointerException that is
     * caught and printed, so the call simply has no effect.
     */
    public void initConnectionType() {
        Logger.log(TAG, "initConnType()");
        try {
            hostManager.discoverDevices();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot that receives what 2, 4098, 4099 and 4100 from the restore-related callbacks.
     */
    public void setRestoreHandler(Handler restoreHandler) {
        Logger.log(TAG, "setRestoreListener = " + restoreHandler);
        mRestoreHandler = restoreHandler;
    }

    /**
     * Returns isSyncEnabled, or false when unbound or on RemoteException.
     */
    public boolean isServiceRunning() {
        boolean isStarted = false;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                isStarted = manager.isSyncEnabled();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isStarted;
    }

    /**
     * Calls prepareUpdate on the service; skipped when unbound.
     */
    public void stopWearableAction() {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.prepareUpdate();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the flag to setDebug; returns early when unbound.
     */
    public void setBooleanFlag(boolean stat) {
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return;
        }
        try {
            manager.setDebug(stat);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns isNetworkAvailable, or false when unbound or on RemoteException.
     */
    public boolean isConnectionAvailable() {
        boolean isNetworkAvailable = false;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                isNetworkAvailable = manager.isNetworkAvailable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * Calls sendHeartbeat; skipped when unbound.
     */
    public void startWearableAction() {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.sendHeartbeat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes device id and id to setDeviceMode; skipped when unbound.
     */
    public void setStringInt(String deviceId, int id) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setDeviceMode(deviceId, id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns isLoggedIn, or false when unbound or on RemoteException.
     */
    public boolean getSettingFlag() {
        boolean loggedIn = false;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                loggedIn = manager.isLoggedIn();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return loggedIn;
    }

    /**
     * Calls the service's onPause; skipped when unbound.
     */
    public void clearPreferences() {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.onPause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot that onResultReceived uses for what 9900, 9902 and 9903, each with result in the
     * bundle.
     */
    public void setSettingHandler(Handler settingHandler) {
        Logger.log(TAG, "setSettingHandler = " + settingHandler);
        this.mSettingHandler = settingHandler;
    }

    /**
     * Returns getConnectionCount, or 0 when unbound or on RemoteException.
     */
    public int getClearCount() {
        int currStatus = 0;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                currStatus = manager.getConnectionCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currStatus;
    }

    /**
     * An empty or null address returns false. When unbound, the answer comes from StatusUtils'
     * stored state, where only 2 counts as connected. When bound, the service decides; if that
     * call throws, a stored state of 2 still yields true, and anything else yields false. For
     * example, an unbound service with a stored state of 2 gives true.
     */
    public boolean isConnected(String btAddress) {
        boolean empty = TextUtils.isEmpty(btAddress);
        boolean connected = false;
        if (!empty) {
            HostManagerInterface2 manager = hostManager;
            if (manager == null) {
                Logger.warn(TAG, "isConnected() mIUHostManager is null...");
                // Fallback when no proxy exists: compares the locally stored connection state for
                // this address with 2.
                return StatusUtils.getConnectionState(HostManagerApplication.getAppContext(), btAddress) == 2;
            }
            try {
                connected = manager.isConnected(btAddress);
            } catch (RemoteException e) {
                e.printStackTrace();
                // On RemoteException the stored state is consulted in the same way, so a stale
                // local state can still report connected.
                if (StatusUtils.getConnectionState(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    return true;
                }
            }
        } else {
            Logger.log(TAG, "btAddress is null");
        }
        return connected;
    }

    /**
     * Slot shared by many events: 4001, 4002, 4026, 4031 and 4045 from onProgressUpdate; string
     * IDs from 4008 through 9901 in onResultReceived; 5035 from onStatusInfo; and payload-free
     * 4001, 4002 and 4045 from onFileReceived.
     */
    public void setSettingsSetupListener(Handler handler) {
        Logger.log(TAG, "mSettingsSetupListener = " + handler);
        mSettingsSetupListener = handler;
    }

    /**
     * Returns getBatteryLevel, or 0 when unbound or on RemoteException.
     */
    public int getSettingCount() {
        int batteryLevel = 0;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                batteryLevel = manager.getBatteryLevel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return batteryLevel;
    }

    /**
     * Returns isVersionCompatible for the four arguments, or false when unbound or on failure.
     */
    public boolean applyDeviceFlag(String deviceId, String token, String category, boolean shouldReset) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.isVersionCompatible(deviceId, token, category, shouldReset);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Slot for what 4025, which onProgressUpdate sends only after finishing every activity except
     * the root one.
     */
    public void setUpsHandlerListener(Handler mUPSHandlerListener) {
        Logger.log(TAG, "setUPSHandlerListener = " + mUPSHandlerListener);
        this.mUPSHandlerListener = mUPSHandlerListener;
    }

    /**
     * Returns isAppSupported for the device, or false when unbound or on RemoteException.
     */
    public boolean getIsWappInstalled(String deviceId) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.isAppSupported(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns isUserConfirmationAgreed for the device, or false when unbound or on
     * RemoteException.
     */
    public boolean isUserConfirmationAgreedForChinaModel(String deviceId) {
        Logger.debug(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return false;
        }
        try {
            return manager.isUserConfirmationAgreed(deviceId);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Slot that onFileReceived uses for what 9197 without data.
     */
    public void setListUpdateHandler(Handler mainActivityObject) {
        Logger.log(TAG, "mListUpdateHandler = " + mainActivityObject);
        mListUpdateHandler = mainActivityObject;
    }

    /**
     * Returns getRetryCount, or 0 when unbound or on RemoteException.
     */
    public int getBnrCount() {
        int retryCount = 0;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                retryCount = manager.getRetryCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return retryCount;
    }

    /**
     * Sends tag and msg to the service's sendLog while bound and writes them locally otherwise. If
     * sendLog throws, the line is lost and only the stack trace is printed.
     */
    public void updateSettingOrLog(String tag, String msg) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager == null) {
                Logger.log(tag, msg);
            } else {
                manager.sendLog(tag, msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot for onErrorCode, which posts what 0 with the count in obj.
     */
    public void setUpdateFotaBadgeHandler(Handler mUpdateFotaBadgeHandler) {
        this.mUpdateFotaBadgeHandler = mUpdateFotaBadgeHandler;
    }

    /**
     * Returns the service's merged list, or null when unbound or on RemoteException.
     */
    public List<String> mergeStringLists(List<String> appsListMain, List<String> appListsApp, List<String> appsListUnistall,
                                         List<String> appListsLockedList) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.mergeStringLists(appsListMain, appListsApp, appsListUnistall,
                        appListsLockedList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Passes level to setChannel while bound. When unbound it only writes log lines and makes no
     * further call.
     */
    public void registerGearLogs(String level) {
        String tag = TAG;
        Logger.log(tag, " TESTingLOG registerGearLogs ");
        try {
            if (hostManager != null) {
                Logger.log(tag, " TESTingLOG TRUE-case registerGearLogs ");
                hostManager.setChannel(level);
            } else {
                Logger.log(tag, " TESTingLOG registerGearLogs mIUHostManager is null- init() calling");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot receiving what 3, 4, 5 and 9 from the FOTA callbacks; onRefresh empties its queue
     * before sending what 5.
     */
    public void setHomeFotaHandler(Handler homeFotaHandler) {
        Logger.log(TAG, "setUpdateFotaProgHandler mHandler " + homeFotaHandler);
        this.mHomeFotaHandler = homeFotaHandler;
    }

    /**
     * Returns getDeviceValue for the device, or null when unbound or on RemoteException.
     */
    public String getDeviceString(String deviceId) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.getDeviceValue(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Calls requestUnpair with the package while bound. Otherwise it calls init3 with the
     * application context, and the request itself is not retried afterwards.
     */
    public void registerTpkInstallationEvent(String packagename) {
        try {
            if (hostManager != null) {
                Logger.log(TAG, "registerITEventForTpkInstallation mIUHostManager is not null");
                hostManager.requestUnpair(packagename);
            } else {
                Logger.log(TAG, "registerITEventForTpkInstallation mIUHostManager is null- init() calling");
                init3(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot receiving what 0 through 6 from the FOTA callbacks, with values in arg1 or, for what 4,
     * a float under progress.
     */
    public void setUpdateFotaProgressHandler(Handler mHandler) {
        Logger.log(TAG, "setUpdateFotaProgressHandler mHandler " + mHandler);
        this.mUpdateFotaProgressHandler = mHandler;
    }

    /**
     * Returns checkSignature's result, or false when unbound or on RemoteException.
     */
    public boolean setAndCheckDeviceFlag(String deviceId, String token, String category, boolean shouldReset) {
        HostManagerInterface2 manager = hostManager;
        boolean result = false;
        if (manager == null) {
            return false;
        }
        try {
            result = manager.checkSignature(deviceId, token, category, shouldReset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Registers the given listener under the key String.valueOf(service.hashCode()), so a caller
     * of unregisterListener3 can rebuild the same key from the same object. Skipped when unbound.
     */
    public void registerListener3(RoamingEventListener service) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.registerLogListener(String.valueOf(service.hashCode()), service);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot receiving what 2 through 6 from the FOTA callbacks (onModeChanged, onDone,
     * onIndexChanged, onRefresh, onWarning).
     */
    public void setUpdateFotaSettingsHandler2(Handler fotaSettingsHandler) {
        Logger.log(TAG, "setUpdateFotaSettingsHandler()");
        this.mUpdateFotaSettingsHandler = fotaSettingsHandler;
    }

    /**
     * Returns the service's getStatusFlag, or false when unbound or on RemoteException.
     */
    public boolean getStatusFlag() {
        boolean flag = false;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                flag = manager.getStatusFlag();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Passes the flag to requestThreeGConnection, and logs when unbound.
     */
    public void request3GConnectionSetting(boolean enable) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.requestThreeGConnection(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    /**
     * Passes status and device id to setMuteState in that order; returns early when unbound.
     */
    public void setUserAgreementStatusForChinaModel(boolean status, String deviceId) {
        Logger.debug(TAG, "setUserAgreementStatusForChinaModel is called.");
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return;
        }
        try {
            manager.setMuteState(status, deviceId);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns readBinaryData for the device and file name, or null. Any Exception, not just
     * RemoteException, is caught and printed.
     */
    public byte[] getImageByteArray2(String deviceId, String imageFileName) {
        Logger.log(TAG, "getImageByteArray() imageFileName = "
                + imageFileName);

        byte[] imgBitmap = null;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                imgBitmap = manager.readBinaryData(deviceId, imageFileName);
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return imgBitmap;
    }

    /**
     * Passes id, device id and package to saveSetting; skipped when unbound.
     */
    public void setDeviceIntString(int id, String deviceId, String hPackageName) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.saveSetting(id, deviceId, hPackageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slot for onCancelled, which sends an empty what 1.
     */
    public void setWatchfaceEventHandler(Handler fotaProgHandler) {
        Logger.log(TAG, "setUpdateFotaProgHandler mHandler " + fotaProgHandler);
        this.mWatchfaceEventHandler = fotaProgHandler;
    }

    /**
     * Returns getRequestString for the code and device, or null when unbound or on failure.
     */
    public String getRequestString(int reqCode, String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.getRequestString(reqCode, deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes code and token to setDisplayMode, and logs when unbound.
     */
    public void requestToken2(int code, String token) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setDisplayMode(code, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(TAG, "requestToken()::mHostManager is null.");
        }
    }

    /**
     * Sends the widget order through setWidgetOrder; a RemoteException or NullPointerException is
     * printed and swallowed.
     */
    public void setWidgetsOrderSetup2(String deviceId, ArrayList<WidgetOrderList> widgetOrderItems) {
        try {
            Logger.log(TAG, "(App)HostManagerInterface.java::setWidgetsOrderSetup()");
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setWidgetOrder(deviceId, widgetOrderItems);
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Calls uninstallApp with the device id, and logs a warning when unbound.
     */
    public void resumeConnect2(String deviceId) {
        String tag = TAG;
        Logger.log(tag, "resumeConnect()::deviceId = " + deviceId);
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.uninstallApp(deviceId);
            } else {
                Logger.warn(tag, "resumeConnect()::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns verifyCredentials for the four arguments, or false when unbound or on failure.
     */
    public boolean sendRequestWithStrings(int reqCode, String source, String extra1, String extra2) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.verifyCredentials(reqCode, source, extra1, extra2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns isUpdateAvailable, or false when unbound or on RemoteException, and logs the result
     * either way.
     */
    public boolean getIsEulaPassed2() {
        boolean res = false;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                res = manager.isUpdateAvailable();
            } else {
                Logger.warn(TAG, "getIsEulaPassed() : mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "(UHM)HostManagerInterface.java::getIsEulaPassed() return result = " + res);
        return res;
    }

    /**
     * Calls selectDevice with the id while bound. Otherwise it calls init3 with the application
     * context and does not resend the message later.
     */
    public void sendEulaFinishMessage(String deviceID) {
        String tag = TAG;
        Logger.log(tag, "(UHM)HostManagerInterface.java::sendEULAFinishMessage()... mIUHostManager = " + hostManager);
        try {
            if (hostManager != null) {
                Logger.log(tag, "(UHM)HostManagerInterface::sendEULAFinishMessage() body");
                hostManager.selectDevice(deviceID);
            } else {
                Logger.log(tag, "(UHM)HostManagerInterface::sendEULAFinishMessage() body - init() calling");
                init3(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns validateRequest for the five arguments, or false when unbound or on failure.
     */
    public boolean sendRequestWithFourStrings(int reqCode, String source, String extra1, String extra2,
                                              String extra3) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.validateRequest(reqCode, source, extra1, extra2, extra3);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Base-class hook; it returns the same stub every time, so each registration the base class
     * makes uses this object and its handler slots.
     */
    @Override
    protected HostManagerListener2 getHostManagerListener() {
        Logger.log(TAG, "iu::gearoplugin getHMListener = " + mHostManagerListener);
        return mHostManagerListener;
    }

    /**
     * Returns isCharging from the service, or false when unbound or on RemoteException, and logs
     * the result.
     */
    public boolean getIsGearResetNeeded2() {
        Logger.log(TAG, "RESET::getIsGearResetNeeded()");
        HostManagerInterface2 manager = hostManager;
        boolean res;
        if (manager != null) {
            try {
                res = manager.isCharging();
            } catch (RemoteException e) {
                e.printStackTrace();
                res = false;
            }
        } else {
            res = false;
        }
        Logger.log(TAG, "RESET::getIsgearResetNeeded is " + res);
        return res;
    }

    /**
     * Passes the five arguments to scheduleSync. Logs when unbound, and on RemoteException logs
     * before printing the trace.
     */
    public void sendIntentResult(String packageName, String id, String size,
                                 String startTime, int duration) {
        String tag = TAG;
        Logger.log(tag, "sendIntentRes()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.scheduleSync(packageName, id, size, startTime, duration);
            } else {
                Logger.log(tag, "sendIntentRes IUHostManager is null");
            }
        } catch (RemoteException e1) {
            Logger.log(TAG, "sendIntentRes exception:");
            e1.printStackTrace();
        }
    }

    /**
     * Returns checkPermission for the five arguments, or false when unbound or on failure.
     */
    public boolean sendRequestWithStringsAndInt(int reqCode, String source, String extra1, String type,
                                                int count) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.checkPermission(reqCode, source, extra1, type, count);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when unbound but false on RemoteException, so an unbound service and a failed
     * call give opposite answers; when bound, isHidden decides.
     */
    public boolean getIsRestoreEulaPassNeededDevice2(String deviceId) {
        Logger.log(TAG, "getIsRestoreEulaPassNeededDevice() deviceId:" + deviceId);
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return true;
        }
        try {
            return manager.isHidden(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * uid is ignored; only deviceId reaches unregisterApp.
     */
    public void setDeviceStringInt(String deviceId, int uid) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.unregisterApp(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes index to setConnectionMode; skipped when unbound.
     */
    public void setRestartState(int index) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setConnectionMode(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Base-class hook returning the application context's package name, or null before appContext
     * is set.
     */
    @Override
    protected String getClientPackageName() {
        if (appContext != null) {
            Logger.log(TAG,
                    "iu::mContext.getApplicationContext().getPackageName() = "
                            + appContext.getApplicationContext().getPackageName());
            return appContext.getApplicationContext().getPackageName();
        }
        return null;
    }

    /**
     * Returns isPowerSaving, or false when unbound or on RemoteException, and logs the result.
     */
    public boolean getIsFirstConnection() {
        String tag = TAG;
        Logger.log(tag, "getIsfirstConnection()");
        boolean res = false;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                res = manager.isPowerSaving();
            } else {
                Logger.log(tag, "getIsfirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "getIsfirstConnection is " + res);
        return res;
    }

    /**
     * Calls isAuthorized with a null extra; isRequestAcceptedWithExtra is the same call with a
     * caller-supplied extra. Returns false when unbound or on failure.
     */
    public boolean isRequestAccepted(int reqCode, String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.isAuthorized(reqCode, deviceId, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls startFota; returns early when unbound.
     */
    public void startFotaProcess() {
        Logger.log(TAG, "HostManagerInterface.java::startFOTAProcess()");
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return;
        }
        try {
            manager.startFota();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getFirmwareVersion, or "" when unbound or on RemoteException.
     */
    public String getStringSetting() {
        String result = "";
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                result = manager.getFirmwareVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns isAuthorized for the code, source and extra, or false when unbound or on failure.
     */
    public boolean isRequestAcceptedWithExtra(int reqCode, String reqSrc, String extra) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return manager.isAuthorized(reqCode, reqSrc, extra);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls startReset for the device; skipped when unbound.
     */
    public void startReset(String deviceId) {
        Logger.log(TAG, "startReset()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.startReset(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getLongValue, or 0 when unbound or on RemoteException.
     */
    public long getLongValue() {
        long value = 0L;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                value = manager.getLongValue();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Forwards the four arguments to the service's sendMessage; skipped when unbound.
     */
    public void sendMessage(String logName, int msgCode, String deviceId, String dir) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.sendMessage(logName, msgCode, deviceId, dir);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * When unbound, calls init3 and does not start the restore, so the caller has to call again
     * once bound.
     */
    public void startSystemRestore(String deviceId, int type) {
        try {
            String tag = TAG;
            Logger.log(tag, "Listener::(UHM)IUHostManager.java::registerListener() = " + mHostManagerListener);
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                // The stub is registered under the string form of its hashCode before
                // startSystemRestore, so it is registered before the restore begins.
                manager.registerListener(String.valueOf(mHostManagerListener.hashCode()), mHostManagerListener);
                hostManager.startSystemRestore(deviceId, type);
            } else {
                Logger.log(tag, "startSystemRestore mIUHostManager is null- init() calling");
                init3(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static connectionType kept by the base class; no service call is made.
     */
    public int getConnectionType() {
        return BaseHostManagerInterface.connectionType;
    }

    /**
     * Stores into mCMBondStateListener, the slot onTaskUpdate reads for bond-state bundles.
     */
    public void setCmScanFinishedListener(Handler handler) {
        Logger.log(TAG, "setCMScanFinishedSetupListener = " + handler);
        mCMBondStateListener = handler;
    }

    /**
     * Passes the caller's key and listener to registerDataListener; skipped when unbound.
     */
    public void unregisterListener3(String key, RoamingEventListener service) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.registerDataListener(key, service);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getRalsanexData, or null when unbound or on RemoteException.
     */
    public RALSANEXData getRalsanexData() {
        RALSANEXData currStatus = null;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                currStatus = manager.getRalsanexData();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currStatus;
    }

    /**
     * Slot that onTaskUpdate also sends the bond-state bundle to, alongside the slot set by
     * setCmScanFinishedListener.
     */
    public void setCmScanFinishedListener2(Handler handler) {
        Logger.log(TAG, "setCMScanFinishedSetupListener2 = " + handler);
        mCMScanFinishedSetupListener2 = handler;
    }

    /**
     * Like the other alarm methods, it throws RemoteException to the caller and throws
     * NullPointerException when unbound; the alarm goes to setAlarm.
     */
    public void updateBandAlarm(BandAlarm alarm) throws RemoteException {
        hostManager.setAlarm(alarm);
    }

    /**
     * Returns getMaxRetries, or 0 when unbound or on RemoteException.
     */
    public int getUpdateCount() {
        int maxRetries = 0;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                maxRetries = manager.getMaxRetries();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return maxRetries;
    }

    /**
     * Slot for what 6011 with state from onResultReceived, and for 4029, 4036, 4037, 4046 and 4047
     * without data from onFileReceived.
     */
    public void setCallForwardingListener(Handler handler) {
        Logger.log(TAG, "mCallForwardingListener = " + handler);
        mCallForwardingListener = handler;
    }

    /**
     * Passes device id and both password strings to setDeviceProperty; skipped when unbound.
     */
    public void setWearableSetting(String deviceId, String password, String newPassword) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setDeviceProperty(deviceId, password, newPassword);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns getWatchModel, or "" when unbound or on RemoteException.
     */
    public String getDeviceSetupText() {
        String result = "";
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                result = manager.getWatchModel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes the flag to setCloudAutoBackup, and logs when unbound.
     */
    public void setCloudBNRAutobackup(boolean enable) {
        String tag = TAG;
        Logger.log(tag, "setCloudBNRAutobackup");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setCloudAutoBackup(enable);
            } else {
                Logger.log(tag, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service's getLongSetting, or 0 when unbound or on RemoteException.
     */
    public long getLongSetting() {
        long value = 0L;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                value = manager.getLongSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Slot that onFileReceived uses for what 4005 and 4006, alongside the main setup and main
     * activity handlers.
     */
    public void setConnectListener(Handler handler) {
        Logger.log(TAG, "mConnectListener = " + handler);
        mConnectListener = handler;
    }

    /**
     * Returns getLocalAddress, or "" when unbound or on RemoteException.
     */
    public String getCurrentDeviceSetupText() {
        String result = "";
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                result = manager.getLocalAddress();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Slot that also receives 4005 and 4006 from onFileReceived.
     */
    public void setMainSetupListener(Handler handler) {
        Logger.log(TAG, "mMainSetupListener");
        mMainSetupListener = handler;
    }

    /**
     * Returns getHostRalsanexData, or null when unbound or on RemoteException.
     */
    public RALSANEXData getRalsanexDataFromHost() {
        RALSANEXData currStatus = null;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                currStatus = manager.getHostRalsanexData();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currStatus;
    }

    /**
     * Calls deleteBackup for the device; skipped when unbound.
     */
    public void setDeviceString(String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.deleteBackup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getMyApps as an ArrayList, or null when unbound or on RemoteException or
     * NullPointerException.
     */
    public ArrayList<MyAppsSetup> getMyAppsSetup(String device) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return (ArrayList) manager.getMyApps(device);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the flag to setSilentMode. Logs when unbound, and on RemoteException logs before
     * printing the trace.
     */
    public void setDownloadUpdateAutomatically3(boolean state) {
        String tag = TAG;
        Logger.log(tag, "setDownloadUpdateAutomatically()");
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setSilentMode(state);
            } else {
                Logger.log(tag, "setDownloadUpdateAutomatically IUHostManager is null");
            }
        } catch (RemoteException e1) {
            Logger.log(TAG, "setDownloadUpdateAutomatically exception:");
            e1.printStackTrace();
        }
    }

    /**
     * Returns getWidgetOrder as an ArrayList, or null when unbound or on RemoteException or
     * NullPointerException.
     */
    public ArrayList<WidgetOrderList> getWidgetOrderList(String deviceId) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return (ArrayList) manager.getWidgetOrder(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the value to setNotificationLevel; skipped when unbound.
     */
    public void setSettingInt(int settingVal) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setNotificationLevel(settingVal);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getMyWidgets as an ArrayList, or null when unbound or on RemoteException or
     * NullPointerException.
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String savedHostDeviceId) {
        Logger.log(TAG, "getMyWidgetsSetup deviceID: " + savedHostDeviceId);
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                return (ArrayList) manager.getMyWidgets(savedHostDeviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Forwards the value to the service's setIntPreference; skipped when unbound.
     */
    public void setIntPreference(int value) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                manager.setIntPreference(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends tag and msg to the service's setLocale while bound and writes them to the local log
     * otherwise; this matches updateSettingOrLog except for the proxy method used.
     */
    public void logOrSend(String tag, String msg) {
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager == null) {
                Logger.log(tag, msg);
            } else {
                manager.setLocale(tag, msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getDeviceState for the device, or -1 when unbound or on RemoteException.
     */
    public int getNumberOfContacts2(String deviceId) {
        Logger.log(TAG, "getNumberOfContacts() deviceID = " + deviceId);
        int res = -1;
        try {
            HostManagerInterface2 manager = hostManager;
            if (manager != null) {
                res = manager.getDeviceState(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Slot for what 4016 from onProgressUpdate, 4004 and 4035 from onResultReceived, and 4003 and
     * 4004 without data from onFileReceived.
     */
    public void setFindMyWearableListener(Handler handler) {
        Logger.log(TAG, "mFindMyWearableSetupListener = " + handler);
        mFindMyWearableSetupListener = handler;
    }

    /**
     * Returns checkToken for the three arguments, or false when unbound or on RemoteException.
     */
    public boolean checkConnectionFlag(String deviceId, String token, String category) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.checkToken(deviceId, token, category);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Passes device id and flag to setDeviceEnabled; skipped when unbound.
     */
    public void setDeviceBoolean(String deviceId, boolean b) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                manager.setDeviceEnabled(deviceId, b);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns queryProperty's value, or "" when unbound or on RemoteException.
     */
    public String getStringForDevice(String hPackageName, String deviceId) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.queryProperty(hPackageName, deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Slot for onRetryCount, which sends what 6 with the value in arg1.
     */
    public void setFotaFilesErrorHandler(Handler fotaFilesErrorHandler) {
        Logger.log(TAG, "setFotaFilesErrorHandler mHandler " + fotaFilesErrorHandler);
        this.mFotaFilesErrorHandler = fotaFilesErrorHandler;
    }

    /**
     * Reads one key from the named config through getAppConfig, returning "" when unbound or on
     * RemoteException. onFileReceived relies on this: "" never equals "false", so no write-back
     * happens without a working service.
     */
    public String exchangeToken(String deviceId, String filename, String key) {
        HostManagerInterface2 manager = hostManager;
        if (manager != null) {
            try {
                return manager.getAppConfig(deviceId, filename, key);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Passes the four lists to setAppGroups; returns early when unbound.
     */
    public void setDeviceOrderLists(List<String> appsListMain, List<String> appListsApp, List<String> appsListUnistall,
                                    List<String> appListsLockedList) {
        HostManagerInterface2 manager = hostManager;
        if (manager == null) {
            return;
        }
        try {
            manager.setAppGroups(appsListMain, appListsApp, appsListUnistall, appListsLockedList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
