/*
 * Holds the data gathered about one notification: ids and keys, display text, icon bytes, the
 * StatusBarNotification and PendingIntent it came with, and details of its reply action. It is a
 * mutable bean with a getter and a setter per field, and nothing is synchronized. Only three
 * setters do more than assign: setAppIcon copies the bytes, and the two setWindowId overloads keep
 * the string key and its int form in step. toString builds a log line and includes the display
 * text only when NSLog.DEBUGGABLE() is true.
 */
package com.samsung.android.providers.notification.define;

import android.app.PendingIntent;
import android.service.notification.StatusBarNotification;

import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;

public class NotificationUnit {
    /**
     * These are the values for notiType. A new unit starts as NOTY_TYPE_NORMAL, which is 1.
     */
    public static final int NOTY_TYPE_ALERT = 0;
    public static final int NOTY_TYPE_NORMAL = 1;
    private static final String TAG = "NotificationUnit";

    private int channelAlertType = 0;
    private int appId = 0;
    private String appName = null;
    private String applicationPackage = null;
    private int notificationUserId = 0;
    /**
     * popupType has no initializer, so it reads 0 until setPopUpType is called.
     */
    private int popupType;
    /**
     * notiWhen, notificationId, sequenceNumber, windowIdInt and replyActionId all start at -1 and
     * keep that value until their setters run.
     */
    private long notiWhen = -1;
    private int notificationId = -1;
    /**
     * notiTag starts as a fixed marker string rather than null, so a null check does not reveal a
     * tag that was never set.
     */
    private String notiTag = "#%_VALUE_NULL_%#";
    private boolean isUrgent = false;
    private String groupKey = "";
    private String sortKey = "";
    /**
     * windowId and windowIdInt are written together only by the setWindowId overloads. Until one
     * of them runs, windowId is empty and windowIdInt is -1.
     */
    private String windowId = "";
    private int windowIdInt = -1;
    private int notiFlag = 0;
    private boolean isKnoxSanitized = false;
    private boolean isSamsungEmail = false;

    /**
     * line1 and line2 start as null, while most other text fields start empty, so readers must
     * handle both cases.
     */
    private String line1;
    private String line2;
    private String contentTitle = "";
    private String contentText = "";
    private String addline = "";
    private String summaryText = "";
    private String infoText = "";
    private String extraSubText = "";
    private String extraExtender = "";
    private String wearExtender = "";
    private String appIconURL = "";
    /**
     * appIcon stays null until setAppIcon receives a non-empty array.
     */
    private byte[] appIcon = null;
    private boolean appIconNewlyAdded = false;
    private int sequenceNumber = -1;
    private PendingIntent pendingIntent;
    private int color = 0;
    private int status = 0;
    /**
     * result starts at 0, the same value as NotiPacketConstants.RESULT_FAIL.
     */
    private byte result;
    /**
     * These three fields are package-private, so code in the same package can change them without
     * going through the setters.
     */
    ModenNotiComponent notiComponent = null;
    int isSentToGear = 0;
    int notiType = NOTY_TYPE_NORMAL;
    private StatusBarNotification sbn = null;
    private String category = null;
    private boolean showQuickResponses = false;
    private int replyActionId = -1;
    private String replyActionKey = null;
    private String quickResponse = null;

    public NotificationUnit() {
    }

    public String getAddline() {
        return addline;
    }

    /**
     * Returns the stored array itself, not a copy, so changing the returned bytes changes this
     * unit's icon. Returns null if no icon was ever set.
     */
    public byte[] getAppIcon() {
        if (this.appIcon != null) {
            return appIcon;
        } else {
            return null;
        }

    }

    public String getAppIconURL() {
        return appIconURL;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getApplicationPackage() {
        return applicationPackage;
    }

    public String getCategory() {
        return category;
    }

    public int getChannelAlertType() {
        return channelAlertType;
    }

    public int getColor() {
        return color;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getExtraExtender() {
        return extraExtender;
    }

    public String getExtraSubText() {
        return extraSubText;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getInfoText() {
        return infoText;
    }

    public boolean getIsKnoxSanitized() { return isKnoxSanitized; }

    public boolean getIsSamsungEmail() { return isSamsungEmail; }

    public int getIsSentToGear() {
        return isSentToGear;
    }

    /**
     * getIsUrgent and isUrgent read the same field and always agree.
     */
    public boolean getIsUrgent() {
        return isUrgent;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public ModenNotiComponent getNotiComponent() {
        return notiComponent;
    }

    public int getNotiFlag() {
        return notiFlag;
    }

    public String getNotiTag() {
        return notiTag;
    }

    public int getNotiType() {
        return notiType;
    }

    public long getNotiWhen() {
        return notiWhen;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getNotificationUserId() {
        return notificationUserId;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public int getPopUpType() {
        return popupType;
    }

    public String getQuickResponse() {
        return quickResponse;
    }

    public int getReplyActionId() {
        return replyActionId;
    }

    public String getReplyActionKey() {
        return replyActionKey;
    }

    public byte getResult() {
        return result;
    }

    public StatusBarNotification getSbn() {
        return sbn;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getStatus() {
        return status;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public String getWearExtender() {
        return wearExtender;
    }

    public String getWindowId() {
        return this.windowId;
    }

    public int getWindowIdInt() {
        return windowIdInt;
    }

    public boolean isAppIconNewlyAdded() {
        return this.appIconNewlyAdded;
    }

    public boolean isShowQuickResponses() {
        return this.showQuickResponses;
    }

    public boolean isUrgent() {
        return this.isUrgent;
    }

    public void setAddline(String addline) {
        this.addline = addline;
    }

    /**
     * Stores a copy of the bytes, so later changes to the caller's array do not reach this unit. A
     * null or empty array leaves any icon already stored in place. Only null is logged. An empty
     * array is silently ignored.
     */
    public void setAppIcon(byte[] appIcon) {
        try {
            if (appIcon != null) {
                if (appIcon.length > 0) {
                    this.appIcon = new byte[appIcon.length];
                    System.arraycopy(appIcon, 0, this.appIcon, 0, appIcon.length);
                }
            } else {
                NSLog.i(TAG, "app icon == null");
            }

        } catch (Exception e) {
            NSLog.e(TAG, "exception in setAppIcon()", e);
        }
    }

    public void setAppIconNewlyAdded(boolean appIconNewlyAdded) {
        this.appIconNewlyAdded = appIconNewlyAdded;
    }

    public void setAppIconURL(String appIconURL) {
        this.appIconURL = appIconURL;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApplicationPackage(String applicationPackage) {
        this.applicationPackage = applicationPackage;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelAlertType(int alertType) {
        this.channelAlertType = alertType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setExtraExtender(String extraExtender) {
        this.extraExtender = extraExtender;
    }

    public void setExtraSubText(String extraSubText) {
        this.extraSubText = extraSubText;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    /**
     * setIsKnoxSanitized and setKnoxSanitized write the same field, as do setIsSamsungEmail and
     * setSamsungEmail, and setIsUrgent and setUrgent. Either name of each pair can be used.
     */
    public void setIsKnoxSanitized(boolean isKnoxSanitized) {
        this.isKnoxSanitized = isKnoxSanitized;
    }

    public void setIsSamsungEmail(boolean isSamsungEmail) {
        this.isSamsungEmail = isSamsungEmail;
    }

    public void setIsSentToGear(int isSentToGear) {
        this.isSentToGear = isSentToGear;
    }

    public void setIsUrgent(boolean isUrgent) {
        this.isUrgent = isUrgent;
    }

    public void setKnoxSanitized(boolean isKnoxSanitized) {
        this.isKnoxSanitized = isKnoxSanitized;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setNotiComponent(ModenNotiComponent modenNotiComponent) {
        this.notiComponent = modenNotiComponent;
    }

    public void setNotiFlag(int flag) {
        this.notiFlag = flag;
    }

    public void setNotiTag(String notiTag) {
        this.notiTag = notiTag;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    public void setNotiWhen(long notiWhen) {
        this.notiWhen = notiWhen;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationUserId(int notificationUserId) {
        this.notificationUserId = notificationUserId;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setPopUpType(int popupType) {
        this.popupType = popupType;
    }

    public void setQuickResponse(String quickResponse) {
        this.quickResponse = quickResponse;
    }

    public void setReplyActionId(int actionId) {
        this.replyActionId = actionId;
    }

    public void setReplyActionKey(String replyActionKey) {
        this.replyActionKey = replyActionKey;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public void setSamsungEmail(boolean isSamsungEmail) {
        this.isSamsungEmail = isSamsungEmail;
    }

    public void setSbn(StatusBarNotification sbn) {
        this.sbn = sbn;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setShowQuickResponses(boolean showQuickResponses) {
        this.showQuickResponses = showQuickResponses;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setUrgent(boolean isUrgent) {
        this.isUrgent = isUrgent;
    }

    public void setWearExtender(String wearExtender) {
        this.wearExtender = wearExtender;
    }

    /**
     * Takes the window key from sbn.getKey() and derives windowIdInt from it with
     * CommonUtil.getIntWinIdFromString. A null sbn throws NullPointerException before either field
     * changes.
     */
    public void setWindowId(StatusBarNotification sbn) {
        this.windowId = sbn.getKey();
        this.windowIdInt = CommonUtil.getIntWinIdFromString(this.windowId);
    }

    /**
     * Works like the overload above but takes a key string that is already known. Whichever
     * overload is used, both window fields are updated together.
     */
    public void setWindowId(String winId) {
        this.windowId = winId;
        this.windowIdInt = CommonUtil.getIntWinIdFromString(this.windowId);
    }

    /**
     * Builds a multi-line description for logs. Ids, keys and flags always appear, while the
     * display text and the reply details depend on the checks below.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(
              "NotificationUnit ---> sequenceNumber: [" + this.sequenceNumber + "]");
        buffer.append(" | channelAlertType: " + this.channelAlertType);
        buffer.append(" | isUrgent: " + this.isUrgent);
        buffer.append(" | notiWhen: " + this.notiWhen);
        buffer.append("\nappId: " + this.appId);
        buffer.append(" | appName: " + this.appName);
        buffer.append(" | applicationPackage: " + this.applicationPackage);
        buffer.append(" | notificationUserId: " + this.notificationUserId);
        buffer.append("\npopupType: " + this.popupType);
        buffer.append(" | notificationId: " + this.notificationId);
        buffer.append(" | notiTag: " + this.notiTag);
        buffer.append(" | windowIdInt: " + this.windowIdInt);
        buffer.append(" | windowId: " + this.windowId);
        buffer.append("\ngroupKey: " + this.groupKey);
        buffer.append(" | sortKey: " + this.sortKey);
        buffer.append(" | notiFlag: " + this.notiFlag);
        buffer.append(" | isKnoxSanitized: " + this.isKnoxSanitized);
        buffer.append(" | isSamsungEmail: " + this.isSamsungEmail);
        buffer.append(" | color: " + this.color);
        buffer.append(" | category: " + this.category);
        // The display text fields, including contentTitle and contentText, are appended only when
        // NSLog.DEBUGGABLE() returns true. Otherwise the output skips from category straight to
        // appIconURL.
        if (NSLog.DEBUGGABLE()) {
            buffer.append("\ncontentTitle: [" + this.contentTitle + "]\n");
            buffer.append("contentText: [" + this.contentText + "]\n");
            buffer.append("addline: [" + this.addline + "]\n");
            buffer.append("summaryText: [" + this.summaryText + "]\n");
            buffer.append("infoText: [" + this.infoText + "]\n");
            buffer.append("extraSubText: [" + this.extraSubText + "]\n");
            buffer.append("line1: [" + this.line1 + "]\n");
            buffer.append("line2: [" + this.line2 + "]");
        }
        buffer.append("\nappIconURL: " + this.appIconURL);
        buffer.append(" | appIconNewlyAdded: " + this.appIconNewlyAdded);
        buffer.append(" | showQuickResponses: " + this.showQuickResponses);
        // replyActionId and replyActionKey appear only when showQuickResponses is true, even if
        // they were set.
        if(showQuickResponses) {
            buffer.append(" | replyActionId: " + this.replyActionId);
            buffer.append(" | replyActionKey: " + this.replyActionKey);
        }
        return buffer.toString();
    }
}
