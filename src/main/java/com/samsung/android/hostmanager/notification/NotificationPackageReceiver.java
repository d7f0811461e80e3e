/*
 * Keeps a notification manager's list of apps in step with package installs, removals and enable
 * or disable changes, for the main user and for each other user profile. registerReceivers2
 * registers one shared receiver for user 0 and one receiver per extra profile, and keeps the extra
 * ones in a static list that unregisterReceivers2 empties. onReceive handles user lifecycle
 * broadcasts first, by rebuilding the manager and registering everything again after a delay. For
 * package broadcasts it looks up the manager for the connected device and stores it in a field
 * that the helper methods read. It then maps the action to a handler that adds, removes or
 * re-checks the app.
 */
package com.samsung.android.hostmanager.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.providers.notification.process.ForwardScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.provider.ServiceLocator;
import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import app.provider3.ManagerProvider;

public class NotificationPackageReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationPackageReceiver.class.getSimpleName();

    /**
     * Serves user 0; it is registered through the context with both the package filter and the
     * user filter.
     */
    private static final NotificationPackageReceiver sharedReceiver =
            new NotificationPackageReceiver(0);
    /**
     * Holds one receiver per profile whose id is not 0; calling registerReceivers2 again without
     * unregistering first appends more entries.
     */
    private static ArrayList<NotificationPackageReceiver> userReceivers =
            new ArrayList<NotificationPackageReceiver>();
    private int userId;
    /**
     * Assigned only in onReceive just before dispatch; the package handlers and dumpNotifications
     * dereference it, so they must run after that assignment.
     */
    private NotificationManager notificationManager;

    public NotificationPackageReceiver(int uid) {
        this.userId = uid;
    }

    private void dumpNotifications() {
        notificationManager.dumpNotificationData(null);
    }

    /**
     * Returns early when Utils.isAppUpdating reports an update, so the list is not changed during
     * an update. Otherwise it resolves the package for this receiver's user and adds it to the
     * manager with the given posting weight. It also deletes the app's icon in ForwardScheduler
     * for that user.
     */
    private void onPackageAdded(final Context context, final Intent intent, int postingWeight) {
        NSHMLog.i(TAG, "onPackageAdded - user id : " + userId);
        if (Utils.isAppUpdating(intent)) {
            NSHMLog.i(TAG, "onPackageAdded -  App is updating, dont alter notiList. return");
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            // For a data URI of "package:com.example.app" this yields "com.example.app".
            String pkg = uri.getSchemeSpecificPart();
            NSHMLog.i(TAG, "onPackageAdded - " + pkg);
            ApplicationInfo info = Utils.getApplicationInfo(context, pkg, userId);
            if (info == null) {
                NSHMLog.e(TAG, "AppInfo is null!");
                return;
            }

            pkg = info.packageName;
            PackageManager pm = context.getPackageManager();
            String label = info.loadLabel(pm).toString();
            NSHMLog.i(TAG, "pkg [" + pkg + "], label [" + label + "]");

            NotificationApp newAppInfo = new NotificationApp(userId, pkg, label, 25, true);
            newAppInfo.setMarkFromWhere(true, postingWeight);
            notificationManager.checkAndAddPackage(newAppInfo);
            ForwardScheduler.getInstance().deleteNotificationAppIcon(pkg, userId);
        }
    }

    /**
     * When no ApplicationInfo is found, only the icon is deleted. An enabled app is treated as
     * added, with the caller's weight of 3, and a disabled one as removed; both paths run their
     * own update check again.
     */
    private void onPackageChanged(final Context context, final Intent intent, int postingWeight) {
        Uri uri = intent.getData();
        if (uri != null) {
            String pkg = uri.getSchemeSpecificPart();
            NSHMLog.i(TAG, "ACTION_PACKAGE_CHANGED - " + pkg);
            ApplicationInfo info = Utils.getApplicationInfo(context, pkg, userId);

            if(info == null) {
                NSHMLog.e(TAG, "AppInfo is null!");
                ForwardScheduler.getInstance().deleteNotificationAppIcon(pkg, userId);
            } else if (info.enabled == true) {
                onPackageAdded(context, intent, postingWeight);
            }else{
                onPackageRemoved(context, intent);
            }
        }
    }

    /**
     * Removes by package name for this receiver's user. With multi-user support the name may first
     * be replaced, so that the removal matches the name the list stores.
     */
    private void onPackageRemoved(final Context context, final Intent intent) {

        NSHMLog.i(TAG, "onPackageRemoved called - mUserId: " + userId);
        if (Utils.isAppUpdating(intent)) {
            NSHMLog.i(TAG, "onPackageRemoved: App is updating, dont alter notiList - return");
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            String pkgName = uri.getSchemeSpecificPart();
            NSHMLog.i(TAG, "onPackageRemoved : " + pkgName);
            if (Utils.isMultiUserSupported()) {
                if (Utils.isEmailPackage(pkgName)) {
                    NSHMLog.i(TAG, "onPackageRemoved - email");
                    pkgName = "email";
                } else {
                    Map<?, ?> virtualMap = Utils.prepareVirtualNameAppMap(context);
                    // When the map has no entry for the package, virtualName is null and the real
                    // package name is kept.
                    String virtualName = (String) virtualMap.get(pkgName);
                    NSHMLog.i(TAG, "onPackageRemoved virtual name : " + virtualName);
                    if (virtualName != null) {
                        NSHMLog.w(TAG, "onPackageRemoved - need to change to virtual name" + virtualName);
                        pkgName = virtualName;
                    }
                }
            }

            notificationManager.checkAndRemovePackage(pkgName, userId);
            ForwardScheduler.getInstance().deleteNotificationAppIcon(pkgName, userId);
        }
    }

    /**
     * A Handler created with no Looper argument binds to the calling thread's looper, the thread
     * onReceive runs on. The delayed task runs after 500 ms.
     */
    private void onUserUpdate2(final Context context){
        NSHMLog.i(TAG, "onUserUpdate()");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
                    if(deviceId != null) {
                        NotificationManager.getInstance(deviceId).reinitializeNotificationManager();
                    }
                } catch (Exception e) {
                    // The exception is caught here so the unregister and register steps below
                    // still run.
                    NSHMLog.e(TAG, "error in onUserUpdate()", e);
                }
                // Unregistering first keeps the static receivers from being registered twice and
                // stops userReceivers from filling with duplicates.
                unregisterReceivers2(context);
                registerReceivers2(context);
            }
        }, 500);
    }


    @SuppressLint("NewApi")
    public static void registerReceivers2(Context context) {
        // Install intent filters
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a "package:" data URI, and without this scheme the filter would
        // not match them.
        packageFilter.addDataScheme("package");
        context.registerReceiver(sharedReceiver, packageFilter);

        // Install user-specific intent filters

        if (Utils.isMultiUserSupported()) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            List<UserHandle> userListProfiles = userManager.getUserProfiles();
            if (userListProfiles != null) {
                NSHMLog.i(TAG, "registerReceivers() - profile count: " + userListProfiles.size());
                for (UserHandle profile : userListProfiles) {
                    if(null == profile) {
                        continue;
                    }
                    int mUserID = ManagerProvider.getInstance().getIdentifier(profile);
                    // User 0 is already served by sharedReceiver registered above, so a second
                    // receiver would handle every event twice.
                    if(mUserID == 0){
                        NSHMLog.i(TAG, "registerReceivers - NORMAL_USER (0) already registered");
                        continue;
                    }
                    NSHMLog.i(TAG, "registerReceivers for User : " + profile + " / " + mUserID);
                    NotificationPackageReceiver userReceiver = new NotificationPackageReceiver(mUserID);
                    try {
                        // The same receiver is registered twice for this profile, once with the
                        // package filter and once with the unlock filter, so it gets both kinds of
                        // broadcast.
                        ServiceLocator.getInstance().registerReceiver(context, userReceiver, profile,
                                packageFilter, null, null);
                        NSHMLog.i(TAG, "Call registerReceiverAsUser() - for packages");

                        IntentFilter userFilter = new IntentFilter();
                        userFilter.addAction(Intent.ACTION_USER_UNLOCKED);
                        ServiceLocator.getInstance().registerReceiver(context, userReceiver, profile,
                                userFilter, null, null);
                        NSHMLog.i(TAG, "Call registerReceiverAsUser - for user");

                    } catch (NullPointerException e) {
                        NSHMLog.e(TAG, "registerReceiverAsUser() - " + e.toString());
                    } catch (NoSuchMethodException e) {
                        NSHMLog.e(TAG, "registerReceiverAsUser() - " + e.toString());
                    }
                    // Added even if registration threw, so a later unregister of it can fail,
                    // which unregisterReceivers2 catches and logs.
                    userReceivers.add(userReceiver);
                }
            }
        }

        // A separate filter with no data scheme is needed, because these user broadcasts carry no
        // package URI and would not match packageFilter.
        IntentFilter userFilter = new IntentFilter();
        userFilter.addAction("com.sec.knox.SETUP_COMPLETE");
        userFilter.addAction("com.samsung.knox.securefolder.SETUP_COMPLETE");
        userFilter.addAction("android.intent.action.USER_REMOVED");
        userFilter.addAction("android.intent.action.USER_ADDED");

        // The dump action is listened for only on builds whose type is "eng".
        if (Build.TYPE.equals("eng")) {
            userFilter.addAction("com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI");
        }

        context.registerReceiver(sharedReceiver, userFilter);
    }

    /**
     * Each unregister has its own try, so a receiver that was never registered does not stop the
     * rest from being removed.
     */
    public static void unregisterReceivers2(Context context) {
        try {
            context.unregisterReceiver(sharedReceiver);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in unregisterReceivers()");
        }

        for (BroadcastReceiver userReceiver : userReceivers) {
            try {
                context.unregisterReceiver(userReceiver);
            } catch (Exception e) {
                NSHMLog.e(TAG, "exception in unregisterReceivers() in for");
            }
        }
        userReceivers.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            NSHMLog.e(TAG, "Action is null!");
            return;
        }

        NSHMLog.i(TAG, "onReceive:" + action + " mUserId: " + userId);

        // These user events are handled before the connected-device check, so the receivers are
        // rebuilt even when no device is connected.
        if ( action.equals("com.sec.knox.SETUP_COMPLETE")
                || action.equals("com.samsung.knox.securefolder.SETUP_COMPLETE")
                || action.equals("android.intent.action.USER_REMOVED")
                || action.equals("android.intent.action.USER_ADDED")
                || action.equals(Intent.ACTION_USER_UNLOCKED) ) {
            onUserUpdate2(context);
            return;
        }

        String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        NSHMLog.i(TAG, "connectedDeviceId: " + deviceId);

        if(deviceId != null) {
            try {
                notificationManager = NotificationManager.getInstance(deviceId);
                if (notificationManager == null) {
                    NSHMLog.e(TAG, "mNotificationManager is null.");
                    return;
                }

                // Package events that arrive before the manager has built its list are dropped,
                // not queued.
                if (!notificationManager.isListCreated()) {
                    NSHMLog.e(TAG, "List is not created yet.");
                    return;
                }

                // The action is first mapped to a policy number and then to a handler; an action
                // with no case keeps -1 and nothing runs. Adds pass weight 2 and changes pass
                // weight 3.
                int policy = -1;
                switch (action) {
                    case Intent.ACTION_PACKAGE_REMOVED:
                        policy = 2;
                        break;
                    case Intent.ACTION_PACKAGE_ADDED:
                        policy = 1;
                        break;
                    case "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI":
                        policy = 3;
                        break;
                    case Intent.ACTION_PACKAGE_CHANGED:
                        policy = 0;
                        break;
                }
                switch (policy) {
                    case 0:
                        onPackageChanged(context, intent, 3);
                        break;
                    case 1:
                        onPackageAdded(context, intent, 2);
                        break;
                    case 2:
                        onPackageRemoved(context, intent);
                        break;
                    case 3:
                        dumpNotifications();
                        break;
                }
            } catch (Exception e) {
                NSHMLog.e(TAG, "error in onReceive()", e);
            }
        } else {
            NSHMLog.e(TAG, "deviceInfo.getNotification() == NULL");
        }
    }
}
