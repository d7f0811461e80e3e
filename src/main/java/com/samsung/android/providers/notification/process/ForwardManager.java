/*
 * Stores each posted notification in the database, forwards it to the connected wearable through
 * ForwardScheduler, and handles what comes back: confirmations, pending-sync lists, clear-all,
 * open-on-phone, quick replies, icon requests and capability checks. All instances share one
 * single-permit semaphore, __dbLock, which keeps the database steps of different calls from
 * running at the same time. A Semaphore is not reentrant, so private helpers take a bShouldLock
 * flag, and a caller that already holds the permit passes false. A static map keyed by window id
 * keeps each notification's PendingIntent from forward time until it is used to open the app. Row
 * status moves by number: forwarding sets 3, a popup-type-0 notification gets 4, a confirmation
 * sets 1, and rows in statuses 1, 2 and 5 are turned into delete syncs.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.eventhandler.NotificationListenerWrapper;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.notification.NotificationManager;

import com.samsung.android.hostmanager.service.NSHostManager;

public class ForwardManager {
    private static final String TAG = "ForwardManager" ;
    private static final String KEY = "key";
    private static final String VALUE = "value";
    /**
     * Compared with the channel alert type; when pending mute is enabled, any other alert type
     * resets the mute count after a forward.
     */
    private static final int MUTE_ALERT = 4;

    /**
     * Fair, single permit, static, so every instance contends for the same permit. Acquiring it
     * twice on one thread blocks that thread for good. Releasing it twice raises the permit count
     * to two, which lets two holders in at once.
     */
    private static final Semaphore __dbLock = new Semaphore(1, true);
    /**
     * Window id to PendingIntent, filled in forwardNotification and read by showOnDevice and
     * syncPendingNotifications. The reference and contents are guarded by sync. After Destroy it
     * is null until the next stored intent recreates it.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<String, PendingIntent> pending_intent_list = new HashMap<String, PendingIntent>();
    /**
     * Cached on the first successful lookup in getConnectedDevId and never reset afterwards in
     * this class.
     */
    private String mDeviceId = null;
    /**
     * Monitor for pending_intent_list, both the reference and its entries.
     */
    private static final Object sync = new Object();

	public ForwardManager() {
		// Primes the device id cache. If no device is connected yet, the failure is logged and the
		// lookup is retried on the next call.
		getConnectedDevId();
	}

    /**
     * Drops every stored intent. After this, getStoredPendingIntent returns null, so showOnDevice
     * falls back to launching by package name until forwardNotification stores a new intent.
     */
    public void Destroy() {
        synchronized (sync) {
            NSLog.i(TAG, "Destroy()");
            if (pending_intent_list != null) {
                pending_intent_list.clear();
                pending_intent_list = null;
            }
        }
    }

    /**
     * Removing the window's intent means a later showOnDevice for that window launches the app by
     * package instead of the old intent.
     */
    private void clearPendingIntents(NotificationUnit noti) {
        if(pending_intent_list != null) {
            pending_intent_list.remove(noti.getWindowId());
        }
    }

    /**
     * Returns null both when the map has been destroyed and when the window has no stored intent.
     */
    private PendingIntent getStoredPendingIntent(String windowId) {
        synchronized (sync) {
            return pending_intent_list != null ? pending_intent_list.get(windowId) : null;
        }
    }

    /**
     * Confirms one stored row. It drops the row's pending intent, sets status 1, then turns rows
     * in sync statuses into delete messages through forwardPendingSync. With bShouldLock false the
     * caller must already hold __dbLock. Errors are logged and not rethrown.
     */
    private void forwardConfirmed(NotificationUnit noti, boolean bShouldLock)
    {
        NSLog.i(TAG, "forwardConfirmed(seqNum : " + noti.getSequenceNumber() + ", lock =" + bShouldLock + ")");

        try {
            if (bShouldLock) {
                __dbLock.acquire();
                NSLog.w(TAG, "Lock acquired");
            }

            clearPendingIntents(noti);

            /**
             * Database update
             */
            NotificationData.getInstance().getDBProvider().updateNotificationStatus(noti.getSequenceNumber(), 1);

            // The same flag is passed on, so when the caller holds the permit this step runs under
            // that permit too.
            forwardPendingSync(bShouldLock);
        }
        catch (Exception e){
            NSLog.e(TAG, "Exception forwardConfirmed(unit, bShouldLock) ", e);
        }
        finally {
            if (bShouldLock) {
                __dbLock.release();
                NSLog.w(TAG, "Lock released");
            }
        }
    }

    /**
     * Finds the stored row by the incoming unit's window id and confirms that row, not the
     * incoming unit. It holds the permit itself and calls the private overload with false so the
     * permit is not taken twice. If no row matches, nothing changes.
     */
    public void forwardConfirmed(NotificationUnit noti) {
        NSLog.i(TAG, "In forwardConfirmed(syncNoti) for Noti ID: " + noti.getNotificationId() + " and Package Name: " + noti.getApplicationPackage());

        NotificationData notiData = NotificationData.getInstance();
        try {
            __dbLock.acquire();
            NSLog.w(TAG, "Lock acquired in forwardConfirmed");

            if (notiData.getDBProvider() != null) {
                NotificationUnit tmpNoti = notiData.getDBProvider().getNotificationbyWindowId(noti.getWindowId());

                if (tmpNoti != null) {
                    forwardConfirmed(tmpNoti, false);
                }
            }
        }
        catch (Exception e){
            NSLog.e(TAG, "Exception forwardConfirmed(syncNoti) ", e);

        }
        finally {
            __dbLock.release();
            NSLog.w(TAG, "Lock released in forwardConfirmed");

        }
    }

    @SuppressLint("UseSparseArrays")
    public void forwardNotification(NotificationUnit noti) {
        // Stays 0 unless the insert below runs.
        int seqID = 0;

        NSLog.i(TAG, "forwardNotification(" + noti.getApplicationPackage() + ")");

        boolean enablePendingMute = false;
        // The permit is dropped and re-taken in the middle, so this flag tells the finally block
        // whether a release is still owed.
        boolean lockAcquired = false;
        try {
            NotificationData notiData = NotificationData.getInstance();

            try {
                NotificationListenerWrapper notificationListener = notiData.getNotificationListener();
                // The status-bar check runs only with a connected listener. Without one,
                // forwarding goes ahead unchecked.
                if(notificationListener != null && notificationListener.isListenerConnected()) {// service is connected
                    boolean found = false;
                    StatusBarNotification[] activeNotifications = notificationListener.getActiveNotifications();
                    if(activeNotifications != null) {
                        for(StatusBarNotification statusBarNoti : activeNotifications) {
                            NotificationUnit unit = new NotificationUnit();
                            // Builds the window id through NotificationUnit so it has the same
                            // form as noti.getWindowId() for the equals test.
                            unit.setWindowId(statusBarNoti);
                            if(noti.getWindowId().equals(unit.getWindowId())) {
                                found = true;
                                break;
                            }
                        }
                        // Reached only when the listener returned a list. A null list skips the
                        // abort and forwarding continues.
                        if(!found) {
                            NSLog.e(TAG, "forwardNotification() [ABORT] - " + noti.getApplicationPackage() + " - This is notification does not exist anymore");
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                // A failed check does not stop forwarding. The method goes on to the database
                // steps.
                NSLog.e(TAG, "forwardNotification() - could not check if notification still present in status bar");
            }


            // Taken before the device lookup, so the duplicate check, insert and forward run as
            // one step against other users of the database.
            __dbLock.acquire();
            lockAcquired = true;
            String deviceId = getConnectedDevId();
            NSLog.i(TAG, "forwardNotification() - connectedDevice: " + deviceId);

            // With no device nothing is inserted. The permit is released by the finally block.
            if (deviceId == null || deviceId.length() <= 0) {
                NSLog.w(TAG, "device not connected - can't wait list creation");
            } else {
                NSLog.w(TAG, "Lock acquired");
                enablePendingMute = CommonUtil.isEnablePendingMuteFeature();

                if (notiData.getDBProvider() != null) {
                    boolean isDuplicated = notiData.getDBProvider().checkDuplicationNotification(noti);
                    if (isDuplicated) {
                        // Releasing here and clearing lockAcquired keeps the finally block from
                        // releasing a second time, which would leave two permits.
                        __dbLock.release();
                        lockAcquired = false;
                        NSLog.w(TAG, "Lock Released");
                        NSLog.i(TAG, "forwardNotification() [ABORT] - " + noti.getApplicationPackage() + " - Duplicate Message");
                        return;
                    }

                    /**
                     * Database insert
                     */
                    seqID = notiData.getDBProvider().addNotification(noti);
                    noti.setSequenceNumber(seqID);

                    // 0x200: group summary flag
                    if((noti.getNotiFlag() & 0x200) <= 0) {
                        if(noti.getNotiWhen() > 0) {
                            notiData.setLastNotificationTime(noti.getNotiWhen());
                        }
                    }

                    // Kept for showOnDevice and for resends in syncPendingNotifications. The map
                    // is recreated here if Destroy has nulled it.
                    if (noti.getPendingIntent() != null) {
                        synchronized (sync) {
                            if (pending_intent_list == null) {
                                NSLog.e(TAG, "pending_intent_list is null");
                                pending_intent_list = new HashMap<String, PendingIntent>();
                            }
                            pending_intent_list.put(noti.getWindowId(), (noti.getPendingIntent()));
                        }
                        NSLog.i(TAG, "setting pending intent," + noti.getPendingIntent().getCreatorPackage());
                    }

                    NSLog.i(TAG, "Forward() pushed to DB nID =  " + noti.getNotificationId() + ", seq ID = " + seqID);

                    // Returns false when a group summary is filtered out. The row stays in the
                    // database and its status has already been raised to 3.
                    boolean isForwarded = forwardNotification(noti, seqID);

                    /**
                     * NOTIFICATION SENT
                     */
                    if (noti.getPopUpType() == 0) {
                        NSLog.i(TAG, "NOTIFICATION_SENT_WITH_POPUP is true");

                        notiData.getDBProvider().updateNotificationStatus(seqID, 4);
                    }

                    // syncPendingNotifications acquires __dbLock itself, so the permit must be
                    // released first or this thread would block on its own permit. The post time
                    // acts as a cutoff, so only status-0 rows posted earlier are resent.
                    if(enablePendingMute) {
                        NSLog.i(TAG, "need to call forwardNotification");
                        // do syncPendingNotifications
                        __dbLock.release();
                        lockAcquired = false;
                        syncPendingNotifications(deviceId, noti.getNotiWhen()); //should not lock
                        // Re-taken so the remaining steps and the finally release stay paired.
                        __dbLock.acquire();
                        lockAcquired = true;
                    }

                    if (isForwarded == true) {
                        NSLog.i(TAG, "[Sending] " + noti.getApplicationPackage() + " - seqNo: " + seqID);
                    }

                    // A non-mute forward under the pending mute feature resets the mute counter.
                    if (enablePendingMute && noti.getChannelAlertType() != MUTE_ALERT) {
                        initMuteCount();
                    }
                } else NSLog.e(TAG, "DB Provider == null");
            }
        } catch(Exception e) {
            NSLog.e(TAG, "exception in forwardNotification()", e);
        } finally {
            // Releases only if the permit is still held after the early-release paths above.
            if (lockAcquired) {
                __dbLock.release();
                NSLog.i2(TAG, "Lock released");
            }
        }
    }

    /**
     * Runs only when a database and a device exist. It waits for the device list, then needs the
     * initial data sync flag before asking the listener to send its init data. Each failed
     * precondition returns without sending anything.
     */
    public void forwardActiveNotification() {
        try {
            NSLog.FUNC_BEGIN(TAG, "forwardActiveNotification");
            NotificationData notiData = NotificationData.getInstance();

            if (notiData.getDBProvider() == null) {
                NSLog.e(TAG, "gDbProvider is null!");
                return;
            }

            String deviceId = getConnectedDevId();
            if (deviceId == null || deviceId.length() == 0) {
                NSLog.e(TAG, "No Device Connected");
                return;
            }

            // Polls every 500 ms with no upper bound, blocking the calling thread until
            // NotificationManager reports ready for this device.
            while(NotificationManager.getInstance(deviceId).isListCreated() == false ) {
                SystemClock.sleep(500);
                NSLog.e(TAG, "Waiting for HM list created");
            }

            // If the initial data sync has not finished, the method returns after the wait and
            // nothing is sent.
            if (ForwardScheduler.getInstance().connectDataSyncDone == false) {
                NSLog.i(TAG, "connectDataSyncDone is false.");
                return;
            }

            NotificationListenerWrapper notificationListener = notiData.getNotificationListener();
            if(notificationListener != null) {
                NSLog.i(TAG, "forwardPendingNotificationsToNewDevice - sendReceivedInitData");
                notificationListener.sendReceivedInitData();
            }
        }
        catch (Exception e){
            NSLog.e(TAG, "exception in forwardActiveNotification()", e);
        }
    }


    /**
     * Same preconditions and wait as forwardActiveNotification. It then resends all status-0 rows
     * with no post-time cutoff.
     */
    public void forwardPendingNotificationsToNewDevice() {
        try {
            NSLog.i(TAG, "forwardPendingNotificationsToNewDevice()");
            if (NotificationData.getInstance().getDBProvider() == null) {
                NSLog.e(TAG, "gDbProvider is null!");
                return;
            }

            String deviceId = getConnectedDevId();
            if (deviceId == null || deviceId.length() == 0) {
                NSLog.e(TAG, "No Device Connected");
                return;
            }

            // Polls every 500 ms with no upper bound, blocking the calling thread until
            // NotificationManager reports ready for this device.
            while(NotificationManager.getInstance(deviceId).isListCreated() == false ) {
                SystemClock.sleep(500);
                NSLog.e(TAG, "Waiting for HM list created");
            }

            syncPendingNotifications(deviceId);
        }
        catch (Exception e){
            NSLog.e(TAG, "exception in forwardPendingNotificationsToNewDevice()", e);
        }
    }

    /**
     * Resends rows still at status 0 under __dbLock, so callers must not hold the permit. A
     * lastNotiTime of -1 disables the cutoff. Otherwise rows posted at or after it are skipped.
     * With a cutoff of 5000, a row with when 5000 is skipped and one with 4999 is sent.
     */
    private void syncPendingNotifications(String deviceId, long lastNotiTime) {
        try {
            __dbLock.acquire();
            NSLog.w(TAG, "Lock acquired");
            NotificationData notiData = NotificationData.getInstance();
            List<NotificationUnit> sList = notiData.getDBProvider().getNotificationsByStatus(0);
            NSLog.i(TAG, "syncPendingNotifications : " + sList.size());
            for (NotificationUnit noti : sList) {

                if (lastNotiTime != -1 && noti.getNotiWhen() >= lastNotiTime) {
                    NSLog.i(TAG, "syncPendingNotifications : time is more");
                    continue;
                }

                // Reattaches the intent kept at forward time, so the resent unit carries it as on
                // the first forward.
                PendingIntent pIntent = getStoredPendingIntent(noti.getWindowId());
                if (pIntent != null) {
                    noti.setPendingIntent(pIntent);
                }
                NSLog.i(TAG, "sending pending noti, seq = " + noti.getSequenceNumber());

                // The device info is looked up per user id and package. A null result means that
                // package's row is deleted below rather than resent.
                NotificationInfo notiInfo = NotificationManager.getInstance(getConnectedDevId()).getNotificationInfo(noti.getNotificationUserId(), noti.getApplicationPackage(), 2);
                if (notiInfo == null) {
                    NSLog.i(TAG, "No noti_info returned by HM for devID = " + deviceId + " and package " + noti.getApplicationPackage() + " Remove this notification from DB.");
                    notiData.getDBProvider().deleteNotificationbySequenceNumber(noti.getSequenceNumber());
                    continue;
                }
                // break, not continue: once the phone is active or the band is not worn, every
                // remaining row is left at status 0 for a later pass. Rows whose package has no
                // info from NotificationManager are deleted instead, before these checks run.
                if (!notiInfo.isPinned() && CommonUtil.isDeviceActive()) {
                    NSLog.e(TAG, "syncPendingNotifications() [ABORT] - Phone is active");
                    break;
                }
                // An enabled info object stops the pass when the band is off the hand or charging.
                // The break leaves every later row at status 0.
                if (notiInfo.isEnabled() && (!notiData.isBandOnHand() || notiData.getIsBandChanrging())) {
                    NSLog.e(TAG, "syncPendingNotifications() [ABORT] - Not wearing gear");
                    break;
                }

                // The count from NotificationManager's info is stored as the app id before
                // resending.
                noti.setAppId(notiInfo.getCount());
                // The private forward raises the row to status 3, so the next pass, which reads
                // only status 0, does not send it again.
                forwardNotification(noti, noti.getSequenceNumber());
            }
            // Empties the list returned by the database once the pass is done.
            sList.clear();

        } catch (Exception e) {
            NSLog.e(TAG, "exception in syncPendingNotifications()", e);
        } finally {
            __dbLock.release();
            NSLog.w(TAG, "Lock released");
        }
    }

    private void syncPendingNotifications(String deviceId) {
        // Passing -1 turns off the post-time cutoff, so every eligible status-0 row is considered.
        syncPendingNotifications(deviceId, -1);
    }


    /**
     * Enabling allows no-alert notifications to be sent and queues scheduler message 3 to run
     * 10000 ms later. Disabling blocks them and also resets the mute count.
     */
    public void requestSetActiveFlag(boolean enable) {
        NSLog.i(TAG, "requestSetActiveFlag - " + enable);
        NotificationData notiData = NotificationData.getInstance();
        if (enable) {
            notiData.setAvailableSentNoAlertNoti(true);
            //After 10 sec
            ForwardScheduler.getInstance().pushSchedulerModen(3, null, 10000);
        } else {
            notiData.setAvailableSentNoAlertNoti(false);
            notiData.initMuteCount();
        }
    }

    /**
     * The wearable reports the sequence ids it still holds. Each id with no database row gets a
     * delete message so the wearable drops it, while ids that still have rows are left alone. For
     * example, with [7, 9] where only row 7 exists, a delete is queued for 9 alone.
     */
    public void receivePendingSyncList(ArrayList<Integer> pendingSyncList, boolean clearAll)    {
        NSLog.i(TAG, "receivePendingSyncList( list size = " + pendingSyncList.size() + ")");
        boolean lockAcquired = false;
        try {
            NotificationData notiData = NotificationData.getInstance();
            DBProvider dbProvider = notiData.getDBProvider();

            // Without a database nothing is done and the permit is never taken.
            if (dbProvider != null) {
                __dbLock.acquire();
                lockAcquired = true;
                NSLog.w(TAG, "Lock acquired");

                if(clearAll) {
                    //clearAllNotifications from android
                    NSLog.w(TAG, "clear all start");
                    notifyClearAllToProviders(false);
                    // The permit is already held here, so clear-all runs with bShouldLock false.
                    processClearAll(false);
                }

                for(int i : pendingSyncList) {
                    NotificationUnit noti = dbProvider.getNotificationByDBID(i);

                    if (noti == null) {
                        // A missing row is answered with a forced delete for that sequence id, so
                        // the wearable's copy goes away.
                        NSLog.i(TAG, "Sending Forced Sync (probably due to SAP timing issue), seq_id = " + i);

                        ModenNotiComponent nComponent = NotiConstructor.makeDeleteNotificationComponent(i);

                        NotificationUnit sNoti = new NotificationUnit();
                        sNoti.setSequenceNumber(i);
                        sNoti.setNotiComponent(nComponent);
                        ForwardScheduler.getInstance().pushSchedulerModen(5, sNoti);
                    } else {
                        NSLog.i(TAG, "sNoti != null");
                    }

                }

                // Releasing on the normal path and clearing the flag keeps the finally block from
                // releasing twice.
                __dbLock.release();
                lockAcquired = false;
                NSLog.w(TAG, "Lock released");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "exception receivePendingSyncList()", e);
        }
        finally {
            if (lockAcquired) {
                __dbLock.release();
                NSLog.w(TAG, "finally Lock released");
            }
        }

    }

    /**
     * Opens a notification on the phone at the wearable's request. A negative seqNumber skips the
     * row lookup. The package is then resolved and the cover state checked. The stored intent is
     * launched if there is one and matching status-bar entries are cleared, with launching by
     * package name as the fallback.
     */
    public void showOnDevice(int appId, int seqNumber) {
        NSLog.i(TAG, "showOnDevice(" + appId + ", " + seqNumber + ")");
        NotificationData notiData = NotificationData.getInstance();

        NotificationUnit notificationUnit = null ;
        if (seqNumber >= 0) {
            notificationUnit = notiData.getDBProvider().getNotificationByDBID(seqNumber);
        }

        if(notificationUnit != null) {
            NSLog.i(TAG, "found notificationUnit: ");
            NSLog.i(TAG, notificationUnit.toString());
        } else {
            NSLog.e(TAG, "notificationUnit == null");
        }

        try {
            String deviceId = getConnectedDevId();
            // A missing device id is only logged, and the package lookup below still runs with it.
            if (deviceId == null || deviceId.isEmpty()) {
                NSLog.e(TAG, "showOnDevice() - did not find deviceId");
            }

            String targetPkgName;
            // An appId of -1 means the package comes from the stored notification. Any other value
            // is resolved through NotificationManager.
            if(appId == -1 && notificationUnit != null) {
                targetPkgName = notificationUnit.getApplicationPackage();
            } else {
                targetPkgName = NotificationManager.getInstance(deviceId).getPackageName(appId);
            }
            NSLog.i(TAG, "packageName: " + targetPkgName);
            // Packages on the cover-condition list are not opened while the cover is closed, and
            // the method returns before any launch or clearing.
            if (targetPkgName != null && targetPkgName.length() > 0 && Arrays.asList(PackageList.COVER_CONDITION_PACKAGES).contains(targetPkgName) && !notiData.isCoverOpen()) {
                NSLog.i(TAG, "Cover state : Closed");
                return;
            }
            boolean isLaunchedFromPendingIntent = false;
            if (notificationUnit != null) {
                NSLog.i(TAG, "show device is triggered, using existing pending intent");
                // Without a stored intent, isLaunchedFromPendingIntent stays false and the package
                // launch below is used.
                PendingIntent pIntent = getStoredPendingIntent(notificationUnit.getWindowId());
                if (pIntent != null) {
                    NSLog.i(TAG, "Launching pending intent, creator package = " + pIntent.getCreatorPackage());
                    CommonUtil.wakeUpScreen();
                    isLaunchedFromPendingIntent = CommonUtil.launchPendingIntent(pIntent);
                }

                StatusBarNotification notifications[] = notiData.getNotificationListener() != null
                        ? notiData.getNotificationListener().getActiveNotifications() : null;

                if(notiData.getNotificationListener() != null && notifications != null) {
                    for (StatusBarNotification statusbarNotification : notifications) {
                        if (statusbarNotification.getPackageName().equals(notificationUnit.getApplicationPackage()) &&
                                statusbarNotification.getUserId() == notificationUnit.getNotificationUserId() &&
                                statusbarNotification.getId() == notificationUnit.getNotificationId()) {
                            // An entry matched by package, user and id is cleared when its tag is
                            // null or equal to the stored tag. A non-null, different tag means
                            // another notification, so it is kept.
                            if (statusbarNotification.getTag() != null &&
                                    !statusbarNotification.getTag().equals(notificationUnit.getNotiTag())) {
                                // do not cancel
                            } else {
                                notiData.getNotificationListener().clearNotificationFromPanel(statusbarNotification);
                            }
                        }
                    }
                }
            }

            // Also covers a launchPendingIntent call that returned false, so a failed intent still
            // opens the app by package.
            if (!isLaunchedFromPendingIntent) {
                if (targetPkgName != null && targetPkgName.length() > 0) {
                    NSLog.i(TAG, "LaunchAppFromPackageName, package = " + targetPkgName);
                    CommonUtil.LaunchAppFromPackageName(targetPkgName);
                } else {
                    NSLog.i(TAG, "PackageName is NULL");
                }
            }

        } catch(Exception e) {
            NSLog.e(TAG, "exception in showOnDevice()", e);
        }
    }

	/**
	 * Wakes the screen and broadcasts a request to open notification settings, carrying the
	 * connected Bluetooth address. It then queues an ACK for message id 17 with result 1 through
	 * scheduler message 5.
	 */
	public void launchNotificationSettings() {
        NSLog.FUNC_BEGIN(TAG, "launchNotificationSettings");
        CommonUtil.wakeUpScreen();
        Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION");
        intent.putExtra("deviceid", DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress());
        CommonUtil.sendBroadcast(intent);

        NotificationUnit action_res = new NotificationUnit();
        action_res.setResult((byte) 0x01);
        ModenNotiComponent nComponent = NotiConstructor.makeACKwithOnlyMsgId((byte) 17);
        action_res.setNotiComponent(nComponent);
        ForwardScheduler.getInstance().pushSchedulerModen(5, action_res);
    }

    /**
     * Handles clear-all sent by the wearable. It broadcasts the connected variant, deletes sent
     * rows under the permit, and replies 1 on success or 0 when the database was missing or the
     * clear threw.
     */
    public void processClearAllFromBand() {
        NSLog.FUNC_BEGIN(TAG, "processClearAllFromBand");
        notifyClearAllToProviders(true);

        boolean result = processClearAll(true);
        NotificationUnit action_res = new NotificationUnit();
        action_res.setResult(result == true ? (byte) 0x01 : (byte) 0x00);
        ForwardScheduler.getInstance().pushSchedulerModen(5, action_res);
    }

    /**
     * The broadcast action depends on whether the clear came from the connected wearable or from
     * the pending-sync path.
     */
    private void notifyClearAllToProviders(boolean fromWearable) {
        Intent providerIntent;
        if(fromWearable) {
            providerIntent = new Intent("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED");
        } else {
            providerIntent = new Intent("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED");
        }
        CommonUtil.sendBroadcast(providerIntent);

    }

    /**
     * Deletes each sent row and clears its status-bar entry. Returns true only when a database
     * exists and the loop finishes. An exception part way through returns false with the earlier
     * rows already deleted.
     */
    private boolean processClearAll(boolean bShouldLock) {
        NSLog.FUNC_BEGIN(TAG, "processClearAll");
        boolean ret = false;
        Iterator<NotificationUnit> iter =null;
        try {
            if (bShouldLock) {
                __dbLock.acquire();
                NSLog.w(TAG, "processClearAll() - Lock acquired");
            }

            NotificationData notiData = NotificationData.getInstance();
            DBProvider dbProvider = notiData.getDBProvider();
            if (dbProvider != null) {
                iter = dbProvider.getSentNotifications().iterator();
                while (iter.hasNext()) {
                    NotificationUnit sNoti = iter.next();

                    dbProvider.deleteNotificationbySequenceNumber(sNoti.getSequenceNumber());
                    if(notiData.getNotificationListener() != null) {
                        notiData.getNotificationListener().clearNotificationFromPanel(sNoti.getNotificationId(), sNoti);
                    }
                }
                ret = true;
            } else {
                NSLog.e(TAG, "notiData.getDBProvider() == null");
            }

        } catch (Exception e) {
            NSLog.e(TAG, "exception in processClearAll()", e);
        } finally {
            if (bShouldLock) {
                __dbLock.release();
                NSLog.i(TAG, "processClearAll() - Lock released");
            }
        }
        return ret;
    }

    /**
     * With a listener, compares the package's highest database id with seqID. If it is positive
     * and no higher than seqID, the row is confirmed and its status-bar entry cleared. Otherwise
     * the row is deleted. For example, max 12 with seqID 15 confirms and clears, while max 20
     * deletes. forwardConfirmed runs at the end in every case, and twice on the first branch.
     */
    private void processNotificationDelete(NotificationUnit noti, int seqID) {

        int sequenceNumber = noti.getSequenceNumber();
        NSLog.i(TAG, "processNotificationDelete(" + sequenceNumber + ")");

        NotificationData notiData = NotificationData.getInstance();
        if (notiData.getNotificationListener() != null) {
            int maxSequenceNumber = notiData.getDBProvider().getMaxDbIdByPackageName(noti.getApplicationPackage());

            NSLog.i(TAG, "maxSeq = " + maxSequenceNumber + ", lastSequenceNumber = " + seqID);

            if (maxSequenceNumber > 0 && maxSequenceNumber <= seqID) {
                forwardConfirmed(noti,false);

                NSLog.w(TAG, "noti.getSource() == NotificationSource.NOTIFICATION_SOURCE_43_PANEL ");
                notiData.getNotificationListener().clearNotificationFromPanel(noti.getNotificationId(), noti);
            } else {
                notiData.getDBProvider().deleteNotificationbySequenceNumber(sequenceNumber);
            }
        }
        // Passing false means the caller must already hold __dbLock.
        forwardConfirmed(noti, false);
        return;
    }

    /**
     * Returns a capability-request unit when the connected device's capabilities are unknown, or
     * null when they are known. The result is stored even when null, so an unknown device clears
     * capabilities stored earlier.
     */
    public NotificationUnit needToRequestNotiCapabilities() {
        String deviceId = getConnectedDevId();
        NSLog.i(TAG, "needToRequestNotiCapabilities() - deviceId: " + deviceId);


        NotiCapabilities cap = null;
        if(deviceId != null) {
            cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
        }
        NotificationData notiData = NotificationData.getInstance();
        notiData.setNotiCapabilities(cap);
        
        if( cap == null) {
        	NSLog.i(TAG, "noti capabilities not found for device: " + deviceId);
        	NotificationUnit notificationUnit = new NotificationUnit();
            notificationUnit.setNotiComponent(NotiConstructor.makeNotiCapabilityRequestComponent());
            return notificationUnit;
        }
        NSLog.i(TAG, "capabilities device: " + deviceId);
        NSLog.i(TAG, cap.toString());
        return null;
    }
    
    /**
     * Deletes cached images whose type, then whose size, does not match the device. Each step has
     * its own try, so a failure in the first still lets the second run. The icon size is passed as
     * both width and height.
     */
    public void deleteUnsupportedImages(NotiCapabilities capabilities) {
        NSLog.FUNC_BEGIN(TAG, "deleteUnsupportedImages");
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();

        if (dbProvider != null) {
            try {
                dbProvider.deleteImageForNotMatchingImageType(capabilities.getSupportNotificationImage());
            } catch (Exception e) {
                NSLog.e(TAG, "deleteUnsupportedImages() - error deleting images by type", e);
            }

            try {
                dbProvider.deleteImageForNotMatchingSize(capabilities.getNotiIconSize(), capabilities.getNotiIconSize());
            } catch (Exception e) {
                NSLog.e(TAG, "deleteUnsupportedImages() - error deleting images by size", e);
            }
        } else {
            NSLog.e(TAG, "deleteUnsupportedImages() - dbProvider == null");
        }
    }

    /**
     * Clears every cached notification icon. An error is logged and not rethrown.
     */
    public void deleteAllNotificationIcons() {
        NSLog.FUNC_BEGIN(TAG, "deleteAllNotificationIcons");
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();

        if (dbProvider != null) {
            try {
                dbProvider.deleteAllNotificationIcons();
            } catch (Exception e) {
                NSLog.e(TAG, "deleteAllNotificationIcons() - error deleting images by type", e);
            }
        } else {
            NSLog.e(TAG, "deleteAllNotificationIcons() - dbProvider == null");
        }
    }

    /**
     * Clears cached images for one package and user only.
     */
    public void deleteNotificationAppIcon(String pkgName , int userId) {
        NSLog.FUNC_BEGIN(TAG, "deleteNotificationAppIcon");
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();

        if (dbProvider != null) {
            try {
                dbProvider.deleteImageForApp(pkgName, userId);
            } catch (Exception e) {
                NSLog.e(TAG, "deleteNotificationAppIcon() - error deleting images by type", e);
            }
        } else {
            NSLog.e(TAG, "deleteNotificationAppIcon() - dbProvider == null");
        }
    }


    /**
     * Reads the cached icon for the notification's icon URL at the device's icon size and image
     * type. Without capabilities, or on a failed read, an empty byte array is sent. A response is
     * always queued through scheduler message 5.
     */
    public void sendAppIcon(NotificationUnit noti) {
        NSLog.FUNC_BEGIN(TAG, "sendAppIcon");
        byte[] iconInfo = null;
        try {
        	
        	NotiCapabilities cap = NotificationData.getInstance().getNotiCapabilities();
        	if(cap != null) {
        		iconInfo = NotificationData.getInstance().getDBProvider().getCachedImage(
                        noti.getAppIconURL(),
                        cap.getNotiIconSize(),
                        cap.getNotiIconSize(),
                        cap.getSupportNotificationImage());
        	} else {
        		NSLog.e(TAG, "sendAppIcon() - capabilities == null");
        	}
        	
        } catch (Exception e) {
            NSLog.e(TAG, "exception in sendAppIcon()", e);
        }
        // An empty array rather than null lets the response be built for every request.
        noti.setAppIcon(iconInfo == null? new byte[0] : iconInfo);
        ModenNotiComponent nComponent = NotiConstructor.makeAdditionInfoResponse();
        noti.setNotiComponent(nComponent);
        ForwardScheduler.getInstance().pushSchedulerModen(5, noti);
	}
    
    /**
     * Uses the stored row found by sequence number for the reply action id and key, and the
     * incoming unit for the reply text. The result is 1 only when sendQuickReply succeeds, and 0
     * when it fails or no row exists. The ACK for message 10 is always queued.
     */
    public void sendQuickResponse(NotificationUnit noti) {
        NSLog.FUNC_BEGIN(TAG, "sendQuickResponse");
        NotificationData notiData = NotificationData.getInstance();
        NotificationUnit result = notiData.getDBProvider().getNotificationByDBID(noti.getSequenceNumber());
        if(result != null)
        {
        	if(WearableManager.sendQuickReply(result.getReplyActionId(), result.getReplyActionKey(), noti.getQuickResponse())) {
        		noti.setResult((byte) 0x01);
        	} else {
                noti.setResult((byte) 0x00);
        	}
        } else {
        	NSLog.i(TAG, "sendQuickResponse() - result == null");
        	noti.setResult((byte) 0x00);
        }
        
        ModenNotiComponent nComponent = NotiConstructor.makeACKwithSequenceNo((byte) 10);
        noti.setNotiComponent(nComponent);
        ForwardScheduler.getInstance().pushSchedulerModen(5, noti);
    }

    /**
     * With no peer, rows stay in their sync statuses for a later call. Otherwise each row in
     * statuses 1, 2 and 5 has its window id removed from CommonUtil's map and is sent as a delete
     * sync, which also deletes the row.
     */
    public void forwardPendingSync(boolean bShouldLock) {
        if(!NotificationData.getInstance().isIsPeerAvailable()) {
        	NSLog.i(TAG, "There is no peer available. So it will remain pending again.");
            return ;
        }
    	
        try {
            NSLog.i(TAG, "forwardPendingSync() - Start " + "  bShouldLock : " + bShouldLock);
            if (bShouldLock)
                __dbLock.acquire();
            NSLog.w(TAG, "Lock acquired");

            String deviceId = getConnectedDevId();
            
            // Handled in this order. The shared list is emptied by sendSyncs after each status, so
            // every batch holds the ids of one status only.
            int current_sync_request_type_for_sync[] = {1, 2, 5};
            List<Integer> pending_sync_list = new ArrayList<Integer>();
            DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
            
            // Without a database or a connected device nothing is collected, and the rows keep
            // their statuses.
            if(dbProvider != null && deviceId != null && deviceId.length() > 0) {
                for (int msg_type : current_sync_request_type_for_sync) {
                    HashMap<Integer, String> readNotification
                            = dbProvider.getSequencesByStatusForSync(msg_type);


                    if (readNotification != null) {
                        for (Map.Entry<Integer,String> entry : readNotification.entrySet()){
                            pending_sync_list.add(entry.getKey());
                            CommonUtil.removeWinIdFromMap(entry.getValue());
                        }
                        sendSyncs(pending_sync_list, msg_type);
                    }
                }
            }
        }
        catch(Exception e){
            NSLog.e(TAG, "exception in forwardPendingSync()", e);
        }
        finally{
            if (bShouldLock)
                __dbLock.release();
            NSLog.w(TAG, "Lock released");
        }
    }

    /**
     * For each sequence id, deletes the row and then queues a delete message with package "NA"
     * through scheduler message 5. The list is cleared afterwards, so callers can reuse it.
     */
    private void sendSyncs(List<Integer> list, int status) {
        if(list != null) {
            NSLog.i(TAG, "Pending " + Constants.NotificationSyncStatus.toString(status) + " Sync # : "+ list.size());
            for(int i = 0 ; i<list.size() ; i++) {
                int item = list.get(i);
                NSLog.i(TAG, "Forward pending sync. seqNo = " + item);

                NotificationData.getInstance().getDBProvider().deleteNotificationbySequenceNumber(item);
                ModenNotiComponent nComponent = NotiConstructor.makeDeleteNotificationComponent(item);
                NotificationUnit sNoti = new NotificationUnit();
                sNoti.setApplicationPackage("NA");
                sNoti.setNotiComponent(nComponent);
                sNoti.setSequenceNumber(item);

                ForwardScheduler.getInstance().pushSchedulerModen(5, sNoti);
            }
            list.clear();
        }
    }

    /**
     * Takes the first connected wearable id and caches it. With no connected device, get(0)
     * throws, the error is logged, null is returned, and the lookup is tried again on the next
     * call. Once set, the id is not refreshed within this instance.
     */
    private String getConnectedDevId (){
        if(mDeviceId == null) {
            try {
                NSHostManager hostService = NSHostManager.getInstance();
                List connectedDeviceIds = hostService.getConnectedWearableDeviceID();

                mDeviceId = (String) connectedDeviceIds.get(0);
            }
            catch(Exception e) {
                // this exception should never come
                NSLog.e(TAG, "This exception should never come", e);
            }
        }
        return mDeviceId;
    }

    /**
     * Resets the mute counter kept in NotificationData.
     */
    public void initMuteCount() {
        NotificationData.getInstance().initMuteCount();
    }

    /**
     * True when the package matches the last active package and the post time is within 1000 ms of
     * the last active time in either direction. With a last time of 10000, 10950 gives 950 and
     * true, while 11000 gives 1000 and false.
     */
    private boolean isInTimeNoti(String curPkgName, long curPostTime) {
        NotificationData notiData = NotificationData.getInstance();
        long timeDiff = Math.abs(curPostTime - notiData.getLastActiveTime());

        NSLog.i(TAG, "isInTimeNoti - " + timeDiff);
        if(timeDiff < 1000L && curPkgName.equals(notiData.getLastActivePkgName())){
            return true;
        }
        return false;
    }

    /**
     * Returns false when no-alert notifications may be sent. Otherwise it returns false only when
     * the mute count is at most 10, the package matches the last muted package, and the post time
     * is within 1000 ms of the last mute. Every other case returns true, so a count of 11 always
     * gives true.
     */
    private boolean isPendingMuteNoti(String curPkgName, long curPostTime) {
        boolean ret = true;
        NotificationData notiData = NotificationData.getInstance();

        if(notiData.isAvailableSentNoAlertNoti()) {
            return false;
        } else {
            if(notiData.getMuteCount() <= 10) {
                NSLog.i(TAG, "isPendingMuteNoti - " + Math.abs(curPostTime - notiData.getLastMuteTime()));
                if(curPkgName != null && curPkgName.equals(notiData.getLastMutePkgName())) {
                    if (Math.abs(curPostTime - notiData.getLastMuteTime()) < 1000L) {
                        NSLog.i(TAG, "isPendingMuteNoti - " + curPkgName);
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Raises the row to status 3 before the summary filter, so filtered summaries are marked as
     * well. Group summaries pass only on SDK levels up to M (API 23) with a non-null package on
     * the allow list. On SDK 24, for example, every summary is dropped. Anything that passes is
     * built into a forward component and queued as scheduler message 1.
     */
    private boolean forwardNotification(NotificationUnit noti, int seqID) {
        if(noti.getStatus() < 3) {
            NotificationData.getInstance().getDBProvider().updateNotificationStatus(seqID, 3);
        }

        NSLog.i(TAG, "forwarding notification: ----------> [" + noti.getSequenceNumber() +"] <----------");

        // 0x200: group summary flag
        if ((noti.getNotiFlag() & 0x200) > 0) {
            boolean sendGroupSummary = false ;
            String pkgName = noti.getApplicationPackage() ;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M || pkgName == null) {
                sendGroupSummary = false ;
            } else {
                for (String allowPkgName : Constants.SEND_GROUP_SUMMARY_NOTI_LIST) {
                    // The allow-list match ignores case, so a package name differing only in
                    // letter case still counts.
                    if (allowPkgName.equalsIgnoreCase(pkgName)) {
                        sendGroupSummary = true;
                        break;
                    }
                }
            }
            if(!sendGroupSummary) {
                NSLog.i(TAG, "forwardNotification() [ABORT] - " + noti.getApplicationPackage()+" - This is group summary notification, groupKey: "+noti.getGroupKey());
                return false;
            }
        }

        ModenNotiComponent nComponent = NotiConstructor.makeForwardNotificationComponent(noti, false);
        noti.setNotiComponent(nComponent);
        ForwardScheduler.getInstance().pushSchedulerModen(1, noti);
        return true;
    }

}
