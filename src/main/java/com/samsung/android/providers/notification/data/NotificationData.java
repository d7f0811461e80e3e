/*
 * Holds one process-wide, mutable store of notification-related state that other components read
 * and write through getters and setters. It covers mute bookkeeping (counts plus the last muted
 * and last active package with their times), device and accessory flags such as band-on-hand,
 * docked and cover-open, the peer's NotiCapabilities, the DBProvider, the listener wrapper and a
 * per-uid Knox flag map. Everything is reached through getInstance, which creates the single
 * object lazily. Only getInstance and the peer and listener accessors are synchronized; the other
 * fields are read and written with no lock.
 */
package com.samsung.android.providers.notification.data;

import android.content.Context;

import app.resources3.DataSyncManager;
import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.eventhandler.NotificationListenerWrapper;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.HashMap;

public class NotificationData {
    private static final String TAG = "NotificationData";

    /**
     * Stays null until the first getInstance call; the same object is returned on every call after
     * that.
     */
    private static NotificationData mNotiData = null;

    /**
     * The class-level lock makes the null check and the creation one atomic step, so two threads
     * calling at once still get the same object. No Context is set here, so getContext returns
     * null until setContext is called.
     */
    public static synchronized NotificationData getInstance() {
        if (mNotiData == null) {
            NSLog.i(TAG, "getInstance - no instance. create object");
            mNotiData = new NotificationData();
        }
        return mNotiData;
    }

    /**
     * Empty until setLastMutePkgName runs; toString prints it together with mLastMuteTime.
     */
    private String mLastMutePkgName = "";

    /**
     * The timestamps in this class start at -1 and keep that value until the matching setter
     * writes them.
     */
    private long mLastActiveTime = -1;

    private String mLastActivePkgName = "";

    private long mLastMuteTime = -1;

    private Context mContext = null;

    public Context getContext() {
        return mContext;
    }

    /**
     * Defaults to true, as does mIsCoverOpen, so before any event arrives the band counts as worn
     * and the cover as open.
     */
    private boolean mIsBandOnHand = true;

    private boolean mIsWakeUpFromNS = false;

    private boolean mIsDocked = false;

    private boolean mIsBandChanrging = false;

    private boolean mIsSupportMutePendingNoti = false;

    private long mLastNotificationTime = -1;

    /**
     * There are two mute counters: initMuteCount can reset mMuteCount, while mTotalMuteCount has
     * no reset here and only grows. Example: starting from 0, two calls to each increase method
     * give 2 and 2, and initMuteCount then leaves them at 0 and 2.
     */
    private int mTotalMuteCount = 0;

    private int mMuteCount = 0;

    private boolean mSyncWithoutCheck = false;

    private boolean mIsAvailableSentNoAlertNoti = false;

    private boolean mIsSupportBlockedAppNoti = false;

    private boolean mIsCoverOpen = true;

    /**
     * Starts as the Constants.NULL_STRING sentinel text rather than a null reference, so a check
     * against null will not treat this starting value as unset.
     */
    private String mLastConnectedDevice = Constants.NULL_STRING;

    private DBProvider mDBProvider = null;

    /**
     * setIsPeerAvailable writes this field, but isIsPeerAvailable only logs it; the value that
     * method returns comes from a live connection check.
     */
    private volatile boolean mIsPeerAvailable = false;

    private NotificationListenerWrapper mNotificationListener = null;

    /**
     * Maps a uid to a Knox allow flag, and a second putKnoxHash for the same uid replaces the
     * earlier value. getKnoxHash hands out this same map object, so changes made through it are
     * seen here too.
     */
    private HashMap<Integer, Boolean> mKnoxSanitizeHashmap = new HashMap<Integer, Boolean>();

    private NotiCapabilities notiCapabilities = null;

    public boolean getIsBandChanrging() {
        return mIsBandChanrging;
    }

    public String getLastActivePkgName() {
        return mLastActivePkgName;
    }

    public long getLastActiveTime() {
        return mLastActiveTime;
    }

    public String getLastConnectedDevice() {
        return mLastConnectedDevice;
    }

    public String getLastMutePkgName() {
        return mLastMutePkgName;
    }

    public long getLastMuteTime() {
        return mLastMuteTime;
    }

    public long getLastNotificationTime() {
        return mLastNotificationTime;
    }

    public int getMuteCount() {
        return mMuteCount;
    }

    public NotiCapabilities getNotiCapabilities() {
        return notiCapabilities;
    }

    public synchronized NotificationListenerWrapper getNotificationListener() {
        return mNotificationListener;
    }

    public int getTotalCount() {
        return mTotalMuteCount;
    }

    /**
     * Uses pre-increment, so the return value is the count after this call, e.g. 1 on the first
     * call after initMuteCount.
     */
    public int increaseMuteCount() {
        return ++mMuteCount;
    }

    public int increaseTotalCount() {
        return ++mTotalMuteCount;
    }

    public void initMuteCount() {
        NSLog.i(TAG, "initMuteCount");
        mMuteCount = 0;
    }

    public boolean isAvailableSentNoAlertNoti() {
        return mIsAvailableSentNoAlertNoti;
    }

    public boolean isBandOnHand() {
        return mIsBandOnHand;
    }

    public boolean isCoverOpen() {
        return mIsCoverOpen;
    }

    public boolean isDocked() {
        return mIsDocked;
    }

    /**
     * Asks DataSyncManager's connection manager for the last connected Bluetooth address and, if
     * there is one, whether that address is connected now. With no address it returns false and
     * makes no connectivity query. The stored mIsPeerAvailable is logged next to the result for
     * comparison but does not change it.
     */
    public synchronized boolean isIsPeerAvailable() {
        boolean isConnected = false;
        String lastConnectedDevice = DataSyncManager.getWearableConnectionMgr2().getLastConnectedBtAddress();
        if (lastConnectedDevice != null) {
            isConnected = DataSyncManager.getWearableConnectionMgr2().isConnected(lastConnectedDevice);
            NSLog.i(TAG, "mIsPeerAvailable: " + mIsPeerAvailable + ", isConnected: " + isConnected);
        }
        return isConnected;
    }

    public boolean isSupportBlockedAppNoti() {
        return mIsSupportBlockedAppNoti;
    }

    public boolean isSupportMutePendingNoti() {
        return mIsSupportMutePendingNoti;
    }

    public boolean isSyncWithoutCheck() {
        return mSyncWithoutCheck;
    }

    public boolean isWakeUpFromNS() {
        return mIsWakeUpFromNS;
    }

    /**
     * HashMap accepts a null key and null values, so a null uid or flag is stored as given.
     */
    public void putKnoxHash(Integer uid, Boolean isAllowed) {
        mKnoxSanitizeHashmap.put(uid, isAllowed);
    }

    public void setAvailableSentNoAlertNoti(boolean mIsAvailableSentNoAlertNoti) {
        NSLog.i(TAG, "setAvailableSentNoAlertNoti " + mIsAvailableSentNoAlertNoti);
        this.mIsAvailableSentNoAlertNoti = mIsAvailableSentNoAlertNoti;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setCoverOpen(boolean mIsCoverOpen) {
        this.mIsCoverOpen = mIsCoverOpen;
    }

    public void setDBProvider(DBProvider dbProvider) {
        this.mDBProvider = dbProvider;
    }

    public DBProvider getDBProvider() {
        return mDBProvider;
    }

    public void setDocked(boolean mIsDocked) {
        this.mIsDocked = mIsDocked;
    }

    public void setIsBandChanrging(boolean mIsBandChanrging) {
        this.mIsBandChanrging = mIsBandChanrging;
    }

    public void setIsBandOnHand(boolean mIsBandOnHand) {
        this.mIsBandOnHand = mIsBandOnHand;
    }

    public synchronized void setIsPeerAvailable(boolean mIsPeerAvailable) {
        this.mIsPeerAvailable = mIsPeerAvailable;
    }

    public HashMap<Integer, Boolean> getKnoxHash() {
        return mKnoxSanitizeHashmap;
    }

    public void setLastActivePkgName(String lastActivePkgName) {
        this.mLastActivePkgName = lastActivePkgName;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.mLastActiveTime = lastActiveTime;
    }

    public void setLastConnectedDevice(String mLastConnectedDevice) {
        this.mLastConnectedDevice = mLastConnectedDevice;
    }

    public void setLastMutePkgName(String lastMutePkgName) {
        this.mLastMutePkgName = lastMutePkgName;
    }

    public void setLastMuteTime(long lastMuteTime) {
        this.mLastMuteTime = lastMuteTime;
    }

    public void setLastNotificationTime(long lastNotificationTime) {
        this.mLastNotificationTime = lastNotificationTime;
    }

    public void setNotiCapabilities(NotiCapabilities capabilities) {
        this.notiCapabilities = capabilities;
    }

    public synchronized void setNotificationListener(NotificationListenerWrapper listener) {
        this.mNotificationListener = listener;
    }

    public void setSupportBlockedAppNoti(boolean isSupportBlockedAppNoti) {
        this.mIsSupportBlockedAppNoti = isSupportBlockedAppNoti;
    }

    public void setSupportMutePendingNoti(boolean isSupportMutePendingNoti) {
        NSLog.i(TAG, "setSupportMutePendingNoti : " + isSupportMutePendingNoti);
        this.mIsSupportMutePendingNoti = isSupportMutePendingNoti;
    }

    public void setSyncWithoutCheck(boolean setSyncWithoutTimeCheck) {
        this.mSyncWithoutCheck = setSyncWithoutTimeCheck;
    }

    public void setWakeUpFromNS(boolean mIsWakeUpFromNS) {
        this.mIsWakeUpFromNS = mIsWakeUpFromNS;
    }

    /**
     * Builds the dump with plain string concatenation in three sections. mMuteCount, charging,
     * sync, blocked-app, Knox and peer state are not included, so those never show in this text.
     */
    @Override
    public String toString() {
        String strNotiData = "";

        strNotiData += "========MUTE_PENDING_FEATURE========\n\n";
        strNotiData += "mIsSupportMutePendingNoti - " + mIsSupportMutePendingNoti + "\n";
        strNotiData += "mIsAvailableSentNoAlertNoti - " + mIsAvailableSentNoAlertNoti + "\n";
        strNotiData += "mTotalMuteCount - " + mTotalMuteCount + "\n";
        strNotiData += "LastMute - " + mLastMutePkgName + " : " + mLastMuteTime + "\n";
        strNotiData += "LastActive - " + mLastActivePkgName + " : " + mLastActiveTime + "\n";

        strNotiData += "\n========INIT_ACTIVE_NOTI========\n\n";
        strNotiData += "mLastNotificationTime - " + mLastNotificationTime + "\n";

        strNotiData += "\n========SETTINGS========\n\n";
        strNotiData += "mIsBandOnHand - " + mIsBandOnHand + "\n";
        strNotiData += "mIsWakeUpFromNS - " + mIsWakeUpFromNS + "\n";
        strNotiData += "mIsDocked - " + mIsDocked + "\n";
        strNotiData += "mIsCoverOpen - " + mIsCoverOpen + "\n";

        return strNotiData;
    }
}
