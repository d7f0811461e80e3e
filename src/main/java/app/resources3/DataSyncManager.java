/*
 * Holds process-wide static state. init stores a device-protected context, builds the wearable
 * connection manager, listens for screen-off and runs the first-launch and settings-migration
 * steps. initObserver must follow init because it reads the stored context and the message-logs
 * flag; it registers content observers. Registry changes are only logged, while message, call-log,
 * contact and default-SMS changes are turned into broadcasts. The launcher package name and the
 * connection manager are cached in static fields after first use.
 */
package app.resources3;

import broadcast.BroadcastSender;
import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.crashlog.CrashReporter;
import app.factory2.ServiceFactoryB;
import app.registry.RegistryDbManagerWithProvider;
import app.registry.RegistryUris;
import app.storage.StorageContextUtils;

public class DataSyncManager {

    /**
     * Content URIs watched by initObserver. The first is watched only when message logs are
     * supported, and the other five only when both contact permissions are granted.
     */
    private static final Uri SHOW_MESSAGE_LOGS_URI = Settings.System.getUriFor("show_message_logs");
    private static final Uri CLOGS_URI = CallLog.Calls.CONTENT_URI;
    private static final Uri SILENT_MODE_CALL_LOGS_URI = Uri.parse("content://logs/allcalls");
    private static final Uri EMERGENCY_URI = Uri.parse("content://com.android.contacts/emergency");
    private static final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
    private static final Uri SAMSUNG_URI = Uri.parse("content://com.samsung.Moden.sacontacts/raw_contact");
    public static final Object dbLock = new Object();
    private static final String TAG = "a";

    /**
     * Created lazily by getWearableConnectionMgr2 and then reused.
     */
    private static IWConnectionManager wearableConnectionMgr = null;
    /**
     * Set only by init. Before then it is null: the message observer skips its broadcast and
     * initObserver returns early.
     */
    private static Context context = null;
    /**
     * Decides in initObserver whether show_message_logs is observed. It is forced to false when
     * DebugFlags.isSamsungDevice() is false.
     */
    private static boolean supportsMessageLogs = false;

    /**
     * Fires for any change under the registry authority and only logs the full app and device
     * tables; it changes no state. With a null handler, onChange runs on the thread that delivers
     * the notification rather than being posted to a Looper.
     */
    private static ContentObserver uhmContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            SafeLog.logDebug(TAG, "UHMContentObserver :: onChange [" + selfChange + "]");
            SafeLog.logDebug(TAG, "DB::printDB starts");
            if (context == null) {
                SafeLog.logDebug(TAG, "DB::mContext is null");
            } else {
                // A new database helper is made for each change. Its queries read through context,
                // which the check above has confirmed is set.
                RegistryDbManagerWithProvider registryDatabase = new RegistryDbManagerWithProvider();

                // Get App list
                ArrayList<AppRegistryData> list_app = (ArrayList<AppRegistryData>)
                        registryDatabase.queryAllAppRegistryData2(context);
                // Either query may return null, in which case logging for that list is skipped.
                if (list_app != null) {
                    SafeLog.logDebug(TAG, "DB::Print all app data:");
                    for (AppRegistryData data : list_app) {
                        SafeLog.logDebug(TAG, data + "");
                    }
                    SafeLog.logDebug(TAG, "DB::Print all app data ends");
                }

                // Get Device list
                List<DeviceRegistryData> list_device = registryDatabase.queryAllDeviceRegistryData2(context);
                if (list_device != null) {

                    // make label for device
                    String label = "";
                    SafeLog.logDebug(TAG, "uhm::Print all device data:");
                    for (DeviceRegistryData device : list_device) {
                        if ("".equals(label)) {
                            label = device.deviceName;
                        } else {
                            label = label + " + " + device.deviceName;
                        }
                        SafeLog.logDebug(TAG, device + "");
                    }
                    SafeLog.logDebug(TAG, "DB::" + "Print all device data ends");
                }
            }
            SafeLog.logDebug(TAG, "DB::printDB ends");
            super.onChange(selfChange);
            SafeLog.logDebug(TAG, "UHMContentObserver :: onChange ends");
        }
    };

    /**
     * One instance serves the message-logs URI and the five contact and call-log URIs, so a change
     * to any of them sends the same DATA_CHANGED broadcast.
     */
    private static ContentObserver messageContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean onChanged) {
            SafeLog.logDebug(TAG, "messageContentObserver :: onChange = " + onChanged);
            if (context != null) {
                Intent intent = new Intent("com.samsung.accessory.saproviders.samessage.DATA_CHANGED");
                // setPackage limits delivery to receivers in that one package.
                intent.setPackage("com.samsung.android.modenplugin");
                BroadcastSender.sendBroadcast(context, intent);
                SafeLog.logDebug(TAG, "sent broadcast Intent [" + intent + "]");
            } else {
                SafeLog.logError(TAG, "context is NULL, so we did not send broadcast Intent [" + "com.samsung.accessory.saproviders.samessage.DATA_CHANGED" + "]");
            }
            super.onChange(onChanged);
        }
    };

    /**
     * Announces a change of the default SMS app with a broadcast that, unlike the message
     * observer's, names no target package.
     */
    private static class SmsDefaultChangeObserver extends ContentObserver {
        public SmsDefaultChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            SafeLog.logDebug(TAG, "Sms Default application changed");
            Intent intent = new Intent("com.samsung.accessory.saproviders.samessage.ACTION_DEFAULT_SMS_CHANGED");
            // Uses the static context without a null check. initObserver registers this observer
            // only after confirming that context is set.
            BroadcastSender.sendBroadcast(context, intent);
            super.onChange(selfChange);
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that loads this class. That thread must have
     * one, such as the main thread, or class initialisation throws; onChange then runs on that
     * thread.
     */
    private static SmsDefaultChangeObserver smsDefaultObserver = new SmsDefaultChangeObserver(new Handler());

    /**
     * Registered in init for SCREEN_OFF and relays it as the app's own SCREEN_OFF action. The
     * broadcast goes through the receiver's context parameter, which shadows the static field.
     */
    private static BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SafeLog.logDebug(TAG, "mScreenReceiver :: onReceive");
            BroadcastSender.sendBroadcast(context, new Intent("com.samsung.accessory.saproviders.SCREEN_OFF"));
        }
    };

    /**
     * Both must be granted before the call-log and contact observers are registered.
     */
    private static final String[] PERMISSIONS_CONTACT = {"android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG"};

    /**
     * Returns the flag as it was before this call. The first call returns false and then stores
     * true; every later call returns true. apply() writes asynchronously, but the in-memory
     * preferences already hold true for any read that follows.
     */
    private static boolean isFirstLaunch(Context context) {
        Context storageCtxt = StorageContextUtils.getDeviceProtectedContext(context);
        SharedPreferences sharedPreferences = storageCtxt.getSharedPreferences("bnr_is_first_launched", Context.MODE_PRIVATE);
        boolean firstLaunched = sharedPreferences.getBoolean("launched", false);
        if (!firstLaunched) {
            SafeLog.logDebug(TAG, "HostManager is first Launch...");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("launched", true);
            editor.apply();
        }
        return firstLaunched;
    }

    private static boolean isMessageLogsSupported() {
        // When the configured contacts package (default com.android.contacts) equals this literal,
        // the contacts message-logs flag decides; any other package uses the message CLOGS flag.
        // Both flags default to true, so a device without these entries reports support.
        if ("com.samsung.android.contacts".equals(ServiceFactoryB.getInstance().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts"))) {
            return ServiceFactoryB.getInstance().getBoolean("SEC_FLOATING_FEATURE_CONTACTS_SUPPORT_MESSAGE_LOGS", true);
        }
        return ServiceFactoryB.getInstance().getBoolean("SEC_FLOATING_FEATURE_MESSAGE_SUPPORT_CLOGS", true);
    }

    private static boolean isDbRestoredUnderMos() {
        SafeLog.logDebug(TAG, "checkSettingsDBIsRestoredUnderMOS");
        // -1 is the default for an absent key, so any stored value, including 0, counts as
        // restored. init stores 1 after migrating.
        return com.samsung.android.hostmanager.utils.Settings.System.getInt(getContext(), "isDBRestoredUnderMOS", -1) != -1;
    }

    public static Context getContext() {
        return context;
    }

    private static String tuhmPackageName = null;

    /**
     * Returns the cached name if one is set. Otherwise it scans launcher activities for a package
     * whose name contains the literal below and caches the first match. The fallback string is
     * returned without caching, so later calls rescan; this also happens while context is still
     * null.
     */
    public static String getTuhmPackageName3() {
        if (tuhmPackageName == null || tuhmPackageName.isEmpty()) {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    Intent intent = new Intent("android.intent.action.MAIN", null);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
                    if (queryIntentActivities != null) {
                        Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
                        while (iterator.hasNext()) {
                            // A null anywhere along activityInfo.applicationInfo.packageName skips
                            // only that entry, and the scan goes on to the next one.
                            try {
                                String packageName = iterator.next().activityInfo.applicationInfo.packageName;
                                // contains, not equals, so a package name that merely includes
                                // this literal also matches.
                                if (packageName.contains("com.samsung.android.app.watchmanager")) {
                                    SafeLog.logDebug(TAG, "getTuhmPackageName() set tUHM package name : " + packageName);
                                    tuhmPackageName = packageName;
                                    return tuhmPackageName;
                                }
                            } catch (NullPointerException nullPointerException) {
                                nullPointerException.printStackTrace();
                            }
                        }
                    }
                }
            }
            SafeLog.logDebug(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
            return "com.samsung.android.app.watchmanager";
        }
        return tuhmPackageName;
    }

    private static Object lock = new Object();

    public static IWConnectionManager getWearableConnectionMgr2() {
        SafeLog.logDebug(TAG, "getWearableConnectionMgr() - sWConnectionMgr: " + wearableConnectionMgr);
        // The instance is created once under lock with whatever getContext() returns at that
        // moment, and it is then reused. The first call must therefore follow init for the manager
        // to get a non-null context.
        if (wearableConnectionMgr == null) {
            synchronized (lock) {
                if (wearableConnectionMgr == null) {
                    wearableConnectionMgr = new WearableConnectionManager(getContext());
                }
            }
        }

        return wearableConnectionMgr;
    }

    public static void init(Context appContext) {
        SafeLog.logInfo(TAG, "G1G2swtich::IU:: HMApplication is onCreate() " + appContext);
        // The context is stored first because the connection manager, isFirstLaunch and
        // isDbRestoredUnderMos all read it.
        context = StorageContextUtils.getDeviceProtectedContext(appContext);
        wearableConnectionMgr = getWearableConnectionMgr2();
        context.registerReceiver(mScreenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        // Example: on the first run isFirstLaunch returns false, so wmanager_eula_agree is reset
        // to 0. On every later run it returns true and the setting is left alone.
        if (!isFirstLaunch(context)) {
            SafeLog.logDebug(TAG, "FOTA Setting DB set to 0");
            com.samsung.android.hostmanager.utils.Settings.System.putInt(context, "wmanager_eula_agree", 0);
        }
        prepareSettings();
        if (DebugFlags.isSamsungDevice()) {
            supportsMessageLogs = isMessageLogsSupported();
        } else {
            supportsMessageLogs = false;
        }
        // One-time migration: when isSamsungDevice() is false and the marker is still -1, the two
        // int settings are copied and the marker is set to 1, so later init calls skip this step.
        if (!DebugFlags.isSamsungDevice() && !isDbRestoredUnderMos()) {
            updateGearPluginSettingsUnderMos();
            com.samsung.android.hostmanager.utils.Settings.System.putInt(getContext(), "isDBRestoredUnderMOS", 1);
        }
    }

    /**
     * Registers the content observers: registry changes are logged, message-log, call-log and
     * contact changes tell the message provider to resync, and a change of the default SMS app is
     * broadcast. Earlier registrations are dropped first, so calling this again does not double
     * the callbacks. Call-log and contact observers need READ_CONTACTS and READ_CALL_LOG; without
     * them those are skipped. Does nothing before init.
     */
    public static void initObserver() {
        SafeLog.logDebug(TAG, "initObserver()");
        if (context == null) {
            SafeLog.logError(TAG, "initObserver: context is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Unregistering an observer that was never registered has no effect, so these calls also
        // work on the first run.
        resolver.unregisterContentObserver(uhmContentObserver);
        resolver.unregisterContentObserver(messageContentObserver);
        resolver.unregisterContentObserver(smsDefaultObserver);

        registerObserver(resolver, Uri.parse("content://" + RegistryUris.AUTHORITY), uhmContentObserver);
        registerObserver(resolver, Settings.Secure.getUriFor("sms_default_application"), smsDefaultObserver);
        if (supportsMessageLogs) {
            registerObserver(resolver, SHOW_MESSAGE_LOGS_URI, messageContentObserver);
        }
        if (hasContactPermissions()) {
            // The same messageContentObserver instance is registered for all five URIs here.
            registerObserver(resolver, CLOGS_URI, messageContentObserver);
            registerObserver(resolver, SILENT_MODE_CALL_LOGS_URI, messageContentObserver);
            registerObserver(resolver, EMERGENCY_URI, messageContentObserver);
            registerObserver(resolver, RAW_CONTACTS_URI, messageContentObserver);
            registerObserver(resolver, SAMSUNG_URI, messageContentObserver);
        } else {
            SafeLog.logDebug(TAG, "initObserver: no contact or call log permission, those observers are skipped");
        }
    }

    private static boolean hasContactPermissions() {
        for (String permission : PERMISSIONS_CONTACT) {
            // One missing permission is enough to return false. This reads the static context, so
            // it relies on the null check in initObserver.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A provider that is missing or refuses the observer is logged and skipped. */
    private static void registerObserver(ContentResolver resolver, Uri uri, ContentObserver observer) {
        try {
            // notifyForDescendants is true, so a change to any URI below the given one, such as a
            // single row, also fires.
            resolver.registerContentObserver(uri, true, observer);
        } catch (SecurityException | IllegalArgumentException e) {
            SafeLog.logError(TAG, "initObserver: cannot observe " + uri + " : " + e);
        }
    }

    public static void startWatchService(Context context) {
        // Only installs the crash reporter with the context passed in, which shadows the static
        // field; no service is started here.
        CrashReporter.install(context);
    }

    public static void prepareSettings() {
    }

    private static void transferIntSettings(String[] places) {
        SafeLog.logDebug(TAG, "transferIntDBContents();");
        // Values are read from the platform Settings.System and written into the host's own
        // Settings.System helper, using the same key on both sides.
        ContentResolver resolver = getContext().getContentResolver();
        for (String place : places) {
            // -1 marks a missing key, so only present values are copied. A stored 0 is copied, an
            // absent key is skipped, and a real value of -1 is never copied.
            if (Settings.System.getInt(resolver, place, -1) != -1) {
                com.samsung.android.hostmanager.utils.Settings.System.putInt(getContext(), place, Settings.System.getInt(resolver, place, -1));
            }
        }
    }

    public static void updateGearPluginSettingsUnderMos() {
        SafeLog.logDebug(TAG, "updateGearPluginSettingsDBUnderMOS();");
        // Called from init only during the one-time migration. A key added here is copied only on
        // devices that have not migrated yet.
        transferIntSettings(new String[]{"wmanager_eula_agree", "FOTAPROVIDER_UPDATE_AUTO_UPDATE"});
    }
}
